/*
 * Fills TuseResultActivity's result button and its setSave and setSign layouts from the given root
 * view by id, each lookup required and cast to the expected type.
 */
package com.brirovik.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.brirovik.R;

public class TuseResultActivity_ViewBinding implements Unbinder {
  public TuseResultActivity target;

  public TuseResultActivity_ViewBinding(TuseResultActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw, naming the quoted field.
    target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", ImageButton.class);
    target.setSave = Utils.findRequiredViewAsType(source, R.id.set_save, "field 'setSave'", LinearLayout.class);
    target.setSign = Utils.findRequiredViewAsType(source, R.id.set_sign, "field 'setSign'", RelativeLayout.class);
  }
}
