/*
 * Connects ReportFragment to its layout. The constructor looks up each bound view by id in the
 * source view and fails if one is missing or of the wrong type. It also routes clicks on the
 * submit button to target.submit(). unbind reverses this by clearing every bound field and the
 * button's listener, and a second unbind call throws.
 */
package com.pelderex.govinfoquery.demo.module.func.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelderex.govinfoquery.demo.R;
import com.pelderex.govinfoquery.demo.view.NoScrollRecyclerView;

public class ReportFragment_ViewBinding implements Unbinder {
  private ReportFragment target;

  /**
   * Kept so unbind can remove the click listener from the same button.
   */
  private View viewSubmitSource;

  @UiThread
  public ReportFragment_ViewBinding(final ReportFragment target, View source) {
    this.target = target;

    View view;
    target.viewName = Utils.findRequiredViewAsType(source, R.id.report_name, "field 'viewName'", EditText.class);
    target.viewDes = Utils.findRequiredViewAsType(source, R.id.report_des, "field 'viewDes'", EditText.class);
    target.viewPhone = Utils.findRequiredViewAsType(source, R.id.report_number, "field 'viewPhone'", EditText.class);
    target.viewMedia = Utils.findRequiredViewAsType(source, R.id.report_media, "field 'viewMedia'", NoScrollRecyclerView.class);
    target.viewType = Utils.findRequiredViewAsType(source, R.id.report_type, "field 'viewType'", TextView.class);
    target.viewTypeContainer = Utils.findRequiredViewAsType(source, R.id.report_type_container, "field 'viewTypeContainer'", LinearLayout.class);
    // A single lookup serves both the viewSubmit field and the submit click handler, and the error
    // text names both.
    view = Utils.findRequiredView(source, R.id.report_submit, "field 'viewSubmit' and method 'submit'");
    target.viewSubmit = Utils.castView(view, R.id.report_submit, "field 'viewSubmit'", Button.class);
    viewSubmitSource = view;
    // The debouncing listener drops a repeat tap that arrives before the first one is handled.
    // This adds to submit's own button disabling.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind hits the null check above.
    this.target = null;

    target.viewName = null;
    target.viewDes = null;
    target.viewPhone = null;
    target.viewMedia = null;
    target.viewType = null;
    target.viewTypeContainer = null;
    target.viewSubmit = null;

    // Removing the listener stops the button from keeping a reference to the fragment after
    // unbinding.
    viewSubmitSource.setOnClickListener(null);
    viewSubmitSource = null;
  }
}
