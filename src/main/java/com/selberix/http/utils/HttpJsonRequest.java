/*
 * Builds a Volley request that sends its parameters in the URL query for GET and in the form body
 * for other methods, and that decodes the reply as UTF-8 into a JSONObject. The constructor
 * rewrites the URL for GET before Volley stores it. getParams then keeps those same parameters out
 * of the body for GET. parseNetworkResponse turns the raw bytes into JSON, and deliverResponse
 * passes the result to the listener.
 */
package com.selberix.http.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley请求：参数POST时作为表单体发送，GET时拼到URL的查询串上；响应按UTF-8解析为JSONObject。
 */
public class HttpJsonRequest extends Request<JSONObject> {

    private final Map<String, String> params;
    private final Response.Listener<JSONObject> listener;

    public HttpJsonRequest(int method, String url, Map<String, String> params,
                           Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // appendQuery must be static because it runs inside the super call, before this object
        // exists.
        super(method, method == Method.GET ? appendQuery(url, params) : url, errorListener);
        this.params = params;
        this.listener = listener;
    }

    /**
     * 把参数编码后拼到url后面，url已带"?"时用"&"接续
     */
    private static String appendQuery(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        if (url.indexOf('?') < 0) {
            sb.append('?');
        } else if (!url.endsWith("?") && !url.endsWith("&")) {
            sb.append('&');
        }
        try {
            boolean first = true;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!first) {
                    sb.append('&');
                }
                first = false;
                // A null value is sent as an empty value, as in "key=". Pairs come out in the
                // map's own iteration order.
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return sb.toString();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // For GET the parameters are already in the URL, so returning null keeps Volley from also
        // writing them as a body.
        return getMethod() == Method.GET ? null : params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decoding always uses UTF-8 and ignores any charset named in the response headers.
            String json = new String(response.data, "UTF-8");
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            // Malformed JSON becomes a ParseError, which Volley passes to the error listener.
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
