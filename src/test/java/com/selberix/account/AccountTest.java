/*
 * Robolectric tests of the account and settings screens, run against the replacement server that
 * AppTestBase resets before each test. Most tests first log in as the seeded user zhangwei. They
 * then launch a screen or follow the intent another screen started, fill fields with type, click,
 * and wait with idleUntil for a toast, a dialog or a finishing screen. Results are then checked on
 * the server's own records, read through user, server.table or server.state, so each test proves
 * what the server kept and not only what the screen said.
 */
package com.selberix.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selberix.AppTestBase;
import com.selberix.activity.AboutUsActivity;
import com.selberix.activity.AlterPasswordActivity;
import com.selberix.activity.BindingPhoneActivity;
import com.selberix.activity.BindingUserActivity;
import com.selberix.activity.ClassHomePageActivity;
import com.selberix.activity.DynamicDetailActivity;
import com.selberix.activity.FeedbackActivity;
import com.selberix.activity.HwForgetPasswordActivity;
import com.selberix.activity.LoginActivity;
import com.selberix.activity.MainActivity;
import com.selberix.activity.MyDynamicActivity;
import com.selberix.activity.SettingActivity;
import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Account and settings from the personal centre: J37, J38, J39, J40, J41, J3, J44. */
public class AccountTest extends AppTestBase {

