/*
 * Logs in to network video devices through HCNetSDK, caches each successful login by server
 * address and builds a MonitorServerModel plus per-channel DeviceModels named from each channel's
 * picture configuration. Class initialization builds the singleton, whose constructor initializes
 * the SDK and turns on file logging. logoutAll logs out every cached login and empties the cache.
 */
package com.selberix.videomonitor;

import com.selberix.model.DeviceModel;
import com.selberix.model.MonitorDeviceModel;
import com.selberix.utils.XDLog;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_PICCFG_V30;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 海康监控设备管理类
 */
public class HikvisionSDKManager {
    /**
     * loginId is never assigned after construction, so its getter always returns -1;
     * isInitSdkSuccess holds the result of initSDK.
     */
    private int loginId=-1;
    private boolean isInitSdkSuccess;
    private  NET_DVR_DEVICEINFO_V30 deviceInfo =  null;
    /**
     * Created before loginDeviceServer is initialized, so the constructor must not use that map.
     */
    private static HikvisionSDKManager ourInstance=new HikvisionSDKManager();

    private static Map<String,MonitorServerModel> loginDeviceServer=new HashMap<String,MonitorServerModel>();


    public static HikvisionSDKManager getInstance(){
        return ourInstance;
    }

    private HikvisionSDKManager() {
        initSDK();
    }

    /**
     * 初始化SDK对象
     */
    private void initSDK(){
        boolean  isinit=HCNetSDK.getInstance().NET_DVR_Init();//初始化SDK对象
        isInitSdkSuccess=isinit;
        if(!isinit){
            XDLog.e("初始化海康SDK失败","--------------------");
        }
        // File logging is set up whether or not NET_DVR_Init succeeded.
        HCNetSDK.getInstance().NET_DVR_SetLogToFile(3, "/mnt/sdcard/sdklog/", true);//保存日志到文件中
    }

    public boolean  isInitSdkSuccess(){
        return isInitSdkSuccess;
    }


    public int  getLoginId(){
        return loginId;
    }

    /**
     * 登录设备
     */
    public static MonitorServerModel loginDevice(MonitorDeviceModel monitorDeviceModel){
        // A cached login for the same server address is returned as it is, without logging in
        // again or touching the caller's device list; failed logins are never cached.
        MonitorServerModel cache=loginDeviceServer.get(monitorDeviceModel.getServer());
        if(cache!=null){
            return cache;
        }
        NET_DVR_DEVICEINFO_V30 loginDeviceInfo =  new NET_DVR_DEVICEINFO_V30();
        MonitorServerModel serverModel=new MonitorServerModel();

            if (loginDeviceInfo==null) {
                XDLog.e("初始化设备信息结构失败","-----------------");
                serverModel.setResultCode(-1);
            }else{
                int loginId=HCNetSDK.getInstance().NET_DVR_Login_V30(monitorDeviceModel.getServer(),monitorDeviceModel.getPort(), monitorDeviceModel.getUsername(), monitorDeviceModel.getPassword(), loginDeviceInfo);
                // A negative login id means failure; the SDK error code is stored as resultCode
                // and nothing is cached.
                if ( loginId < 0 )
                {
                    XDLog.e("登录设备错误:","errorCode=" + HCNetSDK.getInstance().NET_DVR_GetLastError());
                    serverModel.setResultCode(HCNetSDK.getInstance().NET_DVR_GetLastError());
                }else{
                    serverModel.setLoginId(loginId);
                    serverModel.setDevicetype(monitorDeviceModel.getDevicetype());
                    // Analog channels win when present; otherwise IP channels are used, e.g.
                    // byIPChanNum 8 with byStartDChan 33 gives channels 33 through 40. With
                    // neither, channelCount stays 0 and no DeviceModels are built.
                    if(loginDeviceInfo.byChanNum>0){
                        serverModel.setChannelCount(loginDeviceInfo.byChanNum);
                        serverModel.setStartChannel(loginDeviceInfo.byStartChan);
                    }else if(loginDeviceInfo.byIPChanNum>0){
                        serverModel.setChannelCount(loginDeviceInfo.byIPChanNum);
                        serverModel.setStartChannel(loginDeviceInfo.byStartDChan);
                    }
                    loginDeviceServer.put(monitorDeviceModel.getServer(),serverModel);
                    XDLog.e("登录设备","成功登录摄像头设备");
                    // When the caller's model has no devices, each channel is queried and those
                    // that return null are skipped, so the list can be shorter than channelCount;
                    // otherwise the existing devices only get the new login id.
                    if(monitorDeviceModel.getDeviceModels()==null||monitorDeviceModel.getDeviceModels().size()==0){
                        List<DeviceModel> deviceModels=new ArrayList<DeviceModel>();
                        for(int i=0;i<serverModel.getChannelCount();i++){
                            DeviceModel deviceModel=getChannelDeviceInfo(serverModel.getLoginId(),serverModel.getDevicetype(),serverModel.getStartChannel()+i);
                            if(deviceModel!=null){deviceModels.add(deviceModel);}
                        }
                        monitorDeviceModel.setDeviceModels(deviceModels);
                    }else{
                        for(DeviceModel  deviceModel:monitorDeviceModel.getDeviceModels()){
                            deviceModel.setLoginId(serverModel.getLoginId());
                        }
                    }
                }
            }
        return serverModel;
    }


    /**
     * 获取通道信息
     */
    public static DeviceModel  getChannelDeviceInfo(int  loginId,int devicetype,int channel){
        NET_DVR_PICCFG_V30 devConfig=new NET_DVR_PICCFG_V30();
        // 1002: 获取图像参数配置
        boolean   result=HCNetSDK.getInstance().NET_DVR_GetDVRConfig(loginId, 1002, channel, devConfig);
        DeviceModel   deviceModel=null;
        // Returns null when the configuration read fails; otherwise the model carries the decoded
        // channel name.
        if(result){
            deviceModel=new DeviceModel();
              try{
                  // Channel names are decoded as GBK from the fixed-size byte array; the
                  // trailing padding bytes are trimmed off.
                  deviceModel.setName(new String(devConfig.sChanName, "GBK").trim());
              }catch(UnsupportedEncodingException e){
                  // Used only if the runtime lacks the GBK charset.
                  deviceModel.setName("未命名");
              }
            deviceModel.setDevicetype(devicetype);
            deviceModel.setLoginId(loginId);
            deviceModel.setChannel(channel);
        }else{
            XDLog.e("获取设备信息错误:","errorCode=" + HCNetSDK.getInstance().NET_DVR_GetLastError());
        }
        return deviceModel;
    }



    /**
     * 关闭设备
     */
    public static   void   logoutAll(){
        for (Map.Entry<String, MonitorServerModel> entry : loginDeviceServer.entrySet()) {
            MonitorServerModel serverModel=entry.getValue();
            // A failed logout is logged, but the entry is still removed when the cache is cleared
            // below.
            if(!HCNetSDK.getInstance().NET_DVR_Logout_V30(serverModel.getLoginId())){
               XDLog.e("HikvisionSDKManager" , " NET_DVR_Logout is failed!");
            }
        }
        loginDeviceServer.clear();
    }



}
