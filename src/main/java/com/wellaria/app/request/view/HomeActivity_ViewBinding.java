/*
 * Connects six views of the home screen to click handlers on HomeActivity and later disconnects
 * them. The constructor lets the base binding run first. For each view it then looks the view up
 * in source, stores it in a field and attaches a debouncing listener that calls one no-argument
 * handler on the target. unbind undoes this in the same view order: it clears the target, detaches
 * every listener, nulls each stored view and then hands over to the base unbind.
 */
package com.wellaria.app.request.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellaria.arch.activity.AbstractActivity_ViewBinding;
import com.wellaria.driver.india.R;

public final class HomeActivity_ViewBinding extends AbstractActivity_ViewBinding {
  /**
   * Non-null only between construction and unbind; unbind checks it to detect a repeated call.
   */
  private HomeActivity target;

  private View fabGlobalView;

  private View backdropView;

  private View updateDocSheetView;

  private View enrollTrainingSheetView;

  private View updateDocSheetActionView;

  private View enrollTrainingSheetActionView;

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The quoted text names the handler in the error findRequiredView raises when the id is absent
    // from source, so a layout without this view fails when binding rather than on the first
    // click.
    view = Utils.findRequiredView(source, R.id.fabGlobal, "method 'onFabClick'");
    fabGlobalView = view;
    // The debouncing listener suppresses repeated clicks in quick succession, so a fast double tap
    // reaches onFabClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.backdrop, "method 'onBackdropClick'");
    backdropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackdropClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.vgUpdateDocSheet, "method 'onUpdateDocSheetClick'");
    updateDocSheetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateDocSheetClick();
      }
    });
    view = Utils.findRequiredView(source, com.wellaria.driver.india.R.id.vgEnrollTrainingSheet, "method 'onUpdateEnrollSheetClick'");
    enrollTrainingSheetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateEnrollSheetClick();
      }
    });
    view = Utils.findRequiredView(source, com.wellaria.app.R.id.btnUpdateDocSheetAction, "method 'onUpdateDocBtnClick'");
    updateDocSheetActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateDocBtnClick();
      }
    });
    view = Utils.findRequiredView(source, com.wellaria.app.R.id.btnEnrollTrainingSheetAction, "method 'onEnrollTrainingBtnClick'");
    enrollTrainingSheetActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnrollTrainingBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here before any field is touched, since the view fields are already
    // null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops the views from holding the anonymous classes, which capture the
    // target.
    fabGlobalView.setOnClickListener(null);
    fabGlobalView = null;
    backdropView.setOnClickListener(null);
    backdropView = null;
    updateDocSheetView.setOnClickListener(null);
    updateDocSheetView = null;
    enrollTrainingSheetView.setOnClickListener(null);
    enrollTrainingSheetView = null;
    updateDocSheetActionView.setOnClickListener(null);
    updateDocSheetActionView = null;
    enrollTrainingSheetActionView.setOnClickListener(null);
    enrollTrainingSheetActionView = null;

    // The base binding is released last, after this class's own views.
    super.unbind();
  }
}
