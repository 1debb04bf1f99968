/*
 * Holds the views of the chat screen, from the swipe-to-refresh message list to the input view,
 * for a subclass to use. The binding has no variables, so the screen drives these views directly.
 */
package com.wellaria.app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.wellaria.app.chat.view.DriverUserChatInputView;

/** Base of ChatBinding, the generated implementation of chat: the driver–customer chat screen. */
public abstract class ChatBaseBinding extends ViewDataBinding {
  @NonNull public final CoordinatorLayout cardContainer;
  @NonNull public final SwipeRefreshLayout chatSwipeRefresh;
  @NonNull public final ProgressBar progressBar;
  @NonNull public final RecyclerView rvChat;
  /**
   * The toolbar is typed as a plain View, so any toolbar-specific method needs a cast.
   */
  @NonNull public final View toolbar;
  @NonNull public final DriverUserChatInputView tvChatInputView;
  @NonNull public final LinearLayout viewRoot;

  /**
   * The seven views come in a fixed order. Because the toolbar slot accepts any View, a view
   * passed there by mistake would still compile, so the order must match every caller.
   */
  protected ChatBaseBinding(Object bindingComponent, View root, int localFieldCount, CoordinatorLayout cardContainer,
      SwipeRefreshLayout chatSwipeRefresh, ProgressBar progressBar, RecyclerView rvChat, View toolbar,
      DriverUserChatInputView tvChatInputView, LinearLayout viewRoot) {
    super(bindingComponent, root, localFieldCount);
    this.cardContainer = cardContainer;
    this.chatSwipeRefresh = chatSwipeRefresh;
    this.progressBar = progressBar;
    this.rvChat = rvChat;
    this.toolbar = toolbar;
    this.tvChatInputView = tvChatInputView;
    this.viewRoot = viewRoot;
  }

  /** The layout has no variables. */
  @Override
  public boolean setVariable(int variableId, Object value) {
    // Unless a subclass overrides this, every id is rejected.
    return false;
  }
}
