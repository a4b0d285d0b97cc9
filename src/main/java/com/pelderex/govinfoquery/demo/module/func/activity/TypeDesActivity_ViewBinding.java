/*
 * Wires TypeDesActivity's title and des fields to their views and clears them again on unbind. The
 * one-argument constructor searches the window's decor view, so it only finds the views after the
 * activity's content view has been set.
 */
package com.pelderex.govinfoquery.demo.module.func.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelderex.govinfoquery.demo.R;

public class TypeDesActivity_ViewBinding implements Unbinder {
  private TypeDesActivity target;

  @UiThread
  public TypeDesActivity_ViewBinding(TypeDesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TypeDesActivity_ViewBinding(TypeDesActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view is not a TextView.
    target.title = Utils.findRequiredViewAsType(source, R.id.des_title, "field 'title'", TextView.class);
    target.des = Utils.findRequiredViewAsType(source, R.id.des_describe, "field 'des'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TypeDesActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.des = null;
  }
}
