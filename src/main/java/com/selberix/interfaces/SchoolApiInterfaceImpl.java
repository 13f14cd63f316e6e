/*
 * Turns each school-service operation into a POST to a relative /ecampus/app path and returns the
 * reply to a listener supplied by the caller. The public methods only assemble form fields, nearly
 * always a userno plus that operation's own fields, and hand them to one of four private senders.
 * Plain string maps go through VolleyUtils, while RequestParams bodies, used where a file may be
 * attached or the caller builds the fields, go through AsyncHttpClientUtils. The two
 * JSONParserListener senders decode the reply into an HttpResponseModel and branch on its success
 * flag; the two HttpResonseListener senders forward the raw JSONObject instead.
 */
package com.selberix.interfaces;

import com.selberix.http.utils.AsyncHttpClientUtils;
import com.selberix.http.utils.VolleyUtils;
import com.selberix.model.HttpResponseModel;
import com.selberix.utils.StringUtils;
import com.selberix.utils.XDLog;
import com.selberix.zsbyw.Constant;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no fields, so one instance can serve every caller; each method builds a fresh parameter
 * holder per call, and nothing carries over from one request to the next.
 */
public class SchoolApiInterfaceImpl implements SchoolHttpApiInterface {

    /**
     * Sends the credentials as userno and userpwd; the listener receives either the parsed
     * HttpResponseModel or a failure text, which is the server's msg or the fixed network-error
     * text from httpExecute.
     */
    @Override
    public void login(String username, String password, final JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("userpwd", password);

        XDLog.e("userno", username);

        httpExecute("/ecampus/app/login.action", params, listener);
    }

    /**
     * Only userno is sent; this class holds no session of its own, so nothing local is cleared
     * here.
     */
    @Override
    public void logout(String username, final JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);

