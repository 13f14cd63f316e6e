package com.selberix.interfaces;

import com.selberix.zsbyw.Constant;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.List;

/**
 * HTTP operations of the school client; each call is asynchronous and reports through the given
 * listener instead of returning a value.
 */
public interface SchoolHttpApiInterface {

	/**
	 * Login is the only call without a session id; the other calls take the _sid it yields, and
	 * logout takes a token.
	 */
	void login(String userName, String password,
               JSONParserListener jsonParserListener);

	void logout(String token, JSONParserListener callback);

	void getDeptList(String _sid, JSONParserListener callback);

	void getGroupList(String _sid, JSONParserListener callback);

	void getModelList(String _sid, JSONParserListener callback);

	/**
	 * Paged list calls take an int page number and return one page per call.
	 */
	void getListSendMail(String _sid, int page, JSONParserListener callback);

	void getReciverMailList(String _sid, int page,
                            JSONParserListener callback);

	void getlistTempMail(String _sid, int page, JSONParserListener callback);

	void getlistDeletedMail(String _sid, int page, JSONParserListener callback);

	void getMailDetail(String _sid, String mailId, JSONParserListener callback);

	/**
	 * The Constant.DeleteMail value selects which kind of delete the server performs on the mail.
	 */
	void deleteMail(String _sid, String mailId, Constant.DeleteMail deleteMail,
                    JSONParserListener callback);

	/**
	 * Only the old password is passed here; no new password is part of this signature.
	 */
	public void changepwd(String _sid, String oldPwd, JSONParserListener callback);

    void ifSendMail(String _sid, JSONParserListener callback);

    void getCanRevicerMailDeptAndMember(String _sid,
                                        JSONParserListener callback);

    void getCanRevicerMailGroupAndMember(String _sid,
                                         JSONParserListener callback);

    /**
     * Attachments travel as a list of local files, while serverSave and clientSave are passed as
     * strings alongside them.
     */
    void sendMail(String _sid, String subject, String content,
                  String reciver, String serverSave, String clientSave,
                  List<File> files, String temp, JSONParserListener callback);

    void getClassAndMember(String _sid, JSONParserListener callback);

    void getDeptAndMember(String _sid, JSONParserListener callback);

    void getGroupAndMember(String _sid, JSONParserListener callback);

    void getDeptMemberByDeptId(String _sid, String deptId,
                               JSONParserListener callback);

    void getAllClassByGradeId(String _sid, String gradeId,
                              JSONParserListener callback);

    void getGroupMemberByGroupId(String _sid, String groupId,
                                 JSONParserListener callback);

    void getAllGrade(String _sid, JSONParserListener callback);

    void getClassStudentByClassId(String _sid, String classId,
                                  JSONParserListener callback);

    void getCanReciverGroupMailUserByDeptId(String _sid, String deptId,
                                            JSONParserListener callback);

    void getCanReciverGroupMailUserByGroupId(String _sid, String groupId,
                                             JSONParserListener callback);

    void getCanSendSMSClassAndMember(String _sid,
                                     JSONParserListener callback);

    /**
     * classArr and userArr are single strings, so several receivers must be packed into one string
     * by the caller.
     */
    void sendHomeSMS(String _sid, String message, String classArr,
                     JSONParserListener callback);

    void getSendedSms(String _sid, int page, JSONParserListener callback);
    void getReciverSms(String _sid, int page, JSONParserListener callback);
    void sendOfficeSms(String _sid, String message, String userArr,
                       JSONParserListener callback);
    void getWaitingOfficeSms(String _sid, int page,
                             JSONParserListener callback);
    void getListProcess(String _sid, JSONParserListener callback);


    void getListForm(String _sid, JSONParserListener callback);

    /**
     * Options can depend on another field: checkedValue and currentfieldid are sent with the field
     * asked for.
     */
    void getOptionItem(String _sid, String fieldid, boolean isVariety,
                       String checkedValue, String currentfieldid,
                       JSONParserListener callback);

    void getViewProcessInstance(String _sid, String prexx, String processid,
                                String fillfrom, String serverFile, String clientFile, JSONParserListener jsonParserListener);

    /**
     * Unlike most calls here, processid is an int in these two methods.
     */
    void getfillProcessForm(String _sid, int processid, String processinstanceid,
                            String formid, JSONParserListener callback);

    /**
     * Saving takes prebuilt RequestParams and reports through HttpResonseListener rather than
     * JSONParserListener.
     */
    void saveProcessForm(String _sid, int processid, String processinstanceid,
                         String formid, RequestParams params, HttpResonseListener callback);

    void getTaskList(String _sid, int page, JSONParserListener callback);

    void getListMyTask(String _sid, int page, JSONParserListener callback);

    void handleFirstTask(String _sid, String processinstanceid,
                         String text, String isNoticeNextUser,
                         JSONParserListener jsonParserListener);

    void handleTask(String _sid, String processinstanceid,
                    String assignid, String assignname,
                    String isNoticeNextUser, String noticeNextUserMessage,
                    String text, String isConfirm, String activitiExpectedId, JSONParserListener jsonParserListener);

    void rejectTask(String _sid, String processinstanceid,
                    String activitiExpectedId, String text,
                    String reason, String assignid,
                    String assignname, JSONParserListener jsonParserListener);

    /**
     * Also uses HttpResonseListener, even though its parameter is named jsonParserListener.
     */
    void viewNextTask(String _sid, String processinstanceid,
                      String assignid, String assignname,
                      String type, String expectedTaskname,
                      HttpResonseListener jsonParserListener);

    void getWorkPlanList(String _sid, int page, JSONParserListener callback);

    /**
     * token is passed as well as _sid; emergency and completion come as Constant enums.
     */
    void addToDo(String _sid, String token, String content, String detailtime,
                 String beforeday, Constant.Emergency emergency, Constant.Complete complete,
                 JSONParserListener jsonParserListener);

    void getToDoList(String _sid, int page, JSONParserListener callback);

    /**
     * Same fields as addToDo plus the item id and a notice type.
     */
    void modifySuspenseWork(String _sid, String id, String token, String content,
                            String detailtime, String beforeday,
                            Constant.Emergency emergency, Constant.Complete complete, String noticetype,
                            JSONParserListener jsonParserListener);

    void deleteToDo(String _sid, String token, JSONParserListener callback);

    void getNoticeList(String _sid, int page, JSONParserListener callback);

    void getNoticeDetail(String _sid, String noticeId,
                         JSONParserListener jsonParserListener);

    void checkUserCanSendGroupSms(String _sid, JSONParserListener callback);

    /**
     * An attachment is given by server path, client path and size, all as strings.
     */
    void sendNotice(String _sid, String noticeTitle, String noticeContent,
                    String receiver,String serverFile, String clientFile, String fileSize, JSONParserListener jsonParserListener);

    void getCanSendSmsGrade(String _sid, JSONParserListener callback);

    void getCanSendSmsClassByGradeId(String _sid, String gradeId,
                                     JSONParserListener callback);

    void getClassAndStudentTreeDataAuth(String _sid, JSONParserListener callback);

}
