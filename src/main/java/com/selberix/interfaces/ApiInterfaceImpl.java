/*
 * Turns each API call into a request to a fixed relative path on the app's server and passes the
 * answer to a JSONParserListener. Most methods put their arguments into a string map, turning ints
 * into decimal text, and hand it to httpExecute, which sends it through VolleyUtils. The three
 * upload methods instead build loopj RequestParams with a "file" part and go through
 * FileHttpExecute, which uses AsyncHttpClientUtils. Both helpers parse the same reply envelope
 * (code, msg, params, rows) into an HttpResponseModel. The listener then gets either the model or
 * a message string. The class has no fields, so each call depends only on its own arguments and
 * the methods can be called in any order.
 */
package com.selberix.interfaces;

import com.selberix.http.utils.AsyncHttpClientUtils;
import com.selberix.http.utils.VolleyUtils;
import com.selberix.model.HttpResponseModel;
import com.selberix.utils.FileExploer;
import com.selberix.utils.XDLog;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public method follows the same pattern, so adding an endpoint means building a map with the
 * server's key names and calling httpExecute with the new relative path.
 */
public class ApiInterfaceImpl implements HttpApiInterface {

    @Override
    public void login(String username, String password, final JSONParserListener listener) {
        // A fresh HashMap per call keeps requests independent; keys must match the server's field
        // names exactly, since nothing here maps or validates them.
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("devicetype", "0");    // 设备类型 android = 0
        params.put("devicetoken", "111111111");
        // Only the relative path is given here; the base address is not part of this class, and
        // the path is passed with its trailing "?" as written.
        httpExecute("/v1/user/login?", params, listener);
    }

    /**
     * 获取头条文章列表
     *
     * @param uid
     * @param page
     * @param listener
     */
    @Override
    public void getFeatureArticles(String uid, int page, final JSONParserListener listener) {
        // Page numbering is not checked here; page is sent as its decimal text, so page 3 becomes
        // "3" and a zero or negative page goes to the server unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);      //  ：用户的uid
        params.put("page", "" + page);
        httpExecute("/v1/feature/getarticlelists?", params, listener);
    }

    /**
     * 获取热门文章列表
     *
     * @param uid
     * @param page
     * @param listener
     */
    @Override
    public void getHotArticles(String uid, int page, final JSONParserListener listener) {
        // Same shape as getFeatureArticles, differing only in the relative path, so both lists
        // share the same uid and page keys.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);      //  ：用户的uid
        params.put("page", "" + page);
        httpExecute("/v1/feature/hotarticlelists?", params, listener);
    }

