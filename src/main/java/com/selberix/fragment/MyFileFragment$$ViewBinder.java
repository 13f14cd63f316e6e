/*
 * Finds the required view with id file_list in the source, casts it and stores it in the target's
 * file_list field; unbind sets that field back to null.
 */
package com.selberix.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.selberix.hwzx.R;

public class MyFileFragment$$ViewBinder<T extends MyFileFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.file_list, "field 'file_list'");
    target.file_list = finder.castView(view, R.id.file_list, "field 'file_list'");
  }

  @Override public void unbind(T target) {
    target.file_list = null;
  }
}
