/*
 * Shows a class home page screen whose toolbar has a back button and an icon that opens
 * MyDynamicActivity. onCreate binds the views, creates the backing list, sets up the toolbar and
 * runs initData, and only then attaches a ClassHomePageAdapter over that list. initData shows an
 * OK dialog saying class information can't be fetched, and confirming it finishes the activity.
 */
package com.selberix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selberix.adapter.ClassHomePageAdapter;
import com.selberix.hwzx.R;
import com.selberix.interfaces.DialogButtonOnClickedListener;
import com.selberix.model.ClassHomePageModel;
import com.selberix.utils.AlertPromptManager;

import java.util.ArrayList;
import java.util.List;

public class ClassHomePageActivity extends BaseActivity {
    @Bind(R.id.listView)
    ListView listView;
    private List<ClassHomePageModel> list;
    private ClassHomePageAdapter mAdapter;
    private List<String> urls;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_homepage);
        ButterKnife.bind(this);
        list = new ArrayList<>();
        initToolBar();
        initData();
        // The adapter receives the list created at the start of onCreate.
        listView.setAdapter(mAdapter = new ClassHomePageAdapter(this, list));


    }

    private void initToolBar() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("班级主页");
        // toolbarBack, toolbarTitle and operateImg are inherited from BaseActivity; here the icon
        // is shown unconditionally.
        operateImg.setVisibility(View.VISIBLE);
        operateImg.setImageResource(R.drawable.selector_dynamic);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        operateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(ClassHomePageActivity.this, MyDynamicActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * 提示暂无法获取班级信息，确认后关闭页面
     */
    private void initData() {
        // OK closes the page; the cancel callback is empty, so it does nothing.
        AlertPromptManager.getInstance().showAlertOKDialog(this, "系统提示", "暂无法获取班级信息", new DialogButtonOnClickedListener() {
            @Override
            public void onOkBtnClick() {
                finish();
            }

            @Override
            public void onCancelBtnClick() {

            }
        });
    }
}
