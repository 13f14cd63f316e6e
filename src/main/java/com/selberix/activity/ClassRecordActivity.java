/*
 * Shows course records fetched through UserManager.getUserCourse as a list with pull-to-refresh.
 * onCreate builds the adapter and the refresh frame and fires the request. The reply arrives later
 * as a bus event, handled by getUserCourseSuccess or getUserCourseFail, which update the list,
 * redraw it and close the refresh header. Tapping a row opens ClassRecordDetailActivity with that
 * record. The lists field feeds both the adapter and item clicks, so its order must match what the
 * adapter shows.
 */
package com.selberix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.model.ClassBoradcastModel;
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

public class ClassRecordActivity extends BaseActivity {
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.mPtrFrame)
    PtrClassicFrameLayout mPtrFrame;

    /**
     * Accumulates every record received so far; a refresh adds to it rather than replacing it.
     */
    private List<ClassBoradcastModel> lists;
    private QuickAdapter<ClassBoradcastModel> mAdapter;

    private int page = 1;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_class_record);
        ButterKnife.bind(this);
        initToolBar();
        lists = new ArrayList<>();
        // The loading prompt stays up until one of the two bus handlers hides it.
        AlertPromptManager.getInstance().showLoadingWithMessage(ClassRecordActivity.this, "正在加载...");
        // The handlers use mAdapter and mPtrFrame, so the reply must be delivered after onCreate
        // has set them up below.
        initData(1);
        listView.setAdapter(mAdapter = new QuickAdapter<ClassBoradcastModel>(this, R.layout.list_class_record, lists) {
            @Override
            protected void convert(BaseAdapterHelper helper, ClassBoradcastModel item) {
                helper.setText(R.id.videoTitle, item.getCoursename());
                helper.setText(R.id.publishTime, item.getStarttime());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes lists directly because the adapter is filled from lists in the
                // same sorted order and the list has no header rows.
                ClassBoradcastModel classBoradcastModel = lists.get(position);
                intent = new Intent(ClassRecordActivity.this, ClassRecordDetailActivity.class);
                intent.putExtra("boradcast", classBoradcastModel);
                startActivity(intent);
            }
        });
        reflashData();
    }

    private void initToolBar() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("课堂记录");
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData(int page) {
        UserManager.getInstance().getUserCourse(1);
    }


    /**
     * Merges the received records into lists, skipping any that lists.contains already reports
     * through the model's equals. It then sorts ascending by getNo, so numbers 3, 1, 2 end up as
     * 1, 2, 3.
     */
    @Subscriber(tag = "com.selberix.event.getUserCourse.success")
    private void getUserCourseSuccess(List<ClassBoradcastModel> boradcastModelList) {
        AlertPromptManager.getInstance().hide();
        for (ClassBoradcastModel classBoradcastModel : boradcastModelList) {
            if (!lists.contains(classBoradcastModel)) {
                lists.add(classBoradcastModel);
            }
        }

        Collections.sort(lists, new Comparator<ClassBoradcastModel>() {
            @Override
            public int compare(ClassBoradcastModel lhs, ClassBoradcastModel rhs) {

                return lhs.getNo() < rhs.getNo() ? -1 : (rhs.getNo() < lhs.getNo() ? 1 : 0);
            }
        });
        // Replaces the adapter's rows with the merged list and redraws, then collapses the refresh
        // header if a pull started this load.
        mAdapter.clear();
        mAdapter.addAll(lists);
        mAdapter.notifyDataSetChanged();
        mPtrFrame.refreshComplete();

    }

    @Subscriber(tag = "com.selberix.event.getUserCourse.fail")
    private void getUserCourseFail(String errorMsg) {
        // Hides the loading prompt, shows the error briefly, and ends any running refresh so the
        // header does not stay open.
        AlertPromptManager.getInstance().hide();
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
        mPtrFrame.refreshComplete();
    }

    /**
     * Configures the refresh frame: releasing after a pull of 1.2 times the header height triggers
     * onRefreshBegin, because pull-to-refresh is off. The Material header stays visible until
     * refreshComplete is called.
     */
    private void reflashData() {
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        // the following are used to show Material Design header view
        final MaterialHeader header = new MaterialHeader(ClassRecordActivity.this);
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, 0);

        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                initData(1);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // Refresh is allowed only when the list is scrolled to its top, so ordinary
                // scrolling is not taken as a pull.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        content, header);
            }
        });
    }
}
