/*
 * Drives the work calendar and memorandum screens under Robolectric against the fake server kept
 * by AppTestBase. Each test logs in and launches a screen. It then lets the main looper run until
 * the screen's ListView holds a given number of data rows, and reads those rows through fresh
 * adapter views. Test data goes in through the server.state() arrays, and work() reads the memo
 * table back to check what a save or delete left there. Paging is driven by scrollToEnd, which
 * hands the idle scroll state to the screen itself as the list's scroll listener. Navigation is
 * checked on the next started Intent, and then followed into the next screen.
 */
package com.selberix.office;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selberix.AppTestBase;
import com.selberix.activity.AddMemorandumActivity;
import com.selberix.activity.MemorandumActivity;
import com.selberix.activity.WorkPlanDetailActivity;
import com.selberix.activity.WorkingCalenderActivity;
import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.zsbyw.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Work calendar and memorandum from the personal centre: J29, J30. */
public class CalendarMemoTest extends AppTestBase {

    /**
     * Seeds plans and pages through them ten at a time; the seeded plans mix with the plans the
     * server already holds, so positions depend on both.
     */
    @Test
    public void workCalendarPagesPlansNewestFirstAndOpensADetailPage() throws Exception {
        // Ten plans with ids 1701 to 1710 and publish times on days 1 to 10 of one month; they are
        // added after the server's own plans.
        for (int day = 1; day <= 10; day++) {
            JsonObject plan = new JsonObject();
            plan.addProperty("workPlanId", String.valueOf(1700 + day));
            plan.addProperty("title", "第" + day + "周工作安排");
            plan.addProperty("schoolCalendar", "2024-2025学年");
            plan.addProperty("semester", "第一学期");
            plan.addProperty("publishUnit", "教务处");
            plan.addProperty("creatorName", "李娜");
            // %02d pads the day so that, for example, day 3 gives 03 and the timestamps compare in
            // date order.
            plan.addProperty("publishDate", String.format("2025-01-%02d 08:00:00", day));
            server.state().getAsJsonArray("workPlans").add(plan);
        }
        login("zhangwei", "123456");
        WorkingCalenderActivity calendar = launch(WorkingCalenderActivity.class);
        ListView list = (ListView) calendar.findViewById(R.id.listView);
        // The first page is ten rows, newest first: a pre-existing plan leads, and the tenth row
        // is the week-4 seed, so seeds 1 to 3 are left for the next page.
        idleUntil(rowCount(list, 10));
        List<String> titles = titles(list, R.id.weekly_plan);
        assertEquals("语文教研组工作计划", titles.get(0));
        assertEquals("第4周工作安排", titles.get(9));
        View first = row(list, 0);
        assertEquals("2024-2025学年第二学期", text(first, R.id.semester));
        assertEquals("发布人：王芳(语文教研组)", text(first, R.id.publisher));
        assertEquals("发布时间：2025-02-27 09:00:00", text(first, R.id.deadline));

        // One more page adds the last three seeds, giving 13 rows with week 1 as the oldest; a
        // second scroll finds nothing, shows the end footer and adds no rows.
        scrollToEnd(calendar, list);
        idleUntil(rowCount(list, 13));
        assertEquals("第1周工作安排", titles(list, R.id.weekly_plan).get(12));
        scrollToEnd(calendar, list);
        idleUntil(showing(calendar, "暂无更多数据..."));
        assertEquals(13, dataRows(list));

        // Position 1 is the second row. The detail screen is built from the captured intent, so
        // its WebView's requested URL can be read directly.
        list.performItemClick(null, 1, 1);
        Intent intent = nextStarted(calendar);
        assertEquals(WorkPlanDetailActivity.class.getName(), intent.getComponent().getClassName());
        WorkPlanDetailActivity detail = Robolectric.buildActivity(WorkPlanDetailActivity.class, intent).setup().get();
        String url = shadowOf((WebView) detail.findViewById(R.id.detailWebview)).getLastLoadedUrl();
        // The id 1502 comes from the second row's plan in the server's own data, not from the
        // seeds.
        assertEquals(Constant.SCHOOL_BASE_URL + "/ecampus/workPlan/getWorkPlanDetail.action?workPlanId=1502", url);
        // The page is read over a real URL connection, which shows that the id resolves to the
        // expected plan on the server side.
        String page = fetch(url);
        assertTrue(page, page.contains("教务处第二学期工作计划") && page.contains("加强教学常规管理"));
    }

