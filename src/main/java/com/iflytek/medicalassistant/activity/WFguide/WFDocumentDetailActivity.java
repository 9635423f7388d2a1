/*
 * Shows the detail page for one guide document passed in as JSON in the intent. It fetches the
 * full record from the guide server and lets the user favorite the document and download or read
 * its PDF. onCreate parses the intent and starts the detail request; that request's callback fills
 * the views and then posts the keywords. A file name derived from the title is shared by the
 * existing-file check, the download, its callbacks and the cleanup in onDestroy. A favorites
 * toggle sends a request and uses isCollectRequesting and isCollect to pick the result toast, and
 * an unfinished download is cancelled and deleted when the page is destroyed.
 */
package com.iflytek.medicalassistant.activity.WFguide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.util.ArrayMap;
import android.util.Log;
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
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.components.NoDoubleClickListener;
import com.iflytek.medicalassistant.domain.GuideInfoWanFang;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.ACache;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.IPConfig;
import com.iflytek.medicalassistant.util.SysCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;

/**
 * 万方指南文档详情页
 *
 */
public class WFDocumentDetailActivity extends MyBaseActivity{
    /**
     * Views whose annotation names a listener send their clicks to documentDetailClick, which
     * switches on the view id.
     */
    @ViewInject(id = R.id.document_detail_title_back, listenerName = "onClick", methodName = "documentDetailClick")
    private LinearLayout titleBack;
    @ViewInject(id = R.id.document_title_txt_detail)
    private TextView titleText;
    /**
     * Its initial state comes from the intent in showCollectBtn, before initView attaches the
     * listener, so restoring the state sends no favorites request.
     */
    @ViewInject(id = R.id.collect_right_icon)
    private CheckBox documentCollectCheck;
    @ViewInject(id = R.id.document_detail_collect, listenerName = "onClick", methodName = "documentDetailClick")
    private LinearLayout documentCollectBtn;
    /**
     * This default click route, which starts a download, is replaced by a reader-opening listener
     * once a PDF exists on disk (initFile or onCompleted).
     */
    @ViewInject(id = R.id.document_detail_download_btn, listenerName = "onClick", methodName = "documentDetailClick")
    private ImageButton downloadBtn;
    @ViewInject(id = R.id.document_detail_download_text)
    private TextView downloadBtnText;
    @ViewInject(id = R.id.document_download_progressBar)
    private ProgressBar downloadProgress;
    @ViewInject(id = R.id.document_detail_title)
    private TextView documentTitle;
    @ViewInject(id = R.id.document_detail_author)
    private TextView documentAuthor;
    @ViewInject(id = R.id.document_detail_publish_time)
    private TextView documentPublishTime;
    @ViewInject(id = R.id.document_detail_summary)
    private TextView documentSummary;
    @ViewInject(id = R.id.document_detail_key)
    private TextView documentKeys;
    @ViewInject(id = R.id.document_detail_author_txt)
    private TextView documentAuthorText;
    @ViewInject(id = R.id.document_detail_publish_time_txt)
    private TextView documentPublishTimeText;

    //业务类型
    private final int DOCUMENT_DETAIL = 1001;
    /**
     * Request codes come back as msgWhat in getRequest; DOWNLOAD is used by the keyword post and
     * has no case there, so its response is ignored.
     */
    private final int DOCUMENT_COLLECT_STATE = 1002;
    private final int DOWNLOAD = 1003;

    private VolleyTool volleyTool;
    /**
     * Latest checkbox state, read by both favorites toasts to choose their wording.
     */
    private boolean isCollect = false;
    /**
     * Set only in onCompleted; onDestroy deletes the file only while this is false.
     */
    private boolean isComplete = false;
    /**
     * True from sending a favorites request until its response or error; onErrorRequest uses it to
     * pick out favorites failures from other failed requests.
     */
    private boolean isCollectRequesting = false;
    /**
     * First parsed from the intent, then replaced by the server's detail response.
     */
    private GuideInfoWanFang guideInfo;

    /**
     * 1 when adding to favorites, 0 when removing; sent as the state parameter.
     */
    private int state;
    private String sessionId;

