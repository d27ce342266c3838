/*
 * Binds two required views from a source view into fields of a Huatu activity, and clears both
 * fields again on unbind.
 */
package com.brirovik.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.brirovik.R;

public class Huatu_ViewBinding implements Unbinder {
  public Huatu target;

  public Huatu_ViewBinding(Huatu target, View source) {
    this.target = target;

    target.hscrol2 = Utils.findRequiredViewAsType(source, R.id.hscrol2, "field 'hscrol2'", HorizontalScrollView.class);
    target.huatuye = Utils.findRequiredViewAsType(source, R.id.huatuye, "field 'huatuye'", TextView.class);
  }

  @Override
  public void unbind() {
    Huatu target = this.target;
    // The first unbind nulls this.target, so a second call fails here instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hscrol2 = null;
    target.huatuye = null;
  }
}
