/*
 * Screen for picking message, notice or email recipients from an expandable list of sections.
 * onCreate reads the "type" and "messageType" extras to choose the first data source (classes when
 * type is "message" and messageType is 2, departments otherwise) and asks UserManager for it.
 * Replies come back as event-bus callbacks tagged success or fail. Each success handler copies its
 * data into a cached list and refills the one sectionList the adapter shows. The radio group
 * switches between departments and groups, and the finish button returns the selected children to
 * the caller.
 */
package com.selberix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selberix.adapter.SeleteRecipientAdapter;
import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.model.ChildModel;
import com.selberix.model.ChildSerializable;
import com.selberix.model.ClassModel;
import com.selberix.model.DeptmentModel;
import com.selberix.model.GroupsModel;
import com.selberix.model.MemberModel;
import com.selberix.model.SectionModel;
import com.selberix.model.StudentModel;
import com.selberix.utils.AlertPromptManager;
import com.selberix.utils.XDLog;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class SelectRecipientsActivity extends BaseActivity {

    /**
     * Result code passed to setResult when the chosen recipients are returned.
     */
    private final int SELECT_RECIPIENTS = 3;
    private final int SELECT_STUDENT = 4;

    @Bind(R.id.expandableListView)
    ExpandableListView expandableListView;

    private MemberModel member;
    private StudentModel student;
    /**
     * Selection read from the launching Intent; this same list object is handed to the adapter and
     * put into the result bundle.
     */
    private List<ChildModel> selectChild;
    private List<MemberModel> selectMember;
    private List<StudentModel> selectStudent;

    List<DeptmentModel> deptModels;
    List<GroupsModel> groupModels;
    List<ClassModel> classModels;
    /**
     * The only list the adapter displays. updateDept, updateGroup and updateClass clear and refill
     * it in place rather than reassigning it, so the adapter built in onCreate keeps seeing the
     * current rows.
     */
    ArrayList<SectionModel> sectionList;
    SeleteRecipientAdapter adapter;


    String sectionId;
    private String type;
    private int messageType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_operater);
        ButterKnife.bind(this);

        // The launching Intent must carry extras with a "type" string; type.equals would throw a
        // NullPointerException if it were missing.
        type = this.getIntent().getExtras().getString("type");
        if(type.equals("message")){
            messageType = this.getIntent().getExtras().getInt("messageType");
            // For example, type "message" with messageType 2 loads classes, while type "email" or
            // messageType 1 loads departments.
            if(messageType == 2){
                loadClass();
            }else{
                loadDept();
            }
        }else{
            loadDept();
        }

        // The "childSerializable" extra is required as well, since getList is called on it without
        // a null check.
        ChildSerializable childSerializable = (ChildSerializable) this.getIntent().getExtras().getSerializable("childSerializable");
        selectChild = childSerializable.getList();

        initToolBar();
        initData();

        adapter = new SeleteRecipientAdapter(this, sectionList, selectChild);
        expandableListView.setAdapter(adapter);
        // Passing null removes the default expand arrow from group rows.
        expandableListView.setGroupIndicator(null);
        expandableListView.setOnChildClickListener(adapter);

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning false lets the list do its normal expand or collapse on a group tap.
                return false;
            }
        });

        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses every other position whenever one group expands, so the list shows one
                // open group at a time.
                int groupCount = expandableListView.getCount();
                for (int i = 0; i < groupCount; i++) {
                    if (groupPosition != i) {
                        expandableListView.collapseGroup(i);
                    }
                }
            }
        });


    }

    /**
     * Sets up the back button, the finish text and, outside class mode, the department/group
     * switch. It reads type and messageType, so onCreate must set them before calling it.
     */
    private void initToolBar() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.GONE);
        oprateText.setVisibility(View.VISIBLE);
        oprateText.setText("完成");

        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        oprateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getIntent();
            }
        });

        // Class mode shows a fixed title instead of the radio group, so there is no
        // department/group switching there.
        if(messageType == 2 && type.equals("message")){
            toolbarTitle.setVisibility(View.VISIBLE);
            toolbarTitle.setText("班级");
        }else{
            //显示radioGroup
            leftRadioGroup.setText("按部门");
            rightRadioGroup.setText("按群组");
            radioGroup.setVisibility(View.VISIBLE);
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    if(i == R.id.leftRadioButton){
                        // An empty cached list triggers a fresh request; otherwise the cached
                        // departments are shown again without a network call. The group branch
                        // below follows the same rule.
                        if(deptModels.size()==0){
                            loadDept();
                        } else {
                            updateDept();
                        }
                    } else {
                        if(groupModels.size() == 0){
                            loadGroup();
                        }else{
                            updateGroup();
                        }
                    }
                }
            });
        }



        oprateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // At least one recipient is required. With an empty selection the user gets a
                // prompt and the screen stays open.
                if (selectChild.size() > 0) {
                    ChildSerializable childSerializable = new ChildSerializable();
                    childSerializable.setList(selectChild);
                    bundle.putSerializable("childSerializable", childSerializable);
                    intent.putExtras(bundle);
                    setResult(SELECT_RECIPIENTS, intent);
                    finish();
                } else {
                    AlertPromptManager.getInstance().showAutoDismiss("至少选择一个接收人");
                }
            }
        });
    }

    /**
     * Creates the cached lists that the update methods and event handlers fill.
     */
    private void initData(){
        sectionList = new ArrayList<SectionModel>();
        deptModels = new ArrayList<DeptmentModel>();
        groupModels = new ArrayList<GroupsModel>();
        classModels = new ArrayList<ClassModel>();
    }

    private void loadClass(){
        // The loading prompt stays up until one of the getClassAndStudentTreeDataAuth handlers
        // hides it.
        AlertPromptManager.getInstance().showLoadingWithMessage(this, "加载中...");
        UserManager.getInstance().getClassAndStudentTreeDataAuthFromPre();

    }

    private void loadDept(){
        AlertPromptManager.getInstance().showLoadingWithMessage(this, "加载中...");
        // "notice" and "message" share one request, while "email" uses a separate request for
        // departments that can receive mail.
        if(type.equals("notice") || type.equals("message")){
            UserManager.getInstance().getDeptAndMemberFromPre();
        }
        if(type.equals("email")){
            UserManager.getInstance().getCanRevicerMailDeptAndMemberFromPre();
        }
    }

    private void loadGroup(){
        AlertPromptManager.getInstance().showLoadingWithMessage(this, "加载中...");
        if(type.equals("notice") || type.equals("message")){
            UserManager.getInstance().getGroupAndMemberFromPre();
        }
        if(type.equals("email")){
            UserManager.getInstance().getCanRevicerMailGroupAndMemberFromPre();
        }
    }

    private void loadDeptMember(String deptId){
        UserManager.getInstance().getDeptMemberByDeptId(deptId);
    }

    /**
     * 部门请求成功
     */
   @Subscriber(tag = "com.selberix.event.loadDept.success")
    public void getDeptSuccess(List<DeptmentModel> depts){
        AlertPromptManager.getInstance().hide();
        deptModels.clear();
        // Clearing before adding replaces the cache, so a repeated success event does not
        // duplicate departments.
        deptModels.addAll(depts);
        updateDept();
        // After the list is shown, a further UserManager request is made with argument 1.
        UserManager.getInstance().getDeptAndMember(1);
    }

    /**
     * 部门刷新列表
     */
    private void updateDept() {
        sectionList.clear();
        // The model lists can be added here because ArrayList<SectionModel> only accepts
        // SectionModel types.
        sectionList.addAll(deptModels);
        adapter.notifyDataSetChanged();
    }

    /**
     * 部门请求失败
     * @param errorMsg
     */
    @Subscriber(tag = "com.selberix.event.loadDept.fail")
    public void getDeptFail(String errorMsg){
        // Hides the loading prompt first, then shows the error text as a prompt that dismisses
        // itself.
        AlertPromptManager.getInstance().hide();
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }

    /**
     * 群组请求成功
     * @param groups
     */
    @Subscriber(tag = "com.selberix.event.loadGroup.success")
    public void getGroupSuccess(List<GroupsModel> groups){
        AlertPromptManager.getInstance().hide();
        // Same replace-then-refresh order as for departments, so a later switch back to groups
        // finds a non-empty cache and skips the request.
        groupModels.clear();
        groupModels.addAll(groups);
        updateGroup();
    }

    /**
     * 群组更新列表
     */
    private void updateGroup(){
        sectionList.clear();
        sectionList.addAll(groupModels);
        adapter.notifyDataSetChanged();
    }
    @Subscriber(tag = "com.selberix.event.loadGroup.fail")
    public void getGroupFail(String errorMsg){
        AlertPromptManager.getInstance().hide();
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }

    /***
     * 班级和学生数据
     * @param models
     */
    @Subscriber(tag = "com.selberix.event.getClassAndStudentTreeDataAuth.success")
    public void getClassAndStudentTreeDataAuthSuccess(List<ClassModel> models){
        XDLog.e("成功", "成功");
        AlertPromptManager.getInstance().hide();
        // Class data shares sectionList with departments and groups, so whichever update ran last
        // sets what the list shows.
        classModels.clear();
        classModels.addAll(models);
        updateClass();
    }

    /**
     * 更新班级列表
     */
    private void updateClass() {
        sectionList.clear();
        sectionList.addAll(classModels);
        adapter.notifyDataSetChanged();
    }

    @Subscriber(tag = "com.selberix.event.getClassAndStudentTreeDataAuth.fail")
    public void getClassAndStudentTreeDataAuthFail(String errorMsg){
        // Same handling as the other failure callbacks: the loading prompt is hidden and the
        // message is shown.
        AlertPromptManager.getInstance().hide();
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }
}
