/*
 * ButterKnife binder for ImageBtnH: bind finds R.id.ivh and R.id.tvh under source, failing if
 * either is missing, and casts them into the target's ivh and tvh; unbind sets both back to null.
 */
package com.selberix.view;

import android.view.View;

import butterknife.ButterKnife;

import com.selberix.hwzx.R;

public class ImageBtnH$$ViewBinder<T extends ImageBtnH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view = finder.findRequiredView(source, R.id.ivh, "field 'ivh'");
    target.ivh = finder.castView(view, R.id.ivh, "field 'ivh'");
    View view1 = finder.findRequiredView(source, R.id.tvh, "field 'tvh'");
    target.tvh = finder.castView(view1, R.id.tvh, "field 'tvh'");
  }

  @Override public void unbind(T target) {
    target.ivh = null;
    target.tvh = null;
  }
}
