/*
 * Shows a case PDF named by the launching intent, under a grid of faint text tiles that carry the
 * hospital name and user id. onCreate picks the user's hospital config and sets up the shared
 * download manager, then initView reads the title and URL extras. A file already in the download
 * folder is opened at once; otherwise it is downloaded first and opened from the completion
 * callback. Download callbacks only post message codes to mHandler, whose handleMessage shows or
 * closes the loading dialog. The tiles are added once, on the first window-focus change, when the
 * root view has its size.
 */
package com.iflytek.medicalassistant.p_emr.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadConfiguration;
import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.FileUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.config.SysCode;
import com.iflytek.medicalassistant.data.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.RotateTextView;
import com.iflytek.medicalassistant.widget.netDialog.LoadingDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class CasePdfViewActivity extends MyBaseActivity implements Handler.Callback, OnPageChangeListener, OnLoadCompleteListener {
    /**
     * Message codes that the download callbacks post to mHandler and that handleMessage turns into
     * showing or closing the loading dialog.
     */
    private static final int SHOW_PROGRESS_DIALOG = 414513;
    private static final int DISMISS_PROGRESS_DIALOG = 414514;
    @BindView(R.id.case_detail_view_pdf)
    PDFView pdfReviewView;
    @BindView(R.id.case_detail_title_txt)
    TextView title;
    @BindView(R.id.case_detail_title_back)
    LinearLayout back;

    private List<ConfigInfo> configInfoList;
    private CacheInfo cacheInfo;
    private ConfigInfo mConfigInfo;

    private String caseTitleName = "";
    private String casePdfName = "";
    private String casePdfUrl = "";
    private String pdfFilePath = "";
    private LoadingDialog lyProgressDialog;
    /**
     * Built while the activity is constructed, so it is bound to that thread's looper, and
     * handleMessage runs there whichever thread the download callbacks use.
     */
    private Handler mHandler = new Handler(this);
    /**
     * Set once the tiles are added, so later focus changes, which call this method again, add no
     * more.
     */
    private boolean isAdd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_pdf_view);
        ButterKnife.bind(this);
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        configInfoList = ActivationInfoManager.getInstance().getConfigInfoList(cacheInfo.getUserPhone());
        // With no break, the last config whose hospital code matches the cached user's wins.
        for (ConfigInfo info : configInfoList) {
            if (info.getHos_code().equals(cacheInfo.getHosCode())) {
                mConfigInfo = info;
            }
        }
        // With no match it falls back to the first config; an empty list makes get(0) throw.
        if (mConfigInfo == null) {
            mConfigInfo = configInfoList.get(0);
        }
        // Must run before initView, which may start a download through the manager configured
        // here.
        initDownloader();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on focus change rather than in onCreate because by then the content root has been
        // laid out and reports a real width and height.
        if (!isAdd) {
            ViewGroup parent = getRootView(CasePdfViewActivity.this);
            int pheight = parent.getHeight();
            int pwidth = parent.getWidth();
            int viewWidth = 300;
            int viewHeight = 300;

            // For example, a 1080x1920 root gives (1080-20)/300 = 3 columns and (1920-225)/400 = 4
            // rows. A root smaller than the offsets gives zero or fewer, and no tiles are added.
            int numOfCol = (pwidth - 20) / viewWidth;
            int numOfRow = (pheight - 225) / 400;

            for (int i = 0; i < numOfRow; i++) {
                for (int j = 0; j < numOfCol; j++) {
                    RotateTextView tv = new RotateTextView(this);
                    // Each tile shows the selected hospital name and the cached user id on two
                    // lines.
                    tv.setText(mConfigInfo.getHos_name() + "\n " + UserCacheInfoManager.getInstance().getCacheInfo().getUserId());
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextColor(Color.rgb(102, 102, 102));
                    tv.setAlpha(0.2f);
                    tv.setPadding(10, 10, 10, 10);
                    tv.setWidth(viewWidth);
                    tv.setHeight(viewHeight);

                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(viewWidth, viewHeight);
                    // Even columns sit 200 px down and odd ones 125 px lower, which staggers the
                    // tiles; for row 1, column 1 the margins are left 1*350+20 = 370 and top
                    // 1*400+125+200 = 725. Since i < numOfRow and j < numOfCol, the modulo leaves
                    // i and j unchanged.
                    if (j % 2 == 0) {

                        lp.setMargins((j % numOfCol) * 350 + 20, (i % numOfRow) * 400 + 200, 0, 0);

                    } else {
                        lp.setMargins((j % numOfCol) * 350 + 20, (i % numOfRow) * 400 + 125 + 200, 0, 0);

                    }
                    tv.setLayoutParams(lp);
                    parent.addView(tv);
                }
            }
            isAdd = true;
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Returns the activity's content root, the parent of the inflated layout.
     */
    protected static ViewGroup getRootView(Activity context) {
        return ((ViewGroup) context.findViewById(android.R.id.content));
    }

    private void initView() {
        lyProgressDialog = new LoadingDialog(this, "下载中...", 30000) {
            @Override
            public void onBackPressed() {
                //取消不可被点击
            }
        };
        if (getIntent().hasExtra("CASE_TITLE")) {
            caseTitleName = getIntent().getStringExtra("CASE_TITLE");
        }
        if (getIntent().hasExtra("PDF_URL")) {
            casePdfUrl = getIntent().getStringExtra("PDF_URL");
        }

        // A missing or blank PDF_URL hides the viewer and only shows a toast; nothing is
        // downloaded.
        if (StringUtils.isNotBlank(casePdfUrl)) {
            configureCasePdf(casePdfUrl);
        } else {
            pdfReviewView.setVisibility(View.GONE);
            BaseToast.showToastNotRepeat(this, "该病历文件配置有误", 2000);
        }
    }

    private void configureCasePdf(String casePdfUrl) {
        if (StringUtils.isNotBlank(casePdfUrl)) {
            String[] urls = casePdfUrl.split("/");
            // The last URL segment names the cached file. For .../files/a.pdf the local path is
            // SysCode.PDF_DOWN_PATH + "a.pdf", so URLs that share a final segment share one cached
            // file.
            casePdfName = urls[urls.length - 1];
            pdfFilePath = SysCode.PDF_DOWN_PATH + casePdfName;
            // Any existing file at that path is opened as is, which is why onFailed deletes
            // whatever a failed download left.
            if (FileUtils.isFileExist(pdfFilePath)) {
                //本地文件路径，打开PDF
                openPDF();
            } else {
                try {
                    //net下载PDF
                    startDownload(casePdfName, casePdfUrl);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void openPDF() {
        title.setText(caseTitleName);
        pdfReviewView.setBackgroundResource(R.color.pdf_background);
        displayFromFile(pdfFilePath);
    }

    private void displayFromFile(String path) {
        // The activity is both page-change and load listener, though both callbacks are empty; the
        // view opens at the first page with 10 dp between pages.
        pdfReviewView.fromFile(new File(path))
                .defaultPage(0)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .spacing(10) // in dp
                .load();
    }

    private void initDownloader() {

        DownloadConfiguration configuration = new DownloadConfiguration();
        // Three threads per download, ten at most; the manager is a process-wide singleton
        // initialised with the application context.
        configuration.setMaxThreadNum(10);
        configuration.setThreadNum(3);
        DownloadManager.getInstance().init(getApplicationContext(), configuration);
    }

    private void startDownload(String name, String url) throws UnsupportedEncodingException {
        CommUtil.checkFolder(SysCode.PDF_DOWN_PATH);
        File file = new File(SysCode.PDF_DOWN_PATH);
        DownloadRequest request = new DownloadRequest.Builder()
                .setName(name)
                .setUri(url)
                .setFolder(file)
                .build();

        // The file name doubles as the download tag, which onDestroy passes to cancel.
        DownloadManager.getInstance().download(request, name, new CallBack() {
            @Override
            public void onStarted() {
                mHandler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);
            }

            @Override
            public void onConnecting() {

            }

            @Override
            public void onConnected(long total, boolean isRangeSupport) {

            }

            @Override
            public void onProgress(long finished, long total, int progress) {

            }

            @Override
            public void onCompleted() {
                mHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                // Opens the file straight from the completion callback, after queueing the dialog
                // close.
                openPDF();
            }

            @Override
            public void onDownloadPaused() {

            }

            @Override
            public void onDownloadCanceled() {
                mHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
            }

            @Override
            public void onFailed(DownloadException e) {
                mHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                // Error code 108 gets the network-check message; every other code gets the plain
                // failure message.
                if (e.getErrorCode() == 108) {
                    BaseToast.showToastNotRepeat(CasePdfViewActivity.this, "下载失败,请检查网络", 2000);
                } else {
                    BaseToast.showToastNotRepeat(CasePdfViewActivity.this, "下载失败", 2000);
                }
                // Removes any partial file so that configureCasePdf will not open it as a cached
                // copy next time.
                FileUtils.deleteFile(pdfFilePath);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops queued dialog messages once the activity is no longer visible.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        // Cancels by the same name tag used in startDownload, then clears messages so none reach
        // the dialog of a destroyed activity.
        DownloadManager.getInstance().cancel(casePdfName);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
    }

    @Override
    public void loadComplete(int nbPages) {
    }


    @OnClick(R.id.case_detail_title_back)
    public void btnClick(View view) {
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                lyProgressDialog.show();
                break;
            case DISMISS_PROGRESS_DIALOG:
                lyProgressDialog.close();
                break;
        }
        // Returning false lets the Handler also pass the message to its own handleMessage, which
        // does nothing for a plain Handler.
        return false;
    }

}
