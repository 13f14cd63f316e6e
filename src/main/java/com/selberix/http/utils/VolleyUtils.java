/*
 * Sends GET and POST requests through one shared Volley RequestQueue and reports either the parsed
 * JSON object or a fixed failure message to an HttpResonseListener. Each public method adds
 * app_key, timestamp and sign to the caller's map, builds an HttpJsonRequest against
 * SCHOOL_BASE_URL (HTTPGet, HTTPPost) or API_BASE_URL (APIHTTPGet, APIHTTPPost), gives it a
 * single-attempt retry policy and queues it. Only the API variants also add a "header" entry. Each
 * call returns at once, and the listener is invoked later by the queue's delivery.
 */
package com.selberix.http.utils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.selberix.interfaces.HttpResonseListener;
import com.selberix.model.RequestHeaderModel;
import com.selberix.utils.ParamsterEncryption;
import com.selberix.utils.XDLog;
import com.selberix.zsbyw.Constant;
import com.selberix.zsbyw.XDApplication;

import java.util.Map;

import org.json.JSONObject;

public class VolleyUtils {
    /**
     * Built once at class load from the application's global context, which must already be set
     * the first time VolleyUtils is touched, because creating the queue reads from that context.
     */
    private static RequestQueue mRequestQueue = Volley.newRequestQueue(XDApplication.getGlobalContext(), new OkHttpStack());

     /*
     * Set the timeout to 10 seconds
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 1000 * 10;

    /**
     * 请求服务体系URL地址*/
    public static void HTTPGet(String url, Map<String, String> params, final HttpResonseListener listener)
    {
        // Only the relative path is logged, before the base URL is prepended, and unlike the POST
        // methods the params are not logged.
        XDLog.e("请求URL:", url);
        //增加公共参数app_key
        ParamsterEncryption paramsterEncryption = new ParamsterEncryption();
        // These writes go into the caller's map, so it must be non-null and mutable; same-named
        // caller entries are replaced, and a reused map keeps these values.
        params.put("app_key", paramsterEncryption.app_key);
        params.put("timestamp", paramsterEncryption.timestamp);
        params.put("sign", paramsterEncryption.sign);
        // Plain concatenation: "score/list" becomes SCHOOL_BASE_URL followed directly by
        // "score/list", so the separating slash has to come from one side.
        HttpJsonRequest jsObjRequest = new HttpJsonRequest(Request.Method.GET,Constant.SCHOOL_BASE_URL+ url,
                params,
                new Response.Listener<JSONObject>() {

                    // Volley's default delivery runs this on the main thread, so the listener is
                    // called there too.
                    @Override
                    public void onResponse(JSONObject response) {
                        XDLog.e("Http Get Success", "响应返回数据：" + response.toString());
                        listener.httpResonseSuccess(response);
                    }
                }, new Response.ErrorListener() {
            // Every error kind, such as a timeout, no connection or a bad status, ends in the same
            // fixed message; getLocalizedMessage can be null, which logs as "null".
            @Override
            public void onErrorResponse(VolleyError error) {
                XDLog.e("Http Get error", "错误消息:" + error.getLocalizedMessage());
                listener.httpResonseFail("请求服务数据失败");
            }
        });

        // 10 second timeout, no retries
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Add the request to the RequestQueue.
        mRequestQueue.add(jsObjRequest);
    }

    /**
     * 请求服务体系URL地址*/
    public static void HTTPPost(String url, Map<String, String> params, final HttpResonseListener listener)
    {
        XDLog.e("请求URL:", url);
        // Logged before the common values are added, so the log shows only the caller's own
        // entries.
        XDLog.e("请求参数", params.toString());
        //增加公共参数app_key
        ParamsterEncryption paramsterEncryption = new ParamsterEncryption();
        params.put("app_key", paramsterEncryption.app_key);
        params.put("timestamp", paramsterEncryption.timestamp);
        params.put("sign", paramsterEncryption.sign);
        // Differs from HTTPGet only in the request method and the extra params log.
        HttpJsonRequest jsObjRequest = new HttpJsonRequest(Request.Method.POST,Constant.SCHOOL_BASE_URL+ url,
                params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        XDLog.e("Http Get Success", "响应返回数据：" + response.toString());
                        listener.httpResonseSuccess(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                XDLog.e("Http Get error", "错误消息:" + error.getLocalizedMessage());
                // Status code and response body are dropped, so the listener only learns that the
                // request failed.
                listener.httpResonseFail("请求服务数据失败");
            }
        });
        // 10 second timeout, no retries
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Add the request to the RequestQueue.
        mRequestQueue.add(jsObjRequest);
    }

    /**
     * 请求APIURL地址*/
    public static void APIHTTPGet(String url, Map<String, String> params, final HttpResonseListener listener)
    {
        XDLog.e("请求URL:", url);
        //增加公共参数app_key
        ParamsterEncryption paramsterEncryption = new ParamsterEncryption();
        params.put("app_key", paramsterEncryption.app_key);
        params.put("timestamp", paramsterEncryption.timestamp);
        params.put("sign", paramsterEncryption.sign);
        // The header JSON goes into the same parameter map as the signing values; the school
        // methods never add it.
        params.put("header", RequestHeaderModel.getHeaderJson());
        // Targets API_BASE_URL, joined by the same plain concatenation as the school methods.
        HttpJsonRequest jsObjRequest = new HttpJsonRequest(Request.Method.GET,Constant.API_BASE_URL+ url,
                params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        XDLog.e("Http Get Success", "响应返回数据：" + response.toString());
                        listener.httpResonseSuccess(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                XDLog.e("Http Get error", "错误消息:" + error.getLocalizedMessage());
                listener.httpResonseFail("请求服务数据失败");
            }
        });

        // 10 second timeout, no retries
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Add the request to the RequestQueue.
        mRequestQueue.add(jsObjRequest);
    }

    /**
     * 请求APIURL地址*/
    public static void APIHTTPPost(String url, Map<String, String> params, final HttpResonseListener listener)
    {
        XDLog.e("请求URL:", url);
        // As in HTTPPost, this log shows the params before the signing values and the header entry
        // are added.
        XDLog.e("请求参数", params.toString());
        //增加公共参数app_key
        ParamsterEncryption paramsterEncryption = new ParamsterEncryption();
        params.put("app_key", paramsterEncryption.app_key);
        params.put("timestamp", paramsterEncryption.timestamp);
        params.put("sign", paramsterEncryption.sign);
        params.put("header", RequestHeaderModel.getHeaderJson());
        HttpJsonRequest jsObjRequest = new HttpJsonRequest(Request.Method.POST,Constant.API_BASE_URL+ url,
                params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        XDLog.e("Http Get Success", "响应返回数据：" + response.toString());
                        listener.httpResonseSuccess(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // As in every method here, any failure collapses into one fixed message for the
                // listener.
                XDLog.e("Http Get error", "错误消息:" + error.getLocalizedMessage());
                listener.httpResonseFail("请求服务数据失败");
            }
        });
        // 10 second timeout, no retries
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Add the request to the RequestQueue.
        mRequestQueue.add(jsObjRequest);
    }
}
