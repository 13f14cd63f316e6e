package com.selberix.interfaces;

/**
 * 接口操作
 */
public interface HttpApiInterface {

    /**
     * 用户登录操作
     *
     * @param username
     * @param password
     * @param listener
     */
    void login(String username, String password, final JSONParserListener listener);

    /**
     * 获取头条文章列表
     *
     * @param uid
     * @param page
     * @param listener
     */
    void getFeatureArticles(String uid, int page, final JSONParserListener listener);

    /**
     * 获取热门文章列表
     *
     * @param uid
     * @param page
     * @param listener
     */
    void getHotArticles(String uid, int page, final JSONParserListener listener);

    /**
     * 获取文章列表的评论信息
     *
     * @param uid
     * @param articleId
     * @param page
     * @param listener
     */
    void getArticleComments(String uid, String articleId, int page, JSONParserListener listener);

    /**
     * 点赞文章
     *
     * @param uid
     * @param articleId
     * @param listener
     */
    void likeArticle(String uid, String articleId, final JSONParserListener listener);

    /**
     * 评论文章内容
     *
     * @param uid
     * @param username
     * @param articleId
     * @param content
     * @param listener
     */
    void commentArticle(String uid, String username, String articleId, String content, final JSONParserListener listener);

    /**
     * 获取发现的发表大全列表内容
     *
     * @param uid
     * @param page
     * @param listener
     */
    void getShareLists(String uid, int page, final JSONParserListener listener);


    /**
     * 获取用户分享信息
     */
    void getUserShare(String uid, int page, JSONParserListener listener);

    /**
     * 分享排行榜
     *
     * @param uid
     * @param listener
     */
    void getShareCountRank(String uid, final JSONParserListener listener);

    /**
     * 点赞排行榜
     *
     * @param uid
     * @param listener
     */
    void getLikeCountRank(String uid, final JSONParserListener listener);


    /**
     * 增加发现大分享
     *
     * @param uid
     * @param username
     * @param content
     * @param files
     * @param images
     * @param listener
     */
    void addShare(String uid, String username, String content, String files, String images, final JSONParserListener listener);

    /**
     * 获取分享大全评论数据列表
     *
     * @param uid
     * @param page
     * @param shareid
     * @param listener
     */
    void getShareComment(String uid, int page, String shareid, final JSONParserListener listener);

    /**
     * 点赞分享大全
     *
     * @param uid
     * @param name
     * @param shareid
     * @param listener
     */
    void likeShare(String uid, String name, String shareid, final JSONParserListener listener);

    /**
     * 评论分享
     *
     * @param uid
     * @param name
     * @param shareid
     * @param content
     * @param listener
     */
    void commentShare(String uid, String name, String shareid, String content, final JSONParserListener listener);

    /**
     * 删除分享
     *
     * @param uid
     * @param shareid
     * @param listener
     */
    void deleteShare(String uid, String shareid, final JSONParserListener listener);

    /**
     * 绑定手机号
     *
     * @param uid
     * @param password
     * @param phone
     * @param listener
     */
    void bindingPhone(String uid, String password, String phone, final JSONParserListener listener);

    /**
     * 绑定用户信息
     *
     * @param uid
     * @param password
     * @param busername
     * @param bpassword
     * @param listener
     */
    void bindingUser(String uid, String password, final String busername, String bpassword, final JSONParserListener listener);

    /**
     * 修改密码操作
     *
     * @param uid
     * @param oldpassword
     * @param newpassword
     * @param listener
     */
    void changePassword(String uid, String oldpassword, String newpassword, JSONParserListener listener);

    /**
     * Submits feedback text. version is an int and is sent to the server as its decimal text.
     */
    void feedback(String uid, String name, String content, int version, JSONParserListener listener);

    /**
     * 站内信信息
     *
     * @param uid
     * @param schoolcode
     * @param page
     * @param listener
     */
    void getMasterMail(String uid, String schoolcode, int page, JSONParserListener listener);

    /**
     * 发送邮件内容
     *
     * @param uid
     * @param username
     * @param content
     * @param schoolcode
     * @param listener
     */
    void sendmail(String uid, String username, String content, String schoolcode, JSONParserListener listener);

    /**
     * 获取栏目列表
     * @param uid
     * @param schoolcode
     * @param listener
     */
    void getColumnlist(String uid, String schoolcode, JSONParserListener listener);

    /**
     * Pages through the articles of one column for the given school code.
     */
    void getArticleLists(String uid, String columnid, int page, String schoolcode, JSONParserListener listener);

    /**
     * Lists monitor devices. type is an int filter passed to the server as text.
     */
    void getMonitorDeviceLists(String uid, int type, JSONParserListener listener);

    /**
     * Pages through the live classroom list.
     */
    public void getlivelist(String uid, int page, JSONParserListener listener);

    /**
     * Pages through the comments of the course identified by cid.
     */
    public void getcomment(String uid, int page, String cid, JSONParserListener listener);

    /**
     * Fetches the notes stored for course cid; this call takes no page argument.
     */
    public void getcoursenote(String uid, String cid, JSONParserListener listener);

    /**
     * Posts a comment on course cid under the given user name.
     */
    public void postcomment(String uid, String username, String cid, String content, JSONParserListener listener);

    /**
     * Adds a note to course cid. nid is sent along with it, so the server can match it to an
     * existing note.
     */
    public void addnote(String uid, String username, String cid, String content, String nid, JSONParserListener listener);

    /**
     * Deletes note nid for the user uid.
     */
    public void deletenote(String uid, String nid, final JSONParserListener listener);

    /**
     * Pages through the courses of user uid.
     */
    public void getUserCourse(String uid, int page, final JSONParserListener listener);

    /**
     * Records that user uid opened course cid.
     */
    public void recordusercourse(String uid, String cid, JSONParserListener listener);

    /**
     * Sends the client's versioncode as text so the server can reply about upgrades.
     */
    public void update(String uid, final int versioncode, final JSONParserListener listener);

    /**
     * Looks up a user's information by uid.
     */
    public void getUserNameByUid(String uid, final JSONParserListener listener);

    /**
     * Uploads the file at filePath as the avatar for uid. The path is opened when the request is
     * built.
     */
    public void uploadAvatar(String uid, String filePath, final JSONParserListener listener);

    /**
     * Uploads one image file. No uid is sent with it.
     */
    public void uploadShareImage(String filePath, JSONParserListener listener);

    /**
     * 上传文件
     *
     * @param filePath
     * @param listener
     */
    void uploadShareFile(String filePath, JSONParserListener listener);
}
