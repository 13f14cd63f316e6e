/*
 * Hosts a CampusPortalFragment in frame_content under a toolbar titled 校园门户, whose back button
 * finishes the activity.
 */
package com.selberix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selberix.fragment.CampusPortalFragment;
import com.selberix.hwzx.R;

public class HwCompusPorrtalActivity extends BaseActivity{


    @Bind(R.id.frame_content)
    FrameLayout frameContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campusportal);
        ButterKnife.bind(this);
        initToolBar();
        // The fragment is placed after setContentView so that the frame_content container already
        // exists; replace removes anything already held in that container.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, new CampusPortalFragment()).commit();
    }

    private void initToolBar(){
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("校园门户");


        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
