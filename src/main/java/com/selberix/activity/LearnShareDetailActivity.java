/*
 * Shows one shared post with its author, text, images, attachments, like and comment counts, and a
 * paged list of comments below it. onCreate reads the post from the intent, binds the views, sends
 * the first comment request and then builds the adapters. Requests go out through UserManager, and
 * their results come back to the @Subscriber methods by event tag. Comment pages are merged into
 * commentLists, sorted by number and pushed into the adapter. The page, loading and noMore fields
 * are shared between the touch listener that asks for more and the handlers that answer. Liking,
 * commenting and, for type 1, deleting the post use the same request-then-event pattern.
 */
package com.selberix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selberix.data.service.DownloadFileManager;
import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.interfaces.DialogButtonOnClickedListener;
import com.selberix.interfaces.JSONParserListener;
import com.selberix.model.CommentShareModel;
import com.selberix.model.FilesModel;
import com.selberix.model.HttpResponseModel;
import com.selberix.model.ImagesModel;
import com.selberix.model.ShareListModel;
import com.selberix.utils.AlertPromptManager;
import com.selberix.utils.FileUtils;
import com.selberix.utils.ImageLoader;
import com.selberix.utils.KeyboardUtils;
import com.selberix.view.NoScrollGridView;
import com.selberix.view.NoScrollListView;
import com.selberix.zsbyw.Constant;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class LearnShareDetailActivity extends BaseActivity {

    @Bind(R.id.sharer_img)
    CircleImageView sharerImg;
    @Bind(R.id.sharer)
    TextView sharer;
    @Bind(R.id.share_time)
    TextView shareTime;
    @Bind(R.id.share_content)
    TextView shareContent;
    @Bind(R.id.image_gridview)
    NoScrollGridView imageGridView;
    @Bind(R.id.listview)
    NoScrollListView listview;
    @Bind(R.id.like_img)
    ImageView likeImg;
    @Bind(R.id.like_num)
    TextView likeNum;
    @Bind(R.id.like_layout)
    LinearLayout likeLayout;
    @Bind(R.id.comment_img)
    ImageView commentImg;
    @Bind(R.id.comment_num)
    TextView commentNum;
    @Bind(R.id.comment_layout)
    LinearLayout commentLayout;
    @Bind(R.id.operate_layout)
    LinearLayout operateLayout;
    @Bind(R.id.cancel)
    TextView cancel;
    @Bind(R.id.send)
    TextView send;
    @Bind(R.id.comment_edit)
    EditText commentEdit;
    @Bind(R.id.edit_comment_layout)
    LinearLayout editCommentLayout;
    @Bind(R.id.file_gridview)
    NoScrollGridView fileGridview;
    @Bind(R.id.scrollView)
    ScrollView scrollView;


    private ShareListModel shareListModel;
    private TextView loadText;
    private ProgressBar progress;
    /**
     * Number of the last comment page requested. It is raised before each drag-triggered request,
     * lowered again when that request fails, and reset to 1 after a new comment.
     */
    private int page = 1;
    // A page request is out: no other is sent until it answers.
    private boolean loading;
    // The server reported the end of the comments; a new comment starts paging again.
    private boolean noMore;
    private List<CommentShareModel> commentLists;
    /**
     * The success handler refills commentAdapter from commentLists with clear and addAll.
     * imageAdapter and filesAdapter stay null when the post has no images or no files.
     */
    private QuickAdapter<CommentShareModel> commentAdapter;
    private QuickAdapter<ImagesModel> imageAdapter;
    private QuickAdapter<FilesModel> filesAdapter;
    private View loadMoreView;
    private String shareid;
    private String commentStr;
    private List<ImagesModel> imagesList;
    private List<FilesModel> filesList;
    /**
     * Comes from the intent extra "type". The value 1 adds a delete button to the toolbar; any
     * other value shows none.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_share_detail);
        ButterKnife.bind(this);

        // The touch listener on the outer scroll view drives comment paging, as described on
        // TouchListenerImpl.
        scrollView.setOnTouchListener(new TouchListenerImpl());
        // getExtras() must not be null, and the "share" extra must hold a ShareListModel, or setup
        // fails at this point.
        type = getIntent().getExtras().getInt("type");
        shareListModel = (ShareListModel) getIntent().getSerializableExtra("share");
        sharer.setText(shareListModel.getUsername());
        shareTime.setText(shareListModel.getDatetime());
        shareContent.setText(shareListModel.getContent());
        imagesList = shareListModel.getImages();
        filesList = shareListModel.getFiles();
        shareid = shareListModel.getId();
        likeNum.setText(shareListModel.getLikecount());
        commentNum.setText(shareListModel.getCommentcount());

        ImageLoader.loadAvatar(shareListModel.getUid(), sharerImg);
        initToolBar();
        // initData must run before setView, which hands commentLists to the comment adapter.
        // initCommentData(1) sets loading, so the touch listener waits for that first page.
        initData();
        initCommentData(1);
        setView();
    }

    private void initToolBar() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("分享详情");
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only type 1 gets the delete icon. Confirming the dialog sends deleteShare, and the
        // screen closes in deleteShareSuccess, not here. The cancel callback does nothing.
        if (type == 1) {
            operateImg.setVisibility(View.VISIBLE);
            operateImg.setImageResource(R.drawable.selector_delete_dynamic);
            operateImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertPromptManager.getInstance().showAlertDialog(LearnShareDetailActivity.this, "", "您确定要删除？",
                            new DialogButtonOnClickedListener() {
                                @Override
                                public void onOkBtnClick() {
                                    UserManager.getInstance().deleteShare(shareid);
                                }

                                @Override
                                public void onCancelBtnClick() {

                                }
                            });
                }
            });
        }
    }

    /**
     * Sends the like request. The filled icon is set only when likeShareSuccess arrives, and
     * neither handler changes the like count shown.
     */
    @OnClick(R.id.like_layout)
    void like() {
        UserManager.getInstance().likeShare(shareid);

    }

    /**
     * comment and cancel toggle between the like/comment row and the text input row, so exactly
     * one of the two is visible after either call.
     */
    @OnClick(R.id.comment_layout)
    void comment() {
        operateLayout.setVisibility(View.GONE);
        editCommentLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.cancel)
    void cancel() {
        operateLayout.setVisibility(View.VISIBLE);
        editCommentLayout.setVisibility(View.GONE);
    }

    /**
     * Sends the box's current text. The box is emptied and the input row hidden only in
     * commentShareSuccess, so on failure the typed text stays for another try.
     */
    @OnClick(R.id.send)
    void sendComment() {
        commentStr = commentEdit.getText().toString();
        UserManager.getInstance().commentShare(shareid, commentStr);

        KeyboardUtils.hideKeyboard(this, commentEdit);
    }

    /**
     * Builds the footer and the comment adapter. The image grid and the attachment grid are made
     * visible and given adapters only when the post has items of that kind.
     */
    private void setView() {
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
        progress = (ProgressBar) loadMoreView.findViewById(R.id.progress);
        loadText = (TextView) loadMoreView.findViewById(R.id.loadText);
        loadMoreView.setVisibility(View.GONE);// 刚开始什么也不显示
        // The footer is added before setAdapter, which older platform versions require, and with
        // isSelectable false, so the row cannot be clicked. It shows progress or the end-of-list
        // text.
        listview.addFooterView(loadMoreView, null, false);

        listview.setAdapter(commentAdapter = new QuickAdapter<CommentShareModel>(this, R.layout.list_comment, commentLists) {
            @Override
            protected void convert(BaseAdapterHelper helper, CommentShareModel item) {
                ImageView image = helper.getView(R.id.commenter_Img);
                ImageLoader.loadAvatar(item.getUid(), image);
                helper.setText(R.id.commnenter, item.getUsername());
                helper.setText(R.id.comment_time, item.getDatetime());
                helper.setText(R.id.comment_content, item.getContent());
            }
        });
        if (imagesList.size() > 0) {
            imageGridView.setVisibility(View.VISIBLE);
            imageGridView.setAdapter(imageAdapter = new QuickAdapter<ImagesModel>(this, R.layout.list_gridview_image, imagesList) {
                @Override
                protected void convert(BaseAdapterHelper helper, ImagesModel item) {
                    ImageView image = helper.getView(R.id.image);
                    ImageLoader.loadImage(item.getUrl(), image);
                }
            });
            imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Passes every image URL plus the tapped position, so the browser opens at the
                    // tapped image and can page through the rest. Tapping the third of five tiles
                    // sends image_index 2.
                    ArrayList<String> imgPath = new ArrayList<>();
                    for (int i = 0; i < imagesList.size(); i++) {
                        imgPath.add(imagesList.get(i).getUrl());
                    }
                    Intent intent = new Intent(LearnShareDetailActivity.this, PhotoBrowseActivity.class);
                    intent.putExtra("image_urls", imgPath);
                    intent.putExtra("image_index", position);
                    startActivity(intent);

                }
            });
        }
        if (filesList.size() > 0) {
            fileGridview.setVisibility(View.VISIBLE);
            fileGridview.setAdapter(filesAdapter = new QuickAdapter<FilesModel>(this, R.layout.list_gridview_file, filesList) {
                @Override
                protected void convert(BaseAdapterHelper helper, final FilesModel item) {
                    helper.setText(R.id.file_name, item.getFilename());
                    final ImageView operateBtn = helper.getView(R.id.operateBtn);
                    // Colons become hyphens for the local path. For example, "a:b.pdf" is looked
                    // up as Constant.File_Path + "a-b.pdf".
                    String tmpFileName = item.getFilename();
                    if (tmpFileName.contains(":"))
                        tmpFileName = tmpFileName.replaceAll(":", "-");

                    final String filePath = Constant.File_Path + tmpFileName;
                    // The icon reflects the disk state when the row is bound: open if the file
                    // exists, download otherwise. This runs again each time the adapter rebinds
                    // the row.
                    updateAttachUI(filePath, operateBtn);

                    operateBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The existence check repeats at click time, so a file that appeared
                            // after the row was bound opens directly instead of downloading again.
                            if (FileUtils.isFileExists(filePath)) {
                                FileUtils.openFileByIntent(context, filePath);
                            } else {
                                DownloadFileManager.downloadFile(item.getUrl(), item.getFilename(), new JSONParserListener() {
                                    @Override
                                    public void httpRequestResponseSuccess(HttpResponseModel httpResponseModel) {
                                        // After a successful download the whole grid is redrawn
                                        // and this button's icon is refreshed, switching it to
                                        // open once the file is at filePath.
                                        notifyDataSetChanged();
                                        updateAttachUI(filePath, operateBtn);
                                    }

                                    @Override
                                    public void httpRequestResponseFail(String errorMsg) {
                                        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
                                    }
                                });

                            }
                        }
                    });

                }
            });
        }
    }

    private void updateAttachUI(String filePath, ImageView operateBtn) {
        if (FileUtils.isFileExists(filePath)) {
            operateBtn.setImageResource(R.drawable.selector_open);
        } else {
            operateBtn.setImageResource(R.drawable.selector_download);
        }
    }

    private void initData() {
        commentLists = new ArrayList<>();
    }

    /**
     * Sets loading before asking, so the touch listener sends nothing more until a success or fail
     * handler clears it. The parameter shadows the page field.
     */
    private void initCommentData(int page) {
        loading = true;
        UserManager.getInstance().getShareComment(page, shareid);
    }

    @Subscriber(tag = "com.selberix.event.ShareCommnet.success")
    public void LoadShareCommnetSuccess(List<CommentShareModel> shareModelList) {
        loading = false;
        for (CommentShareModel comment : shareModelList) {
            if (!commentLists.contains(comment)) {
                commentLists.add(comment);
            }
        }//排序
        Collections.sort(commentLists, new Comparator<CommentShareModel>() {
            @Override
            public int compare(CommentShareModel s1, CommentShareModel s2) {
                if (s2.getNo() < (s1.getNo())) {
                    return 1;
                } else if (s1.getNo() < s2.getNo()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        commentAdapter.clear();
        commentAdapter.addAll(commentLists);
        commentAdapter.notifyDataSetChanged();
        // An empty page also marks the end. noMore stops the touch listener, and the footer shows
        // the end text without the spinner. A non-empty page leaves the footer as it was.
        if (shareModelList.size() == 0) {
            noMore = true;
            loadMoreView.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            loadText.setText("暂无更多数据...");
        }
    }

    @Subscriber(tag = "com.selberix.event.ShareCommnet.fail")
    public void LoadShareCommnetFail(String errorMsg) {
        loading = false;
        // This exact server message is taken as the end of the list, not as an error. Any other
        // failure takes the counter back, so the next drag at the bottom asks for the same page.
        if (errorMsg.contentEquals("暂无数据！")) {
            noMore = true;
            loadMoreView.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            loadText.setText("暂无更多数据...");
        } else {
            page--;
            AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
        }
    }

    @Subscriber(tag = "com.selberix.event.likeShare.success")
    public void likeShareSuccess(String msg) {
        likeImg.setImageResource(R.mipmap.icon_like_pressed);
        AlertPromptManager.getInstance().showAutoDismiss(msg);
    }

    @Subscriber(tag = "com.selberix.event.likeShare.fail")
    public void likeShareFail(String errorMsg) {
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }

    @Subscriber(tag = "com.selberix.event.commentShare.success")
    public void commentShareSuccess(String msg) {
        // Marks the comment icon as used and closes the input row, the same switch cancel makes,
        // before the list is rebuilt.
        commentImg.setImageResource(R.mipmap.comment_pressed);
        commentEdit.setText("");
        operateLayout.setVisibility(View.VISIBLE);
        editCommentLayout.setVisibility(View.GONE);
        // The list is cleared and page 1 is reloaded so the new comment appears in order; paging
        // starts again from page 1.
        commentLists.clear();
        page = 1;
        noMore = false;
        initCommentData(page);
        AlertPromptManager.getInstance().showAutoDismiss(msg);
    }

    @Subscriber(tag = "com.selberix.event.commentShare.fail")
    public void commentShareFail(String errorMsg) {
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }
    @Subscriber(tag = "com.selberix.event.deleteShare.success")
    public void deleteShareSuccess(String msg) {
        AlertPromptManager.getInstance().showAutoDismiss(msg);
        // Opens MyShareActivity and finishes this screen, so going back from there does not return
        // to the deleted post.
        Intent intent = new Intent(this, MyShareActivity.class);
        startActivity(intent);
        finish();
    }

    @Subscriber(tag = "com.selberix.event.deleteShare.fail")
    public void deleteShareFail(String errorMsg) {
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }

    /**
     * Load more on drag: a request fires on an ACTION_MOVE where the view is scrolled exactly to
     * the bottom, unless a page is still loading or the end was reported. Returning false leaves
     * normal scrolling untouched.
     */
    private class TouchListenerImpl implements
            android.view.View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                /**
                 * ACTION_MOVE 滚动到底部时加载更多
                 */
                case MotionEvent.ACTION_MOVE:
                    // The bottom counts as reached only on exact equality. With content 2000 px
                    // tall and a viewport 800 px high, only scrollY 1200 fires; 1199 does not.
                    // While idle, each matching move sends one request, because loading then
                    // blocks the rest.
                    int scrollY = v.getScrollY();
                    int height = v.getHeight();
                    int scrollViewMeasuredHeight = scrollView.getChildAt(0).getMeasuredHeight();
                    if (scrollY + height == scrollViewMeasuredHeight && !loading && !noMore) {
                        loadMoreView.setVisibility(View.VISIBLE);
                        // The counter moves first so initCommentData sends the next number: the
                        // first load-more turns page 1 into a request for page 2.
                        page++;
                        initCommentData(page);
                    }
            }
            return false;
        }

    }
}
