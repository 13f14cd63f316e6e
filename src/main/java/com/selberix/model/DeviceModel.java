/*
 * Describes one monitoring channel: its name, channel number, device type and login id, plus a
 * selection flag. It is Serializable, and every field has a setter.
 */
package com.selberix.model;

import java.io.Serializable;

/**
 * 监控设备通道model
 */
public class DeviceModel implements Serializable {

    private String name;
    private int channel;
    private int devicetype;
    private int loginId;
    /**
     * Selection state in the device list; set by the client, not sent by the server.
     */
    private boolean isCheck = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }

    public int getLoginId() {
        return loginId;
    }

    public void setLoginId(int loginId) {
        this.loginId = loginId;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Changes only the selection flag; nothing else in this class reads it.
     */
    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
