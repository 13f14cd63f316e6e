/*
 * Sends signed POST requests to one of two base URLs and passes the parsed JSON object reply, or a
 * fixed failure message, to an HttpResonseListener. APPHttpPOST and SchoolHttpPOST differ only in
 * the base URL and in SchoolHttpPOST's extra request log. Both add app_key, timestamp and sign to
 * the caller's RequestParams and post through one static AsyncHttpClient that every call shares.
 */
package com.selberix.http.utils;

import com.selberix.interfaces.HttpResonseListener;
import com.selberix.utils.ParamsterEncryption;
import com.selberix.utils.XDLog;
import com.selberix.zsbyw.Constant;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class AsyncHttpClientUtils {
    /**
     * Created once when the class loads, so any change to its configuration affects every later
     * request from both methods.
     */
    private static AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

    /**
     * The common values are written into the caller's params, so a caller-supplied app_key,
     * timestamp or sign is replaced, a reused params object keeps them, and null params throws
     * before any request is sent.
     */
    public static void APPHttpPOST(String urlString, RequestParams params, final HttpResonseListener listener)
    {
        // A new instance per call, so each request reads its three values from its own instance.
        ParamsterEncryption paramsterEncryption = new ParamsterEncryption();
        params.put("app_key",paramsterEncryption.app_key);
        params.put("timestamp",paramsterEncryption.timestamp);
        params.put("sign",paramsterEncryption.sign);
        // Plain concatenation: a relative "user/login" becomes API_BASE_URL followed directly by
        // "user/login", with no slash added between them.
        String url = getAPPAbsoluteUrl(urlString);
        asyncHttpClient.post(url, params, new JsonHttpResponseHandler() {
            // Only a JSON object body lands in this override; it is logged in full and passed
            // unchanged to the listener.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                XDLog.e("Http Get Success", "响应返回数据：" + response.toString());
                listener.httpResonseSuccess(response);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                XDLog.e("上传 Progress>>>>>", bytesWritten + " / " + totalSize);
            }

            // Whatever the status code or cause, the listener gets the same fixed message; only
            // the response string is logged, and the status and throwable are dropped.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                XDLog.e("Http Get error", "错误消息:" + responseString);
                listener.httpResonseFail("请求服务数据失败");
            }

            // Delegating to the string overload keeps a single failure path, and String.valueOf
            // turns a null errorResponse into the text "null" in the log.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // No body (timeout, no network) or a JSON error body arrives here, not above.
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
        });
    }

    public static void SchoolHttpPOST(String urlString, RequestParams params, final HttpResonseListener listener)
    {
        ParamsterEncryption paramsterEncryption = new ParamsterEncryption();
        params.put("app_key",paramsterEncryption.app_key);
        params.put("timestamp",paramsterEncryption.timestamp);
        params.put("sign",paramsterEncryption.sign);
        String url = getSchoolAbsoluteUrl(urlString);

        // Logged after the common values were added, so the logged params include the sign; the
        // absolute URL is computed a second time just for this log.
        XDLog.e("请求URL；",getSchoolAbsoluteUrl(urlString) + params.toString());
        asyncHttpClient.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                XDLog.e("Http Get Success", "响应返回数据：" + response.toString());
                listener.httpResonseSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                XDLog.e("Http Get error", "错误消息:" + responseString);
                listener.httpResonseFail("请求服务数据失败");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // No body (timeout, no network) or a JSON error body arrives here, not above.
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
        });
    }

    private static String getAPPAbsoluteUrl(String relativeUrl) {
        return Constant.API_BASE_URL + relativeUrl;
    }

    private static String getSchoolAbsoluteUrl(String relativeUrl) {
        return Constant.SCHOOL_BASE_URL + relativeUrl;
    }
}
