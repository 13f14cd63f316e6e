/*
 * Connects six views of the discovery layout to the fragment's fields: the article list, three
 * image buttons, the pull-to-refresh frame and the scroll view. bind looks up each id in source
 * and casts the view to the field's type. The quoted field name labels the error if a required
 * view is absent. unbind sets the same six fields to null.
 */
package com.selberix.fragment;

import android.view.View;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.selberix.hwzx.R;
import com.selberix.view.ImageBtnV;
import com.selberix.view.NoScrollListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class DiscoveryFragment$$ViewBinder<T extends com.selberix.fragment.DiscoveryFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup targets a different field, so the one local view is reused and the order of the
   * pairs has no effect.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.article_listView, "field 'articleListView'");
    target.articleListView = finder.castView(view, R.id.article_listView, "field 'articleListView'");
    view = finder.findRequiredView(source, R.id.recommendBtn, "field 'recommendBtn'");
    target.recommendBtn = finder.castView(view, R.id.recommendBtn, "field 'recommendBtn'");
    view = finder.findRequiredView(source, R.id.shareBtn, "field 'shareBtn'");
    target.shareBtn = finder.castView(view, R.id.shareBtn, "field 'shareBtn'");
    view = finder.findRequiredView(source, R.id.rankingBtn, "field 'rankingBtn'");
    target.rankingBtn = finder.castView(view, R.id.rankingBtn, "field 'rankingBtn'");
    view = finder.findRequiredView(source, R.id.mPtrFrame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.mPtrFrame, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
  }

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroyView. After this call, any code
   * that touches these fields before the next bind would meet null.
   */
  @Override public void unbind(T target) {
    target.articleListView = null;
    target.recommendBtn = null;
    target.shareBtn = null;
    target.rankingBtn = null;
    target.mPtrFrame = null;
    target.scrollView = null;
  }
}
