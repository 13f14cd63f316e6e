/*
 * Composes an SMS to a chosen set of recipients and hands it to UserManager, using the office or
 * home send according to the messageType extra read in onCreate. SelectRecipientsActivity returns
 * recipients as a ChildSerializable list. onActivityResult removes duplicates, shows a summary,
 * and joins their ids and names into comma strings kept in userids and usernames. The toolbar
 * action checks that ids and content are present and then calls the matching send. Outcomes arrive
 * as tagged events: success shows the response and closes, while failure only shows the message.
 */
package com.selberix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.model.ChildModel;
import com.selberix.model.ChildSerializable;
import com.selberix.model.MemberModel;
import com.selberix.model.StudentModel;
import com.selberix.utils.AlertPromptManager;
import com.selberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 发短信
 */
public class SendMessageActivity extends BaseActivity {


    @Bind(R.id.receiverText)
    TextView receiverText;
    @Bind(R.id.add_btn)
    ImageView addBtn;
    @Bind(R.id.message_content)
    EditText messageContent;
    @Bind(R.id.templeBtn)
    Button templeBtn;

    //内容字符串
    private String messageStr;
    //模板返回获取内容
    private final int TEMPLE = 1;
    /**
     * Reused for every launched screen, so it only ever holds the most recent Intent.
     */
    private Intent intent;
    //返回显示收件人
    private final int RETURN_RECEIVER = 2;
    //短信的类型
    private int messageType;
    /**
     * SELECT_RECIPIENTS is compared with the result code, not the request code, so the picker must
     * return exactly 3 for its list to be read.
     */
    private final int SELECT_RECIPIENTS = 3;
    private final int SELECT_STUDENT = 4;