    @Test
    public void memorandumListsItemsByOffsetWithPriorityAndState() {
        login("zhangwei", "123456");
        MemorandumActivity memo = launch(MemorandumActivity.class);
        ListView list = (ListView) memo.findViewById(R.id.listView);
        idleUntil(rowCount(list, 3));
        // The user has three items, all on the first offset-based page, in this order.
        assertEquals("[准备家长会发言, 审阅教学计划, 提交经费预算]", titles(list, R.id.memorandum_title).toString());
        View first = row(list, 0);
        assertEquals("紧急程度:中", text(first, R.id.level));
        assertEquals("http://www.example.com/", text(first, R.id.todo_url));
        assertEquals("2025-03-03 10:00:00", text(first, R.id.time));
        // The state is read as the resource id the row's image was created from: unfinished and
        // finished items use different selectors.
        assertEquals(R.drawable.selector_unfinish, stateImage(first));
        View last = row(list, 2);
        assertEquals("紧急程度:低", text(last, R.id.level));
        // An item with no link hides the whole link layout, not just the text.
        assertEquals(View.GONE, last.findViewById(R.id.url_layout).getVisibility());
        assertEquals(R.drawable.selector_finish, stateImage(last));

        // The next offset (3) is past the user's last item: the list ends.
        scrollToEnd(memo, list);
        idleUntil(showing(memo, "暂无更多数据..."));
        assertEquals(3, dataRows(list));
    }

