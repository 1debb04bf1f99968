package com.wellaria.app.binding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.wellaria.app.R;
import com.wellaria.arch.binding.BindableAdapter;
import com.wellaria.base.cache.Reason;

import java.util.List;

/**
 * What the bindings of the two reason sheets share: the list (rlNegativeReasons), whose
 * BindableAdapter gets the view model's reasons, and the confirm button (btnConfirm), which
 * submits.
 */
public abstract class ReasonListBinding extends PlainBinding {
  public final RecyclerView rlNegativeReasons;
  public final Button btnConfirm;
  private LiveData<List<Reason>> reasons;
  private Runnable submit;

  protected ReasonListBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 1);
    rlNegativeReasons = root.findViewById(R.id.rlNegativeReasons);
    btnConfirm = root.findViewById(R.id.btnConfirm);
    btnConfirm.setOnClickListener(v -> submit.run());
  }

  /** Binds to the view model: its reasons, and submit. */
  protected void setViewModel(LiveData<List<Reason>> reasons, Runnable submit) {
    this.reasons = reasons;
    this.submit = submit;
    changed();
  }

  @Override
  @SuppressWarnings("unchecked")
  protected void bindViews() {
    updateLiveDataRegistration(0, reasons);
    if (reasons != null && reasons.getValue() != null && rlNegativeReasons.getAdapter() instanceof BindableAdapter) {
      ((BindableAdapter<List<Reason>>) rlNegativeReasons.getAdapter()).setData(reasons.getValue());
    }
  }
}
