/*
 * Lets the user write a text share, attach photos from the camera or a photo picker and files from
 * a file picker, then publish it. A tap on send copies the selection into path lists and starts a
 * chain: images are compressed and uploaded one at a time, then files one at a time, and finally
 * addShare posts the text with the collected urls as JSON arrays. The @Subscriber handlers, keyed
 * by event tag, take each reply, store its url and start the next step, so the chain moves only on
 * success. The path and url lists, the two indices and the sending flag are the state shared along
 * that chain.
 */
package com.selberix.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.model.FilesModel;
import com.selberix.model.PhotoModel;
import com.selberix.model.PhotoSerializable;
import com.selberix.utils.AlertPromptManager;
import com.selberix.utils.DateUtils;
import com.selberix.utils.FileExploer;
import com.selberix.utils.ImageCompressUtil;
import com.selberix.utils.ImageLoader;
import com.selberix.utils.KeyboardUtils;
import com.selberix.utils.StringUtils;
import com.selberix.utils.XDLog;
import com.selberix.view.NoScrollGridView;
import com.selberix.zsbyw.Constant;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class SendLearnShareActivity extends BaseActivity {


    @Bind(R.id.add_image_btn)
    ImageView addImageBtn;
    @Bind(R.id.add_file_btn)
    ImageView addFileBtn;
    @Bind(R.id.image_gridview)
    NoScrollGridView imageGridview;
    @Bind(R.id.root)
    ScrollView root;
    @Bind(R.id.grid_file)
    NoScrollGridView gridFile;
    @Bind(R.id.share_content)
    EditText shareContent;
    /**
     * Request codes that onActivityResult matches, together with FILE_CODE, to tell the camera,
     * album and file results apart.
     */
    private final int CAMERA = 1;
    private final int SELECT_IMAGE_FROM_ALBUM = 2;
    private PopupWindow popupWindow;
    /**
     * imagePath is set when the camera is chosen and read back when its result arrives, since the
     * photo is written to that file.
     */
    private String imagePath, imageName;
    private Uri imageUri;
    /**
     * Backing list of photoAdapter; each change to it is followed by a rebuild of the adapter
     * contents.
     */
    private List<PhotoModel> selectPhoto;
    private List<FilesModel> selectFiles;
    private QuickAdapter<PhotoModel> photoAdapter;
    private static final int maxCount = 3;
    private QuickAdapter<FilesModel> fileAdapter;
    private String fileNameStr;
    private String fileSize;
    private static final int FILE_CODE = 4;
    private static final int SHOW_FILE_RESULT = 5;
    /**
     * Holds the compressed copy of the image now uploading; a single field is enough because only
     * one image upload is in flight at a time, and the success handler deletes that file.
     */
    private String imageCompressPath;
    /**
     * Captured at the tap, so addShare later sends the text as it was then, even if the field is
     * edited during the uploads.
     */
    private String shareContentStr;
    /**
     * Parallel lists: imagesUrl.get(i) is the reply for imagesPath.get(i), and filesName,
     * filesSize and filesUrl line up with filesPath by index.
     */
    List<String> imagesPath;
    List<String> imagesUrl;
    List<String> filesPath;
    List<String> filesUrl;
    List<String> filesName;
    List<String> filesSize;
    private List<String> allImagePath = new ArrayList<>();
    private List<String> allFilePath = new ArrayList<>();
    /**
     * Index of the image or file currently uploading. It is advanced only from the success
     * handlers, so uploads run strictly in order, and set back to 0 by each tap on send.
     */
    private int currImgIndex = 0;
    private int currFileIndex = 0;
    /** True from a tap on send until that send fails; a tap meanwhile starts no second send. */
    private boolean sending = false;
    String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_learn_share);
        // Binding comes before the setup calls, which read the bound views.
        ButterKnife.bind(this);
        initToolBar();
        // initData must precede setPhoto and setFiles, because their adapters are built over
        // selectPhoto and selectFiles.
        initData();
        setPhoto();
        setFiles();
    }

    private void initData() {
        selectPhoto = new ArrayList<>();
        selectFiles = new ArrayList<>();
        imagesUrl = new ArrayList<>();
        imagesPath = new ArrayList<>();
        filesUrl = new ArrayList<>();
        filesPath = new ArrayList<>();
        filesName = new ArrayList<>();
        filesSize = new ArrayList<>();
    }

    private void initToolBar() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("分享");
        oprateText.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        oprateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareContentStr = shareContent.getText().toString();
                KeyboardUtils.hideKeyboard(SendLearnShareActivity.this, shareContent);
                // Empty text only shows a prompt; the flag below is not set, so the user can tap
                // again after typing.
                if (StringUtils.isEmpty(shareContentStr)) {
                    AlertPromptManager.getInstance().showAutoDismiss("请输入分享内容...");
                } else if (!sending) {
                    sending = true;
                    // Each tap starts afresh from the current selection: the lists of an earlier,
                    // failed send are emptied and the upload indices start again at 0.
                    imagesPath.clear();
                    imagesUrl.clear();
                    filesPath.clear();
                    filesUrl.clear();
                    filesName.clear();
                    filesSize.clear();
                    currImgIndex = 0;
                    currFileIndex = 0;
                    for (int i = 0; i < selectPhoto.size(); i++) {
                        String imageAbsoPath = selectPhoto.get(i).getPath_absolute();
                        imagesPath.add(imageAbsoPath);
                    }
                    for (int i = 0; i < selectFiles.size(); i++) {
                        String fileAbsoPath = selectFiles.get(i).getUrl();
                        XDLog.e("fileAbsoPath", fileAbsoPath);
                        filesPath.add(fileAbsoPath);
                        filesName.add(selectFiles.get(i).getFilename());
                        filesSize.add(selectFiles.get(i).getFilesize());
                    }
                    // With no attachments the share is posted at once, and both JSON arrays
                    // serialize as [].
                    if (imagesPath.size() <= 0 && filesPath.size() <= 0) {
                        AlertPromptManager.getInstance().showLoadingWithMessage(SendLearnShareActivity.this, "正在上传");
                        addShare();
                    } else {
                        AlertPromptManager.getInstance().showLoadingWithMessage(SendLearnShareActivity.this, "正在上传");
                        // Images go first; files start here only when there are no images,
                        // otherwise the last image's success handler starts them.
                        if (imagesPath.size() > 0) {
                            uploadImage(currImgIndex);
                        } else {
                            if (filesPath.size() > 0) {
                                uploadFile(currFileIndex);
                            }
                        }
                    }
                }
            }
        });
    }

    private void uploadImage(int currImgIndex) {
        // The copy keeps the original file name inside the cache folder: for /sdcard/DCIM/a.jpg it
        // is Constant.Cache_Path + "a.jpg". The compression must finish before the upload reads
        // that copy.
        imageCompressPath = Constant.Cache_Path + imagesPath.get(currImgIndex).substring(imagesPath.get(currImgIndex).lastIndexOf("/") + 1, imagesPath.get(currImgIndex).length());
        ImageCompressUtil.compressImageBySize(imagesPath.get(currImgIndex), imageCompressPath);
        UserManager.getInstance().uploadShareImage(imageCompressPath);
    }

    private void uploadFile(int currFileIndex) {
        // Files are uploaded unchanged from the path stored in FilesModel's url.
        UserManager.getInstance().uploadShareFile(filesPath.get(currFileIndex));
    }

    /**
     * Builds the image array [{"url":...}] and the file array [{"url","filename","filesize"}] as
     * JSON strings. It is reached only when every upload's reply held its url, so each index has
     * one.
     */
    private void addShare() {
        JSONArray imageJsonArray = new JSONArray();
        for (int i = 0; i < imagesPath.size(); i++) {
            HashMap<String, String> imageHash = new HashMap<>();
            imageHash.put("url", imagesUrl.get(i));
            JSONObject imageJson = new JSONObject(imageHash);
            imageJsonArray.put(imageJson);
        }
        JSONArray fileJsonArray = new JSONArray();
        for (int i = 0; i < filesPath.size(); i++) {
            HashMap<String, String> fileHash = new HashMap<>();
            fileHash.put("url", filesUrl.get(i));
            fileHash.put("filename", filesName.get(i));
            fileHash.put("filesize", filesSize.get(i));
            JSONObject fileJson = new JSONObject(fileHash);
            fileJsonArray.put(fileJson);
        }
        // Argument order is text, then files, then images.
        UserManager.getInstance().addShare(shareContentStr, fileJsonArray.toString(), imageJsonArray.toString());
    }

    private void setPhoto() {
        // The adapter is kept in photoAdapter so the remove handler and onActivityResult can
        // refresh it.
        imageGridview.setAdapter(photoAdapter = new QuickAdapter<PhotoModel>(this, R.layout.list_images, selectPhoto) {
            @Override
            protected void convert(BaseAdapterHelper helper, PhotoModel item) {
                final ImageView imageView = helper.getView(R.id.image);
                String imagePath = item.getPath_file();
                ImageLoader.loadResizedImage(imagePath, imageView, 90, 90);
                helper.setOnClickListener(R.id.reduce_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes this photo from the selection, then rebuilds the adapter
                        // contents from selectPhoto so the grid matches it.
                        selectPhoto.remove(item);
                        photoAdapter.clear();
                        photoAdapter.addAll(selectPhoto);
                        notifyDataSetChanged();
                    }
                });
            }
        });
        imageGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> imgPath = new ArrayList<String>();
                for (int i = 0; i < selectPhoto.size(); i++) {
                    imgPath.add(selectPhoto.get(i).getPath_file());
                }
                Intent intent = new Intent(SendLearnShareActivity.this, PhotoBrowseActivity.class);
                intent.putExtra("image_urls", imgPath);
                intent.putExtra("image_index", position);
                startActivity(intent);
            }
        });
    }

    private void setFiles() {
        gridFile.setAdapter(fileAdapter = new QuickAdapter<FilesModel>(this, R.layout.list_add_file_grid, selectFiles) {
            @Override
            protected void convert(BaseAdapterHelper helper, FilesModel item) {
                // Each cell shows only the file name; size and path stay in the model for the
                // upload.
                helper.setText(R.id.file_name, item.getFilename());
                helper.setOnClickListener(R.id.operateBtn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same pattern as photos: drop the item from the selection, then refill
                        // the adapter from selectFiles.
                        selectFiles.remove(item);
                        fileAdapter.clear();
                        fileAdapter.addAll(selectFiles);
                        fileAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @OnClick(R.id.add_image_btn)
    void addImages() {
        List<String> ways = new ArrayList<>();
        ways.add("拍照");
        ways.add("从相册选取");
        AlertPromptManager.getInstance().showItemsDialog(this, ways, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Position 0 is taking a photo, position 1 is the album picker, following the
                // order of ways above.
                switch (which) {
                    case 0:
                        imageName = DateUtils.getDate() + ".png";
                        imagePath = Constant.Image_Path + imageName;
                        File file = new File(Constant.Image_Path);
                        // The image folder is created first so the camera can write into it.
                        file.mkdirs();
                        File filename = new File(Constant.Image_Path + imageName);
                        imageUri = Uri.fromFile(filename);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // With EXTRA_OUTPUT the camera saves the full image to that file, so the
                        // CAMERA result reads imagePath and ignores the returned intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, CAMERA);
                        break;
                    case 1:

                        Intent imageIntent = new Intent(SendLearnShareActivity.this, SelectPhotoActivity.class);
                        PhotoSerializable photoSerializable = new PhotoSerializable();
                        // The current selection goes to the picker, and the list it returns
                        // replaces selectPhoto.
                        photoSerializable.setList(selectPhoto);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("photoSerializable",photoSerializable);
                        imageIntent.putExtras(bundle);
                        startActivityForResult(imageIntent, SELECT_IMAGE_FROM_ALBUM);

                        break;
                    default:
                        break;
                }
            }
        });
    }

    @OnClick(R.id.add_file_btn)
    void addFiles() {
        Intent intent = new Intent(this, PickerFileActivity.class);
        startActivityForResult(intent, FILE_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA && resultCode == Activity.RESULT_OK) {
            String filename = imagePath.substring(imagePath.lastIndexOf("/") + 1, imagePath.length());
            PhotoModel photo = new PhotoModel();
            imageGridview.setVisibility(View.VISIBLE);
            photo.setChoose(true);
            photo.setPath_absolute(imagePath);
            photo.setPath_file("file://" + imagePath);
            selectPhoto.add(photo);
            photoAdapter.clear();
            photoAdapter.addAll(selectPhoto);
            photoAdapter.notifyDataSetChanged();
        } else if (requestCode == SELECT_IMAGE_FROM_ALBUM && resultCode == Activity.RESULT_OK) {
            PhotoSerializable photoSerializable = (PhotoSerializable) data.getExtras().getSerializable("photoSerializable");
            List<PhotoModel> tempData = photoSerializable.getList();
            // An empty list from the picker leaves the current selection unchanged.
            if (tempData.size() > 0) {
                selectPhoto.clear();
                imageGridview.setVisibility(View.VISIBLE);
                selectPhoto.addAll(tempData);
                photoAdapter.clear();
                photoAdapter.addAll(selectPhoto);
                photoAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == FILE_CODE && resultCode == Activity.RESULT_OK) {
            // The file result is handled 500 ms later on a Handler of the main thread, where
            // onActivityResult runs, so the grid is touched from that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = data.getExtras();
                    // The picker returns the chosen file in the "Name" and "Path" extras; the size
                    // text is worked out from the path.
                    fileNameStr = bundle.get("Name").toString();
                    filePath = bundle.get("Path").toString();
                    fileSize = FileExploer.getAutoFileOrFilesSize(filePath);
                    // An empty name adds nothing, so no file without a name reaches the upload
                    // lists.
                    if (fileNameStr.length() > 0) {
                        gridFile.setVisibility(View.VISIBLE);
                        FilesModel item = new FilesModel();
                        item.setFilename(fileNameStr);
                        item.setUrl(filePath);
                        item.setFilesize(fileSize);
                        selectFiles.add(item);
                        fileAdapter.clear();
                        fileAdapter.addAll(selectFiles);
                        fileAdapter.notifyDataSetChanged();
                    }
                }
            }, 500);
        }
    }

    @Subscriber(tag = "com.selberix.event.addShare.success")
    public void addShareSuccess(String response) {
        AlertPromptManager.getInstance().hide();
        shareContent.setText("");
        Intent intent = new Intent(this, LearnShareActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, an instance of LearnShareActivity already in the task is
        // brought up and the activities above it are finished; this screen also finishes itself.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Subscriber(tag = "com.selberix.event.addShare.fail")
    public void addShareFail(String errorMsg) {
        // Clearing the flag lets the next tap on send start the whole chain again from the first
        // image.
        sending = false;
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }

    @Subscriber(tag = "com.selberix.event.uploadShareImage.success")
    public void uploadShareImageSuccess(String response) {
        // The compressed copy is deleted before the reply is parsed, so it is removed even when
        // the reply lacks a url.
        File file = new File(imageCompressPath);
        file.delete();
        try {
            JSONObject jsonObject = new JSONObject(response);
            imagesUrl.add(jsonObject.getString("url"));
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply without the url stops the chain, as a failed upload does.
            uploadShareImageFail("文件上传失败");
            return;
        }
        // For two images: index 0 is not the last, so it becomes 1 and the second upload starts;
        // at 1, which is size minus 1, the chain moves to files, or to addShare when there are
        // none.
        if (currImgIndex == imagesPath.size() - 1) {
            XDLog.e("图片都上传了", "currImgIndex = " + currImgIndex);
            if (filesPath.size() > 0) {
                // Files start at currFileIndex, which the tap set to 0.
                uploadFile(currFileIndex);
            } else {
                addShare();
            }
        } else {
            currImgIndex++;
            uploadImage(currImgIndex);
        }
    }

    /**
     * A failure shows the message and stops the chain; the next tap on send starts afresh.
     */
    @Subscriber(tag = "com.selberix.event.uploadShareImage.fail")
    public void uploadShareImageFail(String errorMsg) {
        sending = false;
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }

    @Subscriber(tag = "com.selberix.event.uploadShareFile.success")
    public void uploadShareFileSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            filesUrl.add(jsonObject.getString("url"));
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply without the url ends the chain through the same path as a failed upload.
            uploadShareFileFail("文件上传失败");
            return;
        }
        // For three files the indices run 0, 1, 2, and addShare is called once, after the third
        // reply.
        if (currFileIndex == filesPath.size() - 1) {
            XDLog.e("文件都上传了", "currFileIndex = " + currFileIndex);
            addShare();
        } else {
            currFileIndex ++;
            uploadFile(currFileIndex);
        }
    }

    @Subscriber(tag = "com.selberix.event.uploadShareFile.fail")
    public void uploadShareFileFail(String errorMsg){
        // Resets the flag as the other failure handlers do, so another tap can retry.
        sending = false;
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }
}
