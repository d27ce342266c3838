package com.brirovik.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import b.b.a_2;

import butterknife.Unbinder;

import com.brirovik.R;

/**
 * Looks up tuse_rv, nothing and guide inside source and assigns them to the target's fields,
 * keeping target for later.
 */
public class TuseListActivity_ViewBinding implements Unbinder {
  public TuseListActivity target;

  public TuseListActivity_ViewBinding(TuseListActivity target, View source) {
    this.target = target;

    target.tuseRv = a_2.c(source, R.id.tuse_rv, "field 'tuseRv'", RecyclerView.class);
    target.nothing = a_2.c(source, R.id.nothing, "field 'nothing'", ImageView.class);
    target.firstGuide = a_2.c(source, R.id.guide, "field 'firstGuide'", ImageView.class);
  }
}
