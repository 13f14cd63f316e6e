/*
 * Shows a paged list of shares with pull-to-refresh and load-more. Each page request goes out
 * through UserManager, and its answer arrives at one of the two @Subscriber methods, tagged
 * success or failure. The success method merges the answer into lists, sorts the list by number
 * and refreshes the adapter. The refresh handler, the scroll listener and both callbacks share
 * page, loading and noMore to decide whether another page may be requested.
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
 * 学习分享
 */
public class LearnShareActivity extends BaseActivity implements AbsListView.OnScrollListener{

    @Bind(R.id.listview)
    ListView listview;
    /**
     * Holds every page received so far, without duplicates and sorted by getNo; the adapter is
     * built on this same list, so changes show after notifyDataSetChanged.
     */
    private List<ShareListModel> lists;
    private LearnShareAdapter mAdapter;
    private Intent intent;
    @Bind(R.id.mPtrFrame)
    PtrClassicFrameLayout mPtrFrame;

    private View loadMoreView;
    private ProgressBar progress;
    private TextView loadText;
    /**
     * Number of the last page requested: a refresh sets it to 1, each load-more raises it first,
     * and a failed request lowers it.
     */
    private int page = 1;
    // A page request is out: no other is sent until it answers.
    private boolean loading;
    // The server reported the end of the data; a refresh starts paging again.
    private boolean noMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_share);
        ButterKnife.bind(this);
        initToolBar();
        reflashData();
        initData();
        AlertPromptManager.getInstance().showLoadingWithMessage(this,"正在加载...");
        initLearnShareData(page);
        setListView();
    }

    private void setListView() {
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
        progress = (ProgressBar) loadMoreView.findViewById(R.id.progress);
        loadText = (TextView)loadMoreView.findViewById(R.id.loadText);
        loadMoreView.setVisibility(View.GONE);
        // The footer starts hidden and is not selectable, so taps on it never reach the item click
        // listener.
        listview.addFooterView(loadMoreView, null, false);

        listview.setAdapter(mAdapter = new LearnShareAdapter(this,lists));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position can index lists directly because the list has no header views, and the
                // only extra row, the footer, can't be clicked.
                ShareListModel shareListModel = lists.get(position);
                intent = new Intent(LearnShareActivity.this, LearnShareDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                bundle.putSerializable("share", shareListModel);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        listview.setOnScrollListener(this);
    }

    private void reflashData(){
        // Pull settings: a refresh starts once the pull passes 1.2 times the header height, fires
        // on release because pull-to-refresh mode is off, and the header stays shown while the
        // request runs.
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
                // A refresh asks for page 1 again and clears the end flag so load-more can resume;
                // nothing clears lists, so entries already held stay and only new ones are merged
                // in.
                page = 1;
                noMore = false;
                initLearnShareData(page);
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the list content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }
    private void initToolBar() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("学习分享");
        operateImg.setVisibility(View.VISIBLE);
        operateImg.setImageResource(R.drawable.selector_add);

        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        operateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the compose screen also closes this one.
                intent =new Intent(LearnShareActivity.this,SendLearnShareActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void initData() {
        lists = new ArrayList<ShareListModel>();
    }

    private void initLearnShareData(int page) {
        // Set before the request, so the scroll listener sends no second one until a success or
        // failure callback clears the flag.
        loading = true;
        UserManager.getInstance().getShareList(page);
    }

    @Subscriber(tag = "com.selberix.event.LearnShare.success")
    private void loadLearnShare(List<ShareListModel> shareListModels){
        loading = false;
        // Entries already in lists, judged by equals, are skipped, so a repeated page or a refresh
        // adds no duplicates.
        for (ShareListModel shareListModel : shareListModels){
            if (!lists.contains(shareListModel)){
                lists.add(shareListModel);
            }
        }
        // Three-way comparison sorts ascending by getNo without subtracting; numbers 5, 2, 9 end
        // up as 2, 5, 9.
        Collections.sort(lists, new Comparator<ShareListModel>() {
            @Override
            public int compare(ShareListModel lhs, ShareListModel rhs) {
                return lhs.getNo() > rhs.getNo() ? 1 : (lhs.getNo() < rhs.getNo() ? -1 : 0);
            }
        });
        mAdapter.notifyDataSetChanged();
        AlertPromptManager.getInstance().hide();
        // Also runs for load-more answers, so the header closes whichever way the page was
        // requested.
        mPtrFrame.refreshComplete();

        // An empty page marks the end: the footer swaps its progress bar for the no-more text and
        // load-more stops until a refresh.
        if (shareListModels.size() == 0){
            noMore = true;
            loadMoreView.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            loadText.setText("暂无更多数据...");
        }
    }

    @Subscriber(tag = "com.selberix.event.LearnShare.fail")
    private void loadLearnShareFail(String errorMsg){
        AlertPromptManager.getInstance().hide();
        loading = false;
        // This one server message means no further data and is shown in the footer; any other
        // error is shown as a transient prompt and takes the counter back, so the next stop at
        // the bottom asks for the same page again.
        if (errorMsg.contentEquals("暂无数据！")){
            noMore = true;
            loadMoreView.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            loadText.setText("暂无更多数据...");
        }else{
            // For example, a failed request for page 3 puts page back to 2, so the next load-more
            // asks for 3 again; a failed refresh leaves page at 0, so the next load-more asks for
            // page 1.
            page--;
            AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
        }
        mPtrFrame.refreshComplete();
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                // With the footer added, the last visible position equals lists.size() only when
                // the footer itself is on screen, which triggers the next page once the last
                // request has answered and until the end is reported.
                if (listview.getLastVisiblePosition() == lists.size() && !loading && !noMore) {
                    // Show the footer and raise the page before requesting, so after page 1 the
                    // request asks for page 2.
                    loadMoreView.setVisibility(View.VISIBLE);
                    page++;
                    initLearnShareData(page);
                }
                break;
            default:
                break;
        }
    }
}
