/*
 * Adapts a list of MyFileModel to rows. The count and items are read straight from the list and an
 * item's id is its position. getView fills the name, size and time views of a list_my_file row
 * from the item at that position.
 */
package com.selberix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selberix.hwzx.R;
import com.selberix.model.MyFileModel;

import java.util.List;

/**
 * List adapter for the personal files; each row shows the file name, size and time.
 */
public class MyFileListViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so changes to the caller's list appear after notifyDataSetChanged.
     */
    private List<MyFileModel> files;

    public MyFileListViewAdapter(Context context, List<MyFileModel> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int i) {
        return files.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A layout is inflated only when no recycled row is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_my_file, parent, false);
        }
        // All three views are set on every call, so a recycled row shows the new item's values in
        // place of its earlier ones.
        MyFileModel item = files.get(position);
        ((TextView) convertView.findViewById(R.id.file_name)).setText(item.getFileName());
        ((TextView) convertView.findViewById(R.id.file_size)).setText(item.getFileSize());
        ((TextView) convertView.findViewById(R.id.file_time)).setText(item.getFileTime());
        return convertView;
    }
}
