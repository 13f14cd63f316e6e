/*
 * One selectable person in a two-level recipient list, with a user id, a name, an optional image
 * URL and a checked flag that starts false.
 */
package com.selberix.model;

/**
 * 二级列表model
 */
public class RecipientsChildModel {
    private boolean isChecked;
    private String username;
    private String userid;
    private String imageUrl;

    /**
     * imageUrl stays null until setImageUrl is called.
     */
    public RecipientsChildModel(String userid, String username) {
        this.userid = userid;
        this.username = username;
        this.isChecked = false;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Flips the flag; calling it twice restores the old value.
     */
    public void toggle() {
        isChecked = !isChecked;
    }

    public boolean getChecked() {
        return isChecked;
    }


    public String getUserid() {
        return userid;
    }

    /**
     * username has no setter, so it is fixed once the object is constructed.
     */
    public String getUsername() {
        return username;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

}
