/*
 * Connects AddMemorandumActivity's annotated fields to the views of a layout and releases them
 * again. bind looks up each id in source through the Finder, casts the view to the field's type
 * and stores it on target. It also attaches a click handler to the deadline view that forwards to
 * the activity's deadTime. unbind is the counterpart and clears the same twelve fields, so bind
 * has to run before the views are used and unbind after they are done.
 */
package com.selberix.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selberix.hwzx.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class AddMemorandumActivity$$ViewBinder<T extends AddMemorandumActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView fails when an id is absent from source, so every bound id must exist in the
   * inflated layout; the quoted text names the field and method in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.todo_title, "field 'todoTitle'");
    target.todoTitle = finder.castView(view, R.id.todo_title, "field 'todoTitle'");
    view = finder.findRequiredView(source, R.id.todo_content, "field 'todoContent'");
    target.todoContent = finder.castView(view, R.id.todo_content, "field 'todoContent'");
    view = finder.findRequiredView(source, R.id.todo_url, "field 'todoUrl'");
    target.todoUrl = finder.castView(view, R.id.todo_url, "field 'todoUrl'");
    view = finder.findRequiredView(source, R.id.deadline, "field 'deadline' and method 'deadTime'");
    target.deadline = finder.castView(view, R.id.deadline, "field 'deadline'");
    // The debouncing listener drops further clicks until the first one has been dispatched, so a
    // fast double tap opens the date picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.deadTime();
      }
    });
    view = finder.findRequiredView(source, R.id.high, "field 'high'");
    target.high = finder.castView(view, R.id.high, "field 'high'");
    view = finder.findRequiredView(source, R.id.middle, "field 'middle'");
    target.middle = finder.castView(view, R.id.middle, "field 'middle'");
    view = finder.findRequiredView(source, R.id.low, "field 'low'");
    target.low = finder.castView(view, R.id.low, "field 'low'");
    view = finder.findRequiredView(source, R.id.unfinish, "field 'unfinish'");
    target.unfinish = finder.castView(view, R.id.unfinish, "field 'unfinish'");
    view = finder.findRequiredView(source, R.id.finish, "field 'finish'");
    target.finish = finder.castView(view, R.id.finish, "field 'finish'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    view = finder.findRequiredView(source, R.id.emergency, "field 'emergency'");
    target.emergency = finder.castView(view, R.id.emergency, "field 'emergency'");
    view = finder.findRequiredView(source, R.id.state, "field 'state'");
    target.state = finder.castView(view, R.id.state, "field 'state'");
  }

  /**
   * Setting the fields to null lets the views be collected while target lives on; the fields
   * cannot be used again until bind runs.
   */
  @Override public void unbind(T target) {
    target.todoTitle = null;
    target.todoContent = null;
    target.todoUrl = null;
    target.deadline = null;
    target.high = null;
    target.middle = null;
    target.low = null;
    target.unfinish = null;
    target.finish = null;
    target.cancel = null;
    target.emergency = null;
    target.state = null;
  }
}
