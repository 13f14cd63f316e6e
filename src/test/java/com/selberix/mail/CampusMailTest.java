/*
 * Drives the campus mail screens end to end under Robolectric and checks each outcome twice: in
 * the views, and in the JSON tables the test server holds (mailboxes, mails, attachments). Each
 * test logs in and opens the mail screen from the personal centre. It then moves from screen to
 * screen with follow, which builds the next activity from the Intent the current one started.
 * Results from pickers are handed back by hand with returnResult, since no real activity stack
 * returns them. Waits are Callable conditions polled through idleUntil. The server helpers join
 * mailbox entries to mails and attachments by id to read what one user's inbox, sent, draft or
 * trash box holds.
 */
package com.selberix.mail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selberix.AppTestBase;
import com.selberix.activity.CampusEmailActivity;
import com.selberix.activity.CampusEmailDetailActivity;
import com.selberix.activity.HwPersonActivity;
import com.selberix.activity.PickerFileActivity;
import com.selberix.activity.SelectOperaterActivity;
import com.selberix.activity.SelectRecipientsActivity;
import com.selberix.activity.SendCampusEmailActivity;
import com.selberix.adapter.MailPagerAdapter;
import com.selberix.fragment.EmailBoxFragment;
import com.selberix.hwzx.R;
import com.selberix.model.ChildModel;
import com.selberix.utils.PreferencesUtils;
import com.selberix.zsbyw.Constant;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Campus mail: boxes, reading, attachments, compose, forward, reply, drafts (J26, J27, J28). */
public class CampusMailTest extends AppTestBase {

    /**
     * The value the isGroupEmail preference holds after a login that carries the group-mail grant;
     * openMail waits for it, or for an empty string when the login has no grant.
     */
    private static final String GROUP_GRANT = "有群发邮件权限";

    /**
     * The inbox shows two mails, newest first, and only the first has its unread dot visible. Tabs
     * 1 to 3 each show exactly one mail, with no dot.
     */
    @Test
    public void theFourBoxesListTheirOwnMailsNewestFirstWithUnreadMarked() {
        CampusEmailActivity mail = openMail("zhangwei", "123456");
        ListView inbox = list(mail, 0);
        // The rows condition compares the row count without footers for equality, so this waits
        // for the whole first page and not for a partly filled list.
        idleUntil(rows(inbox, 2));
        assertEquals(Arrays.asList("高一(1)班课表", "本周教研会议纪要"), subjects(inbox));
        assertEquals(View.VISIBLE, row(inbox, 0).findViewById(R.id.red_pot).getVisibility());
        assertEquals(View.GONE, row(inbox, 1).findViewById(R.id.red_pot).getVisibility());

        // Slot 0 is never read, because the loop starts at tab 1 and the inbox is checked above.
        String[] expected = {null, "下周听课安排", "关于值班表", "办公用品申领"};
        for (int tab = 1; tab < 4; tab++) {
            ListView box = showTab(mail, tab);
            idleUntil(rows(box, 1));
            settle();
            // Arrays.asList of a single subject makes a one-element list, so the box must hold
            // exactly that mail and nothing more.
            assertEquals(Arrays.asList(expected[tab]), subjects(box));
            assertEquals(View.GONE, row(box, 0).findViewById(R.id.red_pot).getVisibility());
        }
        // The inbox kept only its own rows while its neighbours loaded theirs.
        assertEquals(Arrays.asList("高一(1)班课表", "本周教研会议纪要"), subjects(inbox));
        // Back from two tabs away, the inbox comes back as a new page and loads again.
        idleUntil(rows(showTab(mail, 0), 2));
    }

