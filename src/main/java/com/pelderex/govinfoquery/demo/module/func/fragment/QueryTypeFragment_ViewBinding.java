/*
 * Binds QueryTypeFragment's two views for ButterKnife. The constructor looks up each id in the
 * given view and assigns it to the fragment field; findRequiredViewAsType throws if the id is
 * absent or the view has another type. unbind() nulls both fields and drops the target, and a
 * second call throws IllegalStateException.
 */
package com.pelderex.govinfoquery.demo.module.func.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelderex.govinfoquery.demo.R;
import com.pelderex.govinfoquery.demo.view.loadlayout.LoadLayout;

public class QueryTypeFragment_ViewBinding implements Unbinder {
  private QueryTypeFragment target;

  @UiThread
  public QueryTypeFragment_ViewBinding(QueryTypeFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fun_query_recycle, "field 'recyclerView'", RecyclerView.class);
    target.loadLayout = Utils.findRequiredViewAsType(source, R.id.loadlayout, "field 'loadLayout'", LoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QueryTypeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.loadLayout = null;
  }
}
