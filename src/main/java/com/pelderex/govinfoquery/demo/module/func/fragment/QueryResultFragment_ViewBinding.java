/*
 * Binds QueryResultFragment's two views for ButterKnife. The constructor looks up each id in the
 * given view and assigns it to the fragment field; findRequiredViewAsType throws if the id is
 * absent or the view has another type. unbind() nulls both fields and drops the target, and a
 * second call throws IllegalStateException.
 */
package com.pelderex.govinfoquery.demo.module.func.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.pelderex.govinfoquery.demo.R;
import com.pelderex.govinfoquery.demo.view.loadlayout.LoadLayout;

public class QueryResultFragment_ViewBinding implements Unbinder {
  private QueryResultFragment target;

  @UiThread
  public QueryResultFragment_ViewBinding(QueryResultFragment target, View source) {
    this.target = target;

    target.loadLayout = Utils.findRequiredViewAsType(source, R.id.loadlayout, "field 'loadLayout'", LoadLayout.class);
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.x_recycler_view, "field 'xRecyclerView'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QueryResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadLayout = null;
    target.xRecyclerView = null;
  }
}
