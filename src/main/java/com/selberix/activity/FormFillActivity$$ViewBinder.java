/*
 * Butter Knife binder for FormFillActivity: bind finds the required parent_layout view in the
 * source and casts it into the target's parentLayout field, and unbind sets that field back to
 * null.
 */
package com.selberix.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.selberix.hwzx.R;

// Generated code from Butter Knife. Do not modify!
public class FormFillActivity$$ViewBinder<T extends FormFillActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.parent_layout, "field 'parentLayout'");
    target.parentLayout = finder.castView(view, R.id.parent_layout, "field 'parentLayout'");
  }

  @Override public void unbind(T target) {
    target.parentLayout = null;
  }
}
