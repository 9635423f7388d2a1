/*
 * Shows one article's details on a screen opened with a JSON-encoded article in the intent. It
 * refreshes those details from the article server and lets the user collect the article and
 * download its PDF. onCreate parses the intent extras, starts the detail request and restores the
 * collect checkbox. It then turns the title into the PDF file name and checks whether that PDF
 * already exists, so the button can open it directly. Pressing download marks the article
 * collected first, then starts a multithreaded download whose callbacks update the button text
 * and, once the file passes a size check, rebind the button to open the PDF viewer. The guideInfo,
 * fileName and isComplete fields tie these steps together, and onDestroy cancels and deletes a
 * download that has not completed.
 */
package com.iflytek.medicalassistant.guide.wfguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadConfiguration;
import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.base.SingleRequestQueen;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.FileUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.config.SysCode;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.guide.wfguide.bean.GuideInfoWanFang;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.GuideRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.guideserver.GuideRetrofitWrapper;
import com.iflytek.medicalassistant.net.guideserver.GuideService;
import com.iflytek.medicalassistant.net.guideserver.WFGuideRetrofitWrapper;
import com.iflytek.medicalassistant.net.guideserver.WFGuideService;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;
import com.iflytek.medicalassistant.widget.netDialog.LoadingDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * 文档详情界面(万方)
 */
public class WFDocumentDetailActivity extends MyBaseActivity {
    /**
     * Shown for the whole download; created in onCreate and closed by the completed, canceled and
     * failed callbacks.
     */
    private LoadingDialog mLoadingDialog;
    @BindView(R.id.document_detail_title_back)
    public LinearLayout titleBack;
    @BindView(R.id.document_title_txt_detail)
    public TextView titleText;

    //收藏
    @BindView(R.id.document_detail_collect)
    public LinearLayout documentCollectBtn;
    /**
     * Its change listener, attached in initView, sends the favorites request, so any setChecked
     * after initView also sends one.
     */
    @BindView(R.id.collect_right_icon)
    public CheckBox documentCollectCheck;

