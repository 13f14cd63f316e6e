/*
 * File helpers over disk paths and content URIs. They delete cached images, read the bundled emoji
 * asset line by line, rename files and open a file in an external viewer. They also check whether
 * a file exists, remove Data_info, choose a storage root and turn a Uri into a filesystem path.
 * Paths come from callers, from Constant.Image_Path, or from the app's files directories reached
 * through XDApplication's global context. No state is kept between calls.
 */
package com.selberix.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.selberix.zsbyw.Constant;
import com.selberix.zsbyw.XDApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件操作类
 */
public class FileUtils {


    /**
     * 删除缓存图片
     */
    public static void deleteCacheFile(String filePath, String imageName) {
        // Deletes filePath first, then a second copy named imageName under Constant.Image_Path;
        // both delete results are ignored.
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }

        // imageName must not be null; an empty name skips the Image_Path lookup.
        if (imageName.length() > 0) {
            File file2 = new File(Constant.Image_Path + imageName);
            if (file2.exists()) {
                file2.delete();
            }
        }
    }

    /**
     * 读取emoji文件
     *
     * @param context
     * @return
     */
    public static List<String> getEmojiFile(Context context) {
        // Yields one entry per line of the "emoji" asset, or null when opening or reading fails,
        // so callers must handle null; an empty asset gives an empty list.
        List<String> list = null;
        try {
            list = new ArrayList<String>();
            String str;

            InputStream in = context.getResources().getAssets().open("emoji");
            // Decoded as UTF-8 so that multi-byte emoji characters come through intact.
            BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            while ((str = br.readLine()) != null) {
                list.add(str);
            }

        } catch (IOException e) {
            e.printStackTrace();
            list = null;
        }

        return list;
    }

    /**
     * 文件重命名
     *
     * @param filePath
     * @param oldName
     * @param newName
     */
    public static void fileRename(String filePath, String oldName, String newName) {
        File file1 = new File(filePath, oldName);
        File file2 = new File(filePath, newName);
        // renameTo reports failure by returning false rather than throwing; the result is only
        // logged, never returned to the caller.
        boolean result = file1.renameTo(file2);
        XDLog.e("FileUtils", "result = " + result);
        XDLog.e("FileUtils", "filePath = " + filePath);
        XDLog.e("FileUtils", "oldFileName = " + oldName);
        XDLog.e("FileUtils", "newFileName = " + newName);
    }


    /***
     * 通过intent打开文件
     */
    public static void openFileByIntent(Context cxt, String path) {
        File file = new File(path);
        // The MIME type from FileExploer decides which installed app handles the ACTION_VIEW
        // intent.
        String type = FileExploer.getMIMEType(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets this start from a non-Activity context; if no app handles the type,
        // startActivity throws ActivityNotFoundException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // 设置intent的data和Type属性。
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, type);

        // 跳转
        cxt.startActivity(intent);
    }

    /**
     * 判断文件是否存在
     *
     * @param path
     * @return
     */
    public static boolean isFileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * 清除缓存文件
     *
     * @param context
     */
    public static boolean deleteDataInfoFile(Context context) {
        // Deletes the Data_info file under the app's files dir and reports
        // whether it existed.
        String filesDir = context.getFilesDir().getPath();
        String dataInfoPath = filesDir + "/Data_info";
        boolean flag=false;

        File f = new File(dataInfoPath);

        if (f.exists()) {
            f.delete();
            flag=true;
        }
        return flag;
    }



    public static String getStorageRoot() {
        String cachePath;//缓存目录
        // With storage mounted, the app's external files dir is preferred, falling back to the
        // external cache dir when that is null; without it, the internal files dir is used.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File ff = XDApplication.getGlobalContext().getExternalFilesDir(null);
            if (ff == null) {
                cachePath = XDApplication.getGlobalContext().getExternalCacheDir().getAbsolutePath();
            } else {
                cachePath = ff.getAbsolutePath();
            }
        } else {
            cachePath = XDApplication.getGlobalContext().getFilesDir().getAbsolutePath();
        }
        return cachePath;
    }


    /**
     * 根据Uri获取文件的真实路径，兼容scheme为空、file和content三种情况
     *
     * @param context
     * @param uri
     * @return
     */
    public static String getRealFilePath(final Context context, final Uri uri) {
        // No scheme or file scheme yields the Uri's path; content scheme queries the DATA column.
        // Any other scheme, an empty cursor or a missing column yields null.
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Only the DATA column is requested; the query goes to whichever provider owns the
            // uri, not only the images table.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return data;

    }

}
