/*
 * Generated ButterKnife binder for MainActivity. bind finds the function grid, the welcome text
 * and the round header image by id and stores them in the activity fields; unbind sets all three
 * back to null. No click handlers are wired here.
 */
package com.selberix.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selberix.hwzx.R;

public class MainActivity$$ViewBinder<T extends com.selberix.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.function_gridview, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.function_gridview, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.welcome_word, "field 'welcomeWord'");
    target.welcomeWord = finder.castView(view, R.id.welcome_word, "field 'welcomeWord'");
    view = finder.findRequiredView(source, R.id.headerImg, "field 'headerImg'");
    target.headerImg = finder.castView(view, R.id.headerImg, "field 'headerImg'");
  }

  @Override public void unbind(T target) {
    target.gridView = null;
    target.welcomeWord = null;
    target.headerImg = null;
  }
}
