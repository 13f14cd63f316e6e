/*
 * Binds EmailBoxFragment's listView and mPtrFrame by id from the inflated view, failing through
 * findRequiredView when either is absent; unbind clears both fields.
 */
package com.selberix.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.selberix.hwzx.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class EmailBoxFragment$$ViewBinder<T extends EmailBoxFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.mPtrFrame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.mPtrFrame, "field 'mPtrFrame'");
  }

  @Override
  public void unbind(T target) {
    // After unbind, any code reading these fields before the next bind gets null.
    target.listView = null;
    target.mPtrFrame = null;
  }
}
