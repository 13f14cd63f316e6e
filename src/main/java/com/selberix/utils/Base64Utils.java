/*
 * Decodes base64 text and writes the raw bytes to the given path, returning the File or null.
 */
package com.selberix.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Base64工具类
 */
public class Base64Utils {

    /**
     * 把base64解码后写入filePath，失败时返回null
     */
    public static File base64ToFile(String base64, String filePath) {
        FileOutputStream out = null;
        try {
            // Base64.decode throws IllegalArgumentException on malformed input. The catch below
            // turns that, and any open or write error, into a null result.
            byte[] data = Base64.decode(base64, Base64.DEFAULT);
            File file = new File(filePath);
            out = new FileOutputStream(file);
            out.write(data);
            return file;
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
