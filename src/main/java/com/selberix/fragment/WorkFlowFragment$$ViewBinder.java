/*
 * Binds the two required views of a WorkFlowFragment: the listView and the pull-to-refresh frame
 * mPtrFrame. Each is found by id in the source, cast and stored on the target, and unbind sets
 * both fields to null.
 */
package com.selberix.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.selberix.hwzx.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class WorkFlowFragment$$ViewBinder<T extends WorkFlowFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.mPtrFrame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.mPtrFrame, "field 'mPtrFrame'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.mPtrFrame = null;
  }
}
