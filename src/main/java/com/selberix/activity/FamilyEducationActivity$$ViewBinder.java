/*
 * Binds FamilyEducationActivity's listview and mPtrFrame fields by looking up each id in the
 * source and casting it to the field's type; unbind nulls both fields again.
 */
package com.selberix.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.selberix.hwzx.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class FamilyEducationActivity$$ViewBinder<T extends com.selberix.activity.FamilyEducationActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This is a required lookup: a missing id makes bind fail and name the field.
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.mPtrFrame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.mPtrFrame, "field 'mPtrFrame'");
  }

  @Override
  public void unbind(T target) {
    target.listview = null;
    target.mPtrFrame = null;
  }
}
