/*
 * Shows a paged list of mailbox messages with their replies. Pages are numbered from 1. The page
 * field records the last page requested: scrolling to the footer increments it and requests that
 * page, a failure rolls it back, and pull-to-refresh requests page 1 and resets it. Results arrive
 * as getMasterMail success or fail events. Success merges new entries into lists without
 * duplicates, sorts them newest first by their time text, rebuilds the adapter and updates the
 * footer. The send button opens the compose screen and closes this one.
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

import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.model.PersidentEmailModel;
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

public class PersidentEmailActivity extends BaseActivity implements AbsListView.OnScrollListener {

    private List<PersidentEmailModel> lists;
    private QuickAdapter<PersidentEmailModel> mAdapter;
    private Intent intent;
    private PersidentEmailModel item;
    /**
     * Starts at 1 to match the first request made in onCreate.
     */
    private int page = 1;
    /**
     * 初始化时的 加载更多页面
     */
    private View loadMoreView;
    private ProgressBar progress;
    private TextView loadText;

    @Bind(R.id.mPtrFrame)
    PtrClassicFrameLayout mPtrFrame;
    @Bind(R.id.listview)
    ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_persident_email);
        ButterKnife.bind(this);
        initToolBar();
        // Created before setListView, whose adapter wraps this list.
        lists = new ArrayList<>();
        item = new PersidentEmailModel();
        initData(1);
        setListView();
        reflashData();
    }

    private void initToolBar() {
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("校长信箱");

        toolbarBack.setVisibility(View.VISIBLE);
        operateImg.setVisibility(View.VISIBLE);
        operateImg.setImageResource(R.drawable.selector_send_email);
        operateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(PersidentEmailActivity.this, SendPersidentEmailActivity.class);
                startActivity(intent);
                // Finishing here means returning from the compose screen does not land back on
                // this list.
                finish();
            }
        });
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
        listview.addFooterView(loadMoreView, null, false);
        listview.setOnScrollListener(this);
        listview.setAdapter(mAdapter = new QuickAdapter<PersidentEmailModel>(this, R.layout.list_persident_email, lists) {
            @Override
            protected void convert(BaseAdapterHelper helper, PersidentEmailModel item) {
                helper.setText(R.id.name, item.getUsername());
                helper.setText(R.id.time, item.getDatetime());
                helper.setText(R.id.content_text, item.getContent());
                helper.setText(R.id.reply, item.getReply());
            }
        });
    }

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
                // Setting page back to 1 makes the next load-more ask for page 2. For example,
                // after pages 1–3 page is 3; a refresh resets it to 1, and the next scroll to the
                // footer requests 2.
                initData(1);
                page = 1;
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame,
                                             final View content, final View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content,
                        header);
            }
        });
    }


    private void initData(int page) {
        // The first argument is always the empty string here; only the page number varies.
        UserManager.getInstance().getMasterMail("", page);
    }

    @Subscriber(tag = "com.selberix.event.getMasterMail.success")
    private void getMasterMailSuccess(List<PersidentEmailModel> persidentEmailModels) {
        for (PersidentEmailModel persidentEmailModel : persidentEmailModels) {
            // Duplicates are found with PersidentEmailModel.equals, so reloading page 1 does not
            // repeat rows.
            if (!lists.contains(persidentEmailModel)) {
                lists.add(persidentEmailModel);
            }
        }
        // Sorts descending by the time text, ignoring case; this matches time order only while
        // every time has one fixed-width format.
        Collections.sort(lists, new Comparator<PersidentEmailModel>() {
            @Override
            public int compare(PersidentEmailModel lhs, PersidentEmailModel rhs) {
                return rhs.getDatetime().compareToIgnoreCase(lhs.getDatetime());
            }
        });
        mAdapter.clear();
        mAdapter.addAll(lists);
        mAdapter.notifyDataSetChanged();
        // An empty page shows the end-of-data text with the spinner hidden; any non-empty page
        // hides the footer again.
        if (persidentEmailModels.size() == 0) {
            loadMoreView.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            loadText.setText("暂无更多数据...");
        } else {
            loadMoreView.setVisibility(View.GONE);
        }
        // Closes the refresh header whether the load came from a pull or a scroll.
        mPtrFrame.refreshComplete();
    }

    @Subscriber(tag = "com.selberix.event.getMasterMail.fail")
    private void getMasterMailFail(String errorMsg) {
        // The failed page was not loaded, so the next load-more asks for it again.
        if (page > 1) {
            page--;
        }
        // An error message equal to this exact string is treated as the end of the data and shown
        // in the footer, not as a prompt.
        if (errorMsg.contentEquals("暂无数据！")) {
            loadMoreView.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            loadText.setText("暂无更多数据...");
        } else {
            loadMoreView.setVisibility(View.GONE);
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
                // The footer sits at index lists.size(). For example, with 20 messages at
                // positions 0–19, a last visible position of 20 moves page from 1 to 2 and
                // requests page 2.
                if (listview.getLastVisiblePosition() == lists.size()) {
                    loadMoreView.setVisibility(View.VISIBLE);
                    // The page counter is incremented before the request and rolled back if it fails.
                    page++;
                    initData(page);
                }
                break;
            default:
                break;
        }
    }
}
