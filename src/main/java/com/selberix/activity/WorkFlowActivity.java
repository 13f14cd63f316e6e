/*
 * Sets up the workflow screen the same way as the mail screen. The toolbar comes after
 * setContentView, then WorkFlowPagerAdapter goes on the pager, and then
 * CampusEmailActivity.initTabs builds one tab per page and keeps tab and page in step.
 */
package com.selberix.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.selberix.adapter.WorkFlowPagerAdapter;
import com.selberix.hwzx.R;

/**
 * 工作流: the two lists of WorkFlowPagerAdapter (待审批, 我的申请) in a pager, with one tab for each.
 */
public class WorkFlowActivity extends BaseActivity {

    private ViewPager viewPager;
    private RadioGroup tabGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_flow);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabGroup = (RadioGroup) findViewById(R.id.tab_group);
        initToolBar();
        // Must be set before initTabs, which reads the page count and titles from this adapter.
        viewPager.setAdapter(new WorkFlowPagerAdapter(getSupportFragmentManager()));
        // Package-level static helper, callable because both screens share the activity package.
        CampusEmailActivity.initTabs(this, viewPager, tabGroup);
    }

    private void initToolBar() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("工作流");
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
