/*
 * Shows the details of one guide passed in as JSON, lets the user mark it as a favourite, and
 * downloads or opens its first PDF. onCreate reads the intent extras and binds the views. It sets
 * the favourite check before its listener exists, then either prepares the downloader and looks
 * for an existing local file or disables the download button. Tapping download marks the guide as
 * a favourite and starts a multi-threaded download whose callbacks update the button text, the
 * progress bar and the loading dialog. Once a file is on disk, the button opens it in
 * PDFPuimActivity. Favourite changes go to the server through addFavor or cancelFavor and are
 * announced with an UPDATE_COLLECT event carrying the list position.
 */
package com.iflytek.medicalassistant.guide.oldguide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.guideserver.GuideRetrofitWrapper;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.netDialog.LoadingDialog;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 指南 文档详情页
 */
public class DocumentDetailActivity extends MyBaseActivity {

    /**
     * These fields are assigned by DocumentDetailActivity_ViewBinding during ButterKnife.bind, so
     * they stay non-private and are null until onCreate binds them.
     */
    @BindView(R.id.document_detail_title_back)
    public LinearLayout titleBack;//返回按钮
    @BindView(R.id.document_title_txt)
    public TextView titleText;//标题
    @BindView(R.id.document_detail_search)
    public LinearLayout documentSearchBtn;//搜索按钮
    @BindView(R.id.document_detail_collect)
    public LinearLayout documentCollectBtn;//收藏按钮
    @BindView(R.id.collect_right_icon)
    public CheckBox documentCollectCheck;//是否收藏
    @BindView(R.id.document_detail_download_btn)
    public ImageButton downloadBtn;//下载按钮
    @BindView(R.id.document_detail_download_text)
    public TextView downloadBtnText;//下载字样
    @BindView(R.id.document_download_progressBar)
    public ProgressBar downloadProgress;//下载进度
    @BindView(R.id.document_detail_title)
    public TextView documentTitle;//标题
    @BindView(R.id.document_detail_publish_time)
    public TextView documentPublishTime;//发表时间
    @BindView(R.id.document_detail_publish_time_txt)
    public TextView documentPublishTimeText;
    @BindView(R.id.document_detail_author)
    public EditText documentAuthor;//作者
    @BindView(R.id.document_detail_author_txt)
    public TextView documentAuthorText;
    @BindView(R.id.document_detail_summary)
    public TextView documentSummary;//摘要
    @BindView(R.id.document_detail_key)
    public TextView documentKeys;//关键字

    /**
     * Parsed from the GUIDE_INFO extra in onCreate and read by every later step, so Gson returning
     * null for a missing extra would break initData and the PDF check.
     */
    private GuideInfo guideInfo;//指南信息
    /**
     * Mirrors the favourite check box: true only when the IS_COLLECT extra is exactly "1", then
     * kept in step by the check listener and the download click.
     */
    private boolean isCollect = false;//是否被收藏
    /**
     * Set only when a download starts, so onDestroy cancels downloads only if one was started from
     * this screen.
     */
    private DownloadManager downloadManager;//下载管理器
    /**
     * The first PDF name with every '/' turned into '_'. It serves as the local file name under
     * SysCode.PDF_DOWN_PATH, the pdfName query value and the download tag.
     */
    private String fileName;//pdf文件名
    /**
     * List position from the caller, sent back with each UPDATE_COLLECT event; defaults to 0 when
     * the extra is absent.
     */
    private int position;
    /**
     * Created in initView; shown when a download starts and closed on completion, cancel or
     * failure.
     */
    private LoadingDialog mLoadingDialog;


