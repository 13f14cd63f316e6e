package com.selberix.model;

import java.io.Serializable;
import java.util.List;

/**
 * 选中的联系人序列化保存
 *
 */
public class ChildSerializable implements Serializable {

    /**
     * Wrapper that lets a list of selected children (MemberModel or StudentModel) travel in a
     * Bundle.
     */
    private List<ChildModel> list;

    /**
     * Returns null until setList is called.
     */
    public List<ChildModel> getList() {
        return list;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setList(List<ChildModel> list) {
        this.list = list;
    }
}
