/*
 * Login screen. It fills the username and stored password from preferences, checks both fields,
 * shows a loading prompt and asks UserManager to log in. The result comes back through event-bus
 * tags, so the activity registers itself on create and unregisters on destroy. On success it hides
 * the prompt, opens MainActivity and closes itself; on failure it hides the prompt and shows the
 * error.
 */
package com.selberix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.model.UserModel;
import com.selberix.utils.AlertPromptManager;
import com.selberix.utils.EventBusUtils;
import com.selberix.utils.KeyboardUtils;
import com.selberix.utils.MD5PasswordEncoder;
import com.selberix.utils.PreferencesUtils;
import com.selberix.utils.StringUtils;

import org.simple.eventbus.Subscriber;

/**
 * 平台登录
 */

public class LoginActivity extends AppCompatActivity {

    @Bind(R.id.name)
    EditText usernameTextView;

    @Bind(R.id.password)
    EditText passwordTextView;

    @Bind(R.id.loginBtn)
    Button loginBtn;
    @Bind(R.id.forget_psw)
    TextView forgetPsw;
    @Bind(R.id.relativelayout)
    RelativeLayout relativelayout;
    @Bind(R.id.root)
    RelativeLayout root;

    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hwlogin);
        ButterKnife.bind(this);
        // Registering here lets the login success and fail subscribers receive the result of a
        // request; onDestroy removes it again.
        EventBusUtils.addSubscriber(this);
        KeyboardUtils.controlKeyboardLayout(root,relativelayout);
        usernameTextView.setText(PreferencesUtils.getInstance().readString("com.selberix.username",""));
        // The field starts out holding the saved value, and the send step compares against that
        // value to decide whether to hash.
        passwordTextView.setText(PreferencesUtils.getInstance().readString("com.selberix.password",""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.removeSubscriber(this);
    }

    @OnClick(R.id.loginBtn)
    void setLogin(){
        KeyboardUtils.hide(this);
        String username = usernameTextView.getText().toString();
        String password = passwordTextView.getText().toString();
        // The username is checked before the password, so with both empty only the username prompt
        // appears. Each check returns before the loading prompt is shown.
        if (StringUtils.isEmpty(username)){
            AlertPromptManager.getInstance().showAutoDismiss("请输入用户名或手机号码");
            return;
        }
        if (StringUtils.isEmpty(password)){
            AlertPromptManager.getInstance().showAutoDismiss("请输入登录密码");
            return;
        }
        AlertPromptManager.getInstance().showLoadingWithMessage(this,"登录中...");
        // The field still holding the saved hash is sent as it is; a typed password is hashed.
        UserManager.getInstance().loginByw(username, password.equals(PreferencesUtils.getInstance().readString("com.selberix.password", "")) ? password : MD5PasswordEncoder.parseStrToMd5L16(password));
    }

    @OnClick(R.id.forget_psw)
    void forgetPassword(){
        intent = new Intent(this,HwForgetPasswordActivity.class);
        startActivity(intent);
    }

    @Subscriber(tag = "com.selberix.event.login.success")
    public void loginSuccess(UserModel user){
        AlertPromptManager.getInstance().hide();
        intent = new Intent(this,MainActivity.class);
        startActivity(intent);
        // Finishing removes the login screen, so going back from the home screen does not land
        // here.
        finish();
    }

    @Subscriber(tag = "com.selberix.event.login.fail")
    public void loginFail(String errorMsg){
        // Hides the loading prompt opened by setLogin, then shows the error text.
        AlertPromptManager.getInstance().hide();
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }

}
