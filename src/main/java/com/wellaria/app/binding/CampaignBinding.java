/*
 * Binds a campaign object and an image base URL onto a layout whose root is a LinearLayout. Each
 * setter sets a dirty bit and requests a rebind: bit 1 is the campaign and bit 2 the base URL,
 * while invalidateAll sets bit 4. executeBindings later takes and clears the bits under the object
 * lock and updates only the views whose inputs changed. The image depends on both inputs; the
 * description and points texts depend only on the campaign. The static id table and the private
 * constructor share slot numbers into the array that mapBindings fills.
 */
package com.wellaria.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.TextViewUtils;
import com.wellaria.app.campaign.data.ParcelableDriverCampaign;
import com.wellaria.driver.india.R;

public class CampaignBinding
  extends CampaignBaseBinding
{
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  
  private static final SparseIntArray sViewsWithIds;
  private final LinearLayout rootView;
  /**
   * Starts at -1 so every bit counts as pending; the constructor's invalidateAll then replaces it
   * with 4.
   */
  private long mDirtyFlags = -1L;
  
  public CampaignBinding(DataBindingComponent bindingComponent, View root) {
    // mapBindings walks the root's view tree and fills a 23-slot array, using sViewsWithIds for
    // views that have ids; the private constructor consumes that array.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
  }
  
  @Override
  public void setCampaign(ParcelableDriverCampaign campaign) {
    mCampaign = campaign;
    synchronized (this) {
      // Taken under the same lock that executeBindings uses to read and clear the flags, so a bit
      // set during a pass is not lost and causes another pass.
      mDirtyFlags |= 1L;
    }
    notifyPropertyChanged(40);
    super.requestRebind();
  }
  
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0L;
    ParcelableDriverCampaign campaign = null;
    
    String imageBaseUrl = null;
    int totalPoints = 0;
    String totalPointsString = null;
    synchronized (this) {
      // Copying and clearing in one locked step means any setter that runs after this point marks
      // work for the next pass rather than this one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    String campaignDescription = null;
    String imageUrl = null;
    
    // 0x7 matches campaign (1), base URL (2) or full rebind (4). The inner 0x5 matches only
    // campaign or full rebind, so a base URL change alone leaves the texts untouched.
    if ((dirtyFlags & 0x7) != 0L) {
      campaign = mCampaign;
      
      imageBaseUrl = mImageBaseUrl;
      if ((dirtyFlags & 0x5) != 0L) {
        if (campaign != null) {
          campaignDescription = campaign.getDescription();
          totalPoints = campaign.getTotalPoints();
        }
        // A null campaign leaves totalPoints at 0, so the points view shows "0" and the
        // description gets null; a campaign with 150 points shows "150".
        totalPointsString = String.valueOf(totalPoints);
      }
      String imagePath = campaign == null ? null : campaign.getImagePath();
      
      if (imageBaseUrl != null && imagePath != null) {
        // The URL is the base plus the campaign's image path. If either is null, the image gets
        // a null URL.
        imageUrl = imageBaseUrl.concat(imagePath);
      }
    }
    if ((dirtyFlags & 0x7) != 0L) {
      TextViewUtils.loadImage(ivCampaignImage, imageUrl, null, null);
    }
    if ((dirtyFlags & 0x5) != 0L) {
      TextViewBindingAdapter.setText(tvCampaignDescription, campaignDescription);
      TextViewBindingAdapter.setText(tvTotalPoints, totalPointsString);
    }
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0L) {
        return true;
      }
    }
    return false;
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 4 is used by neither setter but is in both masks, so a full rebind refreshes the image
      // and both texts.
      mDirtyFlags = 4L;
    }
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The constructor registers no observable fields, so no field change ever marks this binding
    // dirty.
    return false;
  }
  
  @Override
  public void setImageBaseUrl(String imageBaseUrl) {
    mImageBaseUrl = imageBaseUrl;
    synchronized (this) {
      mDirtyFlags |= 2L;
    }
    notifyPropertyChanged(69);
    super.requestRebind();
  }
  
  private CampaignBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots 1 to 3 have no entry in the id table; mapBindings finds them through the binding tags
    // the layout gives its bound views, and slot 0 is the root.
    super(bindingComponent, root, 0, (TextView)bindings[12], (CardView)bindings[7], (CardView)bindings[18], (CardView)bindings[13], (CardView)bindings[20], (View)bindings[11], (ImageView)bindings[1], (LinearLayout)bindings[16], (LinearLayout)bindings[21], (LinearLayout)bindings[8], (LinearLayout)bindings[4], (FrameLayout)bindings[19], (RelativeLayout)bindings[14], (TextView)bindings[9], (TextView)bindings[10], (TextView)bindings[6], (TextView)bindings[5], (TextView)bindings[15], (TextView)bindings[17], (TextView)bindings[22], (TextView)bindings[2], (TextView)bindings[3]);
    
    // Clears the binding tags that mapBindings used to locate these views.
    ivCampaignImage.setTag(null);
    rootView = ((LinearLayout)bindings[0]);
    rootView.setTag(null);
    tvCampaignDescription.setTag(null);
    tvTotalPoints.setTag(null);
    setRootTag(root);
    // Marks everything dirty so the first binding pass fills every bound view.
    invalidateAll();
  }
  
  static { SparseIntArray tempArray = new SparseIntArray();
    // Each entry maps a layout id to its index in the bindings array, with ids from two R classes;
    // each index must match the cast at that position in the private constructor.
    tempArray.put(R.id.rlError, 4);
    tempArray.put(R.id.tvErrorTitle, 5);
    tempArray.put(R.id.tvErrorDescription, 6);
    tempArray.put(com.wellaria.app.R.id.cvDetails, 7);
    tempArray.put(com.wellaria.app.R.id.llDetails, 8);
    tempArray.put(R.id.tvDate, 9);
    tempArray.put(R.id.tvDescription, 10);
    tempArray.put(R.id.divider, 11);
    tempArray.put(R.id.btnShowDetails, 12);
    tempArray.put(R.id.cvMissions, 13);
    tempArray.put(com.wellaria.app.R.id.rlMissions, 14);
    tempArray.put(com.wellaria.app.R.id.tvLblPoints, 15);
    tempArray.put(R.id.llContainer, 16);
    tempArray.put(com.wellaria.app.R.id.tvLblTotalPoints, 17);
    tempArray.put(com.wellaria.app.R.id.cvMilestone, 18);
    tempArray.put(com.wellaria.app.R.id.rlMilestone, 19);
    tempArray.put(R.id.cvRewardsDescription, 20);
    tempArray.put(com.wellaria.app.R.id.llDescription, 21);
    tempArray.put(R.id.tvRewardsDescription, 22);
    sViewsWithIds = tempArray;
  }
}
