/*
 * Loads images into ImageViews through Picasso, bound to the app's global context. Variants add a
 * placeholder, a fixed-size center crop, a completion callback, a local file source or a user
 * avatar. Avatar URLs are built from Constant.API_BASE_URL plus the uid. invalidateAvatar builds
 * that same URL so that the next loadAvatar fetches it again. Every method that takes a url,
 * except loadAvatar, returns early on an empty one, setting no placeholder and calling no
 * callback.
 */
package com.selberix.utils;

import android.net.Uri;
import android.widget.ImageView;

import com.selberix.hwzx.R;
import com.selberix.zsbyw.Constant;
import com.selberix.zsbyw.XDApplication;
import com.squareup.picasso.Callback;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import java.io.File;

public class ImageLoader {
    private static final String PICASSO_CACHE = "picasso-cache";
    private static Picasso picasso;
    private static LruCache picassoLruCache;


    public static void loadImageWithPlaceHolder(String url, int placeholderResId, ImageView imageView) {
        // An empty url leaves imageView untouched, so a reused view keeps whatever image it
        // already showed.
        if (!StringUtils.isEmpty(url)) {
            Picasso.with(XDApplication.getGlobalContext())
                    .load(url)
                    .placeholder(placeholderResId)
                    .into(imageView);
        }
    }

    /**
     * 加载一般的图片
     *
     * @param url
     * @param imageView
     */
    public static void loadImage(String url, ImageView imageView) {
        if (!StringUtils.isEmpty(url)) {
            Picasso.with(XDApplication.getGlobalContext())
                    .load(url)
                    .placeholder(R.mipmap.icon_default)
                    .into(imageView);
        }
    }

    public static void loadResizedImage(String url, ImageView imageView,int width,int height) {
        if (!StringUtils.isEmpty(url)) {
            // resize plus centerCrop fills exactly width x height and crops the overflow; Picasso
            // needs resize before centerCrop.
            Picasso.with(XDApplication.getGlobalContext())
                    .load(url)
                    .resize(width,height)
                    .centerCrop()
                    .placeholder(R.mipmap.icon_default)
                    .into(imageView);
        }
    }

    /**
     * 加载用户头像
     *
     * @param uid
     * @param imageView
     */
    public static void loadAvatar(String uid, ImageView imageView) {
        // invalidateAvatar builds this same string, and the two must match for invalidation to hit
        // the cached entry; a null uid gives a URL ending in "null".
        String avatarUrl = Constant.API_BASE_URL + "/v1/user/avatar/" + uid;
        Picasso.with(XDApplication.getGlobalContext())
                .load(avatarUrl)
                .placeholder(R.mipmap.icon_plogo)
                .into(imageView);
    }

    /**
     * 强制清除头像缓存
     *
     * @param uid
     */
    public static void invalidateAvatar(String uid) {
        String avatarUrl = Constant.API_BASE_URL + "/v1/user/avatar/" + uid;
        // Removes the cached images for this URL from Picasso's memory cache.
        Picasso.with(XDApplication.getGlobalContext())
                .invalidate(avatarUrl);
    }

    /**
     * 加载图片,执行回调方法
     *
     * @param url
     * @param imageView
     * @param callback
     */
    public static void loadImageWithComplete(String url, ImageView imageView, Callback callback) {
        if (!StringUtils.isEmpty(url)) {
            // callback receives onSuccess or onError once the load ends; with an empty url it is
            // never called.
            Picasso.with(XDApplication.getGlobalContext())
                    .load(url)
                    .placeholder(R.mipmap.icon_default)
                    .into(imageView, callback);
        }
    }

    /**
     * 加载本地图片
     *
     * @param url
     * @param imageView
     * @param callback
     */
    public static void loadLocalImageWithComplete(String url, ImageView imageView, Callback callback) {
        if (!StringUtils.isEmpty(url)) {
            // Wraps the path as a file Uri so that Picasso reads from disk rather than the
            // network.
            Uri uri = Uri.fromFile(new File(url));
            Picasso.with(XDApplication.getGlobalContext())
                    .load(uri)
                    .placeholder(R.mipmap.icon_default)
                    .into(imageView, callback);
        }
    }

    /**
     * 加载图片,执行回调并且设置默认载入时图片
     *
     * @param url
     * @param imageView
     * @param callback
     */

    public static void loadImageWithCompleteAndPlaceHolder(String url,int placeholderResId, ImageView imageView, Callback callback) {
        if (!StringUtils.isEmpty(url)) {
            Picasso.with(XDApplication.getGlobalContext())
                    .load(url)
                    .placeholder(placeholderResId)
                    .into(imageView, callback);
        }
    }
}
