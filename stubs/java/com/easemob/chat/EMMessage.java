// Stand-in for EaseMob chat SDK 2.x com.easemob.chat.EMMessage (the SDK is not on the build path):
// a chat message of the small in-memory chat replacement (see EMChatManager), with only the
// members the project uses.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        INPROGRESS, SUCCESS, FAIL
    }

    public enum ChatType {
        Chat, GroupChat
    }

    public Direct direct;
    public Status status;

    private String msgId;
    private long msgTime;
    private String from;
    private String to;
    private ChatType chatType;
    private MessageBody body;
    private final Map<String, Object> attributes = new HashMap<String, Object>();

    private EMMessage() {
    }

    /**
     * A new outgoing one-to-one text message to the given user; EMChatManager.sendMessage fills in
     * the sender and the time.
     */
    public static EMMessage createTextSendMessage(String to, String text) {
        EMMessage message = new EMMessage();
        message.msgId = UUID.randomUUID().toString();
        message.direct = Direct.SEND;
        message.status = Status.INPROGRESS;
        message.chatType = ChatType.Chat;
        message.to = to;
        message.body = new TextMessageBody(text);
        return message;
    }

    /** The recipient's copy of a sent message. */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage();
        copy.msgId = msgId;
        copy.msgTime = msgTime;
        copy.direct = Direct.RECEIVE;
        copy.status = Status.SUCCESS;
        copy.from = from;
        copy.to = to;
        copy.chatType = chatType;
        copy.body = body;
        synchronized (attributes) {
            copy.attributes.putAll(attributes);
        }
        return copy;
    }

    void sent(String from, long time, Status status) {
        this.from = from;
        this.msgTime = time;
        this.status = status;
    }

    public void setAttribute(String name, String value) {
        synchronized (attributes) {
            attributes.put(name, value);
        }
    }

    /**
     * Only String values can be stored here, since setAttribute takes a String, so this stub
     * always returns defaultValue, unlike EaseMob, whose int setAttribute lets getIntAttribute
     * return the stored int.
     */
    public int getIntAttribute(String name, int defaultValue) {
        Object value;
        synchronized (attributes) {
            value = attributes.get(name);
        }
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public String getStringAttribute(String name, String defaultValue) {
        Object value;
        synchronized (attributes) {
            value = attributes.get(name);
        }
        return value instanceof String ? (String) value : defaultValue;
    }

    public String getStringAttribute(String name) throws EaseMobException {
        Object value;
        synchronized (attributes) {
            value = attributes.get(name);
        }
        if (!(value instanceof String)) {
            throw new EaseMobException("no string attribute " + name);
        }
        return (String) value;
    }

    public MessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public String getMsgId() {
        return msgId;
    }
}
