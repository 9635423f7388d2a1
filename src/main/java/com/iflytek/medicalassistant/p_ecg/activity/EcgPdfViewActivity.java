/*
 * Shows one ECG report as a PDF: it reads the request number and title from the intent, fetches
 * the ECG detail list for the current patient's hospital, keeps only the entries marked as PDF,
 * and opens the first one. The file is looked up by name in the local PDF folder and rendered at
 * once if present; otherwise the multithread downloader fetches it first and it is rendered on
 * completion. The network observer owns the progress dialog, which the download callbacks show and
 * hide through handler messages. The download task is tagged with the file name so onDestroy can
 * cancel it.
 */
package com.iflytek.medicalassistant.p_ecg.activity;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadConfiguration;
import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.FileUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.config.SysCode;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: EcgPdfViewActivity.java
 * @Description:心电PDF预览页面
 */


public class EcgPdfViewActivity extends MyBaseActivity implements Handler.Callback,
        OnPageChangeListener, OnLoadCompleteListener {


    @BindView(R.id.ecg_title_txt)
    TextView title;         // 标题
    @BindView(R.id.ecg_title_back)
    LinearLayout back;      // 返回按钮
    @BindView(R.id.ecg_view_pdf)
    PDFView pdfReviewView;  // PDF预览视图

    private Application application;

    /**
     * Also serves as the progress-dialog owner for downloads, so it must be assigned in
     * getEcgImgList before startDownload or handleMessage can use it.
     */
    private BaseRetrofitObserver mObserver; // 网络请求结果回调

    private String appId = "";          // 申请单号
    private String pdfFileName = "";    // pdf文件名
    private String pdfFilePath = "";    // pdf文件路径
    /**
     * Refilled on each successful response; only index 0 is ever opened.
     */
    private List<String> pdfList;       // pdf地址列表 (当前默认仅有一个pdf)

    private static final int SHOW_PROGRESS_DIALOG = 414513;    // 显示弹框
    private static final int DISMISS_PROGRESS_DIALOG = 414514; // 隐藏弹框

    /**
     * Created while the activity is constructed on the main thread, so messages sent from download
     * callbacks are handled on the main looper.
     */
    private Handler mHandler = new Handler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_pdf_view);
        ButterKnife.bind(this);

        // Order matters: initView sets appId and creates pdfList before the request reads one and
        // the response fills the other.
        initView();
        initDownloader();
        getEcgImgList();
    }


    /**
     * 初始化视图
     */
    private void initView() {
        if (getIntent().hasExtra("APP_ID")) {
            appId = getIntent().getStringExtra("APP_ID");
        }
        if (getIntent().hasExtra("ECG_NAME")) {
            String ecgName = getIntent().getStringExtra("ECG_NAME");
            title.setText(ecgName);
        } else {
            title.setText("心电");
        }

        // 返回键监听
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 初始化变量
        pdfList = new ArrayList<>();
        application = getApplication();
    }


    /**
     * 取出PDF列表,开始检测下载PDF
     */
    private void configureEcgPdf() {
        // An empty list, when no entry was marked as PDF, leaves the page blank with no message.
        if (!pdfList.isEmpty()) {
            String pdfUrl = pdfList.get(0);

            // 获取当前pdf的文件名 (根据pdf的url获取)
            String[] urlSplit = pdfUrl.split("/");
            pdfFileName = urlSplit[urlSplit.length - 1];

            // 设置当前pdf文件的本地存储路径
            pdfFilePath = SysCode.PDF_DOWN_PATH + pdfFileName;

            // 当前自定义pdf是否已经下载
            if (FileUtils.isFileExist(pdfFilePath)) {
                // 直接预览
                openPDF();
            } else {
                // 显示弹框下载
                try {
                    startDownload(pdfFileName, pdfUrl);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     *  通过网络获取心电预览列表数据
     */
    private void getEcgImgList() {

        String hosId = CacheUtil.getInstance().getPatientInfo().getHosId();
        String url = hosId + "/getEcgDetail";

        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);

        mObserver = new BaseRetrofitObserver(EcgPdfViewActivity.this) {
            @Override
            protected void onSuccess(HttpResult httpResult) throws Exception {
                // The response data must be a JSON array; any other shape throws inside onSuccess.
                JsonArray jsonArray = new JsonParser().parse(httpResult.getData()).getAsJsonArray();

                int size = jsonArray.size();
                if (!pdfList.isEmpty()) {
                    pdfList.clear();
                }
                if (!jsonArray.isJsonNull() && size > 0) {
                    JsonObject obj;
                    String imgUrl;
                    // 判断是否能下载pdf
                    for (JsonElement element : jsonArray) {
                        obj = element.getAsJsonObject();
                        // Every entry needs an imgURL string, while note is optional and defaults
                        // to empty.
                        imgUrl = obj.get("imgURL").getAsString();
                        // A PDF is told as the ECG list tells it: by the note or the URL.
                        String note = obj.has("note") ? obj.get("note").getAsString() : "";
                        // Matching is case-sensitive on two spellings only: a note exactly "pdf"
                        // or "PDF", or a URL containing "pdf" or "PDF"; a note "Pdf" with URL
                        // ".../a.Pdf" is skipped.
                        if (StringUtils.isNotBlank(imgUrl) && (StringUtils.isEquals(note, "pdf") || imgUrl.contains("pdf")
                                || StringUtils.isEquals(note, "PDF") || imgUrl.contains("PDF"))) {
                            pdfList.add(imgUrl);
                        }
                    }
                }

                // Called even when nothing matched; configureEcgPdf then does nothing.
                configureEcgPdf();
            }

            // Network errors show nothing on this page.
            @Override
            protected void onNetError(String errMsg) throws Exception {

            }

            @Override
            protected void onCodeError(HttpResult httpResult) throws Exception {
                BaseToast.showToastNotRepeat(EcgPdfViewActivity.this, "获取心电图像失败", 2000);
            }
        };
        // The hospital ID selects the endpoint path, parameters are wrapped with service code
        // "S006", and threading is switched before subscribing.
        BusinessRetrofitWrapper.getInstance().getService()
                .getEcgImgList(hosId, NetUtil.getRequestParam(EcgPdfViewActivity.this, map, "S006"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(mObserver);

    }


    /**
     * PDF预览
     */
    private void openPDF() {
        // Re-applies the intent title, the same one initView set.
        String ecgName = getIntent().getStringExtra("ECG_NAME");
        if (getIntent().hasExtra("ECG_NAME")) {
            title.setText(ecgName);
        }
        pdfReviewView.setBackgroundResource(R.color.pdf_background);
        displayFromFile((pdfFilePath));
    }

    private void displayFromFile(String willLoadFile) {
        // Opens at page 0 with annotations drawn and 10 dp between pages; this activity receives
        // the page-change and load callbacks, both empty.
        pdfReviewView.fromFile(new File(willLoadFile))
                .defaultPage(0)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle((EcgPdfViewActivity.this)))
                .spacing(10) // in dp
                .load();
    }


    /**
     * 初始化下载 (多线程下载器)
     */
    private void initDownloader() {
        DownloadConfiguration configuration = new DownloadConfiguration();
        // Tasks use 3 threads each, capped at 10 in total.
        configuration.setMaxThreadNum(10);
        configuration.setThreadNum(3);
        // Initialized with the application context so the downloader does not hold this activity.
        DownloadManager.getInstance().init(getApplicationContext(), configuration);
    }


    /**
     * 下载文件
     */
    private void startDownload(final String name, String url) throws UnsupportedEncodingException {

        // 检查页面文件夹是否存在,不存在就创建
        CommUtil.checkFolder(SysCode.PDF_DOWN_PATH);

        DownloadRequest request = null;
        File file = new File(SysCode.PDF_DOWN_PATH);
        request = new DownloadRequest.Builder()
                .setName(name)
                .setUri(url)
                .setFolder(file)
                .build();
        // The file name doubles as the task tag that onDestroy cancels.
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
                // The dialog is hidden through the handler, but the PDF is opened directly from
                // this callback.
                mHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                // 预览PDF
                openPDF();
            }
            @Override
            public void onDownloadPaused() {
            }
            @Override
            public void onDownloadCanceled() {
            }
            @Override
            public void onFailed(DownloadException e) {
                mObserver.dismissProgressDialog();
                // Error code 108 gets the check-network message; every other code gets the plain
                // failure text.
                if (e.getErrorCode() == 108) {
                    BaseToast.showToastNotRepeat(EcgPdfViewActivity.this, "下载失败,请检查网络", 2000);
                } else {
                    BaseToast.showToastNotRepeat(EcgPdfViewActivity.this, "下载失败", 2000);
                }
                // Removes any partial file so the next visit downloads again instead of opening a
                // broken file as cached.
                FileUtils.deleteFile(pdfFilePath);
            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Drops pending show and hide dialog messages once the page is no longer visible.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case DISMISS_PROGRESS_DIALOG:
                mObserver.dismissProgressDialog();
                break;
            case SHOW_PROGRESS_DIALOG:
                mObserver.showProgressDialog();
                break;
            default:
                break;
        }
        // Returning false marks the message as not consumed by this callback.
        return false;
    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The file name is the task tag of any download started by this page.
        DownloadManager.getInstance().cancel(pdfFileName);
        super.onDestroy();
    }

}
