/*
 * Fills OrderDetailFragment's view fields from the inflated layout and wires nine clickable views
 * to the fragment's handlers, each through a debouncing listener. Every lookup is required, so a
 * missing id or a view of the wrong class throws during construction; the layout and the field
 * types must stay in step. Views that carry a click handler are also held in private fields here,
 * apart from the fragment's own fields. unbind needs those private fields to remove listeners
 * after the fragment fields are nulled. unbind works once; a second call throws.
 */
package com.wellaria.app.history.order.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellaria.app.R;
import com.wellaria.core.view.ExpandableContentView;

public class OrderDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value means the bindings are
   * already released.
   */
  private OrderDetailFragment target;

  /**
   * One field per clickable view, used only by unbind to remove its listener. The icClose and
   * cardPrice views have no fragment field, so these are the only references kept to them.
   */
  private View rateTheClientView;
  private View rateAgainView;
  private View callClientView;
  private View pickedUpView;
  private View completeView;
  private View arrivedPickupView;
  private View rateExperienceView;
  private View closeToolTipView;
  private View priceToggleView;

  /**
   * target is final because each anonymous listener below captures it to call the matching
   * handler.
   */
  public OrderDetailFragment_ViewBinding(final OrderDetailFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView only checks that the id exists. The AsType variants below also cast,
    // throwing IllegalStateException with the quoted description when the found view is not of the
    // given class.
    target.rlToolTip = Utils.findRequiredView(source, R.id.rlToolTip, "field 'rlToolTip'");
    target.progressBar = Utils.findRequiredViewAsType(source, com.wellaria.driver.india.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.vgDateStatus = Utils.findRequiredViewAsType(source, R.id.vgDateStatus, "field 'vgDateStatus'", ViewGroup.class);
    target.tvDate = Utils.findRequiredViewAsType(source, com.wellaria.driver.india.R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvSubtype = Utils.findRequiredViewAsType(source, R.id.tvSubtype, "field 'tvSubtype'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    target.vgRoutes = Utils.findRequiredViewAsType(source, R.id.vgRoutes, "field 'vgRoutes'", ExpandableContentView.class);
    target.cardAskScanQrCode = Utils.findRequiredViewAsType(source, R.id.cardAskScanQrCode, "field 'cardAskScanQrCode'", CardView.class);
    target.cardQrCode = Utils.findRequiredViewAsType(source, R.id.cardQrCode, "field 'cardQrCode'", CardView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.ivQrCode, "field 'ivQrCode'", ImageView.class);
    target.tvQrCodeCollectCashOfCommodities = Utils.findRequiredViewAsType(source, R.id.tvQrCodeCollectCashOfCommodities, "field 'tvQrCodeCollectCashOfCommodities'", TextView.class);
    target.tvClientName = Utils.findRequiredViewAsType(source, R.id.tvClientName, "field 'tvClientName'", TextView.class);
    target.rbOrderRating = Utils.findRequiredViewAsType(source, R.id.rb_order_rating, "field 'rbOrderRating'", RatingBar.class);
    target.vgRating = Utils.findRequiredViewAsType(source, R.id.vgRating, "field 'vgRating'", LinearLayout.class);
    target.vgRateOrderExp = Utils.findRequiredViewAsType(source, R.id.vgRateOrderExp, "field 'vgRateOrderExp'", CardView.class);
    target.txtRateValue = Utils.findRequiredViewAsType(source, R.id.txtRateValue, "field 'txtRateValue'", TextView.class);
    target.imgRateValue = Utils.findRequiredViewAsType(source, R.id.imgRateValue, "field 'imgRateValue'", ImageView.class);
    // For views that are both a field and a click target, the view is looked up once. castView
    // then checks its type, and the same instance receives the listener and is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tvRateTheClient, "field 'tvRateTheClient' and method 'onRatingClicked'");
    target.tvRateTheClient = Utils.castView(view, R.id.tvRateTheClient, "field 'tvRateTheClient'", TextView.class);
    rateTheClientView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous
    // debounced click has been released. So, for example, a quick double tap on one button calls
    // the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRatingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRateAgain, "field 'btnRateAgain' and method 'onRateAgainClicked'");
    target.btnRateAgain = Utils.castView(view, R.id.btnRateAgain, "field 'btnRateAgain'", Button.class);
    rateAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRateAgainClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCallClient, "field 'ivCallClient' and method 'onCallClientClicked'");
    target.ivCallClient = Utils.castView(view, R.id.ivCallClient, "field 'ivCallClient'", ImageView.class);
    callClientView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallClientClicked();
      }
    });
    target.swCalledClient = Utils.findRequiredViewAsType(source, R.id.swCalledClient, "field 'swCalledClient'", SwitchCompat.class);
    target.vgCallClient = Utils.findRequiredViewAsType(source, R.id.vgCallClient, "field 'vgCallClient'", LinearLayout.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tvRemark, "field 'tvRemark'", TextView.class);
    target.cardExtras = Utils.findRequiredViewAsType(source, R.id.cardExtras, "field 'cardExtras'", CardView.class);
    target.vgOrderDetails = Utils.findRequiredViewAsType(source, R.id.vgOrderDetails, "field 'vgOrderDetails'", LinearLayout.class);
    target.vgOrderDetailsExpandable = Utils.findRequiredViewAsType(source, R.id.vgOrderDetailsExpandable, "field 'vgOrderDetailsExpandable'", LinearLayout.class);
    // tvPriceToggle is only stored; the price toggle click is handled by the cardPrice view bound
    // further down.
    target.tvPriceToggle = Utils.findRequiredViewAsType(source, R.id.tvPriceToggle, "field 'tvPriceToggle'", TextView.class);
    target.vgContainer = Utils.findRequiredViewAsType(source, R.id.vgContainer, "field 'vgContainer'", LinearLayout.class);
    target.svContainer = Utils.findRequiredViewAsType(source, R.id.svContainer, "field 'svContainer'", ScrollView.class);
    // The pick-up, complete and arrived-at-pickup buttons each route to their own handler, and a
    // debounced tap reaches the fragment at most once per release.
    view = Utils.findRequiredView(source, R.id.btnPickedUp, "field 'btnPickedUp' and method 'onPickedUpClicked'");
    target.btnPickedUp = Utils.castView(view, R.id.btnPickedUp, "field 'btnPickedUp'", Button.class);
    pickedUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickedUpClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnComplete, "field 'btnComplete' and method 'onCompleteClicked'");
    target.btnComplete = Utils.castView(view, R.id.btnComplete, "field 'btnComplete'", Button.class);
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCompleteClicked();
      }
    });
    target.btnConnecting = Utils.findRequiredViewAsType(source, R.id.btnConnecting, "field 'btnConnecting'", Button.class);
    target.fvNoNetwork = Utils.findRequiredView(source, R.id.fvNoNetwork, "field 'fvNoNetwork'");
    target.vgOrderAction = Utils.findRequiredViewAsType(source, R.id.vgOrderAction, "field 'vgOrderAction'", LinearLayout.class);
    target.tvContactClient = Utils.findRequiredViewAsType(source, R.id.tvContactClient, "field 'tvContactClient'", TextView.class);
    // The field is btnArrivedPickUp while the id is btnArrivedPickup; the description string uses
    // the field name so a failure message points at the fragment member.
    view = Utils.findRequiredView(source, R.id.btnArrivedPickup, "field 'btnArrivedPickUp' and method 'onArrivedAtPickupClicked'");
    target.btnArrivedPickUp = Utils.castView(view, R.id.btnArrivedPickup, "field 'btnArrivedPickUp'", Button.class);
    arrivedPickupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArrivedAtPickupClicked();
      }
    });
    // The button field is btnRateExp, but its handler is rateExperience, not an on...Clicked
    // method like the others.
    view = Utils.findRequiredView(source, R.id.btnRateExperience, "field 'btnRateExp' and method 'rateExperience'");
    target.btnRateExp = Utils.castView(view, R.id.btnRateExperience, "field 'btnRateExp'", Button.class);
    rateExperienceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rateExperience();
      }
    });
    target.llComments = Utils.findRequiredViewAsType(source, R.id.llComments, "field 'llComments'", ConstraintLayout.class);
    target.txtComments = Utils.findRequiredViewAsType(source, R.id.txtComments, "field 'txtComments'", TextView.class);
    // Bound only for its click; the fragment's onToolTipCloseClicked handles closing the tooltip
    // held in rlToolTip.
    view = Utils.findRequiredView(source, R.id.icClose, "method 'onToolTipCloseClicked'");
    closeToolTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolTipCloseClicked();
      }
    });
    // The whole cardPrice view is the tap target for onPriceToggleClicked.
    view = Utils.findRequiredView(source, R.id.cardPrice, "method 'onPriceToggleClicked'");
    priceToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPriceToggleClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OrderDetailFragment target = this.target;
    // Reading target into a local and nulling the field before clearing makes a repeated unbind
    // fail fast instead of touching fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field lets the fragment outlive its view hierarchy without holding the
    // old views. Any fragment code that reads these fields after unbind sees null.
    target.rlToolTip = null;
    target.progressBar = null;
    target.vgDateStatus = null;
    target.tvDate = null;
    target.tvStatus = null;
    target.tvSubtype = null;
    target.tvTotal = null;
    target.vgRoutes = null;
    target.cardAskScanQrCode = null;
    target.cardQrCode = null;
    target.ivQrCode = null;
    target.tvQrCodeCollectCashOfCommodities = null;
    target.tvClientName = null;
    target.rbOrderRating = null;
    target.vgRating = null;
    target.vgRateOrderExp = null;
    target.txtRateValue = null;
    target.imgRateValue = null;
    target.tvRateTheClient = null;
    target.btnRateAgain = null;
    target.ivCallClient = null;
    target.swCalledClient = null;
    target.vgCallClient = null;
    target.tvRemark = null;
    target.cardExtras = null;
    target.vgOrderDetails = null;
    target.vgOrderDetailsExpandable = null;
    target.tvPriceToggle = null;
    target.vgContainer = null;
    target.svContainer = null;
    target.btnPickedUp = null;
    target.btnComplete = null;
    target.btnConnecting = null;
    target.fvNoNetwork = null;
    target.vgOrderAction = null;
    target.tvContactClient = null;
    target.btnArrivedPickUp = null;
    target.btnRateExp = null;
    target.llComments = null;
    target.txtComments = null;

    // Listener removal goes through the private view fields, because several of these views
    // (icClose, cardPrice) have no fragment field. The fragment fields for the others were already
    // nulled above.
    rateTheClientView.setOnClickListener(null);
    rateTheClientView = null;
    rateAgainView.setOnClickListener(null);
    rateAgainView = null;
    callClientView.setOnClickListener(null);
    callClientView = null;
    pickedUpView.setOnClickListener(null);
    pickedUpView = null;
    completeView.setOnClickListener(null);
    completeView = null;
    arrivedPickupView.setOnClickListener(null);
    arrivedPickupView = null;
    rateExperienceView.setOnClickListener(null);
    rateExperienceView = null;
    closeToolTipView.setOnClickListener(null);
    closeToolTipView = null;
    priceToggleView.setOnClickListener(null);
    priceToggleView = null;
  }
}
