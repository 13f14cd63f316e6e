/*
 * Helpers for picture files: decode a file, read its EXIF orientation as degrees, rotate a bitmap
 * by an angle, and save it as PNG or JPEG. The value from readPictureDegree can go straight into
 * rotateBitmapByDegree.
 */
package com.selberix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类
 */
public class BitmapUtils {

    /**
     * 读取图片文件，失败时返回null
     */
    public static Bitmap loadFromFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 读取图片EXIF中的旋转角度，读不到时为0
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing orientation tag reads as ORIENTATION_NORMAL. That value, and any flip or
            // transpose value, falls through to 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * 按角度旋转图片，角度为0时原样返回
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        // At 0 the input object itself is returned, not a copy, so the result and the argument are
        // the same bitmap.
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Builds a new bitmap sized to fit the rotated image, so a 90-degree turn of 400x300 gives
        // 300x400. The true flag filters pixels while sampling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 把图片保存到outPath；原图oldPath是png时存为png，否则存为jpg
     */
    public static void saveImg(Bitmap bitmap, String oldPath, String outPath) {
        // Only the extension of oldPath picks the format, ignoring case. "a.PNG" gives PNG, while
        // "a.jpg", "a.webp" or a null path give JPEG.
        Bitmap.CompressFormat format = oldPath != null && oldPath.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outPath);
            // Quality 90 affects only JPEG; PNG is lossless and ignores it.
            bitmap.compress(format, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
