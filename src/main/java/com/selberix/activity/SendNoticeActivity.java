/*
 * Publishes a notice with a title, body, optional attached file and a list of teacher recipients
 * through UserManager.sendNotice. Recipients come from SelectRecipientsActivity and the file from
 * PickerFileActivity. onActivityResult stores the comma-joined ids and names and the file path in
 * fields. The toolbar action hides the keyboard, validates title and content, asks for
 * confirmation, shows a loading prompt and sends. Tagged events then hide the prompt, and success
 * also shows the message and closes after one second.
 */
package com.selberix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.interfaces.DialogButtonOnClickedListener;
import com.selberix.model.ChildModel;
import com.selberix.model.ChildSerializable;
import com.selberix.model.MemberModel;
import com.selberix.utils.AlertPromptManager;
import com.selberix.utils.FileExploer;
import com.selberix.utils.KeyboardUtils;
import com.selberix.utils.StringUtils;
import com.selberix.view.MaxLengthWatcher;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 发布通知
 */
public class SendNoticeActivity extends BaseActivity {


    @Bind(R.id.receiverText)
    TextView receiverText;
    @Bind(R.id.add_btn)
    ImageView addBtn;
    @Bind(R.id.notice_title)
    EditText noticeTitle;
    @Bind(R.id.notice_content)
    TextView noticeContent;
    @Bind(R.id.addfileBtn)
    Button addfileBtn;
    @Bind(R.id.file_name)
    TextView fileName;
    @Bind(R.id.deleteBtn)
    ImageView deleteBtn;
    @Bind(R.id.file_layout)
    LinearLayout fileLayout;
    @Bind(R.id.textInputLayout)
    TextInputLayout textInputLayout;