        httpExecute("/ecampus/app/logout.action", params, listener);
    }

    /**
     * Lists departments for the user; getDeptMemberByDeptId below takes a single department id and
     * posts to a different endpoint.
     */
    @Override
    public void getDeptList(String username, final JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);

        httpExecute("/ecampus/app/getDeptList.action", params, listener);
    }

    /**
     * The department id travels under the lowercase key deptid and is put into the map unchecked,
     * so a null deptId becomes a null map value.
     */
    @Override
    public void getDeptMemberByDeptId(String username, String deptId, final JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("deptid", deptId);

        httpExecute("/ecampus/app/getUserList.action", params, listener);
    }

    /**
     * Departments and their users come back in one request, where getDeptList followed by
     * getDeptMemberByDeptId would need one call per department.
     */
    @Override
    public void getDeptAndMember(String username, final JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);

        httpExecute("/ecampus/app/getUserListAndDept.action", params, listener);
    }

    /**
     * Same shape as getDeptAndMember, but groups replace departments.
     */
    @Override
    public void getGroupAndMember(String username, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        httpExecute("/ecampus/app/getUserListAndGroup.action", params, listener);
    }

    /**
     * Asks for the class-and-student tree; getCanSendSMSClassAndMember posts to the Auth variant
     * of this endpoint with the same fields.
     */
    @Override
    public void getClassAndMember(String username, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        httpExecute("/ecampus/app/getClassAndStudentTreeData.action", params, listener);
    }

    /**
     * Mail recipient trees have their own endpoints, separate from the general department and
     * group trees above, even though the request fields are identical.
     */
    @Override
    public void getCanRevicerMailDeptAndMember(String username, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        httpExecute("/ecampus/app/getMailDeptAndUserList.action", params, listener);
    }

    @Override
    public void getCanRevicerMailGroupAndMember(String username, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        httpExecute("/ecampus/app/getMailGroupAndUserList.action", params, listener);
    }

    /**
     * Posts to the same endpoint with the same single field as getClassAndStudentTreeDataAuth, so
     * the two methods send identical requests.
     */
    @Override
    public void getCanSendSMSClassAndMember(String username, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        httpExecute("/ecampus/app/getClassAndStudentTreeDataAuth.action", params, listener);
    }

    @Override
    public void getGroupList(String username, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        httpExecute("/ecampus/app/getGroupList.action", params, listener);
    }

    /**
     * The group id travels under the lowercase key groupid, matching
     * getCanReciverGroupMailUserByGroupId.
     */
    @Override
    public void getGroupMemberByGroupId(String username, String groupId, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("groupid", groupId);
        httpExecute("/ecampus/app/getUserListByGroup.action", params, listener);
    }

    /**
     * Uses deptid like getDeptMemberByDeptId, but hits the mail-list endpoint rather than the
     * user-list one.
     */
    @Override
    public void getCanReciverGroupMailUserByDeptId(String username, String deptId, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("deptid", deptId);
        httpExecute("/ecampus/app/getDeptMailList.action", params, listener);
    }

    @Override
    public void getCanReciverGroupMailUserByGroupId(String username, String groupId, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("groupid", groupId);
        httpExecute("/ecampus/app/getGroupMailList.action", params, listener);
    }

    /**
     * start carries the page number unchanged and limit is fixed at 10, so page 3 posts start=3
     * and limit=10; any mapping from page to row offset is not done here, and every paged method
     * in this class follows the same pattern.
     */
    @Override
    public void getReciverMailList(String username, int page, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("start", page + "");
        params.put("limit", "10");
        httpExecute("/ecampus/app/listReceiveMail.action", params, listener);
    }

    /**
     * Same paging fields as getReciverMailList; only the endpoint differs.
     */
    @Override
    public void getListSendMail(String username, int page, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("start", page + "");
        params.put("limit", "10");
        httpExecute("/ecampus/app/listSendMail.action", params, listener);
    }

    @Override
    public void getlistTempMail(String username, int page, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("start", page + "");
        params.put("limit", "10");
        httpExecute("/ecampus/app/listTempMail.action", params, listener);
    }

    /**
     * Paged like the other mailbox lists, with limit fixed at 10.
     */
    @Override
    public void getlistDeletedMail(String username, int page, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("start", page + "");
        params.put("limit", "10");
        httpExecute("/ecampus/app/listDeletedMail.action", params, listener);
    }

    /**
     * Builds a RequestParams body rather than a string map because attachments are sent as files,
     * which is why the request goes through asyncHttpExecute.
     */
    @Override
    public void sendMail(String username, String receiver, String receiverName, String action, String subject, String content, List<File> attachment, String transmitAtta, JSONParserListener listener) {
        RequestParams params = new RequestParams();
        params.put("sender", username);
        params.put("receiver", receiver);
        params.put("receiverName", receiverName);
        params.put("action", action);
        params.put("subject", subject);
        params.put("content", content);
        try {
            // The list is copied into an array because RequestParams takes a File array for
            // multiple files; a null list throws on size() inside the try, so the mail is still
            // sent without an attachment field.
            File[] files = new File[attachment.size()];
            for (int i = 0; i < files.length; i++) {
                files[i] = attachment.get(i);
            }
            // If any file cannot be opened, put throws and the catch below drops the whole
            // attachment field, not just that file.
            params.put("attachment", files);
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Put outside the try, so transmitAtta is sent even when the attachment step failed.
        params.put("transmitAtta", transmitAtta);

        XDLog.e("sender", username);
        XDLog.e("receiver", receiver);
        XDLog.e("receiverName", receiverName);
        XDLog.e("action", action);
        XDLog.e("subject", subject);
        XDLog.e("content", content);
        XDLog.e("transmitAtta", transmitAtta);

        asyncHttpExecute("/ecampus/app/sendMail.action", params, listener);
    }

    /**
     * The enum's numeric value is sent as text, so getValue() returning 2 becomes "2"; a null
     * action throws before any request is made.
     */
    @Override
    public void deleteMail(String username, String boxId, Constant.DeleteMail action, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("boxId", boxId);
        params.put("action", action.getValue() + "");

        httpExecute("/ecampus/app/deleteMail.action", params, listener);

    }

    /**
     * Uses the same boxId key as deleteMail, so an id taken from a mailbox list can be used for
     * both.
     */
    @Override
    public void getMailDetail(String username, String boxId, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("boxId", boxId);

        httpExecute("/ecampus/app/getMailDetail.action", params, listener);

    }

    /**
     * Sends a multipart body so an optional file can ride along under the key upload; the receiver
     * lists go out under readerIds and readerNames, not under the parameter names.
     */
    @Override
    public void sendNotice(String username, String publishUnit, String title, String content, String filePath, String receiverIds, String receiverNames, JSONParserListener listener) {
        RequestParams params = new RequestParams();
        // StringUtils.isEmpty gates the upload, so a null or empty path sends the notice with no
        // file at all.
        if (!StringUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            try {
                // A missing file is swallowed here, so the notice is still posted, only without
                // the upload field.
                params.put("upload", file);
            } catch (FileNotFoundException e) {
            }

        }
        // These six values are fixed for every notice this method sends; noticeId is empty because
        // action is always create, so no existing notice is targeted.
        String noticeFlag = "1";
        String action = "create";
        String noticeId = "";
        String noticeTypeId = "1";
        String status = "1";
        String titleStyle = "001";
        params.put("noticeFlag", noticeFlag);
        params.put("action", action);
        params.put("userno", username);
        params.put("publishUnit", publishUnit);
        params.put("title", title);
        params.put("content", content);
        params.put("noticeId", noticeId);
        params.put("noticeTypeId", noticeTypeId);
        params.put("readerIds", receiverIds);
        params.put("readerNames", receiverNames);
        params.put("status", status);
        params.put("titleStyle", titleStyle);

        XDLog.e("noticeFlag", noticeFlag);
        XDLog.e("action", action);
        XDLog.e("userno", username);
        XDLog.e("publishUnit", publishUnit);
        XDLog.e("title", title);
        XDLog.e("content", content);
        XDLog.e("noticeId", noticeId);
        XDLog.e("noticeTypeId", noticeTypeId);
        XDLog.e("readerIds", receiverIds);
        XDLog.e("readerNames", receiverNames);
        XDLog.e("status", status);
        XDLog.e("titleStyle", titleStyle);
        XDLog.e("filePath", filePath);


        // Goes through asyncHttpExecute, so the reply is decoded and checked for success like the
        // map-based calls.
        asyncHttpExecute("/ecampus/app/editNotice.action", params, listener);

    }

    @Override
    public void getNoticeList(String username, int page, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("start", page + "");
        params.put("limit", "10");

        httpExecute("/ecampus/app/listNotice.action", params, listener);
    }

    /**
     * The id goes under the lowercase key noticeid here, while sendNotice uses noticeId; each
     * endpoint expects its own spelling.
     */
    @Override
    public void getNoticeDetail(String username, String noticeId, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("noticeid", noticeId);

        httpExecute("/ecampus/app/getNoticeDetail.action", params, listener);
    }

    /**
     * Office SMS lists share the paging scheme: start is the raw page number and limit is 10.
     */
    @Override
    public void getWaitingOfficeSms(String username, int page, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("start", page + "");
        params.put("limit", "10");

        httpExecute("/ecampus/app/listWaitOfficeSMS.action", params, listener);
    }

    @Override
    public void getSendedSms(String username, int page, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("start", page + "");
        params.put("limit", "10");

        httpExecute("/ecampus/app/listSendSMS.action", params, listener);


    }

    /**
     * Same paging fields as getSendedSms, only the endpoint differs.
     */
    @Override
    public void getReciverSms(String username, int page, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("start", page + "");
        params.put("limit", "10");

        httpExecute("/ecampus/app/listReceiveSMS.action", params, listener);

    }

    /**
     * The receiver ids go under userids here, while sendHomeSMS sends the same kind of argument
     * under stunos; the endpoint decides which key it reads.
     */
    @Override
    public void sendOfficeSms(String username, String reciverIds, String content, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("userids", reciverIds);
        params.put("content", content);

        XDLog.e("userno", username);
        XDLog.e("userids", reciverIds);
        XDLog.e("content", content);

        httpExecute("/ecampus/app/sendOfficeSMS.action", params, listener);
    }

    /**
     * Home SMS recipients are students, keyed as stunos, unlike office SMS recipients keyed as
     * userids.
     */
    @Override
    public void sendHomeSMS(String username, String reciverIds, String content, JSONParserListener listener) {

        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("stunos", reciverIds);
        params.put("content", content);

        XDLog.e("userno", username);
        XDLog.e("stunos", reciverIds);
        XDLog.e("content", content);

        httpExecute("/ecampus/app/sendHomeSMS.action", params, listener);
    }

    /**
     * Identical on the wire to getCanSendSMSClassAndMember: same endpoint and the single userno
     * field.
     */
    @Override
    public void getClassAndStudentTreeDataAuth(String username, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);

        XDLog.e("userno", username);
        httpExecute("/ecampus/app/getClassAndStudentTreeDataAuth.action", params, listener);
    }

    /**
     * Posts to ifSendMail.action with only userno, exactly as ifSendMail does, so both methods
     * return the same kind of reply.
     */
    @Override
    public void checkUserCanSendGroupSms(String username, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);

        httpExecute("/ecampus/app/ifSendMail.action", params, listener);
    }

    @Override
    public void getWorkPlanList(String username, int page, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("start", page + "");
        params.put("limit", "10");

        httpExecute("/ecampus/app/listWorkPlan.action", params, listener);
    }

    /**
     * Root level of the SMS tree: nodeid is the fixed "00", where getCanSendSmsClassByGradeId
     * passes a grade id to the same endpoint to reach the next level.
     */
    @Override
    public void getCanSendSmsGrade(String username, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("nodeid", "00");

        httpExecute("/ecampus/app/getSMSTreeData.action", params, listener);
    }

    /**
     * One level below getCanSendSmsGrade on the same endpoint; gradeId is expected to come from
     * that call's reply.
     */
    @Override
    public void getCanSendSmsClassByGradeId(String username, String gradeId, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("nodeid", gradeId);

        httpExecute("/ecampus/app/getSMSTreeData.action", params, listener);
    }

    /**
     * Same root-then-grade pattern as the SMS tree, on getStudentTreeData.action: the fixed "00"
     * asks for grades and getAllClassByGradeId passes a grade id for its classes.
     */
    @Override
    public void getAllGrade(String username, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("nodeid", "00");

        httpExecute("/ecampus/app/getStudentTreeData.action", params, listener);
    }

    @Override
    public void getAllClassByGradeId(String username, String gradeId, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("nodeid", gradeId);

        httpExecute("/ecampus/app/getStudentTreeData.action", params, listener);
    }

    /**
     * Unlike the tree calls, the class is named by the camel-case key classId on a separate
     * endpoint.
     */
    @Override
    public void getClassStudentByClassId(String username, String classId, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("classId", classId);

        httpExecute("/ecampus/app/getStudentByClass.action", params, listener);
    }

    /**
     * To-do items are paged like the mail lists; the logged start and limit mirror exactly what is
     * put in the map.
     */
    @Override
    public void getToDoList(String username, int page, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("start", page + "");
        params.put("limit", "10");

        XDLog.e("userno", username);
        XDLog.e("start", page + "");
        XDLog.e("limit", "10");

        httpExecute("/ecampus/app/listSuspenseWork.action", params, listener);
    }

    /**
     * Priority and status are sent as their enums' numeric values, while the log lines print the
     * enums' own string form, so the log need not match what is sent; a null priority or status
     * throws before the request is made.
     */
    @Override
    public void addToDo(String username, String title, String content, String url, String deadline, Constant.Emergency priority, Constant.Complete status, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("workname", title);
        params.put("workdesc", content);
        params.put("deadline", deadline);

        params.put("linkurl", url);
        params.put("priority", priority.getValue() + "");
        params.put("status", status.getValue() + "");

        XDLog.e("userno", username);
        XDLog.e("workname", title);
        XDLog.e("workdesc", content);
        XDLog.e("linkurl", url);
        XDLog.e("priority", priority + "");
        XDLog.e("status", status + "");
        XDLog.e("deadline", deadline);


        httpExecute("/ecampus/app/addSuspenseWork.action", params, listener);
    }

    /**
     * The to-do id travels as workid, the same key modifySuspenseWork uses to name the item being
     * edited.
     */
    @Override
    public void deleteToDo(String username, String todoId, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("workid", todoId);

        httpExecute("/ecampus/app/deleteSuspenseWork.action", params, listener);
    }

    /**
     * Priority is sent through getValue(), so a null priority throws before anything is sent;
     * deadline is passed through as the caller formatted it.
     */
    @Override
    public void modifySuspenseWork(String username, String workid, String worktype, String workname, String workdesc, String linkurl, Constant.Emergency priority, Constant.Complete status,String deadline, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("workid", workid);
        params.put("worktype", worktype);
        params.put("workname", workname);
        params.put("workdesc", workdesc);
        params.put("linkurl", linkurl);
        params.put("priority", priority.getValue() + "");
        params.put("status", status + "");
        params.put("deadline",deadline);

        XDLog.e("userno", username);
        XDLog.e("workid", workid);
        XDLog.e("worktype", worktype);
        XDLog.e("workname", workname);
        XDLog.e("workdesc", workdesc);
        XDLog.e("linkurl", linkurl);
        XDLog.e("priority", priority + "");
        XDLog.e("status", status + "");
        XDLog.e("deadline",deadline);

        httpExecute("/ecampus/app/modifySuspenseWork.action", params, listener);
    }

    @Override
    public void getListMyTask(String username, int page, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("start", page + "");
        params.put("limit", "10");

        httpExecute("/ecampus/app/listMyTask.action", params, listener);
    }

    /**
     * All five ids are passed through unchanged; workid is sent but, unlike the others, not
     * logged.
     */
    @Override
    public void getViewProcessInstance(String username, String taskid, String transInstId, String procInstId, String processid, String workid, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("procInstId", procInstId);
        params.put("taskid", taskid);
        params.put("transInstId", transInstId);
        params.put("processid", processid);
        params.put("workid",workid);

        XDLog.e("userno", username);
        XDLog.e("procInstId", procInstId);
        XDLog.e("taskid", taskid);
        XDLog.e("transInstId", transInstId);
        XDLog.e("processid", processid);

        httpExecute("/ecampus/app/viewProcessInstance.action", params, listener);
    }

    @Override
    public void getListProcess(String username, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);

        httpExecute("/ecampus/app/listProcess.action", params, listener);
    }

    @Override
    public void getTaskList(String username, int page, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("start", page + "");
        params.put("limit", "10");

        httpExecute("/ecampus/app/getTaskList.action", params, listener);
    }

    @Override
    public void getListForm(String username, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        httpExecute("/ecampus/app/listForm.action", params, listener);
    }

    /**
     * formid is an int and is turned into its decimal text, so 12 is sent as "12".
     */
    @Override
    public void getfillProcessForm(String username, int formid, String flowname, String processid, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("formid", formid + "");
        params.put("flowname", flowname);
        params.put("processid", processid);

        httpExecute("/ecampus/app/fillProcessForm.action", params, listener);
    }

    /**
     * debug becomes the text "true" or "false" through string concatenation.
     */
    @Override
    public void getOptionItem(String username, String optionid, boolean debug, String fieldId, String fieldType, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("optionid", optionid);
        params.put("debug", debug + "");
        params.put("fieldId", fieldId);
        params.put("fieldType", fieldType);

        httpExecute("/ecampus/app/getOptionItem.action", params, listener);
    }

    /**
     * Uses the raw HttpResonseListener, so the reply's success flag is not checked here and the
     * caller must read it from the JSONObject; the transport error text is still replaced by the
     * fixed message.
     */
    @Override
    public void viewNextTask(String username, String taskid, String transInstId, String procInstId, String processid,String workid, final HttpResonseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("taskid", taskid);
        params.put("transInstId", transInstId);
        params.put("procInstId", procInstId);
        params.put("processid", processid);
        params.put("workid",workid);
        XDLog.e("userno", username);
        XDLog.e("taskid", taskid);
        httpExecuteSingle("/ecampus/app/viewNextTask.action", params, listener);
    }

    /**
     * Adds four fields to the caller's RequestParams rather than a copy, so the caller's object is
     * changed; the caller fills in the form fields first, and with RequestParams a caller field
     * under one of these four keys is replaced.
     */
    @Override
    public void saveProcessForm(String username, int formid, String processid, String flowname, RequestParams params, HttpResonseListener listener) {

        params.put("userno", username);
        params.put("formid", formid + "");
        params.put("processid", processid);
        params.put("flowname", flowname);


        XDLog.e("userno", username);
        XDLog.e("formid", formid + "");
        XDLog.e("processid", processid);
        XDLog.e("flowname", flowname);

        // Raw JSON goes back to the caller just as in viewNextTask, but the multipart client is
        // used because the caller's form may carry files.
        asyncHttpSingleExecute("/ecampus/app/saveProcessForm.action", params, listener);
    }

    /**
     * Carries the same task ids as handleTask plus a note, but no transition flag or next user.
     */
    @Override
    public void rejectTask(String username, String taskid, String transInstId, String procInstId, String note, String processid, String workid,  JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("taskid", taskid);
        params.put("transInstId", transInstId);
        params.put("procInstId", procInstId);
        params.put("note", note);
        params.put("processid", processid);
        params.put("workid",workid);


        XDLog.e("userno", username);
        XDLog.e("taskid", taskid);
        XDLog.e("transInstId", transInstId);
        XDLog.e("procInstId", procInstId);
        XDLog.e("note", note);
        XDLog.e("processid", processid);

        httpExecute("/ecampus/app/rejectTask.action", params, listener);
    }

    /**
     * isLastTransition and userid are passed as the caller gives them; these two fields are what
     * set this request apart from rejectTask.
     */
    @Override
    public void handleTask(String username, String taskid, String transInstId, String procInstId, String note, String isLastTransition, String userid, String processid,String workid,  JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("taskid", taskid);
        params.put("transInstId", transInstId);
        params.put("procInstId", procInstId);
        params.put("note", note);
        params.put("isLastTransition", isLastTransition);
        params.put("userid", userid);
        params.put("processid", processid);
        params.put("workid",workid);

        XDLog.e("userno", username);
        XDLog.e("taskid", taskid);
        XDLog.e("transInstId", transInstId);
        XDLog.e("procInstId", procInstId);
        XDLog.e("note", note);
        XDLog.e("isLastTransition", isLastTransition);
        XDLog.e("userid", userid);
        XDLog.e("processid", processid);

        httpExecute("/ecampus/app/handleTask.action", params, listener);
    }

    /**
     * Takes the process instance under processInstanceId, a different key from the procInstId used
     * by the other task calls.
     */
    @Override
    public void handleFirstTask(String username, String processInstanceId, String processid, String userid, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", username);
        params.put("processInstanceId", processInstanceId);
        params.put("processid", processid);
        params.put("userid", userid);

        httpExecute("/ecampus/app/handleFirstTask.action", params, listener);
    }

    /**
     * Sends the new password under userpwd, the same key login uses.
     */
    @Override
    public void changepwd(String userno, String userpwd, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", userno);
        params.put("userpwd", userpwd);

        httpExecute("/ecampus/app/changePwd.action", params, listener);
    }

    @Override
    public void getModelList(String userno, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", userno);

        httpExecute("/ecampus/app/getModelList.action", params, listener);
    }

    /**
     * Identical request to checkUserCanSendGroupSms.
     */
    @Override
    public void ifSendMail(String userno, JSONParserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userno", userno);

        httpExecute("/ecampus/app/ifSendMail.action", params, listener);
    }


    /**
     * Posts a string map through VolleyUtils and decodes the reply into HttpResponseModel, so
     * callers see either a model whose success flag is set or a single failure text.
     */
    private void httpExecute(String relativeUrl, Map<String, String> params, final JSONParserListener listener) {
        VolleyUtils.HTTPPost(relativeUrl, params, new HttpResonseListener() {
            @Override
            public void httpResonseSuccess(JSONObject jsonObject) {
                // A new Gson is created for each reply; the JSONObject is turned back into a
                // string only so Gson can map it onto HttpResponseModel.
                Gson gson = new Gson();
                HttpResponseModel response = gson.fromJson(jsonObject.toString(), HttpResponseModel.class);
                // A reply that parses but whose success flag is false counts as a failure, so the
                // listener's success path only ever sees successful models.
                if (response.isSuccess()) {
                    // Data is logged only when present, so a successful reply with null data still
                    // reaches the listener.
                    if (response.getData() != null) {
                        XDLog.e("请求成功", response.getData().toString());
                    }
                    listener.httpRequestResponseSuccess(response);
                } else {
                    XDLog.e("请求成功,但接口数据失败", response.getMsg());
                    // The server's msg is passed through as it is, so a null msg reaches the
                    // listener as null.
                    listener.httpRequestResponseFail(response.getMsg());
                }
            }

            @Override
            public void httpResonseFail(String errorMsg) {
                XDLog.e("请求失败", errorMsg);
                // The transport error is only logged; the listener always gets the same fixed
                // message, so callers cannot tell one network error from another.
                listener.httpRequestResponseFail("网络连接异常，请稍后再试");
            }
        });
    }

    /**
     * Same decoding and success split as httpExecute, but the body is a RequestParams sent through
     * AsyncHttpClientUtils, which is what the file-carrying calls need.
     */
    private void asyncHttpExecute(String relativeUrl, RequestParams params, final JSONParserListener listener) {
        AsyncHttpClientUtils.SchoolHttpPOST(relativeUrl, params, new HttpResonseListener() {
            @Override
            public void httpResonseSuccess(JSONObject jsonObject) {
                Gson gson = new Gson();
                HttpResponseModel response = gson.fromJson(jsonObject.toString(), HttpResponseModel.class);
                if (response.isSuccess()) {
                    if (response.getData() != null) {
                        XDLog.e("请求成功", response.getData().toString());
                    }
                    listener.httpRequestResponseSuccess(response);
                } else {
                    XDLog.e("请求成功,但接口数据失败", response.getMsg());
                    listener.httpRequestResponseFail(response.getMsg());
                }
            }

            @Override
            public void httpResonseFail(String errorMsg) {
                XDLog.e("请求失败", errorMsg);
                listener.httpRequestResponseFail("网络连接异常，请稍后再试");
            }
        });
    }

    /**
     * Forwards the raw JSONObject with no decoding or success check, for callers that read the
     * reply themselves, such as viewNextTask.
     */
    private void httpExecuteSingle(String relativeUrl, Map<String, String> params, final HttpResonseListener listener) {
        VolleyUtils.HTTPPost(relativeUrl, params, new HttpResonseListener() {
            @Override
            public void httpResonseSuccess(JSONObject jsonObject) {
                listener.httpResonseSuccess(jsonObject);
            }

            // Only failures are rewritten: the original error is logged and replaced by the fixed
            // message, as in httpExecute.
            @Override
            public void httpResonseFail(String errorMsg) {
                XDLog.e("请求失败", errorMsg);
                listener.httpResonseFail("网络连接异常，请稍后再试");
            }
        });
    }

    /**
     * The RequestParams counterpart of httpExecuteSingle; used by saveProcessForm, whose
     * caller-built body may include files.
     */
    private void asyncHttpSingleExecute(String relativeUrl, RequestParams params, final HttpResonseListener listener) {
        AsyncHttpClientUtils.SchoolHttpPOST(relativeUrl, params, new HttpResonseListener() {
            @Override
            public void httpResonseSuccess(JSONObject jsonObject) {
                listener.httpResonseSuccess(jsonObject);
            }

            @Override
            public void httpResonseFail(String errorMsg) {
                XDLog.e("请求失败", errorMsg);
                listener.httpResonseFail("网络连接异常，请稍后再试");
            }
        });
    }
}
