/*
 * Shows a pageable grid of video windows, each backed by a PlayInfoModel slot in
 * playInfoModelList, which the adapter, click handlers and lifecycle methods all share. Tapping a
 * slot selects it, and tapping it again while it is empty opens MonitorDeviceListActivity. That
 * screen's result fills one slot or the first slots in list order. onResume then rebinds, so
 * getView starts live play in each slot's DH or HK view. Size buttons change the grid, dragging
 * reorders slots, capture and record act on the selected slot, and pause, back or the toolbar
 * arrow stop playback.
 */
package com.selberix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selberix.hwzx.R;
import com.selberix.interfaces.DoubleClickListener;
import com.selberix.model.DeviceModel;
import com.selberix.model.PlayInfoModel;
import com.selberix.utils.XDLog;
import com.selberix.videomonitor.DahuaSDKManager;
import com.selberix.videomonitor.HikvisionSDKManager;
import com.selberix.view.DHPlaySurfaceView;
import com.selberix.view.DraggableGridViewPager;
import com.selberix.view.HKPlaySurfaceView;
import com.selberix.zsbyw.Constant;

import java.util.ArrayList;
import java.util.List;

public class VideoMonitorActivity extends BaseActivity {
    private static final String TAG = VideoMonitorActivity.class.getName();
    @Bind(R.id.oneButton)
    Button oneButton;
    @Bind(R.id.fourButton)
    Button fourButton;
    @Bind(R.id.nightButton)
    Button nightButton;
    @Bind(R.id.sixthButton)
    Button sixthButton;
    @Bind(R.id.pageIndicatorTextView)
    TextView pageIndicatorTextView;
    @Bind(R.id.draggable_grid_view_pager)
    DraggableGridViewPager mDraggableGridViewPager;
    @Bind(R.id.captureButton)
    ImageButton captureButton;
    @Bind(R.id.videoButton)
    ImageButton videoButton;
    private GridviewAdapter mAdapter;
    /**
     * Holds the 16 slots created in onCreate. List order is display order and changes when slots
     * are dragged, while each slot's positionIndex stays fixed. A single-device result uses
     * positionIndex to find its slot.
     */
    private List<PlayInfoModel> playInfoModelList;
    private String title;
    /**
     * Device category taken from the launching intent (default 1). It is only passed on unchanged
     * to the device list.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_monitor);
        ButterKnife.bind(this);
        title = getIntent().getStringExtra("title");
        type =  getIntent().getIntExtra("type",1);
        initActionBar();
        playInfoModelList = new ArrayList<PlayInfoModel>();

        // Matches the 4-by-4 grid configured just below, so the highlighted size button agrees
        // with the starting layout.
        sixthButton.setSelected(true);

        mDraggableGridViewPager.setColCount(4);
        mDraggableGridViewPager.setRowCount(4);
        mDraggableGridViewPager.setGridGap(1);
        // positionIndex records each slot's starting place, 0 to 15, and travels with the slot
        // through later rearranging.
        for (int i = 0; i < 16; ++i) {
            PlayInfoModel playInfoModel = new PlayInfoModel();
            playInfoModel.setPositionIndex(i);
            playInfoModelList.add(playInfoModel);
        }
        mAdapter = new GridviewAdapter(this);
        mDraggableGridViewPager.setAdapter(mAdapter);

        mDraggableGridViewPager.setOnPageChangeListener(new DraggableGridViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only a settled page change refreshes the label; scroll progress and scroll state
                // are ignored.
                updatePageIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mDraggableGridViewPager.setOnItemClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(int position) {
                Log.e("position", position + "");
                // position indexes playInfoModelList directly. This stays aligned with the grid
                // because onRearrange moves slots in the list the same way the grid moves windows.
                final PlayInfoModel infoModel = playInfoModelList.get(position);
                // A first tap on an unselected slot clears every selection and selects it, so at
                // most one slot is ever selected. A second tap on the selected slot opens the
                // device list only if it has no camera yet. It passes positionIndex so the result
                // lands on this slot even after dragging.
                if (infoModel.isSelected()) {//选中后，增加摄像机
                    if (infoModel.getModel() == null) {//点击增加摄像机
                        Intent intent = new Intent(VideoMonitorActivity.this, MonitorDeviceListActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("pos",infoModel.getPositionIndex());
                        intent.putExtra("single",true);
                        startActivityForResult(intent, 2001);
                    }
                } else {
                    for (PlayInfoModel model : playInfoModelList) {
                        model.setIsSelected(false);
                    }
                    infoModel.setIsSelected(true);
                }
                // Runs for both branches, so the orange highlight follows the new selection even
                // while the device list is being opened.
                rebindWindows();
            }

            @Override
            public void onDoubleClick(final int position) {
                // Switches to one window per page, then pages to the tapped slot 500 ms later.
                // With one window per page the page index equals the slot index, so double tapping
                // slot 5 shows page 5, the sixth.
                mDraggableGridViewPager.setRowAndColumn(1, 1);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mDraggableGridViewPager.setCurrentItem(position);
                    }
                }, 500);
            }
        });

        // Consumes the long press and does nothing else.
        mDraggableGridViewPager.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                return true;
            }
        });
        mDraggableGridViewPager.setOnRearrangeListener(new DraggableGridViewPager.OnRearrangeListener()
        {
            @Override
            public void onRearrange(int oldIndex, int newIndex)
            {
                // Trace for oldIndex 0 and newIndex 3: the slot removed from index 0 is reinserted
                // at index 3 of the shortened list, so the slots formerly at 1 to 3 each shift
                // down by one.
                Log.i(TAG, "OnRearrangeListener.onRearrange from=" + oldIndex + ", to=" + newIndex);
                // The slot moves in the list with its window, so taps and rebinds follow the move.
                playInfoModelList.add(newIndex, playInfoModelList.remove(oldIndex));

                rebindWindows();
            }
        });
    }

    /**
     * Update the page indicator label
     */
    private void updatePageIndicator()
    {
        // The current item is zero-based and shown one-based. For example, getCurrentItem 2 with
        // getPageCount 4 gives the label "3/4".
        int page = mDraggableGridViewPager.getPageCount();
        int currentPage = mDraggableGridViewPager.getCurrentItem() + 1;
        pageIndicatorTextView.setText(currentPage + "/" + page);
    }

