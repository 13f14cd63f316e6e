/*
 * Connects the approval screen's views to its fields and routes taps on three of them to the
 * activity's selectOperate, reject and agree methods. bind looks up each view by id, casts it to
 * the field's type and stores it, then attaches a click listener where a handler exists; unbind
 * clears the same five fields.
 */
package com.selberix.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selberix.hwzx.R;

public class ApprovalActivity$$ViewBinder<T extends com.selberix.activity.ApprovalActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Butter Knife raises an error when a required view is absent from the layout; the quoted
        // text names the field, and the method where there is one, in that error.
        view = finder.findRequiredView(source, R.id.treat_suggestion_edit, "field 'treatSuggestionEdit'");
        target.treatSuggestionEdit = finder.castView(view, R.id.treat_suggestion_edit, "field 'treatSuggestionEdit'");

        view = finder.findRequiredView(source, R.id.operater_name, "field 'operaterName'");
        target.operaterName = finder.castView(view, R.id.operater_name, "field 'operaterName'");

        view = finder.findRequiredView(source, R.id.select_operate_layout, "field 'selectOperateLayout' and method 'selectOperate'");
        target.selectOperateLayout = finder.castView(view, R.id.select_operate_layout, "field 'selectOperateLayout'");
        // Butter Knife's debouncing listener drops a click that arrives before an earlier click
        // has been handled, so a quick double tap calls selectOperate only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectOperate();
            }
        });

        view = finder.findRequiredView(source, R.id.rejectBtn, "field 'rejectBtn' and method 'reject'");
        target.rejectBtn = finder.castView(view, R.id.rejectBtn, "field 'rejectBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reject();
            }
        });

        view = finder.findRequiredView(source, R.id.agreeBtn, "field 'agreeBtn' and method 'agree'");
        target.agreeBtn = finder.castView(view, R.id.agreeBtn, "field 'agreeBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.agree();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the listeners set in bind stay attached to the
        // views.
        target.treatSuggestionEdit = null;
        target.operaterName = null;
        target.selectOperateLayout = null;
        target.rejectBtn = null;
        target.agreeBtn = null;

    }
}
