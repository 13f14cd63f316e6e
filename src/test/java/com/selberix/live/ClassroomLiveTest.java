/*
 * Exercises the classroom live screens under Robolectric. It covers the live course list with its
 * status colours, the course detail that plays a stream and records a visit, the detail's paged
 * comments and its notes, and the personal class-record list. Screens are reached by clicking rows
 * and then building the started activity through follow, and server effects are checked in
 * server.table. Lists are read through rowsShown and rows, which count only the data rows between
 * header and footer views.
 */
package com.selberix.live;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selberix.AppTestBase;
import com.selberix.activity.ClassBoradcastActivity;
import com.selberix.activity.ClassRecordActivity;
import com.selberix.activity.ClassRecordDetailActivity;
import com.selberix.activity.HwPersonActivity;
import com.selberix.activity.MainActivity;
import com.selberix.hwzx.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Classroom live: the live list and watching (J9), comments (J10), notes (J11), my class records (J12). */
public class ClassroomLiveTest extends AppTestBase {

    @Test
    public void liveListShowsEachCourseStatusAndOpeningALiveCoursePlaysItAndRecordsTheVisit() throws Exception {
        login("zhangwei", "123456");
        MainActivity main = launch(MainActivity.class);
        GridView grid = (GridView) main.findViewById(R.id.function_gridview);
        // Grid items 1 and 2 both start the live list: the first is checked only through its
        // intent, and the second is built.
        grid.performItemClick(null, 1, 1);
        assertEquals(ClassBoradcastActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        grid.performItemClick(null, 2, 2);
        ClassBoradcastActivity live = follow(main, ClassBoradcastActivity.class);
        final ListView list = (ListView) live.findViewById(R.id.listview);
        idleUntil(rowsShown(list, 4));
        assertEquals(Arrays.asList("高一语文·荷塘月色 已结束", "高二数学·导数 进行中", "高一英语·阅读 未开始",
                "高一物理·力的合成 未开始"), rows(list, R.id.title, R.id.status));
        // Expected status colour for each row in order: grey for the ended course, green for the
        // live one, orange for the two not yet started.
        int[] colours = {R.color.gray, R.color.green, R.color.material_oriange_500, R.color.material_oriange_500};
        for (int i = 0; i < colours.length; i++) {
            TextView status = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.status);
            assertEquals(live.getResources().getColor(colours[i]), status.getCurrentTextColor());
        }

        // A live course plays its stream; the visit is recorded on the server.
        ClassRecordDetailActivity detail = open(live, list, 1);
        // The player's path, read by reflection, must equal the url of the live course, the second
        // in the server table and row 1 in the list.
        assertEquals(server.table("courses").get(1).get("url").getAsString(), videoPath(detail));
        // userCourses already holds one row, so a count of two means opening the course recorded a
        // visit. The new row pairs the user id with the course id.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.table("userCourses").size() == 2;
            }
        });
        JsonObject visit = server.table("userCourses").get(1);
        assertEquals("1001", visit.get("uid").getAsString());
        assertEquals("802", visit.get("cid").getAsString());

        // The stream plays at once; pausing before its first buffer is full works (S29), and the
        // player plays again when the buffer is full.
        View playPause = detail.findViewById(R.id.play_pause_btn);
        assertTrue(playing(detail));
        playPause.performClick();
        assertFalse(playing(detail));
        // Two seconds of looper time let the first buffer fill. The player then plays again and
        // the progress view is hidden.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(playing(detail));
        assertEquals(View.GONE, detail.findViewById(R.id.progress).getVisibility());
        playPause.performClick();
        assertFalse(playing(detail));

        // The play time counts while the stream plays, and stops once the screen is gone.
        ActivityController<ClassRecordDetailActivity> watching =
                Robolectric.buildActivity(ClassRecordDetailActivity.class, detail.getIntent()).setup();
        final TextView time = (TextView) watching.get().findViewById(R.id.video_time);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return time.getText().toString().startsWith("00:00:");
            }
        });
        watching.pause().stop().destroy();
        String shown = time.getText().toString();
        // After destroy, letting pending work run must leave the time text as it was, so nothing
        // updates the clock any more.
        settle();
        assertEquals(shown, time.getText().toString());

        // Ended and not-started courses show their message instead of a player.
        assertTrue(visibleTexts(open(live, list, 0)).contains("直播已结束！"));
        assertTrue(visibleTexts(open(live, list, 2)).contains("直播暂未开始！"));
    }

    @Test
    public void commentsArePagedAndAPostedCommentIsListed() {
        login("zhangwei", "123456");
        // Ten older comments are added for course 801 before it is opened. With the comment
        // already there that makes eleven, so the first page shows ten and the next page one more.
        // For i = 3 the time is 08:03:00.
        for (int i = 0; i < 10; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("cid", "801");
            c.addProperty("uid", "1003");
            c.addProperty("username", "王芳");
            c.addProperty("content", "旧评论" + i);
            c.addProperty("datetime", "2025-03-01 08:0" + i + ":00");
            server.state().getAsJsonArray("courseComments").add(c);
        }
        final ClassRecordDetailActivity detail = openCourse(0);
        final ListView comments = (ListView) detail.findViewById(R.id.comment_listView);
        idleUntil(rowsShown(comments, 10));
        // The top row is the comment already on the server, not one of the added ones.
        assertEquals("朗读部分很有感染力。", rows(comments, R.id.comment_content).get(0));

        // The next page is asked for when the list stops at its end; then there is no more.
        scrollToEnd(detail, comments);
        idleUntil(rowsShown(comments, 11));
        scrollToEnd(detail, comments);
        // Position 11 lies past the eleven data rows, so getView there gives the footer with its
        // load text.
        final View footer = comments.getAdapter().getView(11, null, comments);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return footer.getVisibility() == View.VISIBLE
                        && "暂无更多数据...".equals(((TextView) footer.findViewById(R.id.loadText)).getText().toString());
            }
        });

        detail.findViewById(R.id.add_oprate).performClick();
        // The add menu opens the comment panel; confirming it with empty content only shows a
        // prompt.
        detail.findViewById(R.id.add_comment).performClick();
        assertEquals("评论", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        detail.findViewById(R.id.sureBtn).performClick();
        idleUntil(toastShown("请输入内容..."));

        detail.findViewById(R.id.add_oprate).performClick();
        detail.findViewById(R.id.add_comment).performClick();
        ((EditText) detail.findViewById(R.id.content)).setText("板书很清晰");
        detail.findViewById(R.id.sureBtn).performClick();
        idleUntil(toastShown("添加评论成功！"));
        // The posted comment joins the top of the list, making twelve data rows, with the
        // logged-in user as commenter.
        idleUntil(rowsShown(comments, 12));
        assertEquals("板书很清晰", rows(comments, R.id.comment_content).get(0));
        assertEquals("张伟", rows(comments, R.id.commnenter).get(0));
    }

    @Test
    public void aNoteIsAddedEditedAndThePressedNoteDeleted() {
        login("zhangwei", "123456");
        final ClassRecordDetailActivity detail = openCourse(2);
        final ListView notes = (ListView) detail.findViewById(R.id.note_listView);
        // The third course has no notes for this user, so showing the notes tab finds none and
        // prompts that there is no data.
        detail.findViewById(R.id.head_record).performClick();
        idleUntil(toastShown("暂无数据！"));
        assertEquals(0, notes.getAdapter().getCount());

        writeNote(detail, "");
        idleUntil(toastShown("请输入内容..."));
        writeNote(detail, "求导法则要多练");
        idleUntil(toastShown("添加/修改笔记成功！"));
        idleUntil(rowsShown(notes, 1));
        assertEquals(Arrays.asList("求导法则要多练"), rows(notes, R.id.note_content));

        // The note panel opens with the last note; saving edits it in place.
        detail.findViewById(R.id.add_oprate).performClick();
        detail.findViewById(R.id.add_note).performClick();
        // Reopening the note panel fills the editor with the current note.
        EditText content = (EditText) detail.findViewById(R.id.content);
        assertEquals("求导法则要多练", content.getText().toString());
        content.setText("求导法则要多练，注意链式法则");
        detail.findViewById(R.id.sureBtn).performClick();
        idleUntil(toastShown("添加/修改笔记成功！"));
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(notes, R.id.note_content).equals(Arrays.asList("求导法则要多练，注意链式法则"));
            }
        });
        List<JsonObject> held = server.table("notes");
        // Two notes are held after the edit. The second one's time is reused below for the note
        // written elsewhere.
        assertEquals(2, held.size());

        // A newer note written elsewhere joins the list when the tab is shown again; a long press on
        // the first row deletes that note, on the server too (S13).
        JsonObject other = new JsonObject();
        other.addProperty("id", "9001");
        other.addProperty("uid", "1001");
        other.addProperty("cid", "803");
        other.addProperty("content", "课后看回放");
        other.addProperty("time", held.get(1).get("time").getAsString());
        server.state().getAsJsonArray("notes").add(other);
        detail.findViewById(R.id.head_comment).performClick();
        shadowOf(getMainLooper()).idle();
        detail.findViewById(R.id.head_record).performClick();
        idleUntil(rowsShown(notes, 2));
        assertEquals(Arrays.asList("求导法则要多练，注意链式法则", "课后看回放"), rows(notes, R.id.note_content));
        // The long-press listener is called directly for row 0, and the dialog's positive button
        // confirms. Afterwards the server keeps only the ids of the other note and the one added
        // here.
        notes.getOnItemLongClickListener().onItemLongClick(notes, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(toastShown("删除成功"));
        assertEquals(Arrays.asList("课后看回放"), rows(notes, R.id.note_content));
        List<String> ids = new ArrayList<>();
        for (JsonObject n : server.table("notes")) {
            ids.add(n.get("id").getAsString());
        }
        assertEquals(Arrays.asList("821", "9001"), ids);
    }

    @Test
    public void myClassRecordsListTheCoursesThisUserOpened() {
        login("lina", "lina2024");
        // Opening a course records the visit for this user, and the class-record list then shows
        // that course.
        openCourse(2);
        HwPersonActivity person = launch(HwPersonActivity.class);
        ListView me = (ListView) person.findViewById(R.id.me_list);
        // Row 1 of the personal centre opens the class records.
        me.performItemClick(null, 1, 1);
        ClassRecordActivity records = follow(person, ClassRecordActivity.class);
        ListView list = (ListView) records.findViewById(R.id.listView);
        idleUntil(rowsShown(list, 1));
        assertEquals(Arrays.asList("高一英语·阅读 2025-03-14 10:00"), rows(list, R.id.videoTitle, R.id.publishTime));
        list.performItemClick(null, 0, 0);
        ClassRecordDetailActivity detail = follow(records, ClassRecordDetailActivity.class);
        assertTrue(visibleTexts(detail).contains("直播暂未开始！"));
    }

    // ------------------------------------------------------------------ helpers

    private static void writeNote(ClassRecordDetailActivity detail, String text) {
        // Opens the add menu, picks the note panel, types the text and confirms; the caller checks
        // the toast that follows.
        detail.findViewById(R.id.add_oprate).performClick();
        detail.findViewById(R.id.add_note).performClick();
        ((EditText) detail.findViewById(R.id.content)).setText(text);
        detail.findViewById(R.id.sureBtn).performClick();
    }

    /** Opens the live list and the course at the given row. */
    private ClassRecordDetailActivity openCourse(int row) {
        ClassBoradcastActivity live = launch(ClassBoradcastActivity.class);
        ListView list = (ListView) live.findViewById(R.id.listview);
        // All four courses must be listed before clicking, so the row position points at the
        // intended course.
        idleUntil(rowsShown(list, 4));
        return open(live, list, row);
    }

    private static ClassRecordDetailActivity open(Activity from, ListView list, int row) {
        // Clicks the row and builds the detail screen it starts.
        list.performItemClick(null, row, row);
        return follow(from, ClassRecordDetailActivity.class);
    }


    /**
     * Condition for idleUntil that is true once the adapter is set and holds exactly count data
     * rows, not merely at least count.
     */
    private static Callable<Boolean> rowsShown(final ListView list, final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && dataRows(list) == count;
            }
        };
    }

    private static int dataRows(ListView list) {
        // Twelve adapter items with one footer and no header give eleven data rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Each data row's texts of the given views, joined by a space. */
    private static List<String> rows(ListView list, int... ids) {
        List<String> r = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Each row is inflated fresh. The texts of the given ids are joined with single spaces and
        // no leading space, and a missing id throws a NullPointerException.
        for (int i = 0; i < dataRows(list); i++) {
            View row = adapter.getView(i, null, list);
            StringBuilder sb = new StringBuilder();
            for (int id : ids) {
                sb.append(sb.length() == 0 ? "" : " ").append(((TextView) row.findViewById(id)).getText());
            }
            r.add(sb.toString());
        }
        return r;
    }

    /** Scrolls the list to its end and lets it come to rest, as a person would. */
    private static void scrollToEnd(AbsListView.OnScrollListener screen, ListView list) {
        // Pending work runs first so the list is laid out. The loop then scrolls by one pixel less
        // than the list's height, up to 100 times, stopping once the last item is visible.
        shadowOf(getMainLooper()).idle();
        for (int i = 0; i < 100 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() - 1);
        }
        // The idle state goes to the screen's own scroll listener; the tests pass the detail
        // activity itself as that listener.
        screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static boolean playing(Activity detail) {
        // Asks the Vitamio VideoView in the detail screen whether it is playing.
        return ((io.vov.vitamio.widget.VideoView) detail.findViewById(R.id.videoView)).isPlaying();
    }

    private static String videoPath(Activity detail) throws Exception {
        View video = detail.findViewById(R.id.videoView);
        // getDeclaredField looks only at fields declared on the view's runtime class itself, not
        // inherited ones. setAccessible opens the private path field for reading.
        Field path = video.getClass().getDeclaredField("path");
        path.setAccessible(true);
        return (String) path.get(video);
    }
}
