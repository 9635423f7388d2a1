/*
 * Shows the details of one guide document, passed in as JSON through the intent, and lets the user
 * download its PDF, open it, and add or remove the guide from their favorites. onCreate parses the
 * GuideInfo first. If the guide has a PDF name, it sets up the shared DownloadManager and checks
 * whether the file is already on disk. It then fills the views and creates the network helper
 * last. The download button first starts a download through documentDetailClick; once the file
 * exists, its listener is replaced so the same button opens PDFReviewActivity instead. Toggling
 * the collect checkbox sends an add or cancel favorite request, and the VolleyTool callbacks read
 * the shared isCollect field to pick their message.
 */
package com.iflytek.medicalassistant.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadConfiguration;
import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.FileUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.WFguide.PDFReviewActivity;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.GuideInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.IPConfig;
import com.iflytek.medicalassistant.util.SysCode;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class DocumentDetailActivity extends MyBaseActivity {

    //关键字
    @ViewInject(id = R.id.document_detail_key)
    private TextView documentKeys;

    //文档标题
    @ViewInject(id = R.id.document_detail_title)
    private TextView documentTitle;

    //摘要
    @ViewInject(id = R.id.document_detail_summary)
    private TextView documentSummary;

    //发布时间
    @ViewInject(id = R.id.document_detail_publish_time)
    private TextView documentPublishTime;

    //发布时间标题
    @ViewInject(id = R.id.document_detail_publish_time_txt)
    private TextView documentPublishTimeText;

    //作者
    @ViewInject(id = R.id.document_detail_author)
    private EditText documentAuthor;

    //作者标题
    @ViewInject(id = R.id.document_detail_author_txt)
    private TextView documentAuthorText;

    //下载按钮
    @ViewInject(id = R.id.document_detail_download_btn,
            listenerName = "onClick", methodName = "documentDetailClick")
    private ImageButton downloadBtn;

    //下载按钮文本
    @ViewInject(id = R.id.document_detail_download_text)
    private TextView downloadBtnText;
    //返回按钮
    @ViewInject(id = R.id.document_detail_title_back,
            listenerName = "onClick", methodName = "documentDetailClick")
    private LinearLayout titleBack;

    /**
     * Top bar title, filled from the "title" intent extra.
     */
    @ViewInject(id = R.id.document_title_txt)
    private TextView titleText;
    //下载进度条
    @ViewInject(id = R.id.document_download_progressBar)
    private ProgressBar downloadProgress;

    //收藏按钮
    @ViewInject(id = R.id.document_detail_collect,
            listenerName = "onClick", methodName = "documentDetailClick")
    private LinearLayout documentCollectBtn;

    //收藏状态
    @ViewInject(id = R.id.collect_right_icon)
    private CheckBox documentCollectCheck;
    //搜索按钮
    @ViewInject(id = R.id.document_detail_search,
            listenerName = "onClick", methodName = "documentDetailClick")
    private LinearLayout documentSearchBtn;
    //应用
    private MedicalApplication application;
    //指南信息
    private GuideInfo guideInfo;
    //下载器
    private DownloadManager downloadManager;
    /**
     * First entry of the guide's pdf_name list, used as the download name, the tag and the local
     * file name under PDF_DOWN_PATH; it stays null when the guide has no PDF.
     */
    private String fileName;
    /**
     * Created at the end of onCreate; isCollect below records the last user toggle so its
     * callbacks can word their toast.
     */
    private VolleyTool volleyTool;
    //是否收藏
    private boolean isCollect = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_detail);
        // The initial checkbox state is set before initView attaches the change listener, so
        // restoring it here does not send a favorite request.
        showCollectBtn();
        titleText.setText(getIntent().getStringExtra("title"));
        application = (MedicalApplication)getApplication();
        //指南信息
        guideInfo = new Gson().fromJson(
                getIntent().getStringExtra("GUIDE_INFO"), GuideInfo.class);
        //没有pdf，无法下载
        if (null == guideInfo.getPdf_name() || guideInfo.getPdf_name().size() <= 0) {
            // With no PDF, fileName stays null and the downloader is never configured, so the
            // button must stay unclickable.
            downloadBtn.setClickable(false);
            downloadBtnText.setText("暂无PDF");
        } else {
            // Only the first PDF name is used, even when the list holds more than one.
            fileName = guideInfo.getPdf_name().get(0);
            initDownloader();
            // Runs after fileName is set, because it builds the local path from it.
            initFile();
        }
        initView();
        initData();
        // volleyTool is null until here, but requests only come from user toggles after onCreate
        // has finished.
        initVolleyTool();
    }

    /**
     * 显示收藏按钮
     */
    private void showCollectBtn() {
        String isDismiss = getIntent().getStringExtra("IS_COLLECT");
        documentSearchBtn.setVisibility(View.GONE);
        documentCollectBtn.setVisibility(View.VISIBLE);

        // Checked only when the extra is exactly "1"; null, blank or any other value leaves the
        // box unchecked.
        documentCollectCheck.setChecked(
                StringUtils.isNotBlank(isDismiss) && "1".equals(isDismiss));
    }

    /**
     * 初始化网络连接
     */
    private void initVolleyTool() {
        // The success and error callbacks ignore the result body and build their toast from
        // isCollect; for example, after the user checks the box, success shows "收藏成功".
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result)
                    throws JSONException, Exception {
                BaseToast.showToastNotRepeat(DocumentDetailActivity.this,
                        isCollect?"收藏成功":"取消收藏成功", 2000);
            }

            @Override
            public void onNetUnConnected() {}

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Clears the collect state flag that the check listener set to true before sending
                // the request.
                MedicalApplication.setCollectState(false);
                BaseToast.showToastNotRepeat(DocumentDetailActivity.this,
                        isCollect?"收藏失败":"取消收藏失败", 2000);
            }
        };
    }

    /**
     * Copies the guide's fields into the views, hiding the publish time and author rows when they
     * have no content.
     */
    private void initData() {
        documentTitle.setText(guideInfo.getTitle());
        if (StringUtils.isNotBlank(guideInfo.getPublished_date())) {
            documentPublishTime.setText(guideInfo.getPublished_date());
        } else {//隐藏发布时间
            documentPublishTimeText.setVisibility(View.GONE);
            documentPublishTime.setVisibility(View.GONE);
        }
        StringBuffer authorList = new StringBuffer();
        if (null != guideInfo.getAuthor()) {
            // Authors are joined with no separator, so ["A","B"] shows as "AB".
            for (int i=0; i<guideInfo.getAuthor().size(); i++) {
                authorList.append(guideInfo.getAuthor().get(i));
            }
        }
        // A null list, an empty list or only blank entries all hide both author views.
        if (StringUtils.isNotBlank(authorList.toString())) {
            documentAuthor.setText(authorList);
        } else {//隐藏作者信息
            documentAuthor.setVisibility(View.GONE);
            documentAuthorText.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(guideInfo.getIntroduction())) {
            documentSummary.setText(guideInfo.getIntroduction());
        } else {
            documentSummary.setText("无");
        }
        // A null keyword list shows "无", but an empty list leaves keys as "" and shows empty text.
        if (null != guideInfo.getKeyword()) {
            String keys = "";
            for (String string : guideInfo.getKeyword()) {
                // Each keyword gets a trailing ";" that is trimmed afterwards, so ["a","b"]
                // becomes "a;b;" and then "a;b".
                keys += string + ";" ;
            }
            //去掉末尾的分号
            if (keys.length() > 0) {
                keys = keys.substring(0, keys.length()-1);
            }
            documentKeys.setText(keys);
        } else {
            documentKeys.setText("无");
        }
    }

    private void initFile() {
        // Makes sure the download folder exists before the file lookup.
        CommUtil.checkFolder(SysCode.PDF_DOWN_PATH);

        final File pdfFile = new File(SysCode.PDF_DOWN_PATH + fileName);

        // A file already on disk replaces the injected documentDetailClick listener, so the button
        // opens the reader instead of downloading again; otherwise clicks still start a download.
        if (pdfFile.exists()) {
            downloadBtnText.setText("阅读PDF");
            downloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent (DocumentDetailActivity.this, PDFReviewActivity.class);
                    intent.putExtra("FILE_PATH", pdfFile.getAbsolutePath());
                    intent.putExtra("FILE_NAME", guideInfo.getTitle());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Configures the shared DownloadManager singleton with 3 threads per download and at most 10.
     */
    private void initDownloader() {
        DownloadConfiguration configuration = new DownloadConfiguration();
        configuration.setMaxThreadNum(10);
        configuration.setThreadNum(3);
        DownloadManager.getInstance().init(getApplicationContext(), configuration);
    }

    private void startDownload() {
        CommUtil.checkFolder(SysCode.PDF_DOWN_PATH);
        File downloadFile = new File(SysCode.PDF_DOWN_PATH);
        // The URL is server + "/" + userId + "/getpdf?pdfName=" + the encoded name; the
        // one-argument URLEncoder.encode uses the platform default charset, and "a b.pdf" becomes
        // "a+b.pdf".
        String downloadUri = IPConfig.getInstance().KNOWLEDGE_SERVER
                + "/" + application.getUserInfo().getUserId()
                + "/getpdf?pdfName=" + URLEncoder.encode(fileName);
        DownloadRequest request = new DownloadRequest.Builder()
                .setName(fileName)
                .setUri(downloadUri)
                .setFolder(downloadFile)
                .build();
        downloadManager = DownloadManager.getInstance();
        downloadManager.download(request, fileName,new CallBack() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onConnecting() {

            }

            @Override
            public void onConnected(long total, boolean isRangeSupport) {

            }

            @Override
            public void onProgress(long finished, long total, int progress) {
                // progress is a percentage, so 45 shows "已完成45%".
                downloadProgress.setProgress(progress);
                downloadBtnText.setText("已完成" + progress + "%");

            }

            @Override
            public void onCompleted() {
                downloadBtnText.setText("阅读PDF");
                // Swaps in a reader listener, as initFile does, so further clicks open the
                // downloaded file instead of starting another download.
                downloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String filePath = SysCode.PDF_DOWN_PATH + fileName;
                        Intent intent = new Intent (DocumentDetailActivity.this, PDFReviewActivity.class);
                        intent.putExtra("FILE_PATH", filePath);
                        intent.putExtra("FILE_NAME", guideInfo.getTitle());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onDownloadPaused() {

            }

            @Override
            public void onDownloadCanceled() {
                String filePath = SysCode.PDF_DOWN_PATH + fileName;
                // Removes the partial file so it is not later taken for a finished download by
                // initFile's exists() check.
                FileUtils.deleteFile(filePath);
            }

            @Override
            public void onFailed(DownloadException e) {
                String filePath = SysCode.PDF_DOWN_PATH + fileName;
                // Error code 108 shows a network message and resets the text to "下载", leaving the
                // button clickable for a retry. Any other code disables the button and reports the
                // PDF as missing.
                if (e.getErrorCode() == 108) {
                    BaseToast.showToastNotRepeat(DocumentDetailActivity.this, "下载失败,请检查网络", 2000);
                    downloadBtnText.setText("下载");
                } else {
                    BaseToast.showToastNotRepeat(DocumentDetailActivity.this, "下载失败", 2000);
                    downloadBtnText.setText("PDF不存在");
                    downloadBtn.setClickable(false);
                }
                // Deleted in both branches for the same reason as on cancel: a leftover partial
                // file would show "阅读PDF" next time.
                FileUtils.deleteFile(filePath);
            }
        });
    }

    private void initView() {
        // Sets isCollect before sending the request, because the VolleyTool callbacks read it to
        // choose their message.
        documentCollectCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCollect = isChecked;
                MedicalApplication.setCollectState(true);
                collectGuide(guideInfo, isChecked);
            }
        });
    }

    /**
     * Bound by the ViewInject annotations. The search case is unreachable in practice because
     * showCollectBtn hides that button, and the download case only fires until a reader listener
     * replaces the injected one.
     */
    public void documentDetailClick(View view) {
        switch (view.getId()) {
            case R.id.document_detail_title_back:
                finish();
                break;
            case R.id.document_detail_search:
                Intent intent = new Intent (this, GuideSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.document_detail_download_btn:
                startDownload();
                break;
            default:
                break;
        }
    }

    /**
     * 操作指南收藏
     */
    public void collectGuide(final GuideInfo guideInfo, boolean isCollect) {
        // The request body identifies the guide by its id and category.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("artId", guideInfo.get_id());
        dataMap.put("artType", guideInfo.getCategory());

        String list = CommUtil.changeJson(dataMap);
        String userName = application.getUserInfo().getUserId();
        // The isCollect parameter shadows the field; with userId "u1" and hosCode "h1", the path
        // is "u1/addfavor/h1" when adding and "u1/cancelfavor/h1" when cancelling.
        String requestMethod = userName + (isCollect?"/addfavor/":"/cancelfavor/") + application.getUserInfo().getHosCode();

        // The message code 1001 is passed along, but getRequest above does not read it.
        volleyTool.sendJsonRequest(1001,
                false,
                new Gson().toJson(CommUtil.getRequestParam(
                        getApplicationContext(), "S0020", list)),
                1,
                requestMethod,
                IPConfig.getInstance().KNOWLEDGE_SERVER);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // downloadManager is only assigned once a download has started, hence the null check;
        // cancelling stops work tied to this screen, whose cancel callback removes the partial
        // file.
        if (null != downloadManager) {
            downloadManager.cancelAll();
        }
    }
}
