/*
 * Finds the showImageView id in the source, casts it to ImageView and stores it in the activity's
 * field; unbind clears that field again.
 */
package com.selberix.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.selberix.hwzx.R;

public class ShowImageActivity$$ViewBinder<T extends ShowImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.showImageView, "field 'showImageView'");
    target.showImageView = finder.castView(view, R.id.showImageView, "field 'showImageView'");
  }

  @Override public void unbind(T target) {
    target.showImageView = null;
  }
}
