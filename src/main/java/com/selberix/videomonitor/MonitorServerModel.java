/*
 * Serializable result of one device login: the login id, the channel range, the device type and a
 * result code, with getResultMsg turning the code into a message for display.
 */
package com.selberix.videomonitor;

import java.io.Serializable;

/**
 * 设备服务器对象
 */
public class MonitorServerModel implements Serializable {
    /**
     * Login id from the SDK; 0 when never set.
     */
    private  int  loginId;
    /**
     * Channels startChannel through startChannel + channelCount - 1 belong to this login; both
     * stay 0 when the login found no channels.
     */
    private  int  startChannel;
    private  int  channelCount;
    private  int  resultCode;//0代码正常登录，剩余代码参照该错误码进行解释
    private int devicetype;

    public int getLoginId() {
        return loginId;
    }

    public void setLoginId(int loginId) {
        this.loginId = loginId;
    }

    public int getStartChannel() {
        return startChannel;
    }

    public void setStartChannel(int startChannel) {
        this.startChannel = startChannel;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public void setResultCode(int resultCode){
        this.resultCode=resultCode;
    }

    public int getResultCode(){
        return this.resultCode;
    }
    public int getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }


    /**
     * Codes -1 and 1 through 19 map to fixed Chinese messages, and any other code, including 0 for
     * success, gives an empty string. Both SDK managers store their error codes here, so one table
     * serves both; e.g. 7 reads as device offline or connection timeout.
     */
    public String  getResultMsg(){
        String  msg="";
        switch (resultCode) {
            case -1:
                msg="未知错误，请稍后再试";
                break;
            case 1:
                msg="用户名密码错误";
                break;
            case 2:
                msg="权限不足";
                break;
            case 3:
                msg="SDK 未初始化。";
                break;
            case 4:
                msg="设备没有对应的通道号";
                break;
            case 5:
                msg="连接到设备的用户个数超过最大";
                break;
            case 6:
                msg = "SDK 和设备的版本不匹配";
                break;
            case 7 :
                msg="设备不在线或网络原因引起的连接超时\n等";
                break;
            case 8 :
                msg="向设备发送失败";
                break;
            case 9 :
                msg="从设备接收数据失";
                break;
            case 10 :
                msg="从设备接收数据超时";
                break;
            case 11:
                msg="传送的数据有误";
                break;
            case 12:
                msg="调用次序错误";
                break;
            case 13:
                msg="无此权限";
                break;
            case 14:
                msg="设备命令执行超时";
                break;
            case 15:
                msg="串口号错误";
                break;
            case 16:
                msg="报警端口错误";
                break;
            case 17:
                msg="SDK 接口中给入的输入或输出参数为空";
                break;
            case 18:
                msg="设备通道处于错误状态";
                break;
            case 19:
                msg="设备无硬盘";
                break;
            default:
                break;
        }
        return msg;
    }
}
