/*
 * Uploads a file without needing an ApiInterfaceImpl instance. uploadFile wraps the file at
 * filePath as a single "file" part, and FileHttpExecute posts it to the common upload path through
 * AsyncHttpClientUtils. The reply is parsed into an HttpResponseModel exactly as in
 * ApiInterfaceImpl, and the listener gets either the model or a message string.
 */
package com.selberix.interfaces;

import com.selberix.http.utils.AsyncHttpClientUtils;
import com.selberix.model.HttpResponseModel;
import com.selberix.utils.XDLog;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadManger {


    /**
     * Unlike ApiInterfaceImpl.uploadShareFile, this logs nothing and its path has no trailing "?".
     */
    public static void uploadFile(String filePath, final JSONParserListener listener) {
        RequestParams params = new RequestParams();
        File file = new File(filePath);
        try {
            params.put("file", file);
        } catch (FileNotFoundException e) {
        }

        FileHttpExecute("/v1/common/fileupload", params, listener);
    }

    private static void FileHttpExecute(String relativeUrl, RequestParams params, final JSONParserListener listener) {
        AsyncHttpClientUtils.APPHttpPOST(relativeUrl, params, new HttpResonseListener() {
            @Override
            public void httpResonseSuccess(JSONObject jsonObject) {
                try {
                    HttpResponseModel response = new HttpResponseModel();
                    // A missing key or a non-numeric code throws JSONException. The catch below
                    // then reports the fixed failure message to the listener.
                    response.setCode(jsonObject.getInt("code"));
                    response.setMsg(jsonObject.getString("msg"));
                    response.setParams(jsonObject.getString("params"));
                    response.setRows(jsonObject.getString("rows"));

                    if (response.isSuccess()) {
                        if (response.getData() != null) {
                            XDLog.e("请求成功", response.getData().toString());
                        }
                        listener.httpRequestResponseSuccess(response);
                    } else {
                        XDLog.e("请求成功,但接口数据失败", response.getMsg());
                        // A well-formed reply with a non-success code sends the server's msg on
                        // unchanged.
                        listener.httpRequestResponseFail(response.getMsg());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.httpRequestResponseFail("网络连接异常，请稍后再试");
                }
            }

            @Override
            public void httpResonseFail(String errorMsg) {
                // Only the log keeps the transport error; the listener gets the same fixed text as
                // for a malformed reply.
                XDLog.e("请求失败", errorMsg);
                listener.httpRequestResponseFail("网络连接异常，请稍后再试");
            }
        });
    }
}
