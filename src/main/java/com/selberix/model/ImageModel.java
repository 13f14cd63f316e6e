/*
 * Holds one image with its numeric id, web address and a chosen flag that starts false.
 */
package com.selberix.model;

/**
 * 图片模型
 */
public class ImageModel {
    /**
     * 图片标识id
     */
    private int image_id;
    /**
     * 图片网络地址
     */
    private String mageUrl;
    private int image_absolute;
    /**
     * 图片的选中状态
     */
    private boolean choose = false;

    public int getImage_id() {
        return image_id;
    }

    public void setImage_id(int image_id) {
        this.image_id = image_id;
    }

    /**
     * The accessors are named imageUrl but read and write the field mageUrl, so anything that maps
     * by field name sees mageUrl.
     */
    public String getImageUrl() {
        return mageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.mageUrl = imageUrl;
    }

    public int getImage_absolute() {
        return image_absolute;
    }

    public void setImage_absolute(int image_absolute) {
        this.image_absolute = image_absolute;
    }

    /**
     * choose is only a flag on this object; setting it on one image does not clear it on others.
     */
    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
