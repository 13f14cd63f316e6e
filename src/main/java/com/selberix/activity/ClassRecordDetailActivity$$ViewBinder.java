/*
 * Connects a ClassRecordDetailActivity to its inflated layout. bind finds each view by resource id
 * in source, casts it to the type of the matching field and stores it there. For the clickable
 * views it also installs a debounced click listener that calls the matching activity method.
 * unbind sets the same fields back to null so the activity no longer holds the views. bind must
 * run after the layout is set, because every lookup is required and fails when an id is absent, so
 * the activity calls ButterKnife.bind(this) right after setContentView.
 */
package com.selberix.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selberix.hwzx.R;

/**
 * The binder writes the target's fields directly, so those fields in the activity must stay
 * non-private; the type parameter T lets the same binder also serve subclasses of the activity.
 */
public class ClassRecordDetailActivity$$ViewBinder<T extends com.selberix.activity.ClassRecordDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder decides how views are searched and source is what gets searched, here the activity
   * itself. The quoted descriptions are used only in the error ButterKnife throws when a required
   * view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    // The resource id is spelled toorbar_back while the field is toolbarBack; the id must stay as
    // it is written in the layout, or this lookup fails.
    view = finder.findRequiredView(source, R.id.toorbar_back, "field 'toolbarBack' and method 'back'");
    target.toolbarBack = finder.castView(view, R.id.toorbar_back, "field 'toolbarBack'");
    // The listener is attached to view, which is still the back button at this point; each
    // listener block must directly follow its own lookup, because view is reassigned for the next
    // id.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        // DebouncingOnClickListener drops a second tap that arrives in quick succession, so a fast
        // double tap does not call the target method twice.
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // headComment and headRecord are the two tab headers; their clicks run comment and record,
    // which switch the visible list.
    view = finder.findRequiredView(source, R.id.head_comment, "field 'headComment' and method 'comment'");
    target.headComment = finder.castView(view, R.id.head_comment, "field 'headComment'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.comment();
        }
      });
    view = finder.findRequiredView(source, R.id.head_record, "field 'headRecord' and method 'record'");
    target.headRecord = finder.castView(view, R.id.head_record, "field 'headRecord'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.record();
        }
      });
    view = finder.findRequiredView(source, R.id.cursor_image, "field 'cursorImage'");
    target.cursorImage = finder.castView(view, R.id.cursor_image, "field 'cursorImage'");
    view = finder.findRequiredView(source, R.id.comment_listView, "field 'commentListView'");
    target.commentListView = finder.castView(view, R.id.comment_listView, "field 'commentListView'");
    view = finder.findRequiredView(source, R.id.note_listView, "field 'noteListView'");
    target.noteListView = finder.castView(view, R.id.note_listView, "field 'noteListView'");
    view = finder.findRequiredView(source, R.id.record_content, "field 'recordContent'");
    target.recordContent = finder.castView(view, R.id.record_content, "field 'recordContent'");
    view = finder.findRequiredView(source, R.id.add_oprate, "field 'addOprate'");
    target.addOprate = finder.castView(view, R.id.add_oprate, "field 'addOprate'");
    view = finder.findRequiredView(source, R.id.add_note, "field 'addNote'");
    target.addNote = finder.castView(view, R.id.add_note, "field 'addNote'");
    view = finder.findRequiredView(source, R.id.add_comment, "field 'addComment'");
    target.addComment = finder.castView(view, R.id.add_comment, "field 'addComment'");
    view = finder.findRequiredView(source, R.id.id_menu, "field 'idMenu'");
    target.idMenu = finder.castView(view, R.id.id_menu, "field 'idMenu'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    // sureBtn and quit sit in the note and comment input panel; their clicks run sure and quit,
    // and both of those hide the panel.
    view = finder.findRequiredView(source, R.id.sureBtn, "field 'sureBtn' and method 'sure'");
    target.sureBtn = finder.castView(view, R.id.sureBtn, "field 'sureBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.sure();
        }
      });
    view = finder.findRequiredView(source, R.id.quit, "field 'quit' and method 'quit'");
    target.quit = finder.castView(view, R.id.quit, "field 'quit'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.quit();
        }
      });
    view = finder.findRequiredView(source, R.id.operate_layout, "field 'operateLayout'");
    target.operateLayout = finder.castView(view, R.id.operate_layout, "field 'operateLayout'");
    view = finder.findRequiredView(source, R.id.parent_layout, "field 'parentLayout'");
    target.parentLayout = finder.castView(view, R.id.parent_layout, "field 'parentLayout'");
    // The view that runs playPauseVideo is also stored in playPauseBtn, which the player listener
    // updates.
    view = finder.findRequiredView(source, R.id.play_pause_btn, "field 'playPauseBtn' and method 'playPauseVideo'");
    target.playPauseBtn = finder.castView(view, R.id.play_pause_btn, "field 'playPauseBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.playPauseVideo();
        }
      });
    view = finder.findRequiredView(source, R.id.seekbar, "field 'seekbar'");
    target.seekbar = finder.castView(view, R.id.seekbar, "field 'seekbar'");
    // The click on fullScreenBtn only requests a new orientation; the layout change itself happens
    // later in the activity's onConfigurationChanged.
    view = finder.findRequiredView(source, R.id.full_screen_btn, "field 'fullScreenBtn' and method 'fullScreen'");
    target.fullScreenBtn = finder.castView(view, R.id.full_screen_btn, "field 'fullScreenBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.fullScreen();
        }
      });
    view = finder.findRequiredView(source, R.id.operate_video_layout, "field 'operateVideoLayout'");
    target.operateVideoLayout = finder.castView(view, R.id.operate_video_layout, "field 'operateVideoLayout'");
    // The id progress is bound to the field loadprogress; the load-more footer has its own
    // progress view, which setListView finds separately and not through this binder.
    view = finder.findRequiredView(source, R.id.progress, "field 'loadprogress'");
    target.loadprogress = finder.castView(view, R.id.progress, "field 'loadprogress'");
    view = finder.findRequiredView(source, R.id.video_time, "field 'videoTime'");
    target.videoTime = finder.castView(view, R.id.video_time, "field 'videoTime'");
    view = finder.findRequiredView(source, R.id.video_layout, "field 'videoLayout'");
    target.videoLayout = finder.castView(view, R.id.video_layout, "field 'videoLayout'");
    view = finder.findRequiredView(source, R.id.nodata_img, "field 'nodataImg'");
    target.nodataImg = finder.castView(view, R.id.nodata_img, "field 'nodataImg'");
    view = finder.findRequiredView(source, R.id.nodata_text, "field 'nodataText'");
    target.nodataText = finder.castView(view, R.id.nodata_text, "field 'nodataText'");
    // The id videoView maps to the field playSurfaceView, which is a Vitamio VideoView.
    view = finder.findRequiredView(source, R.id.videoView, "field 'playSurfaceView'");
    target.playSurfaceView = finder.castView(view, R.id.videoView, "field 'playSurfaceView'");
  }

  /**
   * Clears every field that bind set, in the same order, so the activity no longer references the
   * views; the listeners attached in bind are not removed.
   */
  @Override public void unbind(T target) {
    target.toolbarTitle = null;
    target.toolbarBack = null;
    target.toolbar = null;
    target.headComment = null;
    target.headRecord = null;
    target.cursorImage = null;
    target.commentListView = null;
    target.noteListView = null;
    target.recordContent = null;
    target.addOprate = null;
    target.addNote = null;
    target.addComment = null;
    target.idMenu = null;
    target.title = null;
    target.content = null;
    target.sureBtn = null;
    target.quit = null;
    target.operateLayout = null;
    target.parentLayout = null;
    target.playPauseBtn = null;
    target.seekbar = null;
    target.fullScreenBtn = null;
    target.operateVideoLayout = null;
    target.loadprogress = null;
    target.videoTime = null;
    target.videoLayout = null;
    target.nodataImg = null;
    target.nodataText = null;
    target.playSurfaceView = null;
  }
}
