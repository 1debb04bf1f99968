/*
 * Wires the apprentice list layout to ApprenticeListViewModel by hand. setViewModel stores the
 * model, attaches the tutorial and invite click listeners that call into it, and copies its
 * refreshing state into the base RefreshListBinding.
 */
package com.wellaria.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.wellaria.app.R;
import com.wellaria.app.referral.ApprenticeListViewModel;

/** Binding of layout apprentice_list_fragment: the apprentices, the tutorial row and the invite button. */
public class ApprenticeListFragmentBinding extends RefreshListBinding<ApprenticeListViewModel> {

  public ApprenticeListFragmentBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }

  public void setViewModel(ApprenticeListViewModel viewModel) {
    this.viewModel = viewModel;
    // The listeners capture this viewModel, and calling setViewModel again replaces them, so
    // clicks always reach the latest model.
    getRoot().findViewById(R.id.vgReferralTutorial).setOnClickListener(v -> viewModel.browseTutorial());
    getRoot().findViewById(R.id.btnInvite).setOnClickListener(v -> viewModel.inviteDriver());
    // The refreshing state is copied once here; this method does not follow later changes to it.
    setRefreshing(viewModel.isRefreshing());
  }

  public static ApprenticeListFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.apprentice_list_fragment, root, attachToRoot);
  }
}
