/*
 * Fills TuseListActivity's tuseRv, nothing and firstGuide fields from the given root view by id;
 * each lookup is required and cast to the field's view type.
 */
package com.brirovik.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.brirovik.R;

public class TuseListActivity_ViewBinding implements Unbinder {
  public TuseListActivity target;

  public TuseListActivity_ViewBinding(TuseListActivity target, View source) {
    this.target = target;

    // Each call throws, naming the quoted field, when the id is absent.
    target.tuseRv = Utils.findRequiredViewAsType(source, R.id.tuse_rv, "field 'tuseRv'", RecyclerView.class);
    target.nothing = Utils.findRequiredViewAsType(source, R.id.nothing, "field 'nothing'", ImageView.class);
    target.firstGuide = Utils.findRequiredViewAsType(source, R.id.guide, "field 'firstGuide'", ImageView.class);
  }
}
