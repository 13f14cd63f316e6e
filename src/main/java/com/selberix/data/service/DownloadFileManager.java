/*
 * Downloads remote files and user avatars into the local directories named in Constant and reports
 * each outcome asynchronously. Each public method builds a fresh AsyncHttpClient, creates the
 * target directory and builds the local path. It then runs isInsideDir before any request, so a
 * name that resolves outside the directory fails at once. Results go either to a
 * JSONParserListener or to EventBusUtils events whose names end in success or fail, and no state
 * is shared between calls.
 */
package com.selberix.data.service;

import com.selberix.interfaces.JSONParserListener;
import com.selberix.model.HttpResponseModel;
import com.selberix.utils.EventBusUtils;
import com.selberix.utils.FileExploer;
import com.selberix.utils.ParamsterEncryption;
import com.selberix.utils.XDLog;
import com.selberix.zsbyw.Constant;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 下载文件的管理器
 */
public class DownloadFileManager {

    /**
     * 下载文件
     *
     * @param fileurl
     * @param fileName
     */
    public static void downloadFile(String fileurl, String fileName, final JSONParserListener listener) {

        AsyncHttpClient client = new AsyncHttpClient();
        FileExploer.createPath(Constant.File_Path);

        // Only this method rewrites colons, so a name like "a:b.txt" is saved as "a-b.txt"; the
        // school variants use fileName unchanged.
        if (fileName.contains(":")) {

            fileName = fileName.replaceAll(":", "-");
        }

        final String path = Constant.File_Path + fileName;

        File file = new File(path);
        // The canonical-path check runs before the request is built, so a fileName such as "../x"
        // fails through the listener and no network call is made.
        if (!isInsideDir(Constant.File_Path, file)) {
            listener.httpRequestResponseFail("文件下载失败，请稍后再试");
            return;
        }

        XDLog.e("下载路径", fileurl);
        // The handler writes the response body into file, and the callbacks below run later, after
        // downloadFile has returned.
        client.get(fileurl, new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {

                XDLog.e("下载文件失败", throwable.getLocalizedMessage());
                listener.httpRequestResponseFail("文件下载失败，请稍后再试");

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final File file) {
                XDLog.e("下载文件成功", file.getAbsolutePath());
                // The listener receives a new, empty HttpResponseModel; the saved file itself is
                // not passed on.
                listener.httpRequestResponseSuccess(new HttpResponseModel());

            }
        });

    }

    /**
     * 从校园下载文件
     *
     * @param noticeId
     * @param attType
     * @param fileName
     */
    public static void downloadFileFrmSchool(int noticeId, String attType, String fileName) {

        AsyncHttpClient client = new AsyncHttpClient();
        FileExploer.createPath(Constant.File_Path);
        final String path = Constant.File_Path + fileName;

        File file = new File(path);
        if (!isInsideDir(Constant.File_Path, file)) {
            EventBusUtils.postEvent("com.selberix.event.downloadFile.fail", "网络异常，文件下载失败");
            return;
        }
        client.get(getFileUrl(noticeId, attType), new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {

                XDLog.e("下载文件失败", throwable.getLocalizedMessage());
                EventBusUtils.postEvent("com.selberix.event.downloadFile.fail", "网络异常，文件下载失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final File file) {
                XDLog.e("下载文件成功", file.getAbsolutePath());
                // Success posts the File object while failure posts a message string, so
                // subscribers to the two events receive different payload types.
                EventBusUtils.postEvent("com.selberix.event.downloadFile.success", file);

            }
        });

    }

    /**
     * 从校园下载文件
     *
     * @param noticeId
     * @param attType
     * @param fileName
     */
    public static void downloadFileFrmSchool(int noticeId, String attType, String fileName, final JSONParserListener listener) {
        AsyncHttpClient client = new AsyncHttpClient();
        FileExploer.createPath(Constant.File_Path);
        final String path = Constant.File_Path + fileName;
        File file = new File(path);
        if (!isInsideDir(Constant.File_Path, file)) {
            listener.httpRequestResponseFail("文件下载失败，请稍后再试");
            return;
        }
        client.get(getFileUrl(noticeId, attType), new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {

                XDLog.e("下载文件失败", throwable.getLocalizedMessage());
                listener.httpRequestResponseFail("文件下载失败，请稍后再试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final File file) {
                XDLog.e("下载文件成功", file.getAbsolutePath());
                listener.httpRequestResponseSuccess(new HttpResponseModel());

            }
        });

    }

    /**
     * 下载用户图像
     *
     * @param uid
     */
    public static void ReadAvatar(final String uid) {

        String url = "/v1/user/avatar?";
        AsyncHttpClient client = new AsyncHttpClient();

        FileExploer.createPath(Constant.Avatar_Path);
        // The avatar is always stored as the uid plus ".jpg" under Avatar_Path, whatever image
        // type arrives; a uid that resolves outside that directory posts ReadAvatar.fail and sends
        // nothing.
        if (!isInsideDir(Constant.Avatar_Path, new File(Constant.Avatar_Path + uid + ".jpg"))) {
            EventBusUtils.postEvent("com.selberix.event.ReadAvatar.fail", "下载失败");
            return;
        }

        final RequestParams params = new RequestParams();
        // A new ParamsterEncryption instance per request supplies app_key, timestamp and sign,
        // which are sent with uid as the POST parameters.
        ParamsterEncryption encryption = new ParamsterEncryption();

        params.put("app_key", encryption.app_key);
        params.put("timestamp", encryption.timestamp);
        params.put("sign", encryption.sign);
        params.put("uid", uid);

        XDLog.e("url", url);
        XDLog.e("uid", uid);
        // BinaryHttpResponseHandler routes a response whose Content-Type matches neither pattern
        // to onFailure, so only PNG or JPEG bodies reach onSuccess.
        String[] allowedTypes = new String[]{"image/png", "image/jpeg"};
        client.post(getAPPAbsoluteUrl(url), params, new BinaryHttpResponseHandler(allowedTypes) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {

                XDLog.e("binaryData.length", binaryData.length + "");

                String filepath = Constant.Avatar_Path + uid + ".jpg";

                File file = null;
                FileOutputStream fos = null;
                BufferedOutputStream bos = null;

                try {
                    if (binaryData.length > 0) {
                        file = new File(filepath);
                    }
                    // With an empty body file is still null here, and new FileOutputStream(null)
                    // throws a NullPointerException that the generic catch turns into the fail
                    // path.
                    fos = new FileOutputStream(file);
                    bos = new BufferedOutputStream(fos);
                    bos.write(binaryData);
                } catch (Exception e) {
                    e.printStackTrace();
                    file = null;
                } finally {
                    // Closing the buffered stream flushes the bytes BufferedOutputStream still
                    // holds, so an IOException here also counts as a failed save and clears file.
                    if (bos != null) {
                        try {
                            bos.close();
                            fos.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                            file = null;
                        }
                    }
                }

                // An empty body or a failed write leaves file null and posts the fail event instead.
                if (file == null) {
                    EventBusUtils.postEvent("com.selberix.event.ReadAvatar.fail", "下载失败");
                    return;
                }
                // Unlike the attachment downloads, success here carries the path string, not a
                // File.
                EventBusUtils.postEvent("com.selberix.event.ReadAvatar.success", filepath);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                EventBusUtils.postEvent("com.selberix.event.ReadAvatar.fail", "下载失败");
            }

        });

    }


    /**
     * Builds the attachment URL by plain concatenation; id 12 with attachType "doc" yields
     * SCHOOL_BASE_URL followed by
     * "/ecampus/servlet/DownloadAttachmentServlet?id=12&attachType=doc".
     */
    private static String getFileUrl(int id, String attachType) {

        String fileURL = Constant.SCHOOL_BASE_URL + "/ecampus/servlet/DownloadAttachmentServlet?id=" + id + "&attachType=" + attachType;
        XDLog.e("文件地址:", fileURL);

        return fileURL;
    }

    private static String getAPPAbsoluteUrl(String relativeUrl) {

        return Constant.API_BASE_URL + relativeUrl;
    }

    /**
     * Returns true only when the canonical path of file lies strictly below the canonical path of
     * baseDir. Canonicalisation resolves ".." segments, and any IOException counts as outside.
     */
    private static boolean isInsideDir(String baseDir, File file) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = file.getCanonicalPath();
            // The trailing separator stops a sibling from matching: with base /data/files, a
            // target of /data/files2/a fails. A target equal to base itself also fails, as with an
            // empty fileName.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
