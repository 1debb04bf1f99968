package com.wellaria.app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Base of MissionBinding (item_campaign_mission): a label and its points. */
public abstract class MissionBaseBinding extends ViewDataBinding {
  public final TextView tvMissionLabel;
  public final TextView tvMissionPoints;

  protected MissionBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      TextView tvMissionLabel, TextView tvMissionPoints) {
    super(bindingComponent, root, localFieldCount);
    this.tvMissionLabel = tvMissionLabel;
    this.tvMissionPoints = tvMissionPoints;
  }

  /** The generated setters are typed; binding adapters by id are not used. */
  @Override
  public boolean setVariable(int variableId, Object value) {
    return false;
  }
}
