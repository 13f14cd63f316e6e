package com.selberix.model;

import java.util.Locale;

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
     * Equality is by child id, ignoring case; null and other types are never equal, and a child with
     * no id equals only itself. hashCode follows the same id.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ChildModel)) {
            return false;
        }
        ChildModel childModel = (ChildModel) object;
        return childModel == this || childModel.getChildId() != null && childModel.getChildId().equalsIgnoreCase(this.getChildId());
    }

    @Override
    public int hashCode() {
        return getChildId() == null ? 0 : getChildId().toLowerCase(Locale.ROOT).hashCode();
    }
}
