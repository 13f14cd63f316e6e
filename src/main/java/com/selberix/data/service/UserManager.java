/*
 * Connects the app to two remote services through one shared instance: the school service, whose
 * requests carry the saved login name, and a second service, where most requests carry the current
 * user's id. Most public methods send one request and give its callback a listener that parses the
 * response with the shared Gson object into model objects. The result is posted on the event bus
 * under a name ending in ".success", and most failures post the error text under the matching
 * ".fail" name. Logging in stores the user object, name, password and a login flag in preferences,
 * and the constructor reads these back when the instance is created. Several contact and class
 * lists are also cached in preferences per user id, so a screen can show the cached copy straight
 * away while a newer copy is fetched.
 */
package com.selberix.data.service;

import com.selberix.interfaces.ApiInterfaceImpl;
import com.selberix.interfaces.HttpApiInterface;
import com.selberix.interfaces.HttpResonseListener;
import com.selberix.interfaces.JSONParserListener;
import com.selberix.interfaces.OptionItemListener;
import com.selberix.interfaces.ResponseListener;
import com.selberix.interfaces.SchoolApiInterfaceImpl;
import com.selberix.interfaces.SchoolHttpApiInterface;
import com.selberix.model.ArticleCommentModel;
import com.selberix.model.ArticleListsModel;
import com.selberix.model.ArticleModel;
import com.selberix.model.AuthorityModel;
import com.selberix.model.CampusEmailDetailModel;
import com.selberix.model.CampusEmailModel;
import com.selberix.model.CampusMessageModel;
import com.selberix.model.ClassBoradcastModel;
import com.selberix.model.ClassCommentModel;
import com.selberix.model.ClassModel;
import com.selberix.model.ClassNoteModel;
import com.selberix.model.ColumnlistModel;
import com.selberix.model.CommentShareModel;
import com.selberix.model.DeptmentModel;
import com.selberix.model.GroupsModel;
import com.selberix.model.HttpResponseModel;
import com.selberix.model.LikeCountRankModel;
import com.selberix.model.ListFromModel;
import com.selberix.model.ListProcessModel;
import com.selberix.model.MemberModel;
import com.selberix.model.MonitorDeviceModel;
import com.selberix.model.NoticeDetailModel;
import com.selberix.model.NoticeModel;
import com.selberix.model.OptionItemModel;
import com.selberix.model.PersidentEmailModel;
import com.selberix.model.ProcessFormModel;
import com.selberix.model.SaveProcessFormModel;
import com.selberix.model.ShareCountRankModel;
import com.selberix.model.ShareListModel;
import com.selberix.model.TmpUserInfo;
import com.selberix.model.TodoListModel;
import com.selberix.model.UpdateModel;
import com.selberix.model.UserModel;
import com.selberix.model.ViewNextTaskModel;
import com.selberix.model.WorkFlowDetailModel;
import com.selberix.model.WorkFlowModel;
import com.selberix.model.WorkingCalenderModel;
import com.selberix.utils.EventBusUtils;
import com.selberix.utils.PreferencesUtils;
import com.selberix.utils.StringUtils;
import com.selberix.utils.XDLog;
import com.selberix.zsbyw.Constant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements both data interfaces, so screens use one object for everything. The methods return
 * void, and results reach callers only as bus events or through listener arguments, so a caller
 * must subscribe to the event names used here before making the call.
 */
public class UserManager implements UserDataInterface, UserSchoolDataInterface {

    /**
     * Created by the static initializer, so the constructor runs the first time the class is
     * initialized, normally through getInstance. That includes the stored-credential login
     * request.
     */
    private static UserManager ourInstance = new UserManager();

    /**
     * Always returns the single eager instance. Calls to UserManager.getInstance() inside this
     * class therefore reach this same object and its fields.
     */
    public static UserManager getInstance() {
        return ourInstance;
    }


    /**
     * The client for the school service. Every request made through it passes the username field
     * rather than a user id.
     */
    private SchoolHttpApiInterface schoolHttpApiInterface = new SchoolApiInterfaceImpl();
    /**
     * The client for the second service, used by loginByw and by the article, share, course,
     * upload and account methods further down.
     */
    private HttpApiInterface apiInterface = new ApiInterfaceImpl();

    /**
     * Set by the login callbacks and by the constructor. Every apiInterface method except
     * loginByw, uploadShareImage, uploadShareFile and getUserNameByUid dereferences it when the
     * request is built, so calling one with no user set throws NullPointerException. The
     * preference keys for caches and grants also read its user id.
     */
    private UserModel currentUser;
    /**
     * One Gson object is shared by every callback. All parsing here goes through fromJson or
     * toJson on it.
     */
    private Gson gson = new Gson();

    /**
     * Field initializers run before the constructor body, so the stored-credential check in the
     * constructor sees the values saved by the last successful login. The key defaults to an empty
     * name when nothing was saved.
     */
    private String username = PreferencesUtils.getInstance().readString("com.selberix.username", "");
    /**
     * Only the constructor reads this field, and nothing in this class reassigns it. The login
     * callbacks write the new password to preferences instead.
     */
    private String password = PreferencesUtils.getInstance().readString("com.selberix.password", "");


    /**
     * Called only from the success callbacks of login and loginByw. After a failed attempt, school
     * requests keep using the earlier name.
     */
    private void setUsername(String username) {
        this.username = username;
    }

    // 使用保存的用户名和密码自动登录
    private UserManager() {

        // All three conditions must hold: the saved login flag must be true and both stored
        // strings must be non-empty. After a successful logout the flag is false, so the next
        // start skips this request even though the name and password are still stored.
        if (isAutoLogin() && !StringUtils.isEmpty(this.username) && !StringUtils.isEmpty(this.password)) {
            loginByw(username, password);
        }

        // Runs after loginByw returns. It sets currentUser from the object both login callbacks
        // save under this key, so getCurrentUser gives the last logged-in user without waiting for
        // a server answer.
        this.currentUser = (UserModel) PreferencesUtils.getInstance().readObject("com.selberix.loginuser");
    }

    /**
     * May return null if no user has been saved or set yet. Callers of the apiInterface methods
     * rely on this value being non-null.
     */
    public UserModel getCurrentUser() {
        return currentUser;
    }


    /**
     * The flag is written true by both login callbacks and false by a successful logout. It reads
     * as false when it was never written.
     */
    public boolean isAutoLogin() {
        return PreferencesUtils.getInstance().readBoolean("com.selberix.loginstatus", false);
    }

    /**
     * 学校接口登录
     */
    @Override
    public void login(final String username, final String password) {
        // 调用登录接口
        schoolHttpApiInterface.login(username, password, new JSONParserListener() {
            // On the school login path the user object is parsed from the response's data field,
            // while loginByw reads the params field. Both paths save under the same keys and post
            // the same login.success event, so subscribers cannot tell them apart. Unlike
            // loginByw, this path does not then fetch grants or the group-mail flag.
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {

                // 解析得到的数据得到用户对象
                UserModel userModel = gson.fromJson(response.getData(), UserModel.class);
                // Assigned before the preference writes, so saveObject stores the new user and any
                // request sent from a login.success subscriber already sees it.
                currentUser = userModel;
                setUsername(username);

                // 将解析好的用户对象序列化保存在本地
                PreferencesUtils.getInstance().saveObject("com.selberix.loginuser", currentUser);
                PreferencesUtils.getInstance().saveString("com.selberix.username", username);
                PreferencesUtils.getInstance().saveString("com.selberix.password", password);
                PreferencesUtils.getInstance().saveBoolean("com.selberix.loginstatus", true);

                // Posted only after every preference write, so a subscriber that reads preferences
                // on this event gets the new user, name and flag.
                EventBusUtils.postEvent("com.selberix.event.login.success", userModel);
                XDLog.e("登录成功 user=",userModel.toString());
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                // A failed login leaves currentUser, the username field and all stored values
                // untouched.
                EventBusUtils.postEvent("com.selberix.event.login.fail", errorMsg);
            }
        });

    }


