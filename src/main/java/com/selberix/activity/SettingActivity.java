/*
 * Shows a settings screen whose three rows open feedback, check for a new version, or open an
 * about page. onCreate must inflate the layout before ButterKnife.bind so the bound rows exist.
 * The update row shows a loading prompt and hands the current version code to UserManager. The
 * answer comes back as a tagged event, and both handlers hide that prompt before showing either
 * the update dialog or the error text.
 */
package com.selberix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.model.UpdateModel;
import com.selberix.utils.AlertPromptManager;
import com.selberix.zsbyw.UpdateVersion;

import org.simple.eventbus.Subscriber;

public class SettingActivity extends BaseActivity{
    @Bind(R.id.feedback_layout)
    RelativeLayout feedbackLayout;
    @Bind(R.id.update_layout)
    RelativeLayout updateLayout;
    @Bind(R.id.about_layout_us)
    RelativeLayout aboutLayoutUs;

    /**
     * Each navigation click handler overwrites this with its own intent.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_setting);
        ButterKnife.bind(this);
        initToolBar();
    }

    private void initToolBar() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("设置");
        // The toolbar back control closes this screen and returns to the previous activity.
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick(R.id.feedback_layout)
    void feedback() {
        intent = new Intent(this, FeedbackActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.update_layout)
    void update(){
        // This loading prompt stays visible until updateSuccess or updateFail hides it.
        AlertPromptManager.getInstance().showLoadingWithMessage(this, "正在检测...");
        UserManager.getInstance().update(UpdateVersion.getVersionCode(getApplicationContext()));


    }
    @OnClick(R.id.about_layout_us)
    void aboutUs(){
    intent = new Intent(this, AboutUsActivity.class);
    startActivity(intent);
    }

    /**
     * Runs when an event with this tag delivers an UpdateModel. The loading prompt is hidden first
     * so the update dialog does not appear beneath it.
     */
    @Subscriber(tag = "com.selberix.event.update.success")
    void updateSuccess(UpdateModel updateModel) {
        AlertPromptManager.getInstance().hide();
        UpdateVersion.showUpdateDialog(this, updateModel);
    }

    @Subscriber(tag = "com.selberix.event.update.fail")
    void updateFail(String errorMsg) {
        // The spinner is hidden before the auto-dismissing message appears, so the error text
        // replaces it.
        AlertPromptManager.getInstance().hide();
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }
}
