/*
 * Abstract section of a grouped list: each section supplies an id, a name, its list of children of
 * type T and its own checked flag.
 */
package com.selberix.model;

import java.util.List;

/**
 * 下拉列表数据model
 */
public abstract class SectionModel <T extends ChildModel> {

    public abstract String getSectionId();

    public abstract String getSectionName();

    public abstract List<T> getChildLists();

    public abstract boolean isCheck();

    public abstract void setCheck(boolean isChecked);

    public abstract void toggle();
}
