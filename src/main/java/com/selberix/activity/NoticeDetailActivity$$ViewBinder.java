/*
 * Binds NoticeDetailActivity's web view, file name label, attachment button and bottom bar by
 * resource id through ButterKnife's Finder, which fails on any missing view. It also wires the
 * attachment button's click to attachOpOnClick. Unbind nulls the four fields but does not remove
 * the click listener.
 */
package com.selberix.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selberix.hwzx.R;

public class NoticeDetailActivity$$ViewBinder<T extends NoticeDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.fileNameTextView, "field 'fileNameTextView'");
    target.fileNameTextView = finder.castView(view, R.id.fileNameTextView, "field 'fileNameTextView'");
    // A single lookup serves both the field and the click method named in its description string.
    view = finder.findRequiredView(source, R.id.attachOpImageView, "field 'attachOpImageView' and method 'attachOpOnClick'");
    target.attachOpImageView = finder.castView(view, R.id.attachOpImageView, "field 'attachOpImageView'");
    // DebouncingOnClickListener drops a rapid repeat click, so one tap starts a single open or
    // download.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.attachOpOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bottomLayout, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.bottomLayout, "field 'bottomLayout'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.fileNameTextView = null;
    target.attachOpImageView = null;
    target.bottomLayout = null;
  }
}
