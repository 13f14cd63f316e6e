/*
 * Shows one workflow instance: its form fields in one list, its handling history in another, and
 * an approval button that opens ApprovalActivity. onCreate reads the ids and the type from the
 * launching intent and hides the button for handled to-do items and for type 2. It then asks
 * UserManager for the instance data. The reply arrives as an event-bus message that fills both
 * adapters and requests the next node. That second reply sets isLastTransition and taskname, which
 * approval forwards, so both stay null if the button is pressed before it arrives.
 */
package com.selberix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selberix.data.service.DownloadFileManager;
import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.interfaces.JSONParserListener;
import com.selberix.model.FormDataStringModel;
import com.selberix.model.HttpResponseModel;
import com.selberix.model.ViewListModel;
import com.selberix.model.ViewNextTaskModel;
import com.selberix.model.WorkFlowDetailModel;
import com.selberix.utils.AlertPromptManager;
import com.selberix.utils.FileExploer;
import com.selberix.utils.FileUtils;
import com.selberix.utils.StringUtils;
import com.selberix.view.NoScrollListView;
import com.selberix.zsbyw.Constant;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 流程详情
 */
public class WorkFlowDetailActivity extends BaseActivity {

    @Bind(R.id.detailListview)NoScrollListView detailListview;

    @Bind(R.id.dealListview)NoScrollListView dealListview;

    @Bind(R.id.approvalBtn)LinearLayout approvalBtn;

    //流程实例id
    private String procInstId;
    //流程任务id
    private String taskid;
    //待办id
    private String workid;

    /**
     * 1 for a to-do item and 2 for an already discussed one; initData loads nothing for any other
     * value, and getInt gives 0 when the extra is missing.
     */
    private int type;

    //流程传值id
    private String transInstId;

    //最后一个节点
    private String isLastTransition;
    //当前角色id
    private String processid;

    //是否为办理，Y表示已办理
    private String status;

    /**
     * Name of the next task, set by viewNextTaskSuccess and forwarded to ApprovalActivity.
     */
    private String taskname;
    //流程具体数据
    private List<ViewListModel> lists;

    private QuickAdapter<ViewListModel> mAdapter;

    private QuickAdapter<FormDataStringModel> formAdapter;

    private Intent intent;

    /**
     * Raw form rows from the server; each inner list holds id, title and content at indexes 0, 1
     * and 2.
     */
    private List<List<String>> formDataString;

