/*
 * Shows the customer's remarks row: setRemarks stores the Remarks holder and calls changed, and
 * bindViews copies its text into tvRemarks.
 */
package com.wellaria.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.wellaria.app.R;
import com.wellaria.app.request.multidelivery.Remarks;

/** Binding of layout multi_delivery_detail_list_remarks: the customer's remarks on the order. */
public class MultiDeliveryDetailListRemarksBinding extends PlainBinding {
  public final TextView tvRemarks;
  private Remarks remarks;

  public MultiDeliveryDetailListRemarksBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    tvRemarks = root.findViewById(R.id.tvRemarks);
  }

  public void setRemarks(Remarks remarks) {
    this.remarks = remarks;
    changed();
  }

  public Remarks getRemarks() {
    return remarks;
  }

  @Override
  protected void bindViews() {
    // A null holder clears the text, and so does a holder whose remarks are null, since setText
    // shows null as empty.
    tvRemarks.setText(remarks == null ? null : remarks.getRemarks());
  }

  /**
   * A non-null root with attachToRoot false applies the parent's layout params but leaves the
   * caller to attach the row.
   */
  public static MultiDeliveryDetailListRemarksBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.multi_delivery_detail_list_remarks, root, attachToRoot);
  }
}
