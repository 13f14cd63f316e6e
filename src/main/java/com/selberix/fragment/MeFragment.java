/*
 * Builds a plain list from titles with an ArrayAdapter and, on a tap, starts the activity at the
 * same index in screens with no extras. The two arrays are parallel, with the list position
 * indexing both. Adding, removing or reordering a row means changing both arrays together, or a
 * row opens the wrong screen.
 */
package com.selberix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selberix.activity.AlterPasswordActivity;
import com.selberix.activity.BindingPhoneActivity;
import com.selberix.activity.BindingUserActivity;
import com.selberix.activity.CampusEmailActivity;
import com.selberix.activity.CampusMessageActivity;
import com.selberix.activity.ClassHomePageActivity;
import com.selberix.activity.ClassRecordActivity;
import com.selberix.activity.ContactListActivity;
import com.selberix.activity.DiscoveryActivity;
import com.selberix.activity.ListProcessActivity;
import com.selberix.activity.MemorandumActivity;
import com.selberix.activity.MyShareActivity;
import com.selberix.activity.NoticeActivity;
import com.selberix.activity.SettingActivity;
import com.selberix.activity.WorkFlowActivity;
import com.selberix.activity.WorkingCalenderActivity;
import com.selberix.hwzx.R;

/**
 * 个人中心 list: one row per screen, labelled with that screen's own title; a tap opens it.
 */
public class MeFragment extends Fragment {

    /**
     * Row labels, in step with screens.
     */
    private static final String[] titles = {"我的分享", "课堂记录", "修改密码", "绑定账号", "手机绑定", "设置",
            "通知公告", "校园邮件", "校园短信", "工作日历", "待办事宜", "工作流", "选择流程", "班级主页", "通讯录", "发现"};
    /**
     * Both arrays hold 16 entries in matching order. Row 7 (校园邮件) opens CampusEmailActivity, and
     * row 11 (工作流) opens WorkFlowActivity.
     */
    private static final Class<?>[] screens = {MyShareActivity.class, ClassRecordActivity.class,
            AlterPasswordActivity.class, BindingUserActivity.class, BindingPhoneActivity.class,
            SettingActivity.class, NoticeActivity.class, CampusEmailActivity.class,
            CampusMessageActivity.class, WorkingCalenderActivity.class, MemorandumActivity.class,
            WorkFlowActivity.class, ListProcessActivity.class, ClassHomePageActivity.class,
            ContactListActivity.class, DiscoveryActivity.class};

    private ListView meList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        meList = (ListView) view.findViewById(R.id.me_list);
        // The row count is titles.length, and each row shows its title string as it stands.
        meList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
        meList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes screens directly, so screens must be at least as long as
                // titles or the extra rows would throw.
                startActivity(new Intent(getActivity(), screens[position]));
            }
        });
        // The inflated root, with the list already wired, becomes the fragment's view.
        return view;
    }
}
