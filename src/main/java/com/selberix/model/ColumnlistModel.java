/*
 * Holds one portal column: id, name, ishome flag, order number and type. Only the name and the
 * number have setters.
 */
package com.selberix.model;

/**
 * 校园门户栏目model
 */
public class ColumnlistModel {

    private String columnid;
    private String columnname;
    private int ishome;
    private int no;
    private String type;

    public String getColumnid() {
        return columnid;
    }

    public String getColumnname() {
        return columnname;
    }

    public void setColumnname(String columnname) {
        this.columnname = columnname;
    }

    public int getIshome() {
        return ishome;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public String getType() {
        return type;
    }
}
