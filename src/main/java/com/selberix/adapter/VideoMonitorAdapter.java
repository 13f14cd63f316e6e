/*
 * Fills a RecyclerView with a fixed set of nine device tiles, each labelled with its position.
 * onCreateViewHolder inflates item_video_monitor, and the ViewHolder binds its annotated fields as
 * soon as it is constructed. onBindViewHolder sets only the label text.
 */
package com.selberix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selberix.hwzx.R;

public class VideoMonitorAdapter extends RecyclerView.Adapter<VideoMonitorAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.deviceInfoTextView)
        TextView deviceInfoTextView;
        @Bind(R.id.statusImageView)
        ImageView statusImageView;
        RelativeLayout playLayout;
        @Bind(R.id.rootLayout)
        RelativeLayout rootLayout;


        public ViewHolder(View view) {
            super(view);
            // Fills the @Bind fields from this item view when the holder is created.
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_video_monitor, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Positions start at 0, so the fourth tile reads "设备3".
        viewHolder.deviceInfoTextView.setText("设备" + position);
    }


    @Override
    public int getItemCount() {
        // The count is a constant and does not depend on any data source.
        return 9;
    }
}
