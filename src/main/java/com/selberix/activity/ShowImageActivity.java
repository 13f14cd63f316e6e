/*
 * Displays a single image with pinch-zoom through a PhotoViewAttacher wrapped around the image
 * view. The path and a local flag arrive as intent extras. The flag decides whether the local
 * loader or the remote loader of ImageLoader is used. When either load succeeds, the attacher is
 * updated so zooming works on the newly loaded picture.
 */
package com.selberix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selberix.hwzx.R;
import com.selberix.utils.ImageLoader;
import com.selberix.utils.XDLog;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ShowImageActivity extends BaseActivity {
    @Bind(R.id.showImageView)
    ImageView showImageView;

    private String imagePath;
    private boolean isLocalImage;
    PhotoViewAttacher mAttacher;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        ButterKnife.bind(this);
        initActionBar();
        // If the caller omits the "local" extra it defaults to false, so the path is loaded as a
        // remote image.
        imagePath = getIntent().getStringExtra("imagerPath");
        isLocalImage = getIntent().getBooleanExtra("local",false);
        // The attacher is created before loading starts so the success callbacks below can use it.
        mAttacher = new PhotoViewAttacher(showImageView);
        XDLog.e("imagepaht",imagePath);
        if(isLocalImage){
            ImageLoader.loadLocalImageWithComplete(imagePath,showImageView,new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    // Lets the attacher re-read the image view now that it holds the loaded
                    // picture, so zoom and pan match the new image.
                    mAttacher.update();
                }
                @Override
                public void onError() {

                }
            });
        }
        else{
            ImageLoader.loadImageWithComplete(imagePath, showImageView, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    mAttacher.update();
                }
                @Override
                public void onError() {

                }
            });
        }

    }
    private void initActionBar() {
        toolbarBack.setVisibility(View.VISIBLE);
        // The back control is shown with a text label and finishes the activity when tapped.
        toolbarBack.setTextViewText("返回");
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("图片查看");
    }
}
