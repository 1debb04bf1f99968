/*
 * Ties the reward list screen to its view model. setViewModel stores it in the viewModel field
 * inherited from RefreshListBinding and passes on its refreshing state, and inflate builds the
 * binding from the layout.
 */
package com.wellaria.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.wellaria.app.R;
import com.wellaria.app.binding.RefreshListBinding;
import com.wellaria.app.referral.ReferralRewardHistoryListViewModel;

/** Binding of layout referral_reward_history_list_fragment: the master's rewards. */
public class ReferralRewardHistoryListFragmentBinding extends RefreshListBinding<ReferralRewardHistoryListViewModel> {

  public ReferralRewardHistoryListFragmentBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }

  public void setViewModel(ReferralRewardHistoryListViewModel viewModel) {
    this.viewModel = viewModel;
    // viewModel must not be null, because getRefreshing is called at once.
    setRefreshing(viewModel.getRefreshing());
  }

  public static ReferralRewardHistoryListFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.referral_reward_history_list_fragment, root, attachToRoot);
  }
}