    private void initActionBar() {

        // toolbarBack, toolbarTitle and operateImg are not declared here and come from
        // BaseActivity.
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText(title);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only schedules the close, so the logouts and stops below still run. Every
                // slot's DH view is stopped, with no check on whether it was playing.
                finish();
                HikvisionSDKManager.logoutAll();
                DahuaSDKManager.logoutAll();
                for (PlayInfoModel playInfoModel : playInfoModelList) {
                    playInfoModel.getDhPlaySurfaceView().StopRealPlay();
                }
            }
        });
        operateImg.setVisibility(View.VISIBLE);
        operateImg.setImageResource(R.drawable.selector_add);
        operateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VideoMonitorActivity.this, MonitorDeviceListActivity.class);
                intent.putExtra("type", type);
                // pos -1 with single false asks for several devices at once. onActivityResult then
                // fills slots from the front of the list in display order.
                intent.putExtra("pos",-1);
                intent.putExtra("single",false);
                startActivityForResult(intent, 2001);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        XDLog.e("VideoMonitorActivity","onResume");
        // On return from the device list this runs after onActivityResult, so slots given a camera
        // there start playing through this rebind.
        rebindWindows();
    }

    /**
     * Playing windows are stopped before the rebind because notifyDataSetChanged re-runs getView,
     * which calls StartRealPlay again for every slot with shouldPlay set.
     */
    private void rebindWindows() {
        for (PlayInfoModel item : playInfoModelList) {
            if (item.isShouldPlay()) {
                item.getDhPlaySurfaceView().StopRealPlay();
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both view kinds are stopped because shouldPlay does not say which one is active. The
        // slots keep shouldPlay, so the rebind in onResume restarts them.
        for (PlayInfoModel item : playInfoModelList) {
            if (item.isShouldPlay()) {
                item.getHkPlaySurfaceView().stopPreview();
                item.getDhPlaySurfaceView().StopRealPlay();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2001 && resultCode == Activity.RESULT_OK) {
            // The device list returns the single flag it was given and, for a single pick, the pos
            // it was given too.
            boolean single = data.getBooleanExtra("single", false);
            if (single) {
                DeviceModel cameraModel = (DeviceModel) data.getSerializableExtra("device");
                int position = data.getIntExtra("pos", 0);
                for (PlayInfoModel playInfoModel : playInfoModelList) {
                    // Matches on positionIndex rather than list index, so a slot that was dragged
                    // elsewhere still gets its camera. With no match, nothing changes.
                    if (playInfoModel.getPositionIndex() == position) {
                        playInfoModel.setModel(cameraModel);
                        playInfoModel.setShouldPlay(true);
                        break;
                    }
                }
            } else {
                List<DeviceModel> devices = (List<DeviceModel>) data.getSerializableExtra("device");
                // Devices fill slots in current display order, replacing any cameras already
                // there. For example, three devices go to list entries 0, 1 and 2. There is no
                // rebind here because onResume follows.
                for (int i = 0; i < devices.size(); i++) {
                    DeviceModel device = devices.get(i);
                    PlayInfoModel infoModel = playInfoModelList.get(i);
                    infoModel.setModel(device);
                    infoModel.setShouldPlay(true);
                }
            }
        }
    }

    @OnClick(R.id.captureButton)
    public void captureBtnOnClick() {
        // Acts only on the first selected slot. Tap selection keeps at most one slot selected;
        // with none selected, the loop ends with no effect.
        for (PlayInfoModel playInfoModel : playInfoModelList) {
            if (!playInfoModel.isSelected()) {
                continue;
            }
            // A selected slot with no camera ends the search without a toast.
            if (playInfoModel.getModel() == null) {//选中的窗口没有摄像机
                break;
            }
            // Device type 1 captures from the DH view and any other value from the HK view. The
            // toast shows whatever message capture returns.
            if (playInfoModel.getModel().getDevicetype() == 1) {//0:海康 1：大华
                String msg = playInfoModel.getDhPlaySurfaceView().capture(Constant.File_Path);
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            } else {
                String msg = playInfoModel.getHkPlaySurfaceView().capture(Constant.File_Path);
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }

    @OnClick(R.id.videoButton)
    public void recordBtnOnClick() {
        // Uses the same slot search as capture. Each press toggles recording based on the view's
        // own isRecording state.
        for (PlayInfoModel playInfoModel : playInfoModelList) {
            if (!playInfoModel.isSelected()) {
                continue;
            }
            if (playInfoModel.getModel() == null) {//选中的窗口没有摄像机
                break;
            }
            if (playInfoModel.getModel().getDevicetype() == 1) {//0:海康 1：大华
                if (!playInfoModel.getDhPlaySurfaceView().isRecording()) {
                    String msg = playInfoModel.getDhPlaySurfaceView().StartRecord(Constant.File_Path);
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                } else {
                    String msg = playInfoModel.getDhPlaySurfaceView().stopRecordVideo();
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
            } else {
                if (!playInfoModel.getHkPlaySurfaceView().isRecording()) {
                    String msg = playInfoModel.getHkPlaySurfaceView().startRecordVideo(Constant.File_Path);
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                } else {
                    String msg = playInfoModel.getHkPlaySurfaceView().stopRecordVideo();
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
                // Only the Hikvision branch rebinds, so the adapter shows the record indicator,
                // which getView reads from the Hikvision view only. Playing Dahua windows are
                // stopped first, as for a tap, since getView starts them again.
                rebindWindows();
            }
            break;
        }

    }

    /**
     * Maps each size button to an n-by-n grid of one, four, nine or sixteen windows and marks only
     * that button selected. The indicator is refreshed for any view passed in, even one whose id
     * matches none of the buttons.
     */
    public void btnOnClick(View view) {
        if (view.getId() == R.id.oneButton) {
            mDraggableGridViewPager.setRowAndColumn(1, 1);
            oneButton.setSelected(true);
            fourButton.setSelected(false);
            nightButton.setSelected(false);
            sixthButton.setSelected(false);
        } else if (view.getId() == R.id.fourButton) {
            mDraggableGridViewPager.setRowAndColumn(2, 2);
            oneButton.setSelected(false);
            fourButton.setSelected(true);
            nightButton.setSelected(false);
            sixthButton.setSelected(false);
        } else if (view.getId() == R.id.nightButton) {
            mDraggableGridViewPager.setRowAndColumn(3, 3);
            oneButton.setSelected(false);
            fourButton.setSelected(false);
            nightButton.setSelected(true);
            sixthButton.setSelected(false);
        } else if (view.getId() == R.id.sixthButton) {
            mDraggableGridViewPager.setRowAndColumn(4, 4);
            oneButton.setSelected(false);
            fourButton.setSelected(false);
            nightButton.setSelected(false);
            sixthButton.setSelected(true);
        }
        updatePageIndicator();
    }

    public class GridviewAdapter extends BaseAdapter
    {
        private Context context;

        public GridviewAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Always the 16 slots built in onCreate; rearranging changes their order, not their
            // number.
            return playInfoModelList.size();
        }

        @Override
        public Object getItem(int i) {
            return playInfoModelList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is the current position, not a slot identity, so it changes when slots are
            // dragged.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Recycled views reuse the holder stored in their tag. A new view inflates the item
            // layout and caches its six children once.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_video_monitor, viewGroup, false);
                viewHolder.rootLayout = (RelativeLayout) view.findViewById(R.id.rootLayout);
                viewHolder.statusImageView = (ImageView) view.findViewById(R.id.statusImageView);
                viewHolder.deviceInfoTextView = (TextView) view.findViewById(R.id.deviceInfoTextView);
                viewHolder.HKSurfaceView = (HKPlaySurfaceView) view.findViewById(R.id.HKSurfaceView);
                viewHolder.DHSurfaceView = (DHPlaySurfaceView) view.findViewById(R.id.DHSurfaceView);
                viewHolder.recordVideoStatusImageView = (ImageView) view.findViewById(R.id.recordVideoStatus);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            final PlayInfoModel infoModel = playInfoModelList.get(i);
            // Each slot adopts the surface views of the first item view it is bound to and keeps
            // them afterwards. Capture, record, pause and back stop calls reach the views through
            // these references.
            if (infoModel.getHkPlaySurfaceView() == null) {
                infoModel.setHkPlaySurfaceView(viewHolder.HKSurfaceView);
            }
            if (infoModel.getDhPlaySurfaceView() == null) {
                infoModel.setDhPlaySurfaceView(viewHolder.DHSurfaceView);
            }
            // The selected slot gets the orange background and all others white, so one tap
            // updates two windows on rebind.
            if (infoModel.isSelected()) {
                viewHolder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.material_oriange_500));
            } else {
                viewHolder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            if (infoModel.getModel() != null) {
                viewHolder.deviceInfoTextView.setText(infoModel.getModel().getName());
            } else {
                viewHolder.deviceInfoTextView.setText("");
            }
            // shouldPlay is set only together with a model in onActivityResult, so getModel is
            // non-null here. Type 1 shows and starts the DH view, passing i as the window index;
            // other types do the same with the HK view.
            if (infoModel.isShouldPlay()) {//判断是否要播放，相应界面的播放按钮也要做相应变化
                if (infoModel.getModel().getDevicetype() == 1) {//0:海康 1：大华
                    viewHolder.statusImageView.setVisibility(View.GONE);
                    viewHolder.DHSurfaceView.setVisibility(View.VISIBLE);
                    viewHolder.HKSurfaceView.setVisibility(View.GONE);
                    viewHolder.DHSurfaceView.StartRealPlay(infoModel.getModel().getLoginId(), infoModel.getModel().getChannel(), i);
                } else {
                    viewHolder.DHSurfaceView.setVisibility(View.GONE);
                    viewHolder.HKSurfaceView.setVisibility(View.VISIBLE);
                    viewHolder.statusImageView.setVisibility(View.GONE);
                    viewHolder.HKSurfaceView.startPreview(infoModel.getModel().getLoginId(), infoModel.getModel().getChannel(), i);
                }
            } else {
                // An idle slot shows the status image and stops HK preview; the DH view's
                // visibility and playback are left unchanged here.
                viewHolder.statusImageView.setVisibility(View.VISIBLE);
                viewHolder.HKSurfaceView.stopPreview();
            }
            // The record indicator follows the slot's HK view only, whatever the device type.
            if (infoModel.getHkPlaySurfaceView().isRecording()) {
                viewHolder.recordVideoStatusImageView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.recordVideoStatusImageView.setVisibility(View.GONE);
            }
            return view;
        }

        class ViewHolder {
            RelativeLayout rootLayout;//布局，方便记录单击状态
            ImageView statusImageView; //播放状态
            TextView deviceInfoTextView;//摄像机信息
            HKPlaySurfaceView HKSurfaceView;//海康播放窗口
            DHPlaySurfaceView DHSurfaceView;//大华播放窗口
            ImageView recordVideoStatusImageView;//录像状态
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, logs out both managers and stops every DH view. It then defers to the
        // superclass so the normal back handling still closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            HikvisionSDKManager.logoutAll();
            DahuaSDKManager.logoutAll();
            for (PlayInfoModel playInfoModel : playInfoModelList) {
                playInfoModel.getDhPlaySurfaceView().StopRealPlay();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
