/*
 * Drives the video monitoring screen under Robolectric: opening it from a tile on the main grid,
 * picking channels in MonitorDeviceListActivity, and checking what each window of the
 * DraggableGridViewPager shows. It also checks which capture and recording files appear in
 * Constant.File_Path and what the device SDKs accept after the screen is gone. The monitoring
 * screen is held in a controller, so each test can pause, stop, restart and destroy it around
 * every picker as a real activity start would. openPicker stores the request Intent and the
 * picker's controller in fields, and backFrom uses them to return the result to that same request.
 * The device list fetched for a tile is cached in preferences and checked there.
 */
package com.selberix.monitor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_PICCFG_V30;
import com.company.NetSDK.INetSDK;
import com.selberix.AppTestBase;
import com.selberix.activity.MainActivity;
import com.selberix.activity.MonitorDeviceListActivity;
import com.selberix.activity.VideoMonitorActivity;
import com.selberix.hwzx.R;
import com.selberix.model.MonitorDeviceModel;
import com.selberix.utils.PreferencesUtils;
import com.selberix.videomonitor.DahuaSDKManager;
import com.selberix.videomonitor.HikvisionSDKManager;
import com.selberix.view.DHPlaySurfaceView;
import com.selberix.view.DraggableGridViewPager;
import com.selberix.view.HKPlaySurfaceView;
import com.selberix.zsbyw.Constant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video monitoring on the device stand-ins (J13): device list, picking, playing, layouts, capture and record. */
public class VideoMonitorTest extends AppTestBase {

    /** The monitoring screen under test, the picker request it sent last and that picker. */
    private ActivityController<VideoMonitorActivity> screen;
    /**
     * Set by openPicker; backFrom passes it as the request whose result the screen receives.
     */
    private Intent request;
    /**
     * The controller of the picker opened last, destroyed by backFrom once the picker has
     * finished.
     */
    private ActivityController<MonitorDeviceListActivity> picking;

    /**
     * Logging out every device before each test keeps sessions from an earlier test from making
     * this test's logins look already done.
     */
    @Before
    public void noDeviceLoggedInYet() {
        HikvisionSDKManager.logoutAll();
        DahuaSDKManager.logoutAll();
    }

