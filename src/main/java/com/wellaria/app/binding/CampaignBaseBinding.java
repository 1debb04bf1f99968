/*
 * Holds the views of the campaign description screen and two variables, the campaign and the base
 * URL for its image, for a subclass that implements the setters and binds them. The views are
 * stored once in the constructor and never change. The variables change only through setCampaign
 * and setImageBaseUrl.
 */
package com.wellaria.app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.wellaria.app.campaign.data.ParcelableDriverCampaign;

/** Base of CampaignBinding (activity_driver_incentive_description): a campaign and its banner's base URL. */
public abstract class CampaignBaseBinding extends ViewDataBinding {
  /**
   * btnShowDetails is typed TextView, so only TextView methods are available without a cast.
   */
  public final TextView btnShowDetails;
  public final CardView cvDetails;
  public final CardView cvMilestone;
  public final CardView cvMissions;
  public final CardView cvRewardsDescription;
  public final View divider;
  public final ImageView ivCampaignImage;
  public final LinearLayout llContainer;
  public final LinearLayout llDescription;
  public final LinearLayout llDetails;
  /**
   * rlError is typed LinearLayout and rlMilestone FrameLayout; the field types, not the prefixes,
   * decide which methods are available.
   */
  public final LinearLayout rlError;
  public final FrameLayout rlMilestone;
  public final RelativeLayout rlMissions;
  public final TextView tvDate;
  public final TextView tvDescription;
  public final TextView tvErrorDescription;
  public final TextView tvErrorTitle;
  public final TextView tvLblPoints;
  public final TextView tvLblTotalPoints;
  public final TextView tvRewardsDescription;
  public final TextView tvCampaignDescription;
  public final TextView tvTotalPoints;

  /**
   * The campaign shown; it is null until setCampaign runs, so binding code must allow for a null
   * campaign.
   */
  protected ParcelableDriverCampaign mCampaign;
  /**
   * It is set apart from the campaign, so the two may arrive in either order.
   */
  protected String mImageBaseUrl;

  /**
   * The twenty-two views arrive in a fixed order, and many share a type (eleven TextViews, four
   * CardViews, four LinearLayouts). Swapping two of the same type still compiles, so this order
   * must stay in step with every caller.
   */
  protected CampaignBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      TextView btnShowDetails, CardView cvDetails, CardView cvMilestone, CardView cvMissions,
      CardView cvRewardsDescription, View divider, ImageView ivCampaignImage, LinearLayout llContainer,
      LinearLayout llDescription, LinearLayout llDetails, LinearLayout rlError, FrameLayout rlMilestone,
      RelativeLayout rlMissions, TextView tvDate, TextView tvDescription, TextView tvErrorDescription,
      TextView tvErrorTitle, TextView tvLblPoints, TextView tvLblTotalPoints, TextView tvRewardsDescription,
      TextView tvCampaignDescription, TextView tvTotalPoints) {
    // localFieldCount is passed to ViewDataBinding, which sizes its table of observed fields from
    // it.
    super(bindingComponent, root, localFieldCount);
    this.btnShowDetails = btnShowDetails;
    this.cvDetails = cvDetails;
    this.cvMilestone = cvMilestone;
    this.cvMissions = cvMissions;
    this.cvRewardsDescription = cvRewardsDescription;
    this.divider = divider;
    this.ivCampaignImage = ivCampaignImage;
    this.llContainer = llContainer;
    this.llDescription = llDescription;
    this.llDetails = llDetails;
    this.rlError = rlError;
    this.rlMilestone = rlMilestone;
    this.rlMissions = rlMissions;
    this.tvDate = tvDate;
    this.tvDescription = tvDescription;
    this.tvErrorDescription = tvErrorDescription;
    this.tvErrorTitle = tvErrorTitle;
    this.tvLblPoints = tvLblPoints;
    this.tvLblTotalPoints = tvLblTotalPoints;
    this.tvRewardsDescription = tvRewardsDescription;
    this.tvCampaignDescription = tvCampaignDescription;
    this.tvTotalPoints = tvTotalPoints;
  }

  public abstract void setCampaign(ParcelableDriverCampaign campaign);

  public abstract void setImageBaseUrl(String imageBaseUrl);

  /** The generated setters are typed; binding adapters by id are not used. */
  @Override
  public boolean setVariable(int variableId, Object value) {
    // Unless a subclass overrides this, every id is rejected, so the campaign and the URL can be
    // set only through their setters.
    return false;
  }
}
