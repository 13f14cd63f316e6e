/*
 * Shows one article's content page in a WebView. The launching intent decides the source. When
 * iscolumn is "true", the activity asks UserManager for the articles of a column and loads the
 * detail URL of the first one once the success event arrives. Otherwise it loads the newsUrl extra
 * at once. A loading prompt is shown in onCreate and hidden when the page finishes loading or when
 * the column request fails.
 */
package com.selberix.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.model.ArticleListsModel;
import com.selberix.utils.AlertPromptManager;

import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 内容详情
 */
public class NewsDetailActivity extends BaseActivity {

    @Bind(R.id.webView)
    WebView webView;
    private String iscolumn;
    private String columnId;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetail);
        ButterKnife.bind(this);
        initToolBar();

        Bundle bundle = this.getIntent().getExtras();
        iscolumn = bundle.getString("iscolumn");
        AlertPromptManager.getInstance().showLoadingWithMessage(this, "努力加载中...");
        // The extras must hold iscolumn. Any value other than "true" takes the newsUrl path.
        if (iscolumn.equals("true")) {
            columnId = bundle.getString("columnId");
            loadColumnData(columnId);
        } else {
            url = bundle.getString("newsUrl");
            initData(url);
        }
    }

    private void initToolBar() {
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("内容详情");
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData(String url) {
        // JavaScript is enabled for every page loaded here, including links followed inside the
        // view.
        webView.getSettings().setJavaScriptEnabled(true);
        if (webView != null){
            webView.setWebViewClient(new WebViewClient() { //防止打开的系统自带浏览器
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Closes the prompt opened in onCreate once the page has finished loading.
                    AlertPromptManager.getInstance().hide();
                }
            });

            webView.loadUrl(url);
        }

    }

    private void loadColumnData(String columnId){
        // Asks for the column's articles. The answer arrives later through the event handlers
        // below, not as a return value.
        UserManager.getInstance().getArticleLists(columnId, 1, 1);
    }

    @Subscriber(tag = "com.selberix.event.getArticleLists1.success")
    public void getArticleListsSuccess(List<ArticleListsModel> alm){
        // Only the first article is shown. Its detailurl goes through the same load path as the
        // newsUrl case.
        ArticleListsModel model = alm.get(0);
        url = model.getDetailurl();
        initData(url);
    }


    @Subscriber(tag = "com.selberix.event.getArticleLists.fail")
    public void getArticleListsFail(String error){
        AlertPromptManager.getInstance().hide();

    }

}
