/*
 * Holds the app-wide settings and string names that other classes share: two server base addresses
 * read from system properties, five storage folders under FileUtils.getStorageRoot(), broadcast
 * action names, paired success/fail event tags, key strings, account codes and small enums that
 * carry int or string codes. Everything is static, so values are fixed when the class first loads,
 * and field initializers and the static block run top to bottom in the order written. Nested
 * classes load separately, on their own first use. Each enum exposes its code through getValue;
 * Complete, Emergency and ChatMsgType can also turn a code back into a constant.
 */
package com.selberix.zsbyw;

import com.selberix.utils.FileUtils;

import java.util.HashMap;
import java.util.Map;

public class Constant {

	//网络请求地址
    public static String SCHOOL_BASE_URL = System.getProperty("selberix.school.url", "http://school.example");
    /**
     * Holds the empty string only until the static block below overwrites it. Static initializers
     * run in the order written, so that block must stay after this declaration; if it came first,
     * this empty string would replace the property value.
     */
    public static String API_BASE_URL = "";
	/**
	 * Static final primitives and strings such as this flag are compile-time constants, which
	 * javac copies into every class that reads them. A changed value therefore reaches those
	 * classes only when they are recompiled.
	 */
	public static final boolean USE_SCHOOL_API = false;
	public static final boolean debugger = true;
	
	public static final String SHAREDPREFERENCES_NAME = "xiaodoujiaxiao";
	
	static{
        // Reads selberix.api.url once, while Constant is being initialized, and falls back to the
        // default address when it is unset. Setting the property after Constant has loaded changes
        // nothing here.
        API_BASE_URL = System.getProperty("selberix.api.url", "http://192.168.2.250/zshw");
	}
	
	/**
	 * These paths are built once, when Constant is first loaded. Whatever FileUtils.getStorageRoot()
	 * returns at that moment is kept for the whole process. Each path ends with a slash so callers
	 * can append a file name directly.
	 */
	public static final String File_Path = FileUtils.getStorageRoot() + "/File/";
	public static final String Audio_Path = FileUtils.getStorageRoot() + "/Audio/";
	public static final String Image_Path = FileUtils.getStorageRoot() + "/Image/";
	public static final String Avatar_Path = FileUtils.getStorageRoot() + "/Avatar/";
	/**
	 * getStorageRoot() is called once for each of these five fields, so the paths share a root
	 * only if that call returns the same value every time during class loading.
	 */
	public static final String Cache_Path = FileUtils.getStorageRoot() + "/Cache/";
	
	//广播
	public static class Broadcast {
		/**
		 * The action names use the app's package as a dotted prefix. Because these fields are
		 * compile-time constants, reading one copies the literal and does not load this nested
		 * class at all.
		 */
		public static final String RECONNECT_OPENFIRE = "com.selberix.zsbyw.RECONNECT_OPENFIRE";
		public static final String AUDIO_PLAY_STATUS_CHANGE = "com.selberix.zsbyw.AUDIO_PLAY_STATUS_CHANGE";
        public static final String IS_SHOW_EDITEVIEW ="com.selberix.zsbyw.IS_SHOW_EDITEVIEW";
	}
	
	//EventTag
	public static class EventTag {
		
		//登陆
		public static final String LoginSuccess = "com.selberix.event.login.success";
		/**
		 * Most tags follow com.selberix.event.<action>.success or .fail. For example, LoginSuccess
		 * and LoginFail differ only in their final segment, so the pair can be told apart by the
		 * last word alone.
		 */
		public static final String LoginFail = "com.selberix.event.login.fail";
		
		//登出
		public static final String LogoutSuccess = "com.selberix.event.logout.success";
		public static final String LogoutFail = "com.selberix.event.logout.fail";
		
		//反馈
		public static final String feedbackSuccess = "com.selberix.event.feedback.success";
		public static final String feedbackFail = "com.selberix.event.feedback.fail";
		
