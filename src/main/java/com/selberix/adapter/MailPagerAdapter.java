/*
 * Supplies four mailbox tab pages, each an EmailBoxFragment built from its tab label, which also
 * serves as the page title. The page count and titles both come from tabItems.
 */
package com.selberix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.selberix.fragment.EmailBoxFragment;
import com.selberix.utils.XDLog;

public class MailPagerAdapter extends FragmentStatePagerAdapter {
	public static final String[] tabItems = {"收件箱", "发件箱", "草稿箱", "垃圾箱"};

	public MailPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public Fragment getItem(int position) {
		XDLog.e("Position", position + "");
		// A new fragment is created on each call, with the label as its argument; position must
		// lie between 0 and 3.
		return EmailBoxFragment.newInstance(tabItems[position]);
	}

	@Override
	public int getCount() {
		return tabItems.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabItems[position];
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so it
		// destroys the fragments and requests new ones.
		return PagerAdapter.POSITION_NONE;
	}
}