    /**
     * 界面跳转静态方法
     * @param context 一个启动Activity的界面
     * @param guideInfoJson 文档信息
     * @param title 标题
     * @param isCollect 是否收藏
     * @param position 标记位置
     */
    public static void start(Context context, String guideInfoJson, String title, String isCollect, int position) {
        // Each argument travels as an extra under the key that onCreate and showCollectBtn read
        // back; isCollect is a string and counts as a favourite only when it equals "1".
        Intent intent = new Intent();
        intent.putExtra("GUIDE_INFO", guideInfoJson);
        intent.putExtra("title", title);
        intent.putExtra("IS_COLLECT", isCollect);
        intent.putExtra("POSITION", position);
        intent.setClass(context, DocumentDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_detail);
        // Binding must come before any view access below; it also attaches the download click
        // listener that initFile or a completed download may later replace.
        ButterKnife.bind(this);

        // Runs before initView attaches the check listener, so setting the initial state here
        // sends no favourite request and fires no UPDATE_COLLECT event.
        showCollectBtn();//显示收藏状态
        titleText.setText(getIntent().getStringExtra("title"));//获取标题

        guideInfo = new Gson().fromJson(getIntent().getStringExtra("GUIDE_INFO"), GuideInfo.class);//获取指南信息
        position = getIntent().getIntExtra("POSITION", 0);
        //判断是否有PDF文件
        if(guideInfo.getPdf_name() != null && guideInfo.getPdf_name().size() >0) {
            // Only the first PDF name is used, e.g. "guide/abc.pdf" becomes "guide_abc.pdf", so
            // the file sits directly inside the download folder.
            fileName = guideInfo.getPdf_name().get(0).replaceAll("/", "_");
            // The downloader is initialised only when a PDF name exists, and startDownload relies
            // on this having run.
            initDownloader();//初始化下载器
            initFile();//初始化文件
        }else{
            //无PDF，禁止点击下载
            downloadBtn.setClickable(false);
            downloadBtnText.setText("暂无PDF");
        }
        // Must run before any download so that mLoadingDialog exists when startDownload shows it.
        initView();//初始化界面
        initData();//设置界面信息
    }

    /**
     * 显示收藏按钮
     */
    private void showCollectBtn() {
        //获取参数数据
        String isCollect = getIntent().getStringExtra("IS_COLLECT");

        //显示收藏、隐藏搜索
        documentSearchBtn.setVisibility(View.GONE);
        documentCollectBtn.setVisibility(View.VISIBLE);

        //显示文档是否被收藏
        documentCollectCheck.setChecked(StringUtils.isNotBlank(isCollect) && "1".equals(isCollect));

        //保存收藏状态
        this.isCollect = StringUtils.isNotBlank(isCollect) && "1".equals(isCollect);
    }

    /**
     * 设置界面信息
     */
    private void initData() {
        //显示标题
        documentTitle.setText(guideInfo.getTitle());

        //显示发表日期
        if(StringUtils.isNotBlank(guideInfo.getPublished_date())) {
            documentPublishTime.setText(guideInfo.getPublished_date());
        }else {
            // A blank date hides both the label and the value rather than showing an empty row.
            documentPublishTimeText.setVisibility(View.GONE);
            documentPublishTime.setVisibility(View.GONE);
        }

        //获取作者
        StringBuffer authors = new StringBuffer();
        // Author names are joined with no separator, e.g. ["A", "B"] shows as "AB"; a null list
        // leaves the buffer empty, and the author row is then hidden.
        if (guideInfo.getAuthor() != null) {
            for (int i = 0; i < guideInfo.getAuthor().size(); i++) {
                authors.append(guideInfo.getAuthor().get(i));
            }
        }
        //显示作者
        if(StringUtils.isNotBlank(authors.toString())) {
            documentAuthor.setText(authors);
        }else {
            documentAuthor.setVisibility(View.GONE);
            documentAuthorText.setVisibility(View.GONE);
        }

        //显示摘要
        if(StringUtils.isNotBlank(guideInfo.getIntroduction())) {
            documentSummary.setText(guideInfo.getIntroduction());
        }else {
            // A missing or blank introduction shows "无" instead of hiding the row.
            documentSummary.setText("无");
        }

        //显示关键字
        if(guideInfo.getKeyword() != null) {
            // Keywords are joined with ';' and the trailing one is dropped, e.g. ["x", "y"] gives
            // "x;y;" then "x;y". An empty list ends as empty text, and only a null list shows "无".
            String keys = "";
            for(String str : guideInfo.getKeyword()){
                keys += str + ';';
            }
            //去掉末尾的分隔符
            if (keys.length() > 0) {
                keys = keys.substring(0, keys.length()-1);
            }
            documentKeys.setText(keys);
        }else {
            documentKeys.setText("无");
        }
    }

