/*
 * Lets the user set a new password by typing it twice. alertPassword, reached through the confirm
 * button, checks both entries and passes the value to UserManager.changepwd. The reply arrives on
 * one of two event-bus subscribers. On success the user is sent to LoginActivity and this screen
 * closes; on failure the message is shown and the form stays open.
 */
package com.selberix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.utils.AlertPromptManager;
import com.selberix.utils.StringUtils;

import org.simple.eventbus.Subscriber;

public class AlterPasswordActivity extends BaseActivity {

    @Bind(R.id.newpassword_text)
    EditText newpasswordText;
    @Bind(R.id.newpaasword_text2)
    EditText newpasswordText2;
    @Bind(R.id.sureBtn)
    Button sureBtn;
    private String newPasswordStr, newPasswordStr2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_password);
        ButterKnife.bind(this);
        initToolBar();
    }

    private void initToolBar() {
        toolbarQuit.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("修改密码");
        toolbarQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Stops at the first failure: first entry filled, second entry filled, then an exact,
     * case-sensitive match via String.equals. A request is sent only when all three pass.
     */
    @OnClick(R.id.sureBtn)
    void alertPassword() {
        newPasswordStr = newpasswordText.getText().toString();
        newPasswordStr2 = newpasswordText2.getText().toString();
        if (StringUtils.isEmpty(newPasswordStr)) {
            AlertPromptManager.getInstance().showAutoDismiss("请填写新密码...");
        } else if (StringUtils.isEmpty(newPasswordStr2)) {
            AlertPromptManager.getInstance().showAutoDismiss("请再次填写新密码...");
        } else if (!newPasswordStr.equals(newPasswordStr2)) {
            AlertPromptManager.getInstance().showAutoDismiss("两次输入密码不一致，请确认...");
        } else {
            UserManager.getInstance().changepwd(newPasswordStr);
        }

    }

    /**
     * The response payload is not shown; a fixed prompt appears before LoginActivity opens and
     * this screen closes.
     */
    @Subscriber(tag = "com.selberix.event.changepwd.success")
    private void changePasswordSuccess(String response) {
        AlertPromptManager.getInstance().showAutoDismiss("修改密码成功，请重新登录！");
        Intent i = new Intent(this, LoginActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Shows the server's reason when the change is refused.
     */
    @Subscriber(tag = "com.selberix.event.changepwd.fail")
    private void changePasswordFail(String errorMsg) {
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }
}
