/*
 * Wires the share detail layout to its activity. bind looks up nineteen views by resource id in
 * the given source, casts each to its field's type and stores it on the target. It also attaches
 * click handlers that forward four of those views to the activity's like, comment, cancel and
 * sendComment methods. unbind sets the same nineteen fields back to null. bind must run after the
 * layout is inflated, because every lookup is required. The generic bound lets this binder serve
 * any subclass of the activity.
 */
package com.selberix.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selberix.hwzx.R;
import com.selberix.view.NoScrollGridView;
import com.selberix.view.NoScrollListView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements ButterKnife's ViewBinder contract, so ButterKnife.bind on a LearnShareDetailActivity
 * resolves this class by name and calls bind, and later unbind.
 */
public class LearnShareDetailActivity$$ViewBinder<T extends LearnShareDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view is reused for every lookup. For each clickable view the listener is attached to
   * that local right after the field is set, before the next lookup reassigns it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is not in the source, so a
    // layout missing any of these ids stops binding at that lookup. castView then converts the
    // view to the field's declared type.
    view = finder.findRequiredView(source, R.id.sharer_img, "field 'sharerImg'");
    target.sharerImg = finder.castView(view, R.id.sharer_img, "field 'sharerImg'");
    view = finder.findRequiredView(source, R.id.sharer, "field 'sharer'");
    target.sharer = finder.castView(view, R.id.sharer, "field 'sharer'");
    view = finder.findRequiredView(source, R.id.share_time, "field 'shareTime'");
    target.shareTime = finder.castView(view, R.id.share_time, "field 'shareTime'");
    view = finder.findRequiredView(source, R.id.share_content, "field 'shareContent'");
    target.shareContent = finder.castView(view, R.id.share_content, "field 'shareContent'");
    view = finder.findRequiredView(source, R.id.image_gridview, "field 'imageGridView'");
    target.imageGridView = finder.castView(view, R.id.image_gridview, "field 'imageGridView'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.like_img, "field 'likeImg'");
    target.likeImg = finder.castView(view, R.id.like_img, "field 'likeImg'");
    view = finder.findRequiredView(source, R.id.like_num, "field 'likeNum'");
    target.likeNum = finder.castView(view, R.id.like_num, "field 'likeNum'");
    view = finder.findRequiredView(source, R.id.like_layout, "field 'likeLayout' and method 'like'");
    target.likeLayout = finder.castView(view, R.id.like_layout, "field 'likeLayout'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // dispatched on the main thread. A quick double tap therefore sends one like request, not two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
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
        @Override public void doClick(
          View p0
        ) {
          target.comment();
        }
      });
    view = finder.findRequiredView(source, R.id.operate_layout, "field 'operateLayout'");
    target.operateLayout = finder.castView(view, R.id.operate_layout, "field 'operateLayout'");
    // The cancel id names both the field and the click target. Its listener calls the activity's
    // cancel method, which swaps the input row back for the like and comment row.
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'cancel'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.cancel();
        }
      });
    view = finder.findRequiredView(source, R.id.send, "field 'send' and method 'sendComment'");
    target.send = finder.castView(view, R.id.send, "field 'send'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.sendComment();
        }
      });
    view = finder.findRequiredView(source, R.id.comment_edit, "field 'commentEdit'");
    target.commentEdit = finder.castView(view, R.id.comment_edit, "field 'commentEdit'");
    view = finder.findRequiredView(source, R.id.edit_comment_layout, "field 'editCommentLayout'");
    target.editCommentLayout = finder.castView(view, R.id.edit_comment_layout, "field 'editCommentLayout'");
    view = finder.findRequiredView(source, R.id.file_gridview, "field 'fileGridview'");
    target.fileGridview = finder.castView(view, R.id.file_gridview, "field 'fileGridview'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
  }

  /**
   * Clears only the references held by the activity. The click listeners set in bind stay attached
   * to their views.
   */
  @Override public void unbind(T target) {
    target.sharerImg = null;
    target.sharer = null;
    target.shareTime = null;
    target.shareContent = null;
    target.imageGridView = null;
    target.listview = null;
    target.likeImg = null;
    target.likeNum = null;
    target.likeLayout = null;
    target.commentImg = null;
    target.commentNum = null;
    target.commentLayout = null;
    target.operateLayout = null;
    target.cancel = null;
    target.send = null;
    target.commentEdit = null;
    target.editCommentLayout = null;
    target.fileGridview = null;
    target.scrollView = null;
  }
}
