package com.selberix.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selberix.adapter.WorkFlowPagerAdapter;
import com.selberix.hwzx.R;

/**
 * 工作流: the two lists of WorkFlowPagerAdapter (待审批, 我的申请) in a pager, with one tab for each.
 */
public class WorkFlowActivity extends BaseActivity {

    private ViewPager viewPager;
    private RadioGroup tabGroup;
    private WorkFlowPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_flow);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabGroup = (RadioGroup) findViewById(R.id.tab_group);
        initToolBar();
        viewPager.setAdapter(adapter = new WorkFlowPagerAdapter(getSupportFragmentManager()));
        initTabs();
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

    /**
     * One tab per page title; a tab switches the page and a swipe checks the matching tab.
     */
    private void initTabs() {
        for (int i = 0; i < adapter.getCount(); i++) {
            RadioButton tab = (RadioButton) getLayoutInflater().inflate(R.layout.item_pager_tab, tabGroup, false);
            tab.setText(adapter.getPageTitle(i));
            tabGroup.addView(tab);
        }
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) tabGroup.getChildAt(position)).setChecked(true);
            }
        });
        ((RadioButton) tabGroup.getChildAt(0)).setChecked(true);
    }
}
