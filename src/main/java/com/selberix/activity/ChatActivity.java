package com.selberix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMMessage;
import com.selberix.adapter.ChatWindowAdapter;
import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.sdkmanager.HXSDKManager;
import com.selberix.utils.StringUtils;
import com.selberix.zsbyw.Constant;

import org.simple.eventbus.Subscriber;

import java.util.List;

/**
 * One-to-one chat with the user in the extra "chatuserid" (title: extra "username"). Shows the
 * conversation kept by HXSDKManager, sends text messages, and adds the new messages from that
 * user as they arrive.
 */
public class ChatActivity extends BaseActivity {

    private ListView chatList;
    private EditText chatInput;
    private Button sendBtn;

    private String chatUserId;
    private String username;
    /**
     * The logged-in user whose chat this is.
     */
    private String myUserId;
    /**
     * Shared with the adapter, which also removes deleted messages from it.
     */
    private List<EMMessage> messages;
    private ChatWindowAdapter adapter;

    /**
     * ChatWindowAdapter broadcasts when a voice message starts or stops playing; the rows are
     * redrawn so their voice icons match.
     */
    private BroadcastReceiver audioPlayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        chatList = (ListView) findViewById(R.id.chat_list);
        chatInput = (EditText) findViewById(R.id.chat_input);
        sendBtn = (Button) findViewById(R.id.send_btn);
        // getExtras() is null for an intent without extras, so "chatuserid" and "username" must
        // both be passed.
        chatUserId = getIntent().getExtras().getString("chatuserid");
        username = getIntent().getExtras().getString("username");
        // This needs a logged-in user. Incoming messages are matched against this id.
        myUserId = UserManager.getInstance().getCurrentUser().getUserid();
        initToolBar();
        messages = HXSDKManager.getInstance().getConversation(chatUserId);
        // The adapter gets the same list object. Adds made here and deletes made in the adapter
        // therefore both show after notifyDataSetChanged.
        chatList.setAdapter(adapter = new ChatWindowAdapter(this, messages, chatUserId));
        // This scrolls to the newest message.
        chatList.setSelection(messages.size() - 1);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = chatInput.getText().toString();
                // Empty input sends nothing and keeps the input as it is.
                if (StringUtils.isEmpty(text)) {
                    return;
                }
                // Your own sent message is added here, because receiveMessage only takes messages
                // from the other user.
                messages.add(HXSDKManager.getInstance().sendTextMessage(chatUserId, text));
                chatInput.setText("");
                adapter.notifyDataSetChanged();
            }
        });
        // This is registered in onCreate and unregistered in onDestroy, and the two must stay
        // paired. The receiver uses adapter, which is set above.
        registerReceiver(audioPlayReceiver, new IntentFilter(Constant.Broadcast.AUDIO_PLAY_STATUS_CHANGE));
    }

    private void initToolBar() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText(username);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Every new message is posted here, also those for another logged-in user; only those from
     * this chat's user to this screen's user belong to the list.
     */
    @Subscriber(tag = Constant.EventTag.Reciver_Message)
    private void receiveMessage(EMMessage message) {
        // equals is called on this screen's own ids, so a message with a null sender or receiver
        // is simply skipped.
        if (chatUserId.equals(message.getFrom()) && myUserId.equals(message.getTo())) {
            messages.add(message);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy, where BaseActivity drops the
        // EventBus subscription.
        unregisterReceiver(audioPlayReceiver);
        super.onDestroy();
    }
}
