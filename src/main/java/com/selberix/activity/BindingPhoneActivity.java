/*
 * Collects a phone number and login password and checks them in order: phone filled, password
 * filled, then phone format. When all pass, it hands the number and the encoded password to
 * UserManager.bindingPhone. The result comes back as an event-bus post under the bindingPhone
 * success or fail tag, and each handler only shows a short prompt, leaving the screen open.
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simple.eventbus.Subscriber;

/**
 * 绑定手机界面
 */
public class BindingPhoneActivity extends BaseActivity {

    @Bind(R.id.phone_text) EditText phoneText;
    @Bind(R.id.paasword_text) EditText passwordText;//登录密码
    @Bind(R.id.sureBtn) Button sureBtn;
    private String phoneStr;
    private String passwordStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind so the @Bind fields find their views;
        // those fields are null until then.
        setContentView(R.layout.activity_binding_phone);
        ButterKnife.bind(this);
        initToolBar();
    }

    private void initToolBar(){
        toolbarQuit.setVisibility(View.VISIBLE);;
        toolbarTitle.setVisibility(View.VISIBLE);;
        toolbarTitle.setText("手机绑定");
        toolbarQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @OnClick(R.id.sureBtn)
    void bindingPhone(){
        phoneStr = phoneText.getText().toString();
        passwordStr = passwordText.getText().toString();
        // Only the first failing check is reported, and the request is sent only when all three
        // pass.
        if (StringUtils.isEmpty(phoneStr)){
            AlertPromptManager.getInstance().showAutoDismiss("请填写电话号码...");
        }else if (StringUtils.isEmpty(passwordStr)){
            AlertPromptManager.getInstance().showAutoDismiss("请填写登录账号...");
        }else if (! judgePhoneStr(phoneStr)){
            AlertPromptManager.getInstance().showAutoDismiss("电话格式不对，请重新输入...");
        }else {
            // The password goes through MD5PasswordEncoder.parseStrToMd5L16 here, so UserManager
            // never receives the typed text.
            UserManager.getInstance().bindingPhone(phoneStr, MD5PasswordEncoder.parseStrToMd5L16(passwordStr));
        }
    }

    private boolean judgePhoneStr(String phone){
        // The whole string must match: an optional 0, 86 or 17951 prefix, then one of the listed
        // three-digit starts, then exactly eight digits. For example, 8613812345678 passes as 86 +
        // 138 + 12345678, while 12812345678 fails because 128 is not a listed start.
        String regExp = "^(0|86|17951)?(13[0-9]|15[012356789]|18[0-9]|14[57]|16[0-9]|17[0-9]|19[0-9])[0-9]{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    @Subscriber(tag = "com.selberix.event.bindingPhone.success")
    private void bindingPhoneSuccess(String response){
        AlertPromptManager.getInstance().showAutoDismiss("绑定成功！");
    }

    @Subscriber(tag = "com.selberix.event.bindingPhone.fail")
    private void bindingPhoneFail(String errorMsg){
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }
}