    /**
     * Rows built from formDataString; later rows reach formAdapter through clear and addAll, not
     * by reassigning this field.
     */
    private List<FormDataStringModel> formList;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_flow_detail);
        ButterKnife.bind(this);
        initToolBar();
        // getExtras() must be non-null here, and any string extra that is absent comes back as
        // null.
        procInstId = getIntent().getExtras().getString("procInstId");
        type = getIntent().getExtras().getInt("type");
        taskid = getIntent().getExtras().getString("taskid");
        transInstId = getIntent().getExtras().getString("transInstId");
        processid = getIntent().getExtras().getString("processid");
        status = getIntent().getExtras().getString("status");
        workid = getIntent().getExtras().getString("workid");
        //如果是待办并且已经办理，不展示可办理按钮
        if(type == 1 && status.equals("Y")){
            approvalBtn.setVisibility(View.GONE);
        }
        //如果是已议
        if(type == 2){
            approvalBtn.setVisibility(View.GONE);
        }

        // initData only sends the request; the result is applied in getViewProcessInstanceSuccess,
        // which uses the two adapters created below.
        initData();
        lists = new ArrayList<ViewListModel>();
        dealListview.setAdapter(mAdapter = new QuickAdapter<ViewListModel>(this, R.layout.list_work_flow_detail, lists) {
            @Override
            protected void convert(BaseAdapterHelper helper, ViewListModel item) {
                helper.setText(R.id.department_text, item.getTitle());
                helper.setText(R.id.treat_time_text, item.getChangeDate());
                helper.setText(R.id.operator_name_text, item.getUsername());
                helper.setText(R.id.treat_suggestion_text, item.getNote());
            }
        });

        detailListview.setAdapter(formAdapter = new QuickAdapter<FormDataStringModel>(this, R.layout.list_workflow_detail, formList) {
            @Override
            protected void convert(BaseAdapterHelper helper, FormDataStringModel item) {
                helper.setText(R.id.title, item.getTitle()+":");

                // Rows titled 附件 show a file row instead of text. Their content is markup with an
                // attachid attribute and a file path between the first '>' and the last '<'. When
                // that content is empty, neither branch changes the visibility of the two views.
                if(item.getTitle().equals("附件")){
                    if (!StringUtils.isEmpty(item.getContent())) {
                        helper.setVisible(R.id.content,false);
                        helper.setVisible(R.id.file_layout,true);
                        final ImageView operateBtn = helper.getView(R.id.operateBtn);
                        // The name is the last path segment of the text between the first '>' and
                        // the last '<'; for example <a attachid="42">docs/plan.pdf</a> gives
                        // plan.pdf.
                        final String name = new File(item.getContent().substring(item.getContent().indexOf(">") + 1, item.getContent().lastIndexOf("<"))).getName();
                        helper.setText(R.id.file_name, name);

                        // The id starts 10 characters after "attachid=" begins, past the opening
                        // quote, and ends one character before the first '>', which drops the
                        // closing quote. For example, attachid="42"> gives 42.
                        final int attachid = Integer.parseInt(item.getContent().substring(item.getContent().indexOf("attachid=") + 10, item.getContent().indexOf(">") - 1));
                        // The icon is picked from whether this name already exists under
                        // Constant.File_Path.
                        updateAttachUI(Constant.File_Path + name, operateBtn);

                        helper.setOnClickListener(R.id.operateBtn, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                String filePath = Constant.File_Path + name;
                                // An existing local copy opens at once; otherwise the file is
                                // downloaded by attachid and, on success, the icon switches to
                                // open, so a second tap opens it.
                                if (FileExploer.isFileExist(Constant.File_Path, name)) {
                                    FileUtils.openFileByIntent(WorkFlowDetailActivity.this, Constant.File_Path + name);
                                } else {
                                    AlertPromptManager.getInstance().showLoadingWithMessage(WorkFlowDetailActivity.this, "下载中...");
                                    DownloadFileManager.downloadFileFrmSchool(attachid, "", name, new JSONParserListener() {
                                        @Override
                                        public void httpRequestResponseSuccess(HttpResponseModel response) {
                                            updateAttachUI(Constant.File_Path + name, operateBtn);
                                            AlertPromptManager.getInstance().hide();
                                        }

                                        @Override
                                        public void httpRequestResponseFail( String errorMsg) {
                                            // The icon keeps the download image after a failure,
                                            // so the user can tap again.
                                            AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
                                            AlertPromptManager.getInstance().hide();

                                        }
                                  });
                               }
                            }
                          });
                       }

                  }else{
                    // Plain rows show the text and hide the file row, which also resets a recycled
                    // view that last showed an attachment.
                    helper.setVisible(R.id.content,true);
                    helper.setVisible(R.id.file_layout,false);
                    helper.setText(R.id.content, item.getContent());
                  }
            }
        });
    }


    /**
     * Sets the open or download icon from whether filePath exists, so it must be called again
     * after a download to show the new state.
     */
    private void updateAttachUI( String filePath, ImageView operateBtn) {
        if (FileUtils.isFileExists(filePath)) {
            operateBtn.setImageResource(R.drawable.selector_open);
        } else {
            operateBtn.setImageResource(R.drawable.selector_download);
        }
    }

    private void initToolBar(){
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("流程详情");
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                finish();
            }
        });
    }

    @OnClick(R.id.approvalBtn)
    void approval(){
        // Sends the ids read in onCreate together with isLastTransition and taskname from the
        // next-node reply.
        intent = new Intent(this, ApprovalActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("procInstId", procInstId);
        bundle.putString("taskid", taskid);
        bundle.putString("transInstId", transInstId);
        bundle.putString("isLastTransition", isLastTransition);
        bundle.putString("processid", processid);
        bundle.putString("taskname", taskname);
        bundle.putString("workid",workid);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void initData(){
        // Type 1 queries with the full task context; type 2 has no live task, so every id except
        // procInstId is sent as "0".
        if(type == 1){
            UserManager.getInstance().getViewProcessInstance(taskid, transInstId, procInstId, processid,workid);
        }else if (type == 2){
            UserManager.getInstance().getViewProcessInstance("0", "0", procInstId, "0","0");
        }
    }

    @Subscriber(tag = "com.selberix.event.getViewProcessInstance.success")
    public void getViewProcessInstanceSuccess(WorkFlowDetailModel workFlowDetailModel){
        AlertPromptManager.getInstance().hide();
        workFlowDetail(workFlowDetailModel);
    }

    private void workFlowDetail(WorkFlowDetailModel workFlowDetailModel){
        // Both lists are rebuilt on each reply, so a repeated response replaces the rows rather
        // than appending to them.
        lists = new ArrayList<ViewListModel>();
        formList = new ArrayList<>();
        formDataString = workFlowDetailModel.getFormDataString();

        // Each row must hold at least three strings, or get throws IndexOutOfBoundsException.
        for (List<String> listStr:formDataString){
            FormDataStringModel dataStringModel = new FormDataStringModel();
            dataStringModel.setId(listStr.get(0));
            dataStringModel.setTitle(listStr.get(1));
            dataStringModel.setContent(listStr.get(2));
            formList.add(dataStringModel);
        }

        formAdapter.clear();
        formAdapter.addAll(formList);
        formAdapter.notifyDataSetChanged();


        // The history is shown in server order. The next-node request that follows reuses the
        // stored ids even for type 2, where initData sent zeros.
        lists = workFlowDetailModel.getViewList();
        mAdapter.clear();
        mAdapter.addAll(lists);
        mAdapter.notifyDataSetChanged();

        //查看下一节点
        UserManager.getInstance().viewNextTask(taskid, transInstId, procInstId, processid,workid);

    }

    @Subscriber(tag = "com.selberix.event.getViewProcessInstance.fail")
    public void getViewProcessInstanceFail( String errorMsg){
        // Both lists keep whatever they already showed.
        AlertPromptManager.getInstance().hide();
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }

    //查看下一节点
    @Subscriber(tag = "com.selberix.event.viewNextTask.success")
    public void viewNextTaskSuccess(ViewNextTaskModel viewNextTaskModel){
        isLastTransition = viewNextTaskModel.getIsLastTransition();
        taskname = viewNextTaskModel.getTaskname();
    }

    @Subscriber(tag = "com.selberix.event.viewNextTask.fail")
    public void viewNextTaskFail( String errorMsg){
        // A failed lookup leaves isLastTransition and taskname as they were, which is null unless
        // an earlier reply succeeded.
        AlertPromptManager.getInstance().hide();
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }

}
