/*
 * Shows the detail page of one work-calendar plan in a WebView. onCreate binds the views, sets up
 * the toolbar and enables JavaScript. It then builds the page address from the plan passed under
 * the "plan" extra and loads it, showing a loading prompt that the WebViewClient hides when the
 * page finishes.
 */
package com.selberix.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selberix.hwzx.R;
import com.selberix.model.WorkingCalenderModel;
import com.selberix.utils.AlertPromptManager;
import com.selberix.zsbyw.Constant;

/**
 * 工作日历详情
 */
public class WorkPlanDetailActivity extends BaseActivity {

    @Bind(R.id.detailWebview)WebView detailWebview;

    private WorkingCalenderModel calenderModel;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_plan_detail);
        ButterKnife.bind(this);
        initToolBar();
        initView();
        loadPlanDetail();
    }

    private void initToolBar() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("计划详情");
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                finish();
            }
        });
    }

    private void initView() {
        detailWebview.getSettings().setJavaScriptEnabled(true);
    }

    private void loadPlanDetail() {
        // The plan extra is required; its workPlanId becomes the query parameter, so id 7 gives
        // ...getWorkPlanDetail.action?workPlanId=7.
        calenderModel = (WorkingCalenderModel) getIntent().getSerializableExtra("plan");
        String detailUrl = Constant.SCHOOL_BASE_URL + "/ecampus/workPlan/getWorkPlanDetail.action?workPlanId=" + calenderModel.getWorkPlanId();
        if (detailWebview != null) {
            // The client is set before loadUrl so that onPageFinished is in place to hide the
            // prompt for this load.
            detailWebview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished( WebView view,  String url) {
                    AlertPromptManager.getInstance().hide();
                }
            });
            AlertPromptManager.getInstance().showLoadingWithMessage(this, "加载中，请稍等...");
            detailWebview.loadUrl(detailUrl);
        }
    }


}