    @Test
    public void changingThePasswordOpensLoginWhereOnlyTheNewPasswordWorks() {
        login("zhangwei", "123456");
        AlterPasswordActivity alter = launch(AlterPasswordActivity.class);
        type(alter, R.id.newpassword_text, "xy2025");
        type(alter, R.id.newpaasword_text2, "xy2025");
        alter.findViewById(R.id.sureBtn).performClick();
        // The change is answered asynchronously, so the test waits for the success toast before
        // expecting the screen to be finishing.
        idleUntil(toastShown("修改密码成功，请重新登录！"));
        assertTrue(alter.isFinishing());

        final LoginActivity login = follow(alter, LoginActivity.class);
        type(login, R.id.name, "zhangwei");
        type(login, R.id.password, "123456");
        login.findViewById(R.id.loginBtn).performClick();
        // The old password must now be refused. The same login screen is then retried with the new
        // password.
        idleUntil(toastShown("用户名或密码错误"));
        type(login, R.id.password, "xy2025");
        login.findViewById(R.id.loginBtn).performClick();
        idleUntil(finishing(login));
        // nextStarted takes the intent that login started on success, and that intent must open
        // MainActivity.
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void passwordChangeChecksItsFieldsAndShowsTheServersRefusal() {
        login("zhangwei", "123456");
        AlterPasswordActivity alter = launch(AlterPasswordActivity.class);
        // Each click reports only the first check that fails, so the fields are filled one step at
        // a time, in the order the screen checks them.
        alter.findViewById(R.id.sureBtn).performClick();
        idleUntil(toastShown("请填写新密码..."));
        type(alter, R.id.newpassword_text, "123456");
        alter.findViewById(R.id.sureBtn).performClick();
        idleUntil(toastShown("请再次填写新密码..."));
        type(alter, R.id.newpaasword_text2, "1234567");
        alter.findViewById(R.id.sureBtn).performClick();
        idleUntil(toastShown("两次输入密码不一致，请确认..."));

        type(alter, R.id.newpaasword_text2, "123456");
        alter.findViewById(R.id.sureBtn).performClick();
        // Both fields now match but equal the login password 123456, so the refusal shown here is
        // the server's.
        idleUntil(toastShown("新密码不能与原密码相同"));
        assertTrue(!alter.isFinishing());
    }

    @Test
    public void bindingAnotherAccountWithItsRightPasswordBindsIt() {
        login("zhangwei", "123456");
        BindingUserActivity binding = launch(BindingUserActivity.class);
        type(binding, R.id.busername_text, "lina");
        type(binding, R.id.bpassword_text, "lina2024");
        type(binding, R.id.password_text, "123456");
        binding.findViewById(R.id.sureBtn).performClick();
        idleUntil(toastShown("绑定成功！"));
        // Binding records uid 1002 (lina) in the bound array of user 1001 (zhangwei); comparing
        // the JSON text also requires it to be the only entry.
        assertEquals("[\"1002\"]", user("1001").get("bound").toString());
    }

    @Test
    public void bindingPhoneStoresAWellFormedNumber() {
        login("zhangwei", "123456");
        BindingPhoneActivity binding = launch(BindingPhoneActivity.class);
        type(binding, R.id.phone_text, "13912345678");
        type(binding, R.id.paasword_text, "123456");
        binding.findViewById(R.id.sureBtn).performClick();
        idleUntil(toastShown("绑定成功！"));
        assertEquals("13912345678", user("1001").get("mobile").getAsString());
        // The password field keeps 123456 from the first round, so only the number changes; each
        // of these prefixes must be accepted as well formed.
        for (final String phone : new String[] {"17712345678", "19912345678", "16612345678"}) {
            type(binding, R.id.phone_text, phone);
            binding.findViewById(R.id.sureBtn).performClick();
            // The success toast repeats the same text every round, so toastShown would already
            // hold; the test polls the server's stored mobile instead.
            idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return phone.equals(user("1001").get("mobile").getAsString());
                }
            });
        }
    }

    @Test
    public void afterLoggingOutARestartDoesNotLogBackIn() throws Exception {
        login("zhangwei", "123456");
        UserManager.getInstance().logout();
        // The test waits until auto-login is off before simulating the restart, because logout may
        // take effect after the call returns.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !UserManager.getInstance().isAutoLogin();
            }
        });
        // A restart makes a new UserManager; the guide page then reads the login status.
        Constructor<UserManager> restart = UserManager.class.getDeclaredConstructor();
        restart.setAccessible(true);
        // The new instance is not kept. settle gives anything its construction started time to run
        // before auto-login is checked.
        restart.newInstance();
        settle();
        assertFalse(UserManager.getInstance().isAutoLogin());
    }

    @Test
    public void bindingScreensCheckTheirFieldsAndShowTheServersRefusal() {
        login("zhangwei", "123456");
        BindingUserActivity account = launch(BindingUserActivity.class);
        account.findViewById(R.id.sureBtn).performClick();
        idleUntil(toastShown("请填写绑定账号..."));
        type(account, R.id.busername_text, "lina");
        account.findViewById(R.id.sureBtn).performClick();
        idleUntil(toastShown("请填写绑定账号的密码..."));
        // A wrong bound password gets past the screen's own checks once the login password is
        // filled, so the refusal must come from the server.
        type(account, R.id.bpassword_text, "wrong1");
        account.findViewById(R.id.sureBtn).performClick();
        idleUntil(toastShown("请填写登录密码..."));
        type(account, R.id.password_text, "123456");
        account.findViewById(R.id.sureBtn).performClick();
        idleUntil(toastShown("绑定账号或密码错误"));
        // The seed may lack the bound key or hold an empty array, and either means nothing was
        // bound.
        assertTrue(user("1001").get("bound") == null || user("1001").getAsJsonArray("bound").size() == 0);

        BindingPhoneActivity phone = launch(BindingPhoneActivity.class);
        phone.findViewById(R.id.sureBtn).performClick();
        idleUntil(toastShown("请填写电话号码..."));
        type(phone, R.id.phone_text, "12345");
        phone.findViewById(R.id.sureBtn).performClick();
        idleUntil(toastShown("请填写登录账号..."));
        type(phone, R.id.paasword_text, "123456");
        phone.findViewById(R.id.sureBtn).performClick();
        // 12345 is rejected for its format only after both fields are filled, so the format check
        // runs after the empty-field checks.
        idleUntil(toastShown("电话格式不对，请重新输入..."));
        // The seeded mobile of user 1001 is left as it was.
        assertEquals("13800138001", user("1001").get("mobile").getAsString());
    }

    @Test
    public void feedbackFromSettingsIsKeptByTheServerAndTheFieldClears() {
        login("zhangwei", "123456");
        SettingActivity setting = launch(SettingActivity.class);
        setting.findViewById(R.id.feedback_layout).performClick();
        FeedbackActivity feedback = follow(setting, FeedbackActivity.class);
        type(feedback, R.id.feedback_content, "希望增加课表查询");
        feedback.findViewById(R.id.oprate_text).performClick();
        idleUntil(toastShown("谢谢您的意见反馈！！！"));
        // The field reads back empty, and the second click below relies on that to send an empty
        // text.
        assertEquals("", ((EditText) feedback.findViewById(R.id.feedback_content)).getText().toString());
        List<JsonObject> kept = server.table("feedback");
        // Exactly one row is stored, carrying the typed text and the sender's uid 1001.
        assertEquals(1, kept.size());
        assertEquals("希望增加课表查询", kept.get(0).get("content").getAsString());
        assertEquals("1001", kept.get(0).get("uid").getAsString());

        // An empty text is sent as typed; the server refuses it and the screen shows why.
        feedback.findViewById(R.id.oprate_text).performClick();
        idleUntil(toastShown("反馈内容不能为空"));
        // The refused empty text adds no row.
        assertEquals(1, server.table("feedback").size());
    }

    @Test
    public void settingsCheckForUpdatesAndShowAbout() {
        login("zhangwei", "123456");
        SettingActivity setting = launch(SettingActivity.class);
        setting.findViewById(R.id.update_layout).performClick();
        // With the seeded update entry, the check ends in this toast.
        idleUntil(toastShown("已是最新版本"));

        JsonObject update = server.state().getAsJsonObject("update");
        // Editing the server state in place raises the offered versionCode to 2, so the next check
        // finds a newer version and shows a dialog. The test reads it with texts because the
        // dialog has its own window, separate from the activity's.
        update.addProperty("versionCode", 2);
        update.addProperty("version", "2.0.0");
        setting.findViewById(R.id.update_layout).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains("发现新版本：2.0.0,是否更新？");
            }
        });

        setting.findViewById(R.id.about_layout_us).performClick();
        AboutUsActivity about = follow(setting, AboutUsActivity.class);
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.toolbar_title)).getText().toString());
        // Only the version label is checked, not a particular version.
        assertTrue(((TextView) about.findViewById(R.id.about_text)).getText().toString().contains("版本："));
    }

    @Test
    public void forgotPasswordOpensFromLogin() {
        // No login is needed to reach the forgot-password screen from the login screen.
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.forget_psw).performClick();
        HwForgetPasswordActivity forget = follow(login, HwForgetPasswordActivity.class);
        assertTrue(visibleTexts(forget).contains("忘记密码"));
        assertNotNull(forget.findViewById(R.id.login_name));
        assertNotNull(forget.findViewById(R.id.setting_password));
    }

    @Test
    public void classHomePageAndMyDynamicsShowTheirLocalContent() {
        login("zhangwei", "123456");
        ClassHomePageActivity home = launch(ClassHomePageActivity.class);
        // The notice is read right after launch with no idling, so the page must show it while it
        // is being set up.
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(texts(notice.getWindow().getDecorView()).contains("暂无法获取班级信息"));

        home.findViewById(R.id.operate_img).performClick();
        MyDynamicActivity dynamics = follow(home, MyDynamicActivity.class);
        ListView list = (ListView) dynamics.findViewById(R.id.listView);
        // The three dynamics in this list and the four entries in the first one's detail are the
        // screens' local content.
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(visibleTexts(dynamics).contains("张老师"));
        // performItemClick with a null view at position 0 opens the first dynamic's detail.
        list.performItemClick(null, 0, 0);
        DynamicDetailActivity detail = follow(dynamics, DynamicDetailActivity.class);
        assertEquals(4, ((ListView) detail.findViewById(R.id.listView)).getAdapter().getCount());
        assertTrue(visibleTexts(detail).contains("不错值得学习"));

        // The notice is still open behind the other screens, and its positive button finishes the
        // home page.
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(finishing(home));
    }

    /**
     * setText replaces the whole field, so calling type again overwrites an earlier value.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Searches the server's users table linearly by userid; an unknown uid fails the test with a
     * message instead of returning null.
     */
    private static JsonObject user(String uid) {
        for (JsonObject u : server.table("users")) {
            if (u.get("userid").getAsString().equals(uid)) {
                return u;
            }
        }
        throw new AssertionError("no user " + uid);
    }


    /**
     * Wraps isFinishing as a condition for idleUntil.
     */
    private static Callable<Boolean> finishing(final Activity activity) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    /**
     * Unlike visibleTexts, this collects texts depth-first from any view, including hidden views
     * and empty texts, so it can also read a dialog's window.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
