/*
 * Implements ButterKnife's ViewBinder contract for the notice screen. bind looks up each id in
 * source through the Finder, casts it to the declared field type, assigns it on target, and
 * attaches a debounced listener where the view also drives a method. unbind reverses this by
 * nulling the same fields, so the activity drops its view references.
 */
package com.selberix.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selberix.hwzx.R;

/**
 * ButterKnife binder for SendNoticeActivity. It sets nine view fields and wires clicks on add_btn,
 * addfileBtn and deleteBtn to addRecipients, addFile and deleteFile.
 */
public class SendNoticeActivity$$ViewBinder<T extends com.selberix.activity.SendNoticeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout missing any of these ids fails at bind
   * time. The description string names the field and, where present, the method.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.receiverText, "field 'receiverText'");
    target.receiverText = finder.castView(view, R.id.receiverText, "field 'receiverText'");
    view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn' and method 'addRecipients'");
    target.addBtn = finder.castView(view, R.id.add_btn, "field 'addBtn'");
    // DebouncingOnClickListener is ButterKnife's click wrapper that suppresses rapid repeat
    // clicks, so a quick double tap dispatches a single call to the target method.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.addRecipients();
        }
      });
    view = finder.findRequiredView(source, R.id.notice_title, "field 'noticeTitle'");
    target.noticeTitle = finder.castView(view, R.id.notice_title, "field 'noticeTitle'");
    view = finder.findRequiredView(source, R.id.notice_content, "field 'noticeContent'");
    target.noticeContent = finder.castView(view, R.id.notice_content, "field 'noticeContent'");
    view = finder.findRequiredView(source, R.id.addfileBtn, "field 'addfileBtn' and method 'addFile'");
    target.addfileBtn = finder.castView(view, R.id.addfileBtn, "field 'addfileBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.addFile();
        }
      });
    view = finder.findRequiredView(source, R.id.file_name, "field 'fileName'");
    target.fileName = finder.castView(view, R.id.file_name, "field 'fileName'");
    view = finder.findRequiredView(source, R.id.deleteBtn, "field 'deleteBtn' and method 'deleteFile'");
    target.deleteBtn = finder.castView(view, R.id.deleteBtn, "field 'deleteBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.deleteFile();
        }
      });
    // fileLayout and textInputLayout have no click handler. The activity toggles fileLayout's
    // visibility and passes textInputLayout to its title length watcher.
    view = finder.findRequiredView(source, R.id.file_layout, "field 'fileLayout'");
    target.fileLayout = finder.castView(view, R.id.file_layout, "field 'fileLayout'");
    view = finder.findRequiredView(source, R.id.textInputLayout, "field 'textInputLayout'");
    target.textInputLayout = finder.castView(view, R.id.textInputLayout, "field 'textInputLayout'");
  }

  /**
   * Must null exactly the fields that bind sets, so any binding added above needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target.receiverText = null;
    target.addBtn = null;
    target.noticeTitle = null;
    target.noticeContent = null;
    target.addfileBtn = null;
    target.fileName = null;
    target.deleteBtn = null;
    target.fileLayout = null;
    target.textInputLayout = null;
  }
}
