/*
 * Binds the mail compose screen's layout to its activity. Each required view is looked up by id,
 * cast to its field's type and stored on the target. Three buttons get debounced click listeners
 * that call the target's single-recipient, group-recipient and attachment methods. unbind clears
 * the same eleven fields.
 */
package com.selberix.activity;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selberix.hwzx.R;
import com.selberix.view.NoScrollGridView;

/**
 * Generic over T, so any subclass of the activity is bound with the same field assignments.
 */
public class SendCampusEmailActivity$$ViewBinder<T extends SendCampusEmailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when source has no view with the id, so a layout lacking any of the
   * eleven views fails here instead of leaving a null field; the description string is what that
   * error reports.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.receiverText, "field 'receiverText'");
    target.receiverText = finder.castView(view, R.id.receiverText, "field 'receiverText'");
    // One lookup serves both the field and the click handler, which is why this description names
    // the field and the method.
    view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn' and method 'addSingleRecipients'");
    target.addBtn = finder.castView(view, R.id.add_btn, "field 'addBtn'");
    // DebouncingOnClickListener ignores a click arriving before the previous one has finished
    // dispatching, so a double tap opens the picker once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.addSingleRecipients();
        }
      });
    view = finder.findRequiredView(source, R.id.email_theme, "field 'emailTheme'");
    target.emailTheme = finder.castView(view, R.id.email_theme, "field 'emailTheme'");
    view = finder.findRequiredView(source, R.id.email_content, "field 'emailContent'");
    target.emailContent = finder.castView(view, R.id.email_content, "field 'emailContent'");
    view = finder.findRequiredView(source, R.id.addfileBtn, "field 'addfileBtn' and method 'addFile'");
    target.addfileBtn = finder.castView(view, R.id.addfileBtn, "field 'addfileBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.addFile();
        }
      });
    view = finder.findRequiredView(source, R.id.grid_file, "field 'gridFile'");
    target.gridFile = finder.castView(view, R.id.grid_file, "field 'gridFile'");
    view = finder.findRequiredView(source, R.id.add_file_layout, "field 'addFileLayout'");
    target.addFileLayout = finder.castView(view, R.id.add_file_layout, "field 'addFileLayout'");
    view = finder.findRequiredView(source, R.id.textInputLayout, "field 'textInputLayout'");
    target.textInputLayout = finder.castView(view, R.id.textInputLayout, "field 'textInputLayout'");
    view = finder.findRequiredView(source, R.id.groupText, "field 'groupText'");
    target.groupText = finder.castView(view, R.id.groupText, "field 'groupText'");
    view = finder.findRequiredView(source, R.id.group_add_btn, "field 'groupAddBtn' and method 'addMultiRecipients'");
    target.groupAddBtn = finder.castView(view, R.id.group_add_btn, "field 'groupAddBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.addMultiRecipients();
        }
      });
    view = finder.findRequiredView(source, R.id.group_layout, "field 'groupLayout'");
    target.groupLayout = finder.castView(view, R.id.group_layout, "field 'groupLayout'");
  }

  /**
   * Only the view fields are cleared; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.receiverText = null;
    target.addBtn = null;
    target.emailTheme = null;
    target.emailContent = null;
    target.addfileBtn = null;
    target.gridFile = null;
    target.addFileLayout = null;
    target.textInputLayout = null;
    target.groupText = null;
    target.groupAddBtn = null;
    target.groupLayout = null;
  }
}
