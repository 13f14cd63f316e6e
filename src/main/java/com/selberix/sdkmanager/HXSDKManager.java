/*
 * Wraps the Easemob chat SDK in an eagerly built singleton. Creating the instance registers one
 * message listener. That listener turns each incoming message into a notification, when an app
 * context exists, and into an event-bus post. Login, text sending and conversation access call
 * EMChatManager directly, and login results go out as events. Because the listener is attached
 * when the class is first used, incoming messages reach the rest of the app only after something
 * has touched HXSDKManager.
 */
package com.selberix.sdkmanager;

import android.content.Context;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.selberix.data.service.UserManager;
import com.selberix.model.UserModel;
import com.selberix.utils.EventBusUtils;
import com.selberix.utils.NotiManager;
import com.selberix.utils.XDLog;
import com.selberix.zsbyw.Constant;
import com.selberix.zsbyw.XDApplication;

import java.util.List;

/**
 * 环信即时通讯管理类
 */
public class HXSDKManager {
    private static HXSDKManager ourInstance = new HXSDKManager();

    public static HXSDKManager getInstance() {
        return ourInstance;
    }

    private HXSDKManager() {
        initSDK();
    }

    /**
     * 初始化SDK对象，监听新消息
     */
    private void initSDK() {
        EMChatManager.getInstance().setMessageListener(new EMChatManager.MessageListener() {
            @Override
            public void onNewMessage(EMMessage message) {
                Context context = XDApplication.getGlobalContext();
                // With no global context the notification is skipped, but the event below is still
                // posted, so subscribers get the message either way.
                if (context != null) {
                    NotiManager.showMessageNoti(context, message);
                }
                EventBusUtils.postEvent(Constant.EventTag.Reciver_Message, message);
            }
        });
    }

    /**
     * 登录
     */
    public void login(String uid, String pwd) {
        // Results are not returned. Success posts the uid and failure posts a user-facing message
        // string, so callers learn the outcome by subscribing to these two event tags.
        if (EMChatManager.getInstance().login(uid, pwd)) {
            EventBusUtils.postEvent(Constant.EventTag.HX_Login_Success, uid);
        } else {
            XDLog.e("环信登录失败", "uid=" + uid);
            EventBusUtils.postEvent(Constant.EventTag.HX_Login_Fail, "登录聊天服务失败");
        }
    }

    /**
     * 发送文本消息，返回已发送的消息
     */
    public EMMessage sendTextMessage(String toUid, String text) {
        EMMessage message = EMMessage.createTextSendMessage(toUid, text);
        // 昵称用于对方的通知标题
        UserModel user = UserManager.getInstance().getCurrentUser();
        if (user != null && user.getUsername() != null) {
            message.setAttribute("nickname", user.getUsername());
        }
        EMChatManager.getInstance().sendMessage(message);
        // The object returned is the same one handed to sendMessage, including the nickname
        // attribute when it was set.
        return message;
    }

    /**
     * 与某用户的会话消息
     */
    public List<EMMessage> getConversation(String chatUserId) {
        return EMChatManager.getInstance().getConversation(chatUserId).getAllMessages();
    }

    /**
     * 删除一条消息
     */
    public void deleteOneMessage(String chatUserId, String msgId) {
        EMChatManager.getInstance().getConversation(chatUserId).removeMessage(msgId);
    }
}
