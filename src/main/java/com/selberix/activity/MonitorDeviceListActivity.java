/*
 * Lists monitoring devices grouped by server and returns the user's choice to the calling screen.
 * Intent extras decide the device type, the window slot to return ("pos"), and whether one device
 * is picked (single) or up to 16 are picked for a multi-view preview. At startup it reads the
 * device list cached for this type. If there is none, it asks UserManager and waits for the
 * getDeviceList event. Either way, handlerDeviceData then logs in to each device on a background
 * thread, saves the list to the cache, and posts connection_device_finish to refresh the view. The
 * reload button clears the cache and every SDK login, then repeats the fetch.
 */
package com.selberix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.selberix.adapter.MonitorDeviceListAdapter;
import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.model.DeviceModel;
import com.selberix.model.MonitorDeviceModel;
import com.selberix.utils.AlertPromptManager;
import com.selberix.utils.EventBusUtils;
import com.selberix.utils.PreferencesUtils;
import com.selberix.utils.StringUtils;
import com.selberix.videomonitor.DahuaSDKManager;
import com.selberix.videomonitor.HikvisionSDKManager;
import com.selberix.videomonitor.MonitorServerModel;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class MonitorDeviceListActivity extends BaseActivity {

    private ExpandableListView listView;
    private List<MonitorDeviceModel> deviceLists;
    private MonitorDeviceListAdapter listAdapter;
    /**
     * Devices chosen in multi mode, returned as the "device" extra by startPreviewBtnOnClick. Its
     * size never goes above 16.
     */
    private ArrayList<DeviceModel> selectDeviceList;
    private Button startPreviewBtn;
    /**
     * Window slot index received from the caller and passed back unchanged in the result so the
     * caller knows where to show the device.
     */
    private int position=0;
    private int type;
    private boolean isSingle=false;
    /**
     * The cache key includes the type, so each device type keeps its own list. For example, type 2
     * is stored under "deviceList_2".
     */
    private String key_save_device_list="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_device_list);
        // Defaults when the extras are missing: type 1, slot 0, and multi-select mode.
        type = getIntent().getIntExtra("type", 1);
        position = getIntent().getIntExtra("pos", 0);
        isSingle = getIntent().getBooleanExtra("single", false);
        key_save_device_list="deviceList_"+type;

        initActionBar();
        listView = (ExpandableListView) findViewById(R.id.deviceListview);
        startPreviewBtn = (Button) findViewById(R.id.startPreviewButton);
        startPreviewBtn.setTextColor(getResources().getColor(R.color.green));
        // Single mode returns as soon as a child is tapped, so the preview button is only shown in
        // multi mode.
        if(isSingle){
            startPreviewBtn.setVisibility(View.GONE);
        }else{
            startPreviewBtn.setVisibility(View.VISIBLE);
        }

        listView.setGroupIndicator(null);
        deviceLists = new ArrayList<>();
        selectDeviceList = new ArrayList<>();
        listAdapter = new MonitorDeviceListAdapter(this, deviceLists, isSingle);
        listView.setAdapter(listAdapter);
        setListener();

        //获取本地保存的设备信息
        List<MonitorDeviceModel> devices=(List<MonitorDeviceModel>) PreferencesUtils.getInstance().readObject(key_save_device_list);
        // The cached object is cast to a device list. A missing or empty cache falls through to a
        // server request.
        if(devices!=null && devices.size() > 0){
            deviceLists.addAll(devices);
        }

        // Cached devices skip the server request but still go through the login step.
        if (deviceLists.size() > 0) {
            handlerDeviceData();
        }else{
            loadDeviceList(type);
        }
    }

    /**
     * 触发控件的事件
     */
    private void setListener() {
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Child rows map through group index, then child index, into deviceLists and each
                // group's getDeviceModels list.
                final MonitorDeviceModel monitorDeviceModel = deviceLists.get(groupPosition);
                DeviceModel deviceModel = monitorDeviceModel.getDeviceModels().get(childPosition);

                // In single mode, the tapped device, the slot and single=true are returned with
                // RESULT_OK.
                if (isSingle) {
                    //返回打开设备监控，此是非选择设备进行监控
                    Intent intent = new Intent();
                    intent.putExtra("device", deviceModel);
                    intent.putExtra("pos", position);
                    intent.putExtra("single", true);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    //返回监控监控窗口设置，此方式为选择设备进行多路视屏预览
                    if (selectDeviceList.contains(deviceModel)) {
                        // Tapping a device that is already selected always deselects it, even when
                        // 16 are selected.
                        selectDeviceList.remove(deviceModel);
                    } else {
                        // Refuses a 17th selection. It returns before the isCheck toggle, so the
                        // row stays unchecked. For example, with 16 selected, a tap on an
                        // unselected device only shows the limit message.
                        if(selectDeviceList.size() >= 16){
                            AlertPromptManager.getInstance().showAutoDismiss("最多只能选择16个通道");
                            return true;
                        }else{
                            selectDeviceList.add(deviceModel);
                        }
                    }

                    // The isCheck flag is flipped to match the membership change above, and the
                    // button label shows the new count, for example 3 after three picks.
                    deviceModel.setIsCheck(!deviceModel.isCheck());
                    startPreviewBtn.setText("开始预览("+selectDeviceList.size()+")");
                    listAdapter.notifyDataSetChanged();
                }

                // Returning true marks the tap as handled.
                return true;
            }
        });
    }

    /**
     * 初始化TitleBar
     */
    private void initActionBar() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("设备列表");
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MonitorDeviceListActivity.this.finish();
            }
        });

        oprateText.setVisibility(View.VISIBLE);
        oprateText.setText("重新加载");
        oprateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceLists.clear();
                selectDeviceList.clear();
                // The empty list is written to the cache so that the next onCreate fetches from
                // the server instead of reusing stale devices.
                PreferencesUtils.getInstance().saveObject(key_save_device_list, deviceLists);
                listAdapter.notifyDataSetChanged();
                // Every existing SDK session is closed before the new list logs in again.
                HikvisionSDKManager.logoutAll();
                DahuaSDKManager.logoutAll();

                //重新加载设备列表
                loadDeviceList(type);
            }
        });
    }

    /**
     * 加载设备数据
     */
    private void loadDeviceList(int type) {
        AlertPromptManager.getInstance().showLoadingWithMessage(this,"加载数据中...");
        UserManager.getInstance().getMonitorDeviceLists(type);
    }

    /**
     * 处理设备信息,并进行登录设备信息
     */
    private void handlerDeviceData() {
        // This dialog stays open until connectDeviceComplete receives connection_device_finish.
        AlertPromptManager.getInstance().showLoadingWithMessage(this,"连接设备中...");
        // The thread works on a copy, so a reload that clears or refills deviceLists meanwhile
        // cannot break its loop or change what it saves.
        final List<MonitorDeviceModel> devices = new ArrayList<>(deviceLists);
        // Device logins run on this worker thread, off the UI thread, and report back only through
        // event-bus posts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for(MonitorDeviceModel monitor : devices){
                    MonitorServerModel serverModel;
                    // 设备类型1使用大华SDK，其余使用海康SDK
                    if (monitor.getDevicetype() == 1) {
                        serverModel = DahuaSDKManager.loginDevice(monitor);
                    }else{
                        serverModel = HikvisionSDKManager.loginDevice(monitor);
                    }
                    // A non-empty result message from a login is posted as a per-device failure.
                    // The loop then goes on to the next device.
                    if(!StringUtils.isEmpty(serverModel.getResultMsg())){
                        EventBusUtils.postEvent("connection_device_fail", serverModel.getResultMsg());
                    }
                }
                // The list is saved only after every login attempt has run, including ones that
                // failed.
                PreferencesUtils.getInstance().saveObject(key_save_device_list, devices);
                // Always posted once the loop ends, so the loading dialog closes whether or not
                // some logins failed.
                EventBusUtils.postEvent("connection_device_finish","");
            }
        }).start();
    }

    /**
     * Shows each device's login error as a short message that dismisses itself.
     */
    @Subscriber(tag = "connection_device_fail")
    public void connectDeviceFail(String msg){
        AlertPromptManager.getInstance().showAutoDismiss(msg);
    }

    @Subscriber(tag = "connection_device_finish")
    public void connectDeviceComplete(String msg){
        // Refreshes the adapter after all logins, so rows can show whatever the login step changed
        // on the device models.
        AlertPromptManager.getInstance().hide();
        listAdapter.notifyDataSetChanged();
    }

    /**
     * 加载设备成功
     */
    @Subscriber(tag = "com.selberix.event.getDeviceList.success")
    public void getDeviceListSuccess(List<MonitorDeviceModel> devices) {
        // A fresh server list goes through the same login-and-save path as a cached one.
        AlertPromptManager.getInstance().hide();
        // Replaces the list, so a second answer (reload tapped twice) does not add the devices again.
        deviceLists.clear();
        deviceLists.addAll(devices);
        handlerDeviceData();
    }

    /**
     * 获取设备失败
     */
    @Subscriber(tag = "com.selberix.event.getDeviceList.fail")
    public void getDeviceListFail(String errorMsg) {
        AlertPromptManager.getInstance().hide();
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }

    /**
     * Returns every selected device as the "device" extra, along with the slot and single=false,
     * under RESULT_OK.
     */
    public void startPreviewBtnOnClick(View view){
        Intent intent = new Intent();
        intent.putExtra("device", selectDeviceList);
        intent.putExtra("pos", position);
        intent.putExtra("single", false);
        setResult(RESULT_OK, intent);
        finish();
    }
}
