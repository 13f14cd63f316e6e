/*
 * Finds the detailWebview view in the given source and assigns it to a WorkPlanDetailActivity;
 * unbind sets it back to null.
 */
package com.selberix.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.selberix.hwzx.R;

public class WorkPlanDetailActivity$$ViewBinder<T extends WorkPlanDetailActivity> implements ButterKnife.ViewBinder<T> {

  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.detailWebview, "field 'detailWebview'");
    // castView checks the view against the WebView field type.
    target.detailWebview = finder.castView(view, R.id.detailWebview, "field 'detailWebview'");
  }

  public void unbind(T target) {
    target.detailWebview = null;
  }
}
