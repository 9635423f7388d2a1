/*
 * Shows one pathology PDF whose URL arrives in the imgURL extra, titled from the PATH_NAME extra.
 * onCreate binds the views, sets up the download manager and then picks the source: a copy already
 * under the PDF download folder is opened at once, otherwise the file is downloaded there and
 * opened when the download completes. The file name cut from the URL serves as local file name,
 * download tag and the key cancelled in onDestroy, and a failed download deletes the partial file.
 */
package com.iflytek.medicalassistant.p_pathology;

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
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.FileUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.config.SysCode;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class PathologyPdfViewActivity extends MyBaseActivity implements Handler.Callback, OnPageChangeListener, OnLoadCompleteListener
{
    @BindView(R.id.ecg_title_txt)
    TextView title;
    @BindView(R.id.ecg_title_back)
    LinearLayout back;
    @BindView(R.id.ecg_view_pdf)
    PDFView pdfReviewView;
    /**
     * Message codes sent to mHandler when a download starts and completes; handleMessage returns
     * false for every message.
     */
    private static final int SHOW_PROGRESS_DIALOG = 414513;
    private static final int DISMISS_PROGRESS_DIALOG = 414514;


    /**
     * Holds at most one URL, from the imgURL extra; only its first entry is read.
     */
    private List<String> pdfList;
    /**
     * Last path segment of the URL; stays empty if no URL was passed.
     */
    private String pdfFileName = "";
    private String pdfFilePath = "";
    /**
     * Uses this activity as its callback, so its messages reach handleMessage.
     */
    private Handler mHandler = new Handler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_pdf_view);
        // Views must be bound before initView sets the title and the back listener.
        ButterKnife.bind(this);
        initView();
        // The download manager is set up before configureEcgPdf may start a download.
        initDownloader();
        configureEcgPdf();
    }

    /*
     * 初始化控件
     */
    private void initView()
    {
        pdfList = new ArrayList<>();
        // Without PATH_NAME the title falls back to a fixed label.
        if (getIntent().hasExtra("PATH_NAME"))
        {
            String pathName = getIntent().getStringExtra("PATH_NAME");
            title.setText(pathName);
        } else
        {
            title.setText("病理");
        }

        if (getIntent().hasExtra("imgURL"))
        {
            pdfList.add(getIntent().getStringExtra("imgURL"));
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 加载pdf文件
     */
    private void configureEcgPdf()
    {
        if (!pdfList.isEmpty())
        {
            // Example: a URL ending in /x/report.pdf gives report.pdf and the path PDF_DOWN_PATH +
            // "report.pdf"; two URLs with the same last segment share one cached file.
            String tmpPdfURL = pdfList.get(0);
            String[] temp = tmpPdfURL.split("/");
            pdfFileName = temp[temp.length - 1];
            pdfFilePath = SysCode.PDF_DOWN_PATH + pdfFileName;
            // An existing local file is opened without any network request.
            if (FileUtils.isFileExist(pdfFilePath))
            {
                openPDF();
            } else
            {
                try
                {
                    startDownload(pdfFileName, tmpPdfURL);
                } catch (UnsupportedEncodingException e)
                {
                    // An encoding failure is only printed, and the page then stays without a
                    // document.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 打开PDF本地文件
     */
    private void openPDF()
    {
        pdfReviewView.setBackgroundResource(R.color.pdf_background);
        displayFromFile(pdfFilePath);
    }

    /**
     * 从本地加载Pdf文件
     *
     * @param path
     */
    private void displayFromFile(String path)
    {
        // Opens at the first page with annotations drawn, 10 dp between pages and a scroll handle;
        // both listeners are this activity.
        pdfReviewView.fromFile(new File(path))
                .defaultPage(0)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .spacing(10)// in dp
                .load();
    }

    @Override
    public void loadComplete(int nbPages)
    {

    }

    @Override
    public void onPageChanged(int page, int pageCount)
    {

    }

    /**
     * PDF下载相关
     */
    private void initDownloader()
    {
        // Three threads per download, with a ceiling of ten.
        DownloadConfiguration configuration = new DownloadConfiguration();
        configuration.setMaxThreadNum(10);
        configuration.setThreadNum(3);
        DownloadManager.getInstance().init(getApplicationContext(), configuration);
    }

    /**
     * PDF下载
     *
     * @param fileName
     * @param path
     */
    private void startDownload(String fileName, String path) throws UnsupportedEncodingException
    {
        // Makes sure the target folder exists before the request is built.
        CommUtil.checkFolder(SysCode.PDF_DOWN_PATH);
        File downloadFile = new File(SysCode.PDF_DOWN_PATH);

        DownloadRequest request = new DownloadRequest.Builder()
                .setName(fileName)
                .setUri(path)
                .setFolder(downloadFile)
                .build();

        // The file name doubles as the task tag, which lets onDestroy cancel it by name.
        DownloadManager.getInstance().download(request, fileName, new CallBack()
        {
            @Override
            public void onStarted()
            {
                mHandler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);
            }

            @Override
            public void onConnecting()
            {
            }

            @Override
            public void onConnected(long total, boolean isRangeSupport)
            {

            }

            @Override
            public void onProgress(long finished, long total, int progress)
            {

            }

            @Override
            public void onCompleted()
            {
                mHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                // The file now sits at pdfFilePath, the path openPDF reads.
                openPDF();
            }

            @Override
            public void onDownloadPaused()
            {

            }

            @Override
            public void onDownloadCanceled()
            {

            }

            @Override
            public void onFailed(DownloadException e)
            {
                // Error code 108 gets the network hint and any other code the plain failure text.
                if (e.getErrorCode() == 108)
                {
                    BaseToast.showToastNotRepeat(PathologyPdfViewActivity.this, "下载失败,请检查网络", 2000);
                } else
                {
                    BaseToast.showToastNotRepeat(PathologyPdfViewActivity.this, "下载失败", 2000);
                }
                // Removes the partial file, so the next open downloads again instead of finding a
                // broken file in place.
                FileUtils.deleteFile(pdfFilePath);
            }
        });
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Drops pending messages so none are handled after the page leaves the screen.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy()
    {
        // The file name is the task tag of any download started by this page.
        DownloadManager.getInstance().cancel(pdfFileName);
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public boolean handleMessage(Message message)
    {
        // Every message is left unhandled.
        return false;
    }
}
