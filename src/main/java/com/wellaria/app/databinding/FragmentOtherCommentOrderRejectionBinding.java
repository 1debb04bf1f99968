/*
 * setViewModel keeps the rejection view model and passes its text count, text handler and submit
 * handler to CommentBinding; getViewModel returns the stored value.
 */
package com.wellaria.app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.wellaria.app.binding.CommentBinding;
import com.wellaria.app.history.view.OtherCommentOrderRejectionViewModel;

/** Binding of layout fragment_other_comment_order_rejection: the comment on a rejection and submit. */
public class FragmentOtherCommentOrderRejectionBinding extends CommentBinding {
  private OtherCommentOrderRejectionViewModel viewModel;

  public FragmentOtherCommentOrderRejectionBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }

  public void setViewModel(OtherCommentOrderRejectionViewModel viewModel) {
    this.viewModel = viewModel;
    // A null view model throws here, because its members are read immediately.
    setViewModel(viewModel.getTextCount(), viewModel::onTextChanged, viewModel::onSubmitClicked);
  }

  public OtherCommentOrderRejectionViewModel getViewModel() {
    return viewModel;
  }
}
