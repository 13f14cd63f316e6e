/*
 * Binds the share screen's six views by id onto the activity's fields and wires the two add
 * buttons to its addImages and addFiles methods, while unbind clears those fields again. bind must
 * run before the activity reads any of these fields, and findRequiredView fails, quoting the given
 * description, when an id is missing from the layout.
 */
package com.selberix.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selberix.hwzx.R;
import com.selberix.view.NoScrollGridView;

public class SendLearnShareActivity$$ViewBinder<T extends SendLearnShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_image_btn, "field 'addImageBtn' and method 'addImages'");
    target.addImageBtn = finder.castView(view, R.id.add_image_btn, "field 'addImageBtn'");
    // DebouncingOnClickListener ignores further clicks until a runnable it posts re-enables it, so
    // a fast double tap calls addImages only once; the same holds for addFiles below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addImages();
      }
    });
    view = finder.findRequiredView(source, R.id.add_file_btn, "field 'addFileBtn' and method 'addFiles'");
    target.addFileBtn = finder.castView(view, R.id.add_file_btn, "field 'addFileBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addFiles();
      }
    });
    view = finder.findRequiredView(source, R.id.image_gridview, "field 'imageGridview'");
    target.imageGridview = finder.castView(view, R.id.image_gridview, "field 'imageGridview'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.grid_file, "field 'gridFile'");
    target.gridFile = finder.castView(view, R.id.grid_file, "field 'gridFile'");
    view = finder.findRequiredView(source, R.id.share_content, "field 'shareContent'");
    target.shareContent = finder.castView(view, R.id.share_content, "field 'shareContent'");
  }

  /**
   * Nulls each field that bind set, so the activity stops holding the views; the click listeners
   * stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.addImageBtn = null;
    target.addFileBtn = null;
    target.imageGridview = null;
    target.root = null;
    target.gridFile = null;
    target.shareContent = null;
  }
}
