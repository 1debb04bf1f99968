/*
 * Binds a pull-to-refresh list to a MutableLiveData<Boolean> flag in both directions. A pull
 * writes true into the flag, and because the flag is observed in slot 0, each change marks the
 * binding pending so the next pass shows or hides the spinner from it.
 */
package com.wellaria.app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.wellaria.app.R;

/**
 * A list pulled to refresh: a pull sets the view model's refreshing flag true, the spinner shows the flag.
 *
 * @param V the view model
 */
public abstract class RefreshListBinding<V> extends PlainBinding {
  protected V viewModel;
  public final RecyclerView recyclerView;
  public final SwipeRefreshLayout swipeRefresh;
  private MutableLiveData<Boolean> refreshing;

  protected RefreshListBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 1);
    recyclerView = root.findViewById(R.id.recyclerView);
    swipeRefresh = root.findViewById(R.id.swipeRefresh);
    // Reads refreshing at pull time, so setRefreshing must come before the first pull.
    swipeRefresh.setOnRefreshListener(() -> refreshing.setValue(true));
  }

  public V getViewModel() {
    return viewModel;
  }

  protected void setRefreshing(MutableLiveData<Boolean> refreshing) {
    this.refreshing = refreshing;
    changed();
  }

  @Override
  protected void bindViews() {
    updateLiveDataRegistration(0, refreshing);
    // A missing flag or a null value shows no spinner.
    swipeRefresh.setRefreshing(refreshing != null && Boolean.TRUE.equals(refreshing.getValue()));
  }
}
