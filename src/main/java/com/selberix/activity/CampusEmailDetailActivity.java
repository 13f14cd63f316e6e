/*
 * Shows one campus mailbox message. onCreate reads the message id and the mailbox tab from the
 * launching intent, requests the detail from UserManager, and hides action buttons that do not
 * apply to that tab. The detail arrives as an event-bus post, is kept in campusEmailDetailModel,
 * and fills the sender, subject, body web view and attachment grid. Forward and reply hand the
 * kept model to SendCampusEmailActivity and do nothing until it has arrived. Attachments open from
 * a local folder or are downloaded there first; both delete actions need only the id and return to
 * CampusEmailActivity on success.
 */
package com.selberix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selberix.adapter.MailPagerAdapter;
import com.selberix.data.service.DownloadFileManager;
import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.interfaces.JSONParserListener;
import com.selberix.model.AttachmentsModel;
import com.selberix.model.CampusEmailDetailModel;
import com.selberix.model.HttpResponseModel;
import com.selberix.utils.AlertPromptManager;
import com.selberix.utils.FileUtils;
import com.selberix.utils.PreferencesUtils;
import com.selberix.view.NoScrollGridView;
import com.selberix.zsbyw.Constant;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 校园信箱明细界面
 */
public class CampusEmailDetailActivity extends BaseActivity {

