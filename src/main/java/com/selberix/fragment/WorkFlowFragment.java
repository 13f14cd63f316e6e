/*
 * Shows one of two workflow task lists, chosen by the tab title passed to newInstance, with pull
 * to refresh and paging by scroll. A load starts in initDatas or onRefreshBegin: it clears lists
 * and asks UserManager for page 1, and later pages are requested when the list comes to rest on
 * its footer. Results come back as event bus calls tagged per request, and only the matching tab
 * uses them. showList merges them into lists, sorts them and refills mAdapter, while the failure
 * handlers show the error message. The subscriber is registered in onActivityCreated and removed
 * in onDestroyView.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selberix.activity.WorkFlowDetailActivity;
import com.selberix.adapter.MailPagerAdapter;
import com.selberix.adapter.WorkFlowPagerAdapter;
import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.model.WorkFlowModel;
import com.selberix.utils.AlertPromptManager;
import com.selberix.utils.EventBusUtils;
import com.selberix.utils.ImageLoader;
import com.selberix.utils.XDLog;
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
 * 工作流
 */
public class WorkFlowFragment extends Fragment implements AbsListView.OnScrollListener {
    private View loadMoreView, view;
    private TextView loadText;
    private ProgressBar progress;
    private QuickAdapter<WorkFlowModel> mAdapter;
    @Bind(R.id.listView)
    ListView listView;
    private Intent intent;
    /**
     * Backing list for mAdapter's contents and for item taps; each refill replaces the adapter's
     * rows from it.
     */
    private List<WorkFlowModel> lists;
    @Bind(R.id.mPtrFrame)
    PtrClassicFrameLayout mPtrFrame;

    private List<WorkFlowModel> workFlowModelList;

    /**
     * Separate page counters for the two tabs; both restart at 1 on pull to refresh and reload.
     */
    private int page1 = 1, page2 = 1;

    private String tabItem, taskid;

    public static WorkFlowFragment newInstance(String tabItem) {
        WorkFlowFragment f = new WorkFlowFragment();
        Bundle b = new Bundle();
        b.putString("tabItem", tabItem);
        f.setArguments(b);
        return f;
    }

    /**
     * Reloads when the tab is switched to after its view is already on screen. Before the view is
     * shown, isVisible() is false, so the first load is left to onActivityCreated.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && isVisible() && listView.getVisibility() == View.VISIBLE) {
            initDatas();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabItem = getArguments().getString("tabItem");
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
        // Registering before any request is sent means no result event can arrive before this
        // fragment listens.
        EventBusUtils.addSubscriber(this);
        lists = new ArrayList<>();
        // setListView must run before initDatas, since it creates mAdapter over lists, which
        // initDatas clears.
        setListView();
        if (getUserVisibleHint() && listView.getVisibility() == View.VISIBLE) {
            initDatas();
        }
        reflashData();
    }

    /**
     * Configures the pull-to-refresh frame and its material header. A completed pull resets both
     * page counters and reloads page 1 of this tab, but unlike initDatas it shows no loading
     * prompt and leaves the adapter's rows in place until showList refills it.
     */
    private void reflashData() {
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        final MaterialHeader materialHeader = new MaterialHeader(getContext());
        materialHeader.setPadding(0, PtrLocalDisplay.dp2px(15.0f), 0, 0);
        mPtrFrame.setHeaderView(materialHeader);
        mPtrFrame.addPtrUIHandler(materialHeader);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                page1 = 1;
                page2 = 1;
                if (tabItem.contentEquals(WorkFlowPagerAdapter.title[0])) {
                    XDLog.e("0", "" + MailPagerAdapter.tabItems[0]);
                    lists.removeAll(lists);
                    getTaskList(1);
                } else if (tabItem.contentEquals(WorkFlowPagerAdapter.title[1])) {
                    XDLog.e("1", "" + MailPagerAdapter.tabItems[1]);
                    lists.removeAll(lists);
                    getListMyTask(1);
                }
            }

