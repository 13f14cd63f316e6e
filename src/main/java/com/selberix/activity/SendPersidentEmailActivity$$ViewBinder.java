/*
 * Binds the single email_content view to emailContent and clears it again on unbind. No listeners
 * are set because no method binding exists.
 */
package com.selberix.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selberix.hwzx.R;

public class SendPersidentEmailActivity$$ViewBinder<T extends com.selberix.activity.SendPersidentEmailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.email_content, "field 'emailContent'");
    target.emailContent = finder.castView(view, R.id.email_content, "field 'emailContent'");
  }

  @Override public void unbind(T target) {
    target.emailContent = null;
  }
}
