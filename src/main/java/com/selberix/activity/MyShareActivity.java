/*
 * Lists the current user's shares with pull-to-refresh and load-more paging. Requests go out
 * through UserManager.getUserShare, and the answers come back as tagged EventBus events to
 * LoadUserShareSuccess or LoadUserShareFail, which merge rows, sort them and update the footer.
 * The fields page, loading and noMore are shared by the scroll listener, the refresh handler and
 * both event handlers. The loading flag blocks a second request while one is out, and noMore stops
 * paging until a refresh. Rows are only ever added, so a refresh merges page one back in rather
 * than replacing the list.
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

import com.selberix.adapter.LearnShareAdapter;
import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.model.ShareListModel;
import com.selberix.utils.AlertPromptManager;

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
 * 我的分享
 */
public class MyShareActivity extends BaseActivity implements AbsListView.OnScrollListener {

    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.mPtrFrame)
    PtrClassicFrameLayout mPtrFrame;
    private View loadMoreView;
    private TextView loadText;
    private ProgressBar progress;
    private List<ShareListModel> lists;
    private LearnShareAdapter mAdapter;
    private Intent intent;
    /**
     * Number of the last page requested; it starts at 1 to match the first request sent from
     * onCreate.
     */
    private int page = 1;
    // A page request is out: no other is sent until it answers.
    private boolean loading;
    // The server reported the end of the data; a refresh starts paging again.
    private boolean noMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acvtivity_myshare);
        ButterKnife.bind(this);
        initToolBar();
        reflashData();
        initData();
        initMyShareDatas(1);
        // The prompt is hidden by whichever event handler receives the first answer.
        AlertPromptManager.getInstance().showLoadingWithMessage(this, "正在加载...");
        setListView();

    }

    private void setListView() {
        // The footer holds a spinner and a text line. It stays GONE until a page load starts or
        // the end of the data is reached.
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
        progress = (ProgressBar) loadMoreView.findViewById(R.id.progress);
        loadText = (TextView) loadMoreView.findViewById(R.id.loadText);
        loadMoreView.setVisibility(View.GONE);
        // Added as not selectable, so taps on the footer are not reported as item clicks and each
        // clicked position maps to an index in lists.
        listview.addFooterView(loadMoreView, null, false);
        listview.setAdapter(mAdapter = new LearnShareAdapter(this, lists));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position equals the index in lists because no header views are added to this
                // list view.
                ShareListModel sm = lists.get(position);
                intent = new Intent(MyShareActivity.this, LearnShareDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putSerializable("share", sm);
                intent.putExtras(bundle);
                startActivity(intent);
                // The activity closes after opening the detail screen, so going back from the
                // detail does not return here.
                finish();

            }
        });
        listview.setOnScrollListener(this);
    }

    private void initToolBar() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("我的分享");
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void reflashData() {
        // Resistance is 1.7, and a refresh fires once the pull reaches 1.2 times the header
        // height. setPullToRefresh(false) makes it start on release, and the header stays shown
        // until refreshComplete is called.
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
                // Only page 1 is requested again. Resetting page and noMore lets the next stop at
                // the bottom ask for page 2 again: page++ takes 1 to 2.
                initMyShareDatas(1);
                page = 1;
                noMore = false;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list content is scrolled to its top, as
                // decided by the library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    private void initData() {
        lists = new ArrayList<>();
    }

    private void initMyShareDatas(int page) {
        // Set before the request, so a stop at the bottom while the call is still out cannot send
        // a second request.
        loading = true;
        UserManager.getInstance().getUserShare(page);
    }

    @Subscriber(tag = "com.selberix.event.UserShare.success")
    private void LoadUserShareSuccess(List<ShareListModel> datas) {
        AlertPromptManager.getInstance().hide();
        loading = false;
        // Skips any row already present, as judged by ShareListModel's equals, so page 1 fetched
        // again after a refresh adds no duplicates.
        for (ShareListModel m : datas) {
            if (lists.contains(m)) continue;
            lists.add(m);
        }
        // Sorts ascending by getNo, whatever order the pages arrived in; for example, rows
        // numbered 7, 3 and 5 end up as 3, 5, 7.
        Collections.sort(lists, new Comparator<ShareListModel>() {
            @Override
            public int compare(ShareListModel lhs, ShareListModel rhs) {
                if (lhs.getNo() > rhs.getNo()) {
                    return 1;
                }
                return lhs.getNo() < rhs.getNo() ? -1 : 0;
            }
        });
        mAdapter.notifyDataSetChanged();
        mPtrFrame.refreshComplete();
        // An empty page marks the end. Paging stops, the spinner is hidden and the footer shows
        // the end text.
        if (datas.size() == 0){
            noMore = true;
            loadMoreView.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            loadText.setText("暂无更多数据...");
        }
    }

    @Subscriber(tag = "com.selberix.event.UserShare.fail")
    private void LoadUserShareFail(String msg) {
        AlertPromptManager.getInstance().hide();
        mPtrFrame.refreshComplete();
        loading = false;
        // This exact server message is treated as the end of the data rather than an error, so no
        // popup is shown. Any other failure takes the counter back, so the next stop at the bottom
        // asks for the same page again.
        if (msg.contentEquals("暂无数据！")){
            noMore = true;
            loadMoreView.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            loadText.setText("暂无更多数据...");
        } else {
            page--;
            AlertPromptManager.getInstance().showAutoDismiss(msg);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                // With n rows at positions 0 to n-1, the footer sits at position n.
                // getLastVisiblePosition() == lists.size() therefore means the footer is on
                // screen; for example, with 20 rows the footer is at position 20.
                if (listview.getLastVisiblePosition() == lists.size() && !loading && !noMore) {
                    loadMoreView.setVisibility(View.VISIBLE);
                    // The page counter advances before the request, so each idle stop at the
                    // bottom asks for the next page, once the last request has answered.
                    page++;
                    initMyShareDatas(page);
                }
                break;
        }
    }
}
