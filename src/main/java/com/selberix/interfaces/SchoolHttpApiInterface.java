/*
 * Declares the calls the client makes to the school server: login, mail, department, group and
 * class directories, SMS, workflow forms and tasks, to-do items and notices. No method returns a
 * value. Each hands its outcome to a listener, which is a JSONParserListener in all methods except
 * saveProcessForm and viewNextTask; those two take an HttpResonseListener. A caller logs in first
 * and passes the session id it gets as _sid to the rest. Calls that list many items take an int
 * page, so one call fetches one page.
 */
package com.selberix.interfaces;

import com.selberix.zsbyw.Constant;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.List;

public interface SchoolHttpApiInterface {

	/**
	 * Login is the only call without a session id; the other calls take the _sid it yields.
	 */
	void login(String userName, String password,
               JSONParserListener jsonParserListener);

	void logout(String _sid, JSONParserListener callback);

	/**
	 * getDeptList, getGroupList and getModelList need nothing but _sid, so their result depends
	 * only on the session.
	 */
	void getDeptList(String _sid, JSONParserListener callback);

	void getGroupList(String _sid, JSONParserListener callback);

	void getModelList(String _sid, JSONParserListener callback);

	/**
	 * This and the next three mail lists each take a page number and deliver one page per call;
	 * callers ask again with another page to get more.
	 */
	void getListSendMail(String _sid, int page, JSONParserListener callback);

	void getReciverMailList(String _sid, int page,
                            JSONParserListener callback);

	void getlistTempMail(String _sid, int page, JSONParserListener callback);

	void getlistDeletedMail(String _sid, int page, JSONParserListener callback);

	/**
	 * boxId is a string here and in deleteMail, so the same value can name a mail both for reading
	 * and for deleting.
	 */
	void getMailDetail(String _sid, String boxId, JSONParserListener callback);

	/**
	 * One method covers each kind of delete, and the Constant.DeleteMail value chooses which.
	 */
	void deleteMail(String _sid, String boxId, Constant.DeleteMail action,
                    JSONParserListener callback);

	/**
	 * Only the new password is passed here; no old password is part of this signature.
	 */
	public void changepwd(String _sid, String userpwd, JSONParserListener callback);

    /**
     * ifSendMail and the two getCanRevicer methods below take only _sid, so what they report is
     * decided by the session alone.
     */
    void ifSendMail(String _sid, JSONParserListener callback);

    void getCanRevicerMailDeptAndMember(String _sid,
                                        JSONParserListener callback);

    void getCanRevicerMailGroupAndMember(String _sid,
                                         JSONParserListener callback);

    /**
     * Attachments travel as a list of local files, while the other mail fields are passed as
     * strings alongside them.
     */
    void sendMail(String _sid, String receiver, String receiverName,
                  String action, String subject, String content,
                  List<File> attachment, String transmitAtta, JSONParserListener callback);

    /**
     * These three take only _sid; the ById methods below narrow a request to one department,
     * grade, group or class given as a string id.
     */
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

    /**
     * Same shape as getDeptMemberByDeptId and getGroupMemberByGroupId: one string id picks the
     * department or group.
     */
    void getCanReciverGroupMailUserByDeptId(String _sid, String deptId,
                                            JSONParserListener callback);

    void getCanReciverGroupMailUserByGroupId(String _sid, String groupId,
                                             JSONParserListener callback);

    void getCanSendSMSClassAndMember(String _sid,
                                     JSONParserListener callback);

    /**
     * reciverIds is a single string, so several receivers must be packed into one string
     * by the caller.
     */
    void sendHomeSMS(String _sid, String reciverIds, String content,
                     JSONParserListener callback);

    void getSendedSms(String _sid, int page, JSONParserListener callback);
    void getReciverSms(String _sid, int page, JSONParserListener callback);
    /**
     * Receivers are packed the same way as in sendHomeSMS: reciverIds is one string.
     */
    void sendOfficeSms(String _sid, String reciverIds, String content,
                       JSONParserListener callback);
    void getWaitingOfficeSms(String _sid, int page,
                             JSONParserListener callback);
    /**
     * getListProcess and getListForm have no page parameter, so a caller cannot ask them for a
     * later page.
     */
    void getListProcess(String _sid, JSONParserListener callback);


