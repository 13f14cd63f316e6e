/*
 * Attaches AlterPasswordActivity's two password fields and its confirm button from a layout, and
 * clears them on unbind. The button also gets a debounced click handler that calls alertPassword,
 * so repeated taps before the first is dispatched trigger a single check.
 */
package com.selberix.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selberix.hwzx.R;

public class AlterPasswordActivity$$ViewBinder<T extends AlterPasswordActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.newpassword_text, "field 'newpasswordText'");
    target.newpasswordText = finder.castView(view, R.id.newpassword_text, "field 'newpasswordText'");
    // The layout must define this exact id spelling, or findRequiredView fails.
    view = finder.findRequiredView(source, R.id.newpaasword_text2, "field 'newpasswordText2'");
    target.newpasswordText2 = finder.castView(view, R.id.newpaasword_text2, "field 'newpasswordText2'");
    view = finder.findRequiredView(source, R.id.sureBtn, "field 'sureBtn' and method 'alertPassword'");
    target.sureBtn = finder.castView(view, R.id.sureBtn, "field 'sureBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.alertPassword();
      }
    });
  }

  @Override public void unbind(T target) {
    target.newpasswordText = null;
    target.newpasswordText2 = null;
    target.sureBtn = null;
  }
}
