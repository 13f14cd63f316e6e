/*
 * Backs an image grid with a list of ImagesModel. The count and items come straight from that list
 * and an item's id is its position. Each cell's ImageView is handed to ImageLoader with the url of
 * the image at that position.
 */
package com.selberix.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selberix.hwzx.R;
import com.selberix.model.ImagesModel;
import com.selberix.utils.ImageLoader;

import java.util.List;

/**
 * Grid adapter for the images of one share; each cell shows one image loaded from its url. The
 * image twin of adapter.CommonFileAdapter.
 */
public class CommonImageAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is kept by reference, so later changes to it show once the adapter is
     * notified.
     */
    private List<ImagesModel> imageArrays;

    public CommonImageAdapter(Context context, List<ImagesModel> images) {
        this.context = context;
        this.imageArrays = images;
    }

    @Override
    public int getCount() {
        return imageArrays.size();
    }

    @Override
    public Object getItem(int i) {
        return imageArrays.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is, and a layout is inflated only when none is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_gridview_image, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        // Runs on every bind, so a recycled cell is given the url of its new position.
        ImageLoader.loadImage(imageArrays.get(position).getUrl(), image);
        return convertView;
    }
}
