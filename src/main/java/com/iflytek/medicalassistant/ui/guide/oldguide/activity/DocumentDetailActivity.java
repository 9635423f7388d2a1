/*
 * Shows the details of one guide document passed in as JSON, lets the user collect or uncollect it
 * on the knowledge server, and downloads and opens its first PDF. onCreate reads the intent
 * extras, sets the collect checkbox, prepares the downloader, checks for a local copy, then fills
 * the text views and builds the loading dialog and the Volley handler. Toggling the checkbox calls
 * collectGuide and fires an UPDATE_COLLECT event carrying the list position. The download button
 * collects first, then starts a multithread download whose callbacks turn the button into a reader
 * launcher. The shared fileName ties the local path, the download task and the request URL
 * together.
 */
package com.iflytek.medicalassistant.ui.guide.oldguide.activity;

import android.content.Context;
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
import com.iflytek.android.framework.base.SingleRequestQueen;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.FileUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.config.SysCode;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.guide.oldguide.bean.GuideInfo;
import com.iflytek.medicalassistant.ui.guide.wfguide.activity.PDFPuimActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.netDialog.LoadingDialog;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class DocumentDetailActivity extends MyBaseActivity {

    @ViewInject(id = R.id.document_detail_title_back, listenerName = "onClick", methodName = "documentDetailClick")
    private LinearLayout titleBack;
    @ViewInject(id = R.id.document_title_txt)
    private TextView titleText;
    /**
     * Parsed from the GUIDE_INFO extra in onCreate and read by every later step, so it must be set
     * before initData, initFile or any click handler runs.
     */
    private GuideInfo guideInfo;
    @ViewInject(id = R.id.document_detail_title)
    private TextView documentTitle;
    @ViewInject(id = R.id.document_detail_publish_time)
    private TextView documentPublishTime;
    @ViewInject(id = R.id.document_detail_author)
    private EditText documentAuthor;
    @ViewInject(id = R.id.document_detail_summary)
    private TextView documentSummary;
    @ViewInject(id = R.id.document_detail_key)
    private TextView documentKeys;
    @ViewInject(id = R.id.document_detail_author_txt)
    private TextView documentAuthorText;
    @ViewInject(id = R.id.document_detail_publish_time_txt)
    private TextView documentPublishTimeText;
    @ViewInject(id = R.id.document_detail_collect, listenerName = "onClick", methodName = "documentDetailClick")
    private LinearLayout documentCollectBtn;
    @ViewInject(id = R.id.document_detail_download_btn, listenerName = "onClick", methodName = "documentDetailClick")
    private ImageButton downloadBtn;
    @ViewInject(id = R.id.document_detail_download_text)
    private TextView downloadBtnText;
    @ViewInject(id = R.id.collect_right_icon)
    private CheckBox documentCollectCheck;
    @ViewInject(id = R.id.document_detail_search, listenerName = "onClick", methodName = "documentDetailClick")
    private LinearLayout documentSearchBtn;
    /**
     * First PDF name with every "/" replaced by "_", so it names one file directly under
     * PDF_DOWN_PATH (e.g. "a/b.pdf" becomes "a_b.pdf"); it stays null when the guide has no PDF.
     */
    private String fileName;
    @ViewInject(id = R.id.document_download_progressBar)
    private ProgressBar downloadProgress;
    /**
     * Only assigned when a download starts, which is why onDestroy checks it for null.
     */
    private DownloadManager downloadManager;
    /**
     * Mirrors the checkbox state; the Volley callbacks read it when the response arrives to pick
     * the success or failure toast text.
     */
    private boolean isCollect = false;
    /**
     * List index supplied by the caller and sent back with the UPDATE_COLLECT event so the list
     * can refresh that row.
     */
    private int position;
    private LoadingDialog mLoadingDialog;
    private VolleyTool volleyTool;
    private MedicalApplication application;

    /**
     * guideInfo must be a GuideInfo serialized as JSON; isCollect is "1" when the guide is already
     * collected, and any other or blank value means not collected.
     */
    public static void start(Context context, String guideInfo, String title, String isCollect, int position) {
        Intent intent = new Intent();
        intent.putExtra("GUIDE_INFO", guideInfo);
        intent.putExtra("title", title);
        intent.putExtra("IS_COLLECT", isCollect);
        intent.putExtra("POSITION", position);
        intent.setClass(context, DocumentDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_detail);

        // Runs before initView registers the checkbox listener, so setting the initial checked
        // state here does not send a collect request when the screen opens.
        showCollectBtn();

        titleText.setText(getIntent().getStringExtra("title"));
        application = (MedicalApplication) getApplication();

        // GUIDE_INFO must be present: Gson returns null for a null string, and the PDF check below
        // would then fail.
        guideInfo = new Gson().fromJson(getIntent().getStringExtra("GUIDE_INFO"), GuideInfo.class);
        position = getIntent().getIntExtra("POSITION", 0);
        //取第一个PDF文件
        if (guideInfo.getPdf_name() != null && guideInfo.getPdf_name().size() > 0) {
            fileName = guideInfo.getPdf_name().get(0).replaceAll("/", "_");
            // Initializes the shared DownloadManager singleton so a later startDownload call finds
            // it configured.
            initDownloader();
            initFile();
        } else {
            downloadBtn.setClickable(false);
            downloadBtnText.setText("暂无PDF");
        }
        // initView creates mLoadingDialog, which startDownload shows, and initVolleyTool must run
        // before the first collect request is sent.
        initView();
        initData();
        initVolleyTool();
    }

    private void showCollectBtn() {
        String isDismiss = getIntent().getStringExtra("IS_COLLECT");
        documentSearchBtn.setVisibility(View.GONE);
        documentCollectBtn.setVisibility(View.VISIBLE);
        documentCollectCheck.setChecked(StringUtils.isNotBlank(isDismiss) && "1".equals(isDismiss) ? true : false);
        isCollect = StringUtils.isNotBlank(isDismiss) && "1".equals(isDismiss) ? true : false;
    }

    private void initVolleyTool() {
        // Anonymous VolleyTool whose getRequest handles a successful response and onErrorRequest a
        // failed one; both choose their message from isCollect at response time.
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {

                BaseToast.showToastNotRepeat(DocumentDetailActivity.this,
                        isCollect ? "收藏成功" : "取消收藏成功", 2000);

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // The cache flag is set to true before each collect request, so a failed request
                // resets it to false.
                CacheUtil.setCollectState(false);
                BaseToast.showToastNotRepeat(DocumentDetailActivity.this,
                        isCollect ? "收藏失败" : "取消收藏失败", 2000);
            }

            @Override
            public void onNetUnConnected() {

            }
        };
    }

    /**
     * Copies guide fields into the views, hiding a field and its label when the value is missing,
     * or showing "无" for an empty summary.
     */
    private void initData() {
        documentTitle.setText(guideInfo.getTitle());
        if (StringUtils.isNotBlank(guideInfo.getPublished_date())) {
            documentPublishTime.setText(guideInfo.getPublished_date());
        } else {
            documentPublishTimeText.setVisibility(View.GONE);
            documentPublishTime.setVisibility(View.GONE);
        }
        // Author names are joined with no separator, so ["A", "B"] is shown as "AB".
        StringBuffer author = new StringBuffer();
        if (guideInfo.getAuthor() != null) {
            for (int i = 0; i < guideInfo.getAuthor().size(); i++) {
                author.append(guideInfo.getAuthor().get(i));
            }
        }
        if (StringUtils.isNotBlank(author.toString())) {
            documentAuthor.setText(author);
        } else {
            documentAuthor.setVisibility(View.GONE);
            documentAuthorText.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(guideInfo.getIntroduction())) {
            documentSummary.setText(guideInfo.getIntroduction());
        } else {
            documentSummary.setText("无");
        }
        if (guideInfo.getKeyword() != null) {
            // Keywords are joined with ";" and the trailing one is removed, so ["x", "y"] becomes
            // "x;y"; an empty list gives an empty text rather than "无".
            String keys = "";
            for (String s : guideInfo.getKeyword()) {
                keys += s + ";";
            }
            if (keys.length() > 0) {
                keys = keys.substring(0, keys.length() - 1);
            }
            documentKeys.setText(keys);
        } else {
            documentKeys.setText("无");
        }
    }

    /**
     * When the PDF is already on disk, replaces the button's click handler so a tap opens the
     * reader directly, skipping documentDetailClick and therefore skipping the
     * collect-and-download path.
     */
    private void initFile() {
        CommUtil.checkFolder(SysCode.PDF_DOWN_PATH);
        final File pdfFile = new File(SysCode.PDF_DOWN_PATH + fileName);
        if (pdfFile.exists()) {
            downloadBtnText.setText("阅读");
            downloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yd", "109");

                    Intent intent = new Intent(DocumentDetailActivity.this, PDFPuimActivity.class);
                    intent.putExtra("file", pdfFile.getAbsolutePath());
                    intent.putExtra("title", guideInfo.getTitle());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Each download uses 3 threads, with at most 10 threads in total.
     */
    private void initDownloader() {
        //配置下载器
        DownloadConfiguration configuration = new DownloadConfiguration();
        configuration.setMaxThreadNum(10);
        configuration.setThreadNum(3);
        DownloadManager.getInstance().init(getApplicationContext(), configuration);
    }


    /**
     * Downloads fileName from the knowledge server into PDF_DOWN_PATH under the dialog, updating
     * the button text as it goes.
     */
    private void startDownload() {

        mLoadingDialog.show();
        CommUtil.checkFolder(SysCode.PDF_DOWN_PATH);
        //下载目录
        File file = new File(SysCode.PDF_DOWN_PATH);
        //添加下载任务
        String pdfUrl = IPConfigManager.getInstance().getKnowledgeServer() + "/" + UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/getpdf?" + "pdfName=" + URLEncoder.encode(fileName);
        // The URL path carries the user id and the query carries the URL-encoded fileName, so
        // names with spaces or other reserved characters survive the request.
        DownloadRequest request = new DownloadRequest.Builder()
                .setName(fileName)
                .setUri(pdfUrl)
                .setFolder(file)
                .build();
        downloadManager = DownloadManager.getInstance();
        // fileName is both the saved file name and the tag that identifies this task in the
        // manager.
        downloadManager.download(request, fileName, new CallBack() {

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
                // progress is a percentage, shown on the bar and in the label, e.g. 42 gives
                // "已完成42%".
                downloadProgress.setProgress(progress);
                downloadBtnText.setText("已完成" + progress + "%");
            }

            @Override
            public void onCompleted() {

                mLoadingDialog.close();
                downloadBtnText.setText("阅读PDF");
                // After completion the button opens the downloaded file instead of downloading
                // again, matching what initFile does for an existing file.
                downloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yd", "109");

                        String pdfFile = SysCode.PDF_DOWN_PATH + fileName;
                        Intent intent = new Intent(DocumentDetailActivity.this, PDFPuimActivity.class);
                        intent.putExtra("file", pdfFile);
                        intent.putExtra("title", guideInfo.getTitle());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onDownloadPaused() {

            }

            @Override
            public void onDownloadCanceled() {
                mLoadingDialog.close();
                String pdfFile = SysCode.PDF_DOWN_PATH + fileName;
                // Deleting the partial file means initFile will not treat an interrupted download
                // as a finished PDF the next time the screen opens.
                FileUtils.deleteFile(pdfFile);
            }

            @Override
            public void onFailed(DownloadException e) {

                mLoadingDialog.close();
                String pdfFile = SysCode.PDF_DOWN_PATH + fileName;
                // Code 108 is treated as a network problem, so the label goes back to "下载" and the
                // user can retry; any other code marks the PDF as missing and disables the button.
                if (e.getErrorCode() == 108) {
                    BaseToast.showToastNotRepeat(DocumentDetailActivity.this, "下载失败,请检查网络", 2000);
                    downloadBtnText.setText("下载");
                } else {
                    BaseToast.showToastNotRepeat(DocumentDetailActivity.this, "下载失败", 2000);
                    downloadBtnText.setText("PDF不存在");
                    downloadBtn.setClickable(false);
                }
                // The partial file is removed on either failure path for the same reason as on
                // cancel.
                FileUtils.deleteFile(pdfFile);
            }
        });

    }


    private void initView() {

        // Pressing back while the dialog is showing cancels the queued network requests tagged
        // with this activity.
        mLoadingDialog = new LoadingDialog(DocumentDetailActivity.this, "下载中...", 30000) {
            @Override
            public void onBackPressed() {
                SingleRequestQueen.getInstance(DocumentDetailActivity.this).quitRequest(DocumentDetailActivity.this);
            }
        };
        documentCollectCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle updates isCollect, marks the cache flag, sends an add or cancel
                // request, and notifies the list at position.
                isCollect = isChecked;
                CacheUtil.setCollectState(true);
                collectGuide(guideInfo, isChecked);
                EventBus.getInstance().fireEvent("UPDATE_COLLECT", position);
            }
        });
    }

    /**
     * Shared click handler bound through the ViewInject annotations on the back, search, collect
     * and download views.
     */
    public void documentDetailClick(View view) {

        switch (view.getId()) {
            case R.id.document_detail_title_back:
                finish();
                break;
            case R.id.document_detail_search:
                Intent intent = new Intent(this, GuideSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.document_detail_download_btn:
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "xz", "109");

                // Downloading also collects the guide if it is not collected yet. Checking the box
                // here triggers the checked-change listener, which sends the collect request.
                if (!isCollect) {
                    isCollect = true;
                    CacheUtil.setCollectState(true);
                    documentCollectCheck.setChecked(true);
                }
                //下载PDF
                startDownload();
                break;
        }

    }


    /**
     * Sends the guide id and category as the request body, wrapped with the service code "S0020";
     * the path is userId/addfavor/hosCode when adding and userId/cancelfavor/hosCode when
     * removing, and responses return to the VolleyTool callbacks under message id 1001.
     */
    public void collectGuide(GuideInfo info, boolean isAdd) {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("artId", info.get_id());
        dataMap.put("artType", info.getCategory());
        String xml = CommUtil.changeJson(dataMap);
        String pramet = "";
        String name = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        if (isAdd) {
            pramet = name + "/addfavor/" + UserCacheInfoManager.getInstance().getCacheInfo().getHosCode();
        } else {
            pramet = name + "/cancelfavor/" + UserCacheInfoManager.getInstance().getCacheInfo().getHosCode();
        }

        String request = new Gson().toJson(CommUtil.getRequestParam(application, "S0020", xml));
        volleyTool.sendJsonRequest(1001, false, request, 1, pramet, IPConfigManager.getInstance().getKnowledgeServer());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running download when leaving the screen; the canceled callback then deletes
        // the partial file.
        if (downloadManager != null) {
            downloadManager.cancelAll();
        }
    }
}
