/*
 * Collects three fields: the account to bind, that account's password, and the current user's own
 * password. It rejects the form on the first empty field, then calls UserManager.bindingUser with
 * both passwords encoded. The outcome arrives as an event-bus post under the bindingUser success
 * or fail tag; both handlers only show a prompt and leave the screen open.
 */
package com.selberix.activity;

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
import com.selberix.utils.MD5PasswordEncoder;
import com.selberix.utils.StringUtils;

import org.simple.eventbus.Subscriber;

/**
 * 绑定账号界面
 */
public class BindingUserActivity extends BaseActivity {

    @Bind(R.id.busername_text) EditText busernameText;//登录账号
    @Bind(R.id.bpassword_text) EditText bpasswordText;//绑定账号的密码
    @Bind(R.id.password_text) EditText mypasswordText;//绑定者的密码
    @Bind(R.id.sureBtn) Button sureBtn;
    private String busernameStr;
    private String bpasswordStr;
    private String mypasswordStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before ButterKnife.bind; the three EditText fields stay null until the
        // bind runs.
        setContentView(R.layout.activity_binding_user);
        ButterKnife.bind(this);
        initToolBar();
    }

    private void initToolBar(){
        toolbarQuit.setVisibility(View.VISIBLE);;
        toolbarTitle.setVisibility(View.VISIBLE);;
        toolbarTitle.setText("绑定账号");
        toolbarQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @OnClick(R.id.sureBtn)
    void bindingAccount(){
        busernameStr = busernameText.getText().toString();
        bpasswordStr = bpasswordText.getText().toString();
        mypasswordStr = mypasswordText.getText().toString();
        // Checks run in field order and stop at the first empty one, so each tap shows at most one
        // prompt.
        if (StringUtils.isEmpty(busernameStr)){
            AlertPromptManager.getInstance().showAutoDismiss("请填写绑定账号...");
        }else if (StringUtils.isEmpty(bpasswordStr)){
            AlertPromptManager.getInstance().showAutoDismiss("请填写绑定账号的密码...");
        }else if (StringUtils.isEmpty(mypasswordStr)){
            AlertPromptManager.getInstance().showAutoDismiss("请填写登录密码...");
        }else {
            // Arguments go in this order: own password, target account, target password. Both
            // passwords pass through parseStrToMd5L16, while the account name is sent as typed.
            UserManager.getInstance().bindingUser(MD5PasswordEncoder.parseStrToMd5L16(mypasswordStr), busernameStr, MD5PasswordEncoder.parseStrToMd5L16(bpasswordStr));
        }
    }

    @Subscriber(tag = "com.selberix.event.bindingUser.success")
    private void bindingUserSuccess(String response){
        AlertPromptManager.getInstance().showAutoDismiss("绑定成功！");
    }

    /**
     * errorMsg is shown unchanged, so its wording comes from whoever posts the fail event.
     */
    @Subscriber(tag = "com.selberix.event.bindingUser.fail")
    private void bindingUserFail(String errorMsg){
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }
}
