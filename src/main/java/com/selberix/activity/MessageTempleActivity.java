/*
 * Lets the user choose an SMS template and returns that template's text to the screen that opened
 * it. onCreate fills lists from the local initData before the adapter is built over lists. A tap
 * on a row sends the row's content back as the templeContent extra and closes the screen.
 */
package com.selberix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selberix.hwzx.R;
import com.selberix.model.MessageTempleModel;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：发送的短信模板管理
 */
public class MessageTempleActivity extends BaseActivity {
    /**
     * Passed to setResult as the result code. The caller reads this value in its result callback,
     * together with the templeContent extra.
     */
    private final int RESULTCODE = 1;// 执行返回结果值
    @Bind(R.id.listView)
    ListView listView;
    private List<MessageTempleModel> lists;
    private QuickAdapter<MessageTempleModel> mAdapter;
    /**
     * Only set when a row is tapped, just before it is returned.
     */
    private String contentStr;// 返回到编辑页面的短信内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_temple);
        ButterKnife.bind(this);
        initToolBar();
        getIntent();
        lists = new ArrayList<>();
        // Must run before the adapter is created so that the first layout already shows the
        // templates.
        initData();
        listView.setAdapter(mAdapter = new QuickAdapter<MessageTempleModel>(this, R.layout.list_message_temple, lists) {
            @Override
            protected void convert(BaseAdapterHelper helper, MessageTempleModel item) {
                helper.setText(R.id.temple_title, item.getTempleTitle());
                helper.setText(R.id.temple_content, item.getTempleContent());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header or footer, so position indexes lists directly.
                MessageTempleModel model = lists.get(position);
                contentStr = model.getTempleContent();

                Intent resultIntent = new Intent();
                resultIntent.putExtra("templeContent", contentStr);
                setResult(RESULTCODE, resultIntent);
                finish();
            }
        });
    }

    /**
     * 初始化标题栏
     */
    private void initToolBar() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("短信模板");
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The same templeModel object is added three times. All three rows therefore refer to one
        // object and show the values set last.
        MessageTempleModel templeModel = new MessageTempleModel();
        templeModel.setTempleTitle("学生离校模板");
        templeModel.setTempleContent("模板内容：家长您的孩子已离开学校，请知悉");
        lists.add(templeModel);
        templeModel.setTempleTitle("学生离校模板");
        templeModel.setTempleContent("模板内容：家长您的孩子已离开学校，请知悉");
        lists.add(templeModel);
        templeModel.setTempleTitle("学生离校模板");
        templeModel.setTempleContent("模板内容：家长您的孩子已离开学校，请知悉");
        lists.add(templeModel);

    }
}
