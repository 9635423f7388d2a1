/*
 * Shows a case PDF whose URL arrives in the "PDF_URL" extra, with the last path segment used as
 * the local file name under SysCode.PDF_DOWN_PATH. If that file already exists, it opens at once.
 * Otherwise it is fetched through the DownloadManager singleton and opened in onCompleted.
 * Download callbacks do not touch the progress dialog directly; they post SHOW and DISMISS
 * messages to mHandler, whose callback is this activity's handleMessage. openPDF puts the file
 * path and viewer options on the activity's own intent, then swaps a new PDFReviewView fragment
 * into case_pdf_container.
 */
package com.iflytek.medicalassistant.activity.report;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.RelativeLayout;

import com.artifex.mupdflib.PDFReviewView;
import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadConfiguration;
import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.FileUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.component.dialog.IProgressDialog;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseFragmentActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.SysCode;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class CasePdfViewActivity extends MyBaseFragmentActivity implements
		Handler.Callback {
	@ViewInject(id = R.id.case_pdf_container)
	private RelativeLayout layout;
	private IProgressDialog lyProgressDialog;
	/**
	 * These are the message codes read by handleMessage; they only need to differ from each other.
	 */
	private static final int SHOW_PROGRESS_DIALOG = 414513;
	private static final int DISMISS_PROGRESS_DIALOG = 414514;

	/**
	 * The empty defaults mean missing extras leave a blank title and an empty URL.
	 */
	private String caseTitleName = "";
	private String casePdfName = "";
	private String casePdfUrl = "";
	private String pdfFilePath = "";

	private PDFReviewView pdfReviewView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_case_pdf_view);
		initDownloader();

		initView();
	}

	/**
	 * The handler is created during construction with this activity as its callback, so every
	 * posted message ends up in handleMessage.
	 */
	private Handler mHandler = new Handler(this);

	@Override
	protected void onStop() {
		super.onStop();
		// Pending show/dismiss messages are dropped so the dialog is not touched after the
		// activity stops.
		mHandler.removeCallbacksAndMessages(null);
	}

	private void initView() {
		lyProgressDialog = new IProgressDialog(this, "下载中...", 30000);
		if (getIntent().hasExtra("CASE_TITLE"))
			caseTitleName = getIntent().getStringExtra("CASE_TITLE");
		if (getIntent().hasExtra("PDF_URL"))
			casePdfUrl = getIntent().getStringExtra("PDF_URL");
		// A blank URL does nothing, so the container stays empty.
		configureCasePdf(casePdfUrl);
	}

	private void configureCasePdf(String pdfUrl) {
		if (StringUtils.isNotBlank(pdfUrl)) {
			// For example, "x/docs/a.pdf" gives casePdfName "a.pdf" and the path PDF_DOWN_PATH +
			// "a.pdf". Two URLs ending in the same name share one cached file.
			String[] fileNames = pdfUrl.split("/");
			casePdfName = fileNames[fileNames.length - 1];
			pdfFilePath = SysCode.PDF_DOWN_PATH + casePdfName;
			// Any file already at that path is reused without downloading again.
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

	private void openPDF() {
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		// commit writes the language preference synchronously, before the viewer fragment is
		// created.
		sharedPrefs.edit().putString("prefKeyLanguage", "en").commit();

		Uri uri = Uri.parse(pdfFilePath);
		// The path and options travel on this activity's intent, because the fragment is created
		// with no arguments.
		Intent intent = getIntent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(uri);
		intent.putExtra("password", "encrypted PDF password");
		intent.putExtra("linkhighlight", true);
		intent.putExtra("idleenabled", false);
		intent.putExtra("horizontalscrolling", true);
		intent.putExtra("docname", "PDF document name");
		intent.putExtra("title", caseTitleName);
		pdfReviewView = new PDFReviewView();
		// commitAllowingStateLoss lets the swap go through even when it runs after the activity's
		// state has been saved, for example when a download finishes late.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.case_pdf_container, pdfReviewView).commitAllowingStateLoss();
	}

	private void initDownloader() {
		// The shared DownloadManager is configured before any download starts, and init runs again
		// on every onCreate.
		DownloadConfiguration configuration = new DownloadConfiguration();
		configuration.setMaxThreadNum(10);
		configuration.setThreadNum(3);
		DownloadManager.getInstance().init(getApplicationContext(),
				configuration);
	}

	private void startDownload(String fileName, String fileUrl)
			throws UnsupportedEncodingException {
		// The target folder is ensured before the request that writes into it is built.
		CommUtil.checkFolder(SysCode.PDF_DOWN_PATH);
		File downloadFile = new File(SysCode.PDF_DOWN_PATH);
		DownloadRequest request = new DownloadRequest.Builder()
				.setName(fileName).setUri(fileUrl).setFolder(downloadFile)
				.build();
		// The file name doubles as the download's tag.
		DownloadManager.getInstance().download(request, fileName,
				new CallBack() {
					@Override
					public void onStarted() {
						// Dialog changes are posted through mHandler rather than made inside the
						// callback.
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
						// The file now exists at pdfFilePath, which openPDF reads.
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
						// Error code 108 gets the "check network" toast, and any other code gets
						// the generic failure toast.
						if (e.getErrorCode() == 108)
							BaseToast.showToastNotRepeat(
									CasePdfViewActivity.this, "下载失败,请检查网络",
									2000);
						else
							BaseToast.showToastNotRepeat(
									CasePdfViewActivity.this, "下载失败", 2000);
						// The file is removed so a later visit does not find it and open it as if
						// it were complete, since configureCasePdf opens any existing file.
						FileUtils.deleteFile(pdfFilePath);
					}
				});
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case SHOW_PROGRESS_DIALOG:
			lyProgressDialog.show();
			break;
		case DISMISS_PROGRESS_DIALOG:
			lyProgressDialog.dismiss();
			break;

		default:
			break;
		}
		// Returning false also passes the message to the Handler's own handleMessage.
		return false;
	}
}
