/*
 * Shrinks an image file to fit a 480x800 box, rotates it by its recorded orientation and writes it
 * to outPath. The bounds are read first without decoding pixels, and they choose an integer sample
 * size for a cheaper full decode. The decoded bitmap is then scaled exactly, rotated and saved,
 * all through BitmapUtils.
 */
package com.selberix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Title:图片压缩
 * Description: 用于自动压缩图片
 */
public class ImageCompressUtil {
    /**
     * 按尺寸压缩图片并保存到outPath
     *
     * @param oldpath 原图片路径
     * @param outPath 输出路径
     */
    public static void compressImageBySize(String oldpath,String outPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 只读取图片尺寸，不加载像素
        newOpts.inJustDecodeBounds = true;
        // This first decode only fills outWidth and outHeight; the flag is cleared right after,
        // because otherwise the second decode would return no bitmap.
        BitmapFactory.decodeFile(oldpath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;// 这里设置高度为800f
        float ww = 480f;// 这里设置宽度为480f
        // 缩放比
        int be = 1;
        // 表示不缩放
        if (w > h && w > ww) {
            // 宽度较大时，取按高、按宽计算出的两个比例中较小的一个
            int heightRatio = Math.round(w / hh);
            // Example: a 2000x1000 image takes this branch, giving round(2000/800)=3 and
            // round(2000/480)=4, so be=3. A square image matches neither branch and keeps be at 1.
            int widthRatio = Math.round(w / ww);
            if (heightRatio < widthRatio) {
                be = heightRatio;
            } else {
                be = widthRatio;
            }
        } else if (w < h && h > hh) {
            // 高度较大时，取按高、按宽计算出的两个比例中较小的一个
            int heightRatio = Math.round(h / hh);
            int widthRatio = Math.round(h / ww);
            if (heightRatio < widthRatio) {
                be = heightRatio;
            } else {
                be = widthRatio;
            }
        }

        if (be <= 0) {
            be = 1;
        }
        // The decoder may round the sample size down to a power of two, so the decoded size is
        // only approximate; the exact fit happens below.
        newOpts.inSampleSize = be; // 设置缩放比例
        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        Bitmap bitmap = BitmapFactory.decodeFile(oldpath, newOpts);
        // When the decode fails, for example on a missing or unreadable file, nothing is written
        // and no error is raised.
        if (bitmap != null) {
            // Scaled to fit within 480x800, keeping the original aspect ratio.
            float scale = Math.min(ww / bitmap.getWidth(), hh / bitmap.getHeight());
            // Example: 1000x667 gives min(0.48, 1.2)=0.48, which yields 480x320. A 240x400 image
            // gives a scale of 2 and is enlarged to 480x800.
            Bitmap compressed=Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            // The rotation is the one the source image's EXIF records.
            int degree = BitmapUtils.readPictureDegree(oldpath);
            Bitmap resultBitmap = BitmapUtils.rotateBitmapByDegree(compressed, degree);
            // With outPath null or empty, the scaling and rotation still run, but nothing is
            // saved.
            if (null != outPath &&   outPath.length()>0)
            {
                BitmapUtils.saveImg(resultBitmap,oldpath,outPath);
            }
        }

    }
}
