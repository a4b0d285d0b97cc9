/*
 * Connects a PhotoAdapter.HolderView's img and close fields to the gird_item_pic and
 * gird_item_close views of one grid cell, and nulls them on unbind. Lookups search only the cell
 * view passed in, and each throws with the field name if its view is missing or has the wrong
 * type.
 */
package com.pelderex.govinfoquery.demo.module.func.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelderex.govinfoquery.demo.R;

public class PhotoAdapter$HolderView_ViewBinding implements Unbinder {
  private PhotoAdapter.HolderView target;

  @UiThread
  public PhotoAdapter$HolderView_ViewBinding(PhotoAdapter.HolderView target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.gird_item_pic, "field 'img'", ImageView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.gird_item_close, "field 'close'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoAdapter.HolderView target = this.target;
    // Unbinding twice throws, since the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.close = null;
  }
}
