/*
 * Tests the contacts screen and one-to-one chat through Robolectric, with an in-process chat
 * service shared by the whole process. It switches the logged-in user partway through a test to
 * play both sides of a conversation. Before each test, the @Before step uses reflection to empty
 * the service's private accounts, conversations and current user. The contact tests cover
 * department headers, the SMS and call actions, and the saved department list that later opens
 * show before refreshing. The chat tests type into the input, press send, read the rows back from
 * the list, and check the stored conversation and the notifications raised for incoming messages.
 */
package com.selberix.chat;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.google.gson.Gson;
import com.selberix.AppTestBase;
import com.selberix.activity.ChatActivity;
import com.selberix.activity.ContactListActivity;
import com.selberix.activity.HwPersonActivity;
import com.selberix.activity.MainActivity;
import com.selberix.adapter.ChatMsgAdapter;
import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.model.ChatMsgModel;
import com.selberix.sdkmanager.HXSDKManager;
import com.selberix.utils.MD5PasswordEncoder;
import com.selberix.utils.NotiManager;
import com.selberix.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contacts (J35) and one-to-one chat (J36) through the screens. */
public class ContactChatTest extends AppTestBase {

    /** The chat service lives for the whole process: start each test with nobody logged in to it. */
    @Before
    public void freshChatService() throws Exception {
        // The maps are emptied rather than replaced, so the manager keeps the same collection
        // objects it already holds.
        EMChatManager chat = EMChatManager.getInstance();
        ((Map<?, ?>) field(chat, "accounts").get(chat)).clear();
        ((Map<?, ?>) field(chat, "conversations").get(chat)).clear();
        field(chat, "currentUser").set(chat, null);
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so the named field must be declared
     * there and not inherited; setAccessible opens private fields for get and set.
     */
    private static Field field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Test
    public void contactsListDepartmentsWithMembersFromTheCacheAndTheirSmsAndCallActions() {
        login("zhangwei", "123456");
        ContactListActivity contacts = openContactsFromThePersonalCentre();
        ExpandableListView list = (ExpandableListView) contacts.findViewById(R.id.listview);
        // A group header shows the department name with its member count in brackets, so waiting
        // for one header means the list has loaded.
        idleUntil(showing(contacts, "校长办公室 (2)"));
        assertTrue(visibleTexts(contacts).containsAll(Arrays.asList("教务处 (1)", "语文教研组 (1)")));

        // Expanding group 0 places its members at flat positions 1 and onward, right below the
        // header at position 0.
        list.expandGroup(0);
        idleUntil(showing(contacts, "张伟"));
        List<String> texts = visibleTexts(contacts);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("13800138001", "陈静", "未提供联系号码")));

        // SMS and call start their intents (the call only with CALL_PHONE granted).
        View zhang = rowOf(list, 1);
        zhang.findViewById(R.id.smsBtn).performClick();
        Intent sms = nextStarted(contacts);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800138001", sms.getDataString());
        zhang.findViewById(R.id.callBtn).performClick();
        // Without CALL_PHONE the call button starts nothing, so nextStarted returns null.
        assertNull(nextStarted(contacts));
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        zhang.findViewById(R.id.callBtn).performClick();
        Intent call = nextStarted(contacts);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800138001", call.getDataString());

