/*
 * Fills the fragment's listView field from the view with id listview when bound, and sets that
 * field back to null on unbind.
 */
package com.selberix.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.selberix.hwzx.R;

public class ContactListFragment$$ViewBinder<T extends com.selberix.fragment.ContactListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