    @Test
    public void safetyMonitoringPlaysPickedChannelsCapturesRecordsAndLogsOutOnLeaving() {
        VideoMonitorActivity monitor = openTile(4, "安全监控");
        DraggableGridViewPager slots = (DraggableGridViewPager) monitor.findViewById(R.id.draggable_grid_view_pager);

        // Each server's channels are listed under it after login through its own SDK.
        MonitorDeviceListActivity picker = pickForSlot(slots, 0);
        ExpandableListView devices = deviceList(picker);
        // The loading dialog being dismissed means the list has arrived and the device logins are
        // done.
        idleUntil(connected());
        assertTrue(HikvisionSDKManager.getInstance().isInitSdkSuccess());
        // Each group lists a server and its channels. The second server's channels show a
        // placeholder name.
        assertEquals(Arrays.asList("校门监控: 通道1, 通道2, 通道3, 通道4", "操场监控: 未命名, 未命名, 未命名, 未命名"),
                listing(devices));
        // Group 0, child 0 is the first channel of the first server. It fills window 0 with the HK
        // player.
        choose(devices, 0, 0);
        backFrom(picker);
        assertEquals("通道1 HK", slot(slots, 0));

        // The list is kept: the next picker shows it at once, without asking the server.
        idleUntil(cached("deviceList_1"));
        // The second picker lists the devices before any connect wait, which shows the list is
        // read from the cache.
        picker = pickForSlot(slots, 1);
        assertEquals(Arrays.asList("校门监控: 通道1, 通道2, 通道3, 通道4", "操场监控: 未命名, 未命名, 未命名, 未命名"),
                listing(deviceList(picker)));
        idleUntil(connected());
        // Group 1, child 2 is the third channel of the second server, which plays in the DH
        // player.
        choose(deviceList(picker), 1, 2);
        backFrom(picker);
        assertEquals("未命名 DH", slot(slots, 1));

        // Capture and record the selected (Dahua) window, then the Hikvision one, into the file folder.
        nextSecond();   // a file another test made this second would hide one of the same name
        Set<String> before = files();
        // The Dahua window is still selected from the last pick, so the capture and the first
        // recording are taken from it.
        click(monitor, R.id.captureButton, "截图成功！");
        click(monitor, R.id.videoButton, "录制视频中...");
        click(monitor, R.id.videoButton, "已停止，保存视频成功");
        nextSecond();   // recordings are named by the second
        // A single tap selects window 0, and the next recording is taken from it.
        tap(slots.getChildAt(0));
        click(monitor, R.id.videoButton, "录制视频中...");
        assertEquals(View.VISIBLE, slots.getChildAt(0).findViewById(R.id.recordVideoStatus).getVisibility());
        click(monitor, R.id.videoButton, "保存视频成功");
        final View capture = monitor.findViewById(R.id.captureButton);
        // Capture is pressed again until the success toast appears, because the window's stream
        // may not be open yet when the recording stops.
        idleUntil(new Callable<Boolean>() {   // once the window's stream has opened
            public Boolean call() {
                capture.performClick();
                return "保存图像成功".equals(latestToast());
            }
        });
        Set<String> added = files();
        added.removeAll(before);
        // Two captures and two recordings give exactly four new files, two of each type. The set
        // is printed if the count is wrong.
        assertEquals(added.toString(), 4, added.size());
        assertEquals(2, endingWith(added, ".jpg"));
        assertEquals(2, endingWith(added, ".mp4"));

        // Leaving stops every window and logs out of both devices.
        MonitorDeviceModel hk = cachedDevices("deviceList_1").get(0);
        // The cached models are read before leaving, so their login ids are still known for the
        // checks after teardown.
        MonitorDeviceModel dh = cachedDevices("deviceList_1").get(1);
        monitor.findViewById(R.id.toorbar_back).performClick();
        assertTrue(monitor.isFinishing());
        // Only driving the screen through pause, stop and destroy releases the windows and logs
        // out of the devices.
        screen.pause().stop().destroy();
        assertEquals("未开启预览", ((HKPlaySurfaceView) slots.getChildAt(0).findViewById(R.id.HKSurfaceView)).capture(Constant.File_Path));
        assertEquals("截图失败", ((DHPlaySurfaceView) slots.getChildAt(1).findViewById(R.id.DHSurfaceView)).capture(Constant.File_Path));
        // The old login ids are refused by both SDKs: the config read returns false and the play
        // call returns a 0 handle.
        assertFalse(HCNetSDK.getInstance().NET_DVR_GetDVRConfig(hk.getDeviceModels().get(0).getLoginId(), 1002, 1, new NET_DVR_PICCFG_V30()));
        assertEquals(0, INetSDK.RealPlayEx(dh.getDeviceModels().get(0).getLoginId(), 0, 0));
    }

