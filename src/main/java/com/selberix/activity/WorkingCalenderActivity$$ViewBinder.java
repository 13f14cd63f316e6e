/*
 * Binds the list and the pull-to-refresh frame of a WorkingCalenderActivity and forwards item
 * clicks to its onItemOnClick; unbind clears both fields.
 */
package com.selberix.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.selberix.hwzx.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class WorkingCalenderActivity$$ViewBinder<T extends WorkingCalenderActivity> implements ButterKnife.ViewBinder<T> {

  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView' and method 'onItemOnClick'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0, View p1, int p2, long p3
        ) {
          // Only the position is passed on; the parent, view and row id are dropped, and
          // onItemOnClick uses the position as an index into its plan list.
          target.onItemOnClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.mPtrFrame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.mPtrFrame, "field 'mPtrFrame'");
  }

  public void unbind(T target) {
    target.listView = null;
    target.mPtrFrame = null;
  }
}
