/*
 * Shows the detail of one post: sender header, text, a non-scrolling image grid and a
 * non-scrolling comment list. onCreate first fills commentLists and imageLists with fixed sample
 * entries. It then builds one QuickAdapter per list, so each adapter starts from a filled list.
 * The toolbar shows a back button that closes the screen and a delete icon.
 */
package com.selberix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selberix.hwzx.R;
import com.selberix.model.CommentModel;
import com.selberix.model.ImageModel;
import com.selberix.view.NoScrollGridView;
import com.selberix.view.NoScrollListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class DynamicDetailActivity extends BaseActivity {
    @Bind(R.id.sender_img)
    CircleImageView senderImg;
    @Bind(R.id.sender)
    TextView sender;
    @Bind(R.id.send_time)
    TextView sendTime;
    @Bind(R.id.dynamic_content)
    TextView dynamicContent;
    @Bind(R.id.image_gridview)
    NoScrollGridView gridView;
    @Bind(R.id.listView)
    NoScrollListView listView;

    /**
     * Backing lists for the two adapters; both must be created and filled before the adapters
     * below are constructed from them.
     */
    private List<CommentModel> commentLists;
    private List<ImageModel> imageLists;
    private QuickAdapter<CommentModel> commentAdapter;
    private QuickAdapter<ImageModel> imageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_detail);
        ButterKnife.bind(this);
        initToolBar();
        commentLists = new ArrayList<>();
        initCommentData();
        imageLists = new ArrayList<>();
        initImageData();

        // Each comment row shows the name, time and content from its CommentModel.
        listView.setAdapter(commentAdapter = new QuickAdapter<CommentModel>(this, R.layout.list_comment, commentLists) {
            @Override
            protected void convert(BaseAdapterHelper helper, CommentModel item) {
                helper.setText(R.id.commnenter, item.getName());
                helper.setText(R.id.comment_time, item.getTime());
                helper.setText(R.id.comment_content, item.getContent());
            }
        });
        gridView.setAdapter(imageAdapter = new QuickAdapter<ImageModel>(this, R.layout.list_gridview_image, imageLists) {
            @Override
            protected void convert(BaseAdapterHelper helper, ImageModel item) {
                // getImage_absolute holds a drawable resource id, set from R.mipmap in
                // initImageData, so the image is set straight from resources without any loading.
                helper.setImageResource(R.id.image, item.getImage_absolute());
            }
        });
    }

    /**
     * Shows the back button and the title, and makes back finish the activity.
     */
    private void initToolBar() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("动态详情");
        // operateImg, like toolbarBack and toolbarTitle, is inherited rather than declared here;
        // this screen shows it with the delete-dynamic selector.
        operateImg.setVisibility(View.VISIBLE);
        operateImg.setImageResource(R.drawable.selector_delete_dynamic);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Adds four comment entries with fixed name, time and text to commentLists.
     */
    private void initCommentData() {
        CommentModel commentModel = new CommentModel();
        commentModel.setName("陈老师");
        commentModel.setTime("2015-10-08 20:20");
        commentModel.setContent("不错值得学习");
        commentLists.add(commentModel);

        commentModel.setName("陈老师");
        commentModel.setTime("2015-10-08 20:20");
        commentModel.setContent("不错值得学习");
        commentLists.add(commentModel);

        commentModel.setName("陈老师");
        commentModel.setTime("2015-10-08 20:20");
        commentModel.setContent("不错值得学习");
        commentLists.add(commentModel);

        commentModel.setName("陈老师");
        commentModel.setTime("2015-10-08 20:20");
        commentModel.setContent("不错值得学习");
        commentLists.add(commentModel);
    }

    /**
     * Adds three image entries, each pointing at the R.mipmap.header drawable.
     */
    private void initImageData() {
        ImageModel imageModel = new ImageModel();
        imageModel.setImage_absolute(R.mipmap.header);
        imageLists.add(imageModel);

        imageModel.setImage_absolute(R.mipmap.header);
        imageLists.add(imageModel);

        imageModel.setImage_absolute(R.mipmap.header);
        imageLists.add(imageModel);
    }
}
