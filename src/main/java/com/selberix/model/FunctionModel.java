/*
 * Describes one home-page menu entry, built through the constructor. The name and icon code can be
 * read, but the id has no getter.
 */
package com.selberix.model;

/**
 * 首页功能菜单model
 */
public class FunctionModel {

    private int id;
    private String name;
    /**
     * 菜单图标的资源id
     */
    private int code;

    public FunctionModel(int id, String name, int code) {
        this.id = id;
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }
}
