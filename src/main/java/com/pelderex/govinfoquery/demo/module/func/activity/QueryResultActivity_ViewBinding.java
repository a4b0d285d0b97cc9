/*
 * Binds QueryResultActivity's filter menu field and routes clicks on the two title bar views to
 * search and info, using listeners that drop rapid repeat clicks. The constructor finds each view,
 * failing if a required id is missing, and keeps the clicked views so unbind can remove their
 * listeners. unbind may run only once; a second call throws.
 */
package com.pelderex.govinfoquery.demo.module.func.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelderex.govinfoquery.demo.R;
import com.pelderex.govinfoquery.demo.view.filterMenu.view.FilterMenuView;

public class QueryResultActivity_ViewBinding implements Unbinder {
  private QueryResultActivity target;

  private View view2131558571;

  private View view2131558545;

  @UiThread
  public QueryResultActivity_ViewBinding(QueryResultActivity target) {
    // With no explicit root, the whole window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QueryResultActivity_ViewBinding(final QueryResultActivity target, View source) {
    this.target = target;

    View view;
    target.filterMenuView = Utils.findRequiredViewAsType(source, R.id.filter_menu, "field 'filterMenuView'", FilterMenuView.class);
    view = Utils.findRequiredView(source, R.id.title_right2, "method 'search'");
    // Kept so unbind can remove this listener later.
    view2131558571 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right, "method 'info'");
    view2131558545 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.info();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QueryResultActivity target = this.target;
    // target doubles as the bound flag: it becomes null after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterMenuView = null;

    // Clearing the listeners drops the references to the activity held by the anonymous click
    // handlers.
    view2131558571.setOnClickListener(null);
    view2131558571 = null;
    view2131558545.setOnClickListener(null);
    view2131558545 = null;
  }
}
