/*
 * Butter Knife binder for HotArticleActivity: bind finds the required listView and mPtrFrame views
 * in the source and casts each into the matching field of the target, and unbind sets both fields
 * back to null.
 */
package com.selberix.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.selberix.hwzx.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

// Generated code from Butter Knife. Do not modify!
public class HotArticleActivity$$ViewBinder<T extends HotArticleActivity> implements ButterKnife.ViewBinder<T> {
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
