/*
 * Hosts the discovery page under a toolbar whose back button finishes the screen. After
 * setContentView fills the toolbar fields, DiscoveryFragment is put into frame_content of the
 * campusportal layout.
 */
package com.selberix.activity;

import android.os.Bundle;
import android.view.View;

import com.selberix.fragment.DiscoveryFragment;
import com.selberix.hwzx.R;

/**
 * Container screen that shows DiscoveryFragment under a toolbar titled 发现.
 */
public class DiscoveryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campusportal);
        initToolBar();
        // replace leaves a single fragment in frame_content.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, new DiscoveryFragment()).commit();
    }

    private void initToolBar() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("发现");
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
