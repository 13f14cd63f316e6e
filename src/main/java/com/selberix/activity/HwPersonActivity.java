/*
 * Hosts the personal-centre screen. It inflates and binds its layout, sets up a toolbar whose back
 * button closes the activity, and then places a new MeFragment in the frame container.
 */
package com.selberix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selberix.fragment.MeFragment;
import com.selberix.hwzx.R;

/**
 * 个人中心
 *
 */
public class HwPersonActivity extends BaseActivity{

    @Bind(R.id.frame_content)
    FrameLayout frameContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
        ButterKnife.bind(this);
        initToolBar();

        MeFragment fragment = new MeFragment();
        // replace swaps out whatever fragment the container already holds, and commit schedules
        // the change rather than running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, fragment).commit();
    }

    private void initToolBar() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("个人中心");

        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
