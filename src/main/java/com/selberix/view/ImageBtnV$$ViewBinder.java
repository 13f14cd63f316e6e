/*
 * ButterKnife binder for ImageBtnV: bind finds R.id.iv_img and R.id.tv_text under source, failing
 * if either is missing, and casts them into the target's iv and tv; unbind sets both back to null.
 */
package com.selberix.view;

import android.view.View;

import butterknife.ButterKnife;

import com.selberix.hwzx.R;

public class ImageBtnV$$ViewBinder<T extends ImageBtnV> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view = finder.findRequiredView(source, R.id.iv_img, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv_img, "field 'iv'");
    View view1 = finder.findRequiredView(source, R.id.tv_text, "field 'tv'");
    target.tv = finder.castView(view1, R.id.tv_text, "field 'tv'");
  }

  @Override public void unbind(T target) {
    target.iv = null;
    target.tv = null;
  }
}
