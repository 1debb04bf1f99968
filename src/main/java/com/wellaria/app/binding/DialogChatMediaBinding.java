/*
 * Finds the camera and library text views of the chat media dialog by id, once, in the
 * constructor. Nothing in this binding sets their listeners or binds data.
 */
package com.wellaria.app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.wellaria.app.R;

/** Binding of dialog_chat_media: the chat's picture sources, camera and library. */
public class DialogChatMediaBinding extends PlainBinding {
  @NonNull public final TextView tvCamera;
  @NonNull public final TextView tvLibrary;

  public DialogChatMediaBinding(DataBindingComponent bindingComponent, View root) {
    // Zero observed fields, because nothing here watches data.
    super(bindingComponent, root, 0);
    tvCamera = root.findViewById(R.id.tvCamera);
    tvLibrary = root.findViewById(R.id.tvLibrary);
  }

  @Override
  protected void bindViews() {
  }
}
