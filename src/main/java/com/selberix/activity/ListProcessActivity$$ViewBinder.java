/*
 * Generated ButterKnife binder for ListProcessActivity. bind finds the required list view by id
 * and stores it in the activity's listView field, and unbind sets that field back to null.
 */
package com.selberix.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selberix.hwzx.R;

public class ListProcessActivity$$ViewBinder<T extends com.selberix.activity.ListProcessActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