    @Test
    public void addingAnItemWithADeadlineFromThePickerShowsItInTheList() {
        login("zhangwei", "123456");
        MemorandumActivity memo = launch(MemorandumActivity.class);
        idleUntil(rowCount((ListView) memo.findViewById(R.id.listView), 3));
        // The operate image on the list opens the add screen.
        memo.findViewById(R.id.operate_img).performClick();
        AddMemorandumActivity add = follow(memo, AddMemorandumActivity.class);
        assertEquals("新增待办", ((TextView) add.findViewById(R.id.toolbar_title)).getText().toString());
        type(add, R.id.todo_title, "布置期末考场");
        type(add, R.id.todo_content, "按考场表布置座位");
        type(add, R.id.todo_url, "http://www.example.com/exam");
        // The picker month is zero-based: 5 is shown as month 6. The field shows month and day
        // without zero padding.
        pickDeadline(add, 2025, 5, 9);
        assertEquals("2025-6-9", ((TextView) add.findViewById(R.id.deadline)).getText().toString());
        // The high priority button and the unfinished state button are chosen by clicks, and
        // oprate_text saves.
        add.findViewById(R.id.high).performClick();
        add.findViewById(R.id.unfinish).performClick();
        add.findViewById(R.id.oprate_text).performClick();
        idleUntil(toastShown("添加成功"));
        assertTrue(add.isFinishing());

        // The server stores the date with a midnight time added, the high button as priority 3 and
        // unfinished as status N.
        JsonObject kept = work("布置期末考场");
        assertEquals("2025-06-09 00:00:00", kept.get("deadline").getAsString());
        assertEquals(3, kept.get("priority").getAsInt());
        assertEquals("N", kept.get("status").getAsString());
        // Back to the list below, not a new one above it (as the edit path does).
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, shadowOf(add).peekNextStartedActivity().getFlags());
        // The restarted list shows the new item first among four rows, with the priority label and
        // link taken from the form.
        MemorandumActivity again = follow(add, MemorandumActivity.class);
        ListView list = (ListView) again.findViewById(R.id.listView);
        idleUntil(rowCount(list, 4));
        View row = row(list, 0);
        assertEquals("布置期末考场", text(row, R.id.memorandum_title));
        assertEquals("紧急程度:高", text(row, R.id.level));
        assertEquals("http://www.example.com/exam", text(row, R.id.todo_url));
    }

    @Test
    public void editingAndDeletingAnItemShowInTheList() {
        login("zhangwei", "123456");
        MemorandumActivity memo = launch(MemorandumActivity.class);
        ListView list = (ListView) memo.findViewById(R.id.listView);
        idleUntil(rowCount(list, 3));
        // Tapping a row opens a menu dialog: item 0 edits, and item 1, used further down, deletes.
        list.performItemClick(null, 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AddMemorandumActivity edit = follow(memo, AddMemorandumActivity.class);
        assertEquals("审阅教学计划", ((EditText) edit.findViewById(R.id.todo_title)).getText().toString());
        // The edit screen shows only the date part of the stored deadline.
        assertEquals("2025-03-10", ((TextView) edit.findViewById(R.id.deadline)).getText().toString());
        type(edit, R.id.todo_content, "审阅并批注各教研组教学计划");
        // The finish button makes the server store status Y; the unchanged deadline comes back
        // with the midnight time added again.
        edit.findViewById(R.id.finish).performClick();
        edit.findViewById(R.id.oprate_text).performClick();
        idleUntil(toastShown("修改成功"));
        assertEquals("Y", work("审阅教学计划").get("status").getAsString());
        assertEquals("2025-03-10 00:00:00", work("审阅教学计划").get("deadline").getAsString());

        // The list shows the edit in the same second row and keeps the count at three.
        MemorandumActivity again = follow(edit, MemorandumActivity.class);
        final ListView rows = (ListView) again.findViewById(R.id.listView);
        idleUntil(rowCount(rows, 3));
        View changed = row(rows, 1);
        assertEquals("审阅并批注各教研组教学计划", text(changed, R.id.todo_content));
        assertEquals(R.drawable.selector_finish, stateImage(changed));

        // A reload (as a pull to refresh sends) brings a newer item while the menu is open: the
        // tapped item still goes.
        server.state().getAsJsonArray("suspenseWorks").add(JsonParser.parseString("{workid:1605,owner:'1001',worktype:'0',"
                + "workname:'核对课表',workdesc:'',linkurl:'',createtime:'2025-03-08 09:00:00',deadline:'2025-03-20 00:00:00',priority:1,status:'N'}"));
        // The menu opens before the reload of offset 0 is sent straight through UserManager, so
        // the list grows to four while the dialog is still up.
        rows.performItemClick(null, 1, 1);
        UserManager.getInstance().getToDoList(0);
        idleUntil(rowCount(rows, 4));
        // Delete removes the row tapped before the reload, not the item now at position 1, so the
        // new item stays and the edited item leaves the server table.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idleUntil(toastShown("删除成功"));
        idleUntil(rowCount(rows, 3));
        assertEquals("[核对课表, 准备家长会发言, 提交经费预算]", titles(rows, R.id.memorandum_title).toString());
        assertNull(work("审阅教学计划"));
    }

    @Test
    public void addingChecksEachFieldAndTheLink() {
        login("zhangwei", "123456");
        // Built directly from an intent with type 1 instead of reached from the list; saving in
        // this mode reports the add toast.
        Intent intent = new Intent().putExtra("type", 1);
        AddMemorandumActivity add = Robolectric.buildActivity(AddMemorandumActivity.class, intent).setup().get();
        View save = add.findViewById(R.id.oprate_text);
        // Each save stops at the first problem, in a fixed order: title, content, priority, state,
        // then the link's form.
        save.performClick();
        idleUntil(toastShown("请输入代办名称..."));
        type(add, R.id.todo_title, "整理档案");
        save.performClick();
        idleUntil(toastShown("请输入内容..."));
        type(add, R.id.todo_content, "整理本学期教学档案");
        save.performClick();
        idleUntil(toastShown("请选择紧急程度"));
        add.findViewById(R.id.low).performClick();
        save.performClick();
        idleUntil(toastShown("请选择状态"));
        // cancel is the third state button; a later successful save stores it as status C.
        add.findViewById(R.id.cancel).performClick();
        type(add, R.id.todo_url, "not a link");
        save.performClick();
        idleUntil(toastShown("请输入正确的网址"));
        // settle lets pending work finish, so an absent item proves that the malformed link
        // blocked the save.
        settle();
        assertNull(work("整理档案"));

        // The link is optional.
        type(add, R.id.todo_url, "");
        save.performClick();
        idleUntil(toastShown("添加成功"));
        assertEquals("C", work("整理档案").get("status").getAsString());
    }

    /**
     * Opens the picker fragment tagged datepicker, selects the day as its calendar view would, and
     * presses done. Idling the looper before and after lets the fragment appear and lets the
     * chosen date reach the deadline field.
     */
    private static void pickDeadline(AddMemorandumActivity add, int year, int month, int day) {
        add.findViewById(R.id.deadline).performClick();
        shadowOf(getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) add.getSupportFragmentManager().findFragmentByTag("datepicker");
        picker.onDayOfMonthSelected(year, month, day);
        picker.getView().findViewById(R.id.done).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Linear search of the server's memo table by name. The first match wins, and null when none,
     * which the tests use to prove a delete or a blocked save.
     */
    private static JsonObject work(String name) {
        for (JsonObject w : server.table("suspenseWorks")) {
            if (w.get("workname").getAsString().equals(name)) {
                return w;
            }
        }
        return null;
    }

    /**
     * The resource id the row's state image was inflated from, which tells the finished selector
     * from the unfinished one.
     */
    private static int stateImage(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.state_img)).getDrawable()).getCreatedFromResId();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }


    /** Scrolls the list down until its footer shows, as a user would, then lets it come to rest. */
    private static void scrollToEnd(AbsListView.OnScrollListener screen, ListView list) {
        // At most 20 half-height steps, each given 100 ms of looper time, stopping once the last
        // adapter row, footer included, is visible. The idle state is then sent by hand to the
        // screen passed in, since the loop itself never reports it.
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * Footers are subtracted but headers are not, so this counts loaded items only while the list
     * has no header.
     */
    private static int dataRows(ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /**
     * A condition for idleUntil that holds once the list has exactly this many data rows.
     */
    private static Callable<Boolean> rowCount(final ListView list, final int rows) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return dataRows(list) == rows;
            }
        };
    }

    /**
     * Asks the adapter for a new view with nothing to recycle, so rows off screen can be read and
     * show the current data.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * One text per data row, top to bottom, built from fresh views.
     */
    private static List<String> titles(ListView list, int id) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < dataRows(list); i++) {
            titles.add(text(row(list, i), id));
        }
        return titles;
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter makes next() return the whole stream as one token. An empty body
            // would make next() throw, and UTF-8 decodes the expected text.
            return s.useDelimiter("\\A").next();
        }
    }
}
