/*
 * Declares the views and variables of the rating-summary layout for its generated subclass, which
 * receives the views through the constructor and implements the three setters. The getters read
 * back the date helper and ratings from protected fields, and no field for the locale is declared
 * here.
 */
package com.wellaria.app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.wellaria.app.datetime.DateTimeHelper;
import com.wellaria.base.ratings.Ratings;

import java.util.Locale;

/** Base of RatingsBinding (layout ratings): the driver's rating summary. */
public abstract class RatingsBaseBinding extends ViewDataBinding {
  public final ImageView ivRating;
  public final ProgressBar progressBar;
  public final TextView tvJoinDate;
  public final TextView tvNoRating;
  public final TextView tvRating;
  public final TextView tvRatingDetail;
  public final TextView tvUnverified;
  protected DateTimeHelper mDateTimeHelper;
  protected Ratings mRatings;

  protected RatingsBaseBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivRating,
      ProgressBar progressBar, TextView tvJoinDate, TextView tvNoRating, TextView tvRating, TextView tvRatingDetail,
      TextView tvUnverified) {
    // localFieldCount is passed straight to ViewDataBinding, which sizes its observed-field slots
    // from it.
    super(bindingComponent, root, localFieldCount);
    this.ivRating = ivRating;
    this.progressBar = progressBar;
    this.tvJoinDate = tvJoinDate;
    this.tvNoRating = tvNoRating;
    this.tvRating = tvRating;
    this.tvRatingDetail = tvRatingDetail;
    this.tvUnverified = tvUnverified;
  }

  public DateTimeHelper getDateTimeHelper() {
    return mDateTimeHelper;
  }

  public Ratings getRatings() {
    return mRatings;
  }

  public abstract void setDateTimeHelper(DateTimeHelper dateTimeHelper);

  public abstract void setRatings(Ratings ratings);

  public abstract void setLocale(Locale locale);

  @Override
  public boolean setVariable(int variableId, Object value) {
    return false;
  }
}
