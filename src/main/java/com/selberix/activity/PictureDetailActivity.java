package com.selberix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.selberix.hwzx.R;
import com.selberix.utils.ImageLoader;

import java.io.File;

/**
 * 图片详情: shows the chat image given in the extra "chatImgUrl".
 */
public class PictureDetailActivity extends BaseActivity {

    private ImageView picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_detail);
        picture = (ImageView) findViewById(R.id.picture);
        initToolBar();
        String chatImgUrl = getIntent().getStringExtra("chatImgUrl");
        // ChatMsgAdapter passes the local file path it decodes the thumbnail from; a url is
        // loaded as it is.
        if (chatImgUrl != null && new File(chatImgUrl).exists()) {
            // There is no completion callback, because nothing follows the load.
            ImageLoader.loadLocalImageWithComplete(chatImgUrl, picture, null);
        } else {
            ImageLoader.loadImage(chatImgUrl, picture);
        }
    }

    private void initToolBar() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("图片查看");
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
