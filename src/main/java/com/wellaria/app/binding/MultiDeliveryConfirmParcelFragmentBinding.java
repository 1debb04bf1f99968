/*
 * Binds the parcel selection list. The view model, fragment and adapter setters store their value
 * and call changed. bindViews installs the adapter, observes two LiveData values through slots 0
 * and 1, writes the selected-of-total count and enables or disables select all. Both buttons call
 * the view model when tapped, so setViewModel must come before any tap. Once a lifecycle owner is
 * set, a change to either LiveData triggers a rebind without any setter being called.
 */
package com.wellaria.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.wellaria.app.R;
import com.wellaria.app.request.multidelivery.order.MultiDeliveryParcelListAdapter;
import com.wellaria.app.request.multidelivery.order.MultiDeliveryParcelListFragment;
import com.wellaria.app.request.multidelivery.order.MultiDeliveryParcelListViewModel;

/**
 * Binding of layout multi_delivery_confirm_parcel_fragment (the parcel list): the parcels
 * (recyclerView), how many are selected of all (tvCount, coloured by the fragment), and select
 * all, enabled while some parcel is ready for the stop type, and unselect all.
 */
public class MultiDeliveryConfirmParcelFragmentBinding extends PlainBinding {
  public final RecyclerView recyclerView;
  public final TextView tvCount;
  public final Button btnSelectAll;
  public final Button btnUnselectAll;
  private MultiDeliveryParcelListViewModel viewModel;
  private MultiDeliveryParcelListFragment fragment;
  private boolean isPickup;
  private MultiDeliveryParcelListAdapter adapter;

  public MultiDeliveryConfirmParcelFragmentBinding(DataBindingComponent bindingComponent, View root) {
    // Two observed fields, matching the slots 0 and 1 that bindViews registers.
    super(bindingComponent, root, 2);
    recyclerView = root.findViewById(R.id.recyclerView);
    tvCount = root.findViewById(R.id.tvCount);
    btnSelectAll = root.findViewById(R.id.btnSelectAll);
    btnUnselectAll = root.findViewById(R.id.btnUnselectAll);
    btnSelectAll.setOnClickListener(v -> viewModel.selectAll());
    btnUnselectAll.setOnClickListener(v -> viewModel.unSelectAll());
  }

  public void setViewModel(MultiDeliveryParcelListViewModel viewModel) {
    this.viewModel = viewModel;
    changed();
  }

  public MultiDeliveryParcelListViewModel getViewModel() {
    return viewModel;
  }

  public void setFragment(MultiDeliveryParcelListFragment fragment) {
    this.fragment = fragment;
    changed();
  }

  public MultiDeliveryParcelListFragment getFragment() {
    return fragment;
  }

  /** Whether the stop is a pickup; the layout shows nothing of it yet. */
  public void setIsPickup(boolean isPickup) {
    // No changed call here, since bindViews never reads isPickup.
    this.isPickup = isPickup;
  }

  public boolean getIsPickup() {
    return isPickup;
  }

  public void setAdapter(MultiDeliveryParcelListAdapter adapter) {
    this.adapter = adapter;
    changed();
  }

  public MultiDeliveryParcelListAdapter getAdapter() {
    return adapter;
  }

  @Override
  protected void bindViews() {
    // Compared by reference so an unchanged adapter is not set again; setting it again would
    // recycle and rebind every row on each pass.
    if (recyclerView.getAdapter() != adapter) {
      recyclerView.setAdapter(adapter);
    }
    // With no view model both values are null, and the registrations below then drop any earlier
    // observers.
    LiveData<Integer> selectedCount = viewModel == null ? null : viewModel.getSelectedCount();
    LiveData<Boolean> nothingReady = viewModel == null ? null : viewModel.isDisplayView();
    // Registering in a slot replaces the LiveData held there, so a new view model's values take
    // over the observation.
    updateLiveDataRegistration(0, selectedCount);
    updateLiveDataRegistration(1, nothingReady);
    // The count text is left as it is, not cleared, until the fragment, the LiveData and its value
    // are all present.
    if (fragment != null && selectedCount != null && selectedCount.getValue() != null) {
      // Three selected of ten items gives "3/10", which the fragment then colours. getItemList's
      // value is read without a check, so it must be set whenever the selected count is.
      tvCount.setText(fragment.setColor(selectedCount.getValue() + "/" + viewModel.getItemList().getValue().size()));
    }
    // A null LiveData, a null value or false leaves select all enabled; only a value of true
    // disables it.
    btnSelectAll.setEnabled(nothingReady == null || !Boolean.TRUE.equals(nothingReady.getValue()));
  }

  public static MultiDeliveryConfirmParcelFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the caller is left to attach the returned root.
    return DataBindingUtil.inflate(inflater, R.layout.multi_delivery_confirm_parcel_fragment, root, attachToRoot);
  }
}
