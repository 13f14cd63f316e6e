/*
 * Writes a message for the 校长信箱 mailbox. The toolbar's 发送 action hides the keyboard, requires
 * non-empty text, and passes it to UserManager.sendmail with an empty second argument. Tagged
 * sendmail events report the outcome. Success opens PersidentEmailActivity and finishes this
 * screen, while failure only shows the error.
 */
package com.selberix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.utils.AlertPromptManager;
import com.selberix.utils.KeyboardUtils;
import com.selberix.utils.StringUtils;

import org.simple.eventbus.Subscriber;

public class SendPersidentEmailActivity extends BaseActivity {


    @Bind(R.id.email_content)
    EditText emailContent;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_persidentemail);
        ButterKnife.bind(this);
        initToolBar();
    }

    private void initToolBar() {
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("校长信箱");
        toolbarQuit.setVisibility(View.VISIBLE);
        oprateText.setVisibility(View.VISIBLE);
        oprateText.setText("发送");
        oprateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hide(SendPersidentEmailActivity.this);
                // content is re-read from the field on every tap, and the empty check returns
                // before any send.
                content = emailContent.getText().toString();
                if (StringUtils.isEmpty(content)) {
                    AlertPromptManager.getInstance().showAutoDismiss("请输入邮件内容...");
                    return;
                }

                UserManager.getInstance().sendmail(content, "");
            }
        });
        toolbarQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Subscriber(tag = "com.selberix.event.sendmail.success")
    private void sendmailSuccess(String response) {
        AlertPromptManager.getInstance().showAutoDismiss("发送成功...");
        // PersidentEmailActivity is started before finish(), so the new screen replaces this one
        // on top of the stack.
        Intent intent = new Intent(this, PersidentEmailActivity.class);
        startActivity(intent);
        finish();
    }

    @Subscriber(tag = "com.selberix.event.sendmail.fail")
    private void sendmailFail(String errorMsg) {
        // Nothing is cleared here, so the typed text stays in the field after a failure.
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);


    }
}
