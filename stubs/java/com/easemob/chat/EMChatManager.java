// Stand-in for EaseMob chat SDK 2.x com.easemob.chat.EMChatManager (the SDK is not on the build
// path): a small in-process chat service with only the members HXSDKManager uses. It keeps the
// conversations of every user logged in during the process in memory and delivers a sent message
// to the recipient's conversation and to the new-message listener.
package com.easemob.chat;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {

    /** Told of each message delivered to a user who has logged in during the process. */
    public interface MessageListener {
        void onNewMessage(EMMessage message);
    }

    private static final EMChatManager instance = new EMChatManager();

    /** Password of every user that has logged in; the first login of a user sets it. */
    private final Map<String, String> accounts = new HashMap<String, String>();
    /** Conversations by owner, then by the other user. */
    private final Map<String, Map<String, EMConversation>> conversations =
            new HashMap<String, Map<String, EMConversation>>();
    private String currentUser;
    private volatile MessageListener listener;

    public static EMChatManager getInstance() {
        return instance;
    }

    public void setMessageListener(MessageListener listener) {
        this.listener = listener;
    }

    /**
     * Logs the user in; fails for an empty user or password, or a password other than the one of
     * the user's first login.
     */
    public synchronized boolean login(String user, String password) {
        // An account comes into being at its first login here, unlike EaseMob, which rejects users
        // its server does not know.
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(password)) {
            return false;
        }
        String known = accounts.get(user);
        if (known != null && !known.equals(password)) {
            return false;
        }
        accounts.put(user, password);
        currentUser = user;
        return true;
    }

    /**
     * Sends as the logged-in user. The message is kept in the sender's conversation with the
     * recipient and a received copy in the recipient's conversation with the sender. Without a
     * logged-in user the message fails.
     */
    public void sendMessage(EMMessage message) {
        // Delivery stays in this process's memory here, whereas the EaseMob SDK sends the message
        // through its server.
        EMMessage received = null;
        synchronized (this) {
            if (currentUser == null) {
                message.sent(null, System.currentTimeMillis(), EMMessage.Status.FAIL);
                return;
            }
            message.sent(currentUser, System.currentTimeMillis(), EMMessage.Status.SUCCESS);
            conversation(currentUser, message.getTo()).addMessage(message);
            received = message.receivedCopy();
            conversation(message.getTo(), currentUser).addMessage(received);
            if (!accounts.containsKey(message.getTo())) {
                received = null;
            }
        }
        MessageListener l = listener;
        if (received != null && l != null) {
            l.onNewMessage(received);
        }
    }

    /**
     * The logged-in user's conversation with the given user (empty when nobody is logged in).
     */
    public synchronized EMConversation getConversation(String user) {
        if (currentUser == null) {
            return new EMConversation();
        }
        return conversation(currentUser, user);
    }

    private EMConversation conversation(String owner, String other) {
        Map<String, EMConversation> byOther = conversations.get(owner);
        if (byOther == null) {
            byOther = new HashMap<String, EMConversation>();
            conversations.put(owner, byOther);
        }
        EMConversation conversation = byOther.get(other);
        if (conversation == null) {
            conversation = new EMConversation();
            byOther.put(other, conversation);
        }
        return conversation;
    }
}
