/*
 * Wires DynamicDetailActivity's six view fields to views found by id in the source: sender avatar,
 * sender name, send time, content text, image grid and comment list. Each view is cast to its
 * field type. unbind sets all six back to null, so the activity no longer holds them.
 */
package com.selberix.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selberix.hwzx.R;
import com.selberix.view.NoScrollGridView;
import com.selberix.view.NoScrollListView;

import de.hdodenhof.circleimageview.CircleImageView;

public class DynamicDetailActivity$$ViewBinder<T extends com.selberix.activity.DynamicDetailActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a layout missing one of these ids makes bind fail with the quoted
    // field name instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.sender_img, "field 'senderImg'");
    target.senderImg = finder.castView(view, R.id.sender_img, "field 'senderImg'");
    view = finder.findRequiredView(source, R.id.sender, "field 'sender'");
    target.sender = finder.castView(view, R.id.sender, "field 'sender'");
    view = finder.findRequiredView(source, R.id.send_time, "field 'sendTime'");
    target.sendTime = finder.castView(view, R.id.send_time, "field 'sendTime'");
    view = finder.findRequiredView(source, R.id.dynamic_content, "field 'dynamicContent'");
    target.dynamicContent = finder.castView(view, R.id.dynamic_content, "field 'dynamicContent'");
    view = finder.findRequiredView(source, R.id.image_gridview, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.image_gridview, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields in unbind drops the activity's references to its views once the binding
    // is released.
    target.senderImg = null;
    target.sender = null;
    target.sendTime = null;
    target.dynamicContent = null;
    target.gridView = null;
    target.listView = null;
  }
}
