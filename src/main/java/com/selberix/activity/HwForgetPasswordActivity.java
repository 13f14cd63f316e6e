/*
 * Shows the forget-password screen. It inflates the layout, binds the name, reply and password
 * inputs and the confirm button, and shows the toolbar title.
 */
package com.selberix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selberix.hwzx.R;

/**
 * 忘记密码
 */
public class HwForgetPasswordActivity extends BaseActivity {

    @Bind(R.id.login_name)
    EditText loginName;
    @Bind(R.id.reply)
    EditText reply;
    @Bind(R.id.setting_password)
    EditText settingPassword;
    @Bind(R.id.sureBtn)
    Button sureBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hw_forget_password);
        // Binding has to follow setContentView, because the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
        initToolBar();
    }

    private void initToolBar() {
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("忘记密码");
    }
}
