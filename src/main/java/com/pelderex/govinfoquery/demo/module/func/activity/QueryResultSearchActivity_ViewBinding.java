/*
 * Binds QueryResultSearchActivity's search EditText from its window and clears it again on unbind;
 * the constructor fails if the view id is missing, and unbind throws when called a second time.
 */
package com.pelderex.govinfoquery.demo.module.func.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelderex.govinfoquery.demo.R;

public class QueryResultSearchActivity_ViewBinding implements Unbinder {
  private QueryResultSearchActivity target;

  @UiThread
  public QueryResultSearchActivity_ViewBinding(QueryResultSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QueryResultSearchActivity_ViewBinding(QueryResultSearchActivity target, View source) {
    this.target = target;

    target.search = Utils.findRequiredViewAsType(source, R.id.query_search_title, "field 'search'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QueryResultSearchActivity target = this.target;
    // A null target marks bindings already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search = null;
  }
}