		//hx登陆，登录，连接
		public static final String HX_Login_Success = "hx_login_success";
		/**
		 * This group and the friend tags below drop the com.selberix.event prefix and use short
		 * words, so their values share no common prefix with the other tags. LOAD_GROUP_SUCCESS,
		 * for instance, holds a different string from loadGroupSuccess further down.
		 */
		public static final String HX_Login_Fail = "hx_login_fail";
		public static final String LOAD_GROUP_SUCCESS = "LOAD_GROUP_SUCCESS";
		public static final String LOAD_GROUP_FAIL = "LOAD_GROUP_FAIL";
		public static final String HX_Connection_Success = "hx_connection_success";
		public static final String HX_Connection_Fail = "hx_connection_fail";
		public static final String HX_Connection_Conflict = "hx_connection_conflict";
		public static final String Reciver_Message = "Reciver_Message";
		public static final String Message_Send_Status = "message_send_status";
		
		
		//即时通讯
		public static final String REJECT_FRIENDS_FAIL = "reject_friends_fail";
		public static final String REJECT_FRIENDS_SUCCESS = "reject_friends_success";
		public static final String ACCEPT_FRIENDS_FAIL = "accept_friends_fail";
		public static final String ACCEPT_FRIENDS_SUCCESS = "accept_friends_success";
		public static final String SEND_APPLY_FAIL = "send_apply_fail";
		public static final String SEND_APPLY_SUCCESS = "send_apply_success";
		public static final String FRIENDS_CHANGE = "friends_change";
		public static final String DELETE_FRIENDS_FAIL = "delete_friends_fail";
		public static final String DELETE_FRIENDS_SUCCESS = "delete_friends_success";
		
		//上传文件
		public static final String uploadAvatarSuccess = "com.selberix.event.uploadAvatar.success";
		public static final String uploadAvatarFail = "com.selberix.event.uploadAvatar.fail";
		
		//读取文件
		public static final String ReadAvatarSuccess = "com.selberix.event.ReadAvatar.success";
		public static final String ReadAvatarFail = "com.selberix.event.ReadAvatar.fail";
		
		//班级通知
		public static final String LoadNoticeSuccess = "com.selberix.event.loadnotice.success";
		public static final String LoadNoticeFail = "com.selberix.event.loadnotice.fail";
		
		//班级通知详情
		public static final String LoadNoticeDetailSuccess = "com.selberix.event.loadnoticedetail.success";
		public static final String LoadNoticeDetailFail = "com.selberix.event.loadnoticedetail.fail";
		
		//发送通知
		public static final String SendNoticeSuccess = "com.selberix.event.sendnotice.success";
		public static final String SendNoticeFail = "com.selberix.event.sendnotice.fail";
		
		//获取班级/年级列表
		public static final String loadClassSuccess = "com.selberix.event.loadClass.success";
		public static final String loadClassFail = "com.selberix.event.loadClass.fail";
		    
		//学校部门
		public static final String loadDeptSuccess = "com.selberix.event.loadDept.success";
		public static final String loadDeptFail = "com.selberix.event.loadDept.fail";
		
		//部门成员
		public static final String loadDeptMemberSuccess = "com.selberix.event.loadDeptMember.success";
		public static final String loadDeptMemberFail = "com.selberix.event.loadDeptMember.fail";
		
		//群组
		public static final String loadGroupSuccess = "com.selberix.event.loadGroup.success";
		/**
		 * The value differs from LOAD_GROUP_SUCCESS, so the two constants cannot replace each
		 * other anywhere their strings are compared.
		 */
		public static final String loadGroupFail = "com.selberix.event.loadGroup.fail";
		
		//群组成员
		public static final String loadGroupMemberSuccess = "com.selberix.event.loadGroupMember.success";
		public static final String loadGroupMemberFail = "com.selberix.event.loadGroupMember.fail";
		
		//微课展接口
		public static final String getlivelistSuccess = "com.selberix.event.getlivelist.success";
		public static final String getlivelistFail = "com.selberix.event.getlivelist.fail";
		
		//修改密码
		public static final String changepwdSuccess = "com.selberix.event.changepwd.success";
		public static final String changepwdFail = "com.selberix.event.changepwd.fail";

		//新增笔记
		public static final String addnoteSuccess = "com.selberix.event.addnote.success";
		public static final String addnoteFail = "com.selberix.event.addnote.fail";
		
		//删除笔记
		public static final String deletenoteSuccess = "com.selberix.event.deletenote.success";
		public static final String deletenoteFail = "com.selberix.event.deletenote.fail";
		
		//播课平台
		public static final String recordusercourseSuccess = "com.selberix.event.recordusercourse.success";
		public static final String recordusercourseFail = "com.selberix.event.recordusercourse.fail";
		
		//获取栏目列表
		public static final String getColumnlistSuccess = "com.selberix.event.getColumnlist.success";
		public static final String getColumnlistFail = "com.selberix.event.getColumnlist.fail";
		
