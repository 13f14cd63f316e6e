/*
 * Decides at launch whether to show a three-page introduction or go straight on into the app. A
 * show_guide flag in the xiaodoujiaxiao preferences, true when unset, turns the pages on.
 * Otherwise a user with auto-login and a current user goes to MainActivity, and anyone else goes
 * to LoginActivity. The start button on the last page clears the flag and opens LoginActivity, so
 * the pages appear only until that button is pressed. A row of indicator dots under the pager is
 * rebuilt on every page change.
 */
package com.selberix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selberix.adapter.ViewPagerAdapter;
import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;

import java.util.ArrayList;
import java.util.List;

public class GuidePageActivity extends AppCompatActivity implements View.OnClickListener {

    @Bind(R.id.guide_viewpager)
    ViewPager guideViewpager;
    @Bind(R.id.bottom_layout)
    LinearLayout bottomLayout;
    private View view2,view3,view4;
    private ImageView startBtn,indicator;

    private SharedPreferences mSp;
    private Boolean showGuide;
    private LayoutInflater inflater;
    private List<View> views = new ArrayList<View>();
    private ViewPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        ButterKnife.bind(this);
        initView();
        // initView must run first, because checkIsFirst may call initData, which needs the
        // inflater and adapter that initView creates.
        checkIsFirst();
    }

    private void initView(){
        inflater = getLayoutInflater();
        // The adapter receives the views list while it is still empty; initData adds the pages
        // before the adapter is set on the pager.
        pagerAdapter = new ViewPagerAdapter(views);
    }

    private void initData() {
        view2 = inflater.inflate(R.layout.layout_guide_page2, null);
        view3 = inflater.inflate(R.layout.layout_guide_page3, null);
        view4 = inflater.inflate(R.layout.layout_guide_page4, null);
        startBtn = (ImageView) view4.findViewById(R.id.startBtn);
        startBtn.setOnClickListener(this);
        views.add(view2);
        views.add(view3);
        views.add(view4);
        guideViewpager.setAdapter(pagerAdapter);
        guideViewpager.setOnPageChangeListener(new ViewPager
                .OnPageChangeListener() {
            public void onPageSelected(int position) {
                setFaceCurPage(position);
            }

            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void checkIsFirst(){
        mSp = getSharedPreferences("xiaodoujiaxiao", MODE_PRIVATE);
        showGuide = mSp.getBoolean("show_guide", true);
        if (showGuide) {
            initData();
            setFaceCurPage(0);
        }else if(UserManager.getInstance().isAutoLogin() && UserManager.getInstance().getCurrentUser() != null){
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }

    }

    public void setFaceCurPage(int page) {
        bottomLayout.removeAllViews();
        // All three dots are rebuilt on each call, and the dot whose id equals page gets the
        // checked image; for example, page 1 marks the middle dot.
        for (int i = 0; i < 3; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 5;
            indicator = new ImageView(this);
            indicator.setBackgroundResource(R.mipmap.indicator_uncheck);
            // Ids 0 to 2 here are page indexes and serve only the comparison below.
            indicator.setId(i);
            if (indicator.getId() == page) {
                indicator.setBackgroundResource(R.mipmap.indicator_check);
            }
            // On the last page (2) the whole dot row is hidden; every other page shows it.
            if (page == 2){
                bottomLayout.setVisibility(View.GONE);
            }else {
                bottomLayout.setVisibility(View.VISIBLE);
            }
            bottomLayout.addView(indicator, params);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.startBtn:
                // commit writes the flag synchronously, so the guide is skipped on the next launch
                // even if the process ends right after.
                mSp.edit().putBoolean("show_guide",false).commit();
                Intent intent = new Intent(this,LoginActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }
}