        // The list was saved; the next open shows the saved list at once and only refreshes the cache.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The cache key ends in the logged-in user's id, 1001, which gives each user a
                // separate saved list.
                return PreferencesUtils.getInstance().readObject("DeptAndMember1001") != null;
            }
        });
        // Renaming the second department on the server lets the test tell the saved list, which
        // still has the old name, apart from a fresh load.
        server.table("depts").get(1).getAsJsonObject().addProperty("deptName", "教务办公室");
        ContactListActivity again = launch(ContactListActivity.class);
        // The second open shows the saved list at once while the server load rewrites the cache
        // with the new name.
        idleUntil(showing(again, "教务处 (1)"));
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return String.valueOf(PreferencesUtils.getInstance().readObject("DeptAndMember1001")).contains("教务办公室");
            }
        });
        // After everything settles, the screen still lacks the new name: the refreshed data went
        // only into the cache.
        settle();
        assertFalse(visibleTexts(again).contains("教务办公室 (1)"));
        ContactListActivity third = launch(ContactListActivity.class);
        // The third open reads the refreshed cache and so shows the new name.
        idleUntil(showing(third, "教务办公室 (1)"));

        // Logged in by phone number, the school server still knows the user (no saved list for 王芳).
        login("13800138003", "wf8888");
        // Nothing is cached under this user's id, so the renamed department can only come from a
        // load from the server.
        idleUntil(showing(launch(ContactListActivity.class), "教务办公室 (1)"));
    }

    @Test
    public void aMessageTypedInChatReachesTheRecipientRaisesItsNotificationAndLongPressDeletesIt() {
        login("zhangwei", "123456");
        launch(MainActivity.class);
        ContactListActivity contacts = launch(ContactListActivity.class);
        ExpandableListView list = (ExpandableListView) contacts.findViewById(R.id.listview);
        idleUntil(showing(contacts, "教务处 (1)"));
        // Only group 1 is expanded, so header 0 sits at flat position 0, header 1 at position 1
        // and its first member at position 2.
        list.expandGroup(1);
        idleUntil(showing(contacts, "李娜"));
        // The click passes the laid-out row and its real id, as a tap would, and the chat it opens
        // is addressed by that member's user id.
        list.performItemClick(rowOf(list, 2), 2, list.getItemIdAtPosition(2));
        Intent open = nextStarted(contacts);
        assertEquals("1002", open.getStringExtra("chatuserid"));
        // The chat is built from the exact intent the contacts screen started.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        assertTrue(visibleTexts(chat).contains("李娜"));

        send(chat, "下午三点开会");
        send(chat, "请带上材料");
        idleUntil(showing(chat, "请带上材料"));
        assertTrue(visibleTexts(chat).contains("下午三点开会"));
        // The input is cleared after each send.
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_input)).getText().toString());

        // Long-press a message and tap the popup's delete: gone from the screen and the conversation.
        ListView messages = (ListView) chat.findViewById(R.id.chat_list);
        // Child 1 is the second message row, counted from the top of the laid-out list.
        messages.getChildAt(1).findViewById(R.id.bubbleLayout).performLongClick();
        PopupWindow pop = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.delete_textview).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !visibleTexts(chat).contains("请带上材料");
            }
        });
        // Deleting also removes the message from the service's stored conversation, which leaves
        // only the first text.
        assertEquals(Arrays.asList("下午三点开会"), textsOf(HXSDKManager.getInstance().getConversation("1002")));

        // The recipient logs in on the home screen and finds the message in her chat with 张伟
        // (a deletion is local to the deleting user's conversation).
        switchTo("lina", "lina2024", "1002");
        launch(MainActivity.class);
        final ChatActivity hers = openChat("1001", "张伟");
        idleUntil(showing(hers, "下午三点开会"));

        // Her answer reaches 张伟's open chat and raises his notification.
        send(hers, "好的");
        idleUntil(showing(chat, "好的"));
        idleUntil(showing(hers, "好的"));
        // The reply appears exactly once in the sender's own chat, so the sent row is not
        // duplicated.
        assertEquals(1, Collections.frequency(visibleTexts(hers), "好的"));
        // The newest notification carries the sender's name as its title and the message as its
        // text, and its tap intent opens the home screen.
        Notification n = latestNotification();
        assertEquals("李娜", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("好的", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void chatRulesAndContactErrors() {
        // An empty message is not sent.
        login("zhangwei", "123456");
        launch(MainActivity.class);
        ChatActivity chat = openChat("1002", "李娜");
        ListView messages = (ListView) chat.findViewById(R.id.chat_list);
        send(chat, "");
        settle();
        // After settling, the chat list is still empty, because a blank input sends nothing.
        assertEquals(0, messages.getAdapter().getCount());

        // A message from someone else raises 张伟's notification but stays out of his chat with 李娜.
        switchTo("wangfang", "wf8888", "1003");
        launch(MainActivity.class);
        send(openChat("1001", "张伟"), "王芳的消息");
        settle();
        assertEquals("王芳", latestNotification().extras.getString(Notification.EXTRA_TITLE));
        // The messages list belongs to the chat opened with peer 1002, so a message from 1003 must
        // not add a row to it.
        assertEquals(0, messages.getAdapter().getCount());
        // Nor does one from 李娜 to 王芳 (both logged in to the chat service too).
        switchTo("lina", "lina2024", "1002");
        launch(MainActivity.class);
        send(openChat("1003", "王芳"), "给王芳的");
        settle();
        assertEquals("李娜", latestNotification().extras.getString(Notification.EXTRA_TITLE));
        // This time the sender is the open chat's peer, 1002, but the recipient is 1003, so the
        // row count must still be 0.
        assertEquals(0, messages.getAdapter().getCount());

        // A failed department load is told to the user.
        switchTo("zhangwei", "123456", "1001");
        // Removing the first user row from the server makes the department load fail, and the
        // server's error text appears as a toast.
        server.state().getAsJsonArray("users").remove(0);
        launch(ContactListActivity.class);
        idleUntil(toastShown("用户不存在"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void rowsAndNotificationsOfFileImageVoiceAndGroupMessages() throws Exception {
        // 李娜's file message comes without its "additional" details: 张伟's chat draws it, a tap opens nothing.
        login("zhangwei", "123456");
        launch(MainActivity.class);
        ChatActivity chat = openChat("1002", "李娜");
        switchTo("lina", "lina2024", "1002");
        launch(MainActivity.class);
        // Builds an empty text message and uses reflection to put type 3 into its private
        // attributes map, with no other file details, so the row has to draw itself from the type
        // alone.
        EMMessage file = EMMessage.createTextSendMessage("1001", "");
        ((Map<String, Object>) field(file, "attributes").get(file)).put("type", 3);
        EMChatManager.getInstance().sendMessage(file);
        // Row 0 of the first user's open chat is the file message just received from 1002.
        View row = rowOf((ListView) chat.findViewById(R.id.chat_list), 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.fileLayout).getVisibility());
        // The tap has nothing to open; the test only needs it to run without throwing.
        row.findViewById(R.id.bubbleLayout).performClick();

        // An image body and a group not loaded yet still raise their notifications.
        EMMessage image = EMMessage.createTextSendMessage("1001", "");
        // An anonymous MessageBody is not a TextMessageBody, so the notification code must handle
        // a body with no text.
        field(image, "body").set(image, new MessageBody() { });
        image.setAttribute("nickname", "李娜");
        NotiManager.showMessageNoti(chat, image);
        assertEquals("李娜", latestNotification().extras.getString(Notification.EXTRA_TITLE));
        EMMessage group = EMMessage.createTextSendMessage("g1", "全体开会");
        // Sets chatType to GroupChat for an id with no loaded group; the notification still shows,
        // with its text taken from the message.
        field(group, "chatType").set(group, EMMessage.ChatType.GroupChat);
        NotiManager.showMessageNoti(chat, group);
        assertEquals("全体开会", latestNotification().extras.getString(Notification.EXTRA_TEXT));

        // Message rows: a long voice stays within the widest bubble; a text row drawn on a recycled
        // image or voice row shows its text alone, at its own width.
        List<ChatMsgModel> rows = new ArrayList<>();
        // Gson parses leniently here, so unquoted keys and single quotes are accepted. The rows
        // are an image, a text and a 90-second voice message, in that order.
        for (String json : new String[] {"{contentType:1}", "{contentType:0,chatContent:'好'}", "{contentType:2,time:90}"}) {
            rows.add(new Gson().fromJson(json, ChatMsgModel.class));
        }
        ChatMsgAdapter adapter = new ChatMsgAdapter(chat, rows);
        // The widest bubble is 70 percent of the screen width, for example 336 pixels on a screen
        // 480 pixels wide.
        int widest = (int) (chat.getResources().getDisplayMetrics().widthPixels * 0.7f);
        View view = adapter.getView(2, null, null);
        assertTrue(view.findViewById(R.id.chat_content).getLayoutParams().width <= widest);
        // Positions 0 and 2 are the image and voice rows. Passing each one as the recycled view
        // for the text row checks that the image, the time and the width are all reset.
        for (int from : new int[] {0, 2}) {
            view = adapter.getView(1, adapter.getView(from, null, null), null);
            assertEquals(View.VISIBLE, view.findViewById(R.id.chat_content).getVisibility());
            assertEquals(View.GONE, view.findViewById(R.id.chat_img).getVisibility());
            assertEquals(View.GONE, view.findViewById(R.id.chat_time).getVisibility());
            assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, view.findViewById(R.id.chat_content).getLayoutParams().width);
        }
    }

    /** Logs another user in, as the login screen does, and waits until the app holds him. */
    private static void switchTo(String name, String password, final String uid) {
        // The password is hashed with the same MD5PasswordEncoder helper before it reaches
        // loginByw.
        UserManager.getInstance().loginByw(name, MD5PasswordEncoder.parseStrToMd5L16(password));
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The login answer is asynchronous, so the switch counts as done only when the
                // current user's id matches.
                return uid.equals(UserManager.getInstance().getCurrentUser().getUserid());
            }
        });
    }

    private ContactListActivity openContactsFromThePersonalCentre() {
        HwPersonActivity person = launch(HwPersonActivity.class);
        ListView rows = (ListView) person.findViewById(R.id.me_list);
        int at = -1;
        // The row is found by its title rather than by a fixed index; if several titles match, the
        // last one wins.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if ("通讯录".equals(rows.getAdapter().getItem(i))) {
                at = i;
            }
        }
        rows.performItemClick(null, at, at);
        Intent intent = nextStarted(person);
        // The activity is built from the started intent, so it receives any extras the personal
        // centre sets.
        return Robolectric.buildActivity(ContactListActivity.class, intent).setup().get();
    }

    private ChatActivity openChat(String uid, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("chatuserid", uid);
        intent.putExtra("username", name);
        // The chat type is passed as the enum constant's string form, here Chat for a one-to-one
        // conversation.
        intent.putExtra("chattype", EMMessage.ChatType.Chat.toString());
        return launch(ChatActivity.class, intent);
    }

    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_input)).setText(text);
        chat.findViewById(R.id.send_btn).performClick();
    }

    /** The laid-out row at a flat position of the list. */
    private static View rowOf(final ListView list, final int position) {
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Layout can lag behind the data, so this waits until a child exists at the
                // position, counted from the first visible row.
                return list.getChildCount() > position - list.getFirstVisiblePosition();
            }
        });
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static List<String> textsOf(List<EMMessage> messages) {
        List<String> texts = new ArrayList<>();
        for (EMMessage m : messages) {
            // Every body is cast to TextMessageBody, so only text messages may be passed in.
            texts.add(((TextMessageBody) m.getBody()).getMessage());
        }
        return texts;
    }

    private static Notification latestNotification() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The last entry is taken as the latest notification, and an empty list fails the test
        // before that.
        List<Notification> all = shadowOf(nm).getAllNotifications();
        assertFalse(all.isEmpty());
        return all.get(all.size() - 1);
    }
}
