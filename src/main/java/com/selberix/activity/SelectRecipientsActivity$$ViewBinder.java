/*
 * Butter Knife binder: bind looks up the required expandableListView by id and stores it in the
 * target's field, and unbind sets that field back to null.
 */
package com.selberix.activity;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.selberix.hwzx.R;

public class SelectRecipientsActivity$$ViewBinder<T extends com.selberix.activity.SelectRecipientsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, using the given description, if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.expandableListView, "field 'expandableListView'");
    target.expandableListView = finder.castView(view, R.id.expandableListView, "field 'expandableListView'");
  }

  @Override public void unbind(T target) {
    target.expandableListView = null;
  }
}
