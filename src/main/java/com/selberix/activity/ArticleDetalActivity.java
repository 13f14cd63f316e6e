/*
 * Shows one article passed in the intent: its page loads in a WebView, and once loading finishes
 * the first page of comments is requested, with like, comment and share actions in a bar below.
 * Requests go through UserManager, and results come back as tagged event-bus calls to the
 * @Subscriber methods, which change icons, the merged comment list and the adapter. The page field
 * ties paging together: the scroll listener advances it at the bottom, the failure handler steps
 * it back, and a posted comment resets it to 1. Click handlers swap the operate bar with the
 * comment editor or the share panel.
 */
package com.selberix.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.model.ArticleCommentModel;
import com.selberix.model.ArticleModel;
import com.selberix.utils.AlertPromptManager;
import com.selberix.utils.ImageLoader;
import com.selberix.utils.KeyboardUtils;
import com.selberix.utils.StringUtils;
import com.selberix.view.NoScrollListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 文章详情页面
 */
public class ArticleDetalActivity extends BaseActivity {

    private Context context;
    private ArticleModel articleModel;
    private ArticleCommentModel item;
    private String commentStr;
    /**
     * Comments merged across all loaded pages, deduplicated and sorted; created in initData before
     * setListView hands it to the adapter, and cleared when a new comment is posted.
     */
    private List<ArticleCommentModel> lists;
    private QuickAdapter<ArticleCommentModel> mAdapter;
    /**
     * Footer views are inflated in setListView; the event handlers and the touch listener use
     * them, so they are not usable before that call.
     */
    private ProgressBar progress;
    private View loadMoreView;
    private TextView loadText;
    /**
     * Comment page last requested; starts at 1 and is moved by the scroll listener, the failure
     * handler and the send-success handler.
     */
    private int page = 1;
    private String articleId;
    @Bind(R.id.webView)
    WebView webView;

    @Bind(R.id.listview)
    NoScrollListView listview;
    @Bind(R.id.like_img)
    ImageView likeImg;
    @Bind(R.id.like_num)
    TextView likeNum;
    @Bind(R.id.like_layout)
    LinearLayout likeLayout;
    @Bind(R.id.comment_img)
    ImageView commentImg;
    @Bind(R.id.comment_num)
    TextView commentNum;
    @Bind(R.id.comment_layout)
    LinearLayout commentLayout;
    @Bind(R.id.share_img)
    ImageView shareImg;
    @Bind(R.id.share_num)
    TextView shareNum;
    @Bind(R.id.share_layout)
    LinearLayout shareLayout;
    @Bind(R.id.operate_layout)
    LinearLayout operateLayout;
    @Bind(R.id.cancel)
    TextView cancel;
    @Bind(R.id.send)
    TextView send;
    @Bind(R.id.comment_edit)
    EditText commentEdit;
    @Bind(R.id.edit_comment_layout)
    LinearLayout editCommentLayout;
    @Bind(R.id.root)
    LinearLayout root;

    @Bind(R.id.scrollView)
    ScrollView scrollView;

    @Bind(R.id.qq_share)
    ImageView qqShare;
    @Bind(R.id.weixin_share)
    ImageView weixinShare;
    @Bind(R.id.weibo_share)
    ImageView weiboShare;
    @Bind(R.id.share_cancel)
    TextView shareCancel;
    @Bind(R.id.share_all_layout)
    LinearLayout shareAllLayout;

    @Bind(R.id.column_layout)
    LinearLayout columnLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        // Binding must follow setContentView so the required views exist; every use of the bound
        // fields below depends on it.
        ButterKnife.bind(this);
        ShareSDK.initSDK(this);
        scrollView.smoothScrollTo(0, 20);
        scrollView.setOnTouchListener(new TouchListenerImpl());
        initToolBar();
        context = this;
        // The article must arrive as a Serializable extra under "article"; the counts and the id
        // are read straight from it.
        articleModel = (ArticleModel) getIntent().getSerializableExtra("article");
        likeNum.setText(articleModel.getLikecount() + "");
        commentNum.setText(articleModel.getCommentcount() + "");
        shareNum.setText("2");
        articleId = articleModel.getArticelid();

