/*
 * Looks up the list view and the pull-to-refresh frame in source by id and stores them in the
 * matching MemorandumActivity fields. findRequiredView fails when an id is missing from the
 * layout.
 */
package com.selberix.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.selberix.hwzx.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MemorandumActivity$$ViewBinder<T extends MemorandumActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.mPtrFrame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.mPtrFrame, "field 'mPtrFrame'");
  }

  /**
   * Sets both fields back to null so the activity no longer keeps references to the views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.mPtrFrame = null;
  }
}