    @Override
    public void logout() {
        // Sends the current username field. That field is only changed by a successful login, so
        // this logs out the last account that logged in successfully.
        schoolHttpApiInterface.logout(username, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // Clears only the login flag. The saved user object and credentials stay, so
                // getCurrentUser still returns the last user after logout.
                PreferencesUtils.getInstance().saveBoolean("com.selberix.loginstatus", false);
                EventBusUtils.postEvent("com.selberix.event.logout.success", response.getMsg());
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                // The flag stays true on failure, so the next start still logs in automatically
                // with the stored credentials.
                EventBusUtils.postEvent("com.selberix.event.logout.fail", errorMsg);

            }
        });

    }

    @Override
    public void sendNotice(String title, String content, String filePath, String receiverIds, String receiverNames) {
        // Reads the department name through currentUser.getDept() while building the request, so
        // both currentUser and its department must be non-null before sendNotice is called.
        schoolHttpApiInterface.sendNotice(username, currentUser.getDept().getDeptname(), title, content, filePath, receiverIds, receiverNames, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                EventBusUtils.postEvent("com.selberix.event.sendnotice.success", response.getMsg());
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.sendnotice.fail", errorMsg);
            }
        });

    }

    @Override
    public void getNoticeList(int page) {

        schoolHttpApiInterface.getNoticeList(username, page, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // Gson parses into a raw Map here, so the declared generic types are not enforced:
                // the entries are Gson's own maps, and JSON numbers inside them become Double. The
                // items list is therefore serialized back to JSON and parsed again with a typed
                // token to get real NoticeModel objects.
                Map<String, List<Map<String, String>>> map = gson.fromJson(response.getData(), Map.class);

                // If the data has no items key, list is null; toJson then yields the text null and
                // fromJson returns null, so a null list is posted.
                List<Map<String, String>> list = map.get("items");

                String noticeJson = gson.toJson(list);
                // The anonymous TypeToken subclass keeps List<NoticeModel> available at run time.
                // A plain List.class would give Gson no element type to build.
                List<NoticeModel> modelList = gson.fromJson(noticeJson, new TypeToken<List<NoticeModel>>() {
                }.getType());
                EventBusUtils.postEvent("com.selberix.event.loadnotice.success", modelList);
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.loadnotice.fail", errorMsg);
            }
        });
    }

    @Override
    public void getNoticeDetail(String noticeId) {
        schoolHttpApiInterface.getNoticeDetail(username, noticeId, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                NoticeDetailModel model = gson.fromJson(response.getData(), NoticeDetailModel.class);
                EventBusUtils.postEvent("com.selberix.event.loadnoticedetail.success", model);
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.loadnoticedetail.fail", errorMsg);
            }
        });

    }

    @Override
    public void getWorkPlan(int page) {
        schoolHttpApiInterface.getWorkPlanList(username, page, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // Work plans are unwrapped the same way as notices: the items entry of the data
                // object is round-tripped through JSON to give typed WorkingCalenderModel objects.
                Map<String, List<Map<String, String>>> map = gson.fromJson(response.getData(), Map.class);

                List<Map<String, String>> list = map.get("items");

                String workJson = gson.toJson(list);
                List<WorkingCalenderModel> modelList = gson.fromJson(workJson, new TypeToken<List<WorkingCalenderModel>>() {
                }.getType());
                EventBusUtils.postEvent("com.selberix.event.WorkPlan.success", modelList);
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.WorkPlan.fail", errorMsg);
            }
        });
    }

    @Override
    public void getDeptList() {
        schoolHttpApiInterface.getDeptList(username, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // Here the data itself is parsed as the list, with no items wrapper. It is posted
                // as loaded, with no caching; the cached department tree is handled by
                // getDeptAndMember.
                List<DeptmentModel> deptModels = gson.fromJson(response.getData(), new TypeToken<List<DeptmentModel>>() {
                }.getType());
                EventBusUtils.postEvent("com.selberix.event.loadDept.success", deptModels);

            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.loadDept.fail", errorMsg);

            }
        });

    }

    @Override
    public void getDeptMemberByDeptId(String deptId) {
        schoolHttpApiInterface.getDeptMemberByDeptId(username, deptId, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // Members of one department, selected by deptId, parsed straight from data and
                // posted on the loadDeptMember event.
                List<MemberModel> memberModels = gson.fromJson(response.getData(), new TypeToken<List<MemberModel>>() {
                }.getType());
                EventBusUtils.postEvent("com.selberix.event.loadDeptMember.success", memberModels);

            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.loadDeptMember.fail", errorMsg);

            }
        });
    }

    @Override
    public void getGroupList() {
        schoolHttpApiInterface.getGroupList(username, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // The group list is parsed directly from data like the department list, and is not
                // cached.
                List<GroupsModel> groupModels = gson.fromJson(response.getData(), new TypeToken<List<GroupsModel>>() {
                }.getType());
                EventBusUtils.postEvent("com.selberix.event.loadGroup.success", groupModels);
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.loadGroup.fail", errorMsg);

            }
        });

    }

    @Override
    public void getGroupMemberByGroupId(String groupId) {
        schoolHttpApiInterface.getGroupMemberByGroupId(username, groupId, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // Group members are parsed like department members but posted on the
                // loadGroupMember event.
                List<MemberModel> memberModels = gson.fromJson(response.getData(), new TypeToken<List<MemberModel>>() {
                }.getType());
                EventBusUtils.postEvent("com.selberix.event.loadGroupMember.success", memberModels);
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.loadGroup.fail", errorMsg);

            }
        });

    }

    // 获取部门用户信息,type等于1表示仅加载进缓存，等于2表示加载且回调展示
    @Override
    public void getDeptAndMember(final  int  type) {
        // Only the value 2 makes the callback parse and post. Any other value, not just 1, stores
        // the data and posts nothing. The key appends the user id: for user id 42 the data is
        // stored under DeptAndMember42, so each account on the device keeps its own copy.
        schoolHttpApiInterface.getDeptAndMember(username, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {

                // The raw data is stored before parsing, so getDeptAndMemberFromPre can parse the
                // cached copy exactly as the live one. Reading the user id here throws if
                // currentUser is null when the answer arrives.
                PreferencesUtils.getInstance().saveObject("DeptAndMember"+UserManager.getInstance().getCurrentUser().getUserid(), response.getData());
                if(type==2){
                    List<DeptmentModel> deptmentModels = gson.fromJson(response.getData(), new TypeToken<List<DeptmentModel>>() {
                    }.getType());

                    EventBusUtils.postEvent("com.selberix.event.loadDept.success", deptmentModels);
                }
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                // Failures post loadDept.fail whatever the type, so a quiet type-1 refresh can
                // still show an error to a subscriber that is waiting on the cached list.
                EventBusUtils.postEvent("com.selberix.event.loadDept.fail", errorMsg);
            }
        });
    }

        //从缓存读取
        public void getDeptAndMemberFromPre(){
            // Reads the copy stored by getDeptAndMember for the current user id. With no copy it
            // requests type 2, so the server's answer is posted. With a copy it posts the parsed
            // copy now and requests type 1, which only refreshes the cache. Each call thus posts
            // loadDept.success at most once, and fresh server data shows up on the next call.
            String s= (String) PreferencesUtils.getInstance().readObject("DeptAndMember"+UserManager.getInstance().getCurrentUser().getUserid());
            if(s==null){
                UserManager.getInstance().getDeptAndMember(2);
            }else{
                //从缓存中读取完后再请求服务器读取最新的部门数据
                UserManager.getInstance().getDeptAndMember(1);

                XDLog.e("DeptAndMember", s);
                // The cached string is parsed with the same type token as the live response, so
                // both paths give subscribers the same list type.
                List<DeptmentModel> deptmentModels = gson.fromJson(s, new TypeToken<List<DeptmentModel>>() {
                }.getType());

                EventBusUtils.postEvent("com.selberix.event.loadDept.success", deptmentModels);
            }
        }


    @Override
    public void getGroupAndMember(final  int  type) {
        schoolHttpApiInterface.getGroupAndMember(username, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {

                // Follows the same cache-then-post scheme as getDeptAndMember, keyed by
                // GroupAndMember plus the user id and reporting through the loadGroup events.
                PreferencesUtils.getInstance().saveObject("GroupAndMember"+UserManager.getInstance().getCurrentUser().getUserid(), response.getData());

                // As with departments, any type other than 2 only refreshes the stored copy and
                // posts nothing.
                if(type==2){
                    List<GroupsModel> groupsModels = gson.fromJson(response.getData(), new TypeToken<List<GroupsModel>>() {
                    }.getType());

                    EventBusUtils.postEvent("com.selberix.event.loadGroup.success", groupsModels);
                }

            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.loadGroup.fail", errorMsg);
            }
        });

    }

    //从缓存读取
    public void getGroupAndMemberFromPre(){
        // Works like getDeptAndMemberFromPre for groups. An empty cache triggers a type-2 request,
        // and a cached copy is posted now while a type-1 request refreshes it.
        String s= (String) PreferencesUtils.getInstance().readObject("GroupAndMember"+UserManager.getInstance().getCurrentUser().getUserid());
        if(s==null){
            UserManager.getInstance().getGroupAndMember(2);
        }else{
            UserManager.getInstance().getGroupAndMember(1);

            XDLog.e("GroupAndMember", s);
            List<GroupsModel> groupsModels = gson.fromJson(s, new TypeToken<List<GroupsModel>>() {
            }.getType());

            EventBusUtils.postEvent("com.selberix.event.loadGroup.success", groupsModels);
        }

    }


    @Override
    public void getClassAndMember() {
        schoolHttpApiInterface.getClassAndMember(username, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // The class tree is parsed straight from data and is not cached, so each call
                // waits for the server.
                List<ClassModel> classModels = gson.fromJson(response.getData(), new TypeToken<List<ClassModel>>() {
                }.getType());
                EventBusUtils.postEvent("com.selberix.event.loadClass.success", classModels);


            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.loadClass.fail", errorMsg);

            }
        });
    }


    @Override
    public void getClassAndStudentTreeDataAuth(final int type) {
        schoolHttpApiInterface.getClassAndStudentTreeDataAuth(username, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // Cached under its own key prefix plus the user id. The data is parsed and posted
                // only when type is 2, following the department scheme.
                PreferencesUtils.getInstance().saveObject("ClassAndStudentTreeDataAuth"+UserManager.getInstance().getCurrentUser().getUserid(), response.getData());
                if(type==2){
                    List<ClassModel> classModels = gson.fromJson(response.getData(), new TypeToken<List<ClassModel>>() {
                    }.getType());
                    EventBusUtils.postEvent("com.selberix.event.getClassAndStudentTreeDataAuth.success", classModels);
                }
                }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.getClassAndStudentTreeDataAuth.fail", errorMsg);
            }
        });

    }

    //从缓存读取
    public void getClassAndStudentTreeDataAuthFromPre(){
        // Same pattern as the other FromPre readers, using the ClassAndStudentTreeDataAuth key and
        // events. A caller gets the cached tree at once or the server's tree when the cache is
        // empty.
        String s= (String) PreferencesUtils.getInstance().readObject("ClassAndStudentTreeDataAuth"+UserManager.getInstance().getCurrentUser().getUserid());
        if(s==null){
            //缓存为空，那就去请求数据
            UserManager.getInstance().getClassAndStudentTreeDataAuth(2);
        }else{
            //从缓存中读取完后再请求服务器读取最新数据
            UserManager.getInstance().getClassAndStudentTreeDataAuth(1);

            XDLog.e("ClassAndStudentTreeDataAuth", s);
            List<ClassModel> classModels = gson.fromJson(s, new TypeToken<List<ClassModel>>() {
            }.getType());

            EventBusUtils.postEvent("com.selberix.event.getClassAndStudentTreeDataAuth.success", classModels);
        }

    }

    @Override
    public void getCanRevicerMailDeptAndMember(final  int  type) {
        schoolHttpApiInterface.getCanRevicerMailDeptAndMember(username, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {

                // Stored under its own key, but it reports on the same loadDept events as
                // getDeptAndMember, so a loadDept subscriber receives whichever of the two lists
                // was asked for most recently.
                PreferencesUtils.getInstance().saveObject("CanRevicerMailDeptAndMember"+UserManager.getInstance().getCurrentUser().getUserid(), response.getData());

                if(type==2){
                    List<DeptmentModel> deptmentModels = gson.fromJson(response.getData(), new TypeToken<List<DeptmentModel>>() {
                    }.getType());
                    EventBusUtils.postEvent("com.selberix.event.loadDept.success", deptmentModels);
                }
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.loadDept.fail", errorMsg);
            }
        });

    }

    //从缓存读取
    public void getCanRevicerMailDeptAndMemberFromPre(){
        // Reader for the mail-recipient department cache. It behaves like getDeptAndMemberFromPre
        // and also posts loadDept.success, so the screen that calls it must be the one listening
        // at the time.
        String s= (String) PreferencesUtils.getInstance().readObject("CanRevicerMailDeptAndMember"+UserManager.getInstance().getCurrentUser().getUserid());
        if(s==null){
            UserManager.getInstance().getCanRevicerMailDeptAndMember(2);
        }else{
            //从缓存中读取完后再请求服务器读取最新的部门数据
            UserManager.getInstance().getCanRevicerMailDeptAndMember(1);

            XDLog.e("CanRevicerMailDeptAndMember", s);
            List<DeptmentModel> deptmentModels = gson.fromJson(s, new TypeToken<List<DeptmentModel>>() {
            }.getType());

            EventBusUtils.postEvent("com.selberix.event.loadDept.success", deptmentModels);
        }

    }

    @Override
    public void getCanRevicerMailGroupAndMember(final  int  type) {
        schoolHttpApiInterface.getCanRevicerMailGroupAndMember(username, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // Caches the mail-recipient groups per user id and, for type 2, posts them on the
                // same loadGroup events that getGroupAndMember uses.
                PreferencesUtils.getInstance().saveObject("CanRevicerMailGroupAndMember"+UserManager.getInstance().getCurrentUser().getUserid(), response.getData());
                if(type==2) {
                    List<GroupsModel> groupsModels = gson.fromJson(response.getData(), new TypeToken<List<GroupsModel>>() {
                    }.getType());
                    EventBusUtils.postEvent("com.selberix.event.loadGroup.success", groupsModels);
                }
            }
            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.loadGroup.fail", errorMsg);
            }
        });
    }

    //从缓存读取
    public void getCanRevicerMailGroupAndMemberFromPre(){
        // Reader for the mail-recipient group cache. It follows the same empty-versus-cached
        // branches as the other FromPre methods.
        String s= (String) PreferencesUtils.getInstance().readObject("CanRevicerMailGroupAndMember"+UserManager.getInstance().getCurrentUser().getUserid());

        if(s==null){
            //缓存为空，那就去请求数据
            UserManager.getInstance().getCanRevicerMailGroupAndMember(2);
        }else{
            //从缓存中读取完后再请求服务器读取最新数据
            UserManager.getInstance().getCanRevicerMailGroupAndMember(1);

            XDLog.e("CanRevicerMailGroupAndMember", s);
            List<GroupsModel> groupsModels = gson.fromJson(s, new TypeToken<List<GroupsModel>>() {
            }.getType());
            EventBusUtils.postEvent("com.selberix.event.loadGroup.success", groupsModels);
        }

    }


    @Override
    public void getCanSendSMSClassAndMember() {
        schoolHttpApiInterface.getCanSendSMSClassAndMember(username, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // Posts on the same loadClass events as getClassAndMember, so both class lists
                // share one subscriber path. The list is not cached.
                List<ClassModel> classModels = gson.fromJson(response.getData(), new TypeToken<List<ClassModel>>() {
                }.getType());
                EventBusUtils.postEvent("com.selberix.event.loadClass.success", classModels);

            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.loadClass.fail", errorMsg);
            }
        });

    }


    @Override
    public void getToDoList(int page) {
        schoolHttpApiInterface.getToDoList(username, page, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // Logs the raw data before parsing; calling toString here throws if data is null.
                XDLog.e("hahah:", response.getData().toString());
                List<TodoListModel> todoListModels = gson.fromJson(response.getData(), new TypeToken<List<TodoListModel>>() {
                }.getType());
                EventBusUtils.postEvent("com.selberix.event.loadToDoList.success", todoListModels);

            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.loadToDoList.fail", errorMsg);

            }
        });

    }

    @Override
    public void addToDo(String title, String content, String url, String deadline, Constant.Emergency priority, Constant.Complete status) {
        // Priority and status are passed as the Constant enums. Only the server's message string
        // is posted on success.
        schoolHttpApiInterface.addToDo(username, title, content, url, deadline, priority, status, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                EventBusUtils.postEvent("com.selberix.event.addToDo.success", response.getMsg());
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.addToDo.fail", errorMsg);
            }
        });
    }

    @Override
    public void deleteToDo(String todoId, final ResponseListener listener) {
        // Reports through the listener argument rather than the bus, so the listener must be
        // non-null. ResponseSuccess receives no data, and ResponseFail gets the error text.
        schoolHttpApiInterface.deleteToDo(username, todoId, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                listener.ResponseSuccess();

            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                listener.ResponseFail(errorMsg);

            }
        });

    }

    @Override
    public void modifySuspenseWork(String workid, String worktype, String workname, String workdesc, String linkurl, Constant.Emergency priority, Constant.Complete status, String deadline) {
        // A successful edit posts the addSuspenseWork events, so subscribers that react to adding
        // work also react to edits.
        schoolHttpApiInterface.modifySuspenseWork(username, workid, worktype, workname, workdesc, linkurl, priority, status, deadline, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                EventBusUtils.postEvent("com.selberix.event.addSuspenseWork.success", response.getMsg());
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.addSuspenseWork.fail", errorMsg);
            }
        });

    }

    @Override
    public void getReciverSms(int page) {
        schoolHttpApiInterface.getReciverSms(username, page, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // Incoming SMS for the given page, parsed straight from data into
                // CampusMessageModel objects.
                List<CampusMessageModel> campusMessageListModels = gson.fromJson(response.getData(), new TypeToken<List<CampusMessageModel>>() {
                }.getType());
                EventBusUtils.postEvent("com.selberix.event.loadReciverSms.success", campusMessageListModels);

            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.loadReciverSms.fail", errorMsg);

            }
        });

    }

    @Override
    public void getListSendMail(int page) {
        schoolHttpApiInterface.getListSendMail(username, page, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // The sent-mail page is parsed into the same CampusEmailModel type as the other
                // mailbox lists. Only the event name tells the boxes apart.
                List<CampusEmailModel> campusEmailModels = gson.fromJson(response.getData(), new TypeToken<List<CampusEmailModel>>() {
                }.getType());
                EventBusUtils.postEvent("com.selberix.event.getListSendMail.success", campusEmailModels);
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.getReciverMailList.fail", errorMsg);
            }
        });

    }

    @Override
    public void getlistTempMail(int page) {
        schoolHttpApiInterface.getlistTempMail(username, page, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // Draft mail page. It uses the same parsing as the other boxes and posts on the
                // getlistTempMail event.
                List<CampusEmailModel> campusEmailModels = gson.fromJson(response.getData(), new TypeToken<List<CampusEmailModel>>() {
                }.getType());
                EventBusUtils.postEvent("com.selberix.event.getlistTempMail.success", campusEmailModels);
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.getReciverMailList.fail", errorMsg);
            }
        });

    }


    @Override
    public void getlistDeletedMail(int page) {
        schoolHttpApiInterface.getlistDeletedMail(username, page, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // Deleted mail page, posted on the getlistDeleted event.
                List<CampusEmailModel> campusEmailModels = gson.fromJson(response.getData(), new TypeToken<List<CampusEmailModel>>() {
                }.getType());
                EventBusUtils.postEvent("com.selberix.event.getlistDeleted.success", campusEmailModels);
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.getReciverMailList.fail", errorMsg);
            }
        });

    }


    @Override
    public void sendOfficeSms(String reciverIds, String content) {
        // Staff SMS: the receiver ids go as one string, and only the server message is posted
        // back.
        schoolHttpApiInterface.sendOfficeSms(username, reciverIds, content, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                EventBusUtils.postEvent("com.selberix.event.sendOfficeSms.success", response.getMsg());
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.sendOfficeSms.fail", errorMsg);
            }
        });
    }

    @Override
    public void sendHomeSMS(String reciverIds, String content) {
        // Home SMS uses the same request shape as sendOfficeSms but has its own events.
        schoolHttpApiInterface.sendHomeSMS(username, reciverIds, content, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                EventBusUtils.postEvent("com.selberix.event.sendHomeSms.success", response.getMsg());
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.sendHomeSms.fail", errorMsg);
            }
        });
    }

    @Override
    public void getReciverMailList(int page) {
        schoolHttpApiInterface.getReciverMailList(username, page, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // Received mail page, using the same parse as the other mailbox lists.
                List<CampusEmailModel> campusEmailModels = gson.fromJson(response.getData(), new TypeToken<List<CampusEmailModel>>() {
                }.getType());
                EventBusUtils.postEvent("com.selberix.event.getReciverMailList.success", campusEmailModels);
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.getReciverMailList.fail", errorMsg);

            }
        });

    }

    @Override
    public void ifSendMail() {
        schoolHttpApiInterface.ifSendMail(username, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // The server message is stored under isGroupEmail before the event is posted, so
                // screens can read the answer later from preferences without subscribing.
                PreferencesUtils.getInstance().saveString("isGroupEmail", response.getMsg());
                EventBusUtils.postEvent("com.selberix.event.ifSendMail.success", response.getMsg());
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                // Failure also overwrites isGroupEmail, so a value left by an earlier call or an
                // earlier account is never read as current.
                PreferencesUtils.getInstance().saveString("isGroupEmail", "");
                EventBusUtils.postEvent("com.selberix.event.ifSendMail.fail", errorMsg);
            }
        });
    }

    @Override
    public void sendMail(String receiver, String receiverName, String action, String subject, String content, List<File> attachment, String transmitAtta) {
        schoolHttpApiInterface.sendMail(username, receiver, receiverName, action, subject, content, attachment, transmitAtta, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // Posts the whole response's toString rather than its message, unlike the notice
                // and SMS senders.
                EventBusUtils.postEvent("com.selberix.event.sendMail.success", response.toString());
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.sendMail.fail", errorMsg);
            }
        });
    }

    @Override
    public void getMailDetail(String boxId) {
        schoolHttpApiInterface.getMailDetail(username, boxId, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // Detail for one mailbox entry, parsed as a single object rather than a list.
                CampusEmailDetailModel model = gson.fromJson(response.getData(), CampusEmailDetailModel.class);
                EventBusUtils.postEvent("com.selberix.event.getMailDetail.success", model);
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.getMailDetail.fail", errorMsg);

            }
        });
    }

    @Override
    public void deleteMail(String boxId, Constant.DeleteMail action) {
        // The delete action is one of the Constant.DeleteMail values, passed to the service
        // unchanged.
        schoolHttpApiInterface.deleteMail(username, boxId, action, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                EventBusUtils.postEvent("com.selberix.event.deleteMail.success", response.toString());
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.deleteMail.fail", errorMsg);
            }
        });
    }

    @Override
    public void getListMyTask(int page) {
        schoolHttpApiInterface.getListMyTask(username, page, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // The user's own workflow tasks, posted on the getListMyTask event.
                List<WorkFlowModel> workFlowModels = gson.fromJson(response.getData(), new TypeToken<List<WorkFlowModel>>() {
                }.getType());
                EventBusUtils.postEvent("com.selberix.event.getListMyTask.success", workFlowModels);

            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.getListMyTask.fail", errorMsg);
            }
        });
    }

    @Override
    public void getTaskList(int page) {
        schoolHttpApiInterface.getTaskList(username, page, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // Parses into the same WorkFlowModel type as getListMyTask but posts on
                // getTaskList, so the two lists can be shown apart.
                List<WorkFlowModel> workFlowModels = gson.fromJson(response.getData(), new TypeToken<List<WorkFlowModel>>() {
                }.getType());
                EventBusUtils.postEvent("com.selberix.event.getTaskList.success", workFlowModels);

            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.getTaskList.fail", errorMsg);

            }
        });

    }

    @Override
    public void getViewProcessInstance(String taskid, String transInstId, String procInstId, String processid, String workid) {
        // Identifies one process step by the five ids and parses the answer as a single
        // WorkFlowDetailModel.
        schoolHttpApiInterface.getViewProcessInstance(username, taskid, transInstId, procInstId, processid, workid, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                WorkFlowDetailModel workFlowDetailModel = gson.fromJson(response.getData(), WorkFlowDetailModel.class);
                EventBusUtils.postEvent("com.selberix.event.getViewProcessInstance.success", workFlowDetailModel);
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.getViewProcessInstance.fail", errorMsg);
            }
        });
    }

    @Override
    public void getListProcess() {
        schoolHttpApiInterface.getListProcess(username, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // The processes the user may start, parsed straight from data.
                List<ListProcessModel> listProcessModels = gson.fromJson(response.getData(), new TypeToken<List<ListProcessModel>>() {
                }.getType());
                EventBusUtils.postEvent("com.selberix.event.getListProcess.success", listProcessModels);
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.getListProcess.fail", errorMsg);

            }
        });
    }

    @Override
    public void getListForm() {
        schoolHttpApiInterface.getListForm(username, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // Form list, parsed into ListFromModel objects and posted on the getListForm
                // event.
                List<ListFromModel> listFromModels = gson.fromJson(response.getData(), new TypeToken<List<ListFromModel>>() {
                }.getType());
                EventBusUtils.postEvent("com.selberix.event.getListForm.success", listFromModels);
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.getListForm.fail", errorMsg);

            }
        });
    }


    @Override
    public void getfillProcessForm(int formid, String flowname, String processid) {
        schoolHttpApiInterface.getfillProcessForm(username, formid, flowname, processid, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // The fields of the form selected by formid, flowname and processid, returned as a
                // list of field models.
                List<ProcessFormModel> processFormModels = gson.fromJson(response.getData(), new TypeToken<List<ProcessFormModel>>() {
                }.getType());
                EventBusUtils.postEvent("com.selberix.event.getfillProcessForm.success", processFormModels);
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.getfillProcessForm.fail", errorMsg);
            }
        });

    }

    @Override
    public void getOptionItem(String optionid, boolean debug, String fieldId, String fieldType, final OptionItemListener listener) {
        schoolHttpApiInterface.getOptionItem(username, optionid, debug, fieldId, fieldType, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // The option list goes to the listener argument rather than the bus, so several
                // fields can load their options at once without sharing one event.
                List<OptionItemModel> optionItemModels = gson.fromJson(response.getData(), new TypeToken<List<OptionItemModel>>() {
                }.getType());
                listener.OptionItemSuccess(optionItemModels);

            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {

            }
        });
    }

    @Override
    public void viewNextTask(String taskid, String transInstId, String procInstId, String processid, String workid) {
        schoolHttpApiInterface.viewNextTask(username, taskid, transInstId, procInstId, processid, workid, new HttpResonseListener() {
            @Override
            public void httpResonseSuccess(JSONObject jsonObject) {
                // This listener type receives the whole response JSONObject. It is turned back
                // into text and parsed, so ViewNextTaskModel maps the top-level body, not a data
                // field.
                ViewNextTaskModel viewNextTaskModel = gson.fromJson(jsonObject.toString(), ViewNextTaskModel.class);
                EventBusUtils.postEvent("com.selberix.event.viewNextTask.success", viewNextTaskModel);
            }

            @Override
            public void httpResonseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.viewNextTask.fail", errorMsg);
            }
        });
    }

    @Override
    public void saveProcessForm(int formid, String processid, String flowname, RequestParams params) {
        schoolHttpApiInterface.saveProcessForm(username, formid, processid, flowname, params, new HttpResonseListener() {
            @Override
            public void httpResonseSuccess(JSONObject jsonObject) {
                // Like viewNextTask, it parses the full response body. The form values arrive
                // already packed in RequestParams and are passed on unchanged.
                SaveProcessFormModel saveProcessFormModel = gson.fromJson(jsonObject.toString(), SaveProcessFormModel.class);
                EventBusUtils.postEvent("com.selberix.event.saveProcessForm.success", saveProcessFormModel);
            }

            @Override
            public void httpResonseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.saveProcessForm.fail", errorMsg);

            }
        });
    }

    @Override
    public void handleFirstTask(String processInstanceId, String processid, String userid) {
        schoolHttpApiInterface.handleFirstTask(username, processInstanceId, processid, userid, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // Posts the response's toString. Subscribers get text, not a parsed model.
                EventBusUtils.postEvent("com.selberix.event.handleFirstTask.success", response.toString());
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.handleFirstTask.fail", errorMsg);
            }
        });
    }

    @Override
    public void rejectTask(String taskid, String transInstId, String procInstId, String note, String processid, String workid) {
        schoolHttpApiInterface.rejectTask(username, taskid, transInstId, procInstId, note, processid, workid, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // Rejecting sends the note with the step ids. Only the response text is posted.
                EventBusUtils.postEvent("com.selberix.event.rejectTask.success", response.toString());
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.rejectTask.fail", errorMsg);

            }
        });
    }

    @Override
    public void handleTask(String taskid, String transInstId, String procInstId, String note, String isLastTransition, String userid, String processid, String workid) {
        schoolHttpApiInterface.handleTask(username, taskid, transInstId, procInstId, note, isLastTransition, userid, processid, workid, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // isLastTransition and the next userid are passed to the service as strings. This
                // class does not interpret them.
                EventBusUtils.postEvent("com.selberix.event.handleTask.success", response.toString());
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.handleTask.fail", errorMsg);

            }
        });
    }

    @Override
    public void changepwd(String userpwd) {
        schoolHttpApiInterface.changepwd(username, userpwd, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // Changes the school-service password for the current name. changePassword further
                // down is the second service's counterpart.
                EventBusUtils.postEvent("com.selberix.event.changepwd.success", response.toString());
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.changepwd.fail", errorMsg);
            }
        });
    }
    @Override
    public void getModelList() {
        schoolHttpApiInterface.getModelList(username, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // The grant list is parsed straight from data before the loop below looks for the
                // three ids.
                List<AuthorityModel> authorityModels = gson.fromJson(response.getData(), new TypeToken<List<AuthorityModel>>() {
                }.getType());
                // The screens read the user's grants from these prefs: notice 11730, class SMS 12000, office SMS 11774.
                String notice = "", classMessage = "", deptMessage = "";
                // Each id sets only its own variable, so the order of the list and any repeated
                // entries make no difference. Ids that are absent leave their variable empty.
                for (AuthorityModel authority : authorityModels) {
                    if ("11730".equals(authority.getModelId())) notice = "11730";
                    if ("12000".equals(authority.getModelId())) classMessage = "12000";
                    if ("11774".equals(authority.getModelId())) deptMessage = "11774";
                }
                // When the class grant is missing, it falls back to the office grant. For example,
                // a list holding only 11774 saves 11774 under both classMessageAu and
                // deptMessageAu, while a list holding 12000 and 11774 saves 12000 and 11774.
                if (classMessage.isEmpty()) classMessage = deptMessage;
                // Keys end with the user id, so grants saved for one account are not read for
                // another. This line needs currentUser to be non-null when the answer arrives.
                PreferencesUtils.getInstance().saveString("noticeAu" + currentUser.getUserid(), notice);
                PreferencesUtils.getInstance().saveString("classMessageAu" + currentUser.getUserid(), classMessage);
                PreferencesUtils.getInstance().saveString("deptMessageAu" + currentUser.getUserid(), deptMessage);
                // Posted after the three preference writes, so a subscriber that reads the grants
                // on this event sees the new values.
                EventBusUtils.postEvent("com.selberix.event.getModelList.success", authorityModels);
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.getModelList.fail", errorMsg);
            }
        });
    }

    /**
     * 登录接口
     */
    @Override
    public void loginByw(final String username, final String password) {
        // 调用登录接口
        apiInterface.login(username, password, new JSONParserListener() {

            // This is the login used by the constructor. Here the user object comes from the
            // response's params field, and it is saved under the same keys as in login, so either
            // path feeds the next start.
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // 解析得到的数据得到用户对象
                UserModel userModel = gson.fromJson(response.getParams(), UserModel.class);
                // Assigned before getModelList runs below, because that callback builds its
                // preference keys from currentUser's user id.
                currentUser = userModel;
                setUsername(username);
                // 将解析好的用户对象序列化保存在本地
                PreferencesUtils.getInstance().saveObject("com.selberix.loginuser", currentUser);
                PreferencesUtils.getInstance().saveString("com.selberix.username", username);
                PreferencesUtils.getInstance().saveString("com.selberix.password", password);
                PreferencesUtils.getInstance().saveBoolean("com.selberix.loginstatus", true);

                EventBusUtils.postEvent("com.selberix.event.login.success", userModel);
                XDLog.e("登录成功 user=",userModel.toString());
                // The user's grants are fetched after each login, for the screens that read them.
                getModelList();
                // Runs after setUsername, so the group-mail flag is requested for the account that
                // has just logged in rather than the previous one.
                ifSendMail();
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                // A failure posts the same login.fail event as the school login and leaves the
                // stored values untouched.
                EventBusUtils.postEvent("com.selberix.event.login.fail", errorMsg);
            }
        });

    }

    @Override
    public void getFeatureArticle(int page) {
        // Article lists from this service arrive in the response's rows field, not in data. The
        // page number is passed through unchanged.
        apiInterface.getFeatureArticles(currentUser.getUserid(), page, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // Logs the rows before parsing; toString throws if rows is null.
                XDLog.e("请求成功", response.getRows().toString());
                List<ArticleModel> articleModels = gson.fromJson(response.getRows(), new TypeToken<List<ArticleModel>>() {
                }.getType());
                EventBusUtils.postEvent("com.selberix.event.FeatureArticle.success", articleModels);

            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.FeatureArticle.fail", errorMsg);
            }
        });

    }

    @Override
    public void getHotArticle(int page) {
        apiInterface.getHotArticles(currentUser.getUserid(), page, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // Hot articles use the same rows parsing as featured ones but post on the
                // HotArticle event.
                List<ArticleModel> articleModels = gson.fromJson(response.getRows(), new TypeToken<List<ArticleModel>>() {
                }.getType());
                EventBusUtils.postEvent("com.selberix.event.HotArticle.success", articleModels);

            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.HotArticle.fail", errorMsg);
            }
        });

    }

    @Override
    public void getArticleComments(String articleId, int page) {
        apiInterface.getArticleComments(currentUser.getUserid(), articleId, page, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                XDLog.e("请求成功", response.getRows().toString());
                // Comments for one article, paged, parsed from rows.
                List<ArticleCommentModel> articleCommentModels = gson.fromJson(response.getRows(), new TypeToken<List<ArticleCommentModel>>() {
                }.getType());
                EventBusUtils.postEvent("com.selberix.event.ArticleComment.success", articleCommentModels);

            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.ArticleComment.fail", errorMsg);
            }
        });

    }

    @Override
    public void commentArticle(String articleId, String content) {
        // Sends the user's id and display name with the comment. On success only the server
        // message is posted.
        apiInterface.commentArticle(currentUser.getUserid(), currentUser.getUsername(), articleId, content, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                XDLog.e("请求成功", response.getRows().toString());
                EventBusUtils.postEvent("com.selberix.event.SendCommentArticle.success", response.getMsg());

            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.SendCommentArticle.fail", errorMsg);
            }
        });

    }

    @Override
    public void likeArticle(String articleId) {
        // A like sends only the user id and article id.
        apiInterface.likeArticle(currentUser.getUserid(), articleId, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                XDLog.e("请求成功", response.getRows().toString());
                EventBusUtils.postEvent("com.selberix.event.SendLikeArticle.success", response.getMsg());

            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.SendLikeArticle.fail", errorMsg);
            }
        });

    }

    @Override
    public void getShareList(int page) {
        apiInterface.getShareLists(currentUser.getUserid(), page, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {

                // Parses the shared learning list from rows into ShareListModel objects.
                List<ShareListModel> shareListModels = gson.fromJson(response.getRows(), new TypeToken<List<ShareListModel>>() {
                }.getType());
                EventBusUtils.postEvent("com.selberix.event.LearnShare.success", shareListModels);

            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.LearnShare.fail", errorMsg);
            }
        });

    }

    @Override
    public void getUserShare(int page) {
        apiInterface.getUserShare(currentUser.getUserid(), page, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // Uses the same model as getShareList but posts on the UserShare event, so the
                // all-shares and my-shares screens stay separate.
                List<ShareListModel> shareListModels = gson.fromJson(response.getRows(), new TypeToken<List<ShareListModel>>() {
                }.getType());
                EventBusUtils.postEvent("com.selberix.event.UserShare.success", shareListModels);
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.UserShare.fail", errorMsg);
            }
        });
    }

    @Override
    public void getShareCountRank() {
        apiInterface.getShareCountRank(currentUser.getUserid(), new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                XDLog.e("分享排行榜", response.getRows().toString());
                // The share count ranking. No page is sent, so the service returns the whole
                // ranking in one answer.
                List<ShareCountRankModel> shareCountRankModels = gson.fromJson(response.getRows(), new TypeToken<List<ShareCountRankModel>>() {
                }.getType());
                EventBusUtils.postEvent("com.selberix.event.ShareCountRank.success", shareCountRankModels);

            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.ShareCountRank.fail", errorMsg);
            }
        });
    }

    @Override
    public void getLikeCountRank() {
        apiInterface.getLikeCountRank(currentUser.getUserid(), new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                XDLog.e("好评排行榜", response.getRows().toString());
                // The like count ranking, parsed from rows and logged before posting.
                List<LikeCountRankModel> likeCountRankModels = gson.fromJson(response.getRows(), new TypeToken<List<LikeCountRankModel>>() {
                }.getType());
                XDLog.e("resultList", likeCountRankModels.toString());
                EventBusUtils.postEvent("com.selberix.event.LikeCountRank.success", likeCountRankModels);

            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.LikeCountRank.fail", errorMsg);
            }
        });
    }

    @Override
    public void addShare(String content, String files, String images) {
        // The files and images strings are forwarded as given. This method does not build them
        // from the upload results.
        apiInterface.addShare(currentUser.getUserid(), currentUser.getUsername(), content, files, images, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                XDLog.e("请求成功", response.getRows().toString());
                EventBusUtils.postEvent("com.selberix.event.addShare.success", response.getMsg());

            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.addShare.fail", errorMsg);
            }
        });

    }

    @Override
    public void getShareComment(int page, String shareid) {
        // Note the argument order: page comes before shareid here, unlike getArticleComments,
        // where the id comes first.
        apiInterface.getShareComment(currentUser.getUserid(), page, shareid, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                XDLog.e("请求成功", response.getRows().toString());
                List<CommentShareModel> commentShareModels = gson.fromJson(response.getRows(), new TypeToken<List<CommentShareModel>>() {
                }.getType());
                EventBusUtils.postEvent("com.selberix.event.ShareCommnet.success", commentShareModels);

            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.ShareCommnet.fail", errorMsg);
            }
        });

    }

    @Override
    public void likeShare(String shareid) {
        // Sends the display name with the like, unlike likeArticle, which sends only the user id.
        apiInterface.likeShare(currentUser.getUserid(), currentUser.getUsername(), shareid, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                XDLog.e("点赞成功", response.toString());
                EventBusUtils.postEvent("com.selberix.event.likeShare.success", response.getMsg());
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                XDLog.e("失败", errorMsg);
                EventBusUtils.postEvent("com.selberix.event.likeShare.fail", errorMsg);
            }
        });

    }

    @Override
    public void commentShare(String shareid, String content) {
        // A share comment carries the user's id and name. Only the server message is posted back.
        apiInterface.commentShare(currentUser.getUserid(), currentUser.getUsername(), shareid, content, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                XDLog.e("请求成功", response.getRows().toString());
                EventBusUtils.postEvent("com.selberix.event.commentShare.success", response.getMsg());

            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.commentShare.fail", errorMsg);
            }
        });
    }

    @Override
    public void deleteShare(String shareid) {
        // Deletes by shareid for the current user id. Only the message is posted.
        apiInterface.deleteShare(currentUser.getUserid(), shareid, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                XDLog.e("请求成功", response.getRows().toString());
                EventBusUtils.postEvent("com.selberix.event.deleteShare.success", response.getMsg());

            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.deleteShare.fail", errorMsg);
            }
        });

    }

    //上传头像
    @Override
    public void uploadAvatar(String filepath) {
        // The success payload is the params field turned into a string. This method does not
        // update currentUser.
        apiInterface.uploadAvatar(currentUser.getUserid(), filepath, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                XDLog.e("头像上传成功", response.getParams().toString());
                EventBusUtils.postEvent("com.selberix.event.uploadAvatar.success", response.getParams().toString());

            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                XDLog.e("头像上传失败", errorMsg);
                EventBusUtils.postEvent("com.selberix.event.uploadAvatar.fail", errorMsg);
            }
        });

    }

    @Override
    public void uploadShareImage(String filepath) {
        // Needs no logged-in user, because only the file path is sent. The params text returned is
        // posted for the caller to use.
        apiInterface.uploadShareImage(filepath, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                XDLog.e("文件上传成功", response.getParams().toString());
                EventBusUtils.postEvent("com.selberix.event.uploadShareImage.success", response.getParams().toString());

            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                XDLog.e("文件上传失败", errorMsg);
                EventBusUtils.postEvent("com.selberix.event.uploadShareImage.fail", errorMsg);
            }
        });

    }

    @Override
    public void uploadShareFile(String filepath) {
        // Same flow as uploadShareImage, but for other files, posted on the uploadShareFile
        // events.
        apiInterface.uploadShareFile(filepath, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                XDLog.e("文件上传成功", response.getParams().toString());
                EventBusUtils.postEvent("com.selberix.event.uploadShareFile.success", response.getParams().toString());

            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                XDLog.e("文件上传失败", errorMsg);
                EventBusUtils.postEvent("com.selberix.event.uploadShareFile.fail", errorMsg);
            }
        });

    }

    //绑定_完善手机号码
    @Override
    public void bindingPhone(String phone, String password) {
        // The method takes phone first, but the client call receives the password before the
        // phone. Keep this order in mind when changing either signature.
        apiInterface.bindingPhone(currentUser.getUserid(), password, phone, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                XDLog.e("绑定手机号码成功", response.getParams().toString());
                EventBusUtils.postEvent("com.selberix.event.bindingPhone.success", response.toString());

            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.bindingPhone.fail", errorMsg);
            }
        });

    }

    @Override
    public void bindingUser(String password, String busername, String bpassword) {
        // Binds another account given by busername and bpassword, confirmed by the current
        // password. The response text is posted.
        apiInterface.bindingUser(currentUser.getUserid(), password, busername, bpassword, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                XDLog.e("绑定账号成功", response.getParams().toString());
                EventBusUtils.postEvent("com.selberix.event.bindingUser.success", response.toString());

            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.bindingUser.fail", errorMsg);
            }
        });

    }

    @Override
    public void changePassword(String oldpassword, String newpassword) {
        // Changes the second service's password by user id. On success the response text is
        // posted.
        apiInterface.changePassword(currentUser.getUserid(), oldpassword, newpassword, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                XDLog.e("修改密码成功", response.getParams().toString());
                EventBusUtils.postEvent("com.selberix.event.changePassword.success", response.toString());

            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.changePassword.fail", errorMsg);
            }
        });

    }

    @Override
    public void feedback(String content, int version) {
        // Sends the feedback text with the app version number and the user's id and name.
        apiInterface.feedback(currentUser.getUserid(), currentUser.getUsername(), content, version, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                XDLog.e("提交反馈成功", response.getParams().toString());
                EventBusUtils.postEvent("com.selberix.event.feedback.success", response.toString());

            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.feedback.fail", errorMsg);
            }
        });

    }

    @Override
    public void getMasterMail(String schoolcode,int page) {
        // Principal's mailbox for the given school code and page, parsed from rows.
        apiInterface.getMasterMail(currentUser.getUserid(), schoolcode,page, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                List<PersidentEmailModel> persidentEmailModelList = gson.fromJson(response.getRows(), new TypeToken<List<PersidentEmailModel>>() {
                }.getType());
                EventBusUtils.postEvent("com.selberix.event.getMasterMail.success", persidentEmailModelList);

            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.getMasterMail.fail", errorMsg);
            }
        });

    }

    @Override
    public void sendmail(String content,String schoolcode) {
        // Sends to the principal's mailbox through the second service. It is separate from
        // sendMail, which uses the school service.
        apiInterface.sendmail(currentUser.getUserid(), currentUser.getUsername(), content,schoolcode, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                EventBusUtils.postEvent("com.selberix.event.sendmail.success", response.toString());

            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.sendmail.fail", errorMsg);
            }
        });

    }

    @Override
    public void getColumnlist(String schoolcode) {
        apiInterface.getColumnlist(currentUser.getUserid(), schoolcode, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // Columns for one school code, parsed from rows.
                List<ColumnlistModel> columnlistModels = gson.fromJson(response.getRows(), new TypeToken<List<ColumnlistModel>>() {
                }.getType());
                EventBusUtils.postEvent("com.selberix.event.getColumnlist.success", columnlistModels);
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.getColumnlist.fail", errorMsg);
            }
        });

    }

    @Override
    public void getArticleLists(String columnid, int page,final int type) {
        // Fetches one column's articles for the given page. The type argument is used only to
        // choose which event receives the result.
        apiInterface.getArticleLists(currentUser.getUserid(), columnid, page,"", new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {


                List<ArticleListsModel> articleListsModels = gson.fromJson(response.getRows(), new TypeToken<List<ArticleListsModel>>() {
                }.getType());
                // A type of 0 or 1 picks one of two success events, so two lists on one screen can
                // share this method. Any other value parses the rows but posts nothing, and
                // failures always post the single getArticleLists.fail event.
                if(type==0) {
                    EventBusUtils.postEvent("com.selberix.event.getArticleLists.success", articleListsModels);
                }

                if(type==1){
                    EventBusUtils.postEvent("com.selberix.event.getArticleLists1.success", articleListsModels);
                }

            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.getArticleLists.fail", errorMsg);
            }
        });

    }

    @Override
    public void getMonitorDeviceLists(int type) {
        // The type argument goes to the service unchanged, and the device list is parsed from
        // rows.
        apiInterface.getMonitorDeviceLists(currentUser.getUserid(), type, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                List<MonitorDeviceModel> monitorDeviceModels = gson.fromJson(response.getRows(), new TypeToken<List<MonitorDeviceModel>>() {
                }.getType());
                EventBusUtils.postEvent("com.selberix.event.getDeviceList.success", monitorDeviceModels);
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.getDeviceList.fail", errorMsg);
            }
        });

    }

    @Override
    public void getlivelist(int page) {
        apiInterface.getlivelist(currentUser.getUserid(), page, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // Live broadcasts for the page, parsed from rows into ClassBoradcastModel objects.
                List<ClassBoradcastModel> classBoradcastModels = gson.fromJson(response.getRows(), new TypeToken<List<ClassBoradcastModel>>() {
                }.getType());
                EventBusUtils.postEvent("com.selberix.event.getlivelist.success", classBoradcastModels);
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.getlivelist.fail", errorMsg);
            }
        });

    }

    @Override
    public void getcomment(int page, String cid) {
        apiInterface.getcomment(currentUser.getUserid(), page, cid, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // Comments for the course with id cid, paged, parsed from rows.
                List<ClassCommentModel> classCommentModels = gson.fromJson(response.getRows(), new TypeToken<List<ClassCommentModel>>() {
                }.getType());
                EventBusUtils.postEvent("com.selberix.event.getcomment.success", classCommentModels);
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.getcomment.fail", errorMsg);
            }
        });

    }

    @Override
    public void getcoursenote(String cid) {
        apiInterface.getcoursenote(currentUser.getUserid(), cid, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // The course note is a single object parsed from params, not from rows.
                ClassNoteModel classNoteModel = gson.fromJson(response.getParams(), ClassNoteModel.class);
                EventBusUtils.postEvent("com.selberix.event.getcoursenote.success", classNoteModel);
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.getcoursenote.fail", errorMsg);
            }
        });

    }

    @Override
    public void postcomment(String cid, String content) {
        apiInterface.postcomment(currentUser.getUserid(), currentUser.getUsername(), cid, content, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // Posts a course comment with the user's id and name; the response text is posted
                // back.
                EventBusUtils.postEvent("com.selberix.event.postcomment.success", response.toString());
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.postcomment.fail", errorMsg);
            }
        });

    }

    @Override
    public void addnote(String cid, String content, String nid) {
        // Passes nid as well as cid and content. This class does not interpret nid.
        apiInterface.addnote(currentUser.getUserid(), currentUser.getUsername(), cid, content, nid, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                EventBusUtils.postEvent("com.selberix.event.addnote.success", response.toString());
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.addnote.fail", errorMsg);
            }
        });

    }

    @Override
    public void deletenote(String nid, final ResponseListener listener) {
        // Like deleteToDo, it reports through a listener that must be non-null. Success passes no
        // data.
        apiInterface.deletenote(currentUser.getUserid(), nid, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                listener.ResponseSuccess();
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                listener.ResponseFail(errorMsg);
            }
        });

    }

    @Override
    public void getUserCourse(int page) {
        apiInterface.getUserCourse(currentUser.getUserid(), page, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // Parses into the same model as getlivelist but posts on getUserCourse.
                List<ClassBoradcastModel> classBoradcastModels = gson.fromJson(response.getRows(), new TypeToken<List<ClassBoradcastModel>>() {
                }.getType());
                EventBusUtils.postEvent("com.selberix.event.getUserCourse.success", classBoradcastModels);
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.getUserCourse.fail", errorMsg);
            }
        });

    }

    @Override
    public void recordusercourse(String cid) {
        // Records the course cid for the current user. Only the response text is posted.
        apiInterface.recordusercourse(currentUser.getUserid(), cid, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                EventBusUtils.postEvent("com.selberix.event.recordusercourse.success", response.toString());
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.recordusercourse.fail", errorMsg);
            }
        });

    }


    @Override
    public void update(int versioncode) {
        apiInterface.update(currentUser.getUserid(), versioncode,new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {
                // A null params field means no update model, and then no event at all is posted:
                // subscribers get neither the success nor the fail event.
                if(response.getParams()!=null){
                    UpdateModel updateModel=gson.fromJson(response.getParams(), UpdateModel.class);
                    EventBusUtils.postEvent("com.selberix.event.update.success", updateModel);
                }

            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
                EventBusUtils.postEvent("com.selberix.event.update.fail", errorMsg);
            }
        });



    }

    @Override
    public void getUserNameByUid(String uid) {
        apiInterface.getUserNameByUid(uid, new JSONParserListener() {
            @Override
            public void httpRequestResponseSuccess(HttpResponseModel response) {

                // Works without a logged-in user, because only the uid is sent. The result arrives
                // as a list in rows.
                List<TmpUserInfo> userInfo = gson.fromJson(response.getRows(), new TypeToken<List<TmpUserInfo>>() {
                }.getType());
                for (TmpUserInfo info : userInfo) {
                    // Each uid becomes a preference key with the user name as its value. If a uid
                    // repeats, the later entry overwrites the earlier one.
                    PreferencesUtils.getInstance().saveString(info.getUid(), info.getUsername());
                }
               // The event carries an empty payload, so subscribers read the names back from
               // preferences by uid after it arrives.
               EventBusUtils.postEvent("get_user_name_success", "");
            }

            @Override
            public void httpRequestResponseFail(String errorMsg) {
            }
        });


    }


}
