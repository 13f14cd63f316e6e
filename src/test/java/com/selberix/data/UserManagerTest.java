package com.selberix.data;

import com.selberix.AppTestBase;
import com.selberix.data.service.UserManager;
import com.selberix.model.UpdateModel;
import com.selberix.model.UserModel;
import com.selberix.utils.EventBusUtils;
import com.selberix.utils.MD5PasswordEncoder;
import com.selberix.utils.PreferencesUtils;

import org.junit.Test;
import org.simple.eventbus.Subscriber;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's core as the screens join it: UserManager answers with EventBus events. */
public class UserManagerTest extends AppTestBase {

    /** Records what UserManager posts, as a screen's subscriber methods would. */
    public static class Listener {
        UserModel user;
        UpdateModel update;
        String failure;

        @Subscriber(tag = "com.selberix.event.login.success")
        private void loginSuccess(UserModel user) { this.user = user; }

        @Subscriber(tag = "com.selberix.event.login.fail")
        private void loginFail(String msg) { failure = msg; }

        @Subscriber(tag = "com.selberix.event.update.success")
        private void updateSuccess(UpdateModel update) { this.update = update; }

        @Subscriber(tag = "com.selberix.event.update.fail")
        private void updateFail(String msg) { failure = msg; }
    }

    private final Listener listener = new Listener();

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
        assertNull(UserManager.getInstance().getCurrentUser());
    }

    @Test
    public void updateCheckPostsTheNewerVersionOrFails() {
        login("zhangwei", "123456");
        server.state().getAsJsonObject("update").addProperty("versionCode", 2);
        EventBusUtils.addSubscriber(listener);
        UserManager.getInstance().update(1);
        idleUntil(answered());
        assertNotNull(listener.update);
        assertTrue(listener.update.getUrl().startsWith(server.apiBaseUrl()));

        listener.update = null;
        UserManager.getInstance().update(2);
        idleUntil(answered());
        assertNull(listener.update);
        assertNotNull(listener.failure);
    }
}
