/*
 * Shows a paged list of recommended articles with pull-to-refresh and load-more. Requests go
 * through UserManager.getHotArticle, and results come back on the HotArticle success or fail event
 * tags. On success the page is merged into articleLists, sorted and pushed to the adapter. page
 * holds the last requested page: scrolling to the footer raises it and asks for the next page, a
 * pull resets it to 1, and a failure steps it back. The footer row serves as both a loading marker
 * and an end-of-data marker.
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
import com.selberix.model.ArticleModel;
import com.selberix.model.RecommendModel;
import com.selberix.utils.AlertPromptManager;
import com.selberix.utils.ImageLoader;
import com.selberix.utils.StringUtils;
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

public class HotArticleActivity extends BaseActivity implements AbsListView.OnScrollListener{

    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.mPtrFrame)
    PtrClassicFrameLayout mPtrFrame;

    private QuickAdapter<ArticleModel> mAdapter;
    private List<ArticleModel> articleLists;
    private View loadMoreView;
    private ProgressBar progress;
    private TextView loadText;
    private Intent intent;
    private RecommendModel item;
    private int page=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotarticle);
        ButterKnife.bind(this);
        initToolBar();
        // articleLists is created here, before setListView builds the adapter and the item click
        // handler on it.
        initData();
        AlertPromptManager.getInstance().showLoadingWithMessage(this,"正在加载....");
        // Either event handler hides this loading prompt.
        loadHotArticleData(1);
        reflashData();
        setListView();
    }

    private void setListView(){
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
        progress = (ProgressBar) loadMoreView.findViewById(R.id.progress);
        loadText = (TextView) loadMoreView.findViewById(R.id.loadText);
        loadMoreView.setVisibility(View.GONE);
        // The footer is added before setAdapter and is not selectable; it starts hidden and sits
        // after the last article, at position articleLists.size().
        listView.addFooterView(loadMoreView, null, false);
        listView.setOnScrollListener(this);
        listView.setAdapter(mAdapter =new QuickAdapter<ArticleModel>(this,R.layout.list_recomment_item,articleLists) {
            @Override
            protected void convert(BaseAdapterHelper helper,ArticleModel item) {
                helper.setText(R.id.title,item.getTitle());
                helper.setText(R.id.content_text,item.getContent());
                helper.setText(R.id.time,item.getDatetime());
                // The counts are joined with an empty string so that they are set as text.
                helper.setText(R.id.like_num,""+item.getLikecount());
                helper.setText(R.id.comment_num,""+item.getCommentcount());
                if(StringUtils.isEmpty(item.getImageurl())){
                    // INVISIBLE keeps the image's space, so rows with and without a picture keep
                    // the same layout.
                    helper.getView(R.id.recomment_img).setVisibility(View.INVISIBLE);
                }else {
                    helper.getView(R.id.recomment_img).setVisibility(View.VISIBLE);
                    ImageView recommentImg = helper.getView(R.id.recomment_img);
                    ImageLoader.loadResizedImage(item.getImageurl(), recommentImg,80,70);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header view is added, so the clicked position is the article's index in
                // articleLists.
                ArticleModel articleModel = articleLists.get(position);
                intent = new Intent(HotArticleActivity.this,ArticleDetalActivity.class);
                intent.putExtra("article",articleModel);
                startActivity(intent);
            }
        });
    }


    private void reflashData(){
        // With pull-to-refresh off, a refresh starts on release once the pull passes 1.2 times the
        // header height; 1.7 is the pull resistance.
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
                // A refresh asks for page 1 and resets the counter but keeps the articles already
                // loaded, and new ones are merged in.
                loadHotArticleData(1);
                page=1;
            }

            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    /*
 * 初始化toolbar
 */
    private void  initToolBar(){
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("精品推荐");
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData(){
        articleLists = new ArrayList<>();
    }

    private void loadHotArticleData(int page){
        UserManager.getInstance().getHotArticle(page);
    }

        @Subscriber(tag = "com.selberix.event.HotArticle.success")
        public void LoadHotArticleSuccess(List<ArticleModel> articleModels){
            AlertPromptManager.getInstance().hide();
            // A new article is added only if articleLists does not already contain it, as judged
            // by ArticleModel equality.
            for (ArticleModel article:articleModels) {
                if(!articleLists.contains(article))
                    articleLists.add(article);
            }
            Collections.sort(articleLists,new Comparator<ArticleModel>() {
                @Override
                public int compare(ArticleModel lhs, ArticleModel rhs) {
                    // getNo is compared as text with case ignored, so "10" sorts before "9".
                    return lhs.getNo().compareToIgnoreCase(rhs.getNo());
                }
            });
            // After each page the adapter is refilled with the whole merged list.
            mAdapter.clear();
            mAdapter.addAll(articleLists);
            mAdapter.notifyDataSetChanged();
            mPtrFrame.refreshComplete();
            // An empty page marks the end by showing the footer with the no-more-data text; a page
            // with rows hides the footer again.
            if(articleModels.size()==0){
                loadMoreView.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                loadText.setText("暂无更多数据...");
            }else {
                loadMoreView.setVisibility(View.GONE);
            }
        }

        @Subscriber(tag = "com.selberix.event.HotArticle.fail")
        public void LoadHotArticleFail(String errorMsg){
            AlertPromptManager.getInstance().hide();
            // The failed page was not loaded, so the next load-more asks for it again.
            if(page>1){
                page=page-1;
            }
            // Only this exact message counts as end of data and is shown in the footer; any other
            // error hides the footer and shows the message.
            if (errorMsg.contentEquals("暂无数据！")){
                loadMoreView.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                loadText.setText("暂无更多数据...");
            }else{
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
        switch (scrollState){
            case  SCROLL_STATE_IDLE:
                // When scrolling stops with the last visible position equal to the article count,
                // the footer is in view: with 20 articles, positions 0 to 19 are rows and 20 is
                // the footer, so page is raised and the next page is requested.
                if (listView.getLastVisiblePosition() == articleLists.size()) {
                    loadMoreView.setVisibility(View.VISIBLE);
                    page=page+1;
                    loadHotArticleData(page);
                }
                break;
        }
    }


}
