/*
 * Shows the processes the user can choose from and opens the form list for the one chosen.
 * onCreate binds views, sets up the toolbar, asks UserManager for the processes and puts an
 * adapter over the shared list field. The reply comes through event-bus tags. On success the
 * models are merged into list, sorted and pushed to the adapter; on failure a brief prompt shows
 * the error. A tap reads list at the tapped position and passes the process name and id on to
 * ListFormActivity.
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
import com.selberix.model.ListProcessModel;
import com.selberix.utils.AlertPromptManager;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class ListProcessActivity extends BaseActivity {


    @Bind(R.id.listView)
    ListView listView;
    private QuickAdapter<ListProcessModel> mAdapter;
    private Intent intent;


    /**
     * Backs both the adapter and the click handler: a tapped position is used directly as an index
     * here, so this list has to stay in the order the rows are shown.
     */
    private List<ListProcessModel> list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_form);
        ButterKnife.bind(this);
        initToolBar();
        list = new ArrayList<>();
        // Only starts the request; the processes arrive later through the tagged subscriber
        // methods below.
        UserManager.getInstance().getListProcess();
        listView.setAdapter(mAdapter = new QuickAdapter<ListProcessModel>(this, R.layout.list_plus_dialog, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, ListProcessModel item) {
                helper.setText(R.id.operate_text, item.getProcessname());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListProcessModel item = list.get(position);
                intent = new Intent(ListProcessActivity.this,ListFormActivity.class);
                Bundle bundle = new Bundle();
                // The keys processname and processid carry the chosen process to ListFormActivity.
                bundle.putString("processname",item.getProcessname());
                bundle.putString("processid",item.getProcessid());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * The toolbar views come from BaseActivity. This shows the quit button and a fixed title, and
     * quit just finishes this screen.
     */
    private void initToolBar(){
        this.toolbarQuit.setVisibility(View.VISIBLE);
        this.toolbarTitle.setVisibility(View.VISIBLE);
        this.toolbarTitle.setText("选择流程");
        this.toolbarQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Subscriber(tag = "com.selberix.event.getListProcess.success")
    public void getListProcessSuccess(List<ListProcessModel> listProcessModelList){
        // Entries already in list, as judged by ListProcessModel.equals through contains, are
        // skipped, so a repeated success event does not add duplicate rows.
        for (ListProcessModel listProcessModel :listProcessModelList){
            if (!list.contains(listProcessModel)){
                list.add(listProcessModel);
            }
        }
        // Sorts ascending by creation date compared as text with case ignored, so the order
        // follows the characters of the strings; a null creation date would throw here.
        Collections.sort(list, new Comparator<ListProcessModel>() {
            @Override
            public int compare(ListProcessModel lhs, ListProcessModel rhs) {
                return lhs.getCreatedate().compareToIgnoreCase(rhs.getCreatedate());
            }

        });
        // The adapter is emptied and refilled from the sorted list so its rows line up with list's
        // indexes for the click handler.
        mAdapter.clear();
        mAdapter.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Subscriber(tag = "com.selberix.event.getListProcess.fail")
    public void getListProcessFail(String errorMsg){
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }

}
