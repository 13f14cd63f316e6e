/*
 * Builds the campus portal screen: a header row of column buttons above a paged list of articles
 * from the home column. Startup shows a loading prompt and requests the column list. Its success
 * event fills the header buttons and then requests the first article page, whose own events merge
 * rows into newslists and refresh the adapter. Requests and replies pass through UserManager and
 * the event bus, so the fragment subscribes in onActivityCreated and unsubscribes in
 * onDestroyView. Scrolling onto the footer asks for the next page, and a failed page rolls the
 * counter back.
 */
package com.selberix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amulyakhare.textdrawable.TextDrawable;
import com.selberix.activity.FamilyEducationActivity;
import com.selberix.activity.NewsDetailActivity;
import com.selberix.activity.PersidentEmailActivity;
import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.model.ArticleListsModel;
import com.selberix.model.ColumnlistModel;
import com.selberix.utils.AlertPromptManager;
import com.selberix.utils.EventBusUtils;
import com.selberix.utils.ImageLoader;
import com.selberix.utils.StringUtils;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class CampusPortalFragment extends Fragment implements AbsListView.OnScrollListener {

    @Bind(R.id.listview)
    ListView listview;

    private View view;
    private Intent intent;
    /**
     * headerView takes list position 0, so article rows start at position 1; header_ll receives
     * one view per column.
     */
    private View headerView;
    private LinearLayout header_ll;
    private String columnid;
    private LayoutInflater mInflater;
    private List<ColumnlistModel> columnList;
    /**
     * newslists gathers every article received across pages; it backs the adapter and the item
     * clicks.
     */
    private ArrayList<ArticleListsModel> newslists;
    private QuickAdapter<ArticleListsModel> newsAdapter;

    private TextView columnName;
    private View loadMoreView;
    private ProgressBar progress;
    private TextView loadText;

    /**
     * itemIndex is a field, so colours carry on across calls instead of restarting; page is the
     * last article page requested.
     */
    private int itemIndex = 0;
    private int page = 1;

    /**
     * The eight colours are cycled over the column icons in order, so the first and ninth named
     * columns are both red.
     */
    private final int[] rainbowColor = {
            R.color.rainbow_red,
            R.color.rainbow_orange,
            R.color.rainbow_pink,
            R.color.rainbow_green,
            R.color.rainbow_cyan,
            R.color.rainbow_blue,
            R.color.rainbow_violet,
            R.color.rainbow_light_green
    };

    public CampusPortalFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_campusportal, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBusUtils.addSubscriber(this);
        columnList = new ArrayList<ColumnlistModel>();
        newslists = new ArrayList<ArticleListsModel>();
        newslists.clear();
        // initView adds the header and footer before setListView sets the adapter, which is the
        // order ListView needs on older platform versions.
        initView();

        // The loading prompt stays up until getColumnlistSuccess or getColumnlistFail hides it.
        AlertPromptManager.getInstance().showLoadingWithMessage(getActivity(), "正在加载...");
        loadColumnlist();
        setListView();
    }

    private void initView() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_campusportal_view, null);
        header_ll = (LinearLayout) headerView.findViewById(R.id.header_ll);
        columnName = (TextView) headerView.findViewById(R.id.columnName);
        // false makes the header unselectable, so taps on it never reach onItemClick, whose
        // position - 1 assumes an article row.
        listview.addHeaderView(headerView, null, false);

        loadMoreView = getActivity().getLayoutInflater().inflate(R.layout.load_more, null);
        progress = (ProgressBar) loadMoreView.findViewById(R.id.progress);
        loadText = (TextView) loadMoreView.findViewById(R.id.loadText);
        loadMoreView.setVisibility(View.GONE);
        listview.addFooterView(loadMoreView, null, false);

        listview.setOnScrollListener(this);
    }

    private void initScrollView() {
        // Adds one button per column, in sorted order, by appending to header_ll.
        for (int i = 0; i < columnList.size(); i++) {
            final ColumnlistModel columnlistModel = columnList.get(i);
            View columnItem = LayoutInflater.from(getActivity()).inflate(R.layout.list_school_function, null);
            ImageView icon = (ImageView) columnItem.findViewById(R.id.itemimage);
            TextView itemtext = (TextView) columnItem.findViewById(R.id.itemtext);

            // A named column gets a round icon showing its first character and advances the colour
            // index; an unnamed column gets neither, and keeps the same colour for the next one.
            if (!StringUtils.isEmpty(columnlistModel.getColumnname())) {
                TextDrawable drawable = TextDrawable.builder()
                        .buildRound(columnlistModel.getColumnname().substring(0, 1), getResources().getColor(rainbowColor[itemIndex]));
                icon.setImageDrawable(drawable);

                itemIndex += 1;
                // Wraps at the length of rainbowColor, so the index never leaves the array.
                if (itemIndex >= rainbowColor.length) {
                    itemIndex = 0;
                }
            }

            if (columnlistModel.getIshome() == 1) {
                columnid = columnlistModel.getIshome() + "";
            }

            itemtext.setText(columnlistModel.getColumnname());
            // Unnamed columns get no click listener.
            if (!StringUtils.isEmpty(columnlistModel.getColumnname())) {
                columnItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The name check comes first because the added mailbox entry sets only a
                        // name and a number, so its type is never read. Other columns open
                        // NewsDetailActivity in column mode when their type is "1", and
                        // FamilyEducationActivity with the column's id and name otherwise.
                        if (columnlistModel.getColumnname().equalsIgnoreCase("校长信箱")) {
                            intent = new Intent(getActivity(), PersidentEmailActivity.class);
                            startActivity(intent);
                        } else if (columnlistModel.getType().contentEquals("1")) {
                            intent = new Intent(getActivity(), NewsDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("iscolumn", "true");
                            bundle.putString("columnId", columnlistModel.getColumnid());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            intent = new Intent(getActivity(), FamilyEducationActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("columnId", columnlistModel.getColumnid());
                            bundle.putString("columnName", columnlistModel.getColumnname());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                });
            }

            header_ll.addView(columnItem);
        }
    }

    private void setListView() {
        listview.setAdapter(newsAdapter = new QuickAdapter<ArticleListsModel>(getActivity(), R.layout.list_family_education, newslists) {
            @Override
            protected void convert(BaseAdapterHelper helper, ArticleListsModel item) {
                helper.setText(R.id.news_title, item.getTitle());
                helper.setText(R.id.news_time, item.getDatetime());
                ImageView image = helper.getView(R.id.news_img);
                ImageLoader.loadImage(item.getIconurl(), image);
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts the header row: position 1 is newslists index 0.
                ArticleListsModel articleListsModel = newslists.get(position - 1);
                intent = new Intent(getActivity(), NewsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("iscolumn", "false");
                bundle.putString("newsUrl", articleListsModel.getDetailurl());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void loadColumnlist() {
        // The reply arrives as a getColumnlist success or fail event.
        UserManager.getInstance().getColumnlist("");
    }

    private void initListViewData(int page) {
        // Each column with ishome 1 sets the header title and requests the page, so with several
        // such columns the title ends on the last one and all their rows merge into newslists.
        // With none, no request is made and the list stays empty.
        for (ColumnlistModel columnlistModel : columnList) {
            if (columnlistModel.getIshome() == 1) {
                columnName.setText(columnlistModel.getColumnname());
                UserManager.getInstance().getArticleLists(columnlistModel.getColumnid(), page, 0);
            }
        }
    }

    @Subscriber(tag = "com.selberix.event.getColumnlist.success")
    public void getColumnlistSuccess(List<ColumnlistModel> columnlistModels) {
        // The loading prompt is hidden first, whatever the columns turn out to be.
        AlertPromptManager.getInstance().hide();

        for (ColumnlistModel columnlistModel : columnlistModels) {
            if (!columnList.contains(columnlistModel)) columnList.add(columnlistModel);
        }
        //增加“校长信箱”
        ColumnlistModel columnlistModel = new ColumnlistModel();
        // The mailbox column is numbered one past the count (for example 5 when four columns
        // arrived), so the sort places it after any column numbered up to the count.
        columnlistModel.setColumnname("校长信箱");
        columnlistModel.setNo(columnList.size() + 1);
        columnList.add(columnList.size(), columnlistModel);

        Collections.sort(columnList, new Comparator<ColumnlistModel>() {
            @Override
            public int compare(ColumnlistModel lhs, ColumnlistModel rhs) {
                // Sorts ascending by no: -1 when lhs is lower, 1 when it is higher, 0 when they
                // are equal.
                return rhs.getNo() < lhs.getNo() ? 1 : (lhs.getNo() < rhs.getNo() ? -1 : 0);
            }
        });

        // The list is made visible and the header buttons are built before the first article
        // request is sent.
        listview.setVisibility(View.VISIBLE);
        initScrollView();
        initListViewData(1);
    }

    @Subscriber(tag = "com.selberix.event.getColumnlist.fail")
    public void getColumnlistFail(String errorMsg) {
        AlertPromptManager.getInstance().hide();
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }

    @Subscriber(tag = "com.selberix.event.getArticleLists.success")
    public void getArticleListsSuccess(List<ArticleListsModel> articleListsModelList) {
        for (ArticleListsModel articleListsModel : articleListsModelList) {
            if (!newslists.contains(articleListsModel)) newslists.add(articleListsModel);
        }

        // Rows appear in arrival order, since nothing sorts newslists.
        newsAdapter.clear();
        newsAdapter.addAll(newslists);
        newsAdapter.notifyDataSetChanged();

        // An empty page marks the end; a page with rows hides the footer again.
        if (articleListsModelList.size() == 0) {
            loadMoreView.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            loadText.setText("暂无更多数据...");
        } else {
            loadMoreView.setVisibility(View.GONE);
        }
    }

    @Subscriber(tag = "com.selberix.event.getArticleLists.fail")
    public void getArticleListsFail(String errorMsg) {
        // The failed page was not loaded, so the next load-more asks for it again.
        if (page > 1) {
            page--;
        }
        // The no-data error is treated like an empty page, with the end text shown in the footer
        // instead of a message; any other error hides the footer and shows its message.
        if (errorMsg.contentEquals("暂无数据！")) {
            loadMoreView.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            loadText.setText("暂无更多数据...");
        } else {
            loadMoreView.setVisibility(View.GONE);
            AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
        }
    }

    //滚动条监听
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://静止
                // The header is at 0, n articles take positions 1 to n, and the footer is at n +
                // 1; for example, with 10 articles the footer is at 11.
                if (listview.getLastVisiblePosition() == newslists.size() + 1) {
                    loadMoreView.setVisibility(View.VISIBLE);
                    // page advances before the request; getArticleListsFail steps it back if that
                    // page fails.
                    page += 1;
                    initListViewData(page);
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
        ButterKnife.unbind(this);
        // Pairs with addSubscriber in onActivityCreated, so replies after the view is gone are not
        // delivered to this fragment.
        EventBusUtils.removeSubscriber(this);
    }
}
