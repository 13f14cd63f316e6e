/*
 * Finds the four views of the forget-password screen by resource id, casts each to its field's
 * type and stores it in the activity's fields. unbind clears those fields again. findRequiredView
 * throws if an id is absent from the source view, so binding only works against the layout that
 * holds all four ids.
 */
package com.selberix.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.selberix.hwzx.R;

public class HwForgetPasswordActivity$$ViewBinder<T extends HwForgetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_name, "field 'loginName'");
    target.loginName = finder.castView(view, R.id.login_name, "field 'loginName'");
    view = finder.findRequiredView(source, R.id.reply, "field 'reply'");
    target.reply = finder.castView(view, R.id.reply, "field 'reply'");
    view = finder.findRequiredView(source, R.id.setting_password, "field 'settingPassword'");
    target.settingPassword = finder.castView(view, R.id.setting_password, "field 'settingPassword'");
    view = finder.findRequiredView(source, R.id.sureBtn, "field 'sureBtn'");
    target.sureBtn = finder.castView(view, R.id.sureBtn, "field 'sureBtn'");
  }

  /**
   * Setting the fields to null drops the activity's references to the views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.loginName = null;
    target.reply = null;
    target.settingPassword = null;
    target.sureBtn = null;
  }
}
