package com.selberix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selberix.hwzx.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * File picker over the device storage, starting at the external storage root. Folders open in
 * place, ".." goes up, and a tapped file is returned with RESULT_OK and the extras "Name" (file
 * name) and "Path" (absolute path).
 */
public class PickerFileActivity extends BaseActivity {

    private TextView currentPath;
    private ListView fileList;
    /**
     * Rows of the list, in step with names: the parent folder first (shown as ".."), then the
     * folders, then the files.
     */
    private List<File> files = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker_file);
        currentPath = (TextView) findViewById(R.id.current_path);
        fileList = (ListView) findViewById(R.id.file_list);
        initToolBar();
        // The adapter wraps names directly, so showDir only refills names and then calls
        // notifyDataSetChanged.
        fileList.setAdapter(adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // files and names share indices, so the row position picks the file.
                File file = files.get(position);
                if (file.isDirectory()) {
                    showDir(file);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("Name", file.getName());
                    intent.putExtra("Path", file.getAbsolutePath());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        // Browsing starts at the external storage root. The ".." row can still go above it, up to
        // "/".
        showDir(Environment.getExternalStorageDirectory());
    }

    private void initToolBar() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("选择文件");
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showDir(File dir) {
        // files and names are cleared together to keep them in step.
        files.clear();
        names.clear();
        currentPath.setText(dir.getAbsolutePath());
        // The filesystem root has no parent, so it gets no ".." row.
        if (dir.getParentFile() != null) {
            files.add(dir.getParentFile());
            names.add("..");
        }
        // listFiles gives null for a folder that cannot be read; it is then shown empty.
        File[] children = dir.listFiles();
        if (children != null) {
            // Folders come before files, and each group is sorted by name ignoring case. For
            // example, "b/" comes before "A.txt".
            Arrays.sort(children, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    if (a.isDirectory() != b.isDirectory()) {
                        return a.isDirectory() ? -1 : 1;
                    }
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            for (File child : children) {
                if (child.getName().startsWith(".")) {
                    continue;//隐藏文件
                }
                files.add(child);
                // A trailing "/" marks a folder in the list.
                names.add(child.isDirectory() ? child.getName() + "/" : child.getName());
            }
        }
        adapter.notifyDataSetChanged();
        // Each newly opened folder starts at the top of the list.
        fileList.setSelection(0);
    }
}
