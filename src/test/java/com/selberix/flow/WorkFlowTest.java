/*
 * Drives the workflow screens end to end under Robolectric against the server held by AppTestBase.
 * Each test logs in, opens a screen from the personal centre, then follows each started intent
 * into a real activity built by Robolectric. Every activity built that way is kept in the static
 * opened map, so loginElsewhere can tear them all down before switching user. That lets one test
 * act as several users in turn. List contents are read back by inflating each adapter row and
 * joining the texts it shows, and server-side effects are checked through server.table.
 */
package com.selberix.flow;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selberix.AppTestBase;
import com.selberix.activity.ApprovalActivity;
import com.selberix.activity.HwPersonActivity;
import com.selberix.activity.WorkFlowActivity;
import com.selberix.activity.WorkFlowDetailActivity;
import com.selberix.fragment.ApprovalFragment;
import com.selberix.hwzx.R;
import com.selberix.model.MemberModel;
import com.selberix.zsbyw.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Workflow: task lists, detail, approve and reject, start a workflow (J31, J32, J33, J34). */
public class WorkFlowTest extends AppTestBase {

    @Test
    public void theTwoTabsListPendingTasksAndOwnApplicationsEachItsOwn() {
        login("zhangwei", "123456");
        Activity flow = open("工作流");
        // Tab 0 is the pending-tasks tab; its rows arrive asynchronously, so the exact comparison
        // only runs once both expected rows are present.
        idleUntil(() -> tasks(list(flow, 0)).size() == 2);
        assertEquals(Arrays.asList("李娜的请假申请 李娜 未处理", "王芳的用车申请 王芳 已处理"), tasks(list(flow, 0)));

        tab(flow, 1);
        idleUntil(() -> tasks(list(flow, 1)).size() == 1);
        settle();
        assertEquals(Arrays.asList("张伟的用车申请 张伟 未处理"), tasks(list(flow, 1)));
        // Tab 0 still holding two rows shows that loading the own-applications tab into its own
        // fragment left the other tab's list alone.
        assertEquals(2, tasks(list(flow, 0)).size());
    }

    @Test
    public void aTasksDetailShowsTheFormTheHistoryAndDownloadsTheAttachment() throws Exception {
        login("zhangwei", "123456");
        Activity flow = open("工作流");
        // openRow matches by prefix of the task row, so the title alone is enough to find the row.
        WorkFlowDetailActivity detail = (WorkFlowDetailActivity) openRow(flow, 0, "李娜的请假申请");
        ListView form = (ListView) detail.findViewById(R.id.detailListview);
        // The form shows five fields, and the last row is the attachment, whose shown text is its
        // file name.
        idleUntil(() -> rows(form).size() == 5);
        assertEquals(Arrays.asList("请假类型: 病假", "开始日期: 2025-03-07", "结束日期: 2025-03-08",
                "请假事由: 感冒发烧", "附件: 请假证明.txt"), rows(form));
        assertEquals(Arrays.asList("提交申请 2025-03-06 08:00:00 处理人： 李娜 处理意见： 李娜的请假申请"),
                rows((ListView) detail.findViewById(R.id.dealListview)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.approvalBtn).getVisibility());

        File file = new File(Constant.File_Path, "请假证明.txt");
        // The file is removed first, so its existence afterwards can only come from the download
        // started by the click below.
        file.delete();
        row(form, "附件: 请假证明.txt").findViewById(R.id.operateBtn).performClick();
        // Both the file's presence in Constant.File_Path and its exact UTF-8 content must hold, so
        // a partly written file does not pass.
        idleUntil(() -> file.exists() && "医院证明\n".equals(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));

        // An own application opens read-only.
        tab(flow, 1);
        idleUntil(() -> tasks(list(flow, 1)).size() == 1);
        WorkFlowDetailActivity own = (WorkFlowDetailActivity) openRow(flow, 1, "张伟的用车申请");
        idleUntil(() -> rows((ListView) own.findViewById(R.id.detailListview)).contains("目的地: 区教研室"));
        assertEquals(View.GONE, own.findViewById(R.id.approvalBtn).getVisibility());
    }

