/*
 * Shows one notice in full. The notice passed in the "notice" extra supplies the id used to
 * request its detail from UserManager. The success event stores the detail, renders its HTML into
 * a WebView with JavaScript enabled, and shows the attachment bar when the notice has attachments.
 * The attachment button opens the first attachment if it is already downloaded, otherwise it
 * starts a download. The download success event then re-checks the file and switches the button
 * icon.
 */
package com.selberix.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selberix.data.service.DownloadFileManager;
import com.selberix.data.service.UserManager;
import com.selberix.hwzx.R;
import com.selberix.model.AttachmentModel;
import com.selberix.model.NoticeDetailModel;
import com.selberix.model.NoticeModel;
import com.selberix.utils.AlertPromptManager;
import com.selberix.utils.FileUtils;
import com.selberix.zsbyw.Constant;

import java.io.File;

import org.simple.eventbus.Subscriber;

public class NoticeDetailActivity extends BaseActivity {


    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.fileNameTextView)
    TextView fileNameTextView;
    @Bind(R.id.attachOpImageView)
    ImageView attachOpImageView;
    @Bind(R.id.bottomLayout)
    RelativeLayout bottomLayout;

    private NoticeModel noticeModel;
    /**
     * Null until the detail success event arrives; the attachment methods read it.
     */
    private NoticeDetailModel noticeDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        ButterKnife.bind(this);
        initToolBar();
        // Read before loadNoticeDetail, which needs its id.
        noticeModel = (NoticeModel) getIntent().getSerializableExtra("notice");
        webView.getSettings().setJavaScriptEnabled(true);
        loadNoticeDetail();
    }

    private void initToolBar() {
        toolbarBack.setVisibility(View.VISIBLE);

        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("通知详情");

        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick(R.id.attachOpImageView)
    public void attachOpOnClick() {
        // Uses only the first attachment and assumes the detail has loaded with at least one
        // attachment.
        AttachmentModel attach = noticeDetail.getAttachmentsList().get(0);
        if (noticeDetail.isAttachDownloaded(attach.getAttachName())) {
            //打开文件
            FileUtils.openFileByIntent(this, Constant.File_Path + attach.getAttachName());
        } else {
            //下载文件
            AlertPromptManager.getInstance().showLoadingWithMessage(this, "下载中...");
            // The outcome arrives later as the downloadFile success or fail event.
            DownloadFileManager.downloadFileFrmSchool(attach.getAttachId(), "notice", attach.getAttachName());
        }
    }

    private void updateAttachUI() {
        // Skips the update if a download event arrives before the detail has loaded.
        if (noticeDetail != null) {
            AttachmentModel attach = noticeDetail.getAttachmentsList().get(0);
            fileNameTextView.setText(attach.getAttachName());
            if (noticeDetail.isAttachDownloaded(attach.getAttachName())) {
                attachOpImageView.setImageResource(R.drawable.selector_open);
            } else {
                attachOpImageView.setImageResource(R.drawable.selector_download);
            }
        }
    }

    private void loadNoticeDetail() {
        AlertPromptManager.getInstance().showLoadingWithMessage(this, "加载中...");
        // Appending "" turns the id into the String the request takes.
        UserManager.getInstance().getNoticeDetail(noticeModel.getId() + "");
    }

    private void showNoticeDetail(NoticeDetailModel detailModel) {
        // A null base URL with explicit MIME type and encoding renders the HTML string directly.
        webView.loadDataWithBaseURL(null, detailModel.getContent(), "text/html", "utf-8", null);
        if (detailModel.getAttachmentsList() != null && detailModel.getAttachmentsList().size() > 0) {
            bottomLayout.setVisibility(View.VISIBLE);
            // Called after bottomLayout is shown and with noticeDetail already set by the caller.
            updateAttachUI();
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Subscriber(tag = "com.selberix.event.loadnoticedetail.success")
    public void loadNoticeSuccess(NoticeDetailModel noticeDetailModel) {
        AlertPromptManager.getInstance().hide();
        noticeDetail = noticeDetailModel;
        showNoticeDetail(noticeDetailModel);
    }

    @Subscriber(tag = "com.selberix.event.loadnoticedetail.fail")
    public void loadNoticeFail(String errorMsg) {
        AlertPromptManager.getInstance().hide();
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }


    @Subscriber(tag = "com.selberix.event.downloadFile.success")
    public void downloadFileSuccess(File file) {
        AlertPromptManager.getInstance().hide();
        // Re-evaluates isAttachDownloaded rather than using the returned file, so the icon turns
        // to open only if that check now passes.
        updateAttachUI();
    }


    @Subscriber(tag = "com.selberix.event.downloadFile.fail")
    public void downloadFileFail(String errorMsg) {
        AlertPromptManager.getInstance().hide();
        AlertPromptManager.getInstance().showAutoDismiss(errorMsg);
    }
}
