/*
 * Binds FeedbackActivity's feedbackContent field to the required feedback_content EditText,
 * failing with the field name if it is absent, and clears the field again in unbind.
 */
package com.selberix.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.selberix.hwzx.R;

public class FeedbackActivity$$ViewBinder<T extends com.selberix.activity.FeedbackActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feedback_content, "field 'feedbackContent'");
    target.feedbackContent = finder.castView(view, R.id.feedback_content, "field 'feedbackContent'");
  }

  @Override
  public void unbind(T target) {
    target.feedbackContent = null;
  }
}
