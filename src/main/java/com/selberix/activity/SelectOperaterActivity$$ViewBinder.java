/*
 * Copies the expandable list of the operator-selection screen into its field on bind and sets the
 * field back to null on unbind, so the view is not held once unbound.
 */
package com.selberix.activity;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.selberix.hwzx.R;

public class SelectOperaterActivity$$ViewBinder<T extends SelectOperaterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.expandableListView, "field 'expandableListView'");
    target.expandableListView = finder.castView(view, R.id.expandableListView, "field 'expandableListView'");
  }

  @Override public void unbind(T target) {
    target.expandableListView = null;
  }
}
