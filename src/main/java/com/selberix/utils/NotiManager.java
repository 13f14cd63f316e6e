/*
 * Turns an incoming Easemob chat message into a system notification. For a group chat the title is
 * the group name; otherwise it is the sender's "nickname" attribute. The text is the message body,
 * prefixed in groups by "nickname:". Tapping the notification opens MainActivity, and every call
 * posts with id 0, so each new message replaces the previous notification.
 */
package com.selberix.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.selberix.activity.MainActivity;
import com.selberix.hwzx.R;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

public class NotiManager {
    public static void showMessageNoti(Context context,EMMessage msg){

        String title = "";
        String content = "";
        // The attribute defaults to "" when the message carries no nickname.
        String realName = msg.getStringAttribute("nickname", "");
        // Only a text message has words to show; other body types show none.
        TextMessageBody txtBody = msg.getBody() instanceof TextMessageBody ? (TextMessageBody) msg.getBody() : new TextMessageBody("");
        if(msg.getChatType() == EMMessage.ChatType.GroupChat) {
            // getGroup returns null for a group not loaded yet, which then gives an empty title.
            EMGroup group = EMGroupManager.getInstance().getGroup(msg.getTo());
            title = group == null ? "" : group.getGroupName();

            // Example: nickname "A" and text "hi" give "A:hi"; with no nickname the text is just
            // "hi".
            if(realName== null || realName.length()==0){
                content = "";
            }else{
                content = realName+":";
            }
            content+= txtBody.getMessage();
        }else{
            title = realName;
            content = txtBody.getMessage();
        }

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.app_small_logo)
                        .setContentTitle(title)
                        .setContentText(content);

            mBuilder.setTicker(content);


        // Fixed at 1; it is not a count of unread messages.
        mBuilder.setNumber(1);
        Intent resultIntent = new Intent(context, MainActivity.class);

        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for this same
        // intent and makes a fresh one.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context,0,resultIntent,PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = mBuilder.build();
        // The assignment replaces the flags that build() set, leaving only auto-cancel, which
        // removes the notification once it is tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // The same id 0 on every call updates the existing notification rather than adding
        // another.
        mNotificationManager.notify(0, notification);

    }

}
