/*
 * Shows featured articles in a list inside a scroll view, with pull-to-refresh, paging on reaching
 * the bottom, and three buttons that open other screens. onActivityCreated subscribes to the event
 * bus, builds the list, footer, buttons and refresh header, then asks UserManager for page 1.
 * Results come back as tagged events. Success merges the articles into articleList without
 * duplicates, sorts them and rebuilds the adapter. Failure either marks the end of the data or
 * takes back the page counter. The fields page, loading and noMore are shared by the refresh
 * handler, the touch listener and both event handlers.
 */
package com.selberix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selberix.activity.ArticleDetalActivity;
import com.selberix.activity.HotArticleActivity;
import com.selberix.activity.LearnShareActivity;
import com.selberix.activity.RankingActivity;
import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.model.ArticleModel;
import com.selberix.utils.AlertPromptManager;
import com.selberix.utils.EventBusUtils;
import com.selberix.utils.ImageLoader;
import com.selberix.utils.StringUtils;
import com.selberix.view.ImageBtnV;
import com.selberix.view.NoScrollListView;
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

public class DiscoveryFragment extends Fragment {

    @Bind(R.id.article_listView)
    NoScrollListView articleListView;
    @Bind(R.id.recommendBtn)
    ImageBtnV recommendBtn;
    @Bind(R.id.shareBtn)
    ImageBtnV shareBtn;
    @Bind(R.id.rankingBtn)
    ImageBtnV rankingBtn;
    @Bind(R.id.mPtrFrame)
    PtrClassicFrameLayout mPtrFrame;
    @Bind(R.id.scrollView)
    ScrollView scrollView;

