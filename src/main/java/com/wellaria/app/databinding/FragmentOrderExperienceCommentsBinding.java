/*
 * Keeps the comment screen's view model and fragment, and passes CommentBinding the view model's
 * text count along with its text-changed and submit handlers.
 */
package com.wellaria.app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.wellaria.app.binding.CommentBinding;
import com.wellaria.app.history.view.OrderExperienceCommentsFragment;
import com.wellaria.app.history.view.OrderExperienceCommentsViewModel;

/** Binding of layout fragment_order_experience_comments: the comment on a low rating and submit. */
public class FragmentOrderExperienceCommentsBinding extends CommentBinding {
  private OrderExperienceCommentsViewModel viewModel;
  private OrderExperienceCommentsFragment fragment;

  public FragmentOrderExperienceCommentsBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }

  public void setViewModel(OrderExperienceCommentsViewModel viewModel) {
    this.viewModel = viewModel;
    // viewModel must not be null, because its getter and method references are taken at once.
    setViewModel(viewModel.getTextCount(), viewModel::onTextChanged, viewModel::onSubmitClicked);
  }

  public void setFragment(OrderExperienceCommentsFragment fragment) {
    // The fragment is only stored; nothing in this class reads it.
    this.fragment = fragment;
  }
}