    /**
     * The four layout buttons each leave only themselves selected and change the page indicator.
     * One picker fills up to 16 windows in pick order; the 17th pick is refused with a toast.
     */
    @Test
    public void classMonitoringSwitchesLayoutsAndPlaysUpTo16PickedChannels() throws Exception {
        // A recording host whose 13 channels the server knows.
        JsonObject host = device("705", "录播主机", "dh12345");
        // Thirteen channels, named with the prefix and numbers 1 to 13 and numbered 0 to 12, are
        // added under device 705.
        JsonArray channels = new JsonArray();
        for (int i = 0; i < 13; i++) {
            JsonObject channel = new JsonObject();
            channel.addProperty("name", "机位" + (i + 1));
            channel.addProperty("channel", i);
            channel.addProperty("devicetype", 1);
            channels.add(channel);
        }
        host.add("deviceModels", channels);
        server.state().getAsJsonArray("devices").add(host);

        VideoMonitorActivity monitor = openTile(3, "课堂监控");
        DraggableGridViewPager slots = (DraggableGridViewPager) monitor.findViewById(R.id.draggable_grid_view_pager);
        TextView pages = (TextView) monitor.findViewById(R.id.pageIndicatorTextView);
        // A double tap and a quick third tap: the third tap only selects the window, no picker opens.
        for (int i = 0; i < 3; i++) {
            // Three clicks 100 ms apart: two of them form a double tap, and the third only
            // selects.
            slots.getChildAt(0).performClick();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        // No picker was started, so the double tap here did not open one.
        assertNull(nextStarted(monitor));
        int[] buttons = {R.id.oneButton, R.id.fourButton, R.id.nightButton, R.id.sixthButton};
        // The indicators run from 16 pages for the first button down to one page for the last.
        String[] expected = {"1/16", "1/4", "1/2", "1/1"};
        for (int i = 0; i < buttons.length; i++) {
            monitor.findViewById(buttons[i]).performClick();
            assertEquals(expected[i], pages.getText().toString());
            for (int b : buttons) {
                assertEquals(b == buttons[i], monitor.findViewById(b).isSelected());
            }
        }

        // Several channels at once: 16 at most.
        monitor.findViewById(R.id.operate_img).performClick();
        MonitorDeviceListActivity picker = openPicker();
        ExpandableListView devices = deviceList(picker);
        idleUntil(connected());
        TextView start = (TextView) picker.findViewById(R.id.startPreviewButton);
        // Four channels of the first device plus thirteen of the second make 17 picks. Only the
        // 17th, the thirteenth channel, is refused, leaving the count at 16.
        for (int i = 0; i < 4; i++) {
            choose(devices, 0, i);
        }
        for (int i = 0; i < 13; i++) {
            choose(devices, 1, i);
        }
        idleUntil(toastShown("最多只能选择16个通道"));
        assertEquals("开始预览(16)", start.getText().toString());
        start.performClick();
        backFrom(picker);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            shown.add(slot(slots, i));
        }
        // The windows follow pick order: the four HK channels first, then the first twelve DH
        // channels.
        assertEquals(Arrays.asList("通道1 HK", "通道2 HK", "通道3 HK", "通道4 HK", "机位1 DH", "机位2 DH", "机位3 DH",
                "机位4 DH", "机位5 DH", "机位6 DH", "机位7 DH", "机位8 DH", "机位9 DH", "机位10 DH", "机位11 DH",
                "机位12 DH"), shown);

        // Recording a Hikvision window starts no second stream in the playing Dahua windows.
        // Leaving the screen ends the recording with its preview; back on it, a press records anew.
        tap(slots.getChildAt(0));
        // The handle of the Dahua stream in window 4 is read before recording starts in the HK
        // window.
        long stream = dahuaStream(slots.getChildAt(4));
        click(monitor, R.id.videoButton, "录制视频中...");
        assertFalse(INetSDK.StopRealPlay(stream));
        // Stopping and restarting the screen ends the running recording, so its indicator is gone
        // on return.
        screen.pause().stop();
        screen.restart().resume();
        assertEquals(View.GONE, slots.getChildAt(0).findViewById(R.id.recordVideoStatus).getVisibility());
        // A press after the return starts a new recording rather than stopping one.
        click(monitor, R.id.videoButton, "录制视频中...");
    }