    @Bind(R.id.receiver_text) TextView receiverText;//收件人
    @Bind(R.id.theme_text) TextView themeText;//主题
    @Bind(R.id.webview) WebView webview;
    @Bind(R.id.file_gridview) NoScrollGridView fileGridview;//显示附件的gridview
    @Bind(R.id.transmitBtn) LinearLayout transmitBtn;//转发按钮
    @Bind(R.id.replyBtn) LinearLayout replyBtn;//回复按钮
    @Bind(R.id.deleteBtn) LinearLayout deleteBtn;//删除按钮
    @Bind(R.id.deleteEntirelyBtn) LinearLayout deleteEntirelyBtn;//彻底删除
    private Context context;
    private Intent intent;
    /**
     * This list starts empty and is replaced by the detail's own list in showLoadDetail; the grid
     * adapter is built on it.
     */
    private List<AttachmentsModel> attachmentsModelList;
    private QuickAdapter<AttachmentsModel> mAdapter;
    private String boxId;
    private String receiverStr;//收件人或者发件人
    private String themeStr;//主题
    private String contentStr;//内容
    private String senderName;
    /**
     * Compared with MailPagerAdapter.tabItems to choose which buttons show; it must be non-null,
     * or onCreate throws on equals.
     */
    private String tabItem;//点击了其中哪个
    /**
     * Read from preferences with an empty-string default, and passed on only when forwarding.
     */
    private String isGroupEmail;//是否是群邮件
    private CampusEmailDetailModel campusEmailDetailModel;
    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campus_email_detail);
        ButterKnife.bind(this);
        initToolBar();
        context = this;
        initData();
        isGroupEmail = PreferencesUtils.getInstance().readString("isGroupEmail", "");
        // tabItems[1] or [2] hides only reply, and tabItems[3] hides forward, reply and delete,
        // leaving delete-entirely. Any other tab keeps every button.
        if (tabItem.equals(MailPagerAdapter.tabItems[1])
                || tabItem.equals(MailPagerAdapter.tabItems[2])){
            replyBtn.setVisibility(View.GONE);//隐藏回复按钮
        }
        if (tabItem.equals(MailPagerAdapter.tabItems[3])){
            transmitBtn.setVisibility(View.GONE);//隐藏转发按钮
            replyBtn.setVisibility(View.GONE);//隐藏回复按钮
            deleteBtn.setVisibility(View.GONE);//隐藏删除按钮
        }
    }

    private void initToolBar(){
        toolbarQuit.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("邮件内容");
        toolbarQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData(){
        attachmentsModelList = new ArrayList<>();
        // getExtras() must be non-null and carry boxId and tabItem. The detail request fires right
        // away and is answered on the getMailDetail tags.
        boxId = getIntent().getExtras().getString("boxId");
        tabItem = getIntent().getExtras().getString("tabItem");
        UserManager.getInstance().getMailDetail(boxId);
    }

    private void showLoadDetail(CampusEmailDetailModel campusEmailDetailModel){
        // The receiver line shows the sender name, and senderName keeps the same value for the
        // self-reply check in replyEmail.
        receiverStr = campusEmailDetailModel.getSenderName();
        themeStr = campusEmailDetailModel.getSubject();
        contentStr = campusEmailDetailModel.getContent();
        senderName = campusEmailDetailModel.getSenderName();

        receiverText.setText(receiverStr);
        themeText.setText(themeStr);
        // Html.fromHtml parses the body, and the + "" turns the resulting Spanned into its plain
        // string before the WebView loads it with no base URL.
        webview.loadDataWithBaseURL(null, Html.fromHtml(contentStr) + "", "text/html", "utf-8", null);

        attachmentsModelList = campusEmailDetailModel.getAttachments();
        // getAttachments must return non-null; the grid is made visible and filled only when there
        // is at least one attachment.
        if(attachmentsModelList.size()>0){
            fileGridview.setVisibility(View.VISIBLE);
            setFileGridView();
        }
    }

    private void setFileGridView(){
        fileGridview.setAdapter(mAdapter = new QuickAdapter<AttachmentsModel>(this, R.layout.list_gridview_file, attachmentsModelList) {
            @Override
            protected void convert(BaseAdapterHelper helper, final AttachmentsModel item) {
                final ImageView operateBtn = helper.getView(R.id.operateBtn);
                // The local copy is named after the last path part of the old file name, and the
                // icon shows whether that file already exists under Constant.File_Path.
                final String localName = attachFileName(item.getOldFileName());
                helper.setText(R.id.file_name, item.getOldFileName());
                updateAttachUI(Constant.File_Path + localName, operateBtn);
                helper.setOnClickListener(R.id.operateBtn, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        filePath = Constant.File_Path + attachFileName(item.getNewFileName());
                        // A downloaded attachment opens through an intent. Otherwise a loading
                        // prompt is shown and the file is fetched by id into localName, after
                        // which the same button is checked against the disk again.
                        if (item.isAttachDownloaded(localName)) {
                            FileUtils.openFileByIntent(CampusEmailDetailActivity.this, Constant.File_Path + localName);
                        } else {
                            AlertPromptManager.getInstance().showLoadingWithMessage(CampusEmailDetailActivity.this, "下载中...");
                            DownloadFileManager.downloadFileFrmSchool(item.getId(), "", localName, new JSONParserListener() {
                                @Override
                                public void httpRequestResponseSuccess(HttpResponseModel response) {
                                    updateAttachUI(Constant.File_Path + localName, operateBtn);
                                    AlertPromptManager.getInstance().hide();
                                }

                                @Override
                                public void httpRequestResponseFail(String errorMsg) {
                                    AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
                                    AlertPromptManager.getInstance().hide();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns only the last path part: docs/report.pdf gives report.pdf, and report.pdf stays as
     * is. Null gives null instead of throwing.
     */
    private static String attachFileName(String name){
        if (name == null) {
            return null;
        }
        return new File(name).getName();
    }

    /**
     * Picks the open icon when the file exists at filePath and the download icon otherwise. It
     * runs both when a cell is bound and after a download succeeds.
     */
    private void updateAttachUI(String filePath, ImageView operateBtn){
        if (FileUtils.isFileExists(filePath)) {//文件是否存在
            operateBtn.setImageResource(R.drawable.selector_open);
        } else {
            operateBtn.setImageResource(R.drawable.selector_download);
        }
    }

    @OnClick(R.id.transmitBtn)
    void transmit(){
        // campusEmailDetailModel is set only by getMailDetailSuccess, so forwarding does nothing
        // until the detail event has arrived.
        if (campusEmailDetailModel == null){
            return;//明细未到
        }
        intent = new Intent(CampusEmailDetailActivity.this, SendCampusEmailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("campusEmailDetailModel", campusEmailDetailModel);
        bundle.putString("isGroupEmail", isGroupEmail);
        // Type 1 marks a forward and type 2 in replyEmail marks a reply for
        // SendCampusEmailActivity; only the forward bundle carries isGroupEmail.
        bundle.putInt("type", 1);//转发
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.replyBtn)
    void replyEmail(){
        // This is the same guard as in transmit; once the model is set, showLoadDetail has also
        // set senderName.
        if (campusEmailDetailModel == null){
            return;//明细未到
        }
        // A reply to a message whose sender name equals the current user's username is refused
        // with a prompt.
        if (senderName.equals(UserManager.getInstance().getCurrentUser().getUsername())){
            AlertPromptManager.getInstance().showAutoDismiss("邮件是你自己所发送的，无法进行恢复...");
        }else {
            intent = new Intent(CampusEmailDetailActivity.this, SendCampusEmailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("campusEmailDetailModel", campusEmailDetailModel);
            bundle.putInt("type", 2);//回复
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @OnClick(R.id.deleteBtn)
    void garbageEmail(){
        // Neither delete waits for the detail; both use boxId and differ only in the
        // Constant.DeleteMail value sent.
        UserManager.getInstance().deleteMail(boxId, Constant.DeleteMail.garbage);
    }

    @OnClick(R.id.deleteEntirelyBtn)
    void deleteEmail(){
        UserManager.getInstance().deleteMail(boxId, Constant.DeleteMail.delete);
    }

    @Subscriber(tag = "com.selberix.event.getMailDetail.success")
    public void getMailDetailSuccess(CampusEmailDetailModel email){
        // The model is stored before rendering so the forward and reply guards see it.
        campusEmailDetailModel = email;
        showLoadDetail(campusEmailDetailModel);
    }

    @Subscriber(tag = "com.selberix.event.getMailDetail.fail")
    public void getMailDetailFail(String errorMsg){
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }

    @Subscriber(tag = "com.selberix.event.deleteMail.success")
    public void deleteMailSuccess(String response){
        // Both delete buttons end here: the mailbox list is started and this screen is finished.
        Intent intent = new Intent(CampusEmailDetailActivity.this, CampusEmailActivity.class);
        startActivity(intent);
        finish();
    }

    @Subscriber(tag = "com.selberix.event.deleteMail.fail")
    public void deleteMailFail(String errorMsg){
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }
}
