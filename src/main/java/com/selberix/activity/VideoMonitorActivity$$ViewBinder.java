/*
 * Connects VideoMonitorActivity's layout views to its fields and click handlers through Butter
 * Knife. bind looks up each view by id in the source, casts it to the field's type and stores it
 * on the target. It also attaches click listeners to the capture and record buttons that call the
 * activity's handler methods. unbind clears the same fields so the activity no longer holds the
 * views. bind needs the layout already in place, because every lookup is required.
 */
package com.selberix.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selberix.hwzx.R;
import com.selberix.view.DraggableGridViewPager;

public class VideoMonitorActivity$$ViewBinder<T extends VideoMonitorActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every id bound
    // here must exist in the layout the activity sets before binding.
    view = finder.findRequiredView(source, R.id.draggable_grid_view_pager, "field 'mDraggableGridViewPager'");
    target.mDraggableGridViewPager = finder.castView(view, R.id.draggable_grid_view_pager, "field 'mDraggableGridViewPager'");
    view = finder.findRequiredView(source, R.id.oneButton, "field 'oneButton'");
    target.oneButton = finder.castView(view, R.id.oneButton, "field 'oneButton'");
    view = finder.findRequiredView(source, R.id.fourButton, "field 'fourButton'");
    target.fourButton = finder.castView(view, R.id.fourButton, "field 'fourButton'");
    view = finder.findRequiredView(source, R.id.nightButton, "field 'nightButton'");
    target.nightButton = finder.castView(view, R.id.nightButton, "field 'nightButton'");
    view = finder.findRequiredView(source, R.id.sixthButton, "field 'sixthButton'");
    target.sixthButton = finder.castView(view, R.id.sixthButton, "field 'sixthButton'");
    view = finder.findRequiredView(source, R.id.pageIndicatorTextView, "field 'pageIndicatorTextView'");
    target.pageIndicatorTextView = finder.castView(view, R.id.pageIndicatorTextView, "field 'pageIndicatorTextView'");
    view = finder.findRequiredView(source, R.id.captureButton, "field 'captureButton' and method 'captureBtnOnClick'");
    target.captureButton = finder.castView(view, R.id.captureButton, "field 'captureButton'");
    // The debouncing listener drops rapid repeat clicks, so a quick double tap on the capture or
    // record button calls the handler once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.captureBtnOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.videoButton, "field 'videoButton' and method 'recordBtnOnClick'");
    target.videoButton = finder.castView(view, R.id.videoButton, "field 'videoButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.recordBtnOnClick();
      }
    });
  }

  /**
   * Clears exactly the eight fields that bind assigned; the click listeners set on the two buttons
   * are not removed here.
   */
  @Override public void unbind(T target) {
    target.mDraggableGridViewPager = null;
    target.oneButton = null;
    target.fourButton = null;
    target.nightButton = null;
    target.sixthButton = null;
    target.pageIndicatorTextView = null;
    target.captureButton = null;
    target.videoButton = null;
  }
}
