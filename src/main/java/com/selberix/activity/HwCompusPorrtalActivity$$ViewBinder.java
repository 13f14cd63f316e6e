/*
 * Butter Knife binder for HwCompusPorrtalActivity: bind finds the required frame_content view in
 * the source and casts it into the target's frameContent field, and unbind sets that field back to
 * null.
 */
package com.selberix.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.selberix.hwzx.R;

// Generated code from Butter Knife. Do not modify!
public class HwCompusPorrtalActivity$$ViewBinder<T extends HwCompusPorrtalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frame_content, "field 'frameContent'");
    target.frameContent = finder.castView(view, R.id.frame_content, "field 'frameContent'");
  }

  @Override public void unbind(T target) {
    target.frameContent = null;
  }
}
