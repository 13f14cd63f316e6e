/*
 * Binds the activity's message list and pull-to-refresh frame by resource id; findRequiredView
 * fails with the quoted field name if a view is absent, and unbind clears both fields.
 */
package com.selberix.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.selberix.hwzx.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class CampusMessageActivity$$ViewBinder<T extends CampusMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.mPtrFrame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.mPtrFrame, "field 'mPtrFrame'");
  }

  /**
   * Nulling both fields drops the activity's references to the unbound views.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.mPtrFrame = null;
  }
}
