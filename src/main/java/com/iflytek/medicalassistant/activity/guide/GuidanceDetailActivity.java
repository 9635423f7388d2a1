/*
 * Shows one guide, passed in as JSON in the "GUIDE_INFO" intent extra, filling labelled text views
 * and hiding a field together with its label when the value is blank. The guide's first PDF name
 * drives the download button: if that file already sits in SysCode.PDF_DOWN_PATH the button opens
 * it in PDFReviewActivity, otherwise a click downloads it through the shared DownloadManager,
 * shows progress on the button, and then switches the button to opening the file. A favourite
 * checkbox sends an add or cancel request through VolleyTool, and the callbacks read the isCollect
 * field to pick their toast text.
 */
package com.iflytek.medicalassistant.activity.guide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.FileUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.WFguide.PDFReviewActivity;
import com.iflytek.medicalassistant.activity.WFguide.WFGuideSearchActivity;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.components.NoDoubleClickListener;
import com.iflytek.medicalassistant.domain.GuideInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.IPConfig;
import com.iflytek.medicalassistant.util.SysCode;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Owns one guide per screen; the download state (fileName, downloadManager, isComplete) and
 * favourite state (isCollect) are fields because the anonymous callbacks read and write them after
 * the method that set them up has returned.
 */
public class GuidanceDetailActivity extends MyBaseActivity {

    @ViewInject(id = R.id.guide_detail_title)
    private TextView guideTitle;//标题
    @ViewInject(id = R.id.guide_detail_publish_time)
    private TextView guidePublishTime;//发布时间
    @ViewInject(id = R.id.guide_detail_eng_title)
    private TextView guideEngTitle;//英文题目
    @ViewInject(id = R.id.guide_detail_customer)
    private TextView guideCustomer;//指南受众人群
    @ViewInject(id = R.id.guide_detail_summary)
    private TextView guideSummary;//指南简介
    @ViewInject(id = R.id.guide_detail_decode)
    private TextView guideDecode;//关联疾病
    @ViewInject(id = R.id.guide_detail_download_btn, methodName = "guideDetailClick", listenerName = "onClick")
    private ImageButton downloadBtn;
    @ViewInject(id = R.id.document_detail_download_text)
    private TextView downloadBtnText;

    @ViewInject(id = R.id.guide_detail_publish_time_txt)
    private TextView guidePublishTimeText;//发布时间
    @ViewInject(id = R.id.guide_detail_eng_title_txt)
    private TextView guideEngTitleText;//英文题目
    @ViewInject(id = R.id.guide_detail_customer_txt)
    private TextView guideCustomerText;//指南受众人群

    @ViewInject(id = R.id.guide_detail_title_back, methodName = "guideDetailClick", listenerName = "onClick")
    private LinearLayout titleBack;
    @ViewInject(id = R.id.guide_detail_search, methodName = "guideDetailClick", listenerName = "onClick")
    private LinearLayout guideSearchBtn;
    /**
     * Created in initVolleyTool at the end of onCreate; collectGuide only runs from the checkbox
     * listener, which is user-driven, so it is set by then.
     */
    private VolleyTool volleyTool;
    @ViewInject(id = R.id.guide_detail_collect, methodName = "guideDetailClick", listenerName = "onClick")
    private LinearLayout guideCollectBtn;
    @ViewInject(id = R.id.collect_right_icon)
    private CheckBox guideCollectCheck;//收藏状态

    @ViewInject(id = R.id.document_download_progressBar)
    private ProgressBar downloadProgress;
    private MedicalApplication application;

    private GuideInfo guideInfo;
    /**
     * Latest checkbox state, written by the checkbox listener before each request so the Volley
     * callbacks can choose between the "collect" and "cancel" wording.
     */
    private boolean isCollect = false;
    private DownloadManager downloadManager;
    /**
     * Only the first entry of guideInfo.getPdf_name() is used; it is both the download name and
     * the file name under SysCode.PDF_DOWN_PATH.
     */
    private String fileName;//下载的pdf文件名

