/*
 * Shows the user's approval tasks in a pull-to-refresh list with a load-more footer, and opens a
 * detail screen for the tapped task. Requests go out through UserManager with a row offset.
 * Replies arrive later as event bus calls, which merge new rows into lists, sort them newest first
 * and refill the adapter. The fragment registers on the bus in onActivityCreated, before its first
 * request, and unregisters in onDestroyView. A request is sent on first display, when the fragment
 * becomes visible, on pull-to-refresh, and when scrolling stops on the footer.
 */
package com.selberix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selberix.activity.WorkFlowDetailActivity;
import com.selberix.adapter.WorkFlowPagerAdapter;
import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.model.WorkFlowModel;
import com.selberix.utils.AlertPromptManager;
import com.selberix.utils.EventBusUtils;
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
 * Lists approval tasks loaded through UserManager; results come back asynchronously as event bus
 * messages tagged getTaskList.
 */
public class ApprovalFragment extends Fragment implements AbsListView.OnScrollListener {
    /**
     * Both views are assigned by the generated binder during ButterKnife.bind in onCreateView, and
     * are set back to null by unbind in onDestroyView.
     */
    @Bind(R.id.listView)
    ListView listView;

    @Bind(R.id.mPtrFrame)
    PtrClassicFrameLayout mPtrFrame;

    private View view;
    private Intent intent;
    // The list is the tasks waiting for the user's approval (getTaskList), the first pager title.
    private String taskid, tabItem = WorkFlowPagerAdapter.title[0];
    /**
     * lists holds every row received so far across pages and refreshes; it is the adapter's source
     * and the index base for item clicks.
     */
    private List<WorkFlowModel> workFlowModelList, lists;
    private QuickAdapter<WorkFlowModel> mAdapter;
    private View loadMoreView;
    private ProgressBar progress;
    private TextView loadText;
    /**
     * page1 is the last page asked for by load-more; pull-to-refresh resets both counters to 1.
     */
    private int page1 = 1, page2 = 1;

    public ApprovalFragment() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() is false until the fragment has a view, so checking it first means listView
        // is only read after ButterKnife has bound it.
        if (isVisibleToUser && this.isVisible() && listView.getVisibility() == View.VISIBLE) {
            initDatas();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mailbox, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering before any request means the fragment is already listening when the first
        // reply event is posted.
        EventBusUtils.addSubscriber(this);
        // lists must exist before setListView hands it to the adapter, and before any success
        // event merges rows into it.
        lists = new ArrayList<WorkFlowModel>();
        setListView();
        if (getUserVisibleHint() && listView.getVisibility() == View.VISIBLE) {
            initDatas();
        }
        reflashData();
    }

