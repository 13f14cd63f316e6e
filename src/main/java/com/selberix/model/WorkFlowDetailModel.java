/*
 * Holds a workflow detail made of a form name, the form data as a list of string lists, and a list
 * of ViewListModel entries.
 */
package com.selberix.model;

import java.util.List;

public class WorkFlowDetailModel {

    /**
     * Each inner list is a group of strings; nothing here fixes how many each holds or what each
     * position means.
     */
    private List<List<String>> formDataString;

    private String formName;

    private List<ViewListModel> viewList;

    public List<List<String>> getFormDataString() {
        return formDataString;
    }

    public void setFormDataString(List<List<String>> formDataString) {
        this.formDataString = formDataString;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public List<ViewListModel> getViewList() {
        return viewList;
    }

    public void setViewList(List<ViewListModel> viewList) {
        this.viewList = viewList;
    }
}
