/*
 * Connects a VideoMonitorAdapter.ViewHolder to the views of its item layout. bind looks up each of
 * the three ids in the given source, requires the view to be present, and casts it into the
 * matching holder field. unbind sets those same fields back to null.
 */
package com.selberix.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.selberix.hwzx.R;

public class VideoMonitorAdapter$ViewHolder$$ViewBinder<T extends VideoMonitorAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error raised when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.statusImageView, "field 'statusImageView'");
    target.statusImageView = finder.castView(view, R.id.statusImageView, "field 'statusImageView'");
    view = finder.findRequiredView(source, R.id.deviceInfoTextView, "field 'deviceInfoTextView'");
    target.deviceInfoTextView = finder.castView(view, R.id.deviceInfoTextView, "field 'deviceInfoTextView'");
    view = finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.rootLayout, "field 'rootLayout'");
  }

  /**
   * Clearing the fields drops the holder's references to the views.
   */
  @Override public void unbind(T target) {
    target.statusImageView = null;
    target.deviceInfoTextView = null;
    target.rootLayout = null;
  }
}