		//获取该用户对所有文章的操作记录（点赞，试题）
		public static final String getUserCourseSuccess = "com.selberix.event.getUserCourse.success";
		public static final String getUserCourseFail = "com.selberix.event.getUserCourse.fail";
		
		//获取文章列表
		public static final String getArticleListsSuccess = "com.selberix.event.getArticleLists.success";
		public static final String getArticleListsFail = "com.selberix.event.getArticleLists.fail";
		
		//获取最新学习分享分类消息
		public static final String getArticleListsSuccess1 = "com.selberix.event.getArticleLists1.success";

        //获取文章内容
        public static final String getArticlesSuccess = "com.selberix.event.getArticle.success";

		//获取文章评论
		public static final String LoadArticleCommentSuccess = "com.selberix.event.ArticleComment.success";
		public static final String LoadArticleCommentFail = "com.selberix.event.ArticleComment.fail";
		
		//获取分享评论
		public static final String LoadShareCommnetSuccess = "com.selberix.event.ShareCommnet.success";
		public static final String LoadShareCommnetFail = "com.selberix.event.ShareCommnet.fail";
		
		//发送学习分享评论
		public static final String SendCommentArticleSuccess = "com.selberix.event.SendCommentArticle.success";
		public static final String SendCommentArticleFail = "com.selberix.event.SendCommentArticle.fail";
		
		//获取热点专题文章
		public static final String LoadHotArticleSuccess = "com.selberix.event.HotArticle.success";
		public static final String LoadHotArticleFail = "com.selberix.event.HotArticle.fail";
		
		//获取名师推荐文章
		public static final String LoadFeatureArticleSuccess = "com.selberix.event.FeatureArticle.success";
		public static final String LoadFeatureArticleFail = "com.selberix.event.FeatureArticle.fail";
		
		//发送点赞
		public static final String SendLikeArticleSuccess = "com.selberix.event.SendLikeArticle.success";
		public static final String SendLikeArticleFail = "com.selberix.event.SendLikeArticle.fail";
		
		//获取用户分享
		public static final String LoadUserShareSuccess = "com.selberix.event.UserShare.success";
		public static final String LoadUserShareFail = "com.selberix.event.UserShare.fail";
		
		//获取文章排行（转发对多）
		public static final String LoadShareCountRankSuccess = "com.selberix.event.ShareCountRank.success";
		public static final String LoadShareCountRankFail = "com.selberix.event.ShareCountRank.fail";
		
		//获取文章排行（点赞最多）
		public static final String LoadLikeCountRankSuccess = "com.selberix.event.LikeCountRank.success";
		public static final String LoadLikeCountRankFail = "com.selberix.event.LikeCountRank.fail";
		
		//获取学习分享
		public static final String LoadLearnShareSuccess = "com.selberix.event.LearnShare.success";
		public static final String LoadLearnShareFail = "com.selberix.event.LearnShare.fail";
		
		//删除文章
		public static final String deleteShareSuccess = "com.selberix.event.deleteShare.success";
		public static final String deleteShareFail = "com.selberix.event.deleteShare.fail";
		
		//转发文章返回
		public static final String addShareSuccess = "com.selberix.event.addShare.success";
		public static final String addShareFail = "com.selberix.event.addShare.fail";
		
		//评论返回
		public static final String commentShareSuccess = "com.selberix.event.commentShare.success";
		public static final String commentShareFail = "com.selberix.event.commentShare.fail";
		
		//获取工作计划列表
		public static final String LoadWorkPlanSuccess = "com.selberix.event.WorkPlan.success";
		public static final String LoadWorkPlanFail = "com.selberix.event.WorkPlan.fail";
		
		//下载文件
		public static final String downloadFileSuccess = "com.selberix.event.downloadFile.success";
		public static final String downloadFileFail = "com.selberix.event.downloadFile.fail";
		
		//上传分享图片
		public static final String uploadShareImageSuccess = "com.selberix.event.uploadShareImage.success";
		public static final String uploadShareImageFail = "com.selberix.event.uploadShareImage.fail";
		
		//上传分享文件
		public static final String uploadShareFileSuccess = "com.selberix.event.uploadShareFile.success";
		public static final String uploadShareFileFail = "com.selberix.event.uploadShareFile.fail";
		
		//学习分享点赞
		public static final String likeShareSuccess = "com.selberix.event.likeShare.success";
		public static final String likeShareFail = "com.selberix.event.likeShare.fail";
		