        // initData must run before setListView, since the adapter is built over lists; the first
        // comment request comes later, from the WebView's finish callback.
        initData();
        initWebViewData();
        setListView();
    }

    //初始化工具栏
    private void initToolBar() {
        // toolbarBack and toolbarTitle are inherited; the back button just finishes the screen.
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("文章详情");
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //WebView加载数据
    private void initWebViewData() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        if (webView != null) {

            // Comment loading waits for the page: onPageFinished hides the loading prompt shown by
            // loadUrl, requests comment page 1 and shows the column area, while a load error hides
            // that area instead.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    AlertPromptManager.getInstance().hide();
                    initArticleCommentData(1);
                    columnLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    columnLayout.setVisibility(View.GONE);
                }
            });

            loadUrl(articleModel.getDetailurl());

        }

    }

    /**
     * Starts loading and shows a loading prompt that stays up until onPageFinished hides it; does
     * nothing when webView is null.
     */
    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
            AlertPromptManager.getInstance().showLoadingWithMessage(this, "页面加载中，请稍等...");

            webView.reload();
        }

    }

    //设置ListView
    private void setListView() {
        // The footer starts hidden and is added as non-selectable; it shows a spinner while the
        // next page loads and end-of-list text once no rows remain.
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
        progress = (ProgressBar) loadMoreView.findViewById(R.id.progress);
        loadText = (TextView) loadMoreView.findViewById(R.id.loadText);
        loadMoreView.setVisibility(View.GONE);
        listview.addFooterView(loadMoreView, null, false);
        listview.setAdapter(mAdapter = new QuickAdapter<ArticleCommentModel>(this, R.layout.list_comment_article, lists) {
            @Override
            protected void convert(BaseAdapterHelper helper, ArticleCommentModel item) {
                ImageView image = (ImageView) helper.getView(R.id.head_img);
                ImageLoader.loadAvatar(item.getUid(), image);
                helper.setText(R.id.name, item.getUsername());
                helper.setText(R.id.time, item.getDatetime());
                helper.setText(R.id.content_text, item.getContent());
            }
        });
    }

    //评论文章内容
    @OnClick(R.id.comment_layout)
    void comment() {
        // Replaces the operate bar with the comment editor; cancelComment and a non-empty
        // sendComment reverse this.
        operateLayout.setVisibility(View.GONE);
        editCommentLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.share_layout)
    void share() {
        // Replaces the operate bar with the share panel; qqShare, weixinShare and cancelShare
        // bring the bar back.
        shareAllLayout.setVisibility(View.VISIBLE);
        operateLayout.setVisibility(View.GONE);
    }

    /**
     * 点赞
     */
    @OnClick(R.id.like_layout)
    void like() {
        // Only sends the request; the icon changes in sendLikeArticleSuccess, and likeNum is not
        // updated here.
        UserManager.getInstance().likeArticle(articleId);
    }

    /**
     * 评论框
     */

    //取消评论
    @OnClick(R.id.cancel)
    void cancelComment() {
        operateLayout.setVisibility(View.VISIBLE);
        editCommentLayout.setVisibility(View.GONE);
    }

    //发送评论
    @OnClick(R.id.send)
    void sendComment() {
        // The keyboard is hidden before the empty check, so it closes even when the text is
        // rejected. For non-empty text the box is cleared and the editor closes at once, before
        // the server replies; the list refresh waits for the send-success event.
        commentStr = commentEdit.getText().toString();
        KeyboardUtils.hideKeyboard(ArticleDetalActivity.this, commentEdit);
        if (StringUtils.isEmpty(commentStr)) {

            AlertPromptManager.getInstance().showAutoDismiss("评论内容不能为空！！！");

        } else {
            UserManager.getInstance().commentArticle(articleId, commentStr);
            commentEdit.setText("");
            operateLayout.setVisibility(View.VISIBLE);
            editCommentLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.qq_share)
    void qqShare() {
        showShare(QQ.NAME);
    }

    @OnClick(R.id.weixin_share)
    void weixinShare() {
        // WeChat gets a webpage share with title, body text, link and image, while QQ, through
        // showShare, receives only the title and its link.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(articleModel.getTitle());
        sp.setText(articleModel.getContent());
        sp.setUrl(articleModel.getDetailurl());
        sp.setImageUrl(articleModel.getImageurl());
        Platform platform = ShareSDK.getPlatform(ArticleDetalActivity.this, Wechat.NAME);
        platform.share(sp);

        shareAllLayout.setVisibility(View.GONE);
        operateLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.weibo_share)
    void weiboShare() {

    }

    /**
     * 分享
     */
    private void showShare(String platform) {
        // Shares the article title linked to its detail URL on the named platform, then swaps the
        // share panel back to the operate bar.
        Platform.ShareParams share = new Platform.ShareParams();
        share.setTitle(articleModel.getTitle());
        share.setTitleUrl(articleModel.getDetailurl());

        Platform pf = ShareSDK.getPlatform(ArticleDetalActivity.this, platform);
        pf.share(share);
        shareAllLayout.setVisibility(View.GONE);
        operateLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.share_cancel)
    void cancelShare() {
        shareAllLayout.setVisibility(View.GONE);
        operateLayout.setVisibility(View.VISIBLE);
    }


    private void initData() {
        // Must run before setListView so the adapter and the event handlers have a list to work
        // on.
        lists = new ArrayList<>();

    }

    private void initArticleCommentData(int page) {
        // Only issues the request; the comments arrive in loadArticleCommentSuccess, or the error
        // in loadArticleCommentFail.
        UserManager.getInstance().getArticleComments(articleId, page);
    }

    @Subscriber(tag = "com.selberix.event.ArticleComment.success")
    private void loadArticleCommentSuccess(List<ArticleCommentModel> articleCommentModels) {
        // Merges the new page into lists, skipping items already present as judged by
        // ArticleCommentModel's equals, so a page fetched twice adds nothing.
        for (ArticleCommentModel item : articleCommentModels) {
            if (!lists.contains(item)) {
                lists.add(item);
            }
        }

        // Sorts ascending by getNo: with numbers 5 and 3, compare(5, 3) returns 1, so 3 comes
        // first; equal numbers keep their order because Collections.sort is stable.
        Collections.sort(lists, new Comparator<ArticleCommentModel>() {
            @Override
            public int compare(ArticleCommentModel lhs, ArticleCommentModel rhs) {
                return rhs.getNo() < lhs.getNo() ? 1 : (lhs.getNo() < rhs.getNo() ? -1 : 0);

            }
        });
        // The adapter is emptied and refilled from the full merged list after each page, rather
        // than appended to.
        mAdapter.clear();
        mAdapter.addAll(lists);
        mAdapter.notifyDataSetChanged();
        // An empty page is taken to mean there is no more data, and the footer switches from the
        // spinner to the end-of-list text; a page with rows hides it again.
        if (articleCommentModels.size() == 0) {
            loadMoreView.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            loadText.setText("暂无更多数据...");
        } else {
            loadMoreView.setVisibility(View.GONE);
        }
    }

    @Subscriber(tag = "com.selberix.event.ArticleComment.fail")
    private void loadArticleCommentFail(String errorMsg) {
        // The page that failed was not loaded, so the next scroll asks for it again.
        if (page > 1) {
            page--;
        }
        // Only this exact message counts as the end of the data and is shown in the footer; any
        // other message hides the footer and appears as a prompt.
        if (errorMsg.contentEquals("暂无数据！")) {
            loadMoreView.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            loadText.setText("暂无更多数据...");
        } else {
            loadMoreView.setVisibility(View.GONE);
            AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
        }
    }

    @Subscriber(tag = "com.selberix.event.SendCommentArticle.success")
    private void sendArticleCommentSuccess(String data) {
        // Only the comment icon changes to its pressed image; commentNum keeps its old value.
        commentImg.setImageResource(R.mipmap.comment_pressed);
        // After a comment is posted, the list is cleared and reloaded from page 1 so the new
        // comment appears in order, and paging starts again from there.
        lists.clear();
        page = 1;
        initArticleCommentData(1);
    }

    @Subscriber(tag = "com.selberix.event.SendCommentArticle.fail")
    private void sendArticleCommentFail(String errorMsg) {
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }

    @Subscriber(tag = "com.selberix.event.SendLikeArticle.success")
    private void sendLikeArticleSuccess(String data) {
        // Only the icon changes on success; a failure just shows the server message.
        likeImg.setImageResource(R.mipmap.icon_like_pressed);
    }

    @Subscriber(tag = "com.selberix.event.SendLikeArticle.fail")
    private void sendLikeArticleFail(String errorMsg) {
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Loads the next comment page when a drag reaches the bottom of the scroll view.
     */
    private class TouchListenerImpl implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int scrollY = v.getScrollY();
                    int height = v.getHeight();
                    // At the bottom, the scroll offset plus the visible height equals the content
                    // height: scrollY 1200 plus height 800 against content 2000 gives 2000, so
                    // page goes up and that page is requested.
                    int scrollViewMeasuredHeight = scrollView.getChildAt(0).getMeasuredHeight();

                    if (scrollY + height == scrollViewMeasuredHeight) {

                        loadMoreView.setVisibility(View.VISIBLE);
                        page++;
                        initArticleCommentData(page);
                    }
                    break;
            }
            // Returning false leaves the touch to the scroll view, so scrolling works as normal.
            return false;
        }
    }
}
