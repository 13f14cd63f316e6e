/*
 * Shows campus text messages received by the current user in a pull-to-refresh list and lets
 * permitted users start sending one. onCreate reads two per-user permission codes, builds the
 * toolbar from them, shows a loading dialog and asks UserManager for the first batch. Replies
 * arrive later through event-bus subscribers, not as return values. The success handler merges new
 * messages into lists without duplicates, sorts them newest-first by creation-date text and
 * refills the adapter. Pulling down re-requests the first batch, and stopping a scroll with the
 * footer in view requests more, passing the current list size.
 */
package com.selberix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.model.CampusMessageModel;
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

public class CampusMessageActivity extends BaseActivity implements AbsListView.OnScrollListener {

    //全部消息列表
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.mPtrFrame)
    PtrClassicFrameLayout mPtrFrame;
    /**
     * After each successful load the adapter is emptied and refilled from lists, so lists holds
     * every message received so far.
     */
    private QuickAdapter<CampusMessageModel> mAdapter;
    private List<CampusMessageModel> lists;
    //页码
    private int page = 0;

    private View loadMoreView;
    private TextView loadText;
    private ProgressBar progress;
    private int enter;

    private Intent intent;
    /**
     * Permission codes read per user in onCreate; the empty default matches none of the fixed
     * codes tested in initToolBar, so the send icon stays hidden and both send options are
     * refused.
     */
    private String classMessageAu = "", deptMessageAu = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campus_message);
        ButterKnife.bind(this);
        // Each key is the prefix joined to the current user's id, so each account keeps its own
        // code; both reads must come before initToolBar, which sets the icon's visibility from
        // them.
        classMessageAu = PreferencesUtils.getInstance().readString("classMessageAu" + UserManager.getInstance().getCurrentUser().getUserid(), "");
        deptMessageAu = PreferencesUtils.getInstance().readString("deptMessageAu" + UserManager.getInstance().getCurrentUser().getUserid(), "");
        initToolBar();
        lists = new ArrayList<CampusMessageModel>();
        // Either event subscriber below hides this loading dialog.
        AlertPromptManager.getInstance().showLoadingWithMessage(this, "加载中...");
        //初始化数据
        initMessageData(0);
        setListView();
        reflashData();
    }

    private void setListView() {
        // The footer is inflated without a parent and starts hidden; it sits one row past the last
        // message.
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
        progress = (ProgressBar) loadMoreView.findViewById(R.id.progress);
        loadText = (TextView) loadMoreView.findViewById(R.id.loadText);
        loadMoreView.setVisibility(View.GONE);
        // Passing false makes the footer unselectable, and its position equals lists.size(), which
        // onScrollStateChanged uses to detect the bottom: with 10 messages at positions 0 to 9,
        // the footer is position 10.
        listView.addFooterView(loadMoreView, null, false);
        listView.setAdapter(mAdapter = new QuickAdapter<CampusMessageModel>(this, R.layout.list_campus_message, lists) {
            @Override
            protected void convert(BaseAdapterHelper helper, CampusMessageModel item) {
                helper.setText(R.id.sender_text, item.getUsername());
                helper.setText(R.id.receive_time, item.getCreateDate());
                helper.setText(R.id.message_content, item.getContent());
                //异步加载头像
                ImageView image = helper.getView(R.id.sender_img);
                // The avatar loads asynchronously into the row's image view.
                ImageLoader.loadAvatar(item.getAvatarurl(), image);
            }
        });
        listView.setOnScrollListener(this);
    }

    /**
     * 下拉刷新
     */
    private void reflashData() {
        // Pull tuning: resistance 1.7 slows the drag, the header must be pulled 1.2 times its
        // height to trigger, and with pull-to-refresh off the refresh starts on release.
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

        // A refresh asks for batch 0 again without clearing lists, so existing messages stay and
        // the success handler adds only unseen ones.
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //重新加载页面
                initMessageData(0);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the content can't scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    private void initToolBar() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("校园短信");

        // The edit icon shows only when the class code equals one of two fixed values; the dialog
        // then checks each option against its own code.
        if (classMessageAu.equals("12000") || classMessageAu.equals("11774")) {
            operateImg.setVisibility(View.VISIBLE);
        } else {
            operateImg.setVisibility(View.GONE);
        }

        operateImg.setImageResource(R.drawable.selector_edit_message);

        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        operateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialog indices follow this order: 0 is office SMS, 1 is student SMS.
                List<String> ways = new ArrayList<>();
                ways.add("办公短息");
                ways.add("学生短信");
                AlertPromptManager.getInstance().showItemsDialog(CampusMessageActivity.this, ways, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each option opens SendMessageActivity with messageType 1 or 2 only when
                        // the matching code equals its fixed value; otherwise a self-dismissing
                        // notice is shown.
                        switch (which) {
                            case 0:
                                //办公短信
                                if (deptMessageAu.equals("11774")) {
                                    intent = new Intent(CampusMessageActivity.this, SendMessageActivity.class);
                                    intent.putExtra("messageType", 1);
                                    startActivity(intent);
                                } else {
                                    AlertPromptManager.getInstance().showAutoDismiss("您没有发送班级短信的权限！");
                                }
                                break;
                            case 1:
                                //学生短信
                                if (classMessageAu.equals("12000")) {
                                    intent = new Intent(CampusMessageActivity.this, SendMessageActivity.class);
                                    intent.putExtra("messageType", 2);
                                    startActivity(intent);
                                } else {
                                    AlertPromptManager.getInstance().showAutoDismiss("您没有发送班级短信的权限！");
                                }
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取短信列表
     */
    private void initMessageData(int page) {
        // The request returns nothing here; its result comes back through the subscribers tagged
        // loadReciverSms below.
        UserManager.getInstance().getReciverSms(page);
    }

    /**
     * The tag must match the one UserManager posts with; the event bus finds this private method
     * by its annotation.
     */
    @Subscriber(tag = "com.selberix.event.loadReciverSms.success")
    private void loadReciverSmsSuccess(List<CampusMessageModel> messageModels) {
        AlertPromptManager.getInstance().hide();
        for (CampusMessageModel message : messageModels) {
            // contains uses CampusMessageModel.equals, so a message already held, as after a
            // refresh, is not added twice.
            if (!lists.contains(message)) {
                lists.add(message);
            }
        }

        Collections.sort(lists, new Comparator<CampusMessageModel>() {
            @Override
            public int compare(CampusMessageModel messageModel, CampusMessageModel t1) {

                // The arguments are reversed, so the message whose date text sorts higher comes
                // first; this gives newest-first only while the date text's order matches time
                // order.
                return t1.getCreateDate().compareToIgnoreCase(messageModel.getCreateDate());
            }


        });
        mAdapter.clear();
        mAdapter.addAll(lists);
        mAdapter.notifyDataSetChanged();
        // Closes the refresh header after every successful load, including the initial and
        // scroll-triggered ones.
        mPtrFrame.refreshComplete();
        // The no-more-data footer is set only when the whole list is empty, not when a single
        // batch comes back empty.
        if (lists.size() == 0) {
            loadMoreView.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            loadText.setText("暂无更多数据...");
        }
    }

    /**
     * On failure the list is left as it is; the error text is shown and the refresh header closed.
     */
    @Subscriber(tag = "com.selberix.event.loadReciverSms.fail")
    private void loadReciverSmsFail(String errorMsg) {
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
            case SCROLL_STATE_IDLE:
                // 当不滚动时
                // 判断滚动到底部
                loadMoreView.setVisibility(View.VISIBLE);
                // True only when the footer row is the last visible one; the current count is
                // passed as the argument, so with 20 messages the call is initMessageData(20).
                if (listView.getLastVisiblePosition() == lists.size()) {
                    initMessageData(lists.size());
                }
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                break;
            case SCROLL_STATE_FLING:
                break;
        }
    }
}
