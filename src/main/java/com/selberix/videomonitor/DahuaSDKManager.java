/*
 * Logs in to network video devices through INetSDK and turns each login into a MonitorServerModel
 * plus per-channel DeviceModels. Calling any static method initializes the class, which builds the
 * singleton; its constructor loads the native libraries and initializes the SDK before loginDevice
 * runs. Successful logins are cached by server address until logoutAll logs them all out and
 * empties the cache. The static fields for the login handle, capability flags, alarm configuration
 * and channel count are shared by all calls and are overwritten by each uncached login attempt.
 */
package com.selberix.videomonitor;

import com.company.NetSDK.CB_fDisConnect;
import com.company.NetSDK.CB_fHaveReConnect;
import com.company.NetSDK.CB_fMessageCallBack;
import com.company.NetSDK.CB_fSubDisConnect;
import com.company.NetSDK.CFG_CAP_ALARM_INFO;
import com.company.NetSDK.DEV_PLAY_RESULT;
import com.company.NetSDK.FinalVar;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEVICEINFO;
import com.company.NetSDK.SDK_DEV_ENABLE_INFO;
import com.company.NetSDK.SDK_DEV_FUNC;
import com.company.NetSDK.SDK_PRODUCTION_DEFNITION;
import com.selberix.model.DeviceModel;
import com.selberix.model.MonitorDeviceModel;
import com.selberix.utils.XDLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 大华监控设备管理类
 */
public class DahuaSDKManager {
    /**
     * Handle from the most recent LoginEx call; zero means that login failed.
     */
    static long m_loginHandle = 0;//登录句柄
    private static int nSpecCap = 20;//通道类型
    static boolean m_speedCtrl;
    // 设备支持的功能项
    static int m_schedule;
    static NET_DEVICEINFO deviceInfo;
    static CFG_CAP_ALARM_INFO stCfgCapAlarm = new CFG_CAP_ALARM_INFO();
    static int nExtraChnNum ;

    /**
     * Created before loginDeviceServer below is initialized, so the constructor path must not
     * touch that map, which is still null at that point.
     */
    private static DahuaSDKManager ourInstance=new DahuaSDKManager();

    private static Map<String,MonitorServerModel> loginDeviceServer=new HashMap<String,MonitorServerModel>();


    public static DahuaSDKManager getInstance(){
        return ourInstance;
    }

    private DahuaSDKManager() {
        initSDK();
    }


    /**
     * 初始化SDK对象
     */
    private void initSDK(){
            INetSDK.LoadLibrarys();
            // DeviceDisConnect is a non-static inner class, so it can only be created from an
            // instance of this manager, as here.
            DeviceDisConnect disConnect=new DahuaSDKManager.DeviceDisConnect();
            boolean zRet = INetSDK.Init(disConnect);//初始化SDK对象
            if (!zRet) {
                XDLog.e("初始化大华SDK失败","--------------------");
            }
        int dbVersion = INetSDK.GetSDKVersion();
        // Splits the packed version number: for 34020000, nBig = 3, nMid = (34020000 - 30000000) /
        // 100000 = 40, and i = 20000.
        int nBig = dbVersion / 10000000;
        int nMid = (dbVersion - nBig * 10000000) / 100000;
        int i = dbVersion - nBig * 10000000 - nMid * 100000;
    }



