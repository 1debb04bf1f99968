/*
 * Binds the campaign list screen. setAdapter and setViewModel store their value and call
 * changed(). bindViews then attaches the adapter, observes the view model's hasData and error
 * LiveData, and shows tvEmpty only when hasData is false.
 */
package com.wellaria.app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.wellaria.app.R;
import com.wellaria.app.campaign.view.CampaignListAdapter;
import com.wellaria.app.campaign.viewmodel.CampaignListViewModel;

/** Binding of layout fragment_driver_campaign_list: the campaigns' list and its adapter, or its empty state or error. */
public class FragmentDriverCampaignListBinding extends PlainBinding {
  public final RecyclerView recyclerView;
  public final TextView tvEmpty;
  private CampaignListAdapter adapter;
  private CampaignListViewModel viewModel;

  public FragmentDriverCampaignListBinding(DataBindingComponent bindingComponent, View root) {
    // Two observed fields: slot 0 holds hasData and slot 1 the error text, matching the
    // updateLiveDataRegistration calls.
    super(bindingComponent, root, 2);
    recyclerView = root.findViewById(R.id.recyclerView);
    tvEmpty = root.findViewById(R.id.tvEmpty);
  }

  public void setAdapter(CampaignListAdapter adapter) {
    this.adapter = adapter;
    changed();
  }

  public CampaignListAdapter getAdapter() {
    return adapter;
  }

  public CampaignListViewModel getViewModel() {
    return viewModel;
  }

  public void setViewModel(CampaignListViewModel viewModel) {
    this.viewModel = viewModel;
    changed();
  }

  @Override
  protected void bindViews() {
    // The adapter is set only when it differs, so a rebind does not make the RecyclerView reset
    // its views.
    if (recyclerView.getAdapter() != adapter) recyclerView.setAdapter(adapter);
    // With no view model, null is registered, which drops any LiveData the slot watched before.
    updateLiveDataRegistration(0, viewModel == null ? null : viewModel.getHasData());
    updateLiveDataRegistration(1, viewModel == null ? null : viewModel.getErrorData());
    String error = viewModel == null ? null : viewModel.getErrorData().getValue();
    // Empty means hasData is exactly false; null (not yet known) hides tvEmpty, and so does a
    // missing view model.
    boolean empty = viewModel != null && Boolean.FALSE.equals(viewModel.getHasData().getValue());
    tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
    // An error text replaces the empty message but shows only while hasData is false. An error
    // with hasData true or null stays hidden.
    tvEmpty.setText(error != null ? error : tvEmpty.getContext().getString(R.string.campaign_empty));
  }
}
