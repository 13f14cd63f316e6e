/*
 * Shows one class broadcast: a Vitamio video player above two tabs, one listing comments and one
 * listing the user's notes, plus a popup panel for writing a note or a comment. The broadcast
 * model arrives in the launching intent. onCreate registers the activity on the event bus before
 * any UserManager request goes out, because every server result comes back to one of the tagged
 * @Subscriber methods, which then update the lists. commentList and noteList back the two
 * adapters, and each result reloads its adapter from them. A java.util.Timer counts playing time,
 * and its ticks reach the UI through mHandler.
 */
package com.selberix.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.interfaces.DialogButtonOnClickedListener;
import com.selberix.interfaces.ResponseListener;
import com.selberix.model.ClassBoradcastModel;
import com.selberix.model.ClassCommentModel;
import com.selberix.model.ClassNoteModel;
import com.selberix.utils.AlertPromptManager;
import com.selberix.utils.DateUtils;
import com.selberix.utils.EventBusUtils;
import com.selberix.utils.ImageLoader;
import com.selberix.utils.KeyboardUtils;
import com.selberix.utils.StringUtils;
import com.selberix.utils.XDLog;
import com.selberix.view.ArcMenu;
import com.selberix.view.ImageBtnH;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.Subscriber;

/**
 * The activity listens to the comment list's scrolling itself, so it can load further pages when
 * the user stops at the footer.
 */
