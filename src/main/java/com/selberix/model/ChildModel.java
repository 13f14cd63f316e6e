package com.selberix.model;

/**
 * 下拉列表分组item子项model
 */
public abstract class ChildModel {

    public abstract String getMobile();

    public abstract String getChildId();

    public abstract String getChildName();

    public abstract boolean isCheck();

    public abstract void setCheck(boolean check);

    public abstract void toggle();

    /**
     * Equality is by child id, ignoring case; a non-ChildModel argument throws ClassCastException,
     * a null one throws NullPointerException, and a null id on either side also throws. hashCode
     * is not overridden, so hash-based collections do not follow this equality.
     */
    @Override
    public boolean equals(Object object) {
        ChildModel childModel = (ChildModel) object;
        return childModel.getChildId().equalsIgnoreCase(this.getChildId());
    }
}
