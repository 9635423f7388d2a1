/*
 * Shows one medical guide passed in as JSON. It lets the user favourite or unfavourite the guide
 * on the guide server, and it downloads the guide's first PDF into the shared PDF folder for
 * reading. onCreate binds the views and sets the favourite checkbox from the intent. It then
 * prepares the file and downloader only when a PDF name exists, then runs initView, which creates
 * the loading dialog and the checkbox listener, and initData, which fills the text. The download
 * button's label and click listener change with state: read when the file already exists, progress
 * while downloading, read again when complete, or disabled after a hard failure. The isCollect and
 * isComplete flags are shared by the click handlers, the download callback and onDestroy.
 */
package com.iflytek.medicalassistant.guide.oldguide.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.iflytek.medicalassistant.guide.oldguide.bean.GuideInfo;
import com.iflytek.medicalassistant.guide.wfguide.activity.PDFPuimActivity;
import com.iflytek.medicalassistant.guide.wfguide.activity.WFGuideSearchActivity;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.guideserver.GuideRetrofitWrapper;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;
import com.iflytek.medicalassistant.widget.netDialog.LoadingDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * guide detail
 *
 */

public class GuidanceDetailActivity extends MyBaseActivity {

    /**
     * Fields are public because the binding class assigns them directly. ButterKnife.bind in
     * onCreate fills them, and unbind sets them back to null.
     */
    @BindView(R.id.guide_detail_title_back)
    public LinearLayout titleBack;
    //搜索按钮
    @BindView(R.id.guide_detail_search)
    public LinearLayout guideSearchBtn;
    //收藏按钮
    @BindView(R.id.guide_detail_collect)
    public LinearLayout guideCollectBtn;
    /**
     * Mirrors the favourite state; its change listener, attached in initView, sends the add or
     * cancel request.
     */
    @BindView(R.id.collect_right_icon)
    public CheckBox guideCollectCheck;
    //下载按钮
    @BindView(R.id.guide_detail_download_btn)
    public ImageButton downloadBtn;
    //下载进度
    @BindView(R.id.document_download_progressBar)
    public ProgressBar downloadProgress;
    //下载按钮文字
    @BindView(R.id.document_detail_download_text)
    public TextView downloadBtnText;
    //指南标题
    @BindView(R.id.guide_detail_title)
    public TextView guideTitle;
    //指南发布时间标题
    @BindView(R.id.guide_detail_publish_time_txt)
    public TextView guidePublishTimeText;

    //指南发布时间
    @BindView(R.id.guide_detail_publish_time)
    public TextView guidePublishTime;
    //指南英文标题
    @BindView(R.id.guide_detail_eng_title)
    public TextView guideEngTitle;
    //指南英文标题标志
    @BindView(R.id.guide_detail_eng_title_txt)
    public TextView guideEngTitleText;
    //指南作者标题
    @BindView(R.id.guide_detail_customer_txt)
    public TextView guideCustomerText;
    //指南作者
    @BindView(R.id.guide_detail_customer)
    public TextView guideCustomer;
    //指南摘要
    @BindView(R.id.guide_detail_summary)
    public TextView guideSummary;
    //指南相关文献解读
    @BindView(R.id.guide_detail_decode)
    public TextView guideDecode;

