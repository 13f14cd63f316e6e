/*
 * Data flows one way. onCreate asks UserManager for the forms, the tagged success handler merges
 * the answer into list, sorts it and refreshes the adapter, and a tap reads the row back out of
 * list by position. The process id and name come from the intent and are only passed on to the
 * form screen.
 */
package com.selberix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.model.ListFromModel;
import com.selberix.utils.AlertPromptManager;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * Lists the available forms for a process. Picking one opens FormFillActivity with the process
 * and form ids and names.
 */
public class ListFormActivity extends BaseActivity {


    @Bind(R.id.listView)
    ListView listView;

    private QuickAdapter<ListFromModel> mAdapter;
    private List<ListFromModel> list;
    private String processid;
    private String processname;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_form);
        ButterKnife.bind(this);

        initToolBar();
        // getExtras() must not be null. Both strings are only forwarded: processid under its own
        // key and processname under "flowname".
        processid = getIntent().getExtras().getString("processid");
        processname = getIntent().getExtras().getString("processname");
        list = new ArrayList<>();
        initData();
        listView.setAdapter(mAdapter = new QuickAdapter<ListFromModel>(this, R.layout.list_plus_dialog, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, ListFromModel item) {
                helper.setText(R.id.operate_text, item.getFormname());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reading by position from list matches the shown rows, because the success
                // handler fills the adapter from list in the same sorted order.
                ListFromModel listFromModel = list.get(position);
                intent = new Intent(ListFormActivity.this, FormFillActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("processid", processid);
                bundle.putInt("formid", listFromModel.getFormid());
                bundle.putString("flowname", processname);
                bundle.putString("formname", listFromModel.getFormname());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
    /**
     * Shows the quit button and the title. Quit only finishes this screen.
     */
    private void initToolBar() {
        toolbarQuit.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("选择表单");
        toolbarQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initData() {
        UserManager.getInstance().getListForm();
    }

    @Subscriber(tag = "com.selberix.event.getListForm.success")
    public void getListFormSuccess(List<ListFromModel> listFromModels) {
        for (ListFromModel form : listFromModels) {
            if (!list.contains(form)) {
                list.add(form);
            }
        }//排序
        Collections.sort(list, new Comparator<ListFromModel>() {
            @Override
            public int compare(ListFromModel s1, ListFromModel s2) {

                return s1.getCreatedate().compareToIgnoreCase(s2.getCreatedate());
            }
        });
        mAdapter.clear();
        mAdapter.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Subscriber(tag = "com.selberix.event.getListForm.fail")
    public void getListFormFail(String errorMsg) {
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }
}
