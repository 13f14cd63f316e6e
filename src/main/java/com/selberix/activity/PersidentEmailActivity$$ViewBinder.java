/*
 * Binds PersidentEmailActivity's list view and pull-to-refresh frame by resource id through
 * ButterKnife's Finder, which fails if either is missing. Unbind nulls both fields so the activity
 * no longer holds them.
 */
package com.selberix.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.selberix.hwzx.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PersidentEmailActivity$$ViewBinder<T extends PersidentEmailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.mPtrFrame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.mPtrFrame, "field 'mPtrFrame'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
    target.mPtrFrame = null;
  }
}
