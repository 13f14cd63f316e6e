package com.selberix.model;

/**
 * 接口返回数据model
 * App server (/v1): code, msg, params, rows; school server (/ecampus): code, msg, data.
 * data, params and rows hold JSON text that is parsed further by the caller.
 */
public class HttpResponseModel {

    /**
     * Defaults to 0, so an object that was never filled reads as a failure.
     */
    private int code;
    private String msg;
    /**
     * Only the /ecampus shape fills data. The /v1 shape fills params and rows instead.
     */
    private String data;
    private String params;
    private String rows;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    /**
     * 1 成功，0 失败（失败原因在 msg）
     */
    public boolean isSuccess() {
        // Any code other than 1 counts as failure, not only 0.
        return code == 1;
    }
}
