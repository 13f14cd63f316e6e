/*
 * Lists classroom live broadcasts with their status, opens a detail screen for a tapped entry, and
 * pages through results with a 1-based page counter. onCreate requests page 1 before wiring up the
 * list and the pull-to-refresh frame, and UserManager answers through the getlivelist event-bus
 * subscribers. The success handler merges unseen items into lists, sorts them by ascending getNo
 * and refills the adapter. Pulling down re-requests page 1 and resets the counter, and stopping a
 * scroll at the footer requests the next page.
 */
package com.selberix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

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

public class ClassBoradcastActivity extends BaseActivity implements AbsListView.OnScrollListener {
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.mPtrFrame)
    PtrClassicFrameLayout mPtrFrame;
    private Intent intent;
    private QuickAdapter<ClassBoradcastModel> mAdapter;
    private List<ClassBoradcastModel> lists;
    private View loadMoreView;
    private TextView loadText;
    private ProgressBar progress;
    /**
     * Page last requested, starting at 1; it goes up by one for each bottom-of-list load and is
     * reset to 1 by a refresh.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_education);
        ButterKnife.bind(this);
        initToolBar();
        lists = new ArrayList<ClassBoradcastModel>();
        initData(page);
        AlertPromptManager.getInstance().showLoadingWithMessage(this, "正在加载...");
        setListView();
        reflashData();
    }

    private void initToolBar() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("课堂直播");

        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setListView() {
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
        progress = (ProgressBar) loadMoreView.findViewById(R.id.progress);
        loadText = (TextView) loadMoreView.findViewById(R.id.loadText);
        loadMoreView.setVisibility(View.GONE);
        listview.setOnScrollListener(this);
        // The unselectable footer sits at position lists.size(), which onScrollStateChanged checks
        // to find the bottom.
        listview.addFooterView(loadMoreView, null, false);
        listview.setAdapter(mAdapter = new QuickAdapter<ClassBoradcastModel>(this, R.layout.list_class_boradcast, lists) {
            @Override
            protected void convert(BaseAdapterHelper helper, ClassBoradcastModel item) {
                helper.setText(R.id.title, item.getCoursename());
                helper.setText(R.id.teacher, "主讲人：" + item.getTeachername());
                helper.setText(R.id.place, "上课教室：" + item.getClassroom());
                helper.setText(R.id.startTime, "开始时间：" + item.getStarttime());
                helper.setText(R.id.endTime, "结束时间：" + item.getEndtime());

                // Status 0, 1 and 2 map to ended, in progress and not started; any other value
                // leaves the status text and color as the recycled row view last had them.
                if (item.getStatus() == 0) {
                    helper.setTextColorRes(R.id.status, R.color.gray);
                    helper.setText(R.id.status, "已结束");
                } else if (item.getStatus() == 1) {
                    helper.setTextColorRes(R.id.status, R.color.green);
                    helper.setText(R.id.status, "进行中");
                } else if (item.getStatus() == 2) {
                    helper.setTextColorRes(R.id.status, R.color.material_oriange_500);
                    helper.setText(R.id.status, "未开始");
                }
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no header rows, the list position indexes lists directly; the footer is
                // unselectable, so position never reaches lists.size().
                ClassBoradcastModel item = lists.get(position);

                /**
                 * 跳转至详情界面
                 */
                intent = new Intent(ClassBoradcastActivity.this, ClassRecordDetailActivity.class);
                // putExtra with an object requires ClassBoradcastModel to be Serializable or
                // Parcelable; the item travels under the key boradcast.
                intent.putExtra("boradcast", item);
                startActivity(intent);

            }
        });

    }

    private void initData(int page) {
        // The result arrives through the getlivelist subscribers below, not as a return value.
        UserManager.getInstance().getlivelist(page);
    }

    @Subscriber(tag = "com.selberix.event.getlivelist.success")
    private void getlivelistSuccess(List<ClassBoradcastModel> boradcastModelList) {
        AlertPromptManager.getInstance().hide();
        for (ClassBoradcastModel classBoradcastModel : boradcastModelList) {
            // contains relies on ClassBoradcastModel.equals, so items returned again by a refresh
            // are not duplicated.
            if (!lists.contains(classBoradcastModel)) {
                lists.add(classBoradcastModel);
            }
        }

        Collections.sort(lists, new Comparator<ClassBoradcastModel>() {
            @Override
            public int compare(ClassBoradcastModel lhs, ClassBoradcastModel rhs) {
                // Ascending by getNo: lhs 3 against rhs 5 gives -1, so 3 comes first; equal
                // numbers give 0, and Collections.sort keeps their existing order.
                return rhs.getNo() < lhs.getNo() ? 1 : (lhs.getNo() < rhs.getNo() ? -1 : 0);
            }
        });
        // On every success the adapter is emptied and rebuilt from the whole sorted list.
        mAdapter.clear();
        mAdapter.addAll(lists);
        mAdapter.notifyDataSetChanged();
        mPtrFrame.refreshComplete();
        // Checks the size of the latest batch, so "no more data" appears once a page comes back
        // empty even when earlier pages filled the list; a page with rows hides the footer again.
        if (boradcastModelList.size() == 0) {
            loadMoreView.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            loadText.setText("暂无更多数据...");
        } else {
            loadMoreView.setVisibility(View.GONE);
        }
    }

    @Subscriber(tag = "com.selberix.event.getlivelist.fail")
    private void getlivelistFail(String errorMsg) {
        AlertPromptManager.getInstance().hide();
        // Only an error text exactly equal to the no-data message shows the no-more-data footer;
        // any other error just hides the loading dialog and closes the refresh header, and the
        // user sees no message.
        if (errorMsg.contentEquals("暂无数据！")) {
            loadMoreView.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            loadText.setText("暂无更多数据...");
        }
        mPtrFrame.refreshComplete();
    }

    /**
     * 下拉刷新
     */
    private void reflashData() {
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        final MaterialHeader header = new MaterialHeader(this);
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, 0);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);

        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                //重新加载页面
                initData(1);
                // The request above already asked for page 1, so resetting the counter here makes
                // the next bottom-of-list load ask for page 2.
                page = 1;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list can't scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                // 当不滚动时
                // 判断滚动到底部
                if (listview.getLastVisiblePosition() == lists.size()) {
                    loadMoreView.setVisibility(View.VISIBLE);
                    page++;
                    initData(page);
                }
                break;
        }
    }
}
