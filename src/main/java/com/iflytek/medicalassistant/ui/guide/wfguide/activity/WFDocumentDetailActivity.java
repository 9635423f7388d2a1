/*
 * Shows one guide article and lets the user favorite it and download and read its PDF. onCreate
 * parses the article passed in the intent, asks the server for full details (request 1001), and
 * fills the views when the answer arrives; that answer may also trigger a keyword post to the
 * guide server (1003). The favorite checkbox sends request 1002. The download button fetches the
 * PDF through the multithread DownloadManager into SysCode.PDF_DOWN_PATH, then opens it in
 * PDFPuimActivity. fileName must be set in onCreate before initFile, startDownload or onDestroy
 * use it, and isComplete decides whether onDestroy discards a partial file.
 */
package com.iflytek.medicalassistant.ui.guide.wfguide.activity;

import android.content.Intent;
import android.content.SharedPreferences;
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

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadConfiguration;
import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.SingleRequestQueen;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.FileUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.config.SysCode;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.guide.wfguide.bean.GuideInfoWanFang;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;
import com.iflytek.medicalassistant.widget.netDialog.LoadingDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;

/**
 * 万方指南文档详情界面
 */
public class WFDocumentDetailActivity extends MyBaseActivity{

    @ViewInject(id = R.id.document_detail_title)
    private TextView documentTitle;                                             //标题
    @ViewInject(id = R.id.document_detail_publish_time)
    private TextView documentPublishTime;                                       //发表日期
    @ViewInject(id = R.id.document_detail_publish_time_txt)
    private TextView documentPublishTimeText;                                   //发表日期text
    @ViewInject(id = R.id.document_detail_author)
    private TextView documentAuthor;                                            //作者
    @ViewInject(id = R.id.document_detail_author_txt)
    private TextView documentAuthorText;                                        //作者text
    @ViewInject(id = R.id.document_detail_summary)
    private TextView documentSummary;                                           //摘要
    @ViewInject(id = R.id.document_detail_key)
    private TextView documentKeys;                                              //关键字

    @ViewInject(id = R.id.document_detail_collect, listenerName = "onClick", methodName = "documentDetailClick")
    private LinearLayout documentCollectBtn;                                    //收藏
    @ViewInject(id = R.id.collect_right_icon)
    private CheckBox documentCollectCheck;                                      //收藏未收藏checkBox
    @ViewInject(id = R.id.document_detail_download_btn, listenerName = "onClick", methodName = "documentDetailClick")
    private ImageButton downloadBtn;                                            //下载
    @ViewInject(id = R.id.document_detail_download_text)
    private TextView  downloadBtnText;                               //下载/暂无PDF/已完成%/阅读
    @ViewInject(id = R.id.document_download_progressBar)
    private ProgressBar downloadProgress;

    @ViewInject(id = R.id.document_detail_title_back, listenerName = "onClick", methodName = "documentDetailClick")
    private LinearLayout titleBack;                                             //返回
    @ViewInject(id = R.id.document_title_txt_detail)
    private TextView titleText;                                                 //文档详情


    /**
     * Starts as the intent's JSON and is replaced by the server's detail object when request 1001
     * succeeds.
     */
    private GuideInfoWanFang guideInfo;

    /**
     * Mirrors the checkbox state; the request callbacks read it to choose between favorite and
     * unfavorite toast texts.
     */
    private boolean isCollect = false;

    /**
     * Set only in onCompleted; while false, onDestroy cancels downloads and deletes the target
     * file.
     */
    private boolean isComplete = false;

    private DownloadManager downloadManager;

    private MedicalApplication application;


    private VolleyTool volleyTool;

    /**
     * Derived once from the sanitized title in onCreate and shared by every read, download and
     * delete path, so a later replacement of guideInfo does not change it.
     */
    private String fileName;
    private String sessionId; // user sessionId

