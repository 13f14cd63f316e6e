/*
 * Lists work-calendar plans with pull-to-refresh and load-more paging. Requests go through
 * UserManager.getWorkPlan, and replies arrive as event-bus messages to loadWorkPlanSuccess or
 * loadWorkPlanFail. Each reply is merged into workPlanlists without duplicates, sorted newest
 * first and copied into the adapter. Tapping a row opens WorkPlanDetailActivity with that plan.
 * reflashData and setListView use the bound views, so they run after ButterKnife.bind.
 */
package com.selberix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.model.WorkingCalenderModel;
import com.selberix.utils.AlertPromptManager;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 工作日历列表处理
 */
public class WorkingCalenderActivity extends BaseActivity implements AbsListView.OnScrollListener {

    @Bind(R.id.listView)ListView listView;
    @Bind(R.id.mPtrFrame)PtrClassicFrameLayout mPtrFrame;

    /**
     * Plans gathered across all loaded pages; it also serves for click lookups and as the next
     * load offset.
     */
    private List<WorkingCalenderModel> workPlanlists;
    private QuickAdapter<WorkingCalenderModel> mAdapter;
    /**
     * Footer row, hidden at first and shown when scrolling stops or when a reply brings no plans.
     */
    private View loadMoreView;
    private ProgressBar progress;
    private TextView loadText;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_working_calender);
        ButterKnife.bind(this);
        initToolBar();
        workPlanlists = new ArrayList<>();
        reflashData();
        setListView();
        AlertPromptManager.getInstance().showLoadingWithMessage(this, "正在加载...");
        loadWorkPlanList(0);
    }

    private void setListView() {
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
        progress = (ProgressBar) loadMoreView.findViewById(R.id.progress);
        loadText = (TextView) loadMoreView.findViewById(R.id.loadText);
        loadMoreView.setVisibility(View.GONE);
        // The footer is added before setAdapter and is not selectable. It sits at position
        // workPlanlists.size(), which onScrollStateChanged checks.
        listView.addFooterView(loadMoreView, null, false);
        listView.setOnScrollListener(this);
        listView.setAdapter(mAdapter = new QuickAdapter<WorkingCalenderModel>(this, R.layout.list_working_calender, workPlanlists) {
            @Override
            protected void convert( BaseAdapterHelper helper, WorkingCalenderModel item) {
                helper.setText(R.id.weekly_plan, item.getTitle());
                helper.setText(R.id.semester, item.getSchoolCalendar() + item.getSemester());
                helper.setText(R.id.publisher, "发布人：" + item.getCreatorName() + "(" + item.getPublishUnit() + ")");
                helper.setText(R.id.deadline, "发布时间：" + item.getPublishDate());
            }
        });
    }

    private void reflashData() {
        // A pull must reach 1.2 times the header height against resistance 1.7, and with
        // pull-to-refresh mode off the refresh fires on release.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        MaterialHeader header = new MaterialHeader(this);
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, 0);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin( PtrFrameLayout frame) {
                // A refresh restarts from offset 0 but merges into the existing list, so plans the
                // server no longer returns stay shown.
                loadWorkPlanList(0);
            }

            @Override
            public boolean checkCanDoRefresh( PtrFrameLayout frame,  View content,  View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

    }

    private void initToolBar() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("工作日历");
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                finish();
            }
        });
    }

    @OnItemClick(R.id.listView)
    public void onItemOnClick( int position) {
        // The position indexes workPlanlists, whose order matches the adapter because each reply
        // refreshes both together.
        WorkingCalenderModel workingCalenderModel = workPlanlists.get(position);
        Intent intent = new Intent(this, WorkPlanDetailActivity.class);
        intent.putExtra("plan", workingCalenderModel);
        startActivity(intent);
    }

    private void loadWorkPlanList( int page) {
        UserManager.getInstance().getWorkPlan(page);
    }

    @Subscriber(tag = "com.selberix.event.WorkPlan.success")
    public void loadWorkPlanSuccess(List<WorkingCalenderModel> planModels) {
        AlertPromptManager.getInstance().hide();

        for (WorkingCalenderModel plan : planModels) {
            // contains relies on WorkingCalenderModel.equals to skip plans already held, so a
            // refresh does not add duplicate rows.
            if (!workPlanlists.contains(plan)) {
                workPlanlists.add(plan);
            }
        }
        Collections.sort(workPlanlists, new Comparator<WorkingCalenderModel>() {
            @Override
            public int compare( WorkingCalenderModel lhs,  WorkingCalenderModel rhs) {
                // Compares the publish-date text in reverse, ignoring case; this matches time
                // order only when the dates share one fixed-width, year-first format.
                return rhs.getPublishDate().compareToIgnoreCase(lhs.getPublishDate());
            }
        });
        mAdapter.clear();
        mAdapter.addAll(workPlanlists);
        mAdapter.notifyDataSetChanged();
        mPtrFrame.refreshComplete();

        // An empty page marks the end: the footer shows the no-more-data text and hides its
        // spinner.
        if (planModels.size() == 0) {
            loadMoreView.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            loadText.setText("暂无更多数据...");
        }
    }

    @Subscriber(tag = "com.selberix.event.WorkPlan.fail")
    public void loadWorkPlanFail( String errorMsg) {
        AlertPromptManager.getInstance().hide();
        // Closing the refresh header lets the user pull again.
        mPtrFrame.refreshComplete();
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }

    @Override
    public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged( AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // When scrolling stops and the last visible position equals the item count, the
                // footer is on screen and the next page is requested. For example, 20 plans put
                // the footer at position 20, and reaching it calls loadWorkPlanList(20).
                loadMoreView.setVisibility(View.VISIBLE);
                if (listView.getLastVisiblePosition() == workPlanlists.size()/*列表中最后一项号*/) {
                    loadWorkPlanList(workPlanlists.size());/*加载列表数据*/
                }
                break;
        }
    }
}
