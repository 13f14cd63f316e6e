/*
 * Copies the two ranking list views from the inflated layout into RankingActivity's fields on bind
 * and sets both back to null on unbind.
 */
package com.selberix.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selberix.hwzx.R;
import com.selberix.view.NoScrollListView;

public class RankingActivity$$ViewBinder<T extends RankingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout has no view with this id, and castView fails when the
    // view is not a NoScrollListView, so both rankings must exist in the layout.
    view = finder.findRequiredView(source, R.id.share_ranking_listview, "field 'shareRankingListview'");
    target.shareRankingListview = finder.castView(view, R.id.share_ranking_listview, "field 'shareRankingListview'");
    view = finder.findRequiredView(source, R.id.credit_ranking_listview, "field 'creditRankingListview'");
    target.creditRankingListview = finder.castView(view, R.id.credit_ranking_listview, "field 'creditRankingListview'");
  }

  @Override public void unbind(T target) {
    target.shareRankingListview = null;
    target.creditRankingListview = null;
  }
}
