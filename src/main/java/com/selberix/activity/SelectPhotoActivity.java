/*
 * Fills photos with the passed-in photos and marks their absolute paths in chosen. It then walks
 * the external storage depth-first, adding the other images until the depth or count cap stops it.
 * The grid adapter reads photos and chosen on each redraw, and a tap toggles one path in chosen
 * and redraws. On 完成, photos is filtered by chosen in grid order and returned under the same key
 * it was read from. A passed-in image is not added a second time by the walk.
 */
package com.selberix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.selberix.hwzx.R;
import com.selberix.model.PhotoModel;
import com.selberix.model.PhotoSerializable;
import com.selberix.utils.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 相册选图: a grid of the jpg/jpeg/png images found under the external storage, with a check mark on
 * each chosen one. The photos passed in as "photoSerializable" come first and start chosen. "完成"
 * returns RESULT_OK with "photoSerializable" holding the chosen photos.
 */
public class SelectPhotoActivity extends BaseActivity {

    /**
     * The search under the storage root stops at this folder depth and this many images.
     */
    private static final int MAX_DEPTH = 6;
    /**
     * Counts the passed-in photos too, since the check uses photos.size(). With 3 passed in, at
     * most 497 more are found.
     */
    private static final int MAX_PHOTOS = 500;

    private GridView photoGrid;
    private QuickAdapter<PhotoModel> adapter;
    /**
     * Grid order: the passed-in photos first, then the found images in the order the walk reaches
     * them.
     */
    private List<PhotoModel> photos = new ArrayList<>();
    /**
     * Absolute paths of the chosen photos.
     */
    private Set<String> chosen = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        photoGrid = (GridView) findViewById(R.id.photo_grid);
        initToolBar();
        Bundle extras = getIntent().getExtras();
        // With no extras, or no photoSerializable among them, nothing starts chosen.
        PhotoSerializable photoSerializable = extras == null ? null : (PhotoSerializable) extras.getSerializable("photoSerializable");
        if (photoSerializable != null && photoSerializable.getList() != null) {
            for (PhotoModel photo : photoSerializable.getList()) {
                photos.add(photo);
                chosen.add(photo.getPath_absolute());
            }
        }
        // The walk finishes before the adapter is created, so the grid is built from the full
        // list.
        findPhotos(Environment.getExternalStorageDirectory(), 0);
        photoGrid.setAdapter(adapter = new QuickAdapter<PhotoModel>(this, R.layout.list_select_photo, photos) {
            @Override
            protected void convert(BaseAdapterHelper helper, PhotoModel item) {
                ImageView imageView = helper.getView(R.id.image);
                ImageLoader.loadResizedImage(item.getPath_file(), imageView, 200, 200);
                // The check mark is set on every bind from chosen, so a recycled cell never keeps
                // another photo's mark.
                helper.setChecked(R.id.check, chosen.contains(item.getPath_absolute()));
            }
        });
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = adapter.getItem(position).getPath_absolute();
                // remove returns false when the path was not chosen, so this one branch toggles: a
                // chosen path is removed and any other is added.
                if (!chosen.remove(path)) {
                    chosen.add(path);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initToolBar() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("选择图片");
        oprateText.setVisibility(View.VISIBLE);
        oprateText.setText("完成");
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        oprateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PhotoModel> selectPhoto = new ArrayList<>();
                for (PhotoModel photo : photos) {
                    if (chosen.contains(photo.getPath_absolute())) {
                        // Only chosen photos are flagged; photos left unchosen are not reset.
                        photo.setChoose(true);
                        selectPhoto.add(photo);
                    }
                }
                PhotoSerializable photoSerializable = new PhotoSerializable();
                photoSerializable.setList(selectPhoto);
                Bundle bundle = new Bundle();
                // The key matches the one read in onCreate, so the result can be passed back in to
                // reopen with the same selection.
                bundle.putSerializable("photoSerializable", photoSerializable);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Adds the images under dir (hidden folders skipped), as SendLearnShareActivity builds a
     * camera photo: the absolute path and the same path as a file:// uri.
     */
    private void findPhotos(File dir, int depth) {
        File[] children = dir.listFiles();
        // listFiles gives null for a folder that cannot be read. The root is depth 0, so folders
        // down to depth 6 are listed and none deeper.
        if (children == null || depth > MAX_DEPTH) {
            return;
        }
        for (File child : children) {
            // Checked before each child and again after a nested call returns, so every level
            // stops once the list is full.
            if (photos.size() >= MAX_PHOTOS) {
                return;
            }
            // Lowercased so that .JPG and .Png match, and this name also serves the hidden-name
            // test.
            String name = child.getName().toLowerCase();
            if (name.startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                // Hidden folders never get here, because the dot check above skips them.
                findPhotos(child, depth + 1);
            } else if ((name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))
                    && !chosen.contains(child.getAbsolutePath())) {
                PhotoModel photo = new PhotoModel();
                photo.setPath_absolute(child.getAbsolutePath());
                photo.setPath_file("file://" + child.getAbsolutePath());
                photos.add(photo);
            }
        }
    }
}
