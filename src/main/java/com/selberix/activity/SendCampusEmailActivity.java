/*
 * Runs the mail screen in one of three modes chosen by the int extra "type": a new mail, a forward
 * (which copies subject, body and attachments from a passed detail model) or a reply (which fixes
 * the recipient). The single-recipient, group-recipient and file pickers report back through
 * onActivityResult, which fills the single and multi id/name strings and selectFiles. The toolbar
 * send button merges those strings into userids/usernames, checks recipient, subject and body in
 * that order, and calls sendMail. The result comes back as tagged events handled by the two
 * @Subscriber methods. The quit button offers to save any mail with recipients, subject and body
 * as a draft through the same call.
 */
package com.selberix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selberix.data.service.DownloadFileManager;
import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.interfaces.DialogButtonOnClickedListener;
import com.selberix.interfaces.JSONParserListener;
import com.selberix.model.AttachmentsModel;
import com.selberix.model.CampusEmailDetailModel;
import com.selberix.model.ChildModel;
import com.selberix.model.ChildSerializable;
import com.selberix.model.FilesModel;
import com.selberix.model.HttpResponseModel;
import com.selberix.model.MemberModel;
import com.selberix.model.SenderModel;
import com.selberix.utils.AlertPromptManager;
import com.selberix.utils.FileExploer;
import com.selberix.utils.FileUtils;
import com.selberix.utils.StringUtils;
import com.selberix.view.MaxLengthWatcher;
import com.selberix.view.NoScrollGridView;
import com.selberix.zsbyw.Constant;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class SendCampusEmailActivity extends BaseActivity {

    @Bind(R.id.receiverText)
    TextView receiverText;
    @Bind(R.id.add_btn)
    ImageView addBtn;
    @Bind(R.id.email_theme)
    EditText emailTheme;
    @Bind(R.id.email_content)
    EditText emailContent;

    @Bind(R.id.addfileBtn)
    Button addfileBtn;
    @Bind(R.id.grid_file)
    NoScrollGridView gridFile;

    @Bind(R.id.add_file_layout)
    LinearLayout addFileLayout;

    @Bind(R.id.textInputLayout)
    TextInputLayout textInputLayout;

    @Bind(R.id.groupText)
    TextView groupText;
    @Bind(R.id.group_add_btn)
    ImageView groupAddBtn;
    @Bind(R.id.group_layout)
    LinearLayout groupLayout;

    /**
     * Grid adapter over selectFiles, created only for new mails and replies (type 0 or 2); it
     * stays null while forwarding.
     */
    private QuickAdapter<FilesModel> mAdapter;
    /**
     * Grid adapter over the forwarded mail's attachments, created only when type is 1.
     */
    private QuickAdapter<AttachmentsModel> adapter;


    private int type;// 0 写邮件 1 转发 2回复
    /**
     * Final comma-separated recipient ids and names, rebuilt from the single and multi pairs below
     * on each send or quit.
     */
    private String userids;
    private String usernames;
    /**
     * Set by the single-recipient picker, or preset to the original sender in reply mode.
     */
    private String singleuserids;
    private String singleusernames;
    /**
     * Set by the group picker as comma-joined lists in member order.
     */
    private String multiuserids;
    private String multiusernames;
    private String subject;
    private String content;
    /**
     * Last picked file's name, path and size; filePath is also overwritten when an attachment row
     * is tapped in forward mode.
     */
    private String fileNameStr;
    private String filePath;
    private String fileSize;
    /**
     * Members returned by the group picker, handed back to it the next time it is opened.
     */
    private List<ChildModel> selectChild;
    private List<MemberModel> selectMember;
    private List<FilesModel> selectFiles;
    /**
     * Rebuilt from selectFiles' urls at the start of every send or quit click.
     */
    private List<File> listFile;
    private Intent intent;
    /**
     * Request code shared by both recipient pickers; the result code (SELECT_RECIPIENTS or
     * SELECT_SINGLE_RECIPIENT) tells which one answered.
     */
    private final int RETURN_RECEIVER = 2;
    private final int SELECT_RECIPIENTS = 3;
    private final int SELECT_SINGLE_RECIPIENT = 4;
    /**
     * Compared against requestCode, while SELECT_SINGLE_RECIPIENT is compared against resultCode,
     * so sharing the value 4 does not mix the branches.
     */
    private static final int FILE_CODE = 4;
    private static final int SHOW_FILE_RESULT = 5;

    private List<AttachmentsModel> attachmentsModelList;
    /**
     * Comma-joined ids of the forwarded attachments; it stays "" for new mails and replies and is
     * passed to every sendMail call.
     */
    private String transmitAtta = "";


    private CampusEmailDetailModel campusEmailDetailModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_campus_email);
        ButterKnife.bind(this);

        selectMember = new ArrayList<>();
        selectChild = new ArrayList<>();
        selectFiles = new ArrayList<>();
        listFile = new ArrayList<>();
        attachmentsModelList = new ArrayList<>();

        // The starting intent must carry extras; Bundle.getInt returns 0 (new mail) when "type" is
        // absent.
        type = getIntent().getExtras().getInt("type");

        // Applies a limit of 150 to the subject field, with textInputLayout passed so the watcher
        // can act on the surrounding layout.
        emailTheme.addTextChangedListener(new MaxLengthWatcher(
                150, emailTheme, textInputLayout));

        // New mails and forwards must pass "isGroupEmail"; a reply keeps the field initializer's
        // "", so its group row stays hidden.
        if (type == 0 || type == 1) {
            isGroupEmail = getIntent().getExtras().getString("isGroupEmail");
        }

        // The group row appears only when the flag equals this exact text.
        if (isGroupEmail.equals("有群发邮件权限")) {
            groupLayout.setVisibility(View.VISIBLE);
        }

        if (type == 1) {
            addFileLayout.setVisibility(View.GONE);
            campusEmailDetailModel = (CampusEmailDetailModel) getIntent().getExtras()
                    .getSerializable("campusEmailDetailModel");
            if (!campusEmailDetailModel.equals("")) {
                emailTheme.setText(campusEmailDetailModel.getSubject());
                emailContent.setText(campusEmailDetailModel.getContent());
                // The model's attachment list must be non-null because size() is called on it; the
                // forward adapter is later built on this list.
                attachmentsModelList = campusEmailDetailModel.getAttachments();
                if (attachmentsModelList.size() > 0) {
                    gridFile.setVisibility(View.VISIBLE);
                    // Joins ids with commas but no trailing comma, e.g. ids 12 and 15 give
                    // "12,15".
                    StringBuffer fileid = new StringBuffer();
                    for (int i = 0; i < attachmentsModelList.size(); i++) {
                        if (i < attachmentsModelList.size() - 1) {
                            fileid.append(attachmentsModelList.get(i).getId() + ",");
                        } else {
                            fileid.append(attachmentsModelList.get(i).getId());
                        }
                    }
                    transmitAtta = fileid.toString();
                }

            }
        }

        // Reply mode fixes the recipient to the original sender, so the single-recipient picker is
        // hidden and the single pick (and userids/usernames) are preset.
        if (type == 2) {
            addBtn.setVisibility(View.GONE);
            campusEmailDetailModel = (CampusEmailDetailModel) getIntent().getExtras()
                    .getSerializable("campusEmailDetailModel");
            receiverText.setText(campusEmailDetailModel.getSenderName());
            emailTheme.setText(campusEmailDetailModel.getSubject());
            usernames = singleusernames = campusEmailDetailModel.getSenderName();
            SenderModel sender = campusEmailDetailModel.getSender();
            userids = singleuserids = sender.getUserid();
        }


        // Runs after the forward branch because the type 1 adapter wraps attachmentsModelList,
        // which that branch replaces; built earlier, it would show the empty initial list.
        setGridFile();

        // Sets up the toolbar buttons last, after every field they read has been initialised.
        initToolBar();
    }

    /**
     * 设置附件,邮件详情传过来的附件是转发邮件那个附件
     */
    private void setGridFile() {

        //发送邮件的附件
        if (type == 0 || type == 2) {
            gridFile.setAdapter(mAdapter = new QuickAdapter<FilesModel>(
                    SendCampusEmailActivity.this, R.layout.list_add_file_grid,
                    selectFiles) {
                @Override
                protected void convert(BaseAdapterHelper helper,
                                       final FilesModel item) {
                    helper.setText(R.id.file_name, item.getFilename());
                    helper.setOnClickListener(R.id.operateBtn,
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Removes the first item equal to this row's item from
                                    // selectFiles, the list used when sending, then refills the
                                    // adapter from it so the grid matches.
                                    selectFiles.remove(item);
                                    mAdapter.clear();
                                    mAdapter.addAll(selectFiles);
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                }
            });
        }

        //转发邮件的附件
        if (type == 1) {
            gridFile.setAdapter(adapter = new QuickAdapter<AttachmentsModel>(
                    SendCampusEmailActivity.this, R.layout.list_add_file_grid,
                    attachmentsModelList) {
                @Override
                protected void convert(BaseAdapterHelper helper,
                                       final AttachmentsModel item) {

                    helper.setText(R.id.file_name, item.getNewFileName());
                    helper.setImageResource(R.id.operateBtn, R.drawable.selector_download);

                    final ImageView operateBtn = helper.getView(R.id.operateBtn);

                    helper.setText(R.id.file_name, item.getNewFileName());
                    // The icon is chosen per row by whether the file already exists under
                    // Constant.File_Path, so rows downloaded earlier show the open icon.
                    updateAttachUI(Constant.File_Path + item.getNewFileName(), operateBtn);

                    helper.setOnClickListener(R.id.operateBtn,
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    filePath = Constant.File_Path + item.getNewFileName();
                                    // A downloaded file is opened directly; otherwise a loading
                                    // prompt is shown and the download is started, and on success
                                    // the same row's icon is switched by updateAttachUI.
                                    if (item.isAttachDownloaded(item.getNewFileName())) {
                                        //检查文件是否存在存在
                                        FileUtils.openFileByIntent(SendCampusEmailActivity.this, Constant.File_Path + item.getNewFileName());
                                    } else {
                                        AlertPromptManager.getInstance().showLoadingWithMessage(SendCampusEmailActivity.this, "下载中...");
                                        DownloadFileManager.downloadFileFrmSchool(item.getId(), "", item.getNewFileName(), new JSONParserListener() {
                                            @Override
                                            public void httpRequestResponseSuccess(HttpResponseModel httpResponseModel) {
                                                //更改UI
                                                updateAttachUI(Constant.File_Path + item.getNewFileName(), operateBtn);
                                                AlertPromptManager.getInstance().hide();
                                            }

                                            @Override
                                            public void httpRequestResponseFail(String errMsg) {
                                                // On failure the error message is shown and the
                                                // loading prompt is ended; the icon keeps its
                                                // download state.
                                                AlertPromptManager.getInstance().showAutoDismiss(errMsg);
                                                AlertPromptManager.getInstance().hide();
                                            }
                                        });
                                    }
                                }
                            });
                }
            });
        }
    }

    /**
     * Shows the open icon when a file exists at filePath and the download icon otherwise; both the
     * row binding and the download callback use it.
     */
    private void updateAttachUI(String filePath, ImageView operateBtn) {
        if (FileUtils.isFileExists(filePath)) {
            operateBtn.setImageResource(R.drawable.selector_open);
        } else {
            operateBtn.setImageResource(R.drawable.selector_download);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handled 500 ms later on a Handler created here on the main thread; the result must carry
        // "Name" and "Path" extras, and an empty name adds nothing.
        if (requestCode == FILE_CODE && resultCode == RESULT_OK) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Bundle bundle = data.getExtras();
                    fileNameStr = bundle.get("Name").toString();
                    filePath = bundle.get("Path").toString();
                    fileSize = FileExploer.getAutoFileOrFilesSize(filePath);

                    if (fileNameStr.length() > 0) {
                        gridFile.setVisibility(View.VISIBLE);
                        FilesModel item = new FilesModel();
                        item.setFilename(fileNameStr);
                        item.setUrl(filePath);
                        item.setFilesize(fileSize);
                        selectFiles.add(item);
                        mAdapter.clear();
                        mAdapter.addAll(selectFiles);
                        mAdapter.notifyDataSetChanged();
                    }

                }
            }, 500);
        } else if (resultCode == SELECT_RECIPIENTS && requestCode == RETURN_RECEIVER) {
            ChildSerializable childSerializable = (ChildSerializable) data.getExtras()
                    .getSerializable("childSerializable");
            selectChild = childSerializable.getList();
            selectMember.clear();
            for (ChildModel childModel : selectChild) {
                if (!selectMember.contains(childModel)) {
                    selectMember.add((MemberModel) childModel);
                }
            }
            // Needs at least one member because get(0) is read; three members whose first is A
            // show "A等3人".
            groupText.setText(selectMember.get(0).getUsername()
                    + "等" + selectMember.size() + "人");
            StringBuilder uidSb = new StringBuilder();
            StringBuffer uNameSb = new StringBuffer();

            // Ids and names are joined in the same order, e.g. ids 3 and 5 give "3,5".
            for (int i = 0; i < selectMember.size(); i++) {
                if (i < selectMember.size() - 1) {
                    uidSb.append(selectMember.get(i).getUserid() + ",");
                    uNameSb.append(selectMember.get(i).getUsername() + ",");
                } else {
                    uidSb.append(selectMember.get(i).getUserid());
                    uNameSb.append(selectMember.get(i).getUsername());
                }
            }
            multiuserids = uidSb.toString();
            multiusernames = uNameSb.toString();
        } else if (resultCode == SELECT_SINGLE_RECIPIENT && requestCode == RETURN_RECEIVER) {
            // 选择收件人、
            MemberModel member = (MemberModel) data.getExtras()
                    .getSerializable("selectMember");
            // A new single pick replaces the previous one instead of adding to it.
            singleuserids = member.getUserid();
            singleusernames = member.getUsername();
            receiverText.setText(member.getUsername());
        }
    }

    /**
     * 初始化ToolBar
     */
    private void initToolBar() {
        // 中间标题
        toolbarQuit.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("写邮件");

        // 右上方发送按钮
        oprateText.setVisibility(View.VISIBLE);
        toolbarQuit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listFile.clear();
                if (selectFiles.size() > 0) {
                    for (int i = 0; i < selectFiles.size(); i++) {
                        listFile.add(new File(selectFiles.get(i).getUrl()));
                    }
                }


                // The pickers set the single and group ids; a draft takes both, as sending does.
                userids = StringUtils.isEmpty(multiuserids) ? singleuserids
                        : StringUtils.isEmpty(singleuserids) ? multiuserids : singleuserids + "," + multiuserids;
                usernames = StringUtils.isEmpty(multiuserids) ? singleusernames
                        : StringUtils.isEmpty(singleuserids) ? multiusernames : singleusernames + "," + multiusernames;
                subject = emailTheme.getText().toString();
                content = emailContent.getText().toString();
                // An incomplete mail closes without a prompt; otherwise OK saves it with type "10"
                // and Cancel closes without saving.
                if (StringUtils.isEmpty(userids) || StringUtils.isEmpty(subject) || StringUtils.isEmpty(content)) {
                    finish();
                } else {
                    AlertPromptManager.getInstance().showAlertDialog(SendCampusEmailActivity.this, "取消发送",
                            "是否保存到草稿箱", new DialogButtonOnClickedListener() {
                                @Override
                                public void onOkBtnClick() {
                                    UserManager.getInstance().sendMail(userids, usernames, "10", subject, content, listFile, transmitAtta);
                                }

                                @Override
                                public void onCancelBtnClick() {
                                    finish();
                                }
                            });
                }
            }
        });

        oprateText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                subject = emailTheme.getText().toString();
                content = emailContent.getText().toString();
                listFile.clear();
                if (selectFiles.size() > 0) {
                    for (int i = 0; i < selectFiles.size(); i++) {
                        listFile.add(new File(selectFiles.get(i).getUrl()));
                    }
                }

                // With group permission both picks are merged (single "7" plus multi "3,5" gives
                // "7,3,5"). Without it, only the single pick counts, even if group ids were set.
                if (isGroupEmail.equals("有群发邮件权限")) {
                    if (!StringUtils.isEmpty(singleuserids) && !StringUtils.isEmpty(multiuserids)) {
                        userids = singleuserids + "," + multiuserids;
                        usernames = singleusernames + "," + multiusernames;
                    }
                    if (!StringUtils.isEmpty(singleuserids) && StringUtils.isEmpty(multiuserids)) {
                        userids = singleuserids;
                        usernames = singleusernames;
                    }
                    if (!StringUtils.isEmpty(multiuserids) && StringUtils.isEmpty(singleuserids)) {
                        userids = multiuserids;
                        usernames = multiusernames;
                    }
                } else {
                    userids = singleuserids;
                    usernames = singleusernames;
                }

                // Only the first missing item is reported, in the order recipient, subject,
                // content.
                if (StringUtils.isEmpty(userids)) {
                    AlertPromptManager.getInstance().showAutoDismiss("请选择收件人...");
                } else if (StringUtils.isEmpty(subject)) {
                    AlertPromptManager.getInstance().showAutoDismiss("请输入主题...");
                } else if (StringUtils.isEmpty(content)) {
                    AlertPromptManager.getInstance().showAutoDismiss("请输入邮件内容...");
                } else {
                    // 写邮件 发送邮件 默认type=9
                    UserManager.getInstance().sendMail(userids, usernames, "9",
                            subject, content, listFile, transmitAtta);
                    // The loading prompt stays up until one of the send result subscribers hides
                    // it.
                    AlertPromptManager.getInstance().showLoadingWithMessage(SendCampusEmailActivity.this, "正在发送...");
                }
            }
        });
    }

    // 添加多个邮件接收人
    @OnClick(R.id.group_add_btn)
    void addMultiRecipients() {
        // The previous selection travels in a ChildSerializable, with type "email" telling the
        // picker which use this is.
        intent = new Intent(SendCampusEmailActivity.this, SelectRecipientsActivity.class);
        ChildSerializable childSerializable = new ChildSerializable();
        childSerializable.setList(selectChild);
        Bundle bundle = new Bundle();
        bundle.putSerializable("childSerializable", childSerializable);
        bundle.putString("type", "email");
        intent.putExtras(bundle);
        startActivityForResult(intent, RETURN_RECEIVER);
    }

    // 添加邮件接收人
    @OnClick(R.id.add_btn)
    void addSingleRecipients() {
        // The picker is opened with int type 2 and answers with resultCode SELECT_SINGLE_RECIPIENT
        // under RETURN_RECEIVER.
        intent = new Intent(SendCampusEmailActivity.this, SelectOperaterActivity.class);
        intent.putExtra("type", 2);
        startActivityForResult(intent, RETURN_RECEIVER);
    }

    // 添加附件
    @OnClick(R.id.addfileBtn)
    void addFile() {
        // The picked file comes back through the FILE_CODE branch of onActivityResult.
        intent = new Intent(SendCampusEmailActivity.this, PickerFileActivity.class);
        startActivityForResult(intent, FILE_CODE);
    }

    /**
     * Field initializers run before onCreate, so this "" holds whenever the intent does not set
     * the flag.
     */
    private String isGroupEmail = "";

    /**
     * Hides the sending prompt and returns to CampusEmailActivity; FLAG_ACTIVITY_CLEAR_TOP closes
     * activities above an existing instance of it, and finish() closes this screen.
     */
    @Subscriber(tag = "com.selberix.event.sendMail.success")
    public void sendMailSuccess(String s) {
        AlertPromptManager.getInstance().hide();
        intent = new Intent(SendCampusEmailActivity.this, CampusEmailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    /**
     * Shows the error and ends the sending prompt, leaving the screen and its fields as they were
     * so the user can retry.
     */
    @Subscriber(tag = "com.selberix.event.sendMail.fail")
    public void sendMailFail(String errorMsg) {
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
        AlertPromptManager.getInstance().hide();
    }


}
