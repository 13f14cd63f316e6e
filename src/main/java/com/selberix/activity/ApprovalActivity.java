/*
 * Approval screen for one workflow task, where the user enters a note and either rejects the task
 * or approves it, optionally naming the next handler first. onCreate reads the task identifiers
 * from the launching intent's extras. onActivityResult stores the handler picked in
 * SelectOperaterActivity in userid, which agree later passes on. reject and agree hand the request
 * to UserManager, and the outcome comes back as tagged event-bus messages to the four subscriber
 * methods.
 */
package com.selberix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.model.MemberModel;
import com.selberix.utils.AlertPromptManager;
import com.selberix.utils.StringUtils;

import org.simple.eventbus.Subscriber;

public class ApprovalActivity extends BaseActivity {
    private Intent intent;
    /**
     * Request code for the handler picker; onActivityResult checks for it.
     */
    private  static final  int SELECT_MEMBER = 2;
    /**
     * Result code the picker must return for its chosen member to be accepted.
     */
    private  static final int SELECT_SINGLE_RECIPIENT = 4;
    @Bind(R.id.treat_suggestion_edit)
    EditText treatSuggestionEdit;
    @Bind(R.id.operater_name)
    TextView operaterName;
    @Bind(R.id.select_operate_layout)
    RelativeLayout selectOperateLayout;
    @Bind(R.id.rejectBtn)
    TextView rejectBtn;
    @Bind(R.id.agreeBtn)
    TextView agreeBtn;
    //ProcInstId
    private String procInstId = "";
    //任务Id
    private String taskid  = "";
    /**
     * Read from the intent and passed unchanged to both rejectTask and handleTask.
     */
    private String transInstId = "";
    //中间审批还是最后审批
    private String isLastTransition;
    //ProcessId
    private String processid = "";
    //userId
    private String userid = "";
    //username
    private String username = "";
    //toolbar的标题内容
    private String taskname = "";
    private String workid= "";
    /**
     * Holds the latest text read from the suggestion box by reject or agree.
     */
    private String note;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval);
        // Binding must follow setContentView, since the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);


        // The intent must carry extras; a missing key yields null. A null isLastTransition makes
        // the equals check below throw.
        procInstId = getIntent().getExtras().getString("procInstId");
        taskid  = getIntent().getExtras().getString("taskid");
        transInstId = getIntent().getExtras().getString("transInstId");
        isLastTransition = getIntent().getExtras().getString("isLastTransition");
        processid = getIntent().getExtras().getString("processid");
        taskname = getIntent().getExtras().getString("taskname");
        workid = getIntent().getExtras().getString("workid");
        initToolBar();
        //如果是最后一次审批则不用选择下一站的人
        if(isLastTransition.equals("Y")){
            // With the picker hidden, userid keeps its empty default, and agree sends that.
            selectOperateLayout.setVisibility(View.GONE);
        }

    }

    private void initToolBar() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText(taskname);
        // Back closes the screen without sending anything.
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 选择下一站的办理人
     */
    @OnClick(R.id.select_operate_layout)
    void selectOperate(){
        intent = new Intent(ApprovalActivity.this,SelectOperaterActivity.class);
        // The picker's result is delivered to onActivityResult under SELECT_MEMBER.
        intent.putExtra("type", 2);
        startActivityForResult(intent,SELECT_MEMBER);
    }

    /**
     * 驳回
     */
    @OnClick(R.id.rejectBtn)
    void reject(){
        note = treatSuggestionEdit.getText().toString();
        // An empty note stops the request and shows a prompt instead; rejection always needs a
        // reason.
        if(StringUtils.isEmpty(note)){
            AlertPromptManager.getInstance().showAutoDismiss("请输入您的驳回意见...");
            return;
        }else{
            // The outcome is not returned here; it arrives later as a rejectTask success or fail
            // event.
            UserManager.getInstance().rejectTask(taskid,transInstId,procInstId,note,processid,workid);
        }
    }

    /**
     * 同意
     */
    @OnClick(R.id.agreeBtn)
    void agree(){

        note = treatSuggestionEdit.getText().toString();
        if(StringUtils.isEmpty(note)){
            AlertPromptManager.getInstance().showAutoDismiss("请输入您的审批意见...");
            return;
        }else{//选中某人点击同意以进行转发
            // userid is whoever was last picked, or empty if none was; the outcome arrives as a
            // handleTask event.
            UserManager.getInstance().handleTask(taskid,  transInstId, procInstId, note, isLastTransition,userid, processid,workid);
        }
    }

    /**
     * 驳回申请成功
     */
    @Subscriber(tag = "com.selberix.event.rejectTask.success")
    public void rejectTaskSuccess(String returnString){
        AlertPromptManager.getInstance().showAutoDismiss("您已驳回此申请");
        // Opens the workflow list after a successful rejection.
        intent = new Intent(ApprovalActivity.this,WorkFlowActivity.class);
        startActivity(intent);
    }

    /**
     * 驳回申请失败
     */
    @Subscriber(tag = "com.selberix.event.rejectTask.fail")
    public void rejectTaskFail(String errorMsg){
        // The service's error text is shown as it is, and the note stays in the box for a retry.
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }

    /**
     * 审批申请成功
     */
    @Subscriber(tag = "com.selberix.event.handleTask.success")
    public void handleTaskSuccess(String returnString){
        AlertPromptManager.getInstance().showAutoDismiss("您已审批此申请");
        // Opens the workflow list after a successful approval, the same way a rejection does.
        intent = new Intent(ApprovalActivity.this,WorkFlowActivity.class);
        startActivity(intent);
    }

    /**
     * 审批申请失败
     */
    @Subscriber(tag = "com.selberix.event.handleTask.fail")
    public void handleTaskFail(String errorMsg){
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode== SELECT_MEMBER){
            // Any other result, for example the user backing out of the picker, leaves the earlier
            // choice in place.
            if(resultCode == SELECT_SINGLE_RECIPIENT){
                // With the expected result code, data must hold a serialized MemberModel under
                // "selectMember".
                MemberModel memberModel = (MemberModel) data.getExtras().getSerializable("selectMember" );
                userid = memberModel.getUserid();
                username = memberModel.getUsername();
                operaterName.setText(username);
            }
        }
    }
}
