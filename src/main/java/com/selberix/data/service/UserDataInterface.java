package com.selberix.data.service;

import com.selberix.interfaces.ResponseListener;

/**
 * Request operations of the user data layer. Every method returns void, so results arrive
 * asynchronously outside the call. The exceptions are deletenote, which takes an explicit
 * ResponseListener for its result.
 */
public interface UserDataInterface {

    /**
     * 通吾原用户登录
     */
    public void loginByw(final String username, final String password);

    /**
     * 绑定图文备课用户
     */
    public void bindingUser(final String password, final String busername,final String bpassword);

    /**
     * 为用户添加一条便签
     */
    public void addnote(final String cid, final String content, final String nid);

    /**
     * 删除用户便签
     */
    public void deletenote(final String nid, final ResponseListener listener);

    /**
     * 获取用户便签
     */
    public void getcoursenote(final String cid);

    /**
     * 获取直播列表
     */
    public void getlivelist(final int page);


    /**
     * 获取评论
     */
    public void getcomment(final int page, final String cid);

    /**
     * 提交评论
     */
    public void postcomment(String cid, String content);

    /*******************************   思维导图相关接口  ******************************/

    /**
     * 获取指导中心信息
     */
    public void getUserCourse(int page);

    /**
     * 课程中心的用户添加课程
     */
    public void recordusercourse(String course_id);

    /*********************************资讯中心相关接口**********************************/
    public void getColumnlist(String  schoolcode);

    /**
     * 获得专栏内的文章列表
     * @param column_id 专栏id
     * @param page_num 页号
     * @param type 0 发往getArticleLists事件，1 发往getArticleLists1事件
     */
    public void getArticleLists(String column_id, int page_num, int type);

    /**
     * 获得文章 根据访问量
     * @param page_num 页号,资讯中心未添加分页
     */
    public void getHotArticle(int page_num);

    /**
     * 获得精选文章
     * @param page_num 页面大小(精选文章未添加分页)
     */
    public void getFeatureArticle(int page_num);

    /**
     * 给文章点赞
     * @param article_id 文章id
     */
    public void likeArticle(String article_id);

    /**
     * 获取点赞排名
     */
    public void getLikeCountRank();

    /**
     *
     * @param article_id 文章id
     * @param page_num 页号
     */
    public void getArticleComments(String article_id, int page_num);

    /**
     * 评论文章
     * @param article_id
     * @param content
     */
    public void commentArticle(String article_id, String content);

    /*****************分享学堂相关接口****************************************************/
    /**
     * 列出所有用户上传的分享
     * @param page_num 页号
     */
    public void getShareList(int page_num);

    /**
     * 用户可以做到的操作是:评论,赞,作为以后写论文的素材
     * 根据用户编号，列出该用户的所有分享视频
     * @param page_num 页号
     */
    public void getUserShare(int page_num);

    /**
     * 分享学堂增加文件
     * @param content
     */
    public void addShare(String content,String files,String images);

    /**
     * 上传头像
     * @param file_uri 头像图片的uri
     */
    public void uploadAvatar(String file_uri);

    /**
     * 用户分享视频
     * @param file_uri 分享的视频文件的uri
     */
    public void uploadShareFile(String file_uri);
    /**
     * 用户分享图片
     * @param file_uri 分享的图片的uri
     **/
    public void uploadShareImage(String file_uri);

    /**
     * 删除分享的文件
     * @param share_id 分享id
     */
    public void deleteShare(String share_id);

    /**
     * 对文件点赞
     * @param share_id
     */
    public void likeShare(String share_id);

    /**
     * 评论分享
     * @param share_id
     */
    public void commentShare(String share_id, String content);

    /**
     * 获取评论列表
     * @param page_num 页号
     */
    public void getShareComment(int page_num, String share_id);

    /**
     * 获取知识分享点赞排名
     */
    public void getShareCountRank();

    /*****************用户管理****************************************************/
    /**
     * 根据用户id获取用户名称
     * @param user_id uid 用户id
     */
    public void getUserNameByUid(String user_id);
    /**
     * 更改密码
     * @param oldpassword
     * @param newpassword
     */
    public void changePassword(String oldpassword, String newpassword);

    /*****************系统管理****************************************************/
    /**
     * 获取系统版本
     * @param versioncode 当前版本号
     */
    public void update(int versioncode);

    /**
     * 意见反馈
     * @param content
     * @param version
     */
    public void feedback(String content, int version);

    /*****************************监控视频****************************************************/
    /**
     * 获取设备列表，接口
     */
    public void getMonitorDeviceLists(int type);

    /*****************************邮件相关****************************************************/
    public void getMasterMail(String schoolcode, int page);
    /**
     * 发送邮件
     */
    public void sendmail(String content, String schoolcode);


    /**
     * 绑定手机号码
     * @param phone 手机号码
     * @param password 密码
     */

    public void bindingPhone(String phone, String password);

}
