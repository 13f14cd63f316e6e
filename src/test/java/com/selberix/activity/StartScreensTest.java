/*
 * Drives the app's first screens through Robolectric. Each test launches an activity and checks
 * which screen it starts next, read from the intent that nextStarted returns. The guide test pages
 * to the end, and a second launch then skips the guide. The login tests fill the form one field at
 * a time and wait for the server's answer. The home and personal-centre tests click every tile or
 * row in order and collect the screens they open. The update test changes the shared test server's
 * state between two launches of the home screen.
 */
package com.selberix.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selberix.AppTestBase;
import com.selberix.hwzx.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start: guide, login, home grid, update check and personal centre (J1, J2, J4, J5, J42). */
public class StartScreensTest extends AppTestBase {

    @Test
    public void firstRunShowsTheGuideThenLoginAndTheNextStartSkipsIt() {
        GuidePageActivity guide = launch(GuidePageActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
        // The pager has three pages, numbered 0 to 2, so setCurrentItem(2) below lands on the last
        // one before the start button is tapped.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        guide.findViewById(R.id.startBtn).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
        // Handing over to login also finishes the guide itself.
        assertTrue(guide.isFinishing());

        // The second launch turns no page and clicks nothing, yet it still goes straight on: a
        // completed guide is skipped on later starts.
        GuidePageActivity again = launch(GuidePageActivity.class);
        assertEquals(LoginActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void loginChecksItsFieldsAndShowsTheServersAnswer() {
        final LoginActivity login = launch(LoginActivity.class);
        EditText name = (EditText) login.findViewById(R.id.name);
        EditText password = (EditText) login.findViewById(R.id.password);

        // Each click checks one rule at a time: first the empty name, then the empty password with
        // a name set, then a wrong password that the server rejects.
        login.findViewById(R.id.loginBtn).performClick();
        idleUntil(toastShown("请输入用户名或手机号码"));
        name.setText("zhangwei");
        login.findViewById(R.id.loginBtn).performClick();
        idleUntil(toastShown("请输入登录密码"));

        password.setText("wrong");
        login.findViewById(R.id.loginBtn).performClick();
        idleUntil(toastShown("用户名或密码错误"));

        password.setText("123456");
        login.findViewById(R.id.loginBtn).performClick();
        // The login answer arrives asynchronously, so success is seen only once the screen
        // finishes; the started intent is read after that.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void aSavedLoginOpensHomeFromTheLauncherAndFromTheLoginScreen() {
        login("zhangwei", "123456");
        // Completing the guide here makes the next guide launch skip ahead, and with a saved login
        // it goes to home rather than login.
        GuidePageActivity guide = launch(GuidePageActivity.class);
        ((ViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(2);
        guide.findViewById(R.id.startBtn).performClick();
        GuidePageActivity again = launch(GuidePageActivity.class);
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());

        // The login screen holds the saved name and password hash; logging in with them works.
        final LoginActivity login = launch(LoginActivity.class);
        // No fields are typed, so this click depends on the values the screen filled in from the
        // saved login.
        login.findViewById(R.id.loginBtn).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void homeGridWelcomesTheUserAndEachTileOpensItsScreen() {
        login("zhangwei", "123456");
        MainActivity main = launch(MainActivity.class);
        assertEquals("张伟,欢迎您...", ((TextView) main.findViewById(R.id.welcome_word)).getText().toString());
        GridView grid = (GridView) main.findViewById(R.id.function_gridview);
        List<String> labels = new ArrayList<>();
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            labels.add(labelOf(grid, i));
            // The view argument is null and both position and id are i, so the grid's listener
            // gets only the index to act on.
            grid.performItemClick(null, i, i);
            Intent intent = nextStarted(main);
            // getShortClassName may keep or drop the package prefix, and the replace handles both
            // forms. The type extra defaults to 0, which gives entries such as
            // VideoMonitorActivity2 that tell the two monitoring tiles apart.
            opened.add(intent.getComponent().getShortClassName().replace("com.selberix.activity.", "") + intent.getIntExtra("type", 0));
        }
        assertEquals(Arrays.asList("校园门户", "课堂观摩", "课堂直播", "课堂监控", "安全监控", "分享圈"), labels);
        // Three tiles open an activity with type 0, and the two monitor tiles differ only by type
        // 2 versus 1, so the order of both lists matters.
        assertEquals(Arrays.asList("HwCompusPorrtalActivity0", "ClassBoradcastActivity0", "ClassBoradcastActivity0",
                "VideoMonitorActivity2", "VideoMonitorActivity1", "LearnShareActivity0"), opened);

        main.findViewById(R.id.operate_img).performClick();
        assertEquals(HwPersonActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    private static String labelOf(GridView grid, int position) {
        // Builds a fresh row from the adapter, with no recycled view, so the label comes from that
        // position alone.
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.menu_text)).getText().toString();
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialogAndNoneShowsNothing() {
        login("zhangwei", "123456");
        launch(MainActivity.class);
        // Before the server state changes, the first launch has to finish its update check without
        // showing any dialog.
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Raising versionCode to 2 on the server lets the next launch's check find a newer
        // version. The dialog text is built from the version field of the same state.
        server.state().getAsJsonObject("update").addProperty("versionCode", 2);
        final MainActivity main = launch(MainActivity.class);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The collected texts serve as the assertion message, so a failure prints what the dialog
        // actually showed.
        assertTrue(textsOf(dialog).toString(), textsOf(dialog).contains("发现新版本：" + server.state().getAsJsonObject("update").get("version").getAsString() + ",是否更新？"));
    }

    private static List<String> textsOf(AlertDialog dialog) {
        List<String> texts = new ArrayList<>();
        collectTexts(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * Walks the view tree depth first and adds a TextView's text before visiting its children;
     * buttons are TextViews, so their labels are collected too.
     */
    private static void collectTexts(android.view.View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectTexts(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends android.app.Activity> activityClass(Intent intent) {
        try {
            // The intent names its target only as a string. Turning that into a Class lets
            // Robolectric build the exact screen the row would open, and an unknown name fails the
            // test through AssertionError.
            return (Class<? extends android.app.Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void eachRowOfThePersonalCentreOpensItsScreen() {
        login("zhangwei", "123456");
        HwPersonActivity person = launch(HwPersonActivity.class);
        ListView rows = (ListView) person.findViewById(R.id.me_list);
        // There are sixteen rows, one for each name in the expected list at the end.
        assertEquals(16, rows.getAdapter().getCount());
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            rows.performItemClick(null, i, i);
            Intent intent = nextStarted(person);
            opened.add(intent.getComponent().getShortClassName().replace("com.selberix.activity.", ""));
            // The screen itself opens, under the row's title.
            android.app.Activity screen = org.robolectric.Robolectric.buildActivity(
                    activityClass(intent), intent).setup().get();
            // The row's adapter item is its title string, and the opened screen must show that
            // same string in its toolbar.
            assertEquals(rows.getAdapter().getItem(i), ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        }
        assertEquals(Arrays.asList("MyShareActivity", "ClassRecordActivity", "AlterPasswordActivity",
                "BindingUserActivity", "BindingPhoneActivity", "SettingActivity", "NoticeActivity",
                "CampusEmailActivity", "CampusMessageActivity", "WorkingCalenderActivity", "MemorandumActivity",
                "WorkFlowActivity", "ListProcessActivity", "ClassHomePageActivity", "ContactListActivity",
                "DiscoveryActivity"), opened);
    }
}
