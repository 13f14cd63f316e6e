/*
 * Shows a scrolling list of notices. onCreate reads a per-user preference that decides whether the
 * send-notice button appears, sets up the list adapter and the pull-to-refresh header, shows a
 * loading prompt and asks UserManager for the notices starting at offset 0. Results come back as
 * EventBus events tagged load success or load fail. On success, new notices are merged into
 * noticeModelList without duplicates, the list is sorted newest first by its time text, and the
 * adapter is rebuilt from it. Pull-to-refresh, a sent-notice event and scrolling to the footer
 * each trigger another request; the scroll path passes the current item count as the argument.
 * Tapping a row opens the detail screen for that notice.
 */
package com.selberix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.model.NoticeModel;
import com.selberix.utils.AlertPromptManager;
import com.selberix.utils.ImageLoader;
import com.selberix.utils.PreferencesUtils;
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

public class NoticeActivity extends BaseActivity implements AbsListView.OnScrollListener {

    @Bind(R.id.mPtrFrame)
    PtrClassicFrameLayout mPtrFrame;
    @Bind(R.id.listView)
    ListView listView;

    private QuickAdapter<NoticeModel> mAdapter;
    private List<NoticeModel> noticeModelList;
    private Intent intent;
    /**
     * Read once in onCreate from a key made of "noticeAu" plus the current user id; only the exact
     * value "11730" shows the send button.
     */
    private String noticeAu;

    /**
     * 加载更多
     */
    private View loadMoreView;
    private TextView loadText;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        ButterKnife.bind(this);
        // Must run before initToolBar, which compares noticeAu to choose whether the send button
        // is visible.
        noticeAu = PreferencesUtils.getInstance().readString("noticeAu" + UserManager.getInstance().getCurrentUser().getUserid(), "");
        // Created before initView because the adapter built there wraps this list.
        noticeModelList = new ArrayList<>();
        initToolBar();
        initView();
        reflashData();
        // The prompt stays up until either the success or the fail handler hides it.
        AlertPromptManager.getInstance().showLoadingWithMessage(this, "正在加载...");
        loadNoticeData(0);
    }

    /**
     * Configures the pull header; with setPullToRefresh(false) the refresh starts when the user
     * releases the pulled list, not while pulling.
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
                // A refresh always asks for offset 0, and items already shown are kept because the
                // success handler merges results rather than replacing the list.
                loadNoticeData(0);
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame,
                                             final View content, final View header) {
                // Lets a pull start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content,
                        header);
            }
        });
    }

    private void initToolBar() {

        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("通知公告");
        toolbarBack.setVisibility(View.VISIBLE);
        // Any other stored value, including the empty default, hides the button.
        if (noticeAu.equals("11730"))
            operateImg.setVisibility(View.VISIBLE);
        else
            operateImg.setVisibility(View.GONE);

        operateImg.setImageResource(R.drawable.selector_send_notice);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        operateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(NoticeActivity.this, SendNoticeActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        // The footer is inflated without a parent and hidden. It is added as a non-selectable
        // footer before setAdapter, which older ListView versions require.
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
        progress = (ProgressBar) loadMoreView.findViewById(R.id.progress);
        loadText = (TextView) loadMoreView.findViewById(R.id.loadText);
        loadMoreView.setVisibility(View.GONE);
        listView.addFooterView(loadMoreView, null, false);

        mAdapter = new QuickAdapter<NoticeModel>(this, R.layout.list_notice_item, noticeModelList) {
            @Override
            protected void convert(BaseAdapterHelper helper, NoticeModel item) {
                ImageView image = helper.getView(R.id.noticer_img);
                ImageLoader.loadAvatar(item.getEditorId(), image);
                helper.setText(R.id.noticer, item.getNoticer() + "(" + item.getPublishUnit() + ")");
                helper.setText(R.id.notice_time, item.getNoticeTime());
                helper.setText(R.id.notice_content, item.getNoticeContent());
                helper.setText(R.id.noticeTypeTextView, item.getTypeName());
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions match list indexes because the list has no header views.
                NoticeModel notice = noticeModelList.get(position);
                intent = new Intent(NoticeActivity.this, NoticeDetailActivity.class);
                intent.putExtra("notice", notice);
                startActivity(intent);
            }
        });
    }

    private void loadNoticeData(int page) {
        UserManager.getInstance().getNoticeList(page);
    }

    @Subscriber(tag = "com.selberix.event.loadnotice.success")
    public void loadNoticeSuccess(List<NoticeModel> noticeModels) {
        AlertPromptManager.getInstance().hide();
        //不添加重复数据,解决加载更多数据重复的问题
        for (NoticeModel notice : noticeModels) {
            // Duplicates are detected with NoticeModel.equals, so a reload of offset 0 does not
            // repeat rows that are already in the list.
            if (!noticeModelList.contains(notice)) {
                noticeModelList.add(notice);
            }
        }
        // Sorts descending by the time text, ignoring case, so "10:05" comes before "09:59". This
        // matches time order only while all times share one fixed-width format.
        Collections.sort(noticeModelList, new Comparator<NoticeModel>() {
            @Override
            public int compare(NoticeModel lhs, NoticeModel rhs) {
                return rhs.getNoticeTime().compareToIgnoreCase(lhs.getNoticeTime());
            }
        });

        // Rebuilds the adapter contents from the merged and sorted list.
        mAdapter.clear();
        mAdapter.addAll(noticeModelList);
        mAdapter.notifyDataSetChanged();
        // Closes the refresh header whether or not this load came from a pull.
        mPtrFrame.refreshComplete();

        // An empty result shows the end-of-data text with the spinner hidden. A non-empty result
        // leaves the footer as it was.
        if (noticeModels.size() == 0) {
            loadMoreView.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            loadText.setText("暂无更多数据...");
        }
    }

    @Subscriber(tag = "com.selberix.event.loadnotice.fail")
    public void loadNoticeFail(String errorMsg) {
        AlertPromptManager.getInstance().hide();
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
        // Closes the header so a failed pull does not leave the spinner running.
        mPtrFrame.refreshComplete();
    }

    @Subscriber(tag = "com.selberix.event.sendnotice.success")
    public void sendNoticeSuccess(String response) {
        // Reloads from offset 0 so a notice just sent elsewhere is merged into the list.
        loadNoticeData(0);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // The footer is made visible on every idle scroll, even when no request is made.
                loadMoreView.setVisibility(View.VISIBLE);
                // The footer sits at index size, so this holds only when the footer is on screen.
                // For example, with 10 notices at positions 0–9 and the footer at 10, a last
                // visible position of 10 requests offset 10.
                if (listView.getLastVisiblePosition() == noticeModelList.size()) {
                    loadNoticeData(noticeModelList.size());
                }
                break;
            default:
                break;

        }
    }
}