    /**
     * 初始化文件
     */
    private void initFile() {
        // Ensures the download folder exists before the file check.
        CommUtil.checkFolder(SysCode.PDF_DOWN_PATH);
        final File pdfFile = new File(SysCode.PDF_DOWN_PATH + fileName);
        //存在PDF文件，显示阅读
        if(pdfFile.exists()){
            downloadBtnText.setText("阅读");
            downloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"yd","109");

                    Intent jumpIntent=new Intent(DocumentDetailActivity.this,PDFPuimActivity.class);
                    jumpIntent.putExtra("file",pdfFile.getAbsolutePath());
                    jumpIntent.putExtra("title",guideInfo.getTitle());
                    DocumentDetailActivity.this.startActivity(jumpIntent);
                }
            });
        }
    }

    /**
     * 初始化下载器
     */
    private void initDownloader() {
        //初始化下载配置
        DownloadConfiguration configuration = new DownloadConfiguration();
        // Allows up to 10 threads and uses 3 per download. This is set on the shared
        // DownloadManager singleton, which startDownload later fetches.
        configuration.setMaxThreadNum(10);
        configuration.setThreadNum(3);
        DownloadManager.getInstance().init(this.getApplicationContext(), configuration);
    }

    /**
     * 开始下载
     */
    private void startDownload(){
        // The dialog stays up until a completion, cancel or failure callback closes it; the pause
        // and connect callbacks leave it open.
        mLoadingDialog.show();
        CommUtil.checkFolder(SysCode.PDF_DOWN_PATH);
        //获取下载目录
        File folder = new File(SysCode.PDF_DOWN_PATH);
        //获取下载Url
        String pdfUrl =IPConfigManager.getInstance().getKnowledgeServer()+"/"+ UserCacheInfoManager.getInstance().getCacheInfo().getUserId()+ "/getpdf?pdfName=" + URLEncoder.encode(fileName);
        //创建下载请求
        DownloadRequest request = new DownloadRequest.Builder()
                .setName(fileName)
                .setUri(pdfUrl)
                .setFolder(folder)
                .build();
        // The request saves to fileName inside SysCode.PDF_DOWN_PATH, the same path initFile
        // checks, and its URL is built from the knowledge server, the cached user id and the
        // URL-encoded file name; keeping the manager in a field lets onDestroy cancel it.
        downloadManager = DownloadManager.getInstance();
        //下载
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
                //更新进度
                downloadProgress.setProgress(progress);
                // Shows the percentage reported by the library, e.g. progress 45 reads "已完成45%".
                downloadBtnText.setText("已完成"+progress+"%");
            }

            @Override
            public void onCompleted() {
                //下载完成
                mLoadingDialog.close();
                // Replaces the click listener so later taps open the downloaded file rather than
                // downloading it again.
                downloadBtnText.setText("阅读PDF");//显示文件已下载
                downloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"yd","109");
                        String filePath = SysCode.PDF_DOWN_PATH + fileName;
                        Intent jumpIntent=new Intent(DocumentDetailActivity.this,PDFPuimActivity.class);
                        jumpIntent.putExtra("file",filePath);
                        jumpIntent.putExtra("title",guideInfo.getTitle());
                        DocumentDetailActivity.this.startActivity(jumpIntent);
                    }
                });
            }

            @Override
            public void onDownloadPaused() {

            }

            @Override
            public void onDownloadCanceled() {
                //下载取消
                mLoadingDialog.close();
                // Removes the partial file so initFile will not treat it as downloaded on the next
                // visit.
                FileUtils.deleteFile(SysCode.PDF_DOWN_PATH + fileName);
            }

            @Override
            public void onFailed(DownloadException e) {
                mLoadingDialog.close();
                String filePath = SysCode.PDF_DOWN_PATH + fileName;
                // Only error code 108 gets the network message and keeps the button usable with
                // "下载" for a retry; any other code marks the PDF as missing and disables the
                // button.
                if(e.getErrorCode() == 108){
                    BaseToast.showToastNotRepeat(DocumentDetailActivity.this,"下载失败,请检查网络",2000);
                    downloadBtnText.setText("下载");
                }else{
                    BaseToast.showToastNotRepeat(DocumentDetailActivity.this,"下载失败",2000);
                    downloadBtnText.setText("PDF不存在");
                    downloadBtn.setClickable(false);
                }
                // Deleting in both branches keeps a failed download from being offered as readable
                // when the screen is opened again.
                FileUtils.deleteFile(filePath);
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Pressing back while the dialog shows calls SingleRequestQueen.quitRequest for this
        // activity instead of the dialog's default back handling.
        mLoadingDialog = new LoadingDialog(this, "下载中...", 30000) {
            @Override
            public void onBackPressed() {
                SingleRequestQueen.getInstance(DocumentDetailActivity.this).quitRequest(DocumentDetailActivity.this);
            }
        };
        //收藏按钮状态监听
        documentCollectCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every change, including the one made by documentDetailDownloadClick, updates
                // isCollect, sets the cache's collect flag, sends addFavor or cancelFavor, and
                // fires UPDATE_COLLECT with the list position.
                isCollect = isChecked;
                CacheUtil.setCollectState(true);

                collectGuide(guideInfo, isChecked);
                EventBus.getInstance().fireEvent("UPDATE_COLLECT", position);
            }
        });
    }

    /**
     * 点击下载
     */
    @OnClick(R.id.document_detail_download_btn)
    public void documentDetailDownloadClick() {
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"xz","109");

        //未收藏时同步收藏
        if(!isCollect){
            isCollect = true;
            CacheUtil.setCollectState(true);
            documentCollectCheck.setChecked(true);
        }

        // Uses the fileName set in onCreate; this path is reachable only while the button is
        // clickable, which requires a PDF name.
        startDownload();
    }

    /**
     * 点击搜索
     */
    @OnClick(R.id.document_detail_search)
    public void documentDetailSearchClick() {
        Intent intent = new Intent(this, GuideSearchActivity.class);
        startActivity(intent);
    }

    /**
     * 返回
     */
    @OnClick(R.id.document_detail_title_back)
    public void drawBack() {
        finish();
    }
    /**
     * 指南收藏
     *
     * @param guideInfo 指南信息
     * @param flag true收藏，false取消收藏
     */
    public void collectGuide(GuideInfo guideInfo, boolean flag) {
        // The server identifies the guide by artId and artType. Adding and cancelling pass the
        // same S0020 request code and differ only in the endpoint and the toast text.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("artId", guideInfo.get_id());
        paramMap.put("artType", guideInfo.getCategory());
        if (flag) {
            // The call runs through NetUtil.setThread; only server error codes show a toast, and
            // network errors are ignored silently.
            GuideRetrofitWrapper.getInstance().getService()
                    .addFavor(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), UserCacheInfoManager.getInstance().getCacheInfo().getHosCode(), NetUtil.getRequestParam(this, paramMap, "S0020"))
                    .compose(NetUtil.setThread())
                    .subscribe(new BaseRetrofitObserver(this,false) {
                        @Override
                        protected void onSuccess(HttpResult tHttpResult) throws Exception {
                            BaseToast.showToastNotRepeat(DocumentDetailActivity.this, "收藏成功", 2000);
                        }

                        @Override
                        protected void onCodeError(HttpResult tHttpResult) throws Exception {
                            BaseToast.showToastNotRepeat(DocumentDetailActivity.this, "收藏失败", 2000);
                        }

                        @Override
                        protected void onNetError(String netErrorMessage) throws Exception {
                        }
                    });
        } else {
            GuideRetrofitWrapper.getInstance().getService()
                    .cancelFavor(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), UserCacheInfoManager.getInstance().getCacheInfo().getHosCode(), NetUtil.getRequestParam(this, paramMap, "S0020"))
                    .compose(NetUtil.setThread())
                    .subscribe(new BaseRetrofitObserver(this,false) {
                        @Override
                        protected void onSuccess(HttpResult tHttpResult) throws Exception {
                            BaseToast.showToastNotRepeat(DocumentDetailActivity.this, "取消收藏成功", 2000);
                        }

                        @Override
                        protected void onCodeError(HttpResult tHttpResult) throws Exception {
                            BaseToast.showToastNotRepeat(DocumentDetailActivity.this, "取消收藏失败", 2000);
                        }

                        @Override
                        protected void onNetError(String netErrorMessage) throws Exception {
                        }
                    });

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no download was started; otherwise this stops any running downloads when the
        // screen closes.
        if (downloadManager != null) {
            downloadManager.cancelAll();
        }
    }
}
