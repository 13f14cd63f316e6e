/*
 * Butter Knife binder for GuidePageActivity: bind finds the required guide_viewpager and
 * bottom_layout views in the source and casts them into the target's guideViewpager and
 * bottomLayout fields. unbind sets both fields back to null so the target no longer holds the
 * views.
 */
package com.selberix.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.selberix.hwzx.R;

// Generated code from Butter Knife. Do not modify!
public class GuidePageActivity$$ViewBinder<T extends GuidePageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_viewpager, "field 'guideViewpager'");
    target.guideViewpager = finder.castView(view, R.id.guide_viewpager, "field 'guideViewpager'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.bottom_layout, "field 'bottomLayout'");
  }

  @Override public void unbind(T target) {
    target.guideViewpager = null;
    target.bottomLayout = null;
  }
}
