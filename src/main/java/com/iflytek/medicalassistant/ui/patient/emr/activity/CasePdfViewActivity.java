/*
 * Displays a PDF whose URL arrives in the intent. The local file name is the last path segment of
 * the URL, stored under SysCode.PDF_DOWN_PATH. If that file already exists it is opened at once;
 * otherwise it is downloaded through DownloadManager and opened when the download completes.
 * Download callbacks post messages to a Handler that shows or closes the loading dialog. A failed
 * or cancelled download deletes the partial file, and onDestroy cancels any download still
 * running, using the file name as its tag.
 */
package com.iflytek.medicalassistant.ui.patient.emr.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadConfiguration;
import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.FileUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.config.SysCode;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.netDialog.LoadingDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class CasePdfViewActivity extends MyBaseActivity implements Handler.Callback, OnPageChangeListener, OnLoadCompleteListener {

	@ViewInject(id = R.id.case_detail_view_pdf)
	private PDFView pdfReviewView;
	@ViewInject(id = R.id.case_detail_title_txt)
	private TextView title;

	/**
	 * 病历标题名称
	 */
	private String caseTitleName = "";

	/**
	 * Also serves as the download tag, so onDestroy can cancel the download by this name.
	 */
	private String casePdfName = "";

	private String casePdfUrl = "";

	/**
	 * Local copy path, built as the download folder plus casePdfName; its existence alone decides
	 * whether to download.
	 */
	private String pdfFilePath = "";

	/**
	 * 显示ProgressDialog
	 */
	private static final int SHOW_PROGRESS_DIALOG = 414513;
	/**
	 * 隐藏ProgressDialog
	 */
	private static final int DISMISS_PROGRESS_DIALOG = 414514;
	/**
	 * 显示进度条对话框
	 */
	private LoadingDialog lyProgressDialog;

	/**
	 * 信息显示消息处理机制
	 */
	private Handler mHandler = new Handler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_case_pdf_view);

		// The downloader must be configured before initView, because initView may start a download
		// straight away.
		initDownloader();

		initView();

	}

	private void initView() {
		// The back-press override is empty, so the user cannot dismiss the dialog with back while
		// the download runs.
		lyProgressDialog = new LoadingDialog(this, "\u4e0b\u8f7d\u4e2d...", 30000) {
			@Override
			public void onBackPressed() {

			}
		};
		// Both extras are optional. Without PDF_URL the URL stays empty, configureCasePdf does
		// nothing, and the screen stays blank with no title.
		if (getIntent().hasExtra("CASE_TITLE")) {
			caseTitleName = getIntent().getStringExtra("CASE_TITLE");
		}
		if (getIntent().hasExtra("PDF_URL")) {
			casePdfUrl = getIntent().getStringExtra("PDF_URL");
		}
		configureCasePdf(casePdfUrl);
	}

	/**
	 * 加载PDF
	 *
	 * @param pdfUrl
	 */
	private void configureCasePdf(String pdfUrl) {
		if (StringUtils.isNotBlank(pdfUrl)) {
			// For example, "a/b/report.pdf" gives "report.pdf" and the path PDF_DOWN_PATH +
			// "report.pdf". Two URLs that end in the same name therefore share one local file.
			String[] fileNames = pdfUrl.split("/");
			casePdfName = fileNames[fileNames.length - 1];
			pdfFilePath = SysCode.PDF_DOWN_PATH + casePdfName;

			// If the file is already on disk, it opens without any network access.
			if (FileUtils.isFileExist(pdfFilePath)) {
				openPDF();
			} else {
				try {
					startDownload(casePdfName, pdfUrl);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * 打开
	 */
	private void openPDF() {
		// The title is set only here, so it stays empty until the file is opened.
		title.setText(caseTitleName);
		pdfReviewView.setBackgroundResource(R.color.pdf_background);
		displayFromFile(pdfFilePath);
	}

	/**
	 * 加载pdf
	 *
	 * @param filePath
	 */
	private void displayFromFile(String filePath) {
		// Opens at page 0 with annotations rendered and 10 spacing between pages; this activity is
		// registered as the page-change and load listener, but both callbacks are empty.
		pdfReviewView.fromFile(new File(filePath))
				.defaultPage(0).onPageChange(this).enableAnnotationRendering(true)
				.onLoad(this).scrollHandle(new DefaultScrollHandle(this)).spacing(10).load();
	}

	/**
	 * 初始化下载配置
	 */
	private void initDownloader() {
		DownloadConfiguration configuration = new DownloadConfiguration();
		// Allows at most 10 threads per download and uses 3 by default.
		configuration.setMaxThreadNum(10);
		configuration.setThreadNum(3);
		DownloadManager.getInstance().init(getApplicationContext(), configuration);
	}

	/**
	 * 开始下载
	 *
	 * @param pdfName
	 * @param pdfUrl
	 * @throws UnsupportedEncodingException
	 */
	private void startDownload(String pdfName, String pdfUrl) throws UnsupportedEncodingException {

		//判断当前文件夹是否存在,不存在则创建文件夹
		CommUtil.checkFolder(SysCode.PDF_DOWN_PATH);
		// checkFolder runs first, so the folder passed to the request exists.
		File file = new File(SysCode.PDF_DOWN_PATH);
		DownloadRequest request = new DownloadRequest.Builder()
				.setName(pdfName)
				.setUri(pdfUrl)
				.setFolder(file)
				.build();

		// pdfName is the tag that identifies this download, and the same tag is used to cancel it
		// in onDestroy.
		DownloadManager.getInstance().download(request, pdfName, new CallBack() {
			@Override
			public void onStarted() {
				// The dialog is shown and closed through mHandler, which is created with the
				// activity and is therefore bound to the main looper.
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
				// openPDF is called directly from the callback, not through the handler.
				openPDF();
			}

			@Override
			public void onDownloadPaused() {

			}

			@Override
			public void onDownloadCanceled() {
				mHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
				// The partial file is deleted so that a later visit does not find it by its path
				// and treat it as complete.
				FileUtils.deleteFile(pdfFilePath);
			}

			@Override
			public void onFailed(DownloadException e) {
				mHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
				// Error code 108 gets its own toast text; every other error code gets the generic
				// message.
				if (e.getErrorCode() == 108) {
					BaseToast.showToastNotRepeat(CasePdfViewActivity.this, "\u4e0b\u8f7d\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc", 2000);
				} else {
					BaseToast.showToastNotRepeat(CasePdfViewActivity.this, "\u4e0b\u8f7d\u5931\u8d25", 2000);
				}
				FileUtils.deleteFile(pdfFilePath);
			}
		});
	}


	@Override
	public void loadComplete(int nbPages) {

	}

	@Override
	public void onPageChanged(int page, int pageCount) {

	}

	@Override
	protected void onDestroy() {
		if (StringUtils.isNotBlank(casePdfName)) {
			DownloadManager.getInstance().cancel(casePdfName);
		}
		// Drops any queued dialog messages so that the dialog is not touched after the activity is
		// gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Any dialog show or close posted before the stop is dropped here, not delivered.
		mHandler.removeCallbacksAndMessages(null);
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
		// Returning false lets the Handler's own handleMessage run as well; a Handler built from a
		// callback does nothing there by default.
		return false;
	}
}