    /**
     * Set only in onCompleted; onDestroy uses it to decide whether a partial file must be
     * cancelled and deleted.
     */
    private boolean isComplete = false;//是否下载完成

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guidance_detail);
        //根据从首页我的收藏跳转过来的“详情”按钮，修改界面
        showCollectBtn();

        guideInfo = new Gson().fromJson(getIntent().getStringExtra("GUIDE_INFO"), GuideInfo.class);

        application = (MedicalApplication) getApplication();
        // Without any PDF name there is nothing to download or open, so the downloader is never
        // initialised and the button is made unclickable with a "no PDF" label.
        if (guideInfo.getPdf_name() != null && guideInfo.getPdf_name().size() > 0) {
            fileName = guideInfo.getPdf_name().get(0);
            initFile();
            initDownloader();
        } else {
            downloadBtn.setClickable(false);
            downloadBtnText.setText("暂无PDF");
        }

        initView();
        initData();
        initVolleyTool();
    }

    private void showCollectBtn() {
        String isDismiss = getIntent().getStringExtra("IS_COLLECT");
        guideSearchBtn.setVisibility(View.GONE);
        guideCollectBtn.setVisibility(View.VISIBLE);

        // Checked only when the "IS_COLLECT" extra is exactly "1"; a missing, blank or any other
        // value leaves the box unchecked.
        guideCollectCheck.setChecked(StringUtils.isNotBlank(isDismiss) && "1".equals(isDismiss));
    }

    private void initVolleyTool() {
        volleyTool = new VolleyTool(GuidanceDetailActivity.this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // Called after a successful favourite request; isCollect still holds the state
                // that triggered it, so the text matches add or cancel.
                BaseToast.showToastNotRepeat(GuidanceDetailActivity.this, isCollect ? "收藏成功" : "取消收藏成功", 2000);
            }

            @Override
            public void onNetUnConnected() {
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Resets the application's collect-state flag that the checkbox listener set to
                // true before sending the request.
                application.setCollectState(false);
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

        // Authors are appended with no separator, e.g. ["A", "B"] shows as "AB"; a null or empty
        // list hides the audience row and its label.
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
            // Summary is never hidden; a blank introduction shows the placeholder "无" instead.
            guideSummary.setText("无");
        }
    }


    private void initFile() {
        // Makes sure the download folder exists before testing for the file, so a fresh install
        // simply finds no file.
        CommUtil.checkFolder(SysCode.PDF_DOWN_PATH);
        final File pdfFile = new File(SysCode.PDF_DOWN_PATH + fileName);
        // When the file is absent the button keeps its injected listener, which routes clicks to
        // guideDetailClick and starts a download.
        if (pdfFile.exists()) {
            downloadBtnText.setText("阅读PDF");
            // setOnClickListener replaces the button's current click listener, so once the file
            // exists a click opens the PDF instead of downloading again.
            downloadBtn.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    final SharedPreferences sharedPrefs = PreferenceManager
                            .getDefaultSharedPreferences(getBaseContext());
                    // Stores "en" under the default-preferences key "prefKeyLanguage" before
                    // opening the viewer.
                    sharedPrefs.edit().putString("prefKeyLanguage", "en").commit();

                    final Uri pdf = Uri.parse(pdfFile.getAbsolutePath());

                    final Intent intent = new Intent(GuidanceDetailActivity.this,
                            PDFReviewActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(pdf);
                    intent.putExtra("password", "encrypted PDF password");
                    intent.putExtra("linkhighlight", true);
                    intent.putExtra("idleenabled", false);
                    intent.putExtra("horizontalscrolling", true);
                    intent.putExtra("docname", "PDF document name");
                    intent.putExtra("title", guideInfo.getTitle());
                    startActivity(intent);
                }
            });
        }
    }

    private void initDownloader() {
        //初始化下载器
        DownloadConfiguration configuration = new DownloadConfiguration();
        // The shared DownloadManager singleton is initialised with 3 threads per download and a
        // ceiling of 10.
        configuration.setMaxThreadNum(10);
        configuration.setThreadNum(3);
        DownloadManager.getInstance().init(getApplicationContext(), configuration);
    }

    private void startDownload() throws UnsupportedEncodingException {
        CommUtil.checkFolder(SysCode.PDF_DOWN_PATH);
        File fileFolder = new File(SysCode.PDF_DOWN_PATH);

        // Example: a PDF named "guide 1.pdf" for user "u1" gives KNOWLEDGE_SERVER +
        // "/u1/getpdf?pdfName=guide+1.pdf", because URLEncoder encodes a space as '+'.
        String downloadUrl = IPConfig.getInstance().KNOWLEDGE_SERVER + "/"
                + application.getUserInfo().getUserId() + "/getpdf?pdfName=" + URLEncoder.encode(fileName);
        // The file is saved into PDF_DOWN_PATH under fileName, the same path initFile checks, so a
        // later visit opens it without downloading.
        DownloadRequest downloadRequest = new DownloadRequest.Builder()
                .setName(fileName).setUri(downloadUrl)
                .setFolder(fileFolder).build();
        downloadManager = DownloadManager.getInstance();
        // fileName is also the tag for this download in the manager.
        downloadManager.download(downloadRequest, fileName, new CallBack() {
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
                // progress is the percentage reported by the manager, mirrored on both the bar and
                // the button text, e.g. 42 shows "已完成42%".
                downloadProgress.setProgress(progress);
                downloadBtnText.setText("已完成" + progress + "%");
            }

            @Override
            public void onCompleted() {
                isComplete = true;
                // Re-enables the button that guideDetailClick disabled when the download started.
                downloadBtn.setClickable(true);
                downloadBtnText.setText("阅读PDF");
                // Replaces the button's click listener just like initFile, so after completion
                // clicks open the PDF rather than start another download.
                downloadBtn.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        final SharedPreferences sharedPrefs = PreferenceManager
                                .getDefaultSharedPreferences(getBaseContext());
                        sharedPrefs.edit().putString("prefKeyLanguage", "en").commit();

                        String downloadPath = SysCode.PDF_DOWN_PATH + fileName;
                        final Uri pdf = Uri.parse(downloadPath);

                        final Intent intent = new Intent(GuidanceDetailActivity.this,
                                PDFReviewActivity.class);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(pdf);
                        intent.putExtra("password", "encrypted PDF password");
                        intent.putExtra("linkhighlight", true);
                        intent.putExtra("idleenabled", false);
                        intent.putExtra("horizontalscrolling", true);
                        intent.putExtra("docname", "PDF document name");
                        intent.putExtra("title", guideInfo.getTitle());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onDownloadPaused() {
                // Pause and cancel only re-enable the button; the label keeps its last progress
                // text.
                downloadBtn.setClickable(true);
            }

            @Override
            public void onDownloadCanceled() {
                downloadBtn.setClickable(true);
            }

            @Override
            public void onFailed(DownloadException e) {
                downloadBtn.setClickable(true);
                String downloadPath = SysCode.PDF_DOWN_PATH + fileName;
                // Error code 108 keeps the button clickable and labelled "下载" so the user can
                // retry; any other code shows "PDF不存在" and disables the button.
                if (e.getErrorCode() == 108) {
                    BaseToast.showToastNotRepeat(GuidanceDetailActivity.this, "下载失败,请检查网络", 2000);
                    downloadBtnText.setText("下载");
                } else {
                    BaseToast.showToastNotRepeat(GuidanceDetailActivity.this, "下载失败", 2000);
                    downloadBtnText.setText("PDF不存在");
                    downloadBtn.setClickable(false);
                }
                // The partial file is deleted in both branches so initFile will not later treat it
                // as a finished download.
                FileUtils.deleteFile(downloadPath);
            }
        });
    }

    private void initView() {
        if (guideInfo.getRelevant() != null) {
            String result = "";
            // Each disease goes on its own line, and the trailing newline is then cut, e.g. ["x",
            // "y"] becomes "x\ny".
            for (String disease : guideInfo.getRelevant()) {
                result += disease + "\n";
            }
            // An empty list leaves result as "", so the field shows blank text rather than "无";
            // only a null list shows "无".
            if (result.length() > 0) {
                result = result.substring(0, result.length() - 1);
            }
            guideDecode.setText(result);
        } else {
            guideDecode.setText("无");
        }

        //收藏状态变化时提交收藏/取消收藏
        guideCollectCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isCollect is set before the request is sent, since the Volley callbacks read it
                // to choose their message.
                isCollect = isChecked;
                // Sets the application's collect-state flag before the request; onErrorRequest
                // clears it again on failure.
                application.setCollectState(true);
                collectGuide(guideInfo, isChecked);
            }
        });
    }

    public void guideDetailClick(View view) {
        switch (view.getId()) {
            case R.id.guide_detail_title_back:
                this.finish();
                break;
            case R.id.guide_detail_search:
                Intent intent = new Intent(this, WFGuideSearchActivity.class);
                this.startActivity(intent);
                break;
            case R.id.guide_detail_download_btn:
                // Disables the button so repeated taps cannot queue more downloads; the download
                // callbacks re-enable it on completion, pause, cancel or failure.
                downloadBtn.setClickable(false);
                BaseToast.showToastNotRepeat(this.getApplicationContext(), "下载", 2000);
                try {
                    startDownload();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    /**
     * 收藏指南/文献
     *
     * @param guideInfo
     * @param isCollect
     */
    public void collectGuide(GuideInfo guideInfo, boolean isCollect) {
        Map<String, String> dataMap = new HashMap<>();
        // Request body carries the guide id and its category, turned into JSON by
        // CommUtil.changeJson and wrapped with the service code "S0020".
        dataMap.put("artId", guideInfo.get_id());
        dataMap.put("artType", guideInfo.getCategory());
        String list = CommUtil.changeJson(dataMap);
        String userName = application.getUserInfo().getUserId();
        // Example: user "u1", hospital code "h1" and isCollect true give "u1/addfavor/h1"; false
        // gives "u1/cancelfavor/h1".
        String requestMethod = userName + (isCollect ? "/addfavor/" : "/cancelfavor/") + application.getUserInfo().getHosCode();
        // Uses request code 1001 against KNOWLEDGE_SERVER; the result arrives in the VolleyTool
        // callbacks built in initVolleyTool.
        volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(getApplicationContext(), "S0020", list)), 1, requestMethod, IPConfig.getInstance().KNOWLEDGE_SERVER);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // downloadManager stays null if no download was started, so leaving after only reading an
        // existing file touches nothing; an unfinished download is cancelled and its partial file
        // removed.
        if (!isComplete && downloadManager != null) {
            downloadManager.cancelAll();
            String downloadPath = SysCode.PDF_DOWN_PATH + fileName;
            FileUtils.deleteFile(downloadPath);
        }
    }
}
