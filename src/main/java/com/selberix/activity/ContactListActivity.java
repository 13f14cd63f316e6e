/*
 * Hosts the contact list under a toolbar whose back button finishes the screen. After
 * setContentView fills the toolbar fields, ContactListFragment is put into frame_content of the
 * campusportal layout.
 */
package com.selberix.activity;

import android.os.Bundle;
import android.view.View;

import com.selberix.fragment.ContactListFragment;
import com.selberix.hwzx.R;

/**
 * Container screen that shows ContactListFragment under a toolbar titled 通讯录.
 */
public class ContactListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campusportal);
        initToolBar();
        // replace leaves a single fragment in frame_content.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, new ContactListFragment()).commit();
    }

    private void initToolBar() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("通讯录");
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