    void getListForm(String _sid, JSONParserListener callback);

    /**
     * Options can depend on a field: fieldId and fieldType are sent with the option list
     * asked for.
     */
    void getOptionItem(String _sid, String optionid, boolean debug,
                       String fieldId, String fieldType,
                       JSONParserListener callback);

    /**
     * The five ids taskid, transInstId, procInstId, processid and workid recur in handleTask,
     * rejectTask and viewNextTask, so a task is addressed the same way for viewing, handling,
     * rejecting and looking ahead.
     */
    void getViewProcessInstance(String _sid, String taskid, String transInstId,
                                String procInstId, String processid, String workid, JSONParserListener jsonParserListener);

    /**
     * Unlike most ids here, formid is an int in these two methods.
     */
    void getfillProcessForm(String _sid, int formid, String flowname,
                            String processid, JSONParserListener callback);

    /**
     * Form values travel in a loopj RequestParams instead of separate arguments. processid comes
     * before flowname here, the reverse of getfillProcessForm, and both are strings, so a swap
     * still compiles.
     */
    void saveProcessForm(String _sid, int formid, String processid,
                         String flowname, RequestParams params, HttpResonseListener callback);

    void getTaskList(String _sid, int page, JSONParserListener callback);

    void getListMyTask(String _sid, int page, JSONParserListener callback);

    /**
     * Unlike handleTask, this is addressed by processInstanceId, processid and userid, with no
     * taskid, transInstId or workid.
     */
    void handleFirstTask(String _sid, String processInstanceId,
                         String processid, String userid,
                         JSONParserListener jsonParserListener);

    /**
     * isLastTransition is a String, not a boolean, so callers pass the flag in text form next to
     * the note.
     */
    void handleTask(String _sid, String taskid,
                    String transInstId, String procInstId,
                    String note, String isLastTransition,
                    String userid, String processid, String workid, JSONParserListener jsonParserListener);

    /**
     * Takes the same ids as handleTask but has no isLastTransition and no userid.
     */
    void rejectTask(String _sid, String taskid,
                    String transInstId, String procInstId,
                    String note, String processid,
                    String workid, JSONParserListener jsonParserListener);

    /**
     * Takes the same five ids as handleTask, without note or userid.
     */
    void viewNextTask(String _sid, String taskid,
                      String transInstId, String procInstId,
                      String processid, String workid,
                      HttpResonseListener jsonParserListener);

    void getWorkPlanList(String _sid, int page, JSONParserListener callback);

    /**
     * priority and status come as Constant enums.
     */
    void addToDo(String _sid, String title, String content, String url,
                 String deadline, Constant.Emergency priority, Constant.Complete status,
                 JSONParserListener jsonParserListener);

    void getToDoList(String _sid, int page, JSONParserListener callback);

    /**
     * Same fields as addToDo plus the item id and its type.
     */
    void modifySuspenseWork(String _sid, String workid, String worktype, String workname,
                            String workdesc, String linkurl,
                            Constant.Emergency priority, Constant.Complete status, String deadline,
                            JSONParserListener jsonParserListener);

    void deleteToDo(String _sid, String todoId, JSONParserListener callback);

    void getNoticeList(String _sid, int page, JSONParserListener callback);

    /**
     * noticeId is a String, while NoticeModel stores its id as an int, so a value taken from a
     * NoticeModel must be converted before this call.
     */
    void getNoticeDetail(String _sid, String noticeId,
                         JSONParserListener jsonParserListener);

    void checkUserCanSendGroupSms(String _sid, JSONParserListener callback);

    /**
     * An attachment is given by its local file path, as a string.
     */
    void sendNotice(String _sid, String publishUnit, String title,
                    String content,String filePath, String receiverIds, String receiverNames, JSONParserListener jsonParserListener);

    void getCanSendSmsGrade(String _sid, JSONParserListener callback);

    /**
     * Classes are fetched for one gradeId string at a time, unlike getCanSendSMSClassAndMember,
     * which takes no id.
     */
    void getCanSendSmsClassByGradeId(String _sid, String gradeId,
                                     JSONParserListener callback);

    void getClassAndStudentTreeDataAuth(String _sid, JSONParserListener callback);

}
