/*
 * Shows departments and their members in an expandable list, and opens a one-to-one chat when a
 * member is tapped. onCreateView inflates the layout, binds the list and subscribes to the event
 * bus. onActivityCreated then builds the empty dataList and its adapter, wires the click listeners
 * and asks UserManager to load departments. The result comes back as a tagged event: success
 * replaces the contents of dataList and refreshes the adapter, and failure shows the error.
 * onDestroyView unsubscribes and unbinds, so no event handler runs against released views.
 */
package com.selberix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selberix.activity.ChatActivity;
import com.selberix.adapter.ExpandableListAdapter;
import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.model.DeptmentModel;
import com.selberix.model.MemberModel;
import com.selberix.model.SectionModel;
import com.selberix.utils.AlertPromptManager;
import com.selberix.utils.EventBusUtils;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class ContactListFragment extends Fragment {

    /**
     * Filled by ButterKnife.bind in onCreateView and set to null by ButterKnife.unbind in
     * onDestroyView, so it is usable only between those two calls.
     */
    @Bind(R.id.listview)
    ExpandableListView listView;

    private View view;
    /**
     * The adapter gets this same list object, and the success handler changes it in place, so the
     * adapter must keep this instance rather than be given a new list.
     */
    private List<SectionModel> dataList;
    private ExpandableListAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_contact_list,container,false);
        ButterKnife.bind(this, view);

        // Subscribing here, before loadDept runs in onActivityCreated, means the success and fail
        // handlers are already registered when the request is sent.
        EventBusUtils.addSubscriber(this);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        // initData must run first: the adapter is built on dataList, and getDeptSuccess needs both
        // the list and the adapter before any result can arrive.
        adapter = new ExpandableListAdapter(getActivity(), dataList);
        listView.setAdapter(adapter);
        // Passing null removes the default expand and collapse arrow drawn beside each group.
        listView.setGroupIndicator(null);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                // Each child of a section is cast to MemberModel, so any other child type would
                // throw ClassCastException on tap.
                MemberModel memberModel = (MemberModel)dataList.get(groupPosition).getChildLists().get(childPosition);
                Intent _intent = new Intent(getActivity(), ChatActivity.class);
                Bundle _bundle = new Bundle();
                _bundle.putString("chatuserid", memberModel.getUserid());
                _bundle.putString("username", memberModel.getUsername());
                _bundle.putString("chattype",EMMessage.ChatType.Chat.toString());
                _intent.putExtras(_bundle);
                startActivity(_intent);
                // Returning true marks the child click as handled.
                return true;
            }
        });
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning false leaves the group click to the list's default handling, so
                // tapping a department still expands or collapses it.
                return false;
            }
        });

        loadDept();
    }

    private void initData() {
        dataList = new ArrayList<>();
    }

    private void loadDept() {
        // The loading prompt stays up until one of the two tagged handlers hides it.
        AlertPromptManager.getInstance().showLoadingWithMessage(getActivity(), "加载中...");
        UserManager.getInstance().getDeptAndMemberFromPre();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.removeSubscriber(this);
        ButterKnife.unbind(this);
    }

    @Subscriber(tag = "com.selberix.event.loadDept.success")
    public void getDeptSuccess(List<DeptmentModel> depts){
        AlertPromptManager.getInstance().hide();
        // Clearing first makes each success event replace the list instead of adding to it, so a
        // repeated load does not show departments twice.
        dataList.clear();
        // DeptmentModel items go straight into the SectionModel list, so each department is itself
        // one group of the list.
        dataList.addAll(depts);
        adapter.notifyDataSetChanged();
    }

    @Subscriber(tag = "com.selberix.event.loadDept.fail")
    public void getDeptFail(String errorMsg){
        AlertPromptManager.getInstance().hide();
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }


}
