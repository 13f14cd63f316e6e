/*
 * Declares the operations of a school-side data service: login and logout, notices, office and
 * home SMS, mail with its recipients, groups and folders, to-do work items, and workflow tasks.
 * Every method returns void, so an implementation has to deliver results through some other
 * channel; only getOptionItem and deleteToDo take a listener argument. Mail folders, notices and
 * to-do lists are fetched by an int page number. Notice, mail, group and department ids are
 * strings, while formId is an int. Parameters typed as nested Constant types or as a loopj
 * RequestParams tie implementers and callers to those types.
 */
package com.selberix.data.service;

import com.selberix.interfaces.OptionItemListener;
import com.selberix.interfaces.ResponseListener;
import com.selberix.zsbyw.Constant;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.List;

/**
 * getViewProcessInstance, viewNextTask, handleTask and rejectTask each take the same five
 * identifiers: taskid, transInstId, procInstId, processid and workid. handleTask adds note, a
 * string isLastTransition and userid, and rejectTask adds note only. handleFirstTask instead takes
 * processInstanceId, processid and userid. sendNotice and sendMail pass recipients as separate id
 * and name strings, and sendMail passes attachments as a List<File>. addToDo and
 * modifySuspenseWork pass the deadline as a string beside the Emergency and Complete values.
 */
public interface UserSchoolDataInterface {

    /**
     * 用户登陆
     */
    public void login(final String username, final String password);

    /**
     * 用户退出登录
     */
    public void logout();

    /**
     * 发送课堂通知
     */
    public void sendNotice(final String title, final String content, final String filePath,
                           final String receiverIds, final String receiverNames);

    /**
     * 获取者的通知的详细信息
     */
    public void getNoticeDetail(final String noticeId);

    /**
     * 发送办公短信
     */
    public void sendOfficeSms(final String memberId, final String content);

    /**
     * 发送家校短信
     */
    public void sendHomeSMS(final String studentIds, final String content);

    /**
     * 获取发送家校短信的班级和班级成员
     */
    public void getCanSendSMSClassAndMember();

    /**
     * 发送邮件
     */
    public void sendMail(final String receiver, final String receiverName,
                         final String action, final String subject, final String content,
                         List<File> attachment, final String transmitAtta);

    /**
     * 获取选项
     */
    public void getOptionItem(String optionid, boolean debug, String fieldId, String fieldType, OptionItemListener listener);

    /**
     * 是否可以发送邮件
     */
    public void ifSendMail();

    /**
     * 获取能发送邮件的部门和人
     */
    public void getCanRevicerMailDeptAndMember(int type);

    /**
     * 获取发送邮件的群组列表
     */
    public void getGroupList();

    /**
     * 获取群组成员
     */
    public void getGroupMemberByGroupId(String groupId);


    /**
     * 获取部门成员
     */
    public void getDeptMemberByDeptId(String deptId);


    /**
     * 获取能发送邮件的班级和人
     */
    public void getClassAndMember();


    /**
     * 获取能发送邮件的部门列表
     */
    public void getDeptList();

    /**
     * 获取能发送邮件的部门和人
     */
    public void getDeptAndMember(int type);


    /**
     * 获取能发送邮件的群组和人
     */
    public void getGroupAndMember(int type);


    /**
     * 从家校获取班级树形结构数据
     */
    public void getClassAndStudentTreeDataAuth(int type);

    /**
     * 获取能发送邮件的群组和人
     */
    public void getCanRevicerMailGroupAndMember(int type);

    /**
     * 获取收件箱列表
     */
    public void getReciverMailList(int pageNumber);

    /**
     * 获取邮件短信
     */
    public void getReciverSms(int pageNumber);

    /**
     * 获取通知列表
     */
    public void getNoticeList(int pageNumber);

    /**
     * 获取待办列表
     */
    public void getToDoList(int pageNumber);

    /**
     * 获取邮件详情
     */
    public void getMailDetail(String mailId);

    /**
     * 获取发件箱列表
     */
    public void getListSendMail(int pageNumber);

    /**
     * 修改解密密码
     */
    public void changepwd(String newPassword);


    /**
     * 获取临时邮件箱列表
     */
    public void getlistTempMail(int pageNumber);

    /**
     * 获取已删除邮件箱列表
     */
    public void getlistDeletedMail(int pageNumber);

    /**
     * 删除邮件
     */
    public void deleteMail(String ids, Constant.DeleteMail type);

    /**
     * 获取工作计划
     */
    public void getWorkPlan(int pageNumber);

    /**
     * 添加代办工作
     */
    public void addToDo(String title, String content, String url, String deadline, Constant.Emergency emergency, Constant.Complete complete);

    /**
     * 删除代办工作
     */
    public void deleteToDo(String ids, ResponseListener listener);

    /**
     * 修改代办工作
     */
    public void modifySuspenseWork(String workid, String worktype, String workname, String workdesc,
                                   String linkurl, Constant.Emergency emergency, Constant.Complete complete, String deadline);


    /**
     * 【流程任务】  获取待办任务列表
     * pageNumber :页码
     **/
    public void getTaskList(int pageNumber);

    /**
     * 【流程任务】  获取已办任务列表
     **/
    public void getListProcess();


    /**
     * 【流程任务】  获取我发起的任务列表
     **/
    public void getListMyTask(int pageNumber);

    /**
     * 【流程任务】  获取所有模型
     **/
    public void getModelList();


    /**
     * 【流程任务】  获取流程的动态表单
     **/
    public void getListForm();


    /**
     * 【流程任务】  获取流程办理时，动态表单的内容
     **/
    public void getfillProcessForm(int formId, String flowname, String processid);


    /**
     * 【流程任务】  保存流程办理时，动态表单的内容
     **/
    public void saveProcessForm(int formId, String processid, String flowname, RequestParams params);


    /**
     * 【流程任务】  查看流程的历史详细信
     **/
    public void getViewProcessInstance(String taskid, String transInstId, String procInstId, String processid, String workid);


    /**
     * 【流程任务】  流程的办结
     **/
    public void handleFirstTask(String processInstanceId, String processid, String userid);


    /**
     * 【流程任务】  办理流程的下一个节点
     **/
    public void viewNextTask(String taskid, String transInstId, String procInstId, String processid, String workid);


    /**
     * 【流程任务】  办理流程, 若有多个节点会选择对应的节点名称，如果只有一个节点，则选择提交跳转到另一个页面请选择分支
     * userid:对应多节点的memberId
     **/
    public void handleTask(String taskid, String transInstId, String procInstId, String note, String isLastTransition, String userid, String processid, String workid);


    /**
     * 【流程任务】  驳回流程
     **/
    public void rejectTask(String taskid, String transInstId, String procInstId, String note, String processid, String workid);
}
