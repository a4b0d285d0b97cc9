/*
 * Binds a QueryFragmentAdapter.QueryTypeVH's title and icon fields to the views in one query-type
 * row and releases them on unbind. Lookups go through the row view passed in, not an activity
 * window.
 */
package com.pelderex.govinfoquery.demo.module.func.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelderex.govinfoquery.demo.R;

public class QueryFragmentAdapter$QueryTypeVH_ViewBinding implements Unbinder {
  private QueryFragmentAdapter.QueryTypeVH target;

  @UiThread
  public QueryFragmentAdapter$QueryTypeVH_ViewBinding(QueryFragmentAdapter.QueryTypeVH target, View source) {
    this.target = target;

    // Throws with the field name in the message if the row layout lacks either id or holds the
    // wrong view type.
    target.title = Utils.findRequiredViewAsType(source, R.id.func_item_query_type_title, "field 'title'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.func_item_query_type_icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QueryFragmentAdapter.QueryTypeVH target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.icon = null;
  }
}
