/*
 * Shows the first PDF electrocardiogram listed for the current patient. On every resume it
 * requests the hospital's ECG detail list, keeps only the entries whose imgURL ends in "pdf", and
 * takes the first one. If a file with that name already sits in the download folder it is opened
 * at once. Otherwise it is fetched with the multithread DownloadManager and opened when the
 * download completes. Opening fills in the activity's own intent with the file path and viewer
 * extras, then places a PDFReviewView fragment in the container. Download callbacks show and hide
 * the progress dialog by posting messages to mHandler.
 */
package com.iflytek.medicalassistant.activity.patientlist;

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
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.FileUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseFragmentActivity;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.SysCode;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class EcgPdfViewActivity extends MyBaseFragmentActivity implements Handler.Callback {

	/**
	 * 应用系统应用ID标识
	 */
	private String appId = "";
	/**
	 * Handles the ECG list response and also owns the progress dialog that the download callbacks
	 * show and dismiss.
	 */
	private VolleyTool ecgVolleyTool;
	
	private MedicalApplication application;
	
	@ViewInject(id = R.id.ecg_pdf_container)
	private RelativeLayout layout;
	
	/**
	 * PDF URLs from the latest response, in response order; only index 0 is ever shown.
	 */
	private List<String> pdfList = null;
	private String pdfFileName = "";
	/**
	 * Derived as SysCode.PDF_DOWN_PATH + pdfFileName, so two URLs ending in the same file name map
	 * to one local file.
	 */
	private String pdfFilePath = "";
	private PDFReviewView pdfReviewView;
	/**
	 * Created during construction, so handleMessage runs on the thread that built the activity.
	 */
	private Handler mHandler = new Handler(this);
	
	/**
	 * Message codes understood by handleMessage; they only need to differ from each other.
	 */
	private static final int SHOW_PROGRESS_DIALOG = 414513;
	private static final int DISMISS_PROGRESS_DIALOG = 414514;
	
	/**
	 * initDownloader must run before any download starts; the list request itself is sent later,
	 * from onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecg_pdf_view);
		initView();
		initVolleyTool();
		initDownloader();
	}
	
	private void initView()
	{
		// Without the extra, appId stays "" and is sent that way.
		if (getIntent().hasExtra("APP_ID")) 
		{
			appId = getIntent().getStringExtra("APP_ID");
		}
		
		// Created here so the response handler can clear and fill it on each resume.
		pdfList = new ArrayList<String>();
		application = (MedicalApplication) getApplication();
	}
	
	private void initVolleyTool()
	{
		ecgVolleyTool = new VolleyTool(this) {

			@Override
			public void onNetUnConnected() {
				
			}

			@Override
			public void getRequest(int requestCode, SoapResult result)
					throws JSONException, Exception {
				JsonParser parser = new JsonParser();
				// The response data must be a JSON array; anything else throws out of this
				// callback.
				JsonArray jsonArray = parser.parse(result.getData()).getAsJsonArray();
				int size = jsonArray.size();
				
				// Cleared so that repeated resumes do not pile up URLs from earlier responses.
				if (!pdfList.isEmpty()) 
				{
					pdfList.clear();
				}
				if (!jsonArray.isJsonNull()&&size>0) 
				{
					for (JsonElement jsonElement : jsonArray) 
					{
						JsonObject jsonObject = jsonElement.getAsJsonObject();
						// Each element is read as an object carrying an imgURL string.
						String url = jsonObject.get("imgURL").getAsString();//这个是地址
						// Suffix test is case-sensitive and has no dot: "a/b/ecg01.pdf" is kept,
						// while "a/b/ecg01.jpg" and "a/b/ecg01.PDF" are dropped.
						if (StringUtils.isNotBlank(url)&&url.endsWith("pdf")) 
						{
							pdfList.add(url);
						}
					}
				}
				// Runs even when nothing was kept; in that case configureEcgPdf does nothing.
				configureEcgPdf();
			}

			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				BaseToast.showToastNotRepeat(EcgPdfViewActivity.this, "获取心电图像失败", 2000);
			}
		};
	}
	private void configureEcgPdf() 
	{
		// An empty list shows nothing and gives no message.
		if (!pdfList.isEmpty()) {
			String pdfUrl = pdfList.get(0);
			String[] pdfUrls = pdfUrl.split("/");
			// The last path segment is the file name, e.g. "a/b/ecg01.pdf" gives "ecg01.pdf" and
			// the path PDF_DOWN_PATH + "ecg01.pdf".
			pdfFileName = pdfUrls[pdfUrls.length - 1];
			pdfFilePath = SysCode.PDF_DOWN_PATH+pdfFileName;
			
			// A file already on disk is reused without contacting the server again.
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
	 * 获得心电图像URL列表
	 */
	private void getEcgImgList()
	{
		// The request path is the patient's hosId followed by "/getEcgDetail"; the only parameter
		// is appId, wrapped by CommUtil.getRequestParam under code "S006".
		String hosId = application.getPatientInfo().getHosId();
		String uri = hosId + "/getEcgDetail";
		Map<String, Object> map = new HashMap<String, Object>();
		   
		map.put("appId", appId);
		   
		String json = CommUtil.changeJsonByObj(map);
		String requestJson = new Gson().toJson(CommUtil.getRequestParam(application, "S006", json));
		
		// The response arrives in getRequest above, which ignores the 1004 request code.
		ecgVolleyTool.sendJsonRequest(1004, false, requestJson, 1, uri);
	}
	
	/**
	 * 使用pdfReviewView打开文件
	 */
	private void openPDF()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
		prefs.edit().putString("prefKeyLanguage", "en").commit();
		
		Uri docUri = Uri.parse(pdfFilePath);
		// This rewrites the activity's own launch intent rather than building a new one, so the
		// original extras stay and the title comes from its ECG_NAME extra.
		Intent intent = getIntent();
		intent.setAction("android.intent.action.VIEW");
		intent.setData(docUri);
		intent.putExtra("password", "encrypted PDF password");
		intent.putExtra("linkhighlight", true);
		intent.putExtra("idleenabled", false);
		intent.putExtra("horizontalscrolling", true);
		intent.putExtra("docname", "PDF document name");
		intent.putExtra("title", getIntent().getStringExtra("ECG_NAME"));
		// A fresh fragment is made on each call; replace removes any earlier one from the
		// container, and commitAllowingStateLoss does not throw if state was already saved.
		pdfReviewView = new PDFReviewView();
		getSupportFragmentManager().beginTransaction().replace(R.id.ecg_pdf_container, pdfReviewView).commitAllowingStateLoss();
	}
	
	private void initDownloader() 
	{
		DownloadConfiguration configuration = new DownloadConfiguration();
		// Each download uses 3 threads, with 10 as the configured ceiling.
		configuration.setMaxThreadNum(10);
		configuration.setThreadNum(3);
		DownloadManager.getInstance().init(getApplicationContext(), configuration);
	}
	private void startDownload(String name, String url) throws UnsupportedEncodingException {
		// Makes sure the target folder exists before the request points at it.
		CommUtil.checkFolder(SysCode.PDF_DOWN_PATH);
		File folder = new File(SysCode.PDF_DOWN_PATH);
		DownloadRequest request = new DownloadRequest.Builder()
				.setName(name)
				.setUri(url)
				.setFolder(folder).build();

		// The file name doubles as the download's tag.
		DownloadManager.getInstance().download(request, name, new CallBack() {

			@Override
			public void onStarted() {
				// Posted through the handler rather than calling the dialog here directly.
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
				// Opens pdfFilePath, which configureEcgPdf set before starting this download.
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
				// Error code 108 gets the network hint, and any other code gets the generic
				// failure toast.
				if (e.getErrorCode()==108) 
				{
					BaseToast.showToastNotRepeat(EcgPdfViewActivity.this, "下载失败,请检查网络", 2000);
				}
				else 
				{
					BaseToast.showToastNotRepeat(EcgPdfViewActivity.this, "下载失败", 2000);
				}
				// Removing the partial file keeps the next configureEcgPdf from treating it as
				// cached and opening it.
				FileUtils.deleteFile(pdfFilePath);
			}

		});

	}
	@Override
	protected void onStop() {
		super.onStop();
		// Drops pending show/hide messages, so none posted after the stop is handled.
		mHandler.removeCallbacksAndMessages(null);
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) 
		{
		case SHOW_PROGRESS_DIALOG:
			ecgVolleyTool.showProgressDialog();
			break;
		case DISMISS_PROGRESS_DIALOG:
			ecgVolleyTool.dismiss();
			break;
		default:
			break;
		}
		return false;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume fetches the list again and may reopen or re-download the PDF.
		getEcgImgList();
	}
	@Override
	protected void onDestroy() {
		// Null until openPDF has run at least once.
		if (pdfReviewView != null)
		{
			pdfReviewView.onDestroy();
		}
		super.onDestroy();
	}

}
