/*
 * Binds the account tab's label visibility and the driver's name from two set values, and forwards
 * the close icon's click to the fragment. setIsLabelClosed and setAccount call changed() so
 * bindViews applies both again; setFragment does not, because the fragment is read only at click
 * time.
 */
package com.wellaria.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.wellaria.app.R;
import com.wellaria.app.binding.PlainBinding;
import com.wellaria.app.settings.view.AccountFragment;
import com.wellaria.base.profile.driver.DriverProfile;

/**
 * Binding of layout fragment_account (the account tab): the label (vgLabel) until the driver
 * closes it (ivCloseLabel, handled by [fragment]) and the driver's name (tvName).
 */
public class FragmentAccountBinding extends PlainBinding {
  public final View vgLabel;
  public final TextView tvName;
  private boolean isLabelClosed;
  private DriverProfile account;
  private AccountFragment fragment;

  public FragmentAccountBinding(DataBindingComponent bindingComponent, View root) {
    // 0: no observed fields; all state comes in through the setters.
    super(bindingComponent, root, 0);
    vgLabel = root.findViewById(R.id.vgLabel);
    tvName = root.findViewById(R.id.tvName);
    // The close icon is not kept as a field. Its lambda reads fragment when the icon is clicked.
    root.findViewById(R.id.ivCloseLabel).setOnClickListener(v -> fragment.onCloseLabelClicked());
  }

  public static FragmentAccountBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_account, root, attachToRoot);
  }

  public void setIsLabelClosed(boolean isLabelClosed) {
    this.isLabelClosed = isLabelClosed;
    changed();
  }

  public void setAccount(DriverProfile account) {
    this.account = account;
    changed();
  }

  public void setFragment(AccountFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  protected void bindViews() {
    // GONE rather than INVISIBLE, so a closed label frees its space.
    vgLabel.setVisibility(isLabelClosed ? View.GONE : View.VISIBLE);
    // Until an account is set, the name is cleared.
    tvName.setText(account == null ? null : account.getName());
  }
}