    /**
     * Reload fetches the list from the server again. A device whose login fails shows the SDK's
     * message and lists no channels.
     */
    @Test
    public void reloadFetchesTheListAgainAndAFailedDeviceLoginShowsItsMessage() {
        // Device 706 is added with a password, so its first login succeeds and its channels are
        // listed.
        server.state().getAsJsonArray("devices").add(device("706", "实验室", "dh12345"));
        VideoMonitorActivity monitor = openTile(3, "课堂监控");
        monitor.findViewById(R.id.operate_img).performClick();
        MonitorDeviceListActivity picker = openPicker();
        idleUntil(connected());
        assertEquals(Arrays.asList("高一教室: 通道1, 通道2, 通道3, 通道4", "实验室: 未命名, 未命名, 未命名, 未命名"),
                listing(deviceList(picker)));
        // The list must be cached under this tile's key before the server data is changed, or the
        // next picker could fetch the new list instead.
        idleUntil(cached("deviceList_2"));
        // Leaving the picker by its back button without choosing still goes through backFrom,
        // which requires it to have finished.
        picker.findViewById(R.id.toorbar_back).performClick();
        backFrom(picker);

        // The server's list changes; the picker keeps showing its saved list until reload.
        find("703").addProperty("name", "高一(1)班教室");
        // With an empty password, device 706's next login is refused.
        find("706").addProperty("password", "");
        monitor.findViewById(R.id.operate_img).performClick();
        picker = openPicker();
        idleUntil(connected());
        // Before reload, the picker still shows the old name and the old channels.
        assertEquals(Arrays.asList("高一教室: 通道1, 通道2, 通道3, 通道4", "实验室: 未命名, 未命名, 未命名, 未命名"),
                listing(deviceList(picker)));
        TextView reload = (TextView) picker.findViewById(R.id.oprate_text);
        assertEquals("重新加载", reload.getText().toString());
        reload.performClick();
        idleUntil(toastShown("用户名密码错误"));
        idleUntil(connected());
        // After reload, the renamed device shows its new name, and the device whose login failed
        // has no children.
        assertEquals(Arrays.asList("高一(1)班教室: 通道1, 通道2, 通道3, 通道4", "实验室: "), listing(deviceList(picker)));
    }

    // ------------------------------------------------------------------ helpers

    private VideoMonitorActivity openTile(int tile, String title) {
        // openTile logs in, clicks the given tile on the main grid, and builds the monitoring
        // screen from the Intent it started. The screen is kept in the screen controller, and its
        // toolbar title is checked.
        login("zhangwei", "123456");
        MainActivity main = launch(MainActivity.class);
        ((GridView) main.findViewById(R.id.function_gridview)).performItemClick(null, tile, tile);
        Intent intent = nextStarted(main);
        screen = Robolectric.buildActivity(VideoMonitorActivity.class, intent).setup();
        VideoMonitorActivity monitor = screen.get();
        assertEquals(title, ((TextView) monitor.findViewById(R.id.toolbar_title)).getText().toString());
        return monitor;
    }

    private static JsonObject device(String id, String name, String password) {
        JsonObject d = new JsonObject();
        d.addProperty("id", id);
        d.addProperty("type", "2");
        d.addProperty("name", name);
        d.addProperty("server", "127.0.0.1");
        d.addProperty("port", 37777);
        d.addProperty("username", "admin");
        d.addProperty("password", password);
        d.addProperty("devicetype", 1);
        return d;
    }

    private static JsonObject find(String id) {
        // find returns the live row from the server table, so changing its properties changes what
        // the server serves next.
        for (JsonObject d : server.table("devices")) {
            if (d.get("id").getAsString().equals(id)) {
                return d;
            }
        }
        throw new AssertionError(id);
    }

