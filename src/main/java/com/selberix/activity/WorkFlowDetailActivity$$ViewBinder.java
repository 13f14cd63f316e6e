/*
 * Looks up the detail list, the handling-record list and the approval button in the given source
 * and stores them on a WorkFlowDetailActivity. Clicks on the button are routed to its approval
 * method, and unbind clears the three fields again.
 */
package com.selberix.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selberix.hwzx.R;
import com.selberix.view.NoScrollListView;

public class WorkFlowDetailActivity$$ViewBinder<T extends WorkFlowDetailActivity> implements ButterKnife.ViewBinder<T> {

  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.detailListview, "field 'detailListview'");
    target.detailListview = finder.castView(view, R.id.detailListview, "field 'detailListview'");
    view = finder.findRequiredView(source, R.id.dealListview, "field 'dealListview'");
    target.dealListview = finder.castView(view, R.id.dealListview, "field 'dealListview'");
    view = finder.findRequiredView(source, R.id.approvalBtn, "field 'approvalBtn' and method 'approval'");
    target.approvalBtn = finder.castView(view, R.id.approvalBtn, "field 'approvalBtn'");
    // The debouncing listener drops rapid repeat taps, so one tap starts the approval screen once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.approval();
        }
      });
  }

  public void unbind(T target) {
    target.detailListview = null;
    target.dealListview = null;
    target.approvalBtn = null;
  }
}