    /**
     * Stays null until the first download starts, which lets onDestroy skip cleanup when nothing
     * was downloaded.
     */
    private DownloadManager downloadManager;
    /**
     * The title with separators replaced, plus ".pdf"; the same name is used for the saved file,
     * the download tag and every delete.
     */
    private String  fileName;
    private MedicalApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_detail_wf);

        // Cached session id, appended to the favorites and download URLs.
        sessionId =  ACache.get(getApplicationContext()).getAsString("SessionId");
        titleText.setText(getIntent().getStringExtra("title"));

        // Later steps dereference guideInfo, so from here on the extra must hold a valid record.
        guideInfo = new Gson().fromJson(getIntent().getStringExtra("GUIDE_INFO"), GuideInfoWanFang.class);

        // The tool must exist before SearchDetail sends the first request through it.
        initVolleyTool();

        SearchDetail();

        showCollectBtn();

        // PostKeyWords (run from the detail callback) and the checkbox listener both read this
        // application reference.
        application = (MedicalApplication) getApplication();
        // Example: title "A/B guide" becomes "A_B guide.pdf". It is computed once, from the
        // intent's title, and is not redone after the detail response.
        fileName = toFileName(guideInfo.getTitle()) + ".pdf";

        initDownloader();
        // Needs fileName, so it has to run after the line above.
        initFile();

        // Runs after showCollectBtn so the initial setChecked triggers no request.
        initView();

    }

    private void SearchDetail(){
        // The detail response returns under DOCUMENT_DETAIL and is handled in getRequest.
        String requetMethod = "ArticleDetail?id=" + guideInfo.getArticleID() + "&thirdId=YOUR_THIRD_ID";
        volleyTool.sendJsonRequestToWanFang(DOCUMENT_DETAIL, false, 0, requetMethod, WFGuideActivity.WanFang_ServerIP);

    }
    private void PostKeyWords(){
        Map<String, Object> dataMap = new ArrayMap<>();
        // Nothing is sent when there are no keywords; a success response is ignored because
        // DOWNLOAD has no case in getRequest.
        if (guideInfo.getKeyWords() != null){
            dataMap.put("KeyWords", guideInfo.getKeyWords());
            // The keywords and the user id are wrapped by CommUtil.getRequestParam with code
            // "S0023" before sending.
            dataMap.put("userName", application.getUserInfo().getUserId());

            String jsonData = CommUtil.changeJsonByObj(dataMap);

            String requestMethod = "service/getSelfKeyword";
            volleyTool.sendJsonRequest(DOWNLOAD, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0023", jsonData)), 1, requestMethod, IPConfig.getInstance().WANFANG_GUIDE_IP);
        }
    }

    private void showCollectBtn() {
        // The favorite state defaults to unchecked when the caller omits the extra.
        Boolean isDismiss = getIntent().getBooleanExtra("IS_COLLECT", false);
        documentCollectCheck.setChecked(isDismiss);
    }

    private void initVolleyTool(){
        volleyTool = new VolleyTool(WFDocumentDetailActivity.this) {
            @Override
            public void getRequest(int msgWhat,SoapResult mResultMsg) throws JSONException,Exception {
                switch (msgWhat){
                    case DOCUMENT_DETAIL:
                        // The server's record replaces the intent's, then the views are filled and
                        // the keywords posted, in that order.
                        guideInfo = new Gson().fromJson(mResultMsg.getData(), GuideInfoWanFang.class);
                        initData();
                        PostKeyWords();
                        break;
                    case DOCUMENT_COLLECT_STATE:
                        isCollectRequesting = false;
                        // The wording follows isCollect, so it reflects the most recent toggle.
                        BaseToast.showToastNotRepeat(WFDocumentDetailActivity.this, isCollect? "收藏成功":"取消收藏成功", 2000);
                        break;
                }
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // This runs for any failed request sent through this tool. The favorites toast is
                // shown only while a favorites request is pending, and its text follows isCollect.
                if (isCollectRequesting) {
                    isCollectRequesting = false;
                    // Reverses the true value set by the checkbox listener when the request fails.
                    application.setCollectState(false);
                    BaseToast.showToastNotRepeat(WFDocumentDetailActivity.this, isCollect?"收藏失败":"取消收藏失败", 2000);
                }
            }

            @Override
            public void onNetUnConnected() {
            }
        };
    }

    private void initData(){
        documentTitle.setText(guideInfo.getTitle());
        // The year is turned into a string before the blank check; when the check fails, both the
        // label and the value are hidden.
        if (StringUtils.isNotBlank(guideInfo.getYear()+ "")){
            documentPublishTime.setText(guideInfo.getYear()+ "");
        } else {
            documentPublishTimeText.setVisibility(View.GONE);
            documentPublishTime.setVisibility(View.GONE);
        }
        StringBuffer authorList = new StringBuffer();
        if (guideInfo.getCreator()!= null){
            // Creator names are appended with no separator, e.g. ["Li", "Wang"] gives "LiWang".
            for (int i = 0; i < guideInfo.getCreator().size(); i ++){
                authorList.append(guideInfo.getCreator().get(i));
            }
        }
        if (StringUtils.isNotBlank(authorList.toString())){
            documentAuthor.setText(authorList);
        } else {
            documentAuthor.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(guideInfo.getAbstract())){
            documentSummary.setText(guideInfo.getAbstract());
        } else {
            // A blank abstract shows a placeholder instead of hiding the view.
            documentSummary.setText("无");
        }

        if (guideInfo.getKeyWords() != null){
            String keys = "";
            for (String string : guideInfo.getKeyWords()){
                // Each keyword is followed by a newline, e.g. ["a", "b"] gives "a\nb\n", trimmed
                // below to "a\nb". An empty list leaves the view empty rather than showing the
                // placeholder.
                keys  =  keys + string   + "\n";
            }
            // 去掉末尾的换行
            if (keys.length() > 0) {
                keys = keys.substring(0, keys.length() - 1);
            }
            documentKeys.setText(keys);
        }else {
            documentKeys.setText("无");
        }
    }

    private void initFile() {
        // Creates the download folder if needed before checking for an existing file.
        CommUtil.checkFolder(SysCode.PDF_DOWN_PATH);
        File pdfFile = new File(SysCode.PDF_DOWN_PATH + fileName);
        Log.d("pdfFilePath", SysCode.PDF_DOWN_PATH + fileName + "%%%" + pdfFile.getAbsolutePath());
        // When no file exists, the button keeps its injected listener, so a click starts a
        // download.
        if (pdfFile.exists()){
            downloadBtnText.setText("阅读PDF");
            downloadBtn.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                    // Stores the language preference synchronously before the reader starts.
                    sharedPrefs.edit().putString("prefKeyLanguage", "en").commit();
                    // The raw absolute path is parsed as the intent data for the reader.
                    Uri path = Uri.parse(pdfFile.getAbsolutePath());
                    Intent intent = new Intent(WFDocumentDetailActivity.this, PDFReviewActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(path);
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
    /**
     * 初始化downloader
     */
    private void initDownloader() {
        // Downloads use 3 threads, with a ceiling of 10.
        DownloadConfiguration configuration = new DownloadConfiguration();
        configuration.setMaxThreadNum(10);
        configuration.setThreadNum(3);
        DownloadManager.getInstance().init(getApplicationContext(), configuration);
    }

    private void startDownload() {
        CommUtil.checkFolder(SysCode.PDF_DOWN_PATH);
        File downloadFile = new File(SysCode.PDF_DOWN_PATH);
        // The URL carries the article id, session id and third-party id; the logged URL below
        // leaves out the last two.
        String downloadUri = WFGuideActivity.WanFang_ServerIP + "/Download?articleId=" + guideInfo.getArticleID()
                + "&sessionId=" + sessionId + "&thirdId=YOUR_THIRD_ID";
        Log.d("DownloadUri", WFGuideActivity.WanFang_ServerIP + "/Download?articleId=" + guideInfo.getArticleID());
        DownloadRequest request = new DownloadRequest.Builder()
                .setName(fileName)
                .setUri(downloadUri)
                .setFolder(downloadFile)
                .build();
        downloadManager = DownloadManager.getInstance();
        // The cached cookie is attached so the download request shares the app's server session.
        downloadManager.setCookie(ACache.get(getApplicationContext()).getAsString("Set-Cookie"));

        // fileName also serves as the task tag, so each document has one download task.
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
                downloadProgress.setProgress(progress);
                // Example: progress 42 shows "已完成42%" and sets the bar to 42.
                downloadBtnText.setText("已完成" + progress + "%");
            }

            @Override
            public void onCompleted() {
                // Set before the size check so onDestroy won't delete a finished file; a file
                // judged too small is deleted here instead.
                isComplete = true;
                File file = new File(SysCode.PDF_DOWN_PATH + fileName);
                try {
                    double sizeOfFile = getFileSizes(file);
                    Log.d("SizeOfFile", sizeOfFile + "");
                    // A file under 150 bytes is treated as a failed download: it is deleted, and
                    // the button is disabled.
                    if (sizeOfFile < 150) {
                        BaseToast.showToastNotRepeat(WFDocumentDetailActivity.this, "下载失败", 2000);
                        downloadBtn.setClickable(false);
                        downloadBtnText.setText("暂无PDF");

                        String filePath = SysCode.PDF_DOWN_PATH + fileName;
                        FileUtils.deleteFile(filePath);
                    } else {
                        // Re-enabled, since an earlier failure may have made the button
                        // unclickable.
                        downloadBtn.setClickable(true);
                        downloadBtnText.setText("阅读PDF");
                        downloadBtn.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                                sharedPrefs.edit().putString("prefKeyLanguage", "en").commit();

                                String filePath = SysCode.PDF_DOWN_PATH + fileName;
                                Uri path = Uri.parse(filePath);

                                Intent intent = new Intent(WFDocumentDetailActivity.this, PDFReviewActivity.class);
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(path);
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
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDownloadPaused() {
            }

            @Override
            public void onDownloadCanceled() {
                // A cancelled download leaves a partial file, which is removed.
                String filePath = SysCode.PDF_DOWN_PATH + fileName;
                FileUtils.deleteFile(filePath);
            }

            @Override
            public void onFailed(DownloadException e) {
                String filePath = SysCode.PDF_DOWN_PATH + fileName;
                // Error code 108 resets the text and leaves the button clickable, so the user can
                // retry; any other code disables the button.
                if (e.getErrorCode() == 108) {
                    BaseToast.showToastNotRepeat(WFDocumentDetailActivity.this, "下载失败", 2000);
                    downloadBtnText.setText("下载");
                } else {
                    BaseToast.showToastNotRepeat(WFDocumentDetailActivity.this, "下载失败", 2000);
                    downloadBtn.setClickable(false);
                    downloadBtnText.setText("暂无PDF");
                }
                // The partial file is deleted in both branches.
                FileUtils.deleteFile(filePath);
            }
        });
    }
    private void initView() {
        documentCollectCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires on every user toggle, recording the new state before the request goes out.
                isCollect = isChecked;
                application.setCollectState(true);
                collectGuide(guideInfo, isChecked);
            }
        });
    }

    public void documentDetailClick(View v){
        switch (v.getId()){
            case R.id.document_detail_title_back:
                finish();
                break;
            case R.id.document_detail_download_btn:
                startDownload();
                break;
        }
    }


    // 收藏
    public void collectGuide(GuideInfoWanFang guideInfo, boolean isChecked) {
        if (isChecked){
            state = 1;
        }else {
            state = 0;
        }
        // The request path carries the article, the new state and the session id.
        String requestMethod = "Favorites?articleId=" + guideInfo.getArticleID() + "&state=" + state + "&sessionId=" + sessionId + "&thirdId=YOUR_THIRD_ID";
        // Set before sending so that onErrorRequest sees a pending favorites request if this one
        // fails.
        isCollectRequesting = true;
        volleyTool.sendJsonRequestToWanFang(DOCUMENT_COLLECT_STATE, true, 0, requestMethod, WFGuideActivity.WanFang_ServerIP);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 没下载完 且 下载manager不空的情况下触发
        if (!isComplete && downloadManager != null){
            downloadManager.cancelAll();
            String filePath = SysCode.PDF_DOWN_PATH + fileName;
            FileUtils.deleteFile(filePath);
        }
    }

    // 文件名中不允许出现路径分隔符
    private static String toFileName(String title) {
        // String.valueOf turns a null title into "null"; e.g. "a/b\c" becomes "a_b_c".
        return String.valueOf(title).replace('/', '_').replace('\\', '_');
    }

    // 取得文件大小
    private double getFileSizes(File f) throws IOException {
        // Returns 0 for a missing file; otherwise it returns the stream's available() count as a
        // double, and try-with-resources closes the stream.
        long size = 0;
        if (f.exists()) {
            try (FileInputStream fis = new FileInputStream(f)) {
                size = fis.available();
            }
        }
        return size;
    }
}
