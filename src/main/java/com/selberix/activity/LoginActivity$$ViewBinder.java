/*
 * Generated ButterKnife binder for LoginActivity. It looks up each required view by id, casts it
 * into the matching activity field and wires two click handlers: the login button calls setLogin
 * and the forgot-password link calls forgetPassword. unbind clears every field that bind set.
 */
package com.selberix.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selberix.hwzx.R;

public class LoginActivity$$ViewBinder<T extends com.selberix.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'usernameTextView'");
    target.usernameTextView = finder.castView(view, R.id.name, "field 'usernameTextView'");
    view = finder.findRequiredView(source, R.id.password, "field 'passwordTextView'");
    target.passwordTextView = finder.castView(view, R.id.password, "field 'passwordTextView'");
    // One lookup serves both the loginBtn field and its click method, so the description names
    // both uses if the view is missing.
    view = finder.findRequiredView(source, R.id.loginBtn, "field 'loginBtn' and method 'setLogin'");
    target.loginBtn = finder.castView(view, R.id.loginBtn, "field 'loginBtn'");
    // ButterKnife's debouncing listener drops rapid repeat taps, so a quick double tap does not
    // start two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.forget_psw, "field 'forgetPsw' and method 'forgetPassword'");
    target.forgetPsw = finder.castView(view, R.id.forget_psw, "field 'forgetPsw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.forgetPassword();
      }
    });
    view = finder.findRequiredView(source, R.id.relativelayout, "field 'relativelayout'");
    target.relativelayout = finder.castView(view, R.id.relativelayout, "field 'relativelayout'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
  }

  @Override public void unbind(T target) {
    target.usernameTextView = null;
    target.passwordTextView = null;
    target.loginBtn = null;
    target.forgetPsw = null;
    target.relativelayout = null;
    target.root = null;
  }
}
