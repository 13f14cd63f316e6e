/*
 * Describes one monitoring server: display name, address, port, login name and password, device
 * type, and its list of channels. Only the channel list has a setter. Because the class is
 * Serializable, DeviceModel must be Serializable as well, and it is.
 */
package com.selberix.model;

import java.io.Serializable;
import java.util.List;

/**
 * 监控服务器model
 */
public class MonitorDeviceModel implements Serializable {

    private String name;
    private String server;
    private int port;
    private String username;
    private String password;
    private int devicetype;
    private List<DeviceModel> deviceModels;

    public String getName() {
        return name;
    }

    public String getServer() {
        return server;
    }

    public int getPort() {
        return port;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public int getDevicetype() {
        return devicetype;
    }

    public List<DeviceModel> getDeviceModels() {
        return deviceModels;
    }

    /**
     * Stores the given list by reference, replacing any earlier one.
     */
    public void setDeviceModels(List<DeviceModel> deviceModels) {
        this.deviceModels = deviceModels;
    }
}
