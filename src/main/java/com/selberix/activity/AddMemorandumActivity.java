package com.selberix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.model.TodoListModel;
import com.selberix.utils.AlertPromptManager;
import com.selberix.utils.StringUtils;
import com.selberix.zsbyw.Constant;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.simple.eventbus.Subscriber;

public class AddMemorandumActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {


    @Bind(R.id.todo_title)
    EditText todoTitle;
    @Bind(R.id.todo_content)
    EditText todoContent;
    @Bind(R.id.todo_url)
    EditText todoUrl;
    @Bind(R.id.deadline)
    TextView deadline;
    @Bind(R.id.high)
    RadioButton high;
    @Bind(R.id.middle)
    RadioButton middle;
    @Bind(R.id.low)
    RadioButton low;
    @Bind(R.id.unfinish)
    RadioButton unfinish;
    @Bind(R.id.finish)
    RadioButton finish;
    @Bind(R.id.cancel)
    RadioButton cancel;
    @Bind(R.id.emergency)
    SegmentedGroup emergency;
    @Bind(R.id.state)
    SegmentedGroup state;
    private DatePickerDialog datePickerDialog;
    private Calendar calendar;
    private String todoTitleStr, todoContentStr, todoUrlStr = "", deadlineStr, emergencyStr, stateStr;
    private Constant.Emergency priority;
    private Constant.Complete status;
    /**
     * 1 for add, 2 for edit; any other value leaves the toolbar title unset and makes save send
     * nothing after validation passes.
     */
    private int type;
    private TodoListModel todoList;
    private String workid, workName, workType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_memorandum);
        ButterKnife.bind(this);
        Calendar calendar = Calendar.getInstance();
        // The picker starts on today's date in both modes and reports the chosen date to onDateSet
        // through this activity.
        datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        deadline.setText(df.format(new Date()));
        // getExtras must be non-null here, so every caller has to pass the type extra.
        type = getIntent().getExtras().getInt("type");
        if (type == 2) {
            todoList = (TodoListModel) getIntent().getExtras().getSerializable("todoList");
            todoTitle.setText(todoList.getWorkname());
            todoContent.setText(todoList.getWorkdesc());
            todoUrl.setText(todoList.getLinkurl());
            priority = todoList.getEmergency();
            deadlineStr = todoList.getDeadline();
            workid = todoList.getWorkid() + "";
            workName = todoList.getWorkname();
            workType = todoList.getWorktype();
            // Restores the stored priority onto a segment. Listeners are attached only later in
            // initViews, so setChecked does not reach them and the label and enum are set by hand.
            // A priority matching none of the three leaves emergencyStr unset.
            if (Constant.Emergency.height.equals((priority))) {
                emergencyStr = "高";
                priority = Constant.Emergency.height;
                high.setChecked(true);
            } else if (Constant.Emergency.middle.equals(priority)) {
                emergencyStr = "中";
                priority = Constant.Emergency.middle;
                middle.setChecked(true);
            } else if (Constant.Emergency.low.equals(priority)) {
                emergencyStr = "低";
                priority = Constant.Emergency.low;
                low.setChecked(true); 
            }
            // Same mapping for the completion status; stateStr stays unset if the stored value
            // matches none of the three.
            status = todoList.getComplete();
            if (Constant.Complete.done.equals(status)) {
                stateStr = "完成";
                status = Constant.Complete.done;
                finish.setChecked(true);
            } else if (Constant.Complete.undone.equals(status)) {
                stateStr = "未完成";
                status = Constant.Complete.undone;
                unfinish.setChecked(true);
            } else if (Constant.Complete.cancel.equals(status)) {
                stateStr = "取消";
                status = Constant.Complete.cancel;
                cancel.setChecked(true);
            }
            // Shows only the first ten characters of the stored deadline, which fit a yyyy-MM-dd
            // date, so the value is expected to be at least that long.
            String stime = todoList.getDeadline().substring(0,10);
            deadline.setText(stime);
        }
        initToolBar();
        // Runs after the edit-mode pre-fill, so the pre-selection above happens before any change
        // listener exists.
        initViews();
    }

    private void initToolBar() {
        toolbarQuit.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        if (type == 1) {
            toolbarTitle.setText("新增待办");

        }
        if (type == 2) {
            toolbarTitle.setText("修改代办");
        }

        oprateText.setVisibility(View.VISIBLE);
        oprateText.setText("保存");
        toolbarQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Reads all four fields at tap time, then checks title, content, priority, status and URL
        // in that order, showing only the first failing message. The URL is optional: an empty one
        // skips the format check.
        oprateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                todoTitleStr = todoTitle.getText().toString();
                todoContentStr = todoContent.getText().toString();
                todoUrlStr = todoUrl.getText().toString();
                deadlineStr = deadline.getText().toString();
                if (StringUtils.isEmpty(todoTitleStr)) {
                    AlertPromptManager.getInstance().showAutoDismiss("请输入代办名称...");
                } else if (StringUtils.isEmpty(todoContentStr)) {
                    AlertPromptManager.getInstance().showAutoDismiss("请输入内容...");
                }else if (StringUtils.isEmpty(emergencyStr)) {
                    AlertPromptManager.getInstance().showAutoDismiss("请选择紧急程度");
                }else if (StringUtils.isEmpty(stateStr)) {
                    AlertPromptManager.getInstance().showAutoDismiss("请选择状态");
                }else if (!StringUtils.isEmpty(todoUrlStr)&&!StringUtils.isURL(todoUrlStr)) {
                    AlertPromptManager.getInstance().showAutoDismiss("请输入正确的网址");
                }else {
                    // Add mode sends the date as shown. Edit mode appends a midnight time, so the
                    // edit request carries a date-time shaped like yyyy-MM-dd 00:00:00.
                    if (type == 1) {
                        UserManager.getInstance().addToDo(todoTitleStr, todoContentStr, todoUrlStr, deadlineStr, priority, status);
                    }
                    if (type == 2) {
                        UserManager.getInstance().modifySuspenseWork(workid, workType, todoTitleStr, todoContentStr, todoUrlStr, priority, status, deadlineStr + " 00:00:00");
                    }
                }

            }
        });

    }

    private void initViews() {
        // Each branch sets both the label and the enum together; any id other than the first two
        // counts as the third option.
        emergency.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.high) {
                    emergencyStr = "高";
                    priority = Constant.Emergency.height;
                } else if (checkedId == R.id.middle) {
                    emergencyStr = "中";
                    priority = Constant.Emergency.middle;
                } else {
                    emergencyStr = "低";
                    priority = Constant.Emergency.low;
                }
            }
        });
        state.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.unfinish) {
                    stateStr = "未完成";
                    status = Constant.Complete.undone;
                } else if (checkedId == R.id.finish) {
                    stateStr = "完成";
                    status = Constant.Complete.done;
                } else {
                    stateStr = "取消";
                    status = Constant.Complete.cancel;
                }
            }
        });
    }

    /**
     * Called by the debounced click handler that the view binder attaches to the deadline view.
     */
    @OnClick(R.id.deadline)
    void deadTime() {
        datePickerDialog.show(getSupportFragmentManager(), "datepicker");
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // The picker's month is zero-based, so 1 is added: the first month arrives as 0 and shows
        // as 1. Month and day are not zero-padded here, unlike the default text, and deadlineStr
        // is read back from the view so both agree.
        deadline.setText(year + "-" + (month + 1) + "-" + day);
        deadlineStr = deadline.getText().toString();
    }

    /**
     * Runs when a String event with this tag is posted. FLAG_ACTIVITY_CLEAR_TOP returns to an
     * existing MemorandumActivity by removing the activities above it, and finish closes this
     * screen in any case.
     */
    @Subscriber(tag = "com.selberix.event.addToDo.success")
    private void addToDoSuccess(String response) {
        AlertPromptManager.getInstance().showAutoDismiss(response);
        Intent i = new Intent(this,MemorandumActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    /**
     * Leaves the form open with its input so the user can retry.
     */
    @Subscriber(tag = "com.selberix.event.addToDo.fail")
    private void addToDoFail(String errorMsg) {
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }
    /**
     * The payload is ignored and a fixed message is shown instead; navigation then matches the add
     * path.
     */
    @Subscriber(tag = "com.selberix.event.addSuspenseWork.success")
    private void addSuspenseWorkSuccess(String response){
        AlertPromptManager.getInstance().showAutoDismiss("修改成功");
        Intent i = new Intent(this,MemorandumActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
    @Subscriber(tag = "com.selberix.event.addSuspenseWork.fail")
    private void addSuspenseWorkFail(String errorMsg){
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }
}
