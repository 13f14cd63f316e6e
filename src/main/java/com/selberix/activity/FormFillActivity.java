/*
 * Builds a form screen for one process step from fields fetched at runtime, then saves what the
 * user enters. onCreate reads the process id, form id, flow name and form name from the intent
 * extras and asks UserManager for the fields. The answer comes back through the event bus to
 * displayForm, which adds one row per supported field to parentLayout and records that field in
 * list. The toolbar's next action reads each row's text back by position and sends it with
 * saveProcessForm, and a successful save opens SelectOperaterActivity for the new process
 * instance.
 */
package com.selberix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.model.ProcessFormModel;
import com.selberix.model.SaveProcessFormModel;
import com.selberix.utils.AlertPromptManager;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.joanzapata.android.QuickAdapter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

public class FormFillActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener{

    @Bind(R.id.parent_layout)
    LinearLayout parentLayout;


    private String processid;
    private int formid;
    private String flowname;
    private String formname;
    private String processInstanceId;
    /**
     * Holds field id to entered text pairs for the save request; it lives as long as the activity,
     * so each press of the next action writes into the same params.
     */
    private RequestParams param;
    private Map<String,String> datas;
    /**
     * Holds the fields that have a row in parentLayout, in row order, so list index i and child i
     * of parentLayout describe the same field.
     */
    private List<ProcessFormModel> list;
    private QuickAdapter<ProcessFormModel> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fromfill);
        ButterKnife.bind(this);
        param=new RequestParams();
        datas=new HashMap<>();
        final java.util.Calendar calendar = java.util.Calendar.getInstance();
        // The date picker opens on today's date and reports the chosen date to onDateSet on this
        // activity.
        datePickerDialog  = DatePickerDialog.newInstance(this, calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH),calendar.get(java.util.Calendar.DAY_OF_MONTH),false);
        list = new ArrayList<>();
        // The launching intent must carry an extras bundle; if a key is absent, processid,
        // flowname and formname come back null and formid comes back 0.
        processid=getIntent().getExtras().getString("processid");
        formid=getIntent().getExtras().getInt("formid");
        flowname=getIntent().getExtras().getString("flowname");
        formname=getIntent().getExtras().getString("formname");
        // The fields arrive later on the getfillProcessForm success or fail tag, not as a return
        // value.
        UserManager.getInstance().getfillProcessForm(formid,flowname,processid);
        initToolBar();

    }

    /*
     * 初始化toolbar
     */
    private void  initToolBar(){
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText(formname);
        oprateText.setVisibility(View.VISIBLE);
        oprateText.setText("下一步");
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        oprateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each shown row's text goes into param under its field's id before the save.
                for (int i = 0; i < list.size(); i++) {
                    // This works only while list and parentLayout's children stay aligned by
                    // index, and the first child of each row must be a TextView; an EditText row
                    // qualifies because EditText extends TextView.
                    param.put(list.get(i).getFieldid(), ((TextView) ((ViewGroup) parentLayout.getChildAt(i)).getChildAt(0)).getText().toString());
                }
                // The outcome is posted on the saveProcessForm success or fail tag.
                UserManager.getInstance().saveProcessForm(formid,processid,flowname,param);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results for FILE_CODE (4) are handled; their extras must hold Name and
        // Path entries.
        if(requestCode==FILE_CODE&&resultCode==RESULT_OK){
            Bundle bundle=data.getExtras();
            String  fileNameStr=bundle.get("Name").toString();
            filePath=bundle.get("Path").toString();
            // The path is kept in every case, but the file row is shown only when the name is
            // non-empty.
            if(fileNameStr.length()>0){
                addFileLayout.setVisibility(View.VISIBLE);
                fileName.setText(fileNameStr);
            }
        }
    }

    private String filePath;
    private LinearLayout addFileLayout;
    private TextView fileName;

    private TextView timeText;
    private DatePickerDialog datePickerDialog;
    private static final int FILE_CODE=4;
    private List<CheckBox> checkBoxs=new ArrayList<>();
    private String[] select=null;
    private String[] check=null;
    private String fileFieldIDs;
    private String fileNameString;

    //展示表单
    private void displayForm(List<ProcessFormModel> processFormModelList) {
        // Each supported field adds one row to parentLayout and one entry to list together, which
        // keeps their indexes aligned for the next action; checkbox and file fields add neither.
        // Every item needs a non-null type, and a text item also needs a non-null data type.
        for (int i = 0; i < processFormModelList.size(); i++) {
            ProcessFormModel item = processFormModelList.get(i);
            // Text fields are split by data type: plain text gets a single-line edit row, while
            // Date text and radio fields get the text-view row layout.
            if(item.getType().equals("text") && !item.getDataType().equals("Date")){
                View mBarView = View.inflate(this, R.layout.layout_form_single_edittext, null);
                parentLayout.addView(mBarView);
                list.add(item);
            }
            if(item.getType().equals("text")&&item.getDataType().equals("Date")){
                View mBarView = View.inflate(this, R.layout.layout_form_textview, null);
                parentLayout.addView(mBarView);
                list.add(item);
            }
//多行输入
            if(item.getType().equals("textarea")){
                View mBarView = View.inflate(this, R.layout.layout_form_mutiedittext, null);
                parentLayout.addView(mBarView);
                list.add(item);
            }
//radio button 单选
            if(item.getType().equals("radio")){
                View mBarView = View.inflate(this, R.layout.layout_form_textview, null);
                parentLayout.addView(mBarView);
                list.add(item);
            }
            if(item.getType().equals("checkbox")){
            }
            if(item.getType().equals("file")){
            }
        }
    }
    //事件总线
    @Subscriber(tag = "com.selberix.event.getfillProcessForm.success")
    private void getfillProcessFormSuccess(List<ProcessFormModel> processFormModelList) {
        // Each success appends rows, so a second delivery adds the same fields again after the
        // existing ones.
        displayForm(processFormModelList);
    }
    @Subscriber(tag = "com.selberix.event.getfillProcessForm.fail")
    private void getfillProcessFormFail(String errorMsg) {
        // A load failure only shows the message, and the form stays as it was.
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // The picker's month is zero-based, so month 0 is shown as 1; no zero padding is added, so
        // the text reads like year-1-5.
        timeText.setText(year+"-"+(month+1)+"-"+day);
    }

    @Subscriber(tag = "com.selberix.event.saveProcessForm.success")
    private void saveProcessFormSuccess(SaveProcessFormModel saveProcessFormModel) {
        processInstanceId=saveProcessFormModel.getProcessInstanceId();
        Intent intent = new Intent(this,SelectOperaterActivity.class);
        Bundle bundle =new Bundle();
        bundle.putInt("type",1);
        bundle.putString("processInstanceId",processInstanceId);
        bundle.putString("processid",processid);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Subscriber(tag = "com.selberix.event.saveProcessForm.fail")
    private void saveProcessFormFail(String errorMsg) {
        // A failed save leaves the entered text in the rows, so the next action can be pressed
        // again.
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }
}