    /**
     * Reading a mail shows its sender and attachment. The first tap on the attachment button
     * downloads the file, and the second fires a view intent on the saved copy. Moving the mail to
     * trash and then deleting it entirely each change the server's mailbox entries.
     */
    @Test
    public void aMailShowsItsAttachmentDownloadsAndOpensAndTrashThenDeleteTakeItOut() throws Exception {
        CampusEmailActivity mail = openMail("zhangwei", "123456");
        idleUntil(rows(list(mail, 0), 2));
        CampusEmailDetailActivity detail = openRow(mail, 0, "本周教研会议纪要");
        assertTrue(visibleTexts(detail).contains("李娜"));
        GridView files = (GridView) detail.findViewById(R.id.file_gridview);
        // The laid-out cell is used rather than a fresh adapter view, so the clicks below reach
        // the button listener the detail screen wired.
        View cell = files.getChildAt(0);
        assertEquals("会议纪要.txt", text(cell, R.id.file_name));

        cell.findViewById(R.id.operateBtn).performClick();
        // The expected path is Constant.File_Path with the attachment's original name appended
        // directly, so it matches only if that folder path ends in a separator.
        final File saved = new File(Constant.File_Path + "会议纪要.txt");
        idleUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The content is compared as well as existence, so a file that is still being
                // written does not end the wait.
                return saved.exists() && "行政会议纪要\n".equals(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
            }
        });
        settle();
        // With the file already saved, the same button now opens it instead of downloading it
        // again.
        cell.findViewById(R.id.operateBtn).performClick();
        Intent open = nextStarted(detail);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(saved.getAbsolutePath(), open.getData().getPath());

        detail.findViewById(R.id.deleteBtn).performClick();
        idleUntil(finishing(detail));
        // The trashed mail joins the one already in user 1001's trash. serverBox sorts both by
        // sendTime, newest first.
        assertEquals(Arrays.asList("办公用品申领", "本周教研会议纪要"), serverBox("1001", "trash"));
        // Finishing the detail screen starts a fresh mail screen. Its inbox now lists only the one
        // remaining mail.
        CampusEmailActivity again = follow(detail);
        idleUntil(rows(list(again, 0), 1));
        ListView trash = showTab(again, 3);
        idleUntil(rows(trash, 2));

        CampusEmailDetailActivity trashed = openRow(again, 3, "本周教研会议纪要");
        // A mail in the trash offers none of forward, reply or move-to-trash; only delete-entirely
        // remains.
        for (int id : new int[]{R.id.transmitBtn, R.id.replyBtn, R.id.deleteBtn}) {
            assertEquals(View.GONE, trashed.findViewById(id).getVisibility());
        }
        trashed.findViewById(R.id.deleteEntirelyBtn).performClick();
        idleUntil(finishing(trashed));
        assertEquals(Arrays.asList("办公用品申领"), serverBox("1001", "trash"));
        // Deleting entirely removes only user 1001's entry. The sender's sent-box copy, checked
        // here through user 1002, is untouched.
        assertEquals(1, serverBox("1002", "sent").size());
    }

    /**
     * A mail with one recipient and one attached file lands in that recipient's inbox with the
     * file. It also appears first in the sender's sent box.
     */
    @Test
    public void aMailToOnePersonWithAFileReachesTheirInboxAndTheSendersSentBox() throws Exception {
        CampusEmailActivity mail = openMail("zhangwei", "123456");
        SendCampusEmailActivity send = compose(mail);
        attach(send, "周计划.txt", "第一周：开学典礼\n");
        send.findViewById(R.id.oprate_text).performClick(); // refused: the file must still go once
        idleUntil(toastShown("请选择收件人..."));
        pickOne(send, "李娜");
        // After pickOne, the receiver field shows the one person chosen.
        assertEquals("李娜", text(send.getWindow().getDecorView(), R.id.receiverText));
        type(send, "第一周计划", "请查收附件。");
        send.findViewById(R.id.oprate_text).performClick();
        idleUntil(finishing(send));

        // inboxMail fails unless the mail sits in user 1002's inbox on the server, so this line
        // also proves delivery.
        JsonObject sent = inboxMail("1002", "第一周计划");
        assertEquals("张伟", sent.get("senderName").getAsString());
        assertEquals("请查收附件。", sent.get("content").getAsString());
        assertEquals(1, sent.getAsJsonArray("attachIds").size());
        JsonObject file = attachment(sent.getAsJsonArray("attachIds").get(0));
        assertEquals("周计划.txt", file.get("oldFileName").getAsString());
        // The server keeps the attachment bytes Base64-encoded in data. Decoded as UTF-8, they
        // must equal exactly what attach wrote.
        assertEquals("第一周：开学典礼\n", new String(Base64.getDecoder().decode(file.get("data").getAsString()), StandardCharsets.UTF_8));

        CampusEmailActivity again = follow(send);
        idleUntil(rows(list(again, 0), 2));
        ListView sentBox = showTab(again, 1);
        idleUntil(rows(sentBox, 2));
        // The new mail sorts ahead of the older sent mail that was already there.
        assertEquals(Arrays.asList("第一周计划", "下周听课安排"), subjects(sentBox));
    }

    /**
     * With the grant, ticking a whole group in the many-recipient picker sends the mail to each
     * member of that group and to no one outside it.
     */
    @Test
    public void withTheGroupGrantAMailGoesToEveryMemberOfTheChosenGroup() {
        CampusEmailActivity mail = openMail("zhangwei", "123456");
        SendCampusEmailActivity send = compose(mail);
        // The group row is visible only with the grant; the last test checks that it is hidden
        // without one.
        assertEquals(View.VISIBLE, send.findViewById(R.id.group_layout).getVisibility());
        send.findViewById(R.id.group_add_btn).performClick();
        SelectRecipientsActivity picker = follow(send);
        final ExpandableListView groups = (ExpandableListView) picker.findViewById(R.id.expandableListView);
        // The picker first lists the groups under its left radio tab. The wait for a group name
        // from the right tab shows that the switch has finished loading.
        idleUntil(groupsShown(groups, "校长办公室"));
        picker.findViewById(R.id.rightRadioButton).performClick();
        idleUntil(groupsShown(groups, "班主任组"));
        int g = groupIndex(groups, "班主任组");
        // The checkbox is taken from a group row built fresh by the adapter. Clicking it selects
        // that group's members, which the summary below reports as a first name and a count of
        // two.
        groups.getExpandableListAdapter().getGroupView(g, false, null, groups).findViewById(R.id.chbGroup).performClick();
        picker.findViewById(R.id.oprate_text).performClick();
        // The picker's answer reaches the compose screen only through this manual hand-back.
        returnResult(send, picker);
        assertEquals("李娜等2人", text(send.getWindow().getDecorView(), R.id.groupText));

        type(send, "家长会安排", "周五下午家长会。");
        send.findViewById(R.id.oprate_text).performClick();
        idleUntil(finishing(send));
        assertTrue(serverBox("1002", "inbox").contains("家长会安排"));
        assertTrue(serverBox("1003", "inbox").contains("家长会安排"));
        // User 1004 is outside the chosen group and must not receive the mail.
        assertFalse(serverBox("1004", "inbox").contains("家长会安排"));
        assertTrue(serverBox("1001", "sent").contains("家长会安排"));
    }

    /**
     * Leaving a compose screen that has a recipient, subject and content asks whether to keep a
     * draft. Confirming saves it without sending it.
     */
    @Test
    public void leavingAFilledMailOffersTheDraftBoxAndTheDraftIsListed() {
        CampusEmailActivity mail = openMail("zhangwei", "123456");
        SendCampusEmailActivity send = compose(mail);
        pickOne(send, "王芳");
        type(send, "教研课题", "课题申报材料待补充。");
        send.findViewById(R.id.toolbar_quit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialogTexts(dialog).contains("是否保存到草稿箱"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(finishing(send));
        // A draft is not delivered, so the chosen recipient's inbox stays without it.
        assertFalse(serverBox("1003", "inbox").contains("教研课题"));

        CampusEmailActivity again = follow(send);
        idleUntil(rows(list(again, 0), 2));
        ListView drafts = showTab(again, 2);
        idleUntil(rows(drafts, 2));
        // The new draft sorts ahead of the draft that was already in the box.
        assertEquals(Arrays.asList("教研课题", "关于值班表"), subjects(drafts));
    }

    /**
     * Forwarding keeps the subject and the attachment and is sent under the forwarder's name.
     * Replying fixes the recipient to the original sender.
     */
    @Test
    public void forwardKeepsTheAttachmentsAndReplyGoesToTheSender() {
        CampusEmailActivity mail = openMail("zhangwei", "123456");
        idleUntil(rows(list(mail, 0), 2));
        CampusEmailDetailActivity detail = openRow(mail, 0, "本周教研会议纪要");

        detail.findViewById(R.id.transmitBtn).performClick();
        SendCampusEmailActivity forward = follow(detail);
        assertEquals("本周教研会议纪要", ((EditText) forward.findViewById(R.id.email_theme)).getText().toString());
        GridView files = (GridView) forward.findViewById(R.id.grid_file);
        // In the forward's file grid, the name carries a prefix and an underscore before the
        // original name. The delivered copy still carries the plain name in oldFileName, as
        // checked below.
        assertEquals("902_会议纪要.txt", text(files.getAdapter().getView(0, null, files), R.id.file_name));
        pickOne(forward, "王芳");
        forward.findViewById(R.id.oprate_text).performClick();
        idleUntil(finishing(forward));
        JsonObject forwarded = inboxMail("1003", "本周教研会议纪要");
        assertEquals("张伟", forwarded.get("senderName").getAsString());
        assertEquals("会议纪要.txt", attachment(forwarded.getAsJsonArray("attachIds").get(0)).get("oldFileName").getAsString());

        // The detail screen stays open after the forward is sent, so the same screen starts the
        // reply.
        detail.findViewById(R.id.replyBtn).performClick();
        SendCampusEmailActivity reply = follow(detail);
        assertEquals("李娜", text(reply.getWindow().getDecorView(), R.id.receiverText));
        // A reply cannot change its recipient, so the add button is hidden.
        assertEquals(View.GONE, reply.findViewById(R.id.add_btn).getVisibility());
        ((EditText) reply.findViewById(R.id.email_content)).setText("收到，谢谢。");
        reply.findViewById(R.id.oprate_text).performClick();
        idleUntil(finishing(reply));
        // inboxMail returns the last matching entry in table order. Here that is the reply in user
        // 1002's inbox, and it keeps the original subject.
        JsonObject answer = inboxMail("1002", "本周教研会议纪要");
        assertEquals("张伟", answer.get("senderName").getAsString());
        assertEquals("收到，谢谢。", answer.get("content").getAsString());
    }

    /**
     * Sending checks the recipient first, then the subject, then the content, each with its own
     * toast. Each picker also refuses an empty choice with its own message.
     */
    @Test
    public void composeAndPickersSayWhatIsMissingAndAnUnfinishedMailJustCloses() {
        CampusEmailActivity mail = openMail("zhangwei", "123456");
        SendCampusEmailActivity send = compose(mail);
        send.findViewById(R.id.oprate_text).performClick();
        idleUntil(toastShown("请选择收件人..."));

        send.findViewById(R.id.add_btn).performClick();
        SelectOperaterActivity one = follow(send);
        // The refused picker is never handed back; the compose screen is driven directly again,
        // without its result.
        one.findViewById(R.id.oprate_text).performClick();
        idleUntil(toastShown("请选择一个接收人"));
        send.findViewById(R.id.group_add_btn).performClick();
        SelectRecipientsActivity many = follow(send);
        many.findViewById(R.id.oprate_text).performClick();
        idleUntil(toastShown("至少选择一个接收人"));

        pickOne(send, "陈静");
        send.findViewById(R.id.oprate_text).performClick();
        idleUntil(toastShown("请输入主题..."));
        ((EditText) send.findViewById(R.id.email_theme)).setText("值班");
        send.findViewById(R.id.oprate_text).performClick();
        idleUntil(toastShown("请输入邮件内容..."));

        // With no content there is nothing to keep: leaving closes without asking.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // Only the recipient and subject are filled, not the content, so quitting finishes at
        // once.
        send.findViewById(R.id.toolbar_quit).performClick();
        assertTrue(send.isFinishing());
        // The latest dialog is unchanged, which proves that no draft dialog was built.
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
        // User 1004 is not the recipient picked here, so this check only confirms that nothing was
        // sent there.
        assertFalse(serverBox("1004", "inbox").contains("值班"));
    }

    /**
     * Eleven added mails plus the two seeded ones give 13 inbox mails. They load 10 at a time and
     * then 3 more, and a further scroll reports that there is nothing left. Refusals from the
     * server appear as a single toast each.
     */
    @Test
    public void boxesPageByOffsetAndRefusalsAreShownOnce() {
        // Dates run from 2025-04-01 to 2025-04-11 at 08:00. These sort after the seeded mails, so
        // the first page is all added mails.
        for (int i = 1; i <= 11; i++) {
            addInboxMail("1001", "通知" + (100 + i), String.format("2025-04-%02d 08:00:00", i));
        }
        CampusEmailActivity mail = openMail("zhangwei", "123456");
        ListView inbox = list(mail, 0);
        idleUntil(rows(inbox, 10));
        // The mail dated day 11 is the newest, so it heads the first page.
        assertEquals("通知111", subjects(inbox).get(0));
        // scrollToEnd feeds the inbox page an idle scroll state at its last row, which loads the
        // next offset. The next page holds only the three remaining mails, at rows 10 to 12.
        scrollToEnd(mail, inbox);
        idleUntil(rows(inbox, 13));
        assertEquals(Arrays.asList("通知101", "高一(1)班课表", "本周教研会议纪要"), subjects(inbox).subList(10, 13));
        scrollToEnd(mail, inbox);
        idleUntil(showing(mail, "暂无更多数据..."));
        // The no-more message comes from the footer, so the mail count stays at 13.
        assertEquals(13, mailCount(inbox));

        // A mail deleted elsewhere: its detail and its deletion are refused, each said once.
        server.state().getAsJsonArray("mailboxes").remove(box("1303"));
        // The toast count is recorded here, so each later refusal can be shown to add exactly one
        // toast.
        int toasts = ShadowToast.shownToastCount();
        // The row is found by subject, because paging has pushed the seeded mail down to position
        // 10.
        int i = subjects(inbox).indexOf("高一(1)班课表");
        inbox.performItemClick(null, i, i);
        CampusEmailDetailActivity detail = follow(mail);
        idleUntil(toastShown("邮件不存在"));
        settle();
        // settle lets any late work run before counting, so a second toast for the same refusal
        // would be caught.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        detail.findViewById(R.id.deleteBtn).performClick();
        // This waits for any toast past the first one, then checks that it is the same message and
        // that the total is exactly two.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() > toasts + 1;
            }
        });
        settle();
        assertEquals("邮件不存在", latestToast());
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        // A refused deletion leaves the detail screen open.
        assertFalse(detail.isFinishing());
        // With no detail there is nothing to reply to or forward: the buttons open nothing.
        detail.findViewById(R.id.replyBtn).performClick();
        // Idling after the reply tap lets any start it queued happen before the check, so
        // nextStarted being null covers both buttons.
        shadowOf(getMainLooper()).idle();
        detail.findViewById(R.id.transmitBtn).performClick();
        assertEquals(null, nextStarted(detail));

        // A tap while a pull refreshes opens the row it shows; a refused pull closes its header.
        PtrFrameLayout pull = (PtrFrameLayout) page(mail, 0).getView().findViewById(R.id.mPtrFrame);
        // autoRefresh with a delay of 0 starts the pull at once. The row tap that follows opens
        // the mail the row shows: addInboxMail gave the newest mail the box id b plus its subject.
        pull.autoRefresh(true, 0);
        inbox.performItemClick(null, 0, 0);
        assertEquals("b通知111", nextStarted(mail).getStringExtra("boxId"));
        idleUntil(rows(inbox, 10));
        // Two seconds of looper time pass here, so the first pull has fully ended before the
        // second one starts.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        server.state().getAsJsonArray("users").remove(0); // 张伟: the server now refuses him
        pull.autoRefresh(true, 0);
        idleUntil(toastShown("用户不存在"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the header's shortest showing
        // Once its shortest showing has passed, the header closes even though the pull was
        // refused.
        assertFalse(pull.isRefreshing());
    }

    /**
     * A user without the grant gets no group row when composing. A mail in that user's own sent
     * box offers forward but not reply. A reply to a received mail reaches the original sender's
     * inbox under the replier's name.
     */
    @Test
    public void withoutTheGroupGrantThereIsNoGroupRowSentMailCannotBeRepliedAndAReplyReachesTheSender() {
        CampusEmailActivity mail = openMail("lina", "lina2024");
        // The key is stored but empty: the "?" default would come back only if the key were
        // absent.
        assertEquals("", PreferencesUtils.getInstance().readString("isGroupEmail", "?"));
        SendCampusEmailActivity send = compose(mail);
        assertEquals(View.GONE, send.findViewById(R.id.group_layout).getVisibility());

        // This waits for the inbox to load before switching tabs, so the tab switch does not race
        // the first page.
        idleUntil(rows(list(mail, 0), 1));
        ListView sent = showTab(mail, 1);
        idleUntil(rows(sent, 1));
        CampusEmailDetailActivity detail = openRow(mail, 1, "本周教研会议纪要");
        assertEquals(View.GONE, detail.findViewById(R.id.replyBtn).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.transmitBtn).getVisibility());

        CampusEmailDetailActivity got = openRow(mail, 0, "下周听课安排");
        got.findViewById(R.id.replyBtn).performClick();
        SendCampusEmailActivity reply = follow(got);
        ((EditText) reply.findViewById(R.id.email_content)).setText("好的。");
        reply.findViewById(R.id.oprate_text).performClick();
        idleUntil(finishing(reply));
        // The reply keeps the original subject and arrives in user 1001's inbox.
        assertEquals("李娜", inboxMail("1001", "下周听课安排").get("senderName").getAsString());
    }

    // ---------------------------------------------------------------- screens

    /** Logs in, waits for the grants, and opens 校园邮件 from the personal centre. */
    private static CampusEmailActivity openMail(String name, String password) {
        // The grant preference is only known after login. openMail expects it for exactly one
        // login name and waits until the stored value matches, either the grant text or empty.
        login(name, password);
        final boolean granted = name.equals("zhangwei");
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return PreferencesUtils.getInstance().readString("isGroupEmail", "?").equals(granted ? GROUP_GRANT : "");
            }
        });
        // Every row whose item equals the mail label is clicked. follow then builds whatever
        // activity the last click started.
        HwPersonActivity person = launch(HwPersonActivity.class);
        ListView rows = (ListView) person.findViewById(R.id.me_list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if ("校园邮件".equals(rows.getAdapter().getItem(i))) {
                rows.performItemClick(null, i, i);
            }
        }
        return follow(person);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T follow(Activity from) {
        Intent intent = nextStarted(from);
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * page returns the box fragment whose tabItem argument equals MailPagerAdapter.tabItems[tab].
     * Fragments with no view are skipped, so a page the pager has torn down is not found, and the
     * lookup fails with an assertion.
     */
    private static EmailBoxFragment page(CampusEmailActivity mail, int tab) {
        for (Fragment f : mail.getSupportFragmentManager().getFragments()) {
            if (f instanceof EmailBoxFragment && f.getView() != null
                    && MailPagerAdapter.tabItems[tab].equals(f.getArguments().getString("tabItem"))) {
                return (EmailBoxFragment) f;
            }
        }
        throw new AssertionError("no page for tab " + tab);
    }

    /** The list of the box on tab 0..3 (收件箱, 发件箱, 草稿箱, 垃圾箱). */
    private static ListView list(CampusEmailActivity mail, int tab) {
        // The list is looked up anew on each call, because the pager can recreate a page and
        // replace its list.
        return (ListView) page(mail, tab).getView().findViewById(R.id.listView);
    }

    private static ListView showTab(CampusEmailActivity mail, int tab) {
        RadioGroup tabs = (RadioGroup) mail.findViewById(R.id.tab_group);
        // Tab index is the position of the radio button inside tab_group. Idling afterwards lets
        // the pager switch and create the page before list reads it.
        tabs.check(tabs.getChildAt(tab).getId());
        shadowOf(getMainLooper()).idle();
        return list(mail, tab);
    }

    private static void scrollToEnd(CampusEmailActivity mail, ListView list) {
        // setSelection alone is not applied until layout, so the list is measured and laid out
        // again at its current size. Then the inbox page's listener gets an idle scroll state
        // directly. The listener is always taken from page 0, so this helper only pages the inbox.
        list.setSelection(mailCount(list) - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        page(mail, 0).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static CampusEmailDetailActivity openRow(CampusEmailActivity mail, int tab, String subject) {
        ListView list = list(mail, tab);
        int i = subjects(list).indexOf(subject);
        // The row is clicked at the index of its subject. The wait below ends only once the detail
        // screen has loaded and shows that subject.
        list.performItemClick(null, i, i);
        CampusEmailDetailActivity detail = follow(mail);
        idleUntil(showing(detail, subject));
        return detail;
    }

    private static SendCampusEmailActivity compose(CampusEmailActivity mail) {
        // The mail screen's toolbar action is the compose entry point.
        mail.findViewById(R.id.oprate_text).performClick();
        return follow(mail);
    }

    /** Picks one person in SelectOperaterActivity (by department) and hands the choice back. */
    private static void pickOne(SendCampusEmailActivity send, String name) {
        send.findViewById(R.id.add_btn).performClick();
        SelectOperaterActivity picker = follow(send);
        // Flat positions in an ExpandableListView count only the children of expanded groups. So
        // each matching group is expanded before its child's position is computed. Every match is
        // clicked, which means a name listed under two departments would be clicked twice.
        ExpandableListView depts = (ExpandableListView) picker.findViewById(R.id.expandableListView);
        idleUntil(groupsShown(depts, "校长办公室"));
        ExpandableListAdapter adapter = depts.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (((ChildModel) adapter.getChild(g, c)).getChildName().equals(name)) {
                    depts.expandGroup(g);
                    int flat = depts.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    depts.performItemClick(null, flat, c);
                }
            }
        }
        picker.findViewById(R.id.oprate_text).performClick();
        returnResult(send, picker);
    }

    /** Picks a new file in PickerFileActivity and waits until the mail shows it. */
    private static void attach(SendCampusEmailActivity send, String name, String content) throws Exception {
        // The file is written to the root of external storage, where the file picker lists it by
        // name.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        send.findViewById(R.id.addfileBtn).performClick();
        PickerFileActivity picker = follow(send);
        ListView files = (ListView) picker.findViewById(R.id.file_list);
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            if (name.equals(files.getAdapter().getItem(i))) {
                files.performItemClick(null, i, i);
            }
        }
        returnResult(send, picker);
        // 600 ms of looper time lets the compose screen take in the returned file before its grid
        // is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        GridView grid = (GridView) send.findViewById(R.id.grid_file);
        assertEquals(name, text(grid.getAdapter().getView(0, null, grid), R.id.file_name));
    }

    private static void returnResult(Activity caller, Activity picker) {
        // returnResult requires the picker to have finished. It uses the picker's own start Intent
        // as the request and delivers its result code and data to the caller.
        ShadowActivity shadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(picker.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    private static void type(SendCampusEmailActivity send, String subject, String content) {
        ((EditText) send.findViewById(R.id.email_theme)).setText(subject);
        ((EditText) send.findViewById(R.id.email_content)).setText(content);
    }

    private static Callable<Boolean> groupsShown(final ExpandableListView list, final String first) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // The condition becomes true once a group row containing that text exists, which
                // shows the picker's list has loaded.
                return groupIndex(list, first) >= 0;
            }
        };
    }

    private static int groupIndex(ExpandableListView list, String name) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Each group row is built fresh and searched through all its text views. -1 means the name
        // is in no group.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            View v = adapter.getGroupView(g, false, null, list);
            if (texts(v).contains(name)) {
                return g;
            }
        }
        return -1;
    }

    private static int mailCount(ListView list) {
        // The adapter count includes footers such as the paging message, so they are subtracted to
        // count only mails.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int i) {
        // A null convertView builds each row from the adapter's data, independent of what is
        // currently scrolled on screen.
        return list.getAdapter().getView(i, null, list);
    }

    private static List<String> subjects(ListView list) {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < mailCount(list); i++) {
            r.add(text(row(list, i), R.id.email_title));
        }
        return r;
    }

    private static Callable<Boolean> rows(final ListView list, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return mailCount(list) == n;
            }
        };
    }

    private static Callable<Boolean> finishing(final Activity activity) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> texts(View view) {
        // texts walks the view tree depth-first, listing a view's own text before its children's
        // texts.
        List<String> r = new ArrayList<>();
        if (view instanceof TextView) {
            r.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                r.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return r;
    }

    private static List<String> dialogTexts(AlertDialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    // ---------------------------------------------------------------- server data

    /** Subjects in one user's box on the server, newest first. */
    private static List<String> serverBox(String uid, String box) {
        List<JsonObject> mails = new ArrayList<>();
        for (JsonObject b : server.table("mailboxes")) {
            if (uid.equals(b.get("owner").getAsString()) && box.equals(b.get("box").getAsString())) {
                // Each match is inserted at the front, which reverses table order. The sort below
                // is stable, so mails with equal sendTime keep that reversed order.
                mails.add(0, mail(b.get("mailId").getAsString()));
            }
        }
        Collections.sort(mails, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                // sendTime strings of the form yyyy-MM-dd HH:mm:ss compare lexically in time
                // order. For example, 2025-04-11 08:00:00 sorts ahead of 2025-04-02 08:00:00.
                return b.get("sendTime").getAsString().compareTo(a.get("sendTime").getAsString());
            }
        });
        List<String> r = new ArrayList<>();
        for (JsonObject m : mails) {
            r.add(m.get("subject").getAsString());
        }
        return r;
    }

    private static JsonObject mail(String mailId) {
        // mail returns the first row in the mails table with this mailId and fails the test if
        // there is none.
        for (JsonObject m : server.table("mails")) {
            if (mailId.equals(m.get("mailId").getAsString())) {
                return m;
            }
        }
        throw new AssertionError("no mail " + mailId);
    }

    /** The newest mail with this subject in the user's inbox. */
    private static JsonObject inboxMail(String uid, String subject) {
        JsonObject r = null;
        for (JsonObject b : server.table("mailboxes")) {
            // The mail is looked up for every mailbox entry before the owner filter, so an entry
            // whose mail is gone fails here even for other users. A later match overwrites an
            // earlier one.
            JsonObject m = mail(b.get("mailId").getAsString());
            if (uid.equals(b.get("owner").getAsString()) && "inbox".equals(b.get("box").getAsString())
                    && subject.equals(m.get("subject").getAsString())) {
                r = m;
            }
        }
        assertTrue(subject + " not in the inbox of " + uid, r != null);
        return r;
    }

    private static JsonObject box(String boxId) {
        for (JsonObject b : server.table("mailboxes")) {
            if (boxId.equals(b.get("boxId").getAsString())) {
                return b;
            }
        }
        throw new AssertionError("no box " + boxId);
    }

    private static JsonObject attachment(JsonElement id) {
        // Ids are compared as strings, so both numeric and string ids in the attachment list
        // match.
        for (JsonObject a : server.table("attachments")) {
            if (id.getAsString().equals(a.get("id").getAsString())) {
                return a;
            }
        }
        throw new AssertionError("no attachment " + id);
    }

    /** A mail from 王芳 in the user's inbox, as the server would hold it. */
    private static void addInboxMail(String uid, String subject, String time) {
        // The mail and box ids are built from the subject, so each subject added must be unique.
        // The entry starts unread and has no attachments.
        JsonObject m = new JsonObject();
        m.addProperty("mailId", "m" + subject);
        m.addProperty("senderId", "1003");
        m.addProperty("senderName", "王芳");
        m.addProperty("subject", subject);
        m.addProperty("content", subject);
        m.addProperty("sendTime", time);
        m.add("attachIds", new com.google.gson.JsonArray());
        server.state().getAsJsonArray("mails").add(m);
        JsonObject b = new JsonObject();
        b.addProperty("boxId", "b" + subject);
        b.addProperty("mailId", "m" + subject);
        b.addProperty("owner", uid);
        b.addProperty("box", "inbox");
        b.addProperty("read", false);
        server.state().getAsJsonArray("mailboxes").add(b);
    }
}
