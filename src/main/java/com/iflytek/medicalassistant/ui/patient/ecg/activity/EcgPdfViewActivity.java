/*
 * Shows an ECG report as a PDF. onCreate reads the intent extras, prepares the request tool and
 * downloader, then requests the record's image list. The response keeps only URLs ending in "pdf",
 * and configureEcgPdf takes the first one. If a file with that URL's last path segment already
 * exists in the download folder, it opens at once. Otherwise it is downloaded there and opened
 * when the download completes. The progress dialog is shown and hidden through a Handler whose
 * queued messages are dropped in onStop. The download, tagged with the file name, is cancelled in
 * onDestroy.
 */
package com.iflytek.medicalassistant.ui.patient.ecg.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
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
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.FileUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.config.SysCode;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class EcgPdfViewActivity extends MyBaseActivity implements Handler.Callback, OnPageChangeListener, OnLoadCompleteListener {

	@ViewInject(id = R.id.ecg_title_back)
	private LinearLayout back;
	@ViewInject(id = R.id.ecg_title_txt)
	private TextView title;
	@ViewInject(id = R.id.ecg_view_pdf)
	private PDFView pdfReviewView;
	
	private VolleyTool ecgVolleyTool;
	private MedicalApplication application;
	/**
	 * Stays empty when the intent has no APP_ID extra, and the request then sends that empty
	 * value.
	 */
	private String appId = "";
	/**
	 * Filled only by the response handler, and only its first entry is ever displayed.
	 */
	private List<String> pdfList;
	/**
	 * Also the download tag, so onDestroy can cancel the running download by this name.
	 */
	private String pdfFileName = "";
	/**
	 * Shared by the open and failure paths: openPDF loads this path, and onFailed deletes it.
	 */
	private String pdfFilePath = "";
	
	/**
	 * Message codes dispatched by handleMessage. They only need to differ from each other.
	 */
	private static final int SHOW_PROGRESS_DIALOG = 414513;
	private static final int DISMISS_PROGRESS_DIALOG = 414514;
	/**
	 * Handler(Callback) binds to the looper of the thread creating the activity and routes
	 * messages to handleMessage.
	 */
	private Handler mHandler = new Handler(this);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecg_pdf_view);
		// Order matters here. initView sets appId and creates pdfList, and initVolleyTool creates
		// the tool, before getEcgImgList sends a request whose response uses all three.
		initView();
		initVolleyTool();
		initDownloader();
		getEcgImgList();
	}

	private void initView() {
		if (getIntent().hasExtra("APP_ID")) {
			appId = getIntent().getStringExtra("APP_ID");
		}
		if (getIntent().hasExtra("ECG_NAME")) {
			String ECG_NAME = getIntent().getStringExtra("ECG_NAME");
			title.setText(ECG_NAME);
		} else {
			title.setText("心电");
		}
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				EcgPdfViewActivity.this.finish();
			}
		});
		
		pdfList = new ArrayList<String>();
		application = (MedicalApplication) getApplication();
	}
	
	private void initVolleyTool() {
		ecgVolleyTool = new VolleyTool(this) {
			
			@Override
			public void onNetUnConnected() {
			}
			
			@Override
			public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
				// Expects the data to be a JSON array whose elements are objects with an imgURL
				// string.
				JsonArray resultArray = new JsonParser().parse(result.getData()).getAsJsonArray();
				int size = resultArray.size();
				// Clears earlier results so a repeated response replaces the list instead of
				// appending to it.
				if (!pdfList.isEmpty())
					pdfList.clear();
				if (!resultArray.isJsonNull() && size > 0) {
					for (JsonElement em : resultArray) {
						String pdfStr = em.getAsJsonObject().get("imgURL").getAsString();
						if (StringUtils.isNotBlank(pdfStr)) {
							// The suffix check is case-sensitive. For example, "a/b/r1.pdf" is
							// kept, while "a/b/r1.jpg" and "a/b/r1.PDF" are skipped.
							if (pdfStr.endsWith("pdf")) {
								pdfList.add(pdfStr);
							}
						}
					}
				}
				// Runs even when no PDF was found. configureEcgPdf then does nothing and the view
				// stays empty.
				configureEcgPdf();
			}

			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				BaseToast.showToastNotRepeat(EcgPdfViewActivity.this, "获取心电图像失败", 2000);
			}
		};
	}
	
	/**
	 * 配置PDF文件的显示，其中包括在本地能否找到对应的文件，如果找到了文件则直接打开，
	 * 如没有找到则到指定的网络地址去下载PDF文件，下载对应地址后打开文件
	 */
	private void configureEcgPdf() {
		if (!pdfList.isEmpty()) {
			String pdfUrl = pdfList.get(0);
			// Example: "a/b/r1.pdf" gives pdfFileName "r1.pdf" and pdfFilePath PDF_DOWN_PATH +
			// "r1.pdf". Two URLs ending in the same name therefore share one cached file.
			String[] fileNames = pdfUrl.split("/");
			pdfFileName = fileNames[fileNames.length - 1];
			pdfFilePath = SysCode.PDF_DOWN_PATH + pdfFileName;
			if (FileUtils.isFileExist(pdfFilePath)) {
				openPDF();
			} else {
				try {
					startDownload(pdfFileName, pdfUrl);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 根据appId获取对应的心电图像请求
	 */
	private void getEcgImgList() {
		// Requires cached patient info, since the request path is prefixed with its hospital id.
		String hosId = CacheUtil.getInstance().getPatientInfo().getHosId();
		String requestMethod = hosId + "/getEcgDetail";
		Map<String, Object> dataMap = new HashMap<>();
		dataMap.put("appId", appId);
		// The appId map is serialized to JSON and wrapped in the common request parameters before
		// being sent.
		String list = CommUtil.changeJsonByObj(dataMap);
		ecgVolleyTool.sendJsonRequest(1004, false, 
				new Gson().toJson(CommUtil.getRequestParam(application, "S006", list)), 1, requestMethod);
	}
	
	/**
	 * 通过SDK提供的方法来读取PDF文件，进行打开操作
	 */
	private void openPDF() {
		// When the ECG_NAME extra is present, this sets the title from it again.
		if (getIntent().hasExtra("ECG_NAME")) {
			title.setText(getIntent().getStringExtra("ECG_NAME"));
		}
		pdfReviewView.setBackgroundResource(R.color.pdf_background);
		displayFromFile(pdfFilePath);
	}
	
	private void displayFromFile(String path) {
		File file = new File(path);
		// Opens at the first page with 10 spacing between pages and a scroll handle. Page-change
		// and load events go to this activity, which ignores them.
		pdfReviewView.fromFile(file).defaultPage(0).onPageChange(this)
				.enableAnnotationRendering(true).onLoad(this).scrollHandle(new DefaultScrollHandle(this))
				.spacing(10).load();
	}

	/**
	 * 初始化下载器配置
	 */
	private void initDownloader() {
		DownloadConfiguration configuration = new DownloadConfiguration();
		configuration.setMaxThreadNum(10);
		configuration.setThreadNum(3);
		// The shared DownloadManager singleton is initialised with the application context instead
		// of the activity.
		DownloadManager.getInstance().init(getApplicationContext(), configuration);
		
	}
	
	/**
	 * 根据传过来的pdf网络地址进行下载文件，并指定文件名称，下载完成后直接打开pdf文件
	 * @param fileUrl
	 * @throws UnsupportedEncodingException
	 */
	private void startDownload(String fileTag, final String fileUrl) throws UnsupportedEncodingException {
		// Makes sure the target folder exists before the download writes into it.
		CommUtil.checkFolder(SysCode.PDF_DOWN_PATH);
		
		File downloadFile = new File(SysCode.PDF_DOWN_PATH);
		
		DownloadRequest request = new DownloadRequest.Builder()
				.setName(fileTag)
				.setUri(fileUrl)
				.setFolder(downloadFile)
				.build();
		// tag 这里以文件名作为TAG
		DownloadManager.getInstance().download(request, fileTag, new CallBack() {

				@Override
				public void onStarted() {
					// Dialog show and hide are posted to mHandler, so they run on the handler's
					// thread instead of the download callback's thread.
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
					// openPDF loads pdfFilePath, which configureEcgPdf set before starting this
					// download.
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
					ecgVolleyTool.dismiss();
					// Error code 108 gets a message asking the user to check the network. Every
					// other code gets a generic failure message.
					if (e.getErrorCode() == 108) {
						BaseToast.showToastNotRepeat(EcgPdfViewActivity.this, "下载失败,请检查网络", 2000);
					} else {
						BaseToast.showToastNotRepeat(EcgPdfViewActivity.this, "下载失败", 2000);
					}
					// Removes any partial file, so the existence check in configureEcgPdf will not
					// open an incomplete PDF next time.
					FileUtils.deleteFile(pdfFilePath);
				}
			});
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Drops pending show and hide messages once the activity is no longer visible.
		mHandler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case SHOW_PROGRESS_DIALOG: {
				ecgVolleyTool.showProgressDialog();
			}
			break;
			case DISMISS_PROGRESS_DIALOG: {
				ecgVolleyTool.dismiss();
			}
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well, and the plain Handler
		// does nothing there.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Cancels the download started with this tag, if one is still running.
		DownloadManager.getInstance().cancel(pdfFileName);
		super.onDestroy();
	}
	@Override
	public void loadComplete(int nbPages) {
	}

	@Override
	public void onPageChanged(int page, int pageCount) {
	}
}
