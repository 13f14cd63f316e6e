/*
 * Sets up the campus mail screen in a fixed order. setContentView fills the toolbar fields, then
 * the toolbar gets a back button and the 写邮件 action, then MailPagerAdapter goes on the pager. Only
 * after that does initTabs build one radio tab per page and keep tab and page in step both ways.
 * The compose action starts SendCampusEmailActivity with type 0 and the isGroupEmail text read
 * from PreferencesUtils.
 */
package com.selberix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selberix.adapter.MailPagerAdapter;
import com.selberix.hwzx.R;
import com.selberix.utils.PreferencesUtils;

/**
 * 校园邮件: the four mailboxes of MailPagerAdapter in a pager, with one tab for each box. "写邮件"
 * opens SendCampusEmailActivity in compose mode.
 */
public class CampusEmailActivity extends BaseActivity {

    private ViewPager viewPager;
    private RadioGroup tabGroup;
    /**
     * Replaced by a new Intent on every 写邮件 tap, so no extras carry over from an earlier tap.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campus_email);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabGroup = (RadioGroup) findViewById(R.id.tab_group);
        initToolBar();
        // The adapter has to be set before initTabs, which reads the page count and titles from
        // it.
        viewPager.setAdapter(new MailPagerAdapter(getSupportFragmentManager()));
        initTabs(this, viewPager, tabGroup);
    }

    private void initToolBar() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("校园邮件");
        oprateText.setVisibility(View.VISIBLE);
        oprateText.setText("写邮件");
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        oprateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(CampusEmailActivity.this, SendCampusEmailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);//写邮件
                // The same saved permission text that CampusEmailDetailActivity passes on forward.
                bundle.putString("isGroupEmail", PreferencesUtils.getInstance().readString("isGroupEmail", ""));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * One tab per page title; a tab switches the page and a swipe checks the matching tab. Shared
     * with WorkFlowActivity.
     */
    static void initTabs(Activity activity, final ViewPager viewPager, final RadioGroup tabGroup) {
        // The count comes from the pager's adapter, so the adapter must already be set.
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            // Inflated without attaching and then added, so tabs sit in the group in page order
            // and a tab's child index equals its page position.
            RadioButton tab = (RadioButton) activity.getLayoutInflater().inflate(R.layout.item_pager_tab, tabGroup, false);
            tab.setText(viewPager.getAdapter().getPageTitle(i));
            tabGroup.addView(tab);
        }
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Turns the checked id back into a child index, which is the page position.
                // Checking the third tab, for example, gives index 2 and shows page 2.
                viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
        // A swipe checks the matching tab, and that fires the tab listener, which sets the page
        // already shown. The first tab is then checked, which selects page 0.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) tabGroup.getChildAt(position)).setChecked(true);
            }
        });
        ((RadioButton) tabGroup.getChildAt(0)).setChecked(true);
    }
}
