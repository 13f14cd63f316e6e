/*
 * Shows a list of dynamic posts. onCreate sets up the layout and toolbar, fills a list with sample
 * entries, and hands that list to ClassHomePageAdapter. Tapping any row opens
 * DynamicDetailActivity without passing which row was chosen, and the toolbar back button closes
 * the screen. The list is filled before the adapter is attached, so the first layout already shows
 * the rows and no change notice is needed.
 */
package com.selberix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selberix.adapter.ClassHomePageAdapter;
import com.selberix.hwzx.R;
import com.selberix.model.ClassHomePageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的动态
 */
public class MyDynamicActivity extends BaseActivity {
    private List<ClassHomePageModel> list;
    private ClassHomePageAdapter mAdapter;
    private Intent intent;
    @Bind(R.id.listView)
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydynamic);
        // Binding must come after setContentView, because findRequiredView throws if listView is
        // not in the layout that is current at that moment.
        ButterKnife.bind(this);
        initToolBar();
        list = new ArrayList<>();
        initData();
        listView.setAdapter(mAdapter = new ClassHomePageAdapter(this, list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(MyDynamicActivity.this, DynamicDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the inherited toolbar back button and title, and makes back finish this activity.
     */
    private void initToolBar() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("我的动态");
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds sample rows from fixed text, each with three copies of the header mipmap as images;
     * no server request is made, so the screen never changes after onCreate.
     */
    private void initData() {
        ClassHomePageModel model = new ClassHomePageModel();
        model.setSender("张老师");
        model.setSendTime("2015-10-08");
        model.setContent("2015年宝安区面向社会认定中小学和幼儿园教师资格的公告");
        model.setLikeNum("11");
        model.setCommentNum("11");
        ArrayList<Integer> lists = new ArrayList<Integer>();
        lists.add(R.mipmap.header);
        lists.add(R.mipmap.header);
        lists.add(R.mipmap.header);
        model.setImages(lists);
        list.add(model);
        model.setSender("张老师");
        model.setSendTime("2015-10-08");
        model.setContent("2015年宝安区面向社会认定中小学和幼儿园教师资格的公告");
        model.setLikeNum("11");
        model.setCommentNum("11");
        ArrayList<Integer> list2 = new ArrayList<Integer>();
        list2.add(R.mipmap.header);
        list2.add(R.mipmap.header);
        list2.add(R.mipmap.header);
        model.setImages(list2);
        list.add(model);
        model.setSender("张老师");
        model.setSendTime("2015-10-08");
        model.setContent("2015年宝安区面向社会认定中小学和幼儿园教师资格的公告");
        model.setLikeNum("11");
        model.setCommentNum("11");

        ArrayList<Integer> list3 = new ArrayList<Integer>();
        list3.add(R.mipmap.header);
        list3.add(R.mipmap.header);
        list3.add(R.mipmap.header);
        model.setImages(lists);
        list.add(model);
    }
}
