/*
 * Robolectric tests that drive the notice and campus SMS screens against a fake server whose JSON
 * state the tests edit directly through server.state() and server.table(). Each test signs a user
 * in, opens a screen from the personal centre list and moves on by taps, item clicks and
 * handed-back results. It then checks the rendered rows, toasts, dialogs and server tables.
 * Waiting is done by passing Callable conditions (rowCount, listed, groupCount and the base
 * class's own) to idleUntil, so assertions run only once the asynchronous loads have landed.
 * Sign-in, stored preferences and the server tables are shared state, and a test may switch users
 * partway through.
 */
package com.selberix.notice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selberix.AppTestBase;
import com.selberix.activity.CampusMessageActivity;
import com.selberix.activity.HwPersonActivity;
import com.selberix.activity.MessageTempleActivity;
import com.selberix.activity.NoticeActivity;
import com.selberix.activity.NoticeDetailActivity;
import com.selberix.activity.PickerFileActivity;
import com.selberix.activity.SelectRecipientsActivity;
import com.selberix.activity.SendMessageActivity;
import com.selberix.activity.SendNoticeActivity;
import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.model.SectionModel;
import com.selberix.utils.PreferencesUtils;
import com.selberix.zsbyw.Constant;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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

/** Notices and campus SMS, reached from the personal centre (J22, J23, J24, J25; slip S16). */
public class NoticeSmsTest extends AppTestBase {

    @Test
    public void noticesListNewestFirstAndADetailsAttachmentDownloadsAndOpens() throws Exception {
        signIn("zhangwei", "123456");
        final NoticeActivity notices = (NoticeActivity) openFromPersonalCentre("通知公告");
        final ListView list = (ListView) notices.findViewById(R.id.listView);
        // rowCount counts data rows only, so a header or the paging footer never satisfies or
        // spoils the wait.
        idleUntil(rowCount(list, 3));
        // The three seeded titles are expected newest first. column rebuilds every row from the
        // adapter and reads its notice_content view.
        assertEquals(Arrays.asList("清明节放假通知", "关于召开教职工大会的通知", "关于开学工作安排的通知"),
                column(list, R.id.notice_content));
        assertEquals("张伟(校长办公室)", column(list, R.id.noticer).get(0));
        assertEquals("2025-03-28 08:00:00", column(list, R.id.notice_time).get(0));

        // Position 2 with id 2 picks the third row, the oldest notice. No row view is passed to
        // the click.
        list.performItemClick(null, 2, 2);
        final NoticeDetailActivity detail = follow(notices, NoticeDetailActivity.class);
        // The attachment name appearing is taken as the sign that the detail's data has arrived.
        idleUntil(showing(detail, "开学工作安排.txt"));
        // The body is checked through the shadow's last loadDataWithBaseURL payload, by
        // containment, because the text sits inside whatever markup the screen wraps around it.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data
                .contains("请各部门按附件做好开学准备工作。"));

        // download deletes any earlier copy first, so reading the file here proves this tap
        // fetched it.
        File saved = download(detail, "开学工作安排.txt");
        // Compared byte for byte after UTF-8 decoding, including the trailing newline.
        assertEquals("开学工作安排：报到、注册、发放教材。\n", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        // A second tap on the same button, now that the file exists, is expected to start a VIEW
        // intent rather than download again.
        tap(detail.findViewById(R.id.attachOpImageView));
        Intent open = nextStarted(detail);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(saved.getAbsolutePath(), open.getData().getPath());
    }

    @Test
    public void noticePagesGoByOffsetUntilAnEmptyPage() {
        // Ten copies of seeded notice 1 get ids 2001 to 2010 and dates 2025-01-01 to 2025-01-10.
        // That makes 13 notices in all, with the three seeded ones newest.
        JsonArray notices = server.state().getAsJsonArray("notices");
        for (int day = 1; day <= 10; day++) {
            JsonObject n = notices.get(1).getAsJsonObject().deepCopy(); // 陈静's, read by 张伟
            n.addProperty("noticeId", 2000 + day);
            n.addProperty("title", "一月第" + day + "号通知");
            n.addProperty("publishDate", String.format("2025-01-%02d 08:00:00", day));
            notices.add(n);
        }
        signIn("zhangwei", "123456");
        NoticeActivity screen = (NoticeActivity) openFromPersonalCentre("通知公告");
        ListView list = (ListView) screen.findViewById(R.id.listView);
        // The first page holds 10 rows: the 3 seeded notices, then January 10 down to January 4.
        // So row 9 is the fourth of January.
        idleUntil(rowCount(list, 10));
        assertEquals("一月第4号通知", column(list, R.id.notice_content).get(9));

        // The next page is requested from offset 10. It returns the last three, January 3, 2 and
        // 1, giving 13 rows.
        scrollToEnd(list);
        idleUntil(rowCount(list, 13));
        assertEquals(Arrays.asList("一月第3号通知", "一月第2号通知", "一月第1号通知"),
                column(list, R.id.notice_content).subList(10, 13));

        // Offset 13 returns nothing. The "no more data" footer shows, and since dataRows excludes
        // footers the count stays at 13.
        scrollToEnd(list);
        idleUntil(showing(screen, "暂无更多数据..."));
        assertEquals(13, dataRows(list));
    }

