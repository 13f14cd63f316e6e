/*
 * Carries out each Volley request over OkHttp and rewraps the reply as an Apache HttpResponse that
 * Volley's network layer can read. performRequest copies the shared client so it can set
 * per-request timeouts. It then builds an OkHttp request from the URL, headers, method and body,
 * executes it synchronously, and copies the status line, body stream and headers into Apache
 * objects. createBody and toProtocolVersion are the conversion helpers it calls.
 */
package com.selberix.http.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * Volley的HttpStack，用OkHttp发送请求，再把结果转换成Volley需要的org.apache.http.HttpResponse。
 */
public class OkHttpStack implements HttpStack {

    /**
     * Template client that is never changed directly; each call works on a clone of it.
     */
    private final OkHttpClient client = new OkHttpClient();

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // 每个请求用自己的超时
        OkHttpClient callClient = client.clone();
        // The request's current timeout comes from its retry policy and is applied alike to
        // connect, read and write.
        int timeoutMs = request.getTimeoutMs();
        callClient.setConnectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        callClient.setReadTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        callClient.setWriteTimeout(timeoutMs, TimeUnit.MILLISECONDS);

        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder();
        builder.url(request.getUrl());
        // The request's own headers go first and additionalHeaders second. addHeader appends
        // rather than replaces, so a name present in both is sent twice.
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        // Only these four methods are mapped. Any other Volley method code, such as the combined
        // GET-or-POST one, throws IllegalStateException before anything is sent.
        switch (request.getMethod()) {
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.POST:
                builder.post(createBody(request));
                break;
            case Request.Method.PUT:
                builder.put(createBody(request));
                break;
            case Request.Method.DELETE:
                builder.delete();
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }

        // execute blocks until the response headers arrive; the body is not read here.
        Response response = callClient.newCall(builder.build()).execute();

        BasicStatusLine statusLine = new BasicStatusLine(toProtocolVersion(response.protocol()),
                response.code(), response.message());
        BasicHttpResponse httpResponse = new BasicHttpResponse(statusLine);

        ResponseBody body = response.body();
        BasicHttpEntity entity = new BasicHttpEntity();
        // The entity wraps the unread body stream, so the connection stays in use until Volley
        // reads the content.
        entity.setContent(body.byteStream());
        entity.setContentLength(body.contentLength());
        // If the header is absent, the encoding is left null.
        entity.setContentEncoding(response.header("Content-Encoding"));
        if (body.contentType() != null) {
            entity.setContentType(body.contentType().toString());
        }
        httpResponse.setEntity(entity);

        // Headers are copied by index, so each repeated header name becomes a separate Apache
        // header.
        Headers headers = response.headers();
        for (int i = 0; i < headers.size(); i++) {
            httpResponse.addHeader(headers.name(i), headers.value(i));
        }
        return httpResponse;
    }

    /**
     * Gets the body bytes from Volley (for a form request, the encoded getParams output) and
     * labels them with the request's content type. A null body becomes a zero-length array, so
     * POST and PUT always get a body object.
     */
    private static RequestBody createBody(Request<?> request) throws AuthFailureError {
        byte[] body = request.getBody();
        if (body == null) {
            body = new byte[0];
        }
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
    }

    /**
     * Maps OkHttp's protocol onto an Apache ProtocolVersion for the status line. For example,
     * HTTP_2 becomes HTTP/2.0, and a protocol not listed throws IllegalStateException.
     */
    private static ProtocolVersion toProtocolVersion(Protocol protocol) {
        switch (protocol) {
            case HTTP_1_0:
                return new ProtocolVersion("HTTP", 1, 0);
            case HTTP_1_1:
                return new ProtocolVersion("HTTP", 1, 1);
            case SPDY_3:
                return new ProtocolVersion("SPDY", 3, 1);
            case HTTP_2:
                return new ProtocolVersion("HTTP", 2, 0);
            default:
                throw new IllegalStateException("Unknown protocol type.");
        }
    }
}
