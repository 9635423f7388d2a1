/*
 * Shows the detail page for one guide passed in as JSON in the intent, lets the user favourite or
 * unfavourite it, and downloads or opens its PDF. In onCreate the intent is parsed, the PDF file
 * name is derived, and an existing local copy turns the download button into a reader launcher.
 * Toggling the favourite checkbox sends an add or cancel request through volleyTool and broadcasts
 * the list position on EventBus. Tapping download first marks the guide as a favourite and then
 * starts a DownloadManager task. The task's callbacks update the progress bar and button text, and
 * set isComplete so onDestroy knows whether a partial file must be removed.
 */
package com.iflytek.medicalassistant.ui.guide.oldguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.iflytek.medicalassistant.ui.guide.wfguide.activity.WFGuideSearchActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;
import com.iflytek.medicalassistant.widget.netDialog.LoadingDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class GuidanceDetailActivity extends MyBaseActivity {
    //导读详情
    @ViewInject(id = R.id.guide_detail_title)
    private TextView guideTitle;
    @ViewInject(id = R.id.guide_detail_eng_title)
    private TextView guideEngTitle;
    @ViewInject(id = R.id.guide_detail_eng_title_txt)
    private TextView guideEngTitleText;
    @ViewInject(id = R.id.guide_detail_publish_time)
    private TextView guidePublishTime;
    @ViewInject(id = R.id.guide_detail_publish_time_txt)
    private TextView guidePublishTimeText;
    @ViewInject(id = R.id.guide_detail_customer)
    private TextView guideCustomer;
    @ViewInject(id = R.id.guide_detail_customer_txt)
    private TextView guideCustomerText;
    @ViewInject(id = R.id.guide_detail_summary)
    private TextView guideSummary;
    @ViewInject(id = R.id.guide_detail_decode)
    private TextView guideDecode;
    @ViewInject(id = R.id.guide_detail_title_back, listenerName = "onClick", methodName = "guideDetailClick")
    private LinearLayout titleBack;
    @ViewInject(id = R.id.guide_detail_collect, listenerName = "onClick", methodName = "guideDetailClick")
    private LinearLayout guideCollectBtn;
    @ViewInject(id = R.id.guide_detail_search, listenerName = "onClick", methodName = "guideDetailClick")
    private LinearLayout guideSearchBtn;
    @ViewInject(id = R.id.collect_right_icon)
    private CheckBox guideCollectCheck;
    @ViewInject(id = R.id.guide_detail_download_btn, listenerName = "onClick", methodName = "guideDetailClick")
    private ImageButton downloadBtn;
    /**
     * Mirrors the checkbox state; the volleyTool callbacks read it after a request returns to
     * choose between the favourite and unfavourite toast text.
     */
    private boolean isCollect = false;
    private VolleyTool volleyTool;
    private GuideInfo guideInfo;
    private MedicalApplication application;
    private int position;//当前在列表中的位置

    private LoadingDialog mLoadingDialog;
    /**
     * Stays null until startDownload runs, which is how onDestroy tells whether a download was
     * ever started.
     */
    private DownloadManager downloadManager;

    //下载底部视图
    @ViewInject(id = R.id.document_detail_download_text)
    private TextView downloadBtnText;
    @ViewInject(id = R.id.document_download_progressBar)
    private ProgressBar downloadProgress;

    /**
     * Local name of the PDF, used both as the download tag and as the file name under
     * SysCode.PDF_DOWN_PATH; it stays null when the guide has no PDF.
     */
    private String fileName;
    /**
     * Set only by the onCompleted callback; while false, onDestroy cancels the download and
     * deletes the partial file.
     */
    private boolean isComplete = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guidance_detail);
        // Runs before initView attaches the checkbox listener, so setting the initial checked
        // state here sends no favourite request.
        showCollectBtn();
        guideInfo = new Gson().fromJson(getIntent().getStringExtra("GUIDE_INFO"), GuideInfo.class);
        application = (MedicalApplication) getApplication();
        // Index of this guide in the calling list, sent back with the UPDATE_COLLECT event so the
        // list can refresh that row; it defaults to 0.
        position = getIntent().getIntExtra("POSITION", 0);

        if (guideInfo.getPdf_name() != null && guideInfo.getPdf_name().size() > 0) {
            // Only the first PDF name is used, and slashes become underscores so it forms one flat
            // file name, e.g. "a/b.pdf" becomes "a_b.pdf".
            fileName = guideInfo.getPdf_name().get(0).replaceAll("/", "_");//根据pdf名字判断是否已下载过文件
            initFile(); //判断文档是否已经被下载过，如果已经下载观看使用阅读PDF
            initDownloader();//初始化下载器
        } else {//无PDF情况下
            downloadBtn.setClickable(false);
            downloadBtnText.setText("暂无PDF");
        }

        initView();
        initData();
        // volleyTool is created last, but collectGuide only runs from user actions after onCreate
        // has returned, so it is ready by then.
        initVolleyTool();
    }

    /**
     * 隐藏搜索按钮，显示收藏按钮并设置收藏状态
     */
    private void showCollectBtn() {
        String isDismiss = getIntent().getStringExtra("IS_COLLECT");
        guideSearchBtn.setVisibility(View.GONE);
        guideCollectBtn.setVisibility(View.VISIBLE);
        // Only the exact string "1" counts as collected; null, blank or any other value leaves the
        // box unchecked.
        guideCollectCheck.setChecked(StringUtils.isNotBlank(isDismiss) && "1".equals(isDismiss));
        isCollect = StringUtils.isNotBlank(isDismiss) && "1".equals(isDismiss);
    }

    /**
     * 初始化网络请求工具
     */
    private void initVolleyTool() {
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int requestCode, SoapResult soapResult) throws JSONException, Exception {
                BaseToast.showToastNotRepeat(GuidanceDetailActivity.this, isCollect ? "收藏成功" : "取消收藏成功", 2000);
            }


            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Clears the flag that the checkbox listener and the download branch set to true
                // before sending; the checkbox itself is left as the user set it.
                CacheUtil.setCollectState(false);
                BaseToast.showToastNotRepeat(GuidanceDetailActivity.this, isCollect ? "收藏失败" : "取消收藏失败", 2000);
            }
        };
    }


    private void initData() {
        guideTitle.setText(guideInfo.getTitle());

        if (StringUtils.isNotBlank(guideInfo.getPublished_date())) {
            guidePublishTime.setText(guideInfo.getPublished_date());
        } else {
            guidePublishTime.setVisibility(View.GONE);
            guidePublishTimeText.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(guideInfo.getEnglish_title())) {
            guideEngTitle.setText(guideInfo.getEnglish_title());
        } else {
            guideEngTitle.setVisibility(View.GONE);
            guideEngTitleText.setVisibility(View.GONE);
        }

        // Author names are appended with no separator; a null or empty author list hides both the
        // author label and its value.
        StringBuffer authorList = new StringBuffer();
        if (guideInfo.getAuthor() != null) {
            for (int i = 0; i < guideInfo.getAuthor().size(); i++) {
                authorList.append(guideInfo.getAuthor().get(i));
            }
        }
        if (StringUtils.isNotBlank(authorList.toString())) {
            guideCustomer.setText(authorList);
        } else {
            guideCustomer.setVisibility(View.GONE);
            guideCustomerText.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(guideInfo.getIntroduction())) {
            guideSummary.setText(guideInfo.getIntroduction());
        } else {
            guideSummary.setText("无");
        }

    }

    /**
     * 初始化文件
     */
    private void initFile() {
        CommUtil.checkFolder(SysCode.PDF_DOWN_PATH);
        // Builds the same path that startDownload writes to (folder plus fileName), so a file kept
        // from an earlier download is found here.
        final File pdfFile = new File(SysCode.PDF_DOWN_PATH + fileName);
        if (pdfFile.exists()) {
            downloadBtnText.setText("阅读");
            // Setting a new click listener replaces the one the button had, so taps open the
            // stored file instead of reaching the download branch of guideDetailClick.
            downloadBtn.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yd", "109");
                    Intent intent = new Intent(GuidanceDetailActivity.this, PDFPuimActivity.class);
                    intent.putExtra("file", pdfFile.getAbsolutePath());
                    intent.putExtra("title", guideInfo.getTitle());
                    startActivity(intent);
                }
            });
        }
    }

    private void initDownloader() {
        DownloadConfiguration configuration = new DownloadConfiguration();
        // Each download is split across 3 threads, with 10 as the configured ceiling; init is
        // called on the shared singleton with the application context.
        configuration.setMaxThreadNum(10);
        configuration.setThreadNum(3);
        DownloadManager.getInstance().init(getApplicationContext(), configuration);
    }

    /**
     * 开始下载
     */
    private void startDownload() throws UnsupportedEncodingException {
        mLoadingDialog.show();
        CommUtil.checkFolder(SysCode.PDF_DOWN_PATH);
        File downloadFile = new File(SysCode.PDF_DOWN_PATH);
        // The URL is server + "/" + userId + "/getpdf?pdfName=" + encoded name; for example user
        // "u1" and file "a_b.pdf" give ".../u1/getpdf?pdfName=a_b.pdf".
        String downloadUri = IPConfigManager.getInstance().getKnowledgeServer() + "/"
                + UserCacheInfoManager.getInstance().getCacheInfo().getUserId()
                + "/getpdf?pdfName=" + URLEncoder.encode(fileName);
        DownloadRequest request = new DownloadRequest.Builder().setName(fileName)
                .setUri(downloadUri)
                .setFolder(downloadFile).build();

        downloadManager = DownloadManager.getInstance();
        // fileName doubles as the task tag, one task per PDF name.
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
                downloadProgress.setProgress(progress);
                // progress is a percentage, so 42 shows as "已完成42%".
                downloadBtnText.setText("已完成" + progress + "%");
            }

            @Override
            public void onCompleted() {
                mLoadingDialog.close();
                // Marks the file as finished so onDestroy keeps it.
                isComplete = true;
                // Re-enables the button that guideDetailClick disabled, and swaps its listener so
                // later taps open the downloaded file.
                downloadBtn.setClickable(true);
                downloadBtnText.setText("阅读PDF");
                downloadBtn.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yd", "109");
                        String filePath = SysCode.PDF_DOWN_PATH + fileName;
                        Intent intent = new Intent(GuidanceDetailActivity.this, PDFPuimActivity.class);
                        intent.putExtra("file", filePath);
                        intent.putExtra("title", guideInfo.getTitle());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onDownloadPaused() {
                downloadBtn.setClickable(true);
            }

            @Override
            public void onDownloadCanceled() {
                mLoadingDialog.close();
                downloadBtn.setClickable(true);
            }

            @Override
            public void onFailed(DownloadException e) {
                mLoadingDialog.close();
                downloadBtn.setClickable(true);
                String filePath = SysCode.PDF_DOWN_PATH + fileName;
                // 108：网络错误
                if (e.getErrorCode() == 108) {
                    BaseToast.showToastNotRepeat(GuidanceDetailActivity.this, "下载失败,请检查网络", 2000);
                    downloadBtnText.setText("下载");
                } else {
                    BaseToast.showToastNotRepeat(GuidanceDetailActivity.this, "下载失败", 2000);
                    downloadBtnText.setText("PDF不存在");
                    downloadBtn.setClickable(false);
                }
                // Runs for both kinds of failure so a truncated file is not later mistaken by
                // initFile for a finished download.
                FileUtils.deleteFile(filePath);
            }
        });
    }

    /**
     * 初始化布局
     */
    private void initView() {
        mLoadingDialog = new LoadingDialog(this, "下载中...", 30000) {
            @Override
            public void onBackPressed() {
                //退出所有请求
                SingleRequestQueen.getInstance(GuidanceDetailActivity.this).quitRequest(GuidanceDetailActivity.this);
            }
        };

        // Joins the related entries one per line, then drops the trailing newline: ["A","B"]
        // becomes "A\nB\n", then "A\nB". An empty list leaves the text empty rather than showing
        // "无".
        if (guideInfo.getRelevant() != null) {
            String relevant = "";
            for (String s : guideInfo.getRelevant()) {
                relevant += s + "\n";
            }
            if (relevant.length() > 0) {
                relevant = relevant.substring(0, relevant.length() - 1);
            }
            guideDecode.setText(relevant);
        } else {
            guideDecode.setText("无");
        }
        // Fires both for user taps and for setChecked calls such as the one in guideDetailClick,
        // so each change sends one request and one UPDATE_COLLECT event.
        guideCollectCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                isCollect = isChecked;
                // Set before the request goes out; onErrorRequest sets it back to false if the
                // server call fails.
                CacheUtil.setCollectState(true);
                collectGuide(guideInfo, isChecked);
                EventBus.getInstance().fireEvent("UPDATE_COLLECT", position);
            }
        });
    }

    /**
     * 收藏指南／取消收藏指南
     */
    public void collectGuide(GuideInfo guideInfo, boolean isCollect) {
        //文章
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("artId", guideInfo.get_id());
        dataMap.put("artType", guideInfo.getCategory());

        String list = CommUtil.changeJson(dataMap);
        String userName = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String requestMethod = (userName + (isCollect ? "/addfavor/" : "/cancelfavor/") +
                UserCacheInfoManager.getInstance().getCacheInfo().getHosCode());
        volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0020", list)),
                1, requestMethod, IPConfigManager.getInstance().getKnowledgeServer());
    }


    public void guideDetailClick(final View view) {
        switch (view.getId()) {
            // The search button is hidden in showCollectBtn, so this branch is only reached if
            // that button is shown again.
            case R.id.guide_detail_search: //搜索跳转
                Intent searchInent = new Intent(this, WFGuideSearchActivity.class);
                startActivity(searchInent);
                break;
            case R.id.guide_detail_title_back:  //返回键
                finish();
                break;
            case R.id.guide_detail_download_btn: //下载
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "xz", "109");
                // Disabled until a download callback re-enables it, which blocks a second download
                // from repeated taps.
                downloadBtn.setClickable(false);
                BaseToast.showToastNotRepeat(getApplicationContext(), "下载", 2000);
                try {
                    // Downloading also favourites the guide. If the box is already checked, the
                    // request is sent directly. Otherwise checking the box lets its listener send
                    // the request and fire the event.
                    if (!isCollect) {
                        isCollect = true;
                        CacheUtil.setCollectState(true);
                        if (guideCollectCheck.isChecked()) {
                            collectGuide(guideInfo, true);
                        } else {
                            guideCollectCheck.setChecked(true);
                        }
                    }
                    startDownload();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // downloadManager is non-null only if a download was started; an unfinished one is
        // cancelled and its partial file removed so initFile will not treat it as complete.
        if (!isComplete && downloadManager != null) {
            downloadManager.cancelAll();
            String filePath = SysCode.PDF_DOWN_PATH + fileName;
            FileUtils.deleteFile(filePath);
        }
    }
}