    /**
     * 登录设备
     */
    public static MonitorServerModel loginDevice(MonitorDeviceModel monitorDeviceModel){
        // The cache key is the server address alone, so a model with the same address but another
        // port or account gets the cached result, and its device list is left as it is. Failed
        // logins are not cached and are retried on the next call.
        MonitorServerModel cache=loginDeviceServer.get(monitorDeviceModel.getServer());
        if(cache!=null){
            return cache;
        }
        deviceInfo = new NET_DEVICEINFO();
        Integer  error=new Integer(0);
        MonitorServerModel serverModel=new MonitorServerModel();

        if (deviceInfo==null) {
            XDLog.e("初始化设备信息结构失败","-----------------");
            serverModel.setResultCode(-1);
        }else{

            //断线连接
            DeviceReConnect reConnect = new DahuaSDKManager.DeviceReConnect();
            // These callbacks are registered again on every uncached login attempt.
            INetSDK.SetAutoReconnect(reConnect);

            DeviceSubDisConnect subDisConnect = new DahuaSDKManager.DeviceSubDisConnect();
            INetSDK.SetSubconnCallBack(subDisConnect);

            INetSDK.SetDVRMessCallBack(new Test_CB_fMessageCallBack());
            String   strIp=monitorDeviceModel.getServer();
            String   strPort=monitorDeviceModel.getPort()+"";
            String   strUser=monitorDeviceModel.getUsername();
            String   strPassword=monitorDeviceModel.getPassword();
            int nDevPort = 0;
            try {
                // A port that does not parse makes the method return null instead of a model, so
                // callers must handle null as well as a nonzero result code.
                nDevPort = Integer.parseInt(strPort);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }


            m_loginHandle=INetSDK.LoginEx(strIp,nDevPort,strUser,strPassword,nSpecCap,null,deviceInfo,error);

            if ( m_loginHandle != 0 )
            {
                serverModel.setLoginId((int) m_loginHandle);
                serverModel.setDevicetype(monitorDeviceModel.getDevicetype());
            }
            else
            {
                XDLog.e("登录设备错误:","errorCode=" + INetSDK.GetLastError());
                // The SDK error code becomes resultCode, which getResultMsg turns into a message;
                // loginId stays 0 and nothing is cached.
                serverModel.setResultCode(INetSDK.GetLastError());
            }


            if (m_loginHandle !=0) {
                m_speedCtrl = false;
                m_schedule = 0;

                SDK_DEV_ENABLE_INFO stEnableInfo = new SDK_DEV_ENABLE_INFO();
                // 26: 查询设备功能使能信息
                if (INetSDK.QuerySystemInfo(m_loginHandle, 26, stEnableInfo, 3000)) {
                    if (stEnableInfo.IsFucEnable[SDK_DEV_FUNC.EN_PLAYBACK_SPEED_CTRL] != 0) {
                        m_speedCtrl = true;
                    }
                    m_schedule = stEnableInfo.IsFucEnable[SDK_DEV_FUNC.EN_SCHEDULE];
                }

                stCfgCapAlarm = new CFG_CAP_ALARM_INFO();
                char[] szOutBuffer = new char[1024 * 10];
                Integer stError = new Integer(0);
                // Alarm capabilities are read as text into the 10240-char buffer, and ParseData
                // fills stCfgCapAlarm from it; a failure at either step is only logged and does
                // not fail the login.
                boolean bQN = INetSDK.QueryNewSystemInfo(m_loginHandle, FinalVar.CFG_CAP_ALARM, 0,
                        szOutBuffer, stError, 5000);
                if (bQN) {
                    if (!INetSDK.ParseData(FinalVar.CFG_CAP_ALARM, szOutBuffer, stCfgCapAlarm, null)) {
                       XDLog.e("ParseData CFG_CAP_ALARM error","INetSDK.ParseData CFG_CAP_ALARM error");
                    }
                } else {
                    XDLog.e("QueryNewSystemInfo CFG_CAP_ALARM error","INetSDK.QueryNewSystemInfo CFG_CAP_ALARM error");
                }

                // 计算通道数
                nExtraChnNum = deviceInfo.byChanNum;
                // A channel count of -1 from login is replaced by the product definition's
                // video-in plus remote-input channels, e.g. 4 + 8 = 12; if that query fails the
                // count stays -1.
                if (-1 == nExtraChnNum) {

                    SDK_PRODUCTION_DEFNITION stDef = new SDK_PRODUCTION_DEFNITION();
                    boolean bRet = INetSDK.QueryProductionDefinition(m_loginHandle, stDef, 3000);
                    if (bRet) {
                        nExtraChnNum = stDef.nVideoInChannel + stDef.nMaxRemoteInputChannels;
                    }
                }

                // When the count is not positive, channelCount keeps its default 0, so no
                // DeviceModels are built below.
                if ( nExtraChnNum > 0 )
                {
                    serverModel.setChannelCount(nExtraChnNum);
                    serverModel.setStartChannel(0);
                }

                loginDeviceServer.put(monitorDeviceModel.getServer(),serverModel);
                XDLog.e("登录设备","成功登录摄像头设备");
                // With no devices on the caller's model, one default DeviceModel is made per
                // channel, e.g. 12 channels from start 0 give channels 0 through 11; otherwise the
                // existing devices just get the new login id.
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
        // Builds a model with the default name from the arguments without querying the device, so
        // it never returns null.
        DeviceModel   deviceModel=new DeviceModel();
        deviceModel.setName("未命名");
        deviceModel.setLoginId(loginId);
        deviceModel.setChannel(channel);
        deviceModel.setDevicetype(devicetype);
        return deviceModel;
    }



    /**
     * 关闭设备
     */
    public static   void   logoutAll(){
        // Logout failures are ignored; the cache is cleared either way, so the next loginDevice
        // for any address logs in afresh.
        for (Map.Entry<String, MonitorServerModel> entry : loginDeviceServer.entrySet()) {
            MonitorServerModel serverModel=entry.getValue();
            if(!INetSDK.Logout(serverModel.getLoginId())){
            }
        }
        loginDeviceServer.clear();
    }


    // 内部类:设备断线时SDK会调用DeviceDisConnect,让用户有机会在断线的时候得到通知
    public class DeviceDisConnect implements CB_fDisConnect
    {
        @Override
        public void invoke(long lLoginID, String pchDVRIP, int nDVRPort) {
        }
    }

    // 静态内部类:子连接断线时SDK会调用DeviceSubDisConnect
    public static class DeviceSubDisConnect implements CB_fSubDisConnect
    {
        @Override
        public void invoke(int emInterfaceType, boolean bOnline, long lOperateHandle,
                           long lLoginID)
        {
        }
    }

    //静态内部类:设备断线重连成功回调
    public static class DeviceReConnect implements CB_fHaveReConnect
    {
        @Override
        public void invoke(long lLoginID, String pchDVRIP, int nDVRPort) {
        }
    }

    /**
     * For command 12295 the event object is cast to DEV_PLAY_RESULT, which throws
     * ClassCastException if it has another type; every command returns true.
     */
    static class Test_CB_fMessageCallBack  implements CB_fMessageCallBack{

        @Override
        public boolean invoke(int lCommand, long lLoginID, Object pStuEvent,
                                String pchDVRIP, int nDVRPort) {
            switch(lCommand)
            {
                case 12295:

                    DEV_PLAY_RESULT play = (DEV_PLAY_RESULT)pStuEvent;
                  break;
                default:
                    break;
            }

            return true;
        }
    }



}