    //所选择的收件人列表
    private List<ChildModel> selectChild;
    /**
     * Typed copies of selectChild, with teachers when messageType is 1 and students when it is 2,
     * rebuilt from selectChild on each recipient result.
     */
    private List<MemberModel> selectMember;
    private List<StudentModel> selectStudent;
    /**
     * sb collects the comma-joined ids and sn the names. Both are reset before each rebuild, so a
     * new selection replaces the old strings instead of appending to them.
     */
    StringBuilder sb = new StringBuilder();
    StringBuilder sn = new StringBuilder();
    /**
     * Assigned only in onActivityResult, from sb and sn.
     */
    private String userids;
    private String usernames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_message);
        ButterKnife.bind(this);
        // getExtras() is used without a check, so the launching Intent must carry a messageType
        // int. The value 1 means office SMS and 2 means home SMS, and any other value leads to no
        // send call after validation.
        messageType = getIntent().getExtras().getInt("messageType");
        initToolBar();
        // The lists start empty, so the first addRecipients hands the picker an empty selection.
        selectChild = new ArrayList<>();
        selectStudent = new ArrayList<>();
        selectMember = new ArrayList<>();
    }

    private void initToolBar() {
        toolbarQuit.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("发短信");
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
                // Recipients are checked before content, so when both are missing only the
                // recipient prompt appears.
                messageStr = messageContent.getText().toString();
                if (StringUtils.isEmpty(userids)) {
                    AlertPromptManager.getInstance().showAutoDismiss("至少要有一个收件人");
                } else if (StringUtils.isEmpty(messageStr)) {
                    AlertPromptManager.getInstance().showAutoDismiss("短信内容不能为空");
                } else {

                    // Two independent checks on messageType. No loading prompt is shown here, and
                    // the result comes back through the sendOfficeSms or sendHomeSms events.
                    if (messageType == 1) {
                        UserManager.getInstance().sendOfficeSms(userids, messageStr);
                    }
                    if (messageType == 2) {
                        UserManager.getInstance().sendHomeSMS(userids, messageStr);
                    }
                }
            }
        });
    }

    @OnClick(R.id.templeBtn)
    void showMessageTemple() {
        intent = new Intent(this, MessageTempleActivity.class);
        // TEMPLE is the request code, and onActivityResult applies the template only when the
        // result code is 1.
        startActivityForResult(intent, TEMPLE);
    }

    @OnClick(R.id.add_btn)
    void addRecipients() {
        // Sends the current selection, the literal type "message" and messageType to the picker,
        // whose result returns under RETURN_RECEIVER.
        intent = new Intent(this, SelectRecipientsActivity.class);
        Bundle bundle = new Bundle();
        ChildSerializable childSerializable = new ChildSerializable();
        childSerializable.setList(selectChild);
        bundle.putSerializable("childSerializable", childSerializable);
        bundle.putString("type", "message");
        bundle.putInt("messageType", messageType);
        intent.putExtras(bundle);
        startActivityForResult(intent, RETURN_RECEIVER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match. data is dereferenced directly, so these branches rely on the
        // child screen returning an Intent with these result codes.
        if (resultCode == 1 && requestCode == TEMPLE) {
            messageContent.setText(data.getStringExtra("templeContent"));
        }
        if (resultCode == SELECT_RECIPIENTS && requestCode == RETURN_RECEIVER) {
            // The returned list replaces selectChild, so a later addRecipients sends this
            // selection back to the picker.
            ChildSerializable childSerializable = (ChildSerializable) data.getExtras().getSerializable("childSerializable");
            selectChild = childSerializable.getList();
            sb.setLength(0);
            sn.setLength(0);
            //教师
            selectMember.clear();
            // Each child is cast to MemberModel and added unless contains already finds an equal
            // one. For example, three distinct teachers with ids 7, 9 and 12 give the summary of
            // the first username followed by 等3人, and userids "7,9,12".
            if (messageType == 1) {
                for (ChildModel child : selectChild) {
                    if (!selectMember.contains(child)) {
                        selectMember.add((MemberModel) child);

                    }
                }
                receiverText.setText(selectMember.get(0).getUsername() + "等" + selectMember.size() + "人");
                //获取所有老师的id字符串
                for (int i = 0; i < selectMember.size(); i++) {

                    // A comma follows every element except the last, so neither string ends with a
                    // separator.
                    if (i < selectMember.size() - 1) {
                        sb.append(selectMember.get(i).getUserid() + ",");
                        sn.append(selectMember.get(i).getUsername() + ",");
                    } else {
                        sb.append(selectMember.get(i).getUserid());
                        sn.append(selectMember.get(i).getUsername());
                    }
                }
            }
            //家长
            if (messageType == 2) {
                // Same flow as the teacher branch but with StudentModel, so userids holds student
                // ids and usernames holds student names.
                selectStudent.clear();

                for (ChildModel child : selectChild) {
                    if (!selectStudent.contains(child)) {
                        selectStudent.add((StudentModel) child);
                    }

                }
                receiverText.setText(selectStudent.get(0).getStudentName() + "等" + selectStudent.size() + "人");
                //获取所有孩子ID字符串
                for (int i = 0; i < selectStudent.size(); i++) {

                    if (i < selectStudent.size() - 1) {
                        sb.append(selectStudent.get(i).getStudentId() + ",");
                        sn.append(selectStudent.get(i).getStudentName() + ",");
                    } else {
                        sb.append(selectStudent.get(i).getStudentId());
                        sn.append(selectStudent.get(i).getStudentName());
                    }
                }
            }
            // Runs after either branch. When messageType is neither 1 nor 2 both builders stay
            // empty and userids becomes "".
            userids = sb.toString();
            usernames = sn.toString();
        }
    }

    /**
     * Shows the server response and then closes the screen.
     */
    @Subscriber(tag = "com.selberix.event.sendOfficeSms.success")
    public void sendOfficeSmsSuccess(String response) {
        AlertPromptManager.getInstance().showAutoDismiss(response);
        finish();
    }

    /**
     * Only shows the error, so the screen stays open with the typed content.
     */
    @Subscriber(tag = "com.selberix.event.sendOfficeSms.fail")
    public void sendOfficeSmsFail(String errorMsg) {
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }

    @Subscriber(tag = "com.selberix.event.sendHomeSms.success")
    public void sendHomeSmsSuccess(String response) {
        AlertPromptManager.getInstance().showAutoDismiss(response);
        finish();
    }

    @Subscriber(tag = "com.selberix.event.sendHomeSms.fail")
    public void sendHomeSmsFail(String errorMsg) {
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }
}