    private void reflashData() {
        // With resistance 1.7 the header moves slower than the finger, and a ratio of 1.2 means
        // the pull must reach 1.2 header heights to count. Because setPullToRefresh is false, the
        // refresh starts on release rather than while pulling, and the header stays shown until
        // refreshComplete.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        // The MaterialHeader is both the header view and a UI handler, so it receives pull
        // progress to animate; it has 15dp of top padding.
        final MaterialHeader header = new MaterialHeader(getContext());
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, 0);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Paging restarts and page one is reloaded, but lists is not cleared: existing
                // rows stay, and only tasks not already present are added.
                page1 = 1;
                page2 = 1;
                initDatas();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // A refresh is allowed only when the library's default check says the content is
                // scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
            }
        });
    }

    private void setListView() {
        // The footer is inflated without a parent and stays hidden until a load-more or an empty
        // page shows it.
        loadMoreView = getActivity().getLayoutInflater().inflate(R.layout.load_more, null);
        progress = (ProgressBar) loadMoreView.findViewById(R.id.progress);
        loadText = (TextView) loadMoreView.findViewById(R.id.loadText);
        loadMoreView.setVisibility(View.GONE);
        // The footer is added before setAdapter, which ListView requires on older platform
        // versions. Passing false makes it unselectable, so taps on it never reach onItemClick.
        listView.addFooterView(loadMoreView, null, false);

        listView.setAdapter(mAdapter = new QuickAdapter<WorkFlowModel>(getActivity(), R.layout.list_work_flow, lists) {
            @Override
            protected void convert(BaseAdapterHelper helper, WorkFlowModel item) {
                helper.setText(R.id.applicant_name_text, item.getStartName());
                helper.setText(R.id.applicant_time_text, item.getCreatedate());
                helper.setText(R.id.applicant_content_text, item.getProcessname());
                // Status "Y" marks a handled task; any other value shows as untreated, with the
                // other background.
                if (item.getStatus().equals("Y")) {
                    helper.setText(R.id.treat_text, "已处理");
                    helper.setBackgroundRes(R.id.treat_text, R.mipmap.bg_treated);
                } else {
                    helper.setText(R.id.treat_text, "未处理");
                    helper.setBackgroundRes(R.id.treat_text, R.mipmap.bg_untreated);
                }
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps straight onto lists because this list has no header view.
                WorkFlowModel workFlowModel = lists.get(position);
                intent = new Intent(getActivity(), WorkFlowDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("taskid", workFlowModel.getTaskid());
                bundle.putString("procInstId", workFlowModel.getProcInstId());
                bundle.putString("transInstId", workFlowModel.getTransInstId());
                bundle.putString("processid", workFlowModel.getProcessid());
                bundle.putString("status", workFlowModel.getStatus());
                bundle.putString("workid", workFlowModel.getWorkid());

                // tabItem is only set at its declaration, so type is always 1 here; the title[1]
                // branch would give 2.
                if (tabItem.contentEquals(WorkFlowPagerAdapter.title[0])) {
                    bundle.putInt("type", 1);
                } else if (tabItem.contentEquals(WorkFlowPagerAdapter.title[1])) {
                    bundle.putInt("type", 2);
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        listView.setOnScrollListener(this);
    }

    private void initDatas() {
        // Always asks for page one (offset 0), whatever page1 holds.
        getTaskList(1);
    }

    //审核我的任务
    private void getTaskList(int page) {
        // Pages are ten rows long: page 1 gives offset 0 and page 3 gives offset 20. The rows come
        // back as a getTaskList event, not as a return value.
        UserManager.getInstance().getTaskList((page - 1) * 10);
    }

    @Subscriber(tag = "com.selberix.event.getTaskList.success")
    public void getListMyTaskSuccess(List<WorkFlowModel> workFlowModelList) {
        // Rows already present, as judged by WorkFlowModel.equals, are skipped, so a refresh or a
        // repeated page does not double them.
        for (WorkFlowModel workFlowModel : workFlowModelList) {
            if (!lists.contains(workFlowModel)) lists.add(workFlowModel);
        }

        Collections.sort(lists, new Comparator<WorkFlowModel>() {
            @Override
            public int compare(WorkFlowModel lhs, WorkFlowModel rhs) {
                // Swapping the arguments gives descending order of the createdate strings,
                // compared as text ignoring case. This is newest first only when every date uses
                // the same fixed-width format.
                return rhs.getCreatedate().compareToIgnoreCase(lhs.getCreatedate());
            }
        });

        // The adapter is rebuilt from the whole merged list rather than having the page appended,
        // because sorting may have moved earlier rows.
        mAdapter.clear();
        mAdapter.addAll(lists);
        mAdapter.notifyDataSetChanged();
        // Closes the refresh header if a pull started this load.
        mPtrFrame.refreshComplete();


        // An empty page means there are no more tasks: the footer is shown with its progress
        // hidden and the end text.
        if (workFlowModelList.size() == 0) {
            loadMoreView.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            loadText.setText("暂无更多数据...");
        }
    }

    @Subscriber(tag = "com.selberix.event.getTaskList.fail")
    public void getListMyTaskFail(String errorMsg) {
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
        // The refresh is completed on failure too; otherwise the header would stay open.
        mPtrFrame.refreshComplete();
    }

    //滚动条监听
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://静止
                // With no header, the footer sits at position lists.size(). For example, with 10
                // rows the footer is at 10, so the check fires when scrolling stops with the
                // footer on screen.
                if (listView.getLastVisiblePosition() == lists.size()) {
                    loadMoreView.setVisibility(View.VISIBLE);
                    // page1 advances before the request, so the first load-more asks for page 2,
                    // offset 10.
                    page1 += 1;
                    getTaskList(page1);
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING://滚动
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://触摸滚屏

                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the subscriber pairs with addSubscriber in onActivityCreated, so replies that
        // arrive after the views are unbound are not delivered to this fragment.
        ButterKnife.unbind(this);
        EventBusUtils.removeSubscriber(this);
    }
}
