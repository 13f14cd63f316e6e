package com.selberix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.selberix.data.service.UserManager;
import com.selberix.http.utils.OkHttpStack;
import com.selberix.http.utils.VolleyUtils;
import com.selberix.utils.EventBusUtils;
import com.selberix.utils.MD5PasswordEncoder;
import com.selberix.utils.PreferencesUtils;
import com.selberix.zsbyw.XDApplication;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.ReplacementServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Joins the app to the replacement servers as the host would (AppTestRunner starts them and
 * points Constant at them); every test starts from the seed data with no saved login.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {

    /**
     * One server for the whole run, started by the runner's static block. Tests share it and reset
     * it in freshApp.
     */
    protected static final ReplacementServer server = AppTestRunner.SERVER;

    @Before
    public void freshApp() throws Exception {
        // Puts the server back to its seed data, so changes made by the last test are gone.
        server.reset();
        // A new singleton is set for each test, so the previous test's instance is not reused.
        setStatic(PreferencesUtils.class, "ourInstance", create(PreferencesUtils.class));
        // A new bus means subscribers registered by activities from earlier tests receive no
        // events.
        setStatic(EventBusUtils.class, "eventBus", new EventBus());
        // Volley holds back a request while one for the same address is unfinished; a reply still
        // queued on the main looper when the last test ended would hold that address back for good.
        Field queue = VolleyUtils.class.getDeclaredField("mRequestQueue");
        queue.setAccessible(true);
        ((RequestQueue) queue.get(null)).stop();
        queue.set(null, Volley.newRequestQueue(XDApplication.getGlobalContext(), new OkHttpStack()));
        // Keep this after the preferences and queue are replaced: if its constructor uses them, it
        // gets the fresh ones.
        setStatic(UserManager.class, "ourInstance", create(UserManager.class));
        // ButterKnife ignores clicks until its re-enable runnable runs; a test that ended right after a
        // click would leave clicks off for the next one.
        setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Calls the no-argument constructor even when it is private. It throws NoSuchMethodException
     * if there is none.
     */
    private static Object create(Class<?> type) throws Exception {
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    /**
     * Sets static fields only, since the target is null. A wrong name throws NoSuchFieldException.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds, as the phone would while the network answers. */
    protected static void idleUntil(Callable<Boolean> condition) {
        // The limit is 15 seconds of wall-clock time, not looper time, because replies come from
        // real sockets.
        long deadline = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                // Runs the main-looper tasks due now, including replies that Volley has posted
                // since the last pass.
                shadowOf(getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > deadline) {
                    fail("condition not reached in time");
                }
                // Lets the network threads make progress between passes.
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            // Rethrown as is, so the failure from fail() is not wrapped into a RuntimeException.
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets pending requests finish for a short while, for checks that something does NOT happen. */
    protected static void settle() {
        // Always waits the full 1.5 seconds and never fails. Use it when the check is that
        // something does not happen.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        // With a null intent, Robolectric builds a default intent for the activity.
        return launch(type, null);
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume, so it is on screen when
        // returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Follows the activity that `from` started, checks it is the expected screen, and opens it. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        // This consumes the started intent. If nothing was started, it is null and the next line
        // throws NullPointerException.
        Intent intent = nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    /** Logs in through UserManager as the login screen does, and waits for the saved user. */
    protected static void login(final String name, String password) {
        // The password is hashed the same way the login screen does before it is sent.
        UserManager.getInstance().loginByw(name, MD5PasswordEncoder.parseStrToMd5L16(password));
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for both the current user and the saved username, so a later restart or
                // check sees the finished login.
                return UserManager.getInstance().getCurrentUser() != null
                        && name.equals(PreferencesUtils.getInstance().readString("com.selberix.username", ""));
            }
        });
    }

    protected static String latestToast() {
        // Returns null when no toast has been shown in this test.
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Callable<Boolean> toastShown(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast counts. If it already had this text before the action, the
                // condition is met at once.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    protected static Intent nextStarted(Activity activity) {
        // Consumes the intent, so each call returns the next started activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The texts a person sees on the activity's screen. */
    protected static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view, whether INVISIBLE or GONE, is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. The texts are listed depth-first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    protected static Callable<Boolean> showing(final Activity activity, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // The whole text of a view must equal the given text. A substring does not count.
                return visibleTexts(activity).contains(text);
            }
        };
    }
}
