/*
 * Wraps a list of PhotoModel in one Serializable object.
 */
package com.selberix.model;

import java.io.Serializable;
import java.util.List;

/**
 * 图片序列化保存
 *
 */
public class PhotoSerializable implements Serializable {

    private List<PhotoModel> list;

    public List<PhotoModel> getList() {
        return list;
    }

    public void setList(List<PhotoModel> list) {
        this.list = list;
    }
}