            // Lets the frame start a pull only when the list content can be pulled down, as judged
            // by the library's default check.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
            }
        });
    }

    /**
     * Adds the hidden load-more footer, binds each WorkFlowModel to a row and wires up row taps
     * and scrolling. The footer is added as not selectable, and because it sits after all rows its
     * position equals lists.size(), which onScrollStateChanged relies on.
     */
    private void setListView() {
        loadMoreView = getActivity().getLayoutInflater().inflate(R.layout.load_more, null);
        progress = (ProgressBar) loadMoreView.findViewById(R.id.progress);
        loadText = (TextView) loadMoreView.findViewById(R.id.loadText);
        loadMoreView.setVisibility(View.GONE);
        listView.addFooterView(loadMoreView, null, false);
        listView.setAdapter(mAdapter = new QuickAdapter<WorkFlowModel>(getActivity(), R.layout.list_work_flow, lists) {
            @Override
            protected void convert(BaseAdapterHelper helper, WorkFlowModel item) {
                ImageView applicant_img = helper.getView(R.id.applicant_img);
                ImageLoader.loadAvatar(item.getStartby(), applicant_img);

                helper.setText(R.id.applicant_name_text, item.getStartName());
                helper.setText(R.id.applicant_time_text, item.getCreatedate());
                helper.setText(R.id.applicant_content_text, item.getProcessname());
                // Only the status "Y" counts as handled; any other value shows the unhandled text
                // and background.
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
                // position indexes lists directly, which holds the same rows the adapter shows
                // after showList.
                WorkFlowModel model = lists.get(position);
                intent = new Intent(getActivity(), WorkFlowDetailActivity.class);
                intent.putExtras(makeBundle(model));
                startActivity(intent);
            }

            // Passes the task's ids and status to the detail screen, with type 1 for the first tab
            // and 2 for the second; a tab matching neither title gets no type.
            private Bundle makeBundle(WorkFlowModel model) {
                Bundle bundle = new Bundle();
                bundle.putString("taskid", model.getTaskid());
                bundle.putString("procInstId", model.getProcInstId());
                bundle.putString("transInstId", model.getTransInstId());
                bundle.putString("processid", model.getProcessid());
                bundle.putString("status", model.getStatus());
                bundle.putString("workid", model.getWorkid());
                if (tabItem.contentEquals(WorkFlowPagerAdapter.title[0])) {
                    bundle.putInt("type", 1);
                } else if (tabItem.contentEquals(WorkFlowPagerAdapter.title[1])){
                    bundle.putInt("type", 2);
                }
                return bundle;
            }
        });
        listView.setOnScrollListener(this);
    }

    /**
     * Full reload with a loading prompt: the adapter is emptied and redrawn at once, then page 1
     * of this tab's list is requested. Its result arrives later through the success or fail
     * subscribers.
     */
    private void initDatas() {
        AlertPromptManager.getInstance().showLoadingWithMessage(getActivity(), "加载中...");
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        // The list starts again from page 1, so paging does too, as on pull to refresh.
        page1 = 1;
        page2 = 1;
        if (tabItem.contentEquals(WorkFlowPagerAdapter.title[0])) {
            XDLog.e("0", "" + MailPagerAdapter.tabItems[0]);
            lists.removeAll(lists);
            getTaskList(1);
        } else if (tabItem.contentEquals(WorkFlowPagerAdapter.title[1])) {
            XDLog.e("1", "" + MailPagerAdapter.tabItems[1]);
            lists.removeAll(lists);
            getListMyTask(1);
        }
    }

    /**
     * Converts a 1-based page to a start offset at 10 rows a page: page 1 asks from offset 0 and
     * page 3 from offset 20.
     */
    private void getListMyTask(int page) {
        UserManager.getInstance().getListMyTask((page - 1) * 10);
    }

    /**
     * Uses the same offset rule as getListMyTask, for the other request.
     */
    private void getTaskList(int page) {
        UserManager.getInstance().getTaskList((page - 1) * 10);
    }


    /**
     * Each tab takes only its own request's results: 待审批 the getTaskList tags, 我的申请 the
     * getListMyTask tags.
     */
    @Subscriber(tag = "com.selberix.event.getTaskList.success")
    public void getTaskListSuccess(List<WorkFlowModel> workFlowModelList) {
        if (tabItem.contentEquals(WorkFlowPagerAdapter.title[0])) showList(workFlowModelList);
    }

    @Subscriber(tag = "com.selberix.event.getListMyTask.success")
    public void getListMyTaskSuccess(List<WorkFlowModel> workFlowModelList) {
        if (tabItem.contentEquals(WorkFlowPagerAdapter.title[1])) showList(workFlowModelList);
    }

    /**
     * Merges a page into lists, skipping any model lists already contains. It then sorts newest
     * first by comparing createdate strings while ignoring case, so a later date string in the
     * same format comes first. The adapter is cleared and refilled from the whole sorted list, and
     * the refresh header is closed. An empty page turns the footer into a no-more-data notice with
     * the spinner hidden.
     */
    private void showList(List<WorkFlowModel> workFlowModelList) {

        AlertPromptManager.getInstance().hide();
        for (WorkFlowModel workFlowModel : workFlowModelList) {
            if (!lists.contains(workFlowModel))
                lists.add(workFlowModel);
        }
        Collections.sort(lists, new Comparator<WorkFlowModel>() {
            @Override
            public int compare(WorkFlowModel lhs, WorkFlowModel rhs) {
                return rhs.getCreatedate().compareToIgnoreCase(lhs.getCreatedate());
            }
        });
        mAdapter.clear();
        mAdapter.addAll(lists);
        mAdapter.notifyDataSetChanged();
        mPtrFrame.refreshComplete();
        if (workFlowModelList.size() == 0) {
            loadMoreView.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            loadText.setText("暂无更多数据...");
        }
    }

    /**
     * Only the first tab reacts here, reusing the second handler's prompt and refresh close.
     * getListMyTaskFail itself has no tab check, so both tabs react to its tag.
     */
    @Subscriber(tag = "com.selberix.event.getTaskList.fail")
    public void getTaskListFail(String errorMsg) {
        if (tabItem.contentEquals(WorkFlowPagerAdapter.title[0])) getListMyTaskFail(errorMsg);
    }

    @Subscriber(tag = "com.selberix.event.getListMyTask.fail")
    public void getListMyTaskFail(String errorMsg) {
        AlertPromptManager.getInstance().hide();
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
        mPtrFrame.refreshComplete();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // 当不滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // 判断滚动到底部
                if (listView.getLastVisiblePosition() == lists.size()) {
                    loadMoreView.setVisibility(View.VISIBLE);
                    if (tabItem.contentEquals(WorkFlowPagerAdapter.title[0])) {
                        XDLog.e("0", "" + WorkFlowPagerAdapter.title[0]);
                        page1++;
                        getTaskList(page1);
                    } else if (tabItem.contentEquals(WorkFlowPagerAdapter.title[1])) {
                        XDLog.e("1", "" + WorkFlowPagerAdapter.title[1]);
                        page2++;
                        getListMyTask(page2);
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBusUtils.removeSubscriber(this);
    }
}
