/*
 * Makes one ImageView per url, starts every load up front through ImageLoader, and hands the views
 * to ViewPagerAdapter. Both the page listener and the first setup go through setPageTitle.
 * Positions count from 0 while the title counts from 1.
 */
package com.selberix.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.selberix.adapter.ViewPagerAdapter;
import com.selberix.hwzx.R;
import com.selberix.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览: pages through the extra "image_urls" (server urls or file:// paths), starting at
 * "image_index"; the title shows the page as "i/n".
 */
public class PhotoBrowseActivity extends BaseActivity {

    private ViewPager viewPager;
    private List<String> imageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_browse);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The caller must pass image_urls, and their order is the page order.
        imageUrls = getIntent().getStringArrayListExtra("image_urls");
        int index = getIntent().getIntExtra("image_index", 0);
        initToolBar();
        List<View> views = new ArrayList<>();
        for (String url : imageUrls) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Every image starts loading here, not when its page is first shown.
            ImageLoader.loadImage(url, imageView);
            views.add(imageView);
        }
        viewPager.setAdapter(new ViewPagerAdapter(views));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setPageTitle(position);
            }
        });
        // setPageTitle is also called directly, because setCurrentItem to the page already shown
        // (index 0 on a new pager) fires no onPageSelected.
        viewPager.setCurrentItem(index);
        setPageTitle(index);
    }

    private void initToolBar() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setPageTitle(int position) {
        // With 5 urls, position 2 reads 3/5.
        toolbarTitle.setText((position + 1) + "/" + imageUrls.size());
    }
}