		//课程笔记
		public static final String getcoursenoteSuccess = "com.selberix.event.getcoursenote.success";
		public static final String getcoursenoteFail = "com.selberix.event.getcoursenote.fail";
		
		//获取评论
		public static final String getcommentSuccess = "com.selberix.event.getcomment.success";
		public static final String getcommentFail = "com.selberix.event.getcomment.fail";
		
		//添加评论
		public static final String postcommentSuccess = "com.selberix.event.postcomment.success";
		public static final String postcommentFail = "com.selberix.event.postcomment.fail";
	    
		//找回密码
		public static final String changePasswordSuccess = "com.selberix.event.changePassword.success";
		public static final String changePasswordFail = "com.selberix.event.changePassword.fail";
		
		//更新
		public static final String updateSuccess = "com.selberix.event.update.success";
		public static final String updateFail = "com.selberix.event.update.fail";
		
		//获取收件箱
		public static final String getMasterMailSuccess = "com.selberix.event.getMasterMail.success";
		public static final String getMasterMailFail = "com.selberix.event.getMasterMail.fail";
		
		//第一次审核task
		public static final String handleFirstTaskSuccess = "com.selberix.event.handleFirstTask.success";
		public static final String handleFirstTaskFail = "com.selberix.event.handleFirstTask.fail";
		
		//正常审核task
		public static final String handleTaskSuccess = "com.selberix.event.handleTask.success";
		public static final String handleTaskFail = "com.selberix.event.handleTask.fail";
		
		//拒绝审核
		public static final String rejectTaskSuccess = "com.selberix.event.rejectTask.success";
		public static final String rejectTaskFail = "com.selberix.event.rejectTask.fail";
		
		//已完成
		public static final String getListProcessSuccess = "com.selberix.event.getListProcess.success";
		public static final String getListProcessFail = "com.selberix.event.getListProcess.fail";
		
		//已发送
		public static final String getListSendMailSuccess = "com.selberix.event.getListSendMail.success";
		public static final String getListSendMailFail = "com.selberix.event.getListSendMail.fail";
		
		//待办邮件
		public static final String getTaskListSuccess = "com.selberix.event.getTaskList.success";
		public static final String getTaskListFail = "com.selberix.event.getTaskList.fail";
		
		//未通过
		public static final String getListMyTaskSuccess = "com.selberix.event.getListMyTask.success";
		public static final String getListMyTaskFail = "com.selberix.event.getListMyTask.fail";
		
		//草稿箱
		public static final String getlistTempMailSuccess = "com.selberix.event.getlistTempMail.success";
		public static final String getlistTempMailFail = "com.selberix.event.getlistTempMail.fail";
		
		//已删除箱
		public static final String getlistDeletedSuccess = "com.selberix.event.getlistDeleted.success";
		public static final String getlistDeletedFail = "com.selberix.event.getlistDeleted.fail";
		
		//删除邮件
		public static final String deleteMailSuccess = "com.selberix.event.deleteMail.success";
		public static final String deleteMailFail = "com.selberix.event.deleteMail.fail";
		
		//邮件详情
		public static final String getMailDetailSuccess = "com.selberix.event.getMailDetail.success";
		public static final String getMailDetailFail = "com.selberix.event.getMailDetail.fail";
		
		//获取表单
		public static final String getListFormSuccess = "com.selberix.event.getListForm.success";
		public static final String getListFormFail = "com.selberix.event.getListForm.fail";
		
		//保存信息
		public static final String saveProcessFormSuccess = "com.selberix.event.saveProcessForm.success";
		public static final String saveProcessFormFail = "com.selberix.event.saveProcessForm.fail";
		
		//发送邮件
		public static final String sendmailSuccess = "com.selberix.event.sendmail.success";
		public static final String sendmailFail = "com.selberix.event.sendmail.fail";
		        
		//发送邮件
		public static final String sendMailSuccess = "com.selberix.event.sendMail.success";
		public static final String sendMailFail = "com.selberix.event.sendMail.fail";
		
		//是否可以发送
		public static final String ifSendMailSuccess = "com.selberix.event.ifSendMail.success";
		public static final String ifSendMailFail = "com.selberix.event.ifSendMail.fail";
		
		//绑定用户ID
		public static final String bindingUserSuccess = "com.selberix.event.bindingUser.success";
		public static final String bindingUserFail = "com.selberix.event.bindingUser.fail";
		