    /**
     * Starts a download through documentDownloadClick; when the PDF already exists or a download
     * succeeds, its listener is replaced so a tap opens the viewer instead.
     */
    @BindView(R.id.document_detail_download_btn)
    public ImageButton downloadBtn;
    @BindView(R.id.document_download_progressBar)
    public ProgressBar downloadProgress;
    /**
     * Label switched between the download, progress percent, read and no-PDF texts.
     */
    @BindView(R.id.document_detail_download_text)
    public TextView downloadBtnText;
    @BindView(R.id.document_detail_title)
    public TextView documentTitle;
    //出版时间
    @BindView(R.id.document_detail_publish_time_txt)
    public TextView documentPublishTimeText;
    @BindView(R.id.document_detail_publish_time)
    public TextView documentPublishTime;
    //作者
    @BindView(R.id.document_detail_author_txt)
    public TextView documentAuthorText;
    @BindView(R.id.document_detail_author)
    public TextView documentAuthor;
    //摘要
    @BindView(R.id.document_detail_summary)
    public TextView documentSummary;
    //关键字
    @BindView(R.id.document_detail_key)
    public TextView documentKeys;
    /**
     * Parsed first from the GUIDE_INFO extra, then replaced as a whole by the server's detail
     * response in SearchDetail.
     */
    private GuideInfoWanFang guideInfo;
    /**
     * Mirrors the checkbox, so a download click only checks it when the article is not already
     * collected.
     */
    private boolean isCollect = false;
    /**
     * Sanitized title plus ".pdf", built once in onCreate and not rebuilt when the detail response
     * replaces guideInfo.
     */
    private String fileName;
    /**
     * Taken from the POSITION extra (default 0) and sent with each UPDATE_COLLECT event.
     */
    private int position;
    /**
     * Last value sent to the favorites endpoint: 1 to collect, 0 to uncollect.
     */
    private int state;
    private DownloadManager downloadManager;
    /**
     * Set only in onCompleted; onDestroy reads it to decide whether to cancel and delete the file.
     */
    private boolean isComplete = false;
    /**
     * Read once on create and appended to the download and favorites URLs.
     */
    private String sessionId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_detail_wf);
        ButterKnife.bind(this);
        sessionId = CacheUtil.getInstance().getSessionId();
        titleText.setText(getIntent().getStringExtra("title"));
        position = getIntent().getIntExtra("POSITION", 0);
        // GUIDE_INFO is required: the title replace below dereferences guideInfo and its title
        // straight away.
        guideInfo = new Gson().fromJson(getIntent().getStringExtra("GUIDE_INFO"), GuideInfoWanFang.class);
        //初始化对话框
        mLoadingDialog = new LoadingDialog(this, "下载中...", 30000) {
            @Override
            public void onBackPressed() {
                SingleRequestQueen.getInstance(WFDocumentDetailActivity.this).quitRequest(WFDocumentDetailActivity.this);
            }
        };
        //发起网络请求
        SearchDetail();
        // Runs before initView attaches the checkbox listener, so restoring the checked state here
        // sends no favorites request.
        showCollectBtn();
        // Slashes become underscores so the title works as a single file name, e.g. "A/B" gives
        // the file "A_B.pdf".
        guideInfo.setTitle(guideInfo.getTitle().replaceAll("/", "_"));
        fileName = guideInfo.getTitle() + ".pdf";
        // The download manager is set up here, before any click can call startDownload.
        initDownloader();
        initFile();
        initView();
    }

    //请求文档详情
    private void SearchDetail() {
        // Query made of the article id and a fixed thirdId, appended to the server address string
        // resource.
        final String detailPath = "ArticleDetail" + "?id=" + guideInfo.getArticleID() + "&thirdId=" + "KDXF";
        WFGuideService mWFguideService = WFGuideRetrofitWrapper.getInstance().getService();
        mWFguideService.requestFromWanFang(getResources().getString(R.string.WanFang_ServerIP) + detailPath)
                .compose(NetUtil.setThread()).subscribe(new GuideRetrofitObserver(this,  false) {
            @Override
            protected void onSuccess(String data) throws Exception {
                // The parsed response replaces guideInfo entirely; fileName keeps the name built
                // in onCreate.
                guideInfo = new Gson().fromJson(data, GuideInfoWanFang.class);
                initData();
                //若配置了导诊服务地址，则提交关键字
                if (StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())) {
                    PostKeyWords();
                }
            }

            @Override
            protected void onNetError(String msg) throws Exception {
            }
        });
    }
  //提交关键字
    private void PostKeyWords() {
        // Sends the article keywords and the cached user id under code S0023; it sends nothing
        // when the keyword list is null, and every response is ignored.
        Map hashMap = new ArrayMap<>();
        if (guideInfo.getKeyWords()!= null) {
            hashMap.put("KeyWords", guideInfo.getKeyWords());
            hashMap.put("userName", UserCacheInfoManager.getInstance().getCacheInfo().getUserId());
            GuideService mGuideService = GuideRetrofitWrapper.getInstance().getService();
            mGuideService.getSelfKeyWords(IPConfigManager.getInstance().getGuideServerIP() + "service/getSelfKeyword", NetUtil.getRequestParam(this, hashMap, "S0023"))
                    .compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(this,  false) {
                @Override
                protected void onSuccess(HttpResult model) throws Exception {
                }

                @Override
                protected void onCodeError(HttpResult result) throws Exception {
                }

                @Override
                protected void onNetError(String msg) throws Exception {
                }
            });
        }
    }

    private void showCollectBtn() {
        // IS_COLLECT defaults to false when the extra is absent.
        Boolean isCollec = getIntent().getBooleanExtra("IS_COLLECT", false);
        isCollect = isCollec;
        documentCollectCheck.setChecked(isCollec);
    }

    private void initData() {
        documentTitle.setText(guideInfo.getTitle());
        String year = "" + guideInfo.getYear();
        // The label and the value are both hidden when the year text is blank.
        if (StringUtils.isNotBlank(year)) {
            documentPublishTime.setText("" + guideInfo.getYear());
        } else {
            documentPublishTimeText.setVisibility(View.GONE);
            documentPublishTime.setVisibility(View.GONE);
        }
        // Creator entries are joined with no separator, e.g. ["A","B"] gives "AB". Label and value
        // are hidden when the list is null or the joined text is blank.
        StringBuffer authorAll = new StringBuffer();
        if (guideInfo.getCreator() != null) {
            for (int i = 0; i < guideInfo.getCreator().size(); i++) {
                authorAll.append(guideInfo.getCreator().get(i));
            }
            if (StringUtils.isNotBlank(authorAll.toString())) {
                documentAuthor.setText(authorAll);
            } else {
                documentAuthorText.setVisibility(View.GONE);
                documentAuthor.setVisibility(View.GONE);
            }
        } else {
            documentAuthorText.setVisibility(View.GONE);
            documentAuthor.setVisibility(View.GONE);
        }
        // A blank abstract shows "无".
        if (StringUtils.isNotBlank(guideInfo.getAbstract())) {
            documentSummary.setText(guideInfo.getAbstract());
        } else {
            documentSummary.setText("无");
        }
        // Keywords go one per line and the trailing newline is cut, e.g. ["x","y"] builds "x\ny\n"
        // and shows "x\ny". A null or empty list shows "无".
        String keyWords = "";
        if (guideInfo.getKeyWords() != null) {
            for (String keyArray : guideInfo.getKeyWords()) {
                keyWords += keyArray + "\n";
            }
            keyWords = keyWords.isEmpty() ? "无" : keyWords.substring(0, keyWords.length() - 1);
            documentKeys.setText(keyWords);
        } else {
            documentKeys.setText("无");
        }
    }

    private void initFile() {
        // The folder is ensured before the existence check.
        CommUtil.checkFolder(SysCode.PDF_DOWN_PATH);
        final File pdfFile = new File(SysCode.PDF_DOWN_PATH + fileName);
        LogUtil.d("pdfFilePath", SysCode.PDF_DOWN_PATH + fileName +"%%%"+pdfFile.getAbsolutePath());
        // An existing file replaces the bound download listener, so a tap opens the viewer and no
        // new download starts. Without the file, documentDownloadClick stays bound.
        if (pdfFile.exists()) {
            downloadBtnText.setText("阅读");
            downloadBtn.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Intent intent = new Intent(WFDocumentDetailActivity.this, PDFPuimActivity.class);
                    intent.putExtra("file", pdfFile.getAbsolutePath());
                    intent.putExtra("title", guideInfo.getTitle());
                    startActivity(intent);
                }
            });
        }
    }

    private void initDownloader() {
        //初始化下载库
        DownloadConfiguration configuration = new DownloadConfiguration();
        // Allows up to 10 threads and uses 3 per download; initialized on the application context.
        configuration.setMaxThreadNum(10);
        configuration.setThreadNum(3);
        DownloadManager.getInstance().init(getApplicationContext(), configuration);
    }

    private void startDownload() {
        mLoadingDialog.show();
        CommUtil.checkFolder(SysCode.PDF_DOWN_PATH);
        File file = new File(SysCode.PDF_DOWN_PATH);
        // Folder and name match the path initFile checks, so a finished file is found on the next
        // visit. The URL carries the article id, session id and thirdId.
        String downloadUri = getResources().getString(R.string.WanFang_ServerIP) + "/Download" + "?articleId=" + guideInfo.getArticleID() + "&sessionId=" + sessionId + "&thirdId=" + "KDXF";
        LogUtil.d("DownloadUri", "articleId=" + guideInfo.getArticleID());
        DownloadRequest request = new DownloadRequest.Builder()
                .setName(fileName)
                .setUri(downloadUri)
                .setFolder(file)
                .build();
        downloadManager = DownloadManager.getInstance();
        // The cached Set-Cookie value is a JSON list. Only its first cookie is sent, as
        // "name=value", so at least one cached cookie is needed.
        List<Cookie> cookies = new Gson().fromJson(CacheUtil.getInstance().getSetCookie(), new TypeToken<List<Cookie>>() {
        }.getType());
        downloadManager.setCookie(cookies.get(0).name() + "=" + cookies.get(0).value());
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
                // progress is a percent, e.g. 42 shows "已完成42%".
                downloadProgress.setProgress(progress);
                downloadBtnText.setText("已完成" + progress + "%");
            }

            @Override
            public void onCompleted() {
                mLoadingDialog.close();
                // Set before the size check, so onDestroy no longer deletes the file; the
                // small-file branch below deletes it itself.
                isComplete = true;
                File downloadFile = new File(SysCode.PDF_DOWN_PATH + fileName);
                try {
                    double sizeOfFile = getFileSizes(downloadFile);
                    LogUtil.d("SizeOfFile", "" + sizeOfFile);
                    // Under 150 bytes counts as a failed download, e.g. a 120-byte file is deleted
                    // and the button is disabled with "暂无PDF".
                    if (sizeOfFile < 150) {
                        BaseToast.showToastNotRepeat(WFDocumentDetailActivity.this, "下载失败", 2000);
                        downloadBtn.setClickable(false);
                        downloadBtnText.setText("暂无PDF");
                        FileUtils.deleteFile(SysCode.PDF_DOWN_PATH + fileName);
                    } else {
                        downloadBtn.setClickable(true);
                        downloadBtnText.setText("阅读PDF");
                        // From now on a tap opens the viewer. It first logs a read click and
                        // stores prefKeyLanguage as "en" with a synchronous commit.
                        downloadBtn.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                String onClickTime = System.currentTimeMillis() + "";
                                VoiceLogUtil.getInstance().onClickLogUpload(Long.parseLong(onClickTime),"yd","109");
                                PreferenceManager.getDefaultSharedPreferences(getBaseContext())
                                        .edit()
                                        .putString("prefKeyLanguage", "en")
                                        .commit();
                                String filePath = (SysCode.PDF_DOWN_PATH + fileName);
                                Intent intent = new Intent(WFDocumentDetailActivity.this, PDFPuimActivity.class);
                                intent.putExtra("file", filePath);
                                intent.putExtra("title", guideInfo.getTitle());
                                startActivity(intent);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDownloadPaused() {
            }

            @Override
            public void onDownloadCanceled() {
                mLoadingDialog.close();
                // A canceled download removes its partial file.
                FileUtils.deleteFile(SysCode.PDF_DOWN_PATH + fileName);
            }

            @Override
            public void onFailed(DownloadException e) {
                LogUtil.d("DownloadException", e.toString());
                mLoadingDialog.close();
                String filePath = (SysCode.PDF_DOWN_PATH + fileName);
                // Error code 108 keeps the button usable with the "下载" label for a retry; any
                // other code disables it with "暂无PDF". The file is deleted in both cases.
                if (e.getErrorCode() == 108) {
                    BaseToast.showToastNotRepeat(WFDocumentDetailActivity.this, "下载失败", 2000);
                    downloadBtnText.setText("下载");
                } else {
                    BaseToast.showToastNotRepeat(WFDocumentDetailActivity.this, "下载失败", 2000);
                    downloadBtn.setClickable(false);
                    downloadBtnText.setText("暂无PDF");
                }
                FileUtils.deleteFile(filePath);
            }
        });
    }

    private void initView() {
        // Each change, from the user or from documentDownloadClick, stores the state, sends the
        // favorites request and fires UPDATE_COLLECT with the list position.
        documentCollectCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCollect = isChecked;
                // Passes true on both check and uncheck.
                CacheUtil.setCollectState(true);
                collectGuide(guideInfo, isChecked);
                EventBus.getInstance().fireEvent("UPDATE_COLLECT", position);
            }
        });
    }

    @OnClick(R.id.document_detail_download_btn)
    public void documentDownloadClick() {
        String onClickTime = System.currentTimeMillis() + "";
        // Logs the click time in milliseconds with the codes "xz" and "109".
        VoiceLogUtil.getInstance().onClickLogUpload(Long.parseLong(onClickTime),"xz","109");
        // Downloading also collects the document if it is not collected yet. setChecked(true)
        // fires the checkbox listener, which calls collectGuide and posts UPDATE_COLLECT.
        if (!isCollect) {
            isCollect = true;
            documentCollectCheck.setChecked(true);
        }
        //开始下载
        startDownload();
    }

    //返回Title按钮
    @OnClick(R.id.document_detail_title_back)
    public void drawBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a download that was started and not completed is canceled, and its file deleted.
        if (!isComplete) {
            if (downloadManager != null) {
                // Cancels every task on the shared manager instance, not just this one.
                downloadManager.cancelAll();
                FileUtils.deleteFile(SysCode.PDF_DOWN_PATH + fileName);
            }
        }
    }

    //收藏
    public void collectGuide(GuideInfoWanFang guideInfo, final boolean isCollect) {
        // Maps the flag to state 1 or 0; the success toast also follows the flag.
        if (isCollect) {
            state = 1;
        } else {
            state = 0;
        }
        final String collectPath = "Favorites" + "?articleId=" + guideInfo.getArticleID() + "&state=" + state + "&sessionId=" + sessionId+"&thirdId="+"KDXF";
        WFGuideService mWFguideService = WFGuideRetrofitWrapper.getInstance().getService();
        mWFguideService.requestFromWanFang(getResources().getString(R.string.WanFang_ServerIP)+collectPath)
                .compose(NetUtil.setThread()).subscribe(new GuideRetrofitObserver(this,  true) {
            @Override
            protected void onSuccess(String data) throws Exception {
                BaseToast.showToastNotRepeat(WFDocumentDetailActivity.this, isCollect ? "收藏成功" : "取消收藏成功", 2000);
            }
            @Override
            protected void onNetError(String msg) throws Exception {
            }
        });
    }

    /**
     * Size in bytes from FileInputStream.available(); a missing file gives 0.
     */
    private double getFileSizes(File file) throws IOException {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        }
        //返回B
        return size;
    }
}
