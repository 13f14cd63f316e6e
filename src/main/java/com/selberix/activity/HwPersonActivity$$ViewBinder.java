package com.selberix.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.selberix.hwzx.R;

/**
 * frame_content is required; the fragment transaction in onCreate depends on this container
 * existing.
 */
public class HwPersonActivity$$ViewBinder<T extends HwPersonActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frame_content, "field 'frameContent'");
    target.frameContent = finder.castView(view, R.id.frame_content, "field 'frameContent'");
  }

  /**
   * Releases the container reference on unbind.
   */
  @Override public void unbind(T target) {
    target.frameContent = null;
  }
}
