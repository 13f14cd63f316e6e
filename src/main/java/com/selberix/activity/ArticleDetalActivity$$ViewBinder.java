/*
 * Connects the article detail screen's layout to the activity. bind looks up each view by resource
 * id, casts it into the matching field of the target, and wires the like, comment, share, cancel,
 * send, per-platform share and share-cancel views to the target's click methods. unbind sets every
 * one of those fields back to null. bind must run after the layout is set, because each lookup is
 * required; the activity reaches it through ButterKnife.bind right after setContentView.
 */
package com.selberix.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selberix.hwzx.R;
import com.selberix.view.NoScrollListView;

/**
 * Typed on the activity so its package-private fields and methods can be assigned and called
 * directly, which only works from the same package.
 */
public class ArticleDetalActivity$$ViewBinder<T extends com.selberix.activity.ArticleDetalActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup fails with the quoted description when the id is missing from source, so
   * binding stops at that view. castView then converts the view to the field's declared type, for
   * example NoScrollListView for listview.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; it keeps the raw View so the click listener below can be set on it
    // rather than on the cast field.
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.like_img, "field 'likeImg'");
    target.likeImg = finder.castView(view, R.id.like_img, "field 'likeImg'");
    view = finder.findRequiredView(source, R.id.like_num, "field 'likeNum'");
    target.likeNum = finder.castView(view, R.id.like_num, "field 'likeNum'");
    // The description names both the field and the handler because this one view fills likeLayout
    // and also triggers like().
    view = finder.findRequiredView(source, R.id.like_layout, "field 'likeLayout' and method 'like'");
    target.likeLayout = finder.castView(view, R.id.like_layout, "field 'likeLayout'");
    // The debouncing listener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a fast double tap reaches like() once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.like();
        }
      });
    view = finder.findRequiredView(source, R.id.comment_img, "field 'commentImg'");
    target.commentImg = finder.castView(view, R.id.comment_img, "field 'commentImg'");
    view = finder.findRequiredView(source, R.id.comment_num, "field 'commentNum'");
    target.commentNum = finder.castView(view, R.id.comment_num, "field 'commentNum'");
    view = finder.findRequiredView(source, R.id.comment_layout, "field 'commentLayout' and method 'comment'");
    target.commentLayout = finder.castView(view, R.id.comment_layout, "field 'commentLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.comment();
        }
      });
    view = finder.findRequiredView(source, R.id.share_img, "field 'shareImg'");
    target.shareImg = finder.castView(view, R.id.share_img, "field 'shareImg'");
    view = finder.findRequiredView(source, R.id.share_num, "field 'shareNum'");
    target.shareNum = finder.castView(view, R.id.share_num, "field 'shareNum'");
    view = finder.findRequiredView(source, R.id.share_layout, "field 'shareLayout' and method 'share'");
    target.shareLayout = finder.castView(view, R.id.share_layout, "field 'shareLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.share();
        }
      });
    view = finder.findRequiredView(source, R.id.operate_layout, "field 'operateLayout'");
    target.operateLayout = finder.castView(view, R.id.operate_layout, "field 'operateLayout'");
    // cancel and send belong to the comment-entry panel; their handlers swap that panel with the
    // operate bar.
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'cancelComment'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.cancelComment();
        }
      });
    view = finder.findRequiredView(source, R.id.send, "field 'send' and method 'sendComment'");
    target.send = finder.castView(view, R.id.send, "field 'send'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.sendComment();
        }
      });
    view = finder.findRequiredView(source, R.id.comment_edit, "field 'commentEdit'");
    target.commentEdit = finder.castView(view, R.id.comment_edit, "field 'commentEdit'");
    view = finder.findRequiredView(source, R.id.edit_comment_layout, "field 'editCommentLayout'");
    target.editCommentLayout = finder.castView(view, R.id.edit_comment_layout, "field 'editCommentLayout'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    // Share-panel views: each platform icon calls its own target method, and shareCancel calls
    // cancelShare, which closes the panel.
    view = finder.findRequiredView(source, R.id.qq_share, "field 'qqShare' and method 'qqShare'");
    target.qqShare = finder.castView(view, R.id.qq_share, "field 'qqShare'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.qqShare();
        }
      });
    view = finder.findRequiredView(source, R.id.weixin_share, "field 'weixinShare' and method 'weixinShare'");
    target.weixinShare = finder.castView(view, R.id.weixin_share, "field 'weixinShare'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.weixinShare();
        }
      });
    view = finder.findRequiredView(source, R.id.weibo_share, "field 'weiboShare' and method 'weiboShare'");
    target.weiboShare = finder.castView(view, R.id.weibo_share, "field 'weiboShare'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.weiboShare();
        }
      });
    view = finder.findRequiredView(source, R.id.share_cancel, "field 'shareCancel' and method 'cancelShare'");
    target.shareCancel = finder.castView(view, R.id.share_cancel, "field 'shareCancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.cancelShare();
        }
      });
    view = finder.findRequiredView(source, R.id.share_all_layout, "field 'shareAllLayout'");
    target.shareAllLayout = finder.castView(view, R.id.share_all_layout, "field 'shareAllLayout'");
    // Bound without a handler; the activity only toggles its visibility from the WebView's load
    // results.
    view = finder.findRequiredView(source, R.id.column_layout, "field 'columnLayout'");
    target.columnLayout = finder.castView(view, R.id.column_layout, "field 'columnLayout'");
  }

  /**
   * Nulls the fields in the same order they were bound; the listeners set in bind stay on the
   * views and still reference target.
   */
  @Override public void unbind(T target) {
    target.webView = null;
    target.listview = null;
    target.likeImg = null;
    target.likeNum = null;
    target.likeLayout = null;
    target.commentImg = null;
    target.commentNum = null;
    target.commentLayout = null;
    target.shareImg = null;
    target.shareNum = null;
    target.shareLayout = null;
    target.operateLayout = null;
    target.cancel = null;
    target.send = null;
    target.commentEdit = null;
    target.editCommentLayout = null;
    target.root = null;
    target.scrollView = null;
    target.qqShare = null;
    target.weixinShare = null;
    target.weiboShare = null;
    target.shareCancel = null;
    target.shareAllLayout = null;
    target.columnLayout = null;
  }
}
