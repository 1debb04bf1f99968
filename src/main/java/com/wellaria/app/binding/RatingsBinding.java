/*
 * Shows a driver's rating summary from a Ratings object and a DateTimeHelper. setDateTimeHelper
 * sets dirty bit 1, setRatings bit 2 and invalidateAll bit 8. The join date text depends on both
 * inputs (mask 0xB); the icon, rating text and every visibility depend only on ratings or a full
 * rebind (mask 0xA). Verified drivers see the join date and unverified ones the unverified label.
 * The no-rating label shows when the average is not positive, and the detail row only when the
 * driver is verified and rated. setLocale stores nothing and requests no rebind.
 */
package com.wellaria.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.wellaria.app.datetime.DateTimeHelper;
import com.wellaria.app.ratings.view.RatingBinding;
import com.wellaria.base.ratings.RatingDetail;
import com.wellaria.base.ratings.Ratings;
import com.wellaria.driver.india.R;

import java.util.Locale;

public class RatingsBinding
  extends RatingsBaseBinding
{
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  
  private static final SparseIntArray sViewsWithIds;
  private final ScrollView scrollRoot;
  private long mDirtyFlags = -1L;
  
  public RatingsBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  
  @Override
  public void setDateTimeHelper(DateTimeHelper dateTimeHelper) {
    mDateTimeHelper = dateTimeHelper;
    synchronized (this) {
      mDirtyFlags |= 1L;
    }
    notifyPropertyChanged(29);
    super.requestRebind();
  }
  
  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    
    DateTimeHelper dateTimeHelper = mDateTimeHelper;
    Ratings ratings = mRatings;
    
    boolean hasRating;
    String joinString;
    boolean isVerified;
    int unverifiedVisibility;
    int joinDateVisibility;
    int noRatingVisibility;
    double rateAverage;
    
    if ((dirtyFlags & 0xBL) != 0L) {
      // Scales getNewComerStart by 1000 before formatting, so 1600000000 becomes 1600000000000;
      // null ratings give 0.
      long joinDate = (ratings != null ? ratings.getNewComerStart() : 0L) * 1000L;
      
      String formattedJoinDate = dateTimeHelper != null ? dateTimeHelper.formatDate(joinDate) : null;
      
      String joinDateFormat = tvJoinDate.getResources().getString(com.wellaria.app.R.string.driver_account_ratings_join_date);
      hasRating = true;
      // Built whenever bit 1, 2 or 8 is set, because a new helper changes the formatted date even
      // when ratings did not change.
      joinString = String.format(joinDateFormat, formattedJoinDate);
      // Only a ratings change or a full rebind recomputes the rating values. On a helper-only
      // change the else branch fills placeholders, which are never applied because the view
      // updates below test this same 0xA mask.
      long ratingsFlags = dirtyFlags & 0xAL;
      if (ratingsFlags != 0L) {
        RatingDetail ratingDetail;
        if (ratings != null) {
          ratingDetail = ratings.getAll();
          isVerified = ratings.isVerified();
        } else {
          isVerified = false;
          ratingDetail = null;
        }
        if (ratingsFlags != 0L) {
          if (isVerified) {
            dirtyFlags |= 0x200L;
            dirtyFlags |= 0x2000L;
          } else {
            dirtyFlags |= 0x100L;
            dirtyFlags |= 0x1000L;
          }
        }
        if (ratingDetail != null) {
          rateAverage = ratingDetail.getAverage();
        } else {
          rateAverage = 0.0D;
        }
        unverifiedVisibility = isVerified ? View.GONE : View.VISIBLE;
        joinDateVisibility = isVerified ? View.VISIBLE : View.GONE;
        // !(x > 0) treats 0, negatives and NaN alike as no rating. With an average of 4.6 the
        // no-rating label is GONE; with 0.0 it is VISIBLE.
        if (!(rateAverage > 0.0D)) {
          hasRating = false;
        }
        if ((dirtyFlags & 0xAL) != 0L) {
          if (hasRating) {
            dirtyFlags |= 0x80L;
            dirtyFlags |= 0x800L;
          } else {
            dirtyFlags |= 0x40L;
            dirtyFlags |= 0x400L;
          }
        }
        noRatingVisibility = hasRating ? View.GONE : View.VISIBLE;
      } else {
        rateAverage = 0.0D;
        unverifiedVisibility = 0;
        isVerified = false;
        joinDateVisibility = 0;
        hasRating = false;
        noRatingVisibility = 0;
      }
    } else {
      rateAverage = 0.0D;
      unverifiedVisibility = 0;
      isVerified = false;
      joinDateVisibility = 0;
      hasRating = false;
      noRatingVisibility = 0;
      joinString = null;
    }
    
    // The detail row is visible only when the driver is both verified and has a positive average.
    long detailFlags = dirtyFlags & 0xAL;
    int ratingDetailVisibility;
    if (detailFlags != 0L) {
      // rating details are shown only for verified drivers that have a rating
      if (!hasRating) {
        // From here isVerified means verified and rated, so the unverified and join-date
        // visibilities had to be computed before this. Example: a verified driver with average 0
        // gets the detail row GONE, the join date VISIBLE and the no-rating label VISIBLE.
        isVerified = false;
      }
      if (detailFlags != 0L) {
        dirtyFlags |= isVerified ? 32L : 16L;
      }
      ratingDetailVisibility = !isVerified ? View.GONE : View.VISIBLE;
    } else {
      ratingDetailVisibility = 0;
    }
    
    if ((dirtyFlags & 0xAL) != 0L) {
      // Icon and rating text both come from rateAverage, which is 0.0 when ratings or its detail
      // is null.
      RatingBinding.setRatingIcon(ivRating, rateAverage);
      
      tvUnverified.setVisibility(unverifiedVisibility);
      tvRatingDetail.setVisibility(ratingDetailVisibility);
      
      RatingBinding.setRatingText(tvRating, rateAverage);
      
      tvJoinDate.setVisibility(joinDateVisibility);
      tvNoRating.setVisibility(noRatingVisibility);
    }
    if ((dirtyFlags & 0xBL) != 0L) {
      // Runs under the wider mask, so a new DateTimeHelper reformats the join date without
      // touching the other views.
      TextViewBindingAdapter.setText(tvJoinDate, joinString);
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
      // Bit 8 is in both masks, so a full rebind refreshes every bound view.
      mDirtyFlags = 8L;
    }
    requestRebind();
  }
  
  @Override
  public void setLocale(Locale locale) {}
  
  @Override
  public void setRatings(Ratings ratings)
  {
    mRatings = ratings;
    synchronized (this) {
      mDirtyFlags |= 2L;
    }
    notifyPropertyChanged(55);
    super.requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  
  private RatingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // Only the progress bar, at slot 7, is in the id table; slots 1 to 6 are found through their
    // binding tags.
    super(bindingComponent, root, 0, (ImageView)bindings[1], (ProgressBar)bindings[7], (TextView)bindings[4], (TextView)bindings[5], (TextView)bindings[2], (TextView)bindings[6], (TextView)bindings[3]);
    
    ivRating.setTag(null);
    scrollRoot = ((ScrollView)bindings[0]);
    scrollRoot.setTag(null);
    tvUnverified.setTag(null);
    tvRatingDetail.setTag(null);
    tvRating.setTag(null);
    tvJoinDate.setTag(null);
    tvNoRating.setTag(null);
    
    setRootTag(root);
    invalidateAll();
  }
  
  static { SparseIntArray tempArray = new SparseIntArray();
    tempArray.put(R.id.progressBar, 7);
    sViewsWithIds = tempArray;
  }
}
