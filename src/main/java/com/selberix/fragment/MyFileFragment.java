/*
 * Lists file entries and hands the tapped one back to the hosting activity. newInstance stores a
 * tab name that onCreate reads back. onCreateView inflates the layout and binds file_list through
 * the generated binder. onActivityCreated then fills files, wraps it in the adapter and sets the
 * tap handler.
 */
package com.selberix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selberix.adapter.MyFileListViewAdapter;
import com.selberix.hwzx.R;
import com.selberix.model.MyFileModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人文件
 */
public class MyFileFragment extends Fragment {
    private View rootView;
    @Bind(R.id.file_list)
    ListView file_list;
    private List<MyFileModel> files;
    private MyFileListViewAdapter adapter;
    private File selectedFile;
    private String tabItem;
    private String type;

    /**
     * Puts the tab name in the arguments so onCreate can read it back; onCreate expects this
     * argument, so the fragment should be created through this method.
     */
    public static MyFileFragment newInstance(String tabItem) {
        MyFileFragment f = new MyFileFragment();
        Bundle b = new Bundle();
        b.putString("tabItem", tabItem);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabItem = getArguments().getString("tabItem");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_myfile, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        files = new ArrayList<>();
        loadFileData();
        // adapter is assigned here, over files, so the list view shows the loaded rows.
        file_list.setAdapter(adapter = new MyFileListViewAdapter(getActivity(), files));
        file_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap returns the chosen entry to the calling activity. Its name, size and time,
                // plus type 1, go into the result intent with result code 5, and the activity is
                // finished.
                MyFileModel m = files.get(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("fileName", m.getFileName());
                bundle.putString("fileSize", m.getFileSize());
                bundle.putString("fileTime", m.getFileTime());
                bundle.putInt("type", 1);
                intent.putExtras(bundle);
                getActivity().setResult(5, intent);
                getActivity().finish();
            }
        });
    }

    /**
     * Fills files with three entries built from the same fixed values, before the adapter is
     * created over the list.
     */
    private void loadFileData() {
        MyFileModel m = new MyFileModel();
        m.setFileName("test.mp4");
        m.setFileSize("170MB");
        m.setFileTime("2015-10-08 18:20");
        files.add(m);
        m.setFileName("test.mp4");
        m.setFileSize("170MB");
        m.setFileTime("2015-10-08 18:20");
        files.add(m);
        m.setFileName("test.mp4");
        m.setFileSize("170MB");
        m.setFileTime("2015-10-08 18:20");
        files.add(m);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases file_list through the generated binder's unbind, which sets it to null.
        ButterKnife.unbind(this);
    }

}
