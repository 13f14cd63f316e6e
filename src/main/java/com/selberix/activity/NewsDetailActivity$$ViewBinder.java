/*
 * Binds the webView field of a NewsDetailActivity to the WebView with id webView, failing if it is
 * missing, and sets the field back to null on unbind.
 */
package com.selberix.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.selberix.hwzx.R;

public class NewsDetailActivity$$ViewBinder<T extends com.selberix.activity.NewsDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
  }
}
