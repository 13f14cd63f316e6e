/*
 * Collects feedback text. The toolbar's submit text sends the field's content with the app's
 * version code through UserManager. The reply comes back as a bus event that either thanks the
 * user and empties the field or shows the error.
 */
package com.selberix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.utils.AlertPromptManager;
import com.selberix.zsbyw.UpdateVersion;

import org.simple.eventbus.Subscriber;

public class FeedbackActivity extends BaseActivity {
    @Bind(R.id.feedback_content)
    EditText feedbackContent;

    private String contentStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        initToolBar();
    }

    private void initToolBar() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("意见反馈");
        oprateText.setVisibility(View.VISIBLE);
        oprateText.setText("提交");
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The text is read at tap time and no length check is made here, so an empty field is sent
        // as an empty string.
        oprateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentStr = feedbackContent.getText().toString();
                UserManager.getInstance().feedback(contentStr, UpdateVersion.getVersionCode(getApplicationContext()));

            }
        });
    }
    @Subscriber(tag = "com.selberix.event.feedback.success")
    private void feedbackSuccess(String response) {
        AlertPromptManager.getInstance().showAutoDismiss("谢谢您的意见反馈！！！");
        // Clearing only on success keeps the typed text when sending fails, so the user can send
        // it again.
        feedbackContent.setText("");
    }

    @Subscriber(tag = "com.selberix.event.feedback.fail")
    private void feedbackFail(String errorMsg){
        // The error is shown without changing the field's text.
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }
}
