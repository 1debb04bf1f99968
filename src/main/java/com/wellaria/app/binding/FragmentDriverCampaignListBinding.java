package com.wellaria.app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.wellaria.app.R;
import com.wellaria.app.campaign.view.CampaignListAdapter;
import com.wellaria.app.campaign.viewmodel.CampaignListViewModel;

/** Binding of layout fragment_driver_campaign_list: the campaigns' list and its adapter. */
public class FragmentDriverCampaignListBinding extends PlainBinding {
  public final RecyclerView recyclerView;
  private CampaignListAdapter adapter;
  private CampaignListViewModel viewModel;

  public FragmentDriverCampaignListBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    recyclerView = root.findViewById(R.id.recyclerView);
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
    recyclerView.setAdapter(adapter);
  }
}