    /**
     * Set to 1 to favorite and 0 to unfavorite, and sent as the state query parameter.
     */
    private int state;
    /**
     * Row index from the caller, echoed back in the UPDATE_COLLECT event.
     */
    private int position;

    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_detail_wf);

        sessionId = CacheUtil.getInstance().getSessionId();
        titleText.setText(getIntent().getStringExtra("title"));

        position = getIntent().getIntExtra("POSITION", 0);
        String infoJson = getIntent().getStringExtra("GUIDE_INFO");

        guideInfo = new Gson().fromJson(infoJson, GuideInfoWanFang.class);

        // Pressing back while the dialog shows drops this activity's pending requests from the
        // shared queue instead of dismissing.
        mLoadingDialog = new LoadingDialog(this, "下载中...", 30000) {
            @Override
            public void onBackPressed() {
                SingleRequestQueen.getInstance(WFDocumentDetailActivity.this).quitRequest(WFDocumentDetailActivity.this);
            }
        };

        // The tool must exist before SearchDetail sends request 1001 on it.
        initVolleyTool();

        SearchDetail();

        // Runs before initView registers the change listener, so restoring the initial checked
        // state sends no favorite request.
        showCollectBtn();

        application = (MedicalApplication) getApplication();

        // A slash would make the title a nested path, so "a/b" becomes "a_b" and the file is
        // a_b.pdf directly in the PDF folder.
        guideInfo.setTitle(guideInfo.getTitle().replaceAll("/", "_"));

        fileName = guideInfo.getTitle()+".pdf";

        initDownloader();

        initFile();


        initView();
    }

    /*
    *获取指南详情
     */
    private void SearchDetail() {

        // Request 1001 asks for the article's full details; getRequest handles the reply.
        String requetMethod = "ArticleDetail?id=" + guideInfo.getArticleID() +
                "&thirdId=YOUR_THIRD_ID";

        volleyTool.sendJsonRequestToWanFang(1001, false,0,requetMethod,getResources().getString(R.string.WanFang_ServerIP));
    }

    /*
    *与引导医生系统相关操作
     */
    private void PostKeyWords()
    {
        Map<String , Object> dataMap = new ArrayMap<String , Object>();
        // Without keywords nothing is sent. Otherwise the keyword list and current user id are
        // wrapped with service code S0023 and sent as request 1003, which getRequest leaves to its
        // default branch.
        if(guideInfo.getKeyWords() != null){
            dataMap.put("KeyWords",guideInfo.getKeyWords());
            dataMap.put("userName", UserCacheInfoManager.getInstance().getCacheInfo().getUserId());
            String list = CommUtil.changeJsonByObj(dataMap);

            String requestMethod = "service/getSelfKeyword";

            volleyTool.sendJsonRequest(1003, false,
                    new Gson().toJson(CommUtil.getRequestParam(application, "S0023", list)),
                    1, requestMethod,IPConfigManager.getInstance().getGuideServerIP());
        }

    }

    /**
     * 根据是否收藏设置收藏图标
     */
    private void showCollectBtn() {
        // Defaults to not favorited when the caller passes no IS_COLLECT extra.
        Boolean isDismiss = getIntent().getBooleanExtra("IS_COLLECT", false);
        isCollect = isDismiss;
        documentCollectCheck.setChecked(isDismiss);
    }

    /**
     * 初始化联网工具
     */
    private void initVolleyTool() {
        volleyTool = new VolleyTool(this) {
            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {

                // Each msgWhat matches the request code given when the request was sent.
                switch (msgWhat) {
                    case 1001:

                        // Replaces the intent copy, so initData shows the server's title, which
                        // keeps any slashes the file name no longer has.
                        guideInfo = new Gson().fromJson(result.getData(),GuideInfoWanFang.class);
                        initData();
                        // Keywords are posted only when a guide server address is configured.
                        if(StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())){
                            PostKeyWords();
                        }

                        break;
                    case 1002:

                        // The toast follows isCollect, which the checkbox listener set before
                        // sending request 1002.
                        BaseToast.showToastNotRepeat(WFDocumentDetailActivity.this, (isCollect ?"收藏成功" : "取消收藏成功"), 2000);
                        break;
                    default:
                        break;
                }
            }


            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Only a failed favorite request (1002) is reported; other failures are silent
                // here.
                if(StringUtils.isEquals(result.getJsMethod(),"1002")){

                    // Resets the cached collect flag that the checkbox listener and download
                    // button set to true.
                    CacheUtil.setCollectState(false);
                    BaseToast.showToastNotRepeat(WFDocumentDetailActivity.this, (isCollect ?"收藏失败" : "取消收藏失败"), 2000);
                }

            }
        };

    }

    /*
    * 展示数据
     */
    private void initData() {

        documentTitle.setText(guideInfo.getTitle());

        // Both the date label and its value are hidden when the year is blank, so no empty caption
        // is shown.
        if(((Object) guideInfo.getYear()) != null && StringUtils.isNotBlank(guideInfo.getYear()+"")){
            documentPublishTime.setText(guideInfo.getYear() + "");
        }else{
            documentPublishTimeText.setVisibility(View.GONE);
            documentPublishTime.setVisibility(View.GONE);
        }

        StringBuffer authorList = new StringBuffer();

        if(guideInfo.getCreator()!=null){
            // Authors are joined with no separator, so ["X", "Y"] displays as "XY".
            for (int i=0; i< guideInfo.getCreator().size();i++)
            {
                authorList.append(guideInfo.getCreator().get(i));
            }
        }

        // With no creators or only blank names, the author label and value are hidden together.
        if(StringUtils.isNotBlank(authorList.toString())){
            documentAuthor.setText(authorList);
        }else{
            documentAuthorText.setVisibility(View.GONE);
            documentAuthor.setVisibility(View.GONE);
        }


        if(StringUtils.isNotBlank(guideInfo.getAbstract())){
            documentSummary.setText(guideInfo.getAbstract());
        }else{
            documentSummary.setText("无");
        }

        if(guideInfo.getKeyWords() !=null){
            String keys = "";

            // Each keyword is followed by a newline, so ["a", "b"] builds "a\nb\n" before the trim
            // below.
            for(String string : guideInfo.getKeyWords()){
                keys += string + "\n";
            }

            // 去掉末尾换行
            if(keys.length() > 0){
                keys = keys.substring(0,keys.length()-1);
            }

            documentKeys.setText(keys);
        }else{
            documentKeys.setText("无");
        }

    }

    /*
    * 已下载过PDF时直接提供阅读
     */
    private void initFile(){

        // Makes sure the download folder exists before checking for an earlier download in it.
        CommUtil.checkFolder(SysCode.PDF_DOWN_PATH);
        final File pdfFile = new File(SysCode.PDF_DOWN_PATH + fileName);

        LogUtil.d("pdfFilePath",SysCode.PDF_DOWN_PATH + fileName + "%%%" + pdfFile.getAbsolutePath());

        // When the file is already there, the download button gets a new click listener that opens
        // the reader; otherwise the injected listener keeps starting downloads.
        if (pdfFile.exists())
        {
            downloadBtnText.setText("阅读");
            downloadBtn.setOnClickListener(new NoDoubleClickListener(){

                @Override
                public void onNoDoubleClick(View v) {

                    Intent intent = new Intent(WFDocumentDetailActivity.this,PDFPuimActivity.class);
                    intent.putExtra("file",pdfFile.getAbsolutePath());
                    intent.putExtra("title",guideInfo.getTitle());
                    startActivity(intent);
                }
            });
        }
    }

    private void initDownloader() {

        DownloadConfiguration configuration = new DownloadConfiguration();
        // Allows up to 10 threads, with 3 used per download.
        configuration.setMaxThreadNum(10);
        configuration.setThreadNum(3);
        // Initialized with the application context so the shared manager does not hold this
        // activity.
        DownloadManager.getInstance().init(getApplicationContext(), configuration);
    }


    /*
    * 开始下载
     */
    private void startDownload() {

        // The loading dialog stays open until the completed, canceled or failed callback closes
        // it.
        mLoadingDialog.show();

        CommUtil.checkFolder(SysCode.PDF_DOWN_PATH);
        // Points at the folder; the request below adds fileName as the file name.
        final File downloadFile = new File(SysCode.PDF_DOWN_PATH);

        // The session id from onCreate is sent so the server can tie the download to the logged-in
        // user.
        String downloadUri = getResources().getString(R.string.WanFang_ServerIP) + "/Download?articleId=" + guideInfo.getArticleID() +
                "&sessionId=" + sessionId + "&thirdId=YOUR_THIRD_ID";


        LogUtil.d("DownloadUri",downloadUri);

        DownloadRequest request = new DownloadRequest.Builder()
                .setName(fileName)
                .setUri(downloadUri)
                .setFolder(downloadFile)
                .build();

        downloadManager = DownloadManager.getInstance();

        // The cached Set-Cookie value is handed to the shared manager before each download.
        downloadManager.setCookie(CacheUtil.getInstance().getSetCookie());

        downloadManager.download(request,fileName, new CallBack() {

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

                // progress is a percentage, e.g. 42 shows "已完成42%".
                downloadProgress.setProgress(progress);

                downloadBtnText.setText("已完成"+ progress +"%");
            }

            @Override
            public void onCompleted() {
                mLoadingDialog.close();
                isComplete = true;

                File file = new File(SysCode.PDF_DOWN_PATH + fileName);

                try
                {
                    // Size in bytes from getFileSizes; 0 when the file is absent.
                    double size = getFileSizes(file);

                    LogUtil.d("SizeOfFile",size+"");

                    // A file under 150 bytes, e.g. 120, is treated as a failed download: the
                    // button is disabled, labeled "暂无PDF" and the file removed. Anything larger
                    // becomes readable.
                    if(size<150)
                    {
                        BaseToast.showToastNotRepeat(WFDocumentDetailActivity.this, "下载失败", 2000);

                        downloadBtn.setClickable(false);
                        downloadBtnText.setText("暂无PDF");

                        String filePath = SysCode.PDF_DOWN_PATH + fileName;
                        FileUtils.deleteFile(filePath);
                    }else{
                        downloadBtn.setClickable(true);
                        downloadBtnText.setText("阅读PDF");
                        // Replaces the download listener so later taps open the reader instead of
                        // downloading again.
                        downloadBtn.setOnClickListener(new NoDoubleClickListener(){
                            @Override
                            public void onNoDoubleClick(View v) {

                                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"yd","109");

                                // Writes the language preference to the default shared preferences
                                // before launching the reader.
                                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                                //设置成使用英语版本
                                sharedPrefs.edit().putString("prefKeyLanguage","en").commit();

                                String filePath = SysCode.PDF_DOWN_PATH + fileName;
                                Intent intent = new Intent(WFDocumentDetailActivity.this,PDFPuimActivity.class);
                                intent.putExtra("file",filePath);
                                intent.putExtra("title",guideInfo.getTitle());
                                startActivity(intent);
                            }
                        });
                    }
                }catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onDownloadPaused() {

            }

            @Override
            public void onDownloadCanceled() {
                // A canceled download leaves a partial file, so it is deleted.
                mLoadingDialog.close();
                String filePath = SysCode.PDF_DOWN_PATH + fileName;
                FileUtils.deleteFile(filePath);
            }

            @Override
            public void onFailed(DownloadException e) {


                LogUtil.d("DownloadException",e.toString());
                mLoadingDialog.close();


                String filePath = SysCode.PDF_DOWN_PATH + fileName;

                // Code 108 resets the label to "下载" and leaves the button usable for another try;
                // any other code disables it with "暂无PDF". Both paths delete the file.
                if(e.getErrorCode() ==108){

                    BaseToast.showToastNotRepeat(WFDocumentDetailActivity.this, "下载失败", 2000);

                    downloadBtnText.setText("下载");
                }else{

                    BaseToast.showToastNotRepeat(WFDocumentDetailActivity.this, "下载失败", 2000);

                    downloadBtn.setClickable(false);
                    downloadBtnText.setText("暂无PDF");
                }

                FileUtils.deleteFile(filePath);
            }
        });
    }





    private void initView() {
        // Each user toggle records the new state, marks the cached collect flag, sends request
        // 1002 and notifies listeners with the row position so the list can refresh.
        documentCollectCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCollect = isChecked;
                CacheUtil.setCollectState(true);
                collectGuide(guideInfo,isChecked);
                EventBus.getInstance().fireEvent("UPDATE_COLLECT", position);
            }
        });
    }


    /**
     * Named in the ViewInject annotations as the click handler for the back, favorite and download
     * views; the favorite view has no case here, so the checkbox handles favoriting.
     */
    public void documentDetailClick(View view) {
        switch (view.getId()) {
            case R.id.document_detail_title_back:
                finish();
                break;
            case R.id.document_detail_download_btn:
                //下载
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "xz", "109");

                // Downloading favorites the article first. setChecked(true) fires the checkbox
                // listener, which sends the favorite request.
                if(!isCollect){
                    isCollect = true;
                    documentCollectCheck.setChecked(true);
                    CacheUtil.setCollectState(true);
                }

                startDownload();

                break;
        }
    }

    /**
     * 收藏万方文献指南
     *
     * @param guide 指南信息
     * @param isCollect 收藏当前文档，参数传false 则取消收藏
     */

    public void collectGuide(GuideInfoWanFang guide , final boolean isCollect) {
        // 根据是否收藏设置请求状态
        if(isCollect)
        {
            state = 1;
        }
        else{
            state = 0;
        }

        String requestMethod = "Favorites?articleId=" + guide.getArticleID() + "&state=" + state +
                "&sessionId=" + sessionId + "&thirdId=YOUR_THIRD_ID";
        // Request 1002's outcome comes back through getRequest or onErrorRequest in
        // initVolleyTool.
        volleyTool.sendJsonRequestToWanFang(1002, true, 0,requestMethod,getResources().getString(R.string.WanFang_ServerIP));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every download in the shared manager and deletes the target file unless a
        // download finished; when none was started, downloadManager is still null and nothing is
        // touched.
        if(!isComplete && downloadManager != null)
        {
            downloadManager.cancelAll();
            String filePath = SysCode.PDF_DOWN_PATH + fileName ;
            FileUtils.deleteFile(filePath);
        }
    }

    /**
     * Returns the byte count as a double, or 0 when the file does not exist; the stream is closed
     * even if available() throws.
     */
    private double getFileSizes(File f) throws IOException  {

        double size = 0;
        if (f.exists()) {
            FileInputStream fis = new FileInputStream(f);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        }
        return size;
    }
}