    @Test
    public void aGrantedUserPublishesANoticeWithAFileAndItsReadersSeeIt() throws Exception {
        signIn("zhangwei", "123456");
        final NoticeActivity notices = (NoticeActivity) openFromPersonalCentre("通知公告");
        idleUntil(rowCount((ListView) notices.findViewById(R.id.listView), 3));
        // The publish button is shown for this user because of the grants stored at sign-in.
        assertEquals(View.VISIBLE, notices.findViewById(R.id.operate_img).getVisibility());
        tap(notices.findViewById(R.id.operate_img));
        final SendNoticeActivity send = follow(notices, SendNoticeActivity.class);

        // Recipients: 李娜 (教务处) and 王芳 (语文教研组).
        tap(send.findViewById(R.id.add_btn));
        SelectRecipientsActivity select = follow(send, SelectRecipientsActivity.class);
        ExpandableListView tree = (ExpandableListView) select.findViewById(R.id.expandableListView);
        idleUntil(groupCount(tree, 3));
        tapChild(tree, "教务处", "李娜");
        tapChild(tree, "语文教研组", "王芳");
        tap(select.findViewById(R.id.oprate_text));
        giveResult(send, select);
        // Two picked recipients are summarised as the first name followed by the count.
        assertEquals("李娜等2人", text(send, R.id.receiverText));

        // A file from the phone's storage.
        File file = new File(Environment.getExternalStorageDirectory(), "春游安排.txt");
        // The file is written to external storage so that the file picker lists it.
        FileOutputStream out = new FileOutputStream(file);
        out.write("春游安排：四月十日出发。".getBytes(StandardCharsets.UTF_8));
        out.close();
        tap(send.findViewById(R.id.addfileBtn));
        PickerFileActivity picker = follow(send, PickerFileActivity.class);
        ListView files = (ListView) picker.findViewById(R.id.file_list);
        // indexOf matches the adapter item's string form against the file name. The id argument of
        // 0 is not used for matching.
        files.performItemClick(null, indexOf(files.getAdapter(), "春游安排.txt"), 0);
        giveResult(send, picker);
        assertEquals("春游安排.txt", text(send, R.id.file_name));

        ((EditText) send.findViewById(R.id.notice_title)).setText("春游通知");
        ((EditText) send.findViewById(R.id.notice_content)).setText("全体教职工四月十日春游。");
        tap(send.findViewById(R.id.oprate_text));
        // The send tap raises a confirm dialog, and ShadowAlertDialog returns the most recently
        // shown one.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialogTexts(confirm).contains("确认发送此通知？"));
        tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        idleUntil(toastShown("通知发布成功"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100)); // the screen closes 1 s after the message
        // The screen finishing after the success toast proves the send went through, not only that
        // the message was shown.
        assertTrue(send.isFinishing());
        // The open list reloads and shows the new notice on top.
        idleUntil(rowCount((ListView) notices.findViewById(R.id.listView), 4));
        assertEquals("春游通知", column((ListView) notices.findViewById(R.id.listView), R.id.notice_content).get(0));

        // A reader sees it with its file; someone not chosen does not.
        signIn("wangfang", "wf8888");
        NoticeActivity readers = (NoticeActivity) openFromPersonalCentre("通知公告");
        ListView list = (ListView) readers.findViewById(R.id.listView);
        idleUntil(rowCount(list, 4));
        assertEquals("春游通知", column(list, R.id.notice_content).get(0));
        assertEquals("张伟(校长办公室)", column(list, R.id.noticer).get(0));
        list.performItemClick(null, 0, 0);
        NoticeDetailActivity detail = follow(readers, NoticeDetailActivity.class);
        idleUntil(showing(detail, "春游安排.txt"));
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("全体教职工四月十日春游。"));
        assertEquals("春游安排：四月十日出发。", new String(Files.readAllBytes(download(detail, "春游安排.txt").toPath()), StandardCharsets.UTF_8));