    private View view;
    /**
     * Holds the last page requested; a failed request takes it back. Pages start at 1, and a
     * refresh resets the count to 1.
     */
    private int page = 1;
    // A page request is out: no other is sent until it answers.
    private boolean loading;
    // The server reported the end of the data; a refresh starts paging again.
    private boolean noMore;
    private ArrayList<ArticleModel> articleList;
    private QuickAdapter<ArticleModel> mAdapter;
    private Intent intent;
    private View loadMoreView;
    private ProgressBar progress;
    private TextView loadText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_discovery,container,false);
        ButterKnife.bind(this,view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Subscribing comes before the first request at the end of this method, so the result
        // handlers are registered when it is sent.
        EventBusUtils.addSubscriber(this);
        scrollView.smoothScrollTo(0, 20);
        // This listener, not the list itself, triggers paging, because the list sits inside the
        // scroll view and does not scroll on its own.
        scrollView.setOnTouchListener(new TouchListenerImpl()); //监听滑动

        // initData must come before setListView, since the adapter and the click listener read
        // articleList.
        initData();
        initView();
        setListView();
        reflashData();
        loadArticleData(1);
    }

    /**
     * 刷新
     */
    private void reflashData() {
        // A resistance of 1.7 makes the header move slower than the finger. A refresh starts once
        // the pull reaches 1.2 times the header height.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With false, the refresh starts when the finger is released past the threshold, not while
        // it is still pulling.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        MaterialHeader header = new MaterialHeader(getContext());
        // The 15 dp top padding is converted to pixels for the current screen.
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, 0);

        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // loadArticleData sets loading before the request, and page and noMore are reset
                // here, so paging starts again from page 1 after the refresh.
                loadArticleData(1);
                page = 1;
                noMore = false;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the content is already at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    private void setListView() {
        loadMoreView = getActivity().getLayoutInflater().inflate(R.layout.load_more, null);
        progress = (ProgressBar) loadMoreView.findViewById(R.id.progress);
        loadText = (TextView) loadMoreView.findViewById(R.id.loadText);
        loadMoreView.setVisibility(View.GONE);
        // The footer is added before setAdapter, which older ListView versions require. Passing
        // false makes it not selectable, so it never reaches the item click handler.
        articleListView.addFooterView(loadMoreView, null, false);
        articleListView.setAdapter(mAdapter = new QuickAdapter<ArticleModel>(getActivity(),R.layout.list_article_item,articleList) {
            @Override
            protected void convert(BaseAdapterHelper helper, ArticleModel item) {
                helper.setText(R.id.article_title_text,item.getTitle());
                helper.setText(R.id.article_time_text,item.getDatetime());
                helper.setText(R.id.article_content_text,item.getContent());
                // Concatenating with an empty string turns the counts into text for setText.
                helper.setText(R.id.like_num,item.getLikecount()+"");
                helper.setText(R.id.comment_num,item.getCommentcount()+"");

                // Rows are recycled, so each branch sets visibility explicitly. INVISIBLE keeps
                // the image's space, so rows with and without a picture keep the same layout.
                if(StringUtils.isEmpty(item.getImageurl())){
                    helper.getView(R.id.article_img).setVisibility(View.INVISIBLE);
                }else{
                    helper.getView(R.id.article_img).setVisibility(View.VISIBLE);
                    ImageView recommentImg = helper.getView(R.id.article_img);
                    ImageLoader.loadImage(item.getImageurl(),recommentImg);
                }
            }
        });

        articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The footer is the only extra row and it is after the articles, so position i
                // indexes articleList directly.
                ArticleModel articleModel = articleList.get(i);
                intent = new Intent(getActivity(),ArticleDetalActivity.class);
                // The whole ArticleModel goes into the intent as an extra.
                intent.putExtra("article",articleModel);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        // Each button gets a label, an icon selector and a click that opens its screen. The shared
        // intent field is overwritten on every click.
        recommendBtn.setTextViewText("热门文章");
        recommendBtn.setImageResource(R.drawable.selector_recommend);
        recommendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(getActivity(),HotArticleActivity.class);
                startActivity(intent);
            }
        });

        shareBtn.setTextViewText("学习分享");
        shareBtn.setImageResource(R.drawable.selector_learn_share);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(getActivity(),LearnShareActivity.class);
                startActivity(intent);
            }
        });

        rankingBtn.setTextViewText("排行榜");
        rankingBtn.setImageResource(R.drawable.selector_ranking);
        rankingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(getActivity(),RankingActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        articleList = new ArrayList<>();
    }

    private void loadArticleData(int page) {
        // loading stays true until one of the two tagged handlers clears it. While it is true, the
        // touch listener sends no other page request.
        loading = true;
        UserManager.getInstance().getFeatureArticle(page);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBusUtils.removeSubscriber(this);
    }

    @Subscriber(tag = "com.selberix.event.FeatureArticle.success")
    public void loadFeatureArticleSuccess(List<ArticleModel> articles){
        loading = false;
        // contains relies on ArticleModel.equals, so articles that compare equal to ones already
        // listed, for example after a page 1 refresh, are not added twice.
        for(ArticleModel article : articles){
            if(!articleList.contains(article)){
                articleList.add(article);
            }
        }

        // The numbers are compared as text, ignoring case, so "10" sorts before "9".
        Collections.sort(articleList, new Comparator<ArticleModel>() {
            @Override
            public int compare(ArticleModel lhs, ArticleModel rhs) {
                return lhs.getNo().compareToIgnoreCase(rhs.getNo());
            }
        });

        // The adapter is refilled from the whole merged list each time, not just with the new
        // page.
        mAdapter.clear();
        mAdapter.addAll(articleList);
        mAdapter.notifyDataSetChanged();
        // A list hidden after a failed first load shows again.
        articleListView.setVisibility(View.VISIBLE);
        // Both handlers end the refresh animation, whichever request produced the result.
        mPtrFrame.refreshComplete();
    }

    @Subscriber(tag = "com.selberix.event.FeatureArticle.fail")
    public void loadFeatureArticleFail(String errorMsg){
        loading = false;
        // This exact server message marks the end of the data. It shows the "no more" footer only
        // when something is already listed, and shows no popup. Any other failure takes the
        // counter back, so the next drag at the bottom asks for the same page again.
        if (errorMsg.contentEquals("暂无数据！")) {
            noMore = true;
            if (articleList.size() != 0) {
                loadMoreView.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                loadText.setText("暂无更多数据...");
            }
        } else {
            // For example, a failed request for page 3 sets page back to 2, and the next drag to
            // the bottom raises it to 3 again. After a failed refresh, page goes from 1 to 0, and
            // the next request is for page 1.
            page--;
            AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
        }

        if (articleList.size() == 0) {
            // An empty result after any failure hides the list, until a later load brings rows.
            articleListView.setVisibility(View.GONE);
        }

        mPtrFrame.refreshComplete();
    }

    //滑动监听
    private class TouchListenerImpl implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only move events are checked, so a tap or a lift at the bottom never loads a page.
            switch (motionEvent.getAction()){
                case MotionEvent.ACTION_MOVE:
                    int scrollY = view.getScrollY(); //视图在竖直方向偏移量
                    int height = view.getHeight(); //视图在垂直方向的实际高度
                    // The scroll view's single child holds all the content. For example, an offset
                    // of 1200 plus a visible height of 800 equals a 2000-pixel child, which is the
                    // bottom.
                    int scrollViewMeasureHeight = scrollView.getChildAt(0).getMeasuredHeight();
                    // The bottom is detected by exact equality of offset plus height with the
                    // child's height. A move event that lands exactly at the bottom requests the
                    // next page, unless one is still loading or the end was reported.
                    if (scrollY + height == scrollViewMeasureHeight && !loading && !noMore) {
                        //滑动到底部
                        loadMoreView.setVisibility(View.VISIBLE);
                        // page is raised before the request so that the request carries the new
                        // number; a failure other than the end-of-data message lowers it again.
                        page++;
                        loadArticleData(page);
                    }
                    break;
                default:
                    break;
            }
            // Returning false leaves the touch to the ScrollView, so scrolling still works.
            return false;
        }
    }

}
