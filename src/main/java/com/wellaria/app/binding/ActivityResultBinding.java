/*
 * Holds the views of the result layout and its Builder variable for a subclass that binds them.
 * Callers set the Builder through setBuilder and read it back with getBuilder.
 */
package com.wellaria.app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.wellaria.app.result.Builder;

/** Base of RequestBuilderBinding (activity_result): the confirm step's texts, image and buttons. */
public abstract class ActivityResultBinding extends ViewDataBinding {
  public final Button secondaryView;
  public final Button buttonView;
  public final ImageView ivBanner;
  public final ImageView headerImageView;
  public final TextView subTitleView;
  public final TextView titleView;

  /**
   * Written by the subclass's setBuilder and returned by getBuilder; it is null until set.
   */
  protected Builder mBuilder;

  protected ActivityResultBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      Button secondaryView, Button buttonView, ImageView ivBanner, ImageView headerImageView,
      TextView subTitleView, TextView titleView) {
    super(bindingComponent, root, localFieldCount);
    this.secondaryView = secondaryView;
    this.buttonView = buttonView;
    this.ivBanner = ivBanner;
    this.headerImageView = headerImageView;
    this.subTitleView = subTitleView;
    this.titleView = titleView;
  }

  public abstract void setBuilder(Builder builder);

  public Builder getBuilder() {
    return mBuilder;
  }

  /**
   * Unless a subclass overrides this, every id is rejected, so the Builder can be set only through
   * setBuilder and not by variable id.
   */
  @Override
  public boolean setVariable(int variableId, Object value) {
    return false;
  }
}