        // A user who was not chosen sees only 2 notices, and the new title must be absent from
        // them.
        signIn("chenjing", "cj6666");
        NoticeActivity other = (NoticeActivity) openFromPersonalCentre("通知公告");
        idleUntil(rowCount((ListView) other.findViewById(R.id.listView), 2));
        assertFalse(column((ListView) other.findViewById(R.id.listView), R.id.notice_content).contains("春游通知"));
    }

    @Test
    public void publishingNeedsTitleAndContentAndTheGrant() {
        signIn("lina", "lina2024");
        NoticeActivity notices = (NoticeActivity) openFromPersonalCentre("通知公告");
        // Without the publish grant the button is GONE, not merely disabled.
        assertEquals(View.GONE, notices.findViewById(R.id.operate_img).getVisibility());

        signIn("chenjing", "cj6666");
        notices = (NoticeActivity) openFromPersonalCentre("通知公告");
        assertEquals(View.VISIBLE, notices.findViewById(R.id.operate_img).getVisibility());
        tap(notices.findViewById(R.id.operate_img));
        SendNoticeActivity send = follow(notices, SendNoticeActivity.class);
        tap(send.findViewById(R.id.oprate_text));
        // The title is validated before the content, so with both empty only the title message
        // appears.
        idleUntil(toastShown("请输入通知标题"));
        ((EditText) send.findViewById(R.id.notice_title)).setText("值班安排");
        tap(send.findViewById(R.id.oprate_text));
        idleUntil(toastShown("请输入通知内容"));

        // The server refuses a user whose grant was withdrawn after login.
        server.table("users").get(3).getAsJsonArray("grants").remove(0);
        ((EditText) send.findViewById(R.id.notice_content)).setText("本周值班表见附件。");
        // The button and form still work because the grant stored at login is unchanged. Only the
        // server, checking its edited table, refuses.
        tap(send.findViewById(R.id.oprate_text));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        idleUntil(toastShown("您没有发布通知的权限"));
        // A refused publish leaves the form open so the user keeps what was typed.
        assertFalse(send.isFinishing());
    }

    @Test
    public void theSmsInboxListsNewestFirstByOffset() {
        // Ten extra messages to 张伟, dated 2025-02-01 to 2025-02-10, all older than the seeded one
        // from 6 March.
        for (int day = 1; day <= 10; day++) {
            smsToZhangwei("二月第" + day + "条", String.format("2025-02-%02d 09:00:00", day));
        }
        signIn("zhangwei", "123456");
        CampusMessageActivity inbox = (CampusMessageActivity) openFromPersonalCentre("校园短信");
        ListView list = (ListView) inbox.findViewById(R.id.listView);
        // Page one: the seeded message, then February 10 down to February 2, which is 1 + 9 = 10
        // rows with row 9 being the second.
        idleUntil(rowCount(list, 10));
        assertEquals("明天上午有督导检查，请做好准备。", column(list, R.id.message_content).get(0));
        assertEquals("陈静", column(list, R.id.sender_text).get(0));
        assertEquals("2025-03-06 16:00:00", column(list, R.id.receive_time).get(0));
        assertEquals("二月第2条", column(list, R.id.message_content).get(9));

        scrollToEnd(list);
        // Page two, from offset 10, holds only February 1, giving 11 rows.
        idleUntil(rowCount(list, 11));
        assertEquals("二月第1条", column(list, R.id.message_content).get(10));

        // A pull from the top fetches offset 0 again: the new message joins on top, none twice.
        smsToZhangwei("新到的短信", "2025-03-20 08:00:00");
        // (a pull with no animation time: the looper's clock stands still while it idles)
        ((PtrFrameLayout) inbox.findViewById(R.id.mPtrFrame)).autoRefresh(true, 0);
        // listed waits for the text itself rather than a count, since the count would not change
        // if the reload replaced rows without adding any.
        idleUntil(listed(list, R.id.message_content, "新到的短信"));
        // 12 = 11 + 1 new message. Re-fetching offset 0 merges its page without duplicating the
        // rows already shown.
        assertEquals(12, dataRows(list));
        assertEquals("新到的短信", column(list, R.id.message_content).get(0));
    }

    @Test
    public void anOfficeSmsReachesEachStaffInbox() {
        signIn("zhangwei", "123456");
        CampusMessageActivity inbox = (CampusMessageActivity) openFromPersonalCentre("校园短信");
        // Entry 0 is the office SMS, which compose checks arrives as messageType 1.
        SendMessageActivity send = compose(inbox, 0);
        tap(send.findViewById(R.id.add_btn));
        SelectRecipientsActivity select = follow(send, SelectRecipientsActivity.class);
        ExpandableListView tree = (ExpandableListView) select.findViewById(R.id.expandableListView);
        idleUntil(groupCount(tree, 3));
        tapChild(tree, "教务处", "李娜");
        tapChild(tree, "语文教研组", "王芳");
        tap(select.findViewById(R.id.oprate_text));
        giveResult(send, select);
        assertEquals("李娜等2人", text(send, R.id.receiverText));
        ((EditText) send.findViewById(R.id.message_content)).setText("下午三点全体教师开会。");
        tap(send.findViewById(R.id.oprate_text));
        // The toast reports how many recipients the message went to.
        idleUntil(toastShown("短信发送成功，共2人"));
        assertTrue(send.isFinishing());

        // Each recipient signs in with their own password in turn, and the new message must head
        // their inbox with 张伟 as sender.
        for (String[] who : new String[][]{{"lina", "lina2024"}, {"wangfang", "wf8888"}}) {
            signIn(who[0], who[1]);
            CampusMessageActivity theirs = (CampusMessageActivity) openFromPersonalCentre("校园短信");
            ListView list = (ListView) theirs.findViewById(R.id.listView);
            idleUntil(showing(theirs, "下午三点全体教师开会。"));
            assertEquals("下午三点全体教师开会。", column(list, R.id.message_content).get(0));
            assertEquals("张伟", column(list, R.id.sender_text).get(0));
        }
    }

    @Test
    public void aHomeSmsFromATemplateGoesToThePickedStudents() {
        signIn("zhangwei", "123456");
        CampusMessageActivity inbox = (CampusMessageActivity) openFromPersonalCentre("校园短信");
        // Entry 1 opens the student SMS, so the recipient picker lists classes instead of
        // departments.
        SendMessageActivity send = compose(inbox, 1);
        tap(send.findViewById(R.id.add_btn));
        SelectRecipientsActivity select = follow(send, SelectRecipientsActivity.class);
        assertEquals("班级", text(select, R.id.toolbar_title));
        ExpandableListView tree = (ExpandableListView) select.findViewById(R.id.expandableListView);
        idleUntil(groupCount(tree, 3));
        tapChild(tree, "高一(1)班", "赵小明");
        tapChild(tree, "高二(1)班", "郑雅婷");
        tap(select.findViewById(R.id.oprate_text));
        giveResult(send, select);
        assertEquals("赵小明等2人", text(send, R.id.receiverText));
        tap(send.findViewById(R.id.templeBtn));
        MessageTempleActivity temple = follow(send, MessageTempleActivity.class);
        ((ListView) temple.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        giveResult(send, temple);
        assertEquals("模板内容：家长您的孩子已离开学校，请知悉", text(send, R.id.message_content));
        tap(send.findViewById(R.id.oprate_text));
        idleUntil(toastShown("短信发送成功，共2人"));
        assertTrue(send.isFinishing());
        // The sms table is scanned in stored order for rows with the template text. Their
        // toStudent values must match the two picked students in pick order.
        List<String> to = new ArrayList<>();
        for (JsonObject s : server.table("sms")) {
            if (s.get("content").getAsString().equals("模板内容：家长您的孩子已离开学校，请知悉")) {
                to.add(s.get("toStudent").getAsString());
            }
        }
        assertEquals(Arrays.asList("s001", "s007"), to);
    }

    @Test
    public void smsComposeNeedsTheGrantARecipientAndContent() {
        // No SMS grant: no compose button.
        signIn("chenjing", "cj6666");
        // With no SMS grant the compose button is GONE, so compose cannot be used here as it
        // asserts VISIBLE.
        assertEquals(View.GONE, openFromPersonalCentre("校园短信").findViewById(R.id.operate_img).getVisibility());
        // Office SMS only: the button shows and opens the office entry.
        signIn("lina", "lina2024");
        compose((CampusMessageActivity) openFromPersonalCentre("校园短信"), 0);

        // Class SMS granted, office SMS not: the office entry gives the message.
        server.table("users").get(0).getAsJsonArray("grants").remove(2);
        // Signing in again refreshes the stored grants after the table edit above.
        signIn("zhangwei", "123456");
        CampusMessageActivity inbox = (CampusMessageActivity) openFromPersonalCentre("校园短信");
        tap(inbox.findViewById(R.id.operate_img));
        // Item 0 is the office entry; the refusal toast is then awaited.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idleUntil(toastShown("您没有发送班级短信的权限！"));
        // No screen is started after the refusal, so nextStarted has nothing to return.
        assertEquals(null, nextStarted(inbox));

        // The class entry is still granted, so compose succeeds through item 1.
        SendMessageActivity send = compose(inbox, 1);
        tap(send.findViewById(R.id.oprate_text));
        // An empty recipient list is rejected in the compose screen before anything else is
        // checked.
        idleUntil(toastShown("至少要有一个收件人"));
        tap(send.findViewById(R.id.add_btn));
        SelectRecipientsActivity select = follow(send, SelectRecipientsActivity.class);
        idleUntil(groupCount((ExpandableListView) select.findViewById(R.id.expandableListView), 3));
        tap(select.findViewById(R.id.oprate_text));
        // The picker itself refuses to confirm with nothing selected and stays open.
        idleUntil(toastShown("至少选择一个接收人"));
        assertFalse(select.isFinishing());
        tapChild((ExpandableListView) select.findViewById(R.id.expandableListView), "高一(2)班", "李思雨");
        tap(select.findViewById(R.id.oprate_text));
        giveResult(send, select);
        tap(send.findViewById(R.id.oprate_text));
        // With a recipient but empty content, the content check fires and the form stays.
        idleUntil(toastShown("短信内容不能为空"));
        assertFalse(send.isFinishing());
        // The table still holds the three rows it started with, so none of the refused attempts
        // reached the server.
        assertEquals(3, server.table("sms").size());
    }

    // ---------------------------------------------------------------- helpers

    /** One more SMS on the server from 陈静 to 张伟, like the seed's. */
    private static void smsToZhangwei(String content, String date) {
        // The copy is taken from seeded entry 1 so that sender and recipient fields match it.
        // deepCopy keeps the seed row untouched.
        JsonArray sms = server.state().getAsJsonArray("sms");
        JsonObject s = sms.get(1).getAsJsonObject().deepCopy();
        s.addProperty("content", content);
        s.addProperty("createDate", date);
        sms.add(s);
    }

    /** Logs in and waits until the grants fetched after login are saved. */
    private static void signIn(String name, String password) {
        login(name, password);
        // The key is built from the signed-in user's id, so it differs per user and a previous
        // user's stored grants cannot end the wait.
        final String key = "noticeAu" + UserManager.getInstance().getCurrentUser().getUserid();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // readString yields null until the grants fetched after login have been written.
                return PreferencesUtils.getInstance().readString(key, null) != null;
            }
        });
    }

    /** Taps the detail's attachment button (not yet downloaded) and waits for the saved file. */
    private static File download(NoticeDetailActivity detail, String name) {
        // Constant.File_Path is joined to the name by plain concatenation.
        final File saved = new File(Constant.File_Path + name);
        // Deleting first stops a file left by an earlier download from satisfying the wait at
        // once.
        saved.delete();
        tap(detail.findViewById(R.id.attachOpImageView));
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // A non-zero length, rather than mere existence, waits until content has actually
                // been written.
                return saved.length() > 0;
            }
        });
        return saved;
    }

    private static Activity openFromPersonalCentre(String title) {
        // A new personal centre is launched on every call, so no earlier screen state leaks in.
        HwPersonActivity person = launch(HwPersonActivity.class);
        ListView rows = (ListView) person.findViewById(R.id.me_list);
        // The row is found by its title text, and the same index serves as position and id.
        int i = indexOf(rows.getAdapter(), title);
        rows.performItemClick(null, i, i);
        // The started intent's class is resolved by name and launched with that same intent, so
        // its extras reach the screen.
        Intent intent = nextStarted(person);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return launch(type, intent);
        } catch (ClassNotFoundException e) {
            // Wrapped so that a missing class fails the test as an assertion.
            throw new AssertionError(e);
        }
    }

    /** Opens the compose menu and picks entry 0 (office) or 1 (students). */
    private static SendMessageActivity compose(CampusMessageActivity inbox, int which) {
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.operate_img).getVisibility());
        tap(inbox.findViewById(R.id.operate_img));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        SendMessageActivity send = follow(inbox, SendMessageActivity.class);
        // Entry index plus one is the expected messageType: 0 gives 1 (office) and 1 gives 2
        // (students). The default of 0 catches a missing extra.
        assertEquals(which + 1, send.getIntent().getIntExtra("messageType", 0));
        return send;
    }

    /** A tap, then the main looper runs what it posted (ButterKnife re-enables its clicks so). */
    private static void tap(View view) {
        // performClick returns true only when a click listener handled it, so a tap on a view
        // without a handler fails here.
        assertTrue(view.performClick());
        shadowOf(getMainLooper()).idle();
    }


    /** Hands a finished screen's result back to the screen that started it. */
    private static void giveResult(Activity caller, Activity callee) {
        // The callee must already have finished, otherwise its result code and intent have not
        // been set.
        assertTrue(callee.isFinishing());
        // The callee's own intent is passed as the request, which lets the caller's shadow pair it
        // with the startActivityForResult call that opened it.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    private static void tapChild(ExpandableListView tree, String section, String child) {
        // Groups are matched by SectionModel section name. The first group with that name is
        // searched.
        for (int g = 0; g < tree.getExpandableListAdapter().getGroupCount(); g++) {
            if (((SectionModel) tree.getExpandableListAdapter().getGroup(g)).getSectionName().equals(section)) {
                // A group is expanded only when it is collapsed, because clicking an expanded
                // group would collapse it and hide its children.
                if (!tree.isGroupExpanded(g)) {
                    int flat = tree.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
                    tree.performItemClick(null, flat, flat);
                }
                for (int c = 0; c < tree.getExpandableListAdapter().getChildrenCount(g); c++) {
                    // Child views are built fresh from the adapter just to read recipient_name, so
                    // children off screen are found as well.
                    TextView name = (TextView) tree.getExpandableListAdapter().getChildView(g, c, false, null, tree).findViewById(R.id.recipient_name);
                    if (name.getText().toString().equals(child)) {
                        // The child's flat position is taken after expansion, since a collapsed
                        // group's children have no flat position.
                        int flat = tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                        tree.performItemClick(null, flat, flat);
                        return;
                    }
                }
            }
        }
        // Reached when the section is missing or none of its children carries that name.
        throw new AssertionError(section + "/" + child + " not listed");
    }

    /** Scrolls to the last row, as a user would, lays the list out and tells its listener the scroll is at rest. */
    private static void scrollToEnd(ListView list) {
        // The last data row is selected, so a footer is never the target.
        list.setSelection(dataRows(list) - 1);
        // Measuring and laying out at the current size updates which rows count as visible before
        // the listener is told.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // The screen's own scroll listener receives the idle state, which is the point where these
        // tests expect the next page to be requested.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static int dataRows(ListView list) {
        // For example, 13 notices plus a "no more data" footer give an adapter count of 14, minus
        // 1 footer, for 13.
        return list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount();
    }

    private static Callable<Boolean> rowCount(final ListView list, final int rows) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return dataRows(list) == rows;
            }
        };
    }

    private static Callable<Boolean> listed(final ListView list, final int id, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Matches the text anywhere in the column, not only in row 0.
                return column(list, id).contains(text);
            }
        };
    }

    private static Callable<Boolean> groupCount(final ExpandableListView tree, final int groups) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Group counts come from the adapter, so they do not depend on which groups are
                // expanded.
                return tree.getExpandableListAdapter().getGroupCount() == groups;
            }
        };
    }

    /** The text of one view in every data row, top to bottom. */
    private static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < dataRows(list); i++) {
            // getView with no recycled view builds each row afresh, so every data row is read,
            // including those scrolled off screen.
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static int indexOf(ListAdapter adapter, String item) {
        for (int i = 0; i < adapter.getCount(); i++) {
            // String.valueOf turns a null item into "null" rather than throwing, and compares
            // other items by their toString.
            if (item.equals(String.valueOf(adapter.getItem(i)))) {
                return i;
            }
        }
        throw new AssertionError(item + " not listed");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> dialogTexts(AlertDialog dialog) {
        List<String> texts = new ArrayList<>();
        // The whole decor view is walked, so the result holds the title, the message and the
        // button labels together.
        collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Buttons are TextView subclasses, so their labels are collected as well.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // Depth first: a group's children are visited in child order, each child's subtree before
        // the next.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
