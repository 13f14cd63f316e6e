/*
 * Calls UserManager and related helpers directly and checks the results they post on the EventBus,
 * which a Listener subscribed in each test collects. Answers arrive asynchronously, so each
 * request is followed by a wait on the Listener's fields. The tests cover login, the update check
 * and its failed download, and the class list and avatar endpoints. A last test covers network
 * failures by pointing the static base URLs at a closed local port and restoring them afterwards.
 */
package com.selberix.data;

import android.app.AlertDialog;
import android.app.Dialog;

import com.selberix.AppTestBase;
import com.selberix.activity.SettingActivity;
import com.selberix.data.service.DownloadFileManager;
import com.selberix.data.service.UserManager;
import com.selberix.model.ClassModel;
import com.selberix.model.UpdateModel;
import com.selberix.model.UserModel;
import com.selberix.utils.EventBusUtils;
import com.selberix.utils.MD5PasswordEncoder;
import com.selberix.utils.PreferencesUtils;
import com.selberix.zsbyw.Constant;
import com.selberix.zsbyw.UpdateVersion;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.Subscriber;

import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's core as the screens join it: UserManager answers with EventBus events. */
public class UserManagerTest extends AppTestBase {

    /** Records what UserManager posts, as a screen's subscriber methods would. */
    public static class Listener {
        /**
         * Each field is filled by the subscriber that fires; a null field means no event of that
         * kind has arrived.
         */
        UserModel user;
        UpdateModel update;
        /**
         * The login and update failure events both write this one field.
         */
        String failure;
        List<ClassModel> classes;
        String avatar;
        /**
         * Upload and mail failures both append here, so the test can wait for a count of two.
         */
        final List<String> failures = new ArrayList<>();

        /**
         * Subscriber methods may be private; the tag selects which posted events each one
         * receives.
         */
        @Subscriber(tag = "com.selberix.event.login.success")
        private void loginSuccess(UserModel user) { this.user = user; }

        @Subscriber(tag = "com.selberix.event.login.fail")
        private void loginFail(String msg) { failure = msg; }

        @Subscriber(tag = "com.selberix.event.update.success")
        private void updateSuccess(UpdateModel update) { this.update = update; }

        @Subscriber(tag = "com.selberix.event.update.fail")
        private void updateFail(String msg) { failure = msg; }

        @Subscriber(tag = "com.selberix.event.loadClass.success")
        private void classes(List<ClassModel> classes) { this.classes = classes; }

        @Subscriber(tag = "com.selberix.event.ReadAvatar.success")
        private void avatar(String path) { avatar = path; }

        @Subscriber(tag = "com.selberix.event.uploadAvatar.fail")
        private void uploadFail(String msg) { failures.add(msg); }

        @Subscriber(tag = "com.selberix.event.sendMail.fail")
        private void mailFail(String msg) { failures.add(msg); }
    }

    private final Listener listener = new Listener();

    /**
     * True once any login or update result has arrived, whether success or failure.
     */
    private Callable<Boolean> answered() {
        return new Callable<Boolean>() {
            public Boolean call() {
                return listener.user != null || listener.update != null || listener.failure != null;
            }
        };
    }

    @Test
    public void rightPasswordPostsTheServersUserAndSavesIt() {
        EventBusUtils.addSubscriber(listener);
        UserManager.getInstance().loginByw("zhangwei", MD5PasswordEncoder.parseStrToMd5L16("123456"));
        idleUntil(answered());

        assertNull(listener.failure);
        String userid = server.table("users").get(0).get("userid").getAsString();
        assertEquals(userid, listener.user.getUserid());
        assertEquals(userid, UserManager.getInstance().getCurrentUser().getUserid());
        // Besides being the current user, the logged-in user is saved under a fixed preference
        // key, and a login-status flag is set to true.
        UserModel saved = (UserModel) PreferencesUtils.getInstance().readObject("com.selberix.loginuser");
        assertEquals(userid, saved.getUserid());
        assertTrue(PreferencesUtils.getInstance().readBoolean("com.selberix.loginstatus", false));
    }

