package com.selberix.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selberix.hwzx.R;

public class ImageBtnH$$ViewBinder<T extends ImageBtnH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView fails if the id is missing from the inflated layout.
    View view = (View) finder.findRequiredView(source, R.id.ivh, "field 'ivh'");
    target.ivh = (ImageView) finder.castView(view, R.id.ivh, "field 'ivh'");
    View view1 = (View) finder.findRequiredView(source, R.id.tvh, "field 'tvh'");
    target.tvh = (TextView) finder.castView(view1, R.id.tvh, "field 'tvh'");
  }

  /**
   * Clears the references so the views are not kept once unbound.
   */
  @Override public void unbind(T target) {
    target.ivh = null;
    target.tvh = null;
  }
}