    /**
     * Unlike the two list methods above, the comment list is keyed by articleid as well as uid and
     * page.
     */
    @Override
    public void getArticleComments(String uid, String articleId, int page, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);      //  ：用户的uid
        params.put("articleid", articleId);
        params.put("page", "" + page);
        // The article id and uid are written to XDLog before the request so a failing call can be
        // matched to its inputs.
        XDLog.e("articleid", articleId);
        XDLog.e("uid", uid);
        httpExecute("/v1/feature/getarticlecomment?", params, listener);
    }

    /**
     * like article
     *
     * @param uid
     * @param articleId
     * @param listener
     */
    @Override
    public void likeArticle(String uid, String articleId, final JSONParserListener listener) {
        // A like is sent as a single request with no page; what the server does on a repeated like
        // is not handled here.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);      //  ：用户的uid
        params.put("articleid", articleId);
        XDLog.e("articleid", articleId);
        httpExecute("/v1/feature/likearticle?", params, listener);
    }

    /**
     * 评论文章
     *
     * @param uid
     * @param username
     * @param articleId
     * @param content
     * @param listener
     */
    @Override
    public void commentArticle(String uid, String username, String articleId, String content, final JSONParserListener listener) {
        // The username travels alongside the uid, so the server receives both the id and the
        // display name for the new comment.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);      //  ：用户的uid
        params.put("articleid", articleId);
        params.put("username", username);
        params.put("content", content);
        httpExecute("/v1/feature/commentarticle?", params, listener);
    }


    /**
     * 发现发表大全列表
     */
    @Override
    public void getShareLists(String uid, int page, final JSONParserListener listener) {
        // The uid and page are logged before sending, the same two values that go into the map.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("page", "" + page);
        XDLog.e("uid", uid);
        XDLog.e("page", "" + page);
        httpExecute("/v1/find/getsharelists?", params, listener);
    }

    @Override
    public void getUserShare(String uid, int page, JSONParserListener listener) {
        // Uses the same uid and page keys as getShareLists but a different path.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("page", "" + page);
        XDLog.e("uid", uid);
        XDLog.e("page", "" + page);
        httpExecute("/v1/find/getusershare?", params, listener);
    }

    /**
     * 分享排行榜
     *
     * @param uid
     * @param listener
     */
    @Override
    public void getShareCountRank(String uid, final JSONParserListener listener) {
        // Ranking requests take no page, so the whole ranking comes back in one reply.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        XDLog.e("shareRank", uid);
        httpExecute("/v1/find/getsharecountrank?", params, listener);
    }

    /**
     * 点赞排行榜
     *
     * @param uid
     * @param listener
     */
    @Override
    public void getLikeCountRank(String uid, final JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        httpExecute("/v1/find/getlikecountrank?", params, listener);
    }

    /**
     * 增加发表大全
     *
     * @param uid
     * @param username
     * @param content
     * @param files
     * @param images
     * @param listener
     */
    @Override
    public void addShare(String uid, String username, String content, String files, String images, final JSONParserListener listener) {
        // files and images are each sent as one string; this method does not split or check them,
        // so the caller must format any list of attachments the way the server expects.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("username", username);
        params.put("content", content);
        params.put("files", files);
        params.put("images", images);
        // All five fields are logged one by one before the request is handed to httpExecute.
        XDLog.e("uid", uid);
        XDLog.e("username", username);
        XDLog.e("content", content);
        XDLog.e("files", files);
        XDLog.e("images", images);
        httpExecute("/v1/find/addshare?", params, listener);
    }

    /**
     * 获取发表大全评论列表
     *
     * @param uid
     * @param page
     * @param shareid
     * @param listener
     */
    @Override
    public void getShareComment(String uid, int page, String shareid, final JSONParserListener listener) {
        // Comments on a share are paged like the other lists, with the share chosen by shareid.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("page", "" + page);
        params.put("shareid", shareid);
        httpExecute("/v1/find/getsharecomment?", params, listener);
    }

    /**
     * like  share
     *
     * @param uid
     * @param name
     * @param shareid
     * @param listener
     */
    @Override
    public void likeShare(String uid, String name, String shareid, final JSONParserListener listener) {
        // Here the user's name is sent under the key "name", not "username" as in commentArticle.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("name", name);
        params.put("shareid", shareid);
        XDLog.e("uid", uid);
        XDLog.e("name", name);
        XDLog.e("shareid", shareid);
        httpExecute("/v1/find/likeshare?", params, listener);
    }

    /**
     * 评论信息
     *
     * @param uid
     * @param name
     * @param shareid
     * @param content
     * @param listener
     */
    @Override
    public void commentShare(String uid, String name, String shareid, String content, final JSONParserListener listener) {
        // Uses "name" for the author, matching likeShare rather than the article comment methods.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("name", name);
        params.put("shareid", shareid);
        params.put("content", content);
        httpExecute("/v1/find/commentshare?", params, listener);
    }

    /**
     * 删除分享
     *
     * @param uid
     * @param shareid
     * @param listener
     */
    @Override
    public void deleteShare(String uid, String shareid, final JSONParserListener listener) {
        // Deletion sends only the uid and shareid; the server decides whether this user may delete
        // that share.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("shareid", shareid);
        XDLog.e("uid", uid);
        XDLog.e("shareid", shareid);
        httpExecute("/v1/find/deleteshare?", params, listener);
    }

    /**
     * 绑定手机号
     *
     * @param uid
     * @param password
     * @param phone
     * @param listener
     */
    @Override
    public void bindingPhone(String uid, String password, String phone, final JSONParserListener listener) {
        // The account password is sent together with the phone number, in the same string map as
        // every other field.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("password", password);
        params.put("phone", phone);
        XDLog.e("phone", phone);
        XDLog.e("uid", uid);
        httpExecute("/v1/user/bindingphone?", params, listener);
    }

    /**
     * 绑定应用信息
     *
     * @param uid
     * @param password
     * @param busername
     * @param bpassword
     * @param listener
     */
    @Override
    public void bindingUser(String uid, String password, final String busername, String bpassword, final JSONParserListener listener) {
        // Carries two credential sets: the caller's own uid and password, and the busername and
        // bpassword pair to be bound.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("password", password);
        params.put("busername", busername);
        params.put("bpassword", bpassword);
        XDLog.e("uid", uid);
        XDLog.e("busername", busername);
        httpExecute("/v1/user/bindinguser?", params, listener);
    }

    /**
     * 修改密码
     */
    @Override
    public void changePassword(String uid, String oldpassword, String newpassword, JSONParserListener listener) {
        // HashMap has no defined order, so the server tells the old and new passwords apart only
        // by their keys, not by the order they are put in.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("newpassword", newpassword);
        params.put("oldpassword", oldpassword);
        XDLog.e("uid", uid);
        httpExecute("/v1/user/changepassword?", params, listener);
    }

    /**
     * 提交反馈信息
     *
     * @param uid
     * @param name
     * @param content
     * @param version
     * @param listener
     */
    @Override
    public void feedback(String uid, String name, String content, int version, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("name", name);
        params.put("content", content);
        // The int version becomes decimal text, so version 12 is sent as "12".
        params.put("version", "" + version);
        XDLog.e("name", name);
        XDLog.e("uid", uid);
        XDLog.e("content", content);
        httpExecute("/v1/common/feedback?", params, listener);
    }

    /**
     * 站内信信息
     */
    @Override
    public void getMasterMail(String uid, String schoolcode, int page, JSONParserListener listener) {
        // Mail is paged per school: schoolcode picks the school and page picks the slice.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("schoolcode", schoolcode);
        params.put("page", "" + page);
        XDLog.e("uid", uid);
        XDLog.e("page", "" + page);
        XDLog.e("schoolcode", schoolcode);
        httpExecute("/v1/school/mastermail?", params, listener);
    }

    /**
     * 发送邮件信息
     *
     * @param uid
     * @param username
     * @param content
     * @param schoolcode
     * @param listener
     */
    @Override
    public void sendmail(String uid, String username, String content, String schoolcode, JSONParserListener listener) {
        // The key order differs from the argument order, but since the map has no order this has
        // no effect on the request.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("username", username);
        params.put("schoolcode", schoolcode);
        params.put("content", content);
        XDLog.e("uid", uid);
        XDLog.e("username", username);
        XDLog.e("content", content);
        XDLog.e("schoolcode", schoolcode);
        httpExecute("/v1/school/sendmail?", params, listener);
    }

    /**
     * 获取栏目列表
     *
     * @param uid
     * @param schoolcode
     * @param listener
     */
    @Override
    public void getColumnlist(String uid, String schoolcode, JSONParserListener listener) {
        // The column list is fetched in one request with no page.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("schoolcode", schoolcode);
        XDLog.e("uid", uid);
        XDLog.e("schoolcode", schoolcode);
        httpExecute("/v1/school/columnlist?", params, listener);
    }

    /**
     * 获取文章列表
     *
     * @param uid
     * @param columnid
     * @param page
     * @param schoolcode
     * @param listener
     */
    @Override
    public void getArticleLists(String uid, String columnid, int page, String schoolcode, JSONParserListener listener) {
        // Articles are chosen by column and school together and then paged.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("columnid", columnid);
        params.put("page", "" + page);
        params.put("schoolcode", schoolcode);
        XDLog.e("uid", uid);
        XDLog.e("columnid", columnid);
        XDLog.e("page", "" + page);
        XDLog.e("schoolcode", schoolcode);
        httpExecute("/v1/school/articlelists?", params, listener);
    }

    /**
     * 获取摄像头列表
     *
     * @param uid
     * @param type
     * @param listener
     */
    @Override
    public void getMonitorDeviceLists(String uid, int type, JSONParserListener listener) {
        // type is sent as decimal text, for example type 1 as "1"; its meaning is decided by the
        // server.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("type", "" + type);
        httpExecute("/v1/monitor/getMonitorDeviceLists?", params, listener);
    }

    /**
     * 获取课堂直播列表
     *
     * @param uid
     * @param page
     * @param listener
     */
    @Override
    public void getlivelist(String uid, int page, JSONParserListener listener) {
        // The live list is paged by uid and page only.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("page", "" + page);
        XDLog.e("uid", uid);
        XDLog.e("page", "" + page);
        httpExecute("/v1/classroomlive/getlivelist?", params, listener);
    }

    /**
     * 获取评论列表
     *
     * @param uid
     * @param page
     * @param cid
     * @param listener
     */
    @Override
    public void getcomment(String uid, int page, String cid, JSONParserListener listener) {
        // Comments for a live class are chosen by cid and paged.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("page", "" + page);
        params.put("cid", cid);
        XDLog.e("uid", uid);
        XDLog.e("cid", cid);
        XDLog.e("page", "" + page);
        httpExecute("/v1/classroomlive/getcomment?", params, listener);
    }

    /**
     * 获取课程笔记列表
     *
     * @param uid
     * @param cid
     * @param listener
     */
    @Override
    public void getcoursenote(String uid, String cid, JSONParserListener listener) {
        // Notes for a course are fetched by cid in one request, without paging.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("cid", cid);
        XDLog.e("uid", uid);
        XDLog.e("cid", cid);
        httpExecute("/v1/classroomlive/getcoursenote?", params, listener);
    }

    /**
     * 发送评论
     *
     * @param uid
     * @param username
     * @param cid
     * @param content
     * @param listener
     */
    @Override
    public void postcomment(String uid, String username, String cid, String content, JSONParserListener listener) {
        // Posting a comment needs both uid and username, like commentArticle.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("username", username);
        params.put("cid", cid);
        params.put("content", content);
        XDLog.e("uid", uid);
        XDLog.e("username", username);
        XDLog.e("cid", cid);
        XDLog.e("content", content);
        httpExecute("/v1/classroomlive/postcomment?", params, listener);
    }

    /**
     * 发布笔记
     *
     * @param uid
     * @param username
     * @param cid
     * @param content
     * @param nid
     * @param listener
     */
    @Override
    public void addnote(String uid, String username, String cid, String content, String nid, JSONParserListener listener) {
        // nid is put into the map as given; HashMap accepts null values, so a null nid reaches
        // VolleyUtils unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("username", username);
        params.put("cid", cid);
        params.put("content", content);
        params.put("nid", nid);
        XDLog.e("uid", uid);
        XDLog.e("username", username);
        XDLog.e("cid", cid);
        XDLog.e("content", content);
        XDLog.e("nid", nid);
        httpExecute("/v1/classroomlive/addnote?", params, listener);
    }

    /**
     * 删除笔记
     *
     * @param uid
     * @param nid
     * @param listener
     */
    @Override
    public void deletenote(String uid, String nid, final JSONParserListener listener) {
        // A note is deleted by nid, with the uid sent so the server can tie the request to a user.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("nid", nid);
        XDLog.e("uid", uid);
        XDLog.e("nid", nid);
        httpExecute("/v1/classroomlive/deletenote?", params, listener);
    }

    /**
     * 获取我的课程信息
     *
     * @param uid
     * @param page
     * @param listener
     */
    @Override
    public void getUserCourse(String uid, int page, final JSONParserListener listener) {
        // The user's courses are paged like the other lists.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("page", "" + page);
        XDLog.e("uid", uid);
        XDLog.e("page", "" + page);
        httpExecute("/v1/classroomlive/getUserCourse?", params, listener);
    }

    /**
     * 记录课程日志
     *
     * @param uid
     * @param cid
     * @param listener
     */
    @Override
    public void recordusercourse(String uid, String cid, JSONParserListener listener) {
        // Records that a user opened a course; the reply model is still passed to the listener.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("cid", cid);
        httpExecute("/v1/classroomlive/recordusercourse?", params, listener);
    }

    /**
     * 版本升级等一些操作
     *
     * @param uid
     * @param versioncode
     * @param listener
     */
    @Override
    public void update(String uid, int versioncode, final JSONParserListener listener) {
        // The int versioncode is sent as decimal text, e.g. 205 as "205", so the server can
        // compare it with the latest build.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("versioncode", "" + versioncode);
        XDLog.e("uid", uid);
        XDLog.e("versioncode", "" + versioncode);
        httpExecute("/v1/common/update?", params, listener);
    }

    /**
     * 获取等指定用户信息
     *
     * @param uid
     * @param listener
     */
    @Override
    public void getUserNameByUid(String uid, final JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        // The request goes to getUserInfoByUid and the whole reply model reaches the listener, so
        // picking the name out of it is left to the caller.
        httpExecute("/v1/contacts/getUserInfoByUid?", params, listener);
    }

    /**
     * 上传头像图片
     *
     * @param uid
     * @param filePath
     * @param listener
     */
    @Override
    public void uploadAvatar(String uid, String filePath, final JSONParserListener listener) {
        // Uses loopj RequestParams instead of a string map because the request carries a File part
        // next to the uid field.
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        XDLog.e("uid", uid);
        // Creating the File does not touch the disk; the file is opened only when
        // RequestParams.put checks it, which is where FileNotFoundException can arise.
        File imageFile = new File(filePath);
        try {
            params.put("file", imageFile);
            XDLog.e("file", imageFile.toString());
            // The size is logged only after put has accepted the file.
            XDLog.e("size", FileExploer.getAutoFileOrFilesSize(imageFile.getPath()));
        } catch (FileNotFoundException e) {
        }
        // Goes through FileHttpExecute rather than httpExecute so the file part is sent by
        // AsyncHttpClientUtils.
        FileHttpExecute("/v1/user/uploadavatar?", params, listener);
    }


    @Override
    public void uploadShareImage(String filePath, JSONParserListener listener) {
        // Sends one "file" part and no uid, to the same common upload path as uploadShareFile.
        RequestParams params = new RequestParams();
        File file = new File(filePath);
        try {
            params.put("file", file);
            XDLog.e("file", file.toString());
        } catch (FileNotFoundException e) {

        }
        FileHttpExecute("/v1/common/fileupload?", params, listener);
    }

    /**
     * 发现上传附件
     *
     * @param filePath
     * @param listener
     */
    @Override
    public void uploadShareFile(final String filePath, final JSONParserListener listener) {
        // The body is the same as uploadShareImage; both send a single "file" part to the common
        // upload path.
        RequestParams params = new RequestParams();
        File file = new File(filePath);
        try {
            params.put("file", file);
            XDLog.e("file", file.toString());
        } catch (FileNotFoundException e) {
        }

        // The listener gets the parsed envelope, where the server's reply about the stored file
        // can be read.
        FileHttpExecute("/v1/common/fileupload?", params, listener);
    }

    /**
     * Shared by every non-upload method: it sends the map through VolleyUtils and maps the raw
     * JSON callback to the listener's success or failure.
     */
    private void httpExecute(String relativeUrl, Map<String, String> params, final JSONParserListener listener) {
        // listener is final so the anonymous HttpResonseListener can capture it.
        VolleyUtils.APIHTTPPost(relativeUrl, params, new HttpResonseListener() {
            @Override
            public void httpResonseSuccess(JSONObject jsonObject) {
                try {
                    // All four keys must be present: org.json getInt and getString throw
                    // JSONException on a missing key, so a reply without "rows" counts as a
                    // failure even if its code means success.
                    HttpResponseModel response = new HttpResponseModel();
                    response.setCode(jsonObject.getInt("code"));
                    response.setMsg(jsonObject.getString("msg"));
                    response.setParams(jsonObject.getString("params"));
                    response.setRows(jsonObject.getString("rows"));

                    // HttpResponseModel.isSuccess picks the branch, so the rule for which codes
                    // count as success lives in the model, not here.
                    if (response.isSuccess()) {
                        // getData can be null, so it is checked before logging; the listener gets
                        // the model either way.
                        if (response.getData() != null) {
                            XDLog.e("请求成功", response.getData().toString());
                        }
                        listener.httpRequestResponseSuccess(response);
                    } else {
                        XDLog.e("请求成功,但接口数据失败", response.getMsg());
                        // A well-formed reply whose code is not a success sends the server's own
                        // msg text to the listener.
                        listener.httpRequestResponseFail(response.getMsg());
                    }
                } catch (JSONException e) {
                    // A malformed envelope reaches the listener as the same fixed failure message.
                    e.printStackTrace();
                    listener.httpRequestResponseFail("网络连接异常，请稍后再试");
                }
            }

            @Override
            public void httpResonseFail(String errorMsg) {
                // The transport error is written only to the log; the listener gets the fixed
                // network-error text and cannot tell this case from a malformed reply.
                XDLog.e("请求失败", errorMsg);
                listener.httpRequestResponseFail("网络连接异常，请稍后再试");
            }
        });
    }

    /**
     * Parses replies exactly like httpExecute, but sends loopj RequestParams through
     * AsyncHttpClientUtils.APPHttpPOST; a change to reply parsing has to be made in both helpers
     * to keep them in step.
     */
    private void FileHttpExecute(String relativeUrl, RequestParams params, final JSONParserListener listener) {
        AsyncHttpClientUtils.APPHttpPOST(relativeUrl, params, new HttpResonseListener() {
            @Override
            public void httpResonseSuccess(JSONObject jsonObject) {
                try {
                    HttpResponseModel response = new HttpResponseModel();
                    response.setCode(jsonObject.getInt("code"));
                    response.setMsg(jsonObject.getString("msg"));
                    response.setParams(jsonObject.getString("params"));
                    response.setRows(jsonObject.getString("rows"));

                    // Same success test as httpExecute: the model's isSuccess decides whether the
                    // listener gets the model or msg.
                    if (response.isSuccess()) {
                        if (response.getData() != null) {
                            XDLog.e("请求成功", response.getData().toString());
                        }
                        listener.httpRequestResponseSuccess(response);
                    } else {
                        XDLog.e("请求成功,但接口数据失败", response.getMsg());
                        listener.httpRequestResponseFail(response.getMsg());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.httpRequestResponseFail("网络连接异常，请稍后再试");
                }
            }

            @Override
            public void httpResonseFail(String errorMsg) {
                // As in httpExecute, the real error text is only logged and the listener sees the
                // fixed message.
                XDLog.e("请求失败", errorMsg);
                listener.httpRequestResponseFail("网络连接异常，请稍后再试");
            }
        });
    }
}