    /**
     * Request code for the file picker. Its result is accepted only together with RESULT_OK.
     */
    private static final int FILE_CODE = 4;
    private static final int SHOW_FILE_RESULT = 5;
    private Intent intent;
    private final int RETURN_RECEIVER = 2;
    private List<MemberModel> selectReceiver;
    /**
     * Compared with the result code, while RETURN_RECEIVER is the request code, so the picker must
     * return 3 for the recipient list to be read.
     */
    private final int SELECT_RECIPIENTS = 3;
    /**
     * Starts as "" and deleteFile resets it to "", so sendNotice passes an empty path when no file
     * is attached.
     */
    private String filePath = "";
    private List<ChildModel> selectChild;
    StringBuilder sb = new StringBuilder();
    StringBuilder sn = new StringBuilder();
    /**
     * Initialised to "", and sendNotice validates only title and content, so the send call
     * receives empty strings when no recipients were picked.
     */
    private String userids = "";
    private String userNames = "";
    private String fileNameStr;
    private String fileSize;
    private String fileTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_notice);
        ButterKnife.bind(this);
        initToolBar();
        selectReceiver = new ArrayList<>();
        selectChild = new ArrayList<>();
        // Attaches MaxLengthWatcher with a limit of 150 to the title field, passing the
        // surrounding TextInputLayout as well.
        noticeTitle.addTextChangedListener(new MaxLengthWatcher(150, noticeTitle, textInputLayout));
    }

    private void initToolBar() {
        toolbarQuit.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("通知发布");
        oprateText.setVisibility(View.VISIBLE);
        toolbarQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        oprateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hide(SendNoticeActivity.this);
                sendNotice();
            }
        });
    }

    private void sendNotice() {
        String title = noticeTitle.getText().toString();
        String content = noticeContent.getText().toString();
        // Title is checked first, and each failure returns after one prompt, so the confirm dialog
        // opens only when both are non-empty.
        if (StringUtils.isEmpty(title)) {
            AlertPromptManager.getInstance().showAutoDismiss("请输入通知标题");
            return;
        }
        if (StringUtils.isEmpty(content)) {
            AlertPromptManager.getInstance().showAutoDismiss("请输入通知内容");
            return;
        }
        // Nothing is sent until the 发送 button is pressed, and cancelling changes no state. title
        // and content are captured now, while filePath, userids and userNames are read from the
        // fields when OK is pressed.
        AlertPromptManager.getInstance().showAlertDialogWithText(this, "系统提示", "确认发送此通知？", "再看看", "发送", new DialogButtonOnClickedListener() {
            @Override
            public void onOkBtnClick() {
                // The loading prompt stays up until a sendnotice success or fail event calls
                // hide().
                AlertPromptManager.getInstance().showLoadingWithMessage(SendNoticeActivity.this, "发送中...");
                UserManager.getInstance().sendNotice(title, content, filePath, userids, userNames);
            }

            @Override
            public void onCancelBtnClick() {

            }
        });

    }

    @OnClick(R.id.add_btn)
    void addRecipients() {
        intent = new Intent(this, SelectRecipientsActivity.class);
        // Passes the previous selection and type "notice" to the picker. Unlike the SMS screen, no
        // messageType extra is sent.
        ChildSerializable childSerializable = new ChildSerializable();
        childSerializable.setList(selectChild);
        Bundle bundle = new Bundle();
        bundle.putSerializable("childSerializable", childSerializable);
        bundle.putString("type", "notice");
        intent.putExtras(bundle);
        startActivityForResult(intent, RETURN_RECEIVER);
    }


    @OnClick(R.id.addfileBtn)
    void addFile() {
        intent = new Intent(this, PickerFileActivity.class);
        startActivityForResult(intent, FILE_CODE);
    }

    @OnClick(R.id.deleteBtn)
    void deleteFile() {
        // Hiding fileLayout removes the attachment from view, and the empty filePath is what
        // sendNotice then sends.
        fileNameStr = "";
        filePath = "";
        fileSize = "";
        fileLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires RESULT_OK and reads the "Name" and "Path" extras through toString(), so both
        // must be present. When Name is empty the layout stays hidden, but filePath still keeps
        // the returned path.
        if (requestCode == FILE_CODE && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            fileNameStr = bundle.get("Name").toString();
            filePath = bundle.get("Path").toString();
            // The size is computed from the path and stored, but only filePath is passed to
            // sendNotice.
            fileSize = FileExploer.getAutoFileOrFilesSize(filePath);
            if (fileNameStr.length() > 0) {
                fileLayout.setVisibility(View.VISIBLE);
                fileName.setText(fileNameStr);
            }
        } else if (resultCode == SELECT_RECIPIENTS && requestCode == RETURN_RECEIVER) {
            ChildSerializable childSerializable = (ChildSerializable) data.getExtras().getSerializable("childSerializable");
            selectChild = childSerializable.getList();
            sb.setLength(0);
            sn.setLength(0);
            //教师
            selectReceiver.clear();
            // Each child is cast to MemberModel and added unless an equal one is already present.
            // For example, ids 3, 5 and 8 give userids "3,5,8" and the first username followed by
            // 等3人.
            for (ChildModel child : selectChild) {
                if (!selectReceiver.contains(child)) {
                    selectReceiver.add((MemberModel) child);
                }

            }

            receiverText.setText(selectReceiver.get(0).getUsername() + "等" + selectReceiver.size() + "人");
            for (int i = 0; i < selectReceiver.size(); i++) {

                if (i < selectReceiver.size() - 1) {
                    sb.append(selectReceiver.get(i).getUserid() + ",");
                    sn.append(selectReceiver.get(i).getUsername() + ",");
                } else {
                    sb.append(selectReceiver.get(i).getUserid());
                    sn.append(selectReceiver.get(i).getUsername());
                }
            }
            userids = sb.toString();
            userNames = sn.toString();
        }
    }

    @Subscriber(tag = "com.selberix.event.sendnotice.success")
    public void sendNoticeSuccess(String msg) {
        AlertPromptManager.getInstance().hide();
        AlertPromptManager.getInstance().showAutoDismiss(msg);
        // A Handler made here posts to the current thread's Looper, so finish runs 1000 ms after
        // the message is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    @Subscriber(tag = "com.selberix.event.sendnotice.fail")
    public void sendNoticeFail(String errorMsg) {
        // Only hides the loading prompt and shows the error, so the screen and all entered data
        // stay for another attempt.
        AlertPromptManager.getInstance().hide();
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }
}
