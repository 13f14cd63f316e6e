/*
 * Connects SendMessageActivity's four view fields to their layout views, and routes debounced
 * clicks on the add and template buttons to the activity's addRecipients and showMessageTemple
 * methods. unbind nulls the same four fields.
 */
package com.selberix.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selberix.hwzx.R;

public class SendMessageActivity$$ViewBinder<T extends com.selberix.activity.SendMessageActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView takes a description that names the field and, for clickable views, the
   * method, so a missing id reports which binding failed. The same view reference is then cast and
   * given the click listener.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.receiverText, "field 'receiverText'");
    target.receiverText = finder.castView(view, R.id.receiverText, "field 'receiverText'");
    view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn' and method 'addRecipients'");
    target.addBtn = finder.castView(view, R.id.add_btn, "field 'addBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.addRecipients();
        }
      });
    view = finder.findRequiredView(source, R.id.message_content, "field 'messageContent'");
    target.messageContent = finder.castView(view, R.id.message_content, "field 'messageContent'");
    view = finder.findRequiredView(source, R.id.templeBtn, "field 'templeBtn' and method 'showMessageTemple'");
    target.templeBtn = finder.castView(view, R.id.templeBtn, "field 'templeBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.showMessageTemple();
        }
      });
  }

  /**
   * Clears every field that bind set, so the activity holds no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.receiverText = null;
    target.addBtn = null;
    target.messageContent = null;
    target.templeBtn = null;
  }
}
