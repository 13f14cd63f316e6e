/*
 * Pages between two WorkFlowFragment tabs whose titles come from the static title array. Each
 * page's fragment is built from its title, and the page count and tab labels read the same array,
 * so adding a title adds a page.
 */
package com.selberix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selberix.fragment.WorkFlowFragment;

public class WorkFlowPagerAdapter extends FragmentStatePagerAdapter {

    public static String[] title = new String[]{"待审批", "我的申请"};

    public WorkFlowPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The state adapter calls this only when it needs a new fragment for a position.
        return WorkFlowFragment.newInstance(title[position]);
    }

    @Override
    public int getCount() {
        return title.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }
}