		//绑定手机
		public static final String bindingPhoneSuccess = "com.selberix.event.bindingPhone.success";
		public static final String bindingPhoneFail = "com.selberix.event.bindingPhone.fail";
		
		//获取班级和学生树
		public static final String getClassAndStudentTreeDataAuthSuccess = "com.selberix.event.getClassAndStudentTreeDataAuth.success";
		public static final String getClassAndStudentTreeDataAuthFail = "com.selberix.event.getClassAndStudentTreeDataAuth.fail";
		
		//获取人员
		public static final String loadReciverSmsSuccess = "com.selberix.event.loadReciverSms.success";
		public static final String loadReciverSmsFail = "com.selberix.event.loadReciverSms.fail";
		
		//发送校园短信
		public static final String sendOfficeSmsSuccess = "com.selberix.event.sendOfficeSms.success";
		public static final String sendOfficeSmsFail = "com.selberix.event.sendOfficeSms.fail";
		
		//发送家长联系
		public static final String sendHomeSmsSuccess = "com.selberix.event.sendHomeSms.success";
		public static final String sendHomeSmsFail = "com.selberix.event.sendHomeSms.fail";
		
		//获取部室中心列表
		public static final String getModelListSuccess = "com.selberix.event.getModelList.success";
		public static final String getModelListFail = "com.selberix.event.getModelList.fail";
		
		//增加待办事项
		public static final String addSuspenseWorkSuccess = "com.selberix.event.addSuspenseWork.success";
		public static final String addSuspenseWorkFail = "com.selberix.event.addSuspenseWork.fail";
		
		//获取待办事项列表
		public static final String loadToDoListSuccess = "com.selberix.event.loadToDoList.success";
		public static final String loadToDoListFail = "com.selberix.event.loadToDoList.fail";
		
		//增加事项进展
		public static final String addToDoSuccess = "com.selberix.event.addToDo.success";
		public static final String addToDoFail = "com.selberix.event.addToDo.fail";
		
		//获取录播机列表
		public static final String getDeviceListSuccess = "com.selberix.event.getDeviceList.success";
		public static final String getDeviceListFail = "com.selberix.event.getDeviceList.fail";
		
		//获取回显程序操作
		public static final String getViewProcessInstanceSuccess = "com.selberix.event.getViewProcessInstance.success";
		public static final String getViewProcessInstanceFail = "com.selberix.event.getViewProcessInstance.fail";
		
		//查看是否有下一步操作
		public static final String viewNextTaskSuccess = "com.selberix.event.viewNextTask.success";
		public static final String viewNextTaskFail = "com.selberix.event.viewNextTask.fail";
		
		//填写流程表单
		public static final String getfillProcessFormSuccess = "com.selberix.event.getfillProcessForm.success";
		public static final String getfillProcessFormFail = "com.selberix.event.getfillProcessForm.fail";
		
		//获取表单选项内容
		public static final String getOptionItemSuccess = "com.selberix.event.getOptionItem.success";
        public static final String getOptionItemFail = "com.selberix.event.getOptionItem.fail";
	
        //获取邮件接收人
        public static final String getReciverMailListSuccess = "com.selberix.event.getReciverMailList.success";
        public static final String getReciverMailListFail = "com.selberix.event.getReciverMailList.fail";
      
	}
	
		public static class FileKey {
			/**
			 * The keys share the com.selberix prefix but not the .event segment, so none of them
			 * equals any EventTag value.
			 */
			public static final String Username = "com.selberix.username";
			public static final String Password = "com.selberix.password";
			public static final String LoginUser = "com.selberix.loginuser";
			public static final String LoginStatus = "com.selberix.loginstatus";
		}
	
	public final static String SHOW_GUIDE="show_guide";
	
	//用户账号标识
	public final static String ACCOUNT_NOTICE = "c1001";
	/**
	 * The codes run c1001 to c1008, then jump to c1012 and c1013. Each constant holds a different
	 * string, so each code names exactly one constant.
	 */
	public final static String ACCOUNT_WORKPLAN = "c1002";
	public final static String ACCOUNT_CAMPUSMAIL = "c1003";
	public final static String ACCOUNT_CAMPUSSMS = "c1004";
	public final static String ACCOUNT_WORKFLOW = "c1005";
	public final static String ACCOUNT_KTDB = "c1006";
	public final static String ACCOUNT_KTLIVE = "c1007";
	public final static String ACCOUNT_FEATURE = "c1008";
	public final static String ACCOUNT_FRIENDS = "c1012";
	public final static String ACCOUNT_SYSMSG = "c1013";
	