    /** A tap on a window; a single tap is told from a double tap after 300 ms. */
    private static void tap(View window) {
        window.performClick();
        // 400 ms passes the window in which a double tap is recognised, so this counts as a single
        // tap before the next tap arrives.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The first tap selects the empty window, the second opens the picker for it. */
    private MonitorDeviceListActivity pickForSlot(DraggableGridViewPager slots, int slot) {
        // The first tap selects the empty window and the second, 400 ms later, opens its picker.
        tap(slots.getChildAt(slot));
        tap(slots.getChildAt(slot));
        return openPicker();
    }

    private MonitorDeviceListActivity openPicker() {
        // openPicker records the start Intent for backFrom and checks that it targets the picker.
        // It stops the screen as leaving it would, then builds the picker from that same Intent.
        request = nextStarted(screen.get());
        assertEquals(MonitorDeviceListActivity.class.getName(), request.getComponent().getClassName());
        screen.pause().stop();
        picking = Robolectric.buildActivity(MonitorDeviceListActivity.class, request).setup();
        return picking.get();
    }

    /** The picker closes; its answer reaches the monitoring screen, which comes back to the front. */
    private void backFrom(Activity picker) {
        // The picker must have finished on its own. It is destroyed before the result is
        // delivered, and only then does the screen restart and resume.
        assertTrue(picker.isFinishing());
        picking.pause().stop().destroy();
        shadowOf(screen.get()).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        screen.restart().resume();
    }

    private static ExpandableListView deviceList(Activity picker) {
        return (ExpandableListView) picker.findViewById(R.id.deviceListview);
    }

    /** The picker's loading and connecting dialog is gone. */
    private static Callable<Boolean> connected() {
        return new Callable<Boolean>() {
            public Boolean call() {
                // A null dialog means none was shown yet, so the wait keeps going rather than
                // passing early.
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && !dialog.isShowing();
            }
        };
    }

    private static Callable<Boolean> cached(final String key) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // The condition is true once any object is stored under the key.
                return PreferencesUtils.getInstance().readObject(key) != null;
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static List<MonitorDeviceModel> cachedDevices(String key) {
        // The cached object is cast unchecked, so a differently typed value fails only where a
        // list element is used.
        return (List<MonitorDeviceModel>) PreferencesUtils.getInstance().readObject(key);
    }

    /** "server: channel, channel" for each server of the list. */
    private static List<String> listing(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> r = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Each group line is the server's name followed by its children's names, joined with
            // commas. A group with no children ends in a colon and a space.
            StringBuilder sb = new StringBuilder(name(adapter.getGroupView(g, false, null, list))).append(": ");
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                sb.append(c == 0 ? "" : ", ").append(name(adapter.getChildView(g, c, false, null, list)));
            }
            r.add(sb.toString());
        }
        return r;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.nameTextView)).getText().toString();
    }

    private static void choose(ExpandableListView list, int group, int child) {
        // The group is expanded first, because a child's flat position exists only while its group
        // is expanded.
        list.expandGroup(group);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(null, flat, child);
    }

    /** A window's device name and the player it shows. */
    private static String slot(DraggableGridViewPager slots, int i) {
        View window = slots.getChildAt(i);
        // The HK player is checked first. A window showing neither player gets no suffix after its
        // device text.
        String player = window.findViewById(R.id.HKSurfaceView).getVisibility() == View.VISIBLE ? " HK"
                : window.findViewById(R.id.DHSurfaceView).getVisibility() == View.VISIBLE ? " DH" : "";
        return ((TextView) window.findViewById(R.id.deviceInfoTextView)).getText() + player;
    }

    /** The handle of the Dahua stream the window plays now. */
    private static long dahuaStream(View window) throws Exception {
        // The private lRealHandle field of the DH player view is read by reflection to get the
        // handle of its current stream.
        Field handle = DHPlaySurfaceView.class.getDeclaredField("lRealHandle");
        handle.setAccessible(true);
        return handle.getLong(window.findViewById(R.id.DHSurfaceView));
    }

    private static void click(Activity activity, int id, String toast) {
        // Idling first runs pending work, so the click meets a settled screen, and the wait
        // matches the toast that this click causes.
        shadowOf(getMainLooper()).idle();
        activity.findViewById(id).performClick();
        idleUntil(toastShown(toast));
    }

    private static void nextSecond() {
        // This idles until the wall-clock second changes, so files named by the second cannot
        // collide with names made earlier in the same second.
        final long second = System.currentTimeMillis() / 1000;
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() / 1000 > second;
            }
        });
    }

    private static Set<String> files() {
        // File.list returns null when the folder does not exist, and that case gives an empty set.
        String[] names = new File(Constant.File_Path).list();
        return names == null ? new HashSet<String>() : new HashSet<>(Arrays.asList(names));
    }

    private static int endingWith(Set<String> names, String suffix) {
        int n = 0;
        for (String name : names) {
            if (name.endsWith(suffix)) {
                n++;
            }
        }
        return n;
    }
}