    @Test
    public void wrongPasswordPostsTheServersMessage() {
        EventBusUtils.addSubscriber(listener);
        UserManager.getInstance().loginByw("zhangwei", MD5PasswordEncoder.parseStrToMd5L16("wrong"));
        idleUntil(answered());

        assertNull(listener.user);
        assertEquals("用户名或密码错误", listener.failure);
        // A failed login leaves no current user.
        assertNull(UserManager.getInstance().getCurrentUser());
    }

    @Test
    public void updateCheckPostsTheNewerVersionOrFails() {
        login("zhangwei", "123456");
        // versionCode 2 is newer than the 1 passed to update below, so the check succeeds; the url
        // names a file id that the server does not hold.
        server.state().getAsJsonObject("update").addProperty("versionCode", 2);
        server.state().getAsJsonObject("update").addProperty("url", server.apiBaseUrl() + "/v1/common/file/999/app-release.apk");
        EventBusUtils.addSubscriber(listener);
        UserManager.getInstance().update(1);
        idleUntil(answered());
        assertNotNull(listener.update);
        assertTrue(listener.update.getUrl().startsWith(server.apiBaseUrl()));

        // The package is gone from the server: the download's progress dialog closes and says so.
        UpdateVersion.showUpdateDialog(launch(SettingActivity.class), listener.update);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        idleUntil(toastShown("下载失败"));
        assertFalse(progress.isShowing());

        // Cleared first, because otherwise answered() would already be true from the earlier
        // result.
        listener.update = null;
        // Asking with 2, the same versionCode the server holds, finds nothing newer, so a failure
        // is posted instead.
        UserManager.getInstance().update(2);
        idleUntil(answered());
        assertNull(listener.update);
        assertNotNull(listener.failure);
    }

    @Test
    public void classListAndAvatarComeFromTheirOwnEndpoints() throws Exception {
        login("zhangwei", "123456");
        EventBusUtils.addSubscriber(listener);
        UserManager.getInstance().getClassAndMember();
        DownloadFileManager.ReadAvatar("1001");
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return listener.classes != null && listener.avatar != null;
            }
        });
        // Each class row on the server becomes one ClassModel, with className mapped to
        // sectionName.
        assertEquals(server.table("classes").size(), listener.classes.size());
        assertEquals(server.table("classes").get(0).get("className").getAsString(), listener.classes.get(0).getSectionName());
        // The avatar's size is read straight from the server and must equal the size of the file
        // the download wrote.
        int image = new URL(server.apiBaseUrl() + "/v1/user/avatar/1001").openConnection().getContentLength();
        assertTrue(image > 0);
        assertEquals(image, new File(listener.avatar).length());
    }

    @Test
    public void unreachableServersFailTheUploadAndTheMail() throws Exception {
        login("zhangwei", "123456");
        EventBusUtils.addSubscriber(listener);
        File photo = File.createTempFile("avatar", ".png");
        String api = Constant.API_BASE_URL;
        String school = Constant.SCHOOL_BASE_URL;
        // Binding port 0 picks a free port, and closing it at once leaves a port where connections
        // are refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // Both base URLs are static fields shared by the whole app, so they are restored in
        // finally even if the wait fails.
        Constant.API_BASE_URL = Constant.SCHOOL_BASE_URL = "http://127.0.0.1:" + closed.getLocalPort();
        try {
            UserManager.getInstance().uploadAvatar(photo.getPath());
            UserManager.getInstance().sendMail("1002", "李娜", "10", "主题", "内容", new ArrayList<File>(), "");
            idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return listener.failures.size() == 2;
                }
            });
        } finally {
            Constant.API_BASE_URL = api;
            Constant.SCHOOL_BASE_URL = school;
        }
        // Both failures carry the same network-error message, so their order does not matter.
        assertEquals("网络连接异常，请稍后再试", listener.failures.get(0));
        assertEquals("网络连接异常，请稍后再试", listener.failures.get(1));
    }
}