public class ClassRecordDetailActivity extends AppCompatActivity implements AbsListView.OnScrollListener {
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;
    @Bind(R.id.toorbar_back)
    ImageBtnH toolbarBack;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.head_comment)
    TextView headComment;
    @Bind(R.id.head_record)
    TextView headRecord;
    @Bind(R.id.cursor_image)
    ImageView cursorImage;
    @Bind(R.id.comment_listView)
    ListView commentListView;
    @Bind(R.id.note_listView)
    ListView noteListView;
    @Bind(R.id.record_content)
    TextView recordContent;
    @Bind(R.id.add_oprate)
    ImageView addOprate;
    @Bind(R.id.add_note)
    ImageView addNote;
    @Bind(R.id.add_comment)
    ImageView addComment;
    /********************
     * 滑动动画
     *************************/
    private int bmpW;// 动画图片宽度
    /**
     * The bitmap height is read only for the scale test in initView.
     */
    private int bmpH;
    private int offset = 0;// 动画图片偏移量
    /**
     * currIndex is 0 while the comment tab is shown and 1 for notes; comment and record set it
     * only to those two values.
     */
    private int currIndex;// 当前页卡编号
    /**
     * one is the cursor's slide distance between the two tabs, computed in initView.
     */
    int one, two;// 移动偏移量
    /**
     * Holds the latest cursor animation; comment and record replace it before starting it.
     */
    Animation animation = null;
    /******************
     * 服务器请求
     **********************/
    private String cid;
    /**
     * The last comment page requested. It starts at 1 and grows by one each time the list goes
     * idle at its footer, and it is not reset when page 1 is reloaded.
     */
    private int page = 1;
    /******************
     * 笔记操作
     **********************/
    private int operateType;
    /**
     * operateType above is 0 until a menu item sets it to 1 for a note or 2 for a comment. nid and
     * note are overwritten by every note row the adapter binds, so they hold the last row drawn.
     * sure passes nid to addnote, and the menu fills the editor with note; a delete empties both.
     */
    private String nid = "";
    private String note = ""; //最后一次的笔记
    /*******
     * 多功能列表
     ************/
    @Bind(R.id.id_menu)
    ArcMenu idMenu;
    /*******
     * 笔记评论
     ************/
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.content)
    EditText content;
    @Bind(R.id.sureBtn)
    TextView sureBtn;
    @Bind(R.id.quit)
    TextView quit;
    @Bind(R.id.operate_layout)
    LinearLayout operateLayout;
    @Bind(R.id.parent_layout)
    RelativeLayout parentLayout;
    /******************
     * 视频播放
     **********************/
    @Bind(R.id.play_pause_btn)
    ImageView playPauseBtn;
    @Bind(R.id.seekbar)
    SeekBar seekbar;
    @Bind(R.id.full_screen_btn)
    ImageView fullScreenBtn;
    @Bind(R.id.operate_video_layout)
    RelativeLayout operateVideoLayout;
    @Bind(R.id.progress)
    ProgressBar loadprogress;
    @Bind(R.id.video_time)
    TextView videoTime;
    @Bind(R.id.video_layout)
    RelativeLayout videoLayout;
    /**
     * Set from the intent in onCreate; initPlayView reads its url and status.
     */
    private ClassBoradcastModel classBoradcastModel;
    private Timer timer; //定时器
    private TimerTask timerTask;
    /**
     * Elapsed play time in milliseconds, shown in videoTime; nothing resets it, so it keeps
     * growing across pause and resume.
     */
    private long timer_counting; //当前时间值
    private long timer_unit = 1000; //时间间隔
    private int recLen = 0;
    private String path = "rtmp://live.hkstv.hk.lxdns.com/live/hks";
    @Bind(R.id.nodata_img)
    ImageView nodataImg;
    @Bind(R.id.nodata_text)
    TextView nodataText;
    @Bind(R.id.videoView)
    VideoView playSurfaceView;

    /**
     * Read once in onCreate, so onConfigurationChanged sizes the video from the orientation the
     * activity started in.
     */
    private int screenWidth, screenHeight; //屏幕尺寸
    /**
     * The height the video box measures to before any layout pass; portrait mode restores the box
     * to this height.
     */
    private int videoLayoutHeight; //视频高度

    /******************
     * 请求实体
     **********************/
    private List<ClassCommentModel> commentList;
    private QuickAdapter<ClassCommentModel> commentAdapter;

    private List<ClassNoteModel> noteList;
    private QuickAdapter<ClassNoteModel> noteAdapter;
    /**
     * Footer of the comment list. It shows either a spinner while loading or the end text, and the
     * load results and the scroll listener switch between them.
     */
    private View loadMoreView;//加载更多控件
    private TextView loadText; //已获取全部

    private ProgressBar progress;//刷新进度条

    //隐藏视频操作栏
    private Handler mDismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            operateVideoLayout.setVisibility(View.GONE);
        }
    };


    /**
     * The order here matters. The layout must be set before ButterKnife.bind, the screen size and
     * the natural video height are captured before any rotation, and the event bus subscription
     * comes before the first UserManager request so that its results are delivered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the Vitamio libraries are not ready this check returns false, and the activity
        // stops here with no layout set.
        if (!LibsChecker.checkVitamioLibs(this))
            return;
        setContentView(R.layout.activity_classrecord_detail);
        ButterKnife.bind(this);
        //获取屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        //获取播放器高度
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        videoLayout.measure(w, h);
        videoLayoutHeight = videoLayout.getMeasuredHeight();

        setSupportActionBar(toolbar);
        //读取上一页面数据
        EventBusUtils.addSubscriber(this);

        // Precondition: the launching intent carries the broadcast model as a serializable extra
        // under the key boradcast; without any extras this line throws.
        classBoradcastModel = (ClassBoradcastModel) getIntent().getExtras().getSerializable("boradcast");
        cid = classBoradcastModel.getId();
        // Records the viewing on the server; the result only reaches the recordusercourse
        // handlers, which log it.
        UserManager.getInstance().recordusercourse(cid);

        // The seek bar stays disabled, so the user cannot drag it.
        seekbar.setEnabled(false);
        setOperateMenu();
        initView();

        initCommentData(1);

        /******************
         * listView
         **********************/
        commentList = new ArrayList<>();
        noteList = new ArrayList<>();
        setListView();
        //视频播放
        initPlayView();
    }

    @OnClick(R.id.toorbar_back)
    void back() {
        finish();
    }

    /**
     * Builds the load-more footer and both list adapters, and makes a long press on a note offer
     * to delete it.
     */
    private void setListView() {
        //显示更多
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
        progress = (ProgressBar) loadMoreView.findViewById(R.id.progress);
        loadText = (TextView) loadMoreView.findViewById(R.id.loadText);
        loadMoreView.setVisibility(View.GONE);
        commentListView.setOnScrollListener(this);

        // The footer is added before setAdapter, which older Android versions require, and it is
        // marked as not selectable. It takes the position just after the last comment, and the
        // scroll listener relies on that position.
        commentListView.addFooterView(loadMoreView, null, false);//添加listview尾部

        commentListView.setAdapter(commentAdapter = new QuickAdapter<ClassCommentModel>(this, R.layout.list_comment, commentList) {
            @Override
            protected void convert(BaseAdapterHelper helper, ClassCommentModel item) {
                helper.setText(R.id.commnenter, item.getUsername());
                helper.setText(R.id.comment_time, item.getDatetime());
                helper.setText(R.id.comment_content, item.getContent());
                ImageView img = (ImageView) helper.getView(R.id.commenter_Img);
                ImageLoader.loadAvatar(item.getUid(), img);

            }
        });

        noteListView.setAdapter(noteAdapter = new QuickAdapter<ClassNoteModel>(this, R.layout.list_note, noteList) {
            @Override
            protected void convert(BaseAdapterHelper helper, ClassNoteModel item) {
                helper.setText(R.id.note_content, item.getContent());
                helper.setText(R.id.note_time, item.getTime());
                nid = item.getId();
                note = item.getContent();
            }
        });
        //长按删除笔记
        noteListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes noteList directly; that works because no header or footer is
                // added to the note list.
                final ClassNoteModel item = noteList.get(position);
                AlertPromptManager.getInstance().showAlertDialog(ClassRecordDetailActivity.this, "", "是否删除笔记？", new DialogButtonOnClickedListener() {
                    @Override
                    public void onOkBtnClick() {
                        // Deletes the pressed row, on the server and locally.
                        UserManager.getInstance().deletenote(item.getId(), new ResponseListener() {
                            @Override
                            public void ResponseSuccess() {
                                AlertPromptManager.getInstance().showAutoDismiss("删除成功");
                                nid = "";
                                note = "";
                                noteList.remove(item);
                                noteAdapter.remove(item);
                                noteAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void ResponseFail(String errorMsg) {

                            }
                        });
                    }

                    @Override
                    public void onCancelBtnClick() {

                    }
                });
                // Returns false, so the long press is reported as not consumed.
                return false;
            }
        });
    }

    private void setOperateMenu() {
        idMenu = new ArcMenu(this);
        idMenu = (ArcMenu) findViewById(R.id.id_menu);
        // Each tap on a menu item first toggles the input panel, then sets the mode. Item 1
        // prepares a note, prefilled with the last note text; item 2 prepares a blank comment. Any
        // other position only toggles the panel.
        idMenu.setOnMenuItemClickListener(new ArcMenu.OnMenuItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                if (operateLayout.getVisibility() == View.VISIBLE) {
                    operateLayout.setVisibility(View.GONE);
                } else {
                    operateLayout.setVisibility(View.VISIBLE);
                }
                switch (pos) {
                    case 1: //笔记
                        operateType = 1;
                        title.setText("笔记");
                        if (!StringUtils.isEmpty(note))
                            content.setText(note);
                        break;
                    case 2: //评论
                        content.setText("");
                        operateType = 2;
                        title.setText("评论");
                        break;
                }
            }
        });
    }

    /**
     * Hides the panel and keyboard first. It then sends the text as a note, passing nid, which is
     * empty after a delete, or as a comment, depending on operateType; when operateType is 0
     * nothing is sent. The results arrive in the addnote and postcomment subscribers.
     */
    @OnClick(R.id.sureBtn)
    void sure() {
        operateLayout.setVisibility(View.GONE);
        String contentStr = content.getText().toString();
        KeyboardUtils.hideKeyboard(this, content);
        // Empty input only shows a prompt; the panel is already hidden by then, so the user must
        // reopen it from the menu.
        if (StringUtils.isEmpty(contentStr)) {
            AlertPromptManager.getInstance().showAutoDismiss("请输入内容...");
            return;
        } else {
            if (operateType == 1) {
                //笔记
                UserManager.getInstance().addnote(cid, contentStr, nid);
            }
            if (operateType == 2) {
                //评论
                UserManager.getInstance().postcomment(cid, contentStr);
            }
        }
    }

    @OnClick(R.id.quit)
    void quit() {
        operateLayout.setVisibility(View.GONE);
        KeyboardUtils.hideKeyboard(this, content);
    }

    /**
     * Switches to the comment tab: the cursor slides from one back to 0, the list visibility swaps
     * and page 1 is requested again. currIndex is only ever 0 or 1, so reaching this body means it
     * is 1, and animation is therefore always freshly built before use.
     */
    @OnClick(R.id.head_comment)
    void comment() {
        if (currIndex != 0) {
            if (currIndex == 1) {
                animation = new TranslateAnimation(one, 0, 0, 0);
                commentListView.setVisibility(View.VISIBLE);
                noteListView.setVisibility(View.GONE);
            }
            initCommentData(1);
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            cursorImage.startAnimation(animation);
            currIndex = 0;
        }
    }

    /**
     * Switches to the notes tab the same way: the cursor slides from offset to one and the notes
     * are requested. Tapping the tab that is already shown does nothing.
     */
    @OnClick(R.id.head_record)
    void record() {
        if (currIndex != 1) {
            if (currIndex == 0) {
                animation = new TranslateAnimation(offset, one, 0, 0);
                commentListView.setVisibility(View.GONE);
                noteListView.setVisibility(View.VISIBLE);
            }
            initClassNoteModel();
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            cursorImage.startAnimation(animation);
            currIndex = 1;
        }
    }

    /**
     * Places the tab cursor and computes the slide distances. For example, with a 1080 px wide
     * screen and a 60 px wide image, offset = (540 - 60) / 2 = 240, one = 240 * 2 + 60 = 540 and
     * two = 1080.
     */
    private void initView() {
        bmpW = BitmapFactory.decodeResource(getResources(), R.mipmap.slide_img).getWidth();// 获取图片宽度
        bmpH = BitmapFactory.decodeResource(getResources(), R.mipmap.slide_img).getHeight();
        int vwidth = bmpW;
        int vheight = bmpH;
        float scaleX = 1f, scaleY = 1f;
        // vwidth and vheight equal the bitmap's own size, so this test is false, and the next test
        // is false for any positive width; scaleX therefore ends at 3 and scaleY stays 1.
        if ((bmpW * vheight) > (bmpH * vwidth)) {//判断是缩放高度还是宽度
            scaleX = ((float) vheight / bmpH) * 3;
        } else {
            scaleX = ((float) vwidth / bmpW) * 3;
        }
        if ((bmpW * scaleX) < (vwidth * 2)) {//判断是缩放高度还是宽度
            scaleX = ((float) vwidth / (bmpW * 2)) * 3;
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY);
        // The cursor starts shifted by offset - bmpW, which is 180 px in the example above.
        matrix.postTranslate(offset - bmpW, 0);
        cursorImage.setImageMatrix(matrix);// 设置动画初始位置
        one = offset * 2 + bmpW;// 页卡1  -> 页卡2 偏移量
        two = one * 2;// 页卡1 -> 页卡3 偏移量
        currIndex = 0;
    }

    /**
     * Asks the server for one comment page; the answer comes back as a getcomment event.
     */
    private void initCommentData(int columnPage) {
        UserManager.getInstance().getcomment(columnPage, cid);
    }

    /**
     * Asks the server for the notes of this class; each note arrives in its own getcoursenote
     * success event.
     */
    private void initClassNoteModel() {
        UserManager.getInstance().getcoursenote(cid);
    }

    /**
     * Merges a page into commentList, skipping entries it already contains. It then sorts the
     * whole list newest first and reloads the adapter from it, so reloading page 1 keeps the rows
     * already fetched from later pages.
     */
    @Subscriber(tag = "com.selberix.event.getcomment.success")
    private void getcommentSuccess(List<ClassCommentModel> classCommentModelList) {
        for (ClassCommentModel classCommentModel : classCommentModelList) {
            if (!commentList.contains(classCommentModel))
                commentList.add(classCommentModel);
        }

        //对list进行排序
        Collections.sort(commentList, new Comparator<ClassCommentModel>() {
            @Override
            public int compare(ClassCommentModel lhs, ClassCommentModel rhs) {
                // Compares the datetime strings as text, in descending order; this matches time
                // order only when every datetime uses the same fixed-width format with the largest
                // unit first.
                return rhs.getDatetime().compareToIgnoreCase(lhs.getDatetime());
            }
        });


        commentAdapter.clear();
        commentAdapter.addAll(commentList);
        commentAdapter.notifyDataSetChanged();

        // An empty page means there is no more data. The footer then shows the end text instead of
        // a spinner; a page with rows hides the footer again.
        if (classCommentModelList.size() == 0) {
            loadMoreView.setVisibility(View.VISIBLE);//显示加载更多布局
            progress.setVisibility(View.GONE);
            loadText.setText("暂无更多数据...");
        } else {
            loadMoreView.setVisibility(View.GONE);
        }
    }

    /**
     * The server's no-data message is treated as the end of the list and shown in the footer; any
     * other message is shown as a prompt.
     */
    @Subscriber(tag = "com.selberix.event.getcomment.fail")
    private void getcommentFail(String errorMsg) {
        if (errorMsg.contentEquals("暂无数据！")) {
            if (commentList.size() == 0) {

            }
            loadMoreView.setVisibility(View.VISIBLE);//显示加载更多布局
            progress.setVisibility(View.GONE);
            loadText.setText("暂无更多数据...");
        } else {
            AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
        }

    }

    @Subscriber(tag = "com.selberix.event.getcoursenote.success")
    private void getcoursenoteSuccess(ClassNoteModel classNoteModel) {
        if (!noteList.contains(classNoteModel))
            noteList.add(classNoteModel);

        noteAdapter.clear();
        noteAdapter.addAll(noteList);
        noteAdapter.notifyDataSetChanged();
    }

    @Subscriber(tag = "com.selberix.event.getcoursenote.fail")
    private void getcoursenoteFail(String errorMsg) {
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }

    @Subscriber(tag = "com.selberix.event.postcomment.success")
    private void postcommentSuccess(String response) {
        AlertPromptManager.getInstance().showAutoDismiss("添加评论成功！");
        content.setText("");

        initCommentData(1);
    }

    @Subscriber(tag = "com.selberix.event.postcomment.fail")
    private void postcommentFail(String errorMsg) {
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }

    @Subscriber(tag = "com.selberix.event.addnote.success")
    private void addnoteSuccess(String response) {
        AlertPromptManager.getInstance().showAutoDismiss("添加/修改笔记成功！");
        content.setText("");
        noteList.clear();
        noteAdapter.clear();
        noteAdapter.notifyDataSetChanged();

        initClassNoteModel();
    }

    @Subscriber(tag = "com.selberix.event.addnote.fail")
    private void addnoteFail(String errorMsg) {
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }

    @Subscriber(tag = "com.selberix.event.deletenote.success")
    private void deletenoteSuccess(String response) {
        AlertPromptManager.getInstance().showAutoDismiss("删除笔记成功！");
    }

    @Subscriber(tag = "com.selberix.event.deletenote.fail")
    private void deletenoteFail(String errorMsg) {
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }

    @Subscriber(tag = "com.selberix.event.recordusercourse.success")
    private void recordusercourseSuccess(String response) {
        XDLog.e("观看记录", "成功添加观看记录");
    }

    @Subscriber(tag = "com.selberix.event.recordusercourse.fail")
    private void recordusercourseFail(String errorMsg) {
        XDLog.e("观看记录", "添加观看记录失败");
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * When scrolling stops with the footer visible, the footer is shown and the next page is
     * requested. The footer's position equals commentList.size(): with 10 comments, the rows are 0
     * to 9 and the footer is 10. This repeats on every idle stop at the footer, even after the end
     * text has appeared.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://空闲状态
                if ((commentListView.getLastVisiblePosition() == (commentList.size()))) {
                    loadMoreView.setVisibility(View.VISIBLE);//显示加载更多布局
                    page++;
                    initCommentData(page);
                }
                break;
        }
    }

    /***********
     * 视频播放
     *******************/


    /**
     * 播放或暂停
     */
    @OnClick(R.id.play_pause_btn)
    void playPauseVideo() {
        // Pausing also stops the play-time timer; starting restarts it through startTimer, which
        // continues counting from timer_counting.
        if (playSurfaceView.isPlaying()) {
            playSurfaceView.pause();
            playPauseBtn.setImageResource(android.R.drawable.ic_media_play);

            if (timer != null)
                timer.cancel();
        } else {
            playSurfaceView.start();
            playPauseBtn.setImageResource(android.R.drawable.ic_media_pause);

            startTimer();
        }
    }

    /**
     * Only requests the other orientation; the resulting layout change is done in
     * onConfigurationChanged.
     */
    @OnClick(R.id.full_screen_btn)
    void fullScreen() {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Runs when the activity handles a rotation itself instead of being recreated. In landscape it
     * hides the toolbar and menu, goes full screen and gives the video box the saved screen height
     * as its width and the saved width as its height. Portrait undoes this and restores the
     * measured video height.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            full(true);

            //播放器样式
            playSurfaceView.setVideoLayout(2, 0);

            toolbar.setVisibility(View.GONE);

            //宽度设置为父窗口高度
            ViewGroup.LayoutParams param = videoLayout.getLayoutParams();
            param.width = screenHeight;
            param.height = screenWidth;


            idMenu.setVisibility(View.GONE);
            fullScreenBtn.setImageResource(R.mipmap.icon_no_full_srceen);
        } else if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            full(false);
            //播放器样式
            playSurfaceView.setVideoLayout(2, 0);

            toolbar.setVisibility(View.VISIBLE);
            //宽度
            ViewGroup.LayoutParams param = videoLayout.getLayoutParams();
            param.width = screenWidth;
            param.height = videoLayoutHeight;

            idMenu.setVisibility(View.VISIBLE);
            fullScreenBtn.setImageResource(R.mipmap.icon_full_srceen);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 视频播放控件初始化
     */
    private void initPlayView() {
        // Chooses the views by broadcast status. Status 0 shows the ended message and status 2 the
        // not-started message, and both hide the player and its controls. Status 1 loads the url
        // and shows the loading spinner, which the buffering-end callback later hides. Any other
        // status leaves the views as laid out.
        if (classBoradcastModel.getUrl() != "") {
            if (classBoradcastModel.getStatus() == 0) {
                playSurfaceView.setVisibility(View.GONE);
                nodataImg.setVisibility(View.VISIBLE);
                nodataText.setVisibility(View.VISIBLE);
                nodataText.setText("直播已结束！");
                operateVideoLayout.setVisibility(View.GONE);
            } else if (classBoradcastModel.getStatus() == 1) {
                playSurfaceView.setVisibility(View.VISIBLE);
                playSurfaceView.setVideoPath(classBoradcastModel.getUrl());
                loadprogress.setVisibility(View.VISIBLE);

                videoLayout.setBackgroundColor(getResources().getColor(R.color.black));
            } else if (classBoradcastModel.getStatus() == 2) {
                playSurfaceView.setVisibility(View.GONE);
                nodataImg.setVisibility(View.VISIBLE);
                nodataText.setVisibility(View.VISIBLE);
                nodataText.setText("直播暂未开始！");
                operateVideoLayout.setVisibility(View.GONE);
            }
            playSurfaceView.requestFocus();
            playSurfaceView.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH); //视频高画质

            //设置播放速度
            playSurfaceView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Sets playback to normal speed once the stream is prepared.
                    mediaPlayer.setPlaybackSpeed(1.0f);
                }
            });

            //视频内容上点击 显示或隐藏视频操作栏
            playSurfaceView.setOnTouchListener(new View.OnTouchListener() {
                // Each touch on the video toggles the control bar; returning false leaves the
                // touch event to the view.
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (operateVideoLayout.getVisibility() == View.VISIBLE) {
                        operateVideoLayout.setVisibility(View.GONE);
                    } else if (operateVideoLayout.getVisibility() == View.GONE) {
                        operateVideoLayout.setVisibility(View.VISIBLE);
                    }
                    return false;
                }
            });
            // Buffering events drive the play button, the spinner and the timer through
            // MyPlayerListener.
            playSurfaceView.setOnInfoListener(new MyPlayerListener());
        }
    }

    /**
     * Ticks start at once (delay 0) and repeat every timer_unit ms, so the very first tick already
     * adds 1000 ms. Cancelling the old timer first keeps only one timer running, and a new Timer
     * is created because a cancelled one cannot be reused.
     */
    private void startTimer() {
        //停止之前的定时器，避免重复计时
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new MyTimerTask();
        timer.scheduleAtFixedRate(timerTask, 0, timer_unit);
    }

    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            timer_counting = timer_counting + timer_unit;
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * The handler is created on the main thread, so handleMessage runs there; message 1 shows
     * timer_counting as formatted by DateUtils.formatTimer.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    videoTime.setText(DateUtils.formatTimer(timer_counting));
                    break;
            }
        }
    };

    /**
     * true adds the full-screen and no-limits window flags, and false clears both; the attributes
     * must be written back for the FLAG_FULLSCREEN change to take effect.
     */
    private void full(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    private class MyPlayerListener implements MediaPlayer.OnInfoListener {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                playSurfaceView.pause();

                playPauseBtn.setImageResource(android.R.drawable.ic_media_play);

            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                playSurfaceView.start();
                loadprogress.setVisibility(View.GONE);
                playPauseBtn.setImageResource(android.R.drawable.ic_media_pause);

                startTimer();
            }
            return false;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes so that late server events do not reach a destroyed activity, and stops the
        // play timer, whose thread would otherwise keep ticking into it.
        EventBusUtils.removeSubscriber(this);
        if (timer != null)
            timer.cancel();
    }
}
