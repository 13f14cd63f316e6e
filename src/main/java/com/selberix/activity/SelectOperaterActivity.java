/*
 * Lets the user pick one member from a two-level list whose groups are either departments or user
 * groups, switched by a radio group in the toolbar. Each list is fetched once through UserManager,
 * cached in deptModels or groupModels and copied into sectionList, which the adapter shows;
 * switching back reuses the cache. A child tap stores the member and marks it in the adapter. The
 * done action then depends on the type extra: 1 submits the first workflow task for that member
 * and waits for the result event, 2 returns the member to the caller.
 */
package com.selberix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selberix.adapter.SeleteOperaterAdapter;
import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.model.DeptmentModel;
import com.selberix.model.GroupsModel;
import com.selberix.model.MemberModel;
import com.selberix.model.OperaterGroupModel;
import com.selberix.model.SectionModel;
import com.selberix.utils.AlertPromptManager;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class SelectOperaterActivity extends BaseActivity {
    @Bind(R.id.expandableListView)
    ExpandableListView expandableListView;

    /**
     * sectionList holds whichever of the two caches is on screen; both department and group models
     * are SectionModel subtypes, so either can go in it.
     */
    List<SectionModel> sectionList;
    List<DeptmentModel> deptModels;
    List<GroupsModel> groupModels;

    private SeleteOperaterAdapter mAdapter;
    private List<OperaterGroupModel> dataList = new ArrayList<>();
    /**
     * Result code passed to setResult when a member is returned for type 2.
     */
    private final int SELECT_SINGLE_RECIPIENT = 4;
    private int type;
    private MemberModel selectMember;
    private String processInstanceId;
    private String processid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_operater);
        ButterKnife.bind(this);
        // The starting intent must carry extras; a missing type reads as 0, and for 0 the done
        // action neither submits nor returns anything.
        type = getIntent().getExtras().getInt("type");
        processInstanceId = getIntent().getExtras().getString("processInstanceId");
        processid = getIntent().getExtras().getString("processid");
        initData();
        initToolBar();
        // The first adapter wraps the still empty sectionList; loadDept below fills it, so the
        // department view is shown first.
        mAdapter = new SeleteOperaterAdapter(this, sectionList);
        expandableListView.setAdapter(mAdapter);
        expandableListView.setGroupIndicator(null);

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Children are cast to MemberModel, so every child in a department or group must
                // be one. Returning true marks the tap as handled.
                MemberModel member = (MemberModel) sectionList.get(groupPosition).getChildLists().get(childPosition);
                selectMember=member;
                //将该下标保存
                mAdapter.setSelectedItem(groupPosition,childPosition);
                mAdapter.notifyDataSetChanged();
                return true;
            }
        });
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int position, long l) {
                // Returning false leaves the default expand and collapse on group taps.
                return false;
            }
        });
        loadDept();
    }

    private void initToolBar() {
        toolbarBack.setVisibility(View.VISIBLE);
        leftRadioGroup.setText("按部门");
        rightRadioGroup.setText("按群组");
        radioGroup.setVisibility(View.VISIBLE);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i==com.selberix.hwzx.R.id.leftRadioButton){
                    // An empty cache is read as not yet loaded and triggers a fetch, so a list
                    // that came back empty is fetched again on every switch.
                    if (deptModels.size()==0){
                        loadDept();
                    }else {
                        updateDept();
                    }
                }else {
                    if (groupModels.size()==0){
                        loadGroup();
                    }else {
                        updateGroup();
                    }
                }
            }
        });
        oprateText.setVisibility(View.VISIBLE);
        oprateText.setText("完成");
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectOperaterActivity.this.finish();
            }
        });
        oprateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No member is picked, which also holds right after a switch of list because the
                // update clears the pick; only a prompt is shown.
                if (selectMember==null){
                    AlertPromptManager.getInstance().showAutoDismiss("请选择一个接收人");
                }else{
                    if (type==1){
                        // Type 1 submits the first task with the picked user id; the screen then
                        // waits for the handleFirstTask events.
                        AlertPromptManager.getInstance().showLoadingWithMessage(SelectOperaterActivity.this,"正在提交...");
                        String userid = selectMember.getUserid();
                        //提交第一步
                         UserManager.getInstance().handleFirstTask(processInstanceId,processid,userid);
                    }
                    if (type==2){
                        // Type 2 hands the member back to the caller under the key selectMember
                        // with result code 4, then closes.
                        Intent intent = new Intent();
                        intent.putExtra("selectMember",selectMember);
                        setResult(SELECT_SINGLE_RECIPIENT,intent);
                        finish();
                    }
                }

            }
        });
    }
    private void initData() {
        sectionList = new ArrayList<>();
        deptModels = new ArrayList<>();
        groupModels = new ArrayList<>();
    }

    private void loadDept() {
        // The loading prompt shown here is hidden by either the success handler or the fail
        // handler of the same load.
        AlertPromptManager.getInstance().showLoadingWithMessage(this, "加载中...");
        UserManager.getInstance().getDeptAndMemberFromPre();
    }
    private void loadGroup() {
        AlertPromptManager.getInstance().showLoadingWithMessage(this, "加载中...");
        UserManager.getInstance().getGroupAndMemberFromPre();
    }

    @Subscriber(tag = "com.selberix.event.loadDept.success")
    public void getDeptSuccess(List<DeptmentModel> depts) {
        AlertPromptManager.getInstance().hide();
        // Replaces rather than appends, so a repeated success leaves only the latest departments.
        deptModels.clear();
        deptModels.addAll(depts);
        updateDept();
    }
    /**
     * sectionList is cleared and refilled in place because the adapter holds this same list
     * instance. A pick made in the list shown before is dropped: the member, and with a fresh
     * adapter its mark.
     */
    private void updateDept() {
        sectionList.clear();
        sectionList.addAll(deptModels);
        selectMember = null;
        mAdapter = new SeleteOperaterAdapter(this, sectionList);
        expandableListView.setAdapter(mAdapter);
    }

    //failure
    @Subscriber(tag = "com.selberix.event.loadDept.fail")
    public void getDeptFail(String errorMsg) {
        AlertPromptManager.getInstance().hide();
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }

    //success
    @Subscriber(tag = "com.selberix.event.loadGroup.success")
    public void getGroupSuccess(List<GroupsModel> groups) {
        AlertPromptManager.getInstance().hide();
        groupModels.clear();
        groupModels.addAll(groups);
        updateGroup();
    }
    /**
     * Mirrors updateDept with the cached groups, so switching tabs also drops the picked member.
     */
    private void updateGroup(){
        sectionList.clear();
        sectionList.addAll(groupModels);
        selectMember = null;
        mAdapter = new SeleteOperaterAdapter(this, sectionList);
        expandableListView.setAdapter(mAdapter);
    }

    //failure
    @Subscriber(tag = "com.selberix.event.loadGroup.fail")
    public void getGroupFail(String errorMsg) {
        AlertPromptManager.getInstance().hide();
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }

    //转发成功
    @Subscriber(tag = "com.selberix.event.handleFirstTask.success")
    private void handleFirstTaskSuccess(String response) {
        AlertPromptManager.getInstance().hide();
                // CLEAR_TOP closes any screens stacked above an existing WorkFlowActivity, and
                // finish closes this one too, so after submitting the user lands on the workflow
                // screen.
                Intent intent = new Intent(this,WorkFlowActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    //转发失败
    @Subscriber(tag = "com.selberix.event.handleFirstTask.fail")
    private void handleFirstTaskFail(String errorMsg) {
        // The picked member is kept, so done can be tapped again.
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }

}
