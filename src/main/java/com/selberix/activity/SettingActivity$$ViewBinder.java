/*
 * Looks up three rows of the settings screen in the source view and stores each one in the
 * matching field of the target activity. It also attaches a click handler to each row that calls
 * the matching activity method. bind must run before the fields or clicks are used, and unbind
 * clears the fields afterwards.
 */
package com.selberix.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selberix.hwzx.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that includes this description if the layout lacks the
    // id, so a renamed id shows up at bind time rather than as a null field.
    view = finder.findRequiredView(source, R.id.feedback_layout, "field 'feedbackLayout' and method 'feedback'");
    target.feedbackLayout = finder.castView(view, R.id.feedback_layout, "field 'feedbackLayout'");
    // The debouncing listener suppresses rapid repeat taps, so one quick double tap calls feedback
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.feedback();
      }
    });
    view = finder.findRequiredView(source, R.id.update_layout, "field 'updateLayout' and method 'update'");
    target.updateLayout = finder.castView(view, R.id.update_layout, "field 'updateLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.update();
      }
    });
    view = finder.findRequiredView(source, R.id.about_layout_us, "field 'aboutLayoutUs' and method 'aboutUs'");
    target.aboutLayoutUs = finder.castView(view, R.id.about_layout_us, "field 'aboutLayoutUs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.aboutUs();
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.feedbackLayout = null;
    target.updateLayout = null;
    target.aboutLayoutUs = null;
  }
}
