/*
 * Holds a form's save data and ids, a flow name, a code and message, and a process instance id,
 * with all eight fields stored as strings. formid is a String here, while getfillProcessForm and
 * saveProcessForm in SchoolHttpApiInterface take it as an int, so reusing it there needs parsing.
 * processInstanceId is the same type that handleFirstTask takes for its parameter of that name.
 */
package com.selberix.model;

public class SaveProcessFormModel {

    private String data;
    private String formid;
    private String processid;
    private String submitid;
    /**
     * code is a String, so any check against it is a string comparison.
     */
    private String code;
    private String flowname;
    private String msg;
    private String processInstanceId;

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public void setProcessInstanceId(String processInstanceId) {
        this.processInstanceId = processInstanceId;
    }

    public String getSubmitid() {
        return submitid;
    }

    public void setSubmitid(String submitid) {
        this.submitid = submitid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFlowname() {
        return flowname;
    }

    public void setFlowname(String flowname) {
        this.flowname = flowname;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getFormid() {
        return formid;
    }

    public void setFormid(String formid) {
        this.formid = formid;
    }

    public String getProcessid() {
        return processid;
    }

    public void setProcessid(String processid) {
        this.processid = processid;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