    /**
     * Set only once startDownload runs, so onDestroy's null check tells whether a download was
     * ever started.
     */
    private DownloadManager downloadManager;
    /**
     * First PDF name with every "/" replaced by "_" so it is a single file inside PDF_DOWN_PATH,
     * e.g. "a/b.pdf" becomes "a_b.pdf". It is also the download task key and stays null when the
     * guide lists no PDF.
     */
    private String fileName;
    private GuideInfo guideInfo;
    /**
     * Kept equal to the checkbox state; the download click reads it to favourite the guide before
     * downloading.
     */
    private boolean isCollect = false;
    /**
     * Becomes true only in onCompleted; onDestroy deletes the file whenever it is still false.
     */
    private boolean isComplete = false;
    private LoadingDialog mLoadingDialog;
    /**
     * List position from the intent (0 if absent), sent with every UPDATE_COLLECT event so the
     * caller can update that row.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guidance_detail);
        ButterKnife.bind(this);
        // Runs before initView attaches the checkbox listener, so setting the initial checked
        // state sends no favourite request.
        showCollectBtn();

        Gson gson = new Gson();
        String mGuideInfoStr = getIntent().getStringExtra("GUIDE_INFO");
        // Expects the GUIDE_INFO extra to hold the whole guide as JSON.
        guideInfo = gson.fromJson(mGuideInfoStr, GuideInfo.class);
        position = getIntent().getIntExtra("POSITION", 0);
        // Only the first PDF name is used; a null or empty list leaves the button unclickable with
        // a no-PDF label.
        if (guideInfo.getPdf_name() != null && guideInfo.getPdf_name().size() > 0) {
            fileName = guideInfo.getPdf_name().get(0).replaceAll("/", "_");
            // Runs after ButterKnife.bind, so the reader listener set here replaces the bound
            // download click when the file is already on disk.
            initFile();
            initDownloader();
        } else {
            downloadBtn.setClickable(false);
            downloadBtnText.setText("暂无PDF");
        }

        // Must precede any download click because it creates mLoadingDialog, which startDownload
        // shows.
        initView();
        initData();
    }

    //显示收藏按钮
    private void showCollectBtn() {
        String isCollect = getIntent().getStringExtra("IS_COLLECT");
        guideSearchBtn.setVisibility(View.GONE);
        guideCollectBtn.setVisibility(View.VISIBLE);
        // Only the exact string "1" counts as favourited; null, blank or any other value leaves
        // the box unchecked.
        guideCollectCheck.setChecked(StringUtils.isNotBlank(isCollect) && "1".equals(isCollect));
        this.isCollect = StringUtils.isNotBlank(isCollect) && "1".equals(isCollect);
    }

    /**
     * Copies guide fields into the views; a blank date, English title or author list hides both
     * the value and its label, while a blank summary shows "无".
     */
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