	/**
	 * Pairs each constant with a fixed int code, garbage 11 and delete 12, which getValue returns.
	 * There is no reverse lookup, so turning an int back into a constant means comparing it with
	 * getValue of each value.
	 */
	public enum DeleteMail{
		garbage(11),
		delete(12);
		
		private int value;
		
		DeleteMail(int value)
		{
			this.value = value;
		}
		
		public int getValue()
		{
			return value;
		}
	}
	
	/**
	 * Wraps the one-letter status codes Y, N and C. toString is overridden to return that code, so
	 * done prints as Y, while name() still returns done, undone or cancel.
	 */
	public enum Complete{
		done("Y"),
		undone("N"),
		cancel("C");
		
		private String value;
		/**
		 * Reverse index from code to constant. It is filled in the static block below, not in the
		 * constructor, because an enum's constructors run before its other static fields are
		 * initialized, and this map would still be null there.
		 */
		private static final Map<String, Complete> stringToEnum = new HashMap<String, Complete>();
		
		Complete(String value)
		{
			this.value = value;
		}
		
		public String getValue()
		{
			return value;
		}
		
		public static Complete fromString(String symbol) {
			// Returns null for any code the map lacks, including null and lowercase letters:
			// fromString("C") gives cancel and fromString("c") gives null. The inherited
			// valueOf(String) instead matches constant names, so valueOf("done") works while
			// valueOf("Y") throws IllegalArgumentException.
			return stringToEnum.get(symbol);
		}
		public String toString(){
			return value;
		}
		static {
			for (Complete env : Complete.values()) {
				// The keys come from toString, which returns value, so the map holds Y, N and C.
				// Changing toString would change the codes fromString accepts.
				stringToEnum.put(env.toString(), env);
			}
		}
	}
	 
	/**
	 * 是否是紧急的
	 */
	public enum Emergency {
		/**
		 * The levels carry the codes 1, 2 and 3 in the order they are declared.
		 */
		low(1),
		middle(2),
		height(3);
		
		private int value;
		
		Emergency(int value)
		{
			this.value = value;
		}
		
		public int getValue()
		{
			return value;
		}
		
		/**
		 * Overloads the generated valueOf(String) with an int form. Codes 1, 2 and 3 map to low,
		 * middle and height; any other number, such as 0 or 4, leaves the variable at null, and
		 * null is returned.
		 */
		public static Emergency valueOf(int index)
		{
			Emergency emergency = null ;
			switch (index) {
			case 1:
				emergency = low ;
				break;
			case 2:
				emergency = middle;
				break;
			case 3:
				emergency = height;
				break;
			default:
				break;
			}
			return emergency;
		}
	}
	/**
	 * 
	 * chat message type
	 */
	public enum ChatMsgType {
		/**
		 * Each code equals the constant's position, 0 through 4. getValue and valueOf(int) use the
		 * explicit codes, though, so reordering the constants would not change which code maps to
		 * which type.
		 */
		CHAT_MSG_TYPE_TEXT(0),
		CHAT_MSG_TYPE_AUDIO(1),
		CHAT_MSG_TYPE_IMAGE(2),
		CHAT_MSG_TYPE_FILE(3),
		CHAT_MSG_TYPE_LOC(4);
		
		private int value;
		
		ChatMsgType(int value)
		{
			this.value = value;
		}
		
		public int getValue()
		{
			return this.value;
		}
		
		public static  ChatMsgType valueOf(int index)
		{
			// Starts at CHAT_MSG_TYPE_TEXT, so an index that matches no case keeps that value.
			// valueOf(9) or valueOf(-1) returns CHAT_MSG_TYPE_TEXT, never null, unlike
			// Emergency.valueOf(int).
			ChatMsgType msgType = ChatMsgType.CHAT_MSG_TYPE_TEXT;
			
			switch (index) {
			case 0:
				msgType = ChatMsgType.CHAT_MSG_TYPE_TEXT;
				break;
			case 1:
				msgType = ChatMsgType.CHAT_MSG_TYPE_AUDIO;
				break;
			case 2:
				msgType = ChatMsgType.CHAT_MSG_TYPE_IMAGE;
				break;
			case 3: 
				msgType = ChatMsgType.CHAT_MSG_TYPE_FILE;
				break;
			case 4: 
				msgType = ChatMsgType.CHAT_MSG_TYPE_LOC;
				break;
			}
			
			return msgType;
		}
	}
	
}