    @Test
    public void approvalPassesTheTaskOnAndTheNextHandlerRejectsIt() {
        login("zhangwei", "123456");
        // approvalFor waits until the detail screen knows the next step before building the
        // approval screen, so the visibility checks below see the final state.
        ApprovalActivity approval = approvalFor(open("工作流"), "李娜的请假申请");
        assertEquals(View.VISIBLE, approval.findViewById(R.id.select_operate_layout).getVisibility());
        approval.findViewById(R.id.select_operate_layout).performClick();
        Activity select = follow(approval);
        pick(select, "王芳");
        // Robolectric does not deliver activity results by itself. The picker's result code and
        // intent are handed back to the approval screen by hand, paired with the intent it started
        // for result.
        shadowOf(approval).receiveResult(nextStartedForResult(approval), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("王芳", ((TextView) approval.findViewById(R.id.operater_name)).getText().toString());
        ((EditText) approval.findViewById(R.id.treat_suggestion_edit)).setText("情况属实，同意");
        approval.findViewById(R.id.agreeBtn).performClick();
        idleUntil(toastShown("您已审批此申请"));

        // The task has left 张伟's pending tasks: it shows as handled.
        Activity flow = follow(approval);
        idleUntil(() -> tasks(list(flow, 0)).contains("李娜的请假申请 李娜 已处理"));
        assertEquals(Arrays.asList("李娜的请假申请 李娜 已处理", "王芳的用车申请 王芳 已处理"), tasks(list(flow, 0)));

        // 王芳 now has it, at the last step: no next handler to choose.
        loginElsewhere("wangfang", "wf8888");
        Activity hers = open("工作流");
        idleUntil(() -> tasks(list(hers, 0)).contains("李娜的请假申请 李娜 未处理"));
        ApprovalActivity last = approvalFor(hers, "李娜的请假申请");
        assertEquals(View.GONE, last.findViewById(R.id.select_operate_layout).getVisibility());
        ((EditText) last.findViewById(R.id.treat_suggestion_edit)).setText("材料不全");
        last.findViewById(R.id.rejectBtn).performClick();
        idleUntil(toastShown("您已驳回此申请"));
        Activity after = follow(last);
        idleUntil(() -> tasks(list(after, 0)).contains("李娜的请假申请 李娜 已处理"));
        // The task is now handled for this user too, so its detail opens without the approval
        // button.
        assertEquals(View.GONE, openRow(after, 0, "李娜的请假申请").findViewById(R.id.approvalBtn).getVisibility());

        // The instance history starts with the submission entry. subList(1, 3) skips entry 0 and
        // takes the next two, which must be the agreement and then the rejection, in that order.
        JsonObject inst = server.table("instances").get(0);
        assertEquals("驳回", inst.get("result").getAsString());
        assertEquals("[部门负责人审批（同意） 张伟 情况属实，同意, 校长审批（驳回） 王芳 材料不全]", history(inst).subList(1, 3).toString());
    }

    @Test
    public void startingAWorkflowReachesTheFirstHandler() {
        login("zhangwei", "123456");
        Activity processes = open("选择流程");
        ListView processList = (ListView) processes.findViewById(R.id.listView);
        // The process list holds two processes, and clicking one lists its forms.
        idleUntil(() -> rows(processList).size() == 2);
        assertEquals(Arrays.asList("请假审批", "用车审批"), rows(processList));
        Activity forms = clickRow(processList, processes, "请假审批");
        ListView formList = (ListView) forms.findViewById(R.id.listView);
        idleUntil(() -> rows(formList).size() == 2);
        Activity fill = clickRow(formList, forms, "教职工请假单");
        assertEquals("教职工请假单", ((TextView) fill.findViewById(R.id.toolbar_title)).getText().toString());
        ViewGroup fields = (ViewGroup) fill.findViewById(R.id.parent_layout);
        // The fill screen builds one child per form field. The first view inside the fourth child
        // is the editor filled here, and it is the only one filled.
        idleUntil(() -> fields.getChildCount() == 4);
        ((EditText) ((ViewGroup) fields.getChildAt(3)).getChildAt(0)).setText("家中有事");

        // Submitting stores a new instance, the fourth in the table at index 3, and starts the
        // handler picker. The typed reason is stored as a JSON string, hence the quotes in the
        // expected value.
        fill.findViewById(R.id.oprate_text).performClick();
        idleUntil(() -> shadowOf(fill).peekNextStartedActivity() != null);
        assertEquals("\"家中有事\"", String.valueOf(server.table("instances").get(3).getAsJsonObject("values").get("reason")));
        Activity select = follow(fill);
        pick(select, "李娜");
        // The picker finishes once a handler is chosen and confirmed, and the screen it starts is
        // the workflow list.
        idleUntil(() -> select.isFinishing());
        Activity flow = follow(select);
        tab(flow, 1);
        // The new application now heads the own-applications tab, ahead of the one already there.
        idleUntil(() -> tasks(list(flow, 1)).size() == 2);
        assertEquals("请假审批 张伟 未处理", tasks(list(flow, 1)).get(0));
        idleUntil(() -> tasks(list(flow, 0)).size() == 2);

        // Logging in as the chosen handler shows the new application among that user's pending
        // tasks.
        loginElsewhere("lina", "lina2024");
        Activity hers = open("工作流");
        idleUntil(() -> tasks(list(hers, 0)).contains("请假审批 张伟 未处理"));
    }

    @Test
    public void opinionsAndHandlersAreRequired() {
        login("zhangwei", "123456");
        ApprovalActivity approval = approvalFor(open("工作流"), "李娜的请假申请");
        // With the opinion left empty, each button shows its own prompt.
        approval.findViewById(R.id.agreeBtn).performClick();
        idleUntil(toastShown("请输入您的审批意见..."));
        approval.findViewById(R.id.rejectBtn).performClick();
        idleUntil(toastShown("请输入您的驳回意见..."));

        // Not the last step, and no next handler chosen: the server refuses.
        ((EditText) approval.findViewById(R.id.treat_suggestion_edit)).setText("同意");
        approval.findViewById(R.id.agreeBtn).performClick();
        idleUntil(toastShown("请选择下一步办理人"));
        // The first task keeps status N, so the refused approval left it unchanged on the server.
        assertEquals("N", server.table("tasks").get(0).get("status").getAsString());

        approval.findViewById(R.id.select_operate_layout).performClick();
        Activity select = follow(approval);
        // Tapping 完成 with nobody chosen keeps the picker open and shows a prompt.
        select.findViewById(R.id.oprate_text).performClick();
        idleUntil(toastShown("请选择一个接收人"));

        // A member chosen by department is no longer chosen once the groups show.
        choose(select, "王芳");
        select.findViewById(R.id.rightRadioButton).performClick();
        ExpandableListView tree = (ExpandableListView) select.findViewById(R.id.expandableListView);
        idleUntil(() -> tree.getExpandableListAdapter().getGroupCount() == 2);
        select.findViewById(R.id.oprate_text).performClick();
        // Switching to the group view rebuilds the tree with two groups and drops the earlier
        // choice, so tapping 完成 again does not finish the picker.
        assertFalse(select.isFinishing());
    }

    @Test
    public void theApprovalListShowsPendingTasksFromTheFirstAndOpensOne() {
        login("zhangwei", "123456");
        HwPersonActivity host = launch(HwPersonActivity.class);
        ApprovalFragment approvals = new ApprovalFragment();
        // commitNow adds the fragment synchronously, so its view exists at once and its list can
        // be read straight away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, approvals).commitNow();
        ListView list = (ListView) approvals.getView().findViewById(R.id.listView);
        idleUntil(() -> tasks(list).size() == 2);
        assertEquals(Arrays.asList("李娜的请假申请 李娜 未处理", "王芳的用车申请 王芳 已处理"), tasks(list));
        list.performItemClick(null, 0, 0);
        // The started intent must carry type 1; getIntExtra falls back to 0 when the extra is
        // absent, so a missing extra fails too.
        assertEquals(1, nextStarted(host).getIntExtra("type", 0));
    }

    @Test
    public void pendingTasksArePagedByOffsetUntilNoMoreData() {
        // Eleven pending instances and tasks for the same handler are added before login, so the
        // pending tab ends with thirteen rows: the two fixture tasks plus these eleven. For i = 1
        // the instance id is 91, the task id 81 and the transition id 71.
        for (int i = 1; i <= 11; i++) {
            server.state().getAsJsonArray("instances").add(JsonParser.parseString("{procInstId:'9" + i + "',processid:'p02',"
                    + "formid:'2',flowname:'申请" + i + "',startby:'1002',startName:'李娜',createdate:'2025-02-"
                    + (10 + i) + " 08:00:00',status:'N'}"));
            server.state().getAsJsonArray("tasks").add(JsonParser.parseString("{taskid:'8" + i + "',transInstId:'7" + i
                    + "',procInstId:'9" + i + "',step:0,handler:'1001',status:'N',createdate:'2025-02-" + (10 + i) + " 08:00:00'}"));
        }
        login("zhangwei", "123456");
        Activity flow = open("工作流");
        ListView list = list(flow, 0);
        // The first page holds ten rows, and scrolling to the end brings the remaining three.
        idleUntil(() -> tasks(list).size() == 10);
        scrollToEnd(list);
        idleUntil(() -> tasks(list).size() == 13);
        assertEquals("李娜的请假申请 李娜 未处理", tasks(list).get(0));
        // The last row is the added item with the earliest creation time, which fits a
        // newest-first order.
        assertEquals("申请1 李娜 未处理", tasks(list).get(12));
        scrollToEnd(list);
        // A further scroll at the end adds no rows, and the footer reports that there is nothing
        // more.
        idleUntil(() -> visibleTexts(flow).contains("暂无更多数据..."));
        assertEquals(13, tasks(list).size());

        // Back from the other tab the list starts again at page 1, and pages on from there.
        tab(flow, 1);
        tab(flow, 0);
        idleUntil(() -> tasks(list).size() == 10);
        scrollToEnd(list);
        // The reload went back to ten rows, and the next page brings the count to thirteen again
        // rather than adding more on top.
        idleUntil(() -> tasks(list).size() == 13);
    }

    // ------------------------------------------------------------------ helpers

    /** Opens a screen from its row in the personal centre. */
    private static Activity open(String title) {
        HwPersonActivity person = launch(HwPersonActivity.class);
        ListView rows = (ListView) person.findViewById(R.id.me_list);
        // Each personal-centre item is compared with the title as a string. Clicking a row starts
        // its screen, which follow then builds from the started intent.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (title.equals(rows.getAdapter().getItem(i))) {
                rows.performItemClick(null, i, i);
            }
        }
        return follow(person);
    }

    /**
     * Maps each activity built by follow or approvalFor to its controller, so loginElsewhere can
     * drive each one through pause, stop and destroy. Entries are removed only by loginElsewhere.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> opened = new HashMap<>();

    /**
     * Builds the activity that from last started, using the class named in the intent's component,
     * and runs setup so it is created, started and resumed. A class name that cannot be loaded
     * fails the test with an AssertionError.
     */
    private static Activity follow(Activity from) {
        Intent intent = nextStarted(from);
        try {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            opened.put(screen.get(), screen);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next user on another phone: this phone's screens are gone and hear no more replies. */
    private static void loginElsewhere(String name, String password) {
        for (ActivityController<? extends Activity> screen : opened.values()) {
            screen.pause().stop().destroy();
        }
        // Clearing the map keeps a later switch from destroying the same controllers a second
        // time.
        opened.clear();
        login(name, password);
    }

    /**
     * Gives the intent of the next activity started for result, which receiveResult needs to match
     * the reply to its request.
     */
    private static Intent nextStartedForResult(Activity activity) {
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /**
     * Index 0 is the pending-tasks tab and 1 the own-applications tab, the same numbering that
     * list uses.
     */
    private static void tab(Activity flow, int index) {
        ((RadioGroup) flow.findViewById(R.id.tab_group)).getChildAt(index).performClick();
    }

    /** The list of the workflow tab at index (0 待审批, 1 我的申请). */
    private static ListView list(Activity flow, int index) {
        String title = index == 0 ? "待审批" : "我的申请";
        // Each tab's fragment is found by its tabItem argument rather than by its position in the
        // fragment manager. Null entries are skipped, and if no fragment matches, an
        // AssertionError is thrown.
        for (Fragment f : ((WorkFlowActivity) flow).getSupportFragmentManager().getFragments()) {
            if (f != null && title.equals(f.getArguments().getString("tabItem"))) {
                return (ListView) f.getView().findViewById(R.id.listView);
            }
        }
        throw new AssertionError("no tab " + title);
    }

    private static Activity openRow(Activity flow, int tab, String text) {
        // Matches against task rows (process, applicant, state) rather than all texts in the row.
        return clickRow(list(flow, tab), flow, text, tasks(list(flow, tab)));
    }

    private static Activity clickRow(ListView list, Activity screen, String text) {
        // Matches against all visible texts of each row, joined by spaces.
        return clickRow(list, screen, text, rows(list));
    }

    /**
     * Clicks the first row whose text starts with the prefix and builds the screen it starts. With
     * no match, the error message lists every row.
     */
    private static Activity clickRow(ListView list, Activity screen, String startsWith, List<String> rows) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).startsWith(startsWith)) {
                list.performItemClick(null, i, i);
                return follow(screen);
            }
        }
        throw new AssertionError(startsWith + " not in " + rows);
    }

    /** Opens the task's detail and, once its next step is known, the approval screen. */
    private static ApprovalActivity approvalFor(Activity flow, String task) {
        // The pending list must hold rows before openRow can look for the task.
        idleUntil(() -> !tasks(list(flow, 0)).isEmpty());
        WorkFlowDetailActivity detail = (WorkFlowDetailActivity) openRow(flow, 0, task);
        Intent[] started = new Intent[1];
        // The detail screen learns the next step asynchronously, so the button is clicked again on
        // each check until the started intent carries isLastTransition. started is a one-element
        // array so the lambda can hand the captured intent out.
        idleUntil(() -> {
            detail.findViewById(R.id.approvalBtn).performClick();
            started[0] = nextStarted(detail);
            return started[0].getStringExtra("isLastTransition") != null;
        });
        // Built from the last captured intent rather than through follow, and registered in opened
        // like the others so a user switch destroys it too.
        ActivityController<ApprovalActivity> approval = Robolectric.buildActivity(ApprovalActivity.class, started[0]).setup();
        opened.put(approval.get(), approval);
        return approval.get();
    }

    /** Chooses a member in the operator picker and taps 完成. */
    private static void pick(Activity select, String name) {
        choose(select, name);
        select.findViewById(R.id.oprate_text).performClick();
    }

    private static void choose(Activity select, String name) {
        // Waits until the picker's tree has at least one group before looking up members.
        ExpandableListView tree = (ExpandableListView) select.findViewById(R.id.expandableListView);
        idleUntil(() -> tree.getExpandableListAdapter().getGroupCount() > 0);
        ExpandableListAdapter a = tree.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                // Every child whose MemberModel username equals the name is clicked, in every
                // group it appears in. Its group is expanded first so the child has a flat
                // position, and getFlatListPosition turns the packed group and child pair into the
                // list position that performItemClick needs.
                if (name.equals(((MemberModel) a.getChild(g, c)).getUsername())) {
                    tree.expandGroup(g);
                    tree.performItemClick(null, tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
                }
            }
        }
    }

    /** Each data row of a list as the texts it shows, joined by spaces. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // A list without an adapter gives an empty result, so waiting conditions can poll before
        // data arrives.
        if (list.getAdapter() == null) {
            return rows;
        }
        // Footer rows such as the load-more view are left out: getCount 6 with one footer gives
        // five rows. Each row is inflated fresh with no convertView.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            rows.add(String.join(" ", texts(list.getAdapter().getView(i, null, list), new ArrayList<>())));
        }
        return rows;
    }

    /** Each task row as its process, applicant and state. */
    private static List<String> tasks(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            // Reads only the three task fields, joined by single spaces, with the same footer rule
            // as rows.
            rows.add(text(v, R.id.applicant_content_text) + " " + text(v, R.id.applicant_name_text) + " " + text(v, R.id.treat_text));
        }
        return rows;
    }

    private static String text(View row, int id) {
        // If the id is absent from the row, getText throws a NullPointerException.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, String text) {
        // The row is found by an exact match of its joined text as built by rows, then inflated
        // again.
        return list.getAdapter().getView(rows(list).indexOf(text), null, list);
    }

    private static List<String> texts(View view, List<String> texts) {
        // Collects non-empty texts depth first in child order. A view that is not VISIBLE is
        // skipped together with its whole subtree, and TextView subclasses such as buttons count
        // too.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), texts);
                }
            }
        }
        return texts;
    }

    private static List<String> history(JsonObject inst) {
        List<String> lines = new ArrayList<>();
        for (com.google.gson.JsonElement e : inst.getAsJsonArray("history")) {
            JsonObject h = e.getAsJsonObject();
            // Each history entry becomes its title, username and note joined by spaces.
            lines.add(h.get("title").getAsString() + " " + h.get("username").getAsString() + " " + h.get("note").getAsString());
        }
        return lines;
    }

    /** Scrolls the list to its last row and lets it come to rest, as a finger would. */
    private static void scrollToEnd(ListView list) {
        // Scrolls a page at a time until the last visible position stops changing; starting last
        // at -1 forces at least one scroll.
        for (int last = -1; last != list.getLastVisiblePosition(); ) {
            last = list.getLastVisiblePosition();
            list.scrollListBy(list.getHeight());
        }
        // Only after the list comes to rest is SCROLL_STATE_IDLE reported to its scroll listener,
        // the signal the paging tests rely on to load the next page.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