        // Authors are joined with no separator, e.g. ["A","B"] gives "AB"; a null list yields an
        // empty string and hides the author row.
        StringBuffer mStringBuffer = new StringBuffer();
        if (guideInfo.getAuthor() != null) {
            for (int i = 0; i < guideInfo.getAuthor().size(); i++) {
                mStringBuffer.append(guideInfo.getAuthor().get(i));
            }
        }
        if (StringUtils.isNotBlank(mStringBuffer.toString())) {
            guideCustomer.setText(mStringBuffer);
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
     * Creates the download folder and, if the named PDF already exists, relabels the button and
     * makes it open the reader with the file's absolute path.
     */
    private void initFile() {
        //创建文件夹
        CommUtil.checkFolder(SysCode.PDF_DOWN_PATH);
        // The path is built by plain string concatenation with no separator added between folder
        // and name.
        final File pdfFile = new File(SysCode.PDF_DOWN_PATH + fileName);

        if (pdfFile.exists()) {
            downloadBtnText.setText("阅读");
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

    /**
     * Configures the shared DownloadManager singleton with 3 threads per download and a cap of 10;
     * startDownload fetches the same instance.
     */
    private void initDownloader() {
        DownloadConfiguration downloadConfiguration = new DownloadConfiguration();
        downloadConfiguration.setMaxThreadNum(10);
        downloadConfiguration.setThreadNum(3);
        DownloadManager.getInstance().init(getApplicationContext(), downloadConfiguration);
    }

    /**
     * Shows the loading dialog, builds the request URL and starts a download keyed by fileName
     * into PDF_DOWN_PATH. The callbacks drive the progress bar, the button label and the button
     * listener.
     */
    private void startDownload() throws UnsupportedEncodingException {

        mLoadingDialog.show();
        CommUtil.checkFolder(SysCode.PDF_DOWN_PATH);
        File file = new File(SysCode.PDF_DOWN_PATH);
        // URL is knowledge server + "/" + user id + "/getpdf?pdfName=" + encoded name, e.g. "a_b
        // c.pdf" becomes pdfName=a_b+c.pdf.
        String uriStr = IPConfigManager.getInstance().getKnowledgeServer() + "/" + UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/getpdf?pdfName=" + URLEncoder.encode(fileName);
        DownloadRequest request = new DownloadRequest.Builder()
                .setName(fileName)
                .setUri(uriStr)
                .setFolder(file)
                .build();

        downloadManager = DownloadManager.getInstance();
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
                // The progress value is shown as a percentage, e.g. 45 gives "已完成45%".
                downloadProgress.setProgress(progress);
                downloadBtnText.setText("已完成" + progress + "%");
            }

            @Override
            public void onCompleted() {
                // Closes the dialog and sets isComplete so onDestroy keeps the file. It then
                // re-enables the button and swaps its listener so the next click opens the reader
                // instead of downloading again.
                mLoadingDialog.close();
                isComplete = true;
                downloadBtn.setClickable(true);
                downloadBtnText.setText("阅读PDF");

                downloadBtn.setOnClickListener(new NoDoubleClickListener() {

                    @Override
                    public void onNoDoubleClick(View v) {
                        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yd", "109");
                        String path = SysCode.PDF_DOWN_PATH + fileName;
                        Intent intent = new Intent(GuidanceDetailActivity.this, PDFPuimActivity.class);
                        intent.putExtra("file", path);
                        intent.putExtra("title", guideInfo.getTitle());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onDownloadPaused() {
                // Pausing only re-enables the button; the loading dialog stays open.
                downloadBtn.setClickable(true);
            }

            @Override
            public void onDownloadCanceled() {
                mLoadingDialog.close();
                downloadBtn.setClickable(true);
            }

            @Override
            public void onFailed(DownloadException e) {
                // The partial file is deleted on every failure. Error code 108 shows a network
                // toast and restores the "下载" label with the button usable for a retry. Any other
                // code marks the PDF as missing and disables the button.
                mLoadingDialog.close();
                downloadBtn.setClickable(true);
                String path = SysCode.PDF_DOWN_PATH + fileName;
                if (e.getErrorCode() == 108) {
                    BaseToast.showToastNotRepeat(GuidanceDetailActivity.this, "下载失败,请检查网络", 2000);
                    downloadBtnText.setText("下载");
                } else {
                    BaseToast.showToastNotRepeat(GuidanceDetailActivity.this, "下载失败", 2000);
                    downloadBtnText.setText("PDF不存在");
                    downloadBtn.setClickable(false);
                }
                FileUtils.deleteFile(path);
            }
        });
    }

    private void initView() {
        // Pressing back while the dialog shows asks SingleRequestQueen to quit the requests made
        // for this activity.
        mLoadingDialog = new LoadingDialog(this, "下载中...", 30000) {
            @Override
            public void onBackPressed() {
                SingleRequestQueen.getInstance(GuidanceDetailActivity.this).quitRequest(GuidanceDetailActivity.this);
            }
        };

        // Each related item becomes one line, and the final line break is trimmed, e.g. ["x","y"]
        // gives "x\ny". A null list shows "无", while an empty list shows empty text.
        if (guideInfo.getRelevant() != null) {
            String decodeStr = "";
            Iterator<String> iterator = guideInfo.getRelevant().iterator();
            while (iterator.hasNext()) {
                decodeStr = decodeStr + iterator.next() + "\n";
            }
            // drop the trailing line break
            if (decodeStr.length() > 0) {
                decodeStr = decodeStr.substring(0, decodeStr.length() - 1);
            }
            guideDecode.setText(decodeStr);
        } else {
            guideDecode.setText("无");
        }

        // Fires on every change, whether the user toggles the box or setChecked runs in the
        // download click. It updates isCollect and the cached collect flag, sends the matching
        // server request, and posts UPDATE_COLLECT with this row's position.
        guideCollectCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isCollect = b;
                CacheUtil.setCollectState(true);
                collectGuide(guideInfo, b);
                EventBus.getInstance().fireEvent("UPDATE_COLLECT", Integer.valueOf(position));
            }
        });
    }

    /**
     * Disables the button until a download callback re-enables it, so repeated taps cannot start
     * duplicate downloads.
     */
    @OnClick(R.id.guide_detail_download_btn)
    public void documentDetailDownloadClick() {
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "xz", "109");
        downloadBtn.setClickable(false);
        BaseToast.showToastNotRepeat(getApplicationContext(), "下载", 2000);

        try {
            // Downloading also favourites the guide: setChecked(true) triggers the checkbox
            // listener, which sends the add request. An already favourited guide sends nothing.
            if (!isCollect) {
                isCollect = true;
                CacheUtil.setCollectState(true);
                guideCollectCheck.setChecked(true);
            }
            startDownload();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.guide_detail_search)
    public void guideDetailSearchClick() {
        Intent mIntent = new Intent(this, WFGuideSearchActivity.class);
        startActivity(mIntent);
    }

    @OnClick(R.id.guide_detail_title_back)
    public void drawBack() {
        finish();
    }

    //收藏医学指南
    public void collectGuide(final GuideInfo guideInfo, boolean isCollect) {

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("artId", guideInfo.get_id());
        paramMap.put("artType", guideInfo.getCategory());

        if (isCollect) {
            GuideRetrofitWrapper.getInstance().getService()
                    .addFavor(
                            UserCacheInfoManager.getInstance().getCacheInfo().getUserId(),
                            UserCacheInfoManager.getInstance().getCacheInfo().getHosCode(),
                            NetUtil.getRequestParam(this, paramMap, "S0020"))
                    .compose(NetUtil.setThread())
                    .subscribe(new BaseRetrofitObserver(this, false) {
                        @Override
                        protected void onSuccess(HttpResult httpResult) throws Exception {
                            BaseToast.showToastNotRepeat(GuidanceDetailActivity.this, "收藏成功", 2000);
                        }

                        @Override
                        protected void onCodeError(HttpResult httpResult) throws Exception {
                            BaseToast.showToastNotRepeat(GuidanceDetailActivity.this, "收藏失败", 2000);
                        }

                        @Override
                        protected void onNetError(String error) throws Exception {

                        }
                    });
        } else {
            GuideRetrofitWrapper.getInstance().getService()
                    .cancelFavor(
                            UserCacheInfoManager.getInstance().getCacheInfo().getUserId(),
                            UserCacheInfoManager.getInstance().getCacheInfo().getHosCode(),
                            NetUtil.getRequestParam(this, paramMap, "S0020"))
                    .compose(NetUtil.setThread())
                    .subscribe(new BaseRetrofitObserver(this, false) {
                        @Override
                        protected void onSuccess(HttpResult httpResult) throws Exception {
                            BaseToast.showToastNotRepeat(GuidanceDetailActivity.this, "取消收藏成功", 2000);
                        }

                        @Override
                        protected void onCodeError(HttpResult httpResult) throws Exception {
                            BaseToast.showToastNotRepeat(GuidanceDetailActivity.this, "取消收藏失败", 2000);
                        }

                        @Override
                        protected void onNetError(String error) throws Exception {

                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a started but unfinished download is cancelled, and its partial file is removed so
        // a later visit does not treat it as a finished PDF.
        if (!isComplete && downloadManager != null) {
            //下载没有完成，页面被销毁，取消下载，彻底删除下载任务
            downloadManager.cancelAll();
            FileUtils.deleteFile(SysCode.PDF_DOWN_PATH + fileName);
        }
    }
}
