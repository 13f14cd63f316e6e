/*
 * Decodes base64 image data and confirms it decodes to a bitmap. It then re-encodes the image as
 * PNG into the cache directory under the given name and returns the resulting path.
 */
package com.selberix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.selberix.zsbyw.Constant;

import java.io.FileOutputStream;

/**
 * 图片转换工具
 */
public class ImageTools {

    /**
     * 把base64图片存为缓存目录下的imageName，返回文件路径；不是图片或写入失败时返回null
     */
    public static String base64ToBitmap(String base64, String imageName) {
        FileOutputStream out = null;
        try {
            byte[] data = Base64.decode(base64, Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not an image, so the method ends
            // here before any file is created.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                return null;
            }
            // The directory must exist before FileOutputStream can open a file in it. The name is
            // appended as is, so it carries whatever extension the caller supplies.
            FileExploer.createPath(Constant.Cache_Path);
            String path = Constant.Cache_Path + imageName;
            out = new FileOutputStream(path);
            // The output is always PNG at full quality, whatever the source format was.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
