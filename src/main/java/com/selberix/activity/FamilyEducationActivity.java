/*
 * Lists the articles of one column, with pull-to-refresh and load-more paging; the column's id and
 * name come from the starting intent. Requests go out through UserManager.getArticleLists, and
 * results come back as bus events. The success handler merges each page into lists, sorts it by
 * date text and refills the adapter. Scrolling to the footer asks for the next page, and a pull
 * resets to page 1. An empty page or a no-data failure turns the footer into an end-of-data note.
 * Tapping a row opens NewsDetailActivity on that article's detail URL.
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
import com.selberix.model.ArticleListsModel;
import com.selberix.utils.AlertPromptManager;
import com.selberix.utils.ImageLoader;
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

public class FamilyEducationActivity extends BaseActivity implements AbsListView.OnScrollListener {
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.mPtrFrame)
    PtrClassicFrameLayout mPtrFrame;

    /**
     * Holds all articles received so far across pages and refreshes; the adapter and item clicks
     * both index into it.
     */
    private List<ArticleListsModel> lists;
    private QuickAdapter<ArticleListsModel> mAdapter;
    private String columnid;
    private String columnName;
    /**
     * Next page number to request; it starts at 1, grows on each load-more and returns to 1 on
     * refresh.
     */
    private int page = 1;

    private ProgressBar progress;
    private TextView loadText;
    private View loadMoreView;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_education);
        ButterKnife.bind(this);
        // The intent must carry extras with columnId and columnName; if getExtras() returns null,
        // this line throws.
        columnid = getIntent().getExtras().getString("columnId");
        columnName = getIntent().getExtras().getString("columnName");
        initToolBar();
        lists = new ArrayList<>();
        initData(1);
        setListView();
        reflashData();
    }

    private void reflashData() {
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        // the following are used to show Material Design header view
        final MaterialHeader header = new MaterialHeader(FamilyEducationActivity.this);

        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, 0);

        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.setPtrHandler(new PtrHandler() {

            // A pull always reloads the first page, and page is reset so the next load-more asks
            // for page 2.
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                initData(1);
                page = 1;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        content, header);
            }
        });
    }

    private void setListView() {
        // The footer is inflated once and added as a non-selectable row, so it occupies position
        // lists.size() but never triggers onItemClick.
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
        progress = (ProgressBar) loadMoreView.findViewById(R.id.progress);
        loadText = (TextView) loadMoreView.findViewById(R.id.loadText);
        loadMoreView.setVisibility(View.GONE);// 隐藏进度条，表示不可见
        listview.addFooterView(loadMoreView, null, false);

        listview.setOnScrollListener(this);
        listview.setAdapter(mAdapter = new QuickAdapter<ArticleListsModel>(this, R.layout.list_family_education, lists) {
            @Override
            protected void convert(BaseAdapterHelper helper, ArticleListsModel item) {
                helper.setText(R.id.news_title, item.getTitle());
                helper.setText(R.id.news_time, item.getDatetime());
                ImageView imageView = (ImageView) helper.getView(R.id.news_img);
                ImageLoader.loadImage(item.getIconurl(), imageView);
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight into lists because there is no header and the adapter
                // holds lists in the same order.
                ArticleListsModel articleListsModel = lists.get(position);
                intent = new Intent(FamilyEducationActivity.this, NewsDetailActivity.class);
                Bundle bundle = new Bundle();
                // NewsDetailActivity receives iscolumn as the string "false" together with the
                // article's detail URL.
                bundle.putString("iscolumn", "false");
                bundle.putString("newsUrl", articleListsModel.getDetailurl());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    private void initToolBar() {
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText(columnName);
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData(int page) {
        UserManager.getInstance().getArticleLists(columnid, page, 1);
    }

    /**
     * Merges a page into lists, dropping items that lists.contains already reports. It then sorts
     * ascending by the datetime text compared case-insensitively, so the order follows characters,
     * not parsed times.
     */
    @Subscriber(tag = "com.selberix.event.getArticleLists1.success")
    public void getArticleListsSuccess(List<ArticleListsModel> articleListsModelList) {
        for (ArticleListsModel articleListsModel : articleListsModelList) {
            if (!lists.contains(articleListsModel)) {
                lists.add(articleListsModel);
            }
        }

        Collections.sort(lists, new Comparator<ArticleListsModel>() {
            @Override
            public int compare(ArticleListsModel lhs, ArticleListsModel rhs) {
                return lhs.getDatetime().compareToIgnoreCase(rhs.getDatetime());
            }
        });
        mAdapter.clear();
        mAdapter.addAll(lists);
        mAdapter.notifyDataSetChanged();
        mPtrFrame.refreshComplete();
        // An empty page is treated as the end: the footer stays shown with its spinner hidden and
        // an end-of-data message.
        if (articleListsModelList.size() == 0) {
            loadMoreView.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            loadText.setText("暂无更多数据...");
        }
    }

    @Subscriber(tag = "com.selberix.event.getArticleLists.fail")
    public void getArticleListsFail(String errorMsg) {
        // A failure whose message exactly equals the no-data text becomes the footer's end-of-data
        // note; any other message appears as a brief prompt. Either way the refresh header is
        // closed.
        if (errorMsg.contentEquals("暂无数据！")) {
            loadMoreView.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            loadText.setText("暂无更多数据...");
        } else {
            AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
        }
        mPtrFrame.refreshComplete();
    }


    /**
     * Required by OnScrollListener; paging reacts only to scroll-state changes.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                // When scrolling stops with the footer as the last visible row, the list is at its
                // end. With 10 articles, positions 0 to 9 are rows and 10 is the footer, so
                // reaching 10 requests page plus one.
                if (listview.getLastVisiblePosition() == lists.size()) {
                    //加载更多
                    loadMoreView.setVisibility(View.VISIBLE);// 显示进度条
                    page++;
                    initData(page);
                }
                break;
        }
    }
}
