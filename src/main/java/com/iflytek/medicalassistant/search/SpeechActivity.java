/*
 * Runs a voice and keyboard assistant screen. A spoken or typed query goes to
 * UnderstanderSpeechUtil, and its JSON result is parsed into an UnderstandResult. That result is
 * routed one of two ways: a bed-number lookup that opens a patient, order, case or consultation
 * screen, or a paged server search whose hits fill a list under a headline answer. The fields
 * pageIndex, understandResult and speechText are shared across these steps: each new result resets
 * pageIndex to 1, and the load-more footer re-runs the same routing for the next page. Outcomes
 * and like/dislike taps are logged through VoiceLogUtil, and spoken feedback plays only while the
 * AI-voice flag in CacheUtil is on.
 */
package com.iflytek.medicalassistant.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.TextUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.iflytek.medicalassistant.aiDiagnosisModules.R;
import com.iflytek.medicalassistant.consultation.bean.ConsultationInviteInfo;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.aiserver.AiRetrofitWrapper;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.URLImageParser;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;
import com.iflytek.medicalassistant.widget.voice.IVoiceSpeechLayout;
import com.iflytek.medicalassistant.widget.voice.TtsSpeechUtil;
import com.iflytek.medicalassistant.widget.voice.UnderstanderSpeechUtil;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechActivity extends MyBaseActivity {

    @BindView(R.id.title)
    public RelativeLayout title;
    @BindView(R.id.speech_back)
    public LinearLayout speechBack;
    @BindView(R.id.speech_ai_voice)
    public LinearLayout speechAiVoice;
    @BindView(R.id.ve_linearLayout)
    public IVoiceSpeechLayout iVoiceLinearLayout;
    @BindView(R.id.content_navigation)
    public LinearLayout contentNavigation;
    @BindView(R.id.result_detail_image)
    public ImageView resultDetailImage;
    @BindView(R.id.result_detail_text)
    public TextView resultDetailText;
    @BindView(R.id.patient_info)
    public TextView patientInfo;
    @BindView(R.id.cai_icon)
    public ImageView caiIcon;
    @BindView(R.id.zan_icon)
    public ImageView zanIcon;
    @BindView(R.id.content_scrollview)
    public CoordinatorLayout contentScrollView;
    private UnderstanderSpeechUtil mUnderstanderSpeechUtil;
    @BindView(R.id.speech_ai_voice_icon)
    public ImageView speechAiVoiceIcon;
    @BindView(R.id.patient_info_layout)
    public LinearLayout patientInfoLayout;
    @BindView(R.id.speech_result_list_view)
    public RecyclerView speechResultListView;
    @BindView(R.id.release_sperch_xrefreshview)
    XRefreshView xRefreshView;
    /**
     * Current search page, starting at 1. Every new recognition result resets it to 1, load-more
     * increments it, and releaseFailedPage steps it back when a later page fails.
     */
    private int pageIndex = 1;
    private SpeechAdapter speechAdapter;
    /**
     * Department code of the cached user, read once in onCreate and sent as deptId with every
     * search request.
     */
    private String departmentId;
    @BindView(R.id.tv_result_view)
    public TextView tv_result_view;
    private Context context;
    private CacheInfo cacheInfo;
    /**
     * Last parsed query, replaced on each transResult call. Load-more routes it again through
     * confirmResult, and the detail click and the adapter read its page name.
     */
    private UnderstandResult understandResult;
    /**
     * Recognised text of the latest query. It is shown in the patientInfo view and is the fallback
     * search content when no specific slot applies.
     */
    private String speechText;
    /**
     * Set true after a search page succeeds and false by handlerErrorResult. The detail click does
     * nothing while it is false.
     */
    private boolean isSuccessRequest;
    @BindView(R.id.content_linear)
    public LinearLayout contentLinear;
    /**
     * 滚动回顶部的linearlayout管理器
     */
    private RecyclerViewNoBugLinearLayoutManager mLayoutManager;
    /**
     * Record flow id returned with the first search page. It is sent as the session id in the
     * like, dislike and button-click logs and is handed to the adapter.
     */
    private String mRecordId;

    /**
     * Backing list shared with SpeechAdapter. Page 1 clears it and later pages append to it, so
     * every clear is followed by a notify or update on the adapter.
     */
    private List<SpeechSearchResult> speechSearchResultList = new ArrayList<>();
    /**
     * Either "keyboard" or "voice", set by whichever listener delivered the result.
     * analysisContent uses it to pick its log tag.
     */
    private String mSendType;
    @BindView(R.id.app_bar_layout)
    public AppBarLayout mAppBarLayout;
    private TtsSpeechUtil ttsSpeechUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The page-id requirement is set on the base class before the base onCreate runs.
        setPageUNIDRequireFlag();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech);
        ButterKnife.bind(this);
        // On Lollipop and later the layout extends under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // departmentId and cacheInfo both come from the same cached user info.
        departmentId = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();
        context = this;
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        initSpeechView();
        initListView();
        // Like and dislike start unselected, and the detail link and its image start hidden until
        // a search result sets them visible.
        restateZanCaiState();

        resultDetailText.setVisibility(View.GONE);
        resultDetailImage.setVisibility(View.GONE);
    }

    private void setPageUNIDRequireFlag() {
        super.setPageUNIDRequire(true);
    }

    private void initSpeechView() {
        // The icon reflects the stored AI-voice setting at start; clickAiVoice keeps it in step
        // afterwards.
        speechAiVoiceIcon.setBackgroundResource(CacheUtil.getInstance().isAiVoiceOn() ? R.mipmap.ai_voice_on : R.mipmap.ai_voice_off);
        mUnderstanderSpeechUtil = new UnderstanderSpeechUtil(this);

        ttsSpeechUtil = new TtsSpeechUtil(this);
        // A mic tap first stops any speech playback, then stops listening if the keyboard is
        // showing or starts listening if it is not. A long press starts listening only in voice
        // mode, and releasing the button stops it. Sending typed text runs text understanding
        // instead of recording.
        iVoiceLinearLayout.setiVoiceClickListener(new IVoiceSpeechLayout.IVoiceClickListener() {

            @Override
            public void onMicClick(View v, boolean isShowKeyboard) {
                ttsSpeechUtil.stopSpeak();
                if (isShowKeyboard) {
                    mUnderstanderSpeechUtil.stopSpeech();
                } else {
                    mUnderstanderSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onMicLongClick(View v, boolean isShowKeyboard) {
                if (!isShowKeyboard) {
                    mUnderstanderSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onActionUP(View v) {
                mUnderstanderSpeechUtil.stopSpeech();
            }

            @Override
            public void onSendClick(View v, String inputText) {
                mUnderstanderSpeechUtil.understandText(inputText);
            }
        });
        // Audio results reach mSpeechUnderstanderListener and typed-text results reach
        // mTextUnderstanderListener; both end in transResult.
        mUnderstanderSpeechUtil.setUnderstandListener(mSpeechUnderstanderListener);
        mUnderstanderSpeechUtil.setTextUnderstandListener(mTextUnderstanderListener);
        mUnderstanderSpeechUtil.setSpeechOverListener(new UnderstanderSpeechUtil.SpeechOverListener() {
            @Override
            public void onVoiceInfo(String text, long timeTotal) {

            }
        });
    }

    /**
     * 校验模块启用状态
     */
    private boolean isModuleAvailable(String pageCode) {
        // Returns the state of the first module in the user's navigation bar whose code equals
        // pageCode, true only for state "1". With no matching code, or an empty list, the result
        // stays false. Example: if the first "ecg" entry has state "0", the answer is false
        // without looking further.
        boolean result = false;
        CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        List<ModuleDictInfo> moduleDictInfoList = ActivationInfoManager.getInstance().getNavigateBar(cacheInfo.getUserPhone(), cacheInfo.getHosCode());
        for (ModuleDictInfo moduleDictInfo : moduleDictInfoList) {
            if (pageCode.equals(moduleDictInfo.getModuleCode())) {
                return StringUtils.isEquals(moduleDictInfo.getModuleState(), "1");
            }
        }
        return result;
    }

    /**
     * 语音识别处理UI回调文本
     */
    private TextUnderstanderListener mTextUnderstanderListener = new TextUnderstanderListener() {
        @Override
        public void onResult(final UnderstanderResult result) {
            // The typed-text result switches the screen from the navigation panel to the result
            // area and clears like/dislike before parsing.
            contentNavigation.setVisibility(View.GONE);
            speechAiVoice.setVisibility(View.VISIBLE);
            contentScrollView.setVisibility(View.VISIBLE);
            patientInfoLayout.setVisibility(View.VISIBLE);
            restateZanCaiState();
            if (null != result) {
                try {
                    // pageIndex is reset before transResult because the search and routing calls
                    // read the field. A null result or unparsable JSON is logged as a failure and
                    // shown as a retry toast.
                    pageIndex = 1;
                    mSendType = "keyboard";
                    transResult(result.getResultString());
                } catch (JSONException e) {
                    VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "无法识别,请重新尝试", true);
                    BaseToast.showToastNotRepeat(SpeechActivity.this, "无法识别,请重新尝试!", 2000);
                }
            } else {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "无法识别,请重新尝试", true);
                BaseToast.showToastNotRepeat(SpeechActivity.this, "无法识别,请重新尝试!", 2000);
            }
        }

        @Override
        public void onError(SpeechError error) {

        }
    };

    /**
     * 语音识别处理UI回调音频
     */
    private SpeechUnderstanderListener mSpeechUnderstanderListener = new SpeechUnderstanderListener() {
        @Override
        public void onResult(final UnderstanderResult result) {
            // Same flow as the text listener but marks the query as voice. Afterwards listening is
            // stopped and the mic layout reset on every outcome, including failures.
            contentNavigation.setVisibility(View.GONE);
            speechAiVoice.setVisibility(View.VISIBLE);
            contentScrollView.setVisibility(View.VISIBLE);
            patientInfoLayout.setVisibility(View.VISIBLE);
            restateZanCaiState();
            if (null != result) {
                try {
                    pageIndex = 1;
                    mSendType = "voice";
                    transResult(result.getResultString());
                } catch (JSONException e) {
                    VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "无法识别,请重新尝试", true);
                    BaseToast.showToastNotRepeat(SpeechActivity.this, "无法识别,请重新尝试!", 2000);
                }
            } else {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "无法识别,请重新尝试", true);
                BaseToast.showToastNotRepeat(SpeechActivity.this, "无法识别,请重新尝试!", 2000);
            }
            mUnderstanderSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }

        @Override
        public void onVolumeChanged(int volume, byte value[]) {
            // Integer division scales the reported volume down by three for the layout animation,
            // e.g. 14 becomes 4.
            iVoiceLinearLayout.onVoiceVolumeChange(volume / 3);
        }

        @Override
        public void onEndOfSpeech() {
            // End of speech only stops the recogniser and resets the mic layout; the understanding
            // result arrives later through onResult.
            mUnderstanderSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }

        @Override
        public void onBeginOfSpeech() {
            // Starts a voice log entry at the moment the user begins speaking, paired with the
            // upload calls made when a result or error arrives.
            VoiceLogUtil.getInstance().onVoiceStart(System.currentTimeMillis(), 8, "5");
        }

        @Override
        public void onError(SpeechError error) {
            // Error code 20006 together with a missing recording permission produces a permission
            // hint. Any other error shows and logs the SDK's plain description. In both cases
            // listening stops and the layout resets.
            if (error.getErrorCode() == 20006 && !CommUtil.getPermission()) {
                BaseToast.showToastNotRepeat(SpeechActivity.this, "请检查录音权限", 2000);
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "请检查录音权限", true);
            } else {
                BaseToast.showToastNotRepeat(SpeechActivity.this, error.getPlainDescription(false), 2000);
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", error.getPlainDescription(false), true);
            }
            mUnderstanderSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }

        @Override
        public void onEvent(int eventType, int isLast, int arg2, Bundle obj) {
            // 20001: 会话id事件
            if (20001 == eventType) {
                // The session id is kept in VoiceLogUtil so later log uploads carry it.
                String sid = obj.getString("session_id");
                VoiceLogUtil.getInstance().setmSid(sid);
            }
        }
    };

    /**
     * 语音理解文本
     * {"text":"text","rc":"rc","operation":"operation","service":"service","semantic":{"slots":{"slot1":"slot1","slot2":"slot2"}}}
     */
    public void transResult(String resultString) throws JSONException {
        // A fresh UnderstandResult replaces the previous one before parsing. When rc is "0",
        // operation, service and slots are copied, and only the service "medicalyys" is routed
        // through confirmResult. When rc is "4", the raw recognised text goes straight to the
        // search. Any other rc is logged and shown as unsupported.
        understandResult = new UnderstandResult();
        // Malformed text makes the JSONObject constructor throw JSONException, which the listeners
        // turn into the retry toast.
        JSONObject mJsonObjct = new JSONObject(resultString);
        speechText = mJsonObjct.optString("text");
        String rc = mJsonObjct.optString("rc");
        patientInfo.setText(speechText);
        speechSearchResultList.clear();
        /**
         * 清空结果后刷新adapter，避免沿用上一次语音的结果
         */
        speechAdapter.notifyDataSetChanged();
        if (rc.equals("0")) {
            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "1", "", true);
            JSONObject mJsonObjectSemantic = mJsonObjct.optJSONObject("semantic");
            // A missing semantic or slots object leaves the slot fields unset, while operation and
            // service are still copied and can still route the query.
            JSONObject slotsObject = mJsonObjectSemantic == null ? null : mJsonObjectSemantic.optJSONObject("slots");
            understandResult.setOperation(mJsonObjct.optString("operation"));
            understandResult.setService(mJsonObjct.optString("service"));
            if (null != slotsObject) {
                understandResult.setPageName(slotsObject.optString("page_name"));
                understandResult.setBed(slotsObject.optString("bed"));
                understandResult.setPageClassify(slotsObject.optString("page_classify"));
                understandResult.setIcd(slotsObject.optString("icd"));
                // Only a value containing a pipe is used, and only the part before the first pipe:
                // "aspirin|tablet" gives "aspirin". A value without a pipe leaves medicine unset.
                String medicine = slotsObject.optString("medicine");
                if (StringUtils.isNotBlank(medicine) && medicine.contains("|")) {
                    String medName = medicine.split("\\|")[0];
                    understandResult.setMedicine(medName);
                }
            }
            if ("medicalyys".equals(understandResult.getService())) {
                confirmResult(understandResult);
            } else {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "暂不支持您的说法", true);
                BaseToast.showToastNotRepeat(SpeechActivity.this, "暂不支持您的说法", 2000);
            }

        } else if (rc.equals("4")) {
            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "1", "", true);
            // This path never sets an operation, so load-more later routes the query through the
            // final else of confirmResult and searches speechText again.
            getGuideInfoList(departmentId, pageIndex, 10, speechText);
        } else {
            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "暂不支持您的说法", true);
            BaseToast.showToastNotRepeat(SpeechActivity.this, "暂不支持您的说法", 2000);
        }
    }

    /**
     * Routes by operation. For "check", the page name decides: patient-record pages look up the
     * bed with code 1001, consultation looks up the bed through getConsultation, and literature
     * and the knowledge topics search for a term joined to the page name. Any other page searches
     * the spoken text. "create" looks up the bed with code 1002, "search" searches icd plus page
     * name, and any other operation searches the spoken text. Every search passes the current
     * pageIndex field, which lets load-more reuse this method.
     */
    private void confirmResult(UnderstandResult understandResult) {
        if ("check".equals(understandResult.getOperation())) {
            switch (understandResult.getPageName()) {
                case "基本信息":
                case "病历":
                case "诊断":
                case "医嘱":
                case "检查":
                case "检验":
                case "心电":
                case "病理":
                case "体温单":
                    getPatientInfo("", understandResult.getBed(), 1001);
                    break;
                case "医学文献":
                    getGuideInfoList(departmentId, pageIndex, 10, understandResult.getIcd() + understandResult.getPageName());
                    break;
                case "会诊":
                    getConsultation("", understandResult.getBed(), 1003);
                    break;
                case "疾病分类":
                case "治疗方案":
                case "临床表现":
                case "病因":
                case "诊断依据":
                case "鉴别诊断":
                case "适应症":
                case "用法用量":
                case "药物相互作用":
                case "不良反应":
                case "禁忌":
                case "注意事项":
                case "分类":
                case "化学成份":
                case "药物分类":
                case "检查项目":
                case "预防措施":
                case "就诊科室":
                case "传染性":
                case "英文名称":
                case "多发人群":
                    // A non-blank medicine slot takes precedence over the icd slot. The search
                    // content is that term followed directly by the page name, with no separator,
                    // e.g. medicine "aspirin" and page P give "aspirinP".
                    String iccString = StringUtils.isNotBlank(understandResult.getMedicine()) ? understandResult.getMedicine() : understandResult.getIcd();
                    getGuideInfoList(departmentId, pageIndex, 10, iccString + understandResult.getPageName());
                    break;
                default:
                    getGuideInfoList(departmentId, pageIndex, 10, speechText);
                    break;
            }
        } else if ("create".equals(understandResult.getOperation())) {
            getPatientInfo("", understandResult.getBed(), 1002);
        } else if ("search".equals(understandResult.getOperation())) {
            getGuideInfoList(departmentId, pageIndex, 10, understandResult.getIcd() + understandResult.getPageName());
        } else {
            getGuideInfoList(departmentId, pageIndex, 10, speechText);
        }
    }

    /**
     * 根据语音识别结果判断是否跳转界面显示搜索内容
     */
    private void resultTextLookDetail(SpeechSearchResult result, String type) {
        // Each first-page result installs a new click listener that replaces the previous one. It
        // captures that hit and uses the hit's source code as the type.
        resultDetailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored unless the latest search succeeded.
                if (isSuccessRequest) {
                    Intent intent = new Intent();
                    // Document-style sources open the guide detail screen. Its title comes from
                    // the deepest consecutive titleLevel key: the loop stops at the first missing
                    // titleLevelN and takes N-1. Example: titleLevel0 and titleLevel1 present,
                    // titleLevel2 absent, gives titleLevel1. If every index below the doc's size
                    // has a key, lastTitle stays 0.
                    if ("guide".equals(type) || "book".equals(type) || "reference".equals(type) || "label".equals(type)) {
                        int lastTitle = 0;
                        for (int i = 0; i < result.getDoc().size(); i++) {
                            if (!result.getDoc().containsKey("titleLevel" + i)) {
                                lastTitle = i - 1;
                                break;
                            }
                        }
                        intent.setClass(SpeechActivity.this, SpeechGuideDetailActivity.class);
                        intent.putExtra("resource", result.getSourceCode());
                        intent.putExtra("Speech_Guide_Detail_title", (String) result.getDoc().get("titleLevel" + lastTitle));
                        // The whole doc goes to the detail screen as JSON through CacheUtil rather
                        // than as an intent extra.
                        CacheUtil.getInstance().setSpeechResultStr(new Gson().toJson(result.getDoc()));
                    } else if ("medicine".equals(type)) {
                        intent.setClass(SpeechActivity.this, SpeechMedicineDetailActivity.class);
                        intent.putExtra("PAGE_NAME", understandResult.getPageName());
                        intent.putExtra("resource", result.getSourceCode());
                        intent.putExtra("TITLE_FILTER", (String) result.getDoc().get("fileId"));
                        intent.putExtra("TITLE_NAME", (String) result.getDoc().get("fileName"));
                    } else {
                        intent.setClass(SpeechActivity.this, SpeechMedicineDetailActivity.class);
                        intent.putExtra("PAGE_NAME", understandResult.getPageName());
                        intent.putExtra("resource", result.getSourceCode());
                        intent.putExtra("TITLE_FILTER", (String) result.getDoc().get("fileId"));
                        intent.putExtra("TITLE_NAME", (String) result.getDoc().get("fileName"));
                    }
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 按内容分页查询搜索结果
     */
    public void getGuideInfoList(final String departmentId, final int pageIndex, final int pageSize, final String title) {
        // 构建请求参数
        Map<String, Object> params = new HashMap<>();
        // Page number and size are sent as strings; content is the search text built by the
        // caller.
        params.put("deptId", departmentId);
        params.put("pageNum", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("content", title);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        // The request runs through NetUtil's thread transformer. The observer gets false as its
        // second argument, whereas the patient and consultation lookups pass true.
        AiRetrofitWrapper.getInstance().getService().getGuideInfoList(userId, NetUtil.getRequestParam(this, params, "S0004"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, false) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // The load-more footer is released on every success before the data is
                        // read.
                        xRefreshView.stopLoadMore();
                        List<SearchData> searchDataList = new Gson().fromJson(result.getData(), new TypeToken<List<SearchData>>() {
                        }.getType());
                        // Only the first SearchData entry is used: its data list holds the hits,
                        // and its record flow becomes mRecordId.
                        List<SpeechSearchResult> tempList = searchDataList.get(0).getData();
                        // First page only: scroll to the top, expand the app bar and clear the
                        // list. Then show the first hit as the headline answer, or the no-result
                        // text, and log the query with the new record id. pageIndex here is the
                        // parameter captured when the request was made, not the field.
                        if (pageIndex == 1) {
                            speechResultListView.smoothScrollToPosition(0);
                            mAppBarLayout.setExpanded(true, true);
                            speechSearchResultList.clear();
                            if (searchDataList.get(0).getData() != null && searchDataList.get(0).getData().size() > 0) {
                                SpeechSearchResult result1 = tempList.get(0);
                                setResultText((String) result1.getDoc().get("content"));
                                resultTextLookDetail(tempList.get(0), result1.getSourceCode());
                            } else {
                                handlerErrorResult();
                            }
                            mRecordId = searchDataList.get(0).getRecordFlow();
                            analysisContent(mRecordId, "guide");
                        }
                        // Hits are appended on every page. The adapter takes its type from the
                        // first hit of this page and its page name from the current
                        // understandResult.
                        if (tempList != null && tempList.size() > 0) {
                            speechSearchResultList.addAll(tempList);
                            speechAdapter.setmType(tempList.get(0).getSourceCode());
                            speechAdapter.setmPageName(understandResult.getPageName());
                            speechAdapter.setSesssionid(mRecordId);
                        }
                        speechAdapter.update(speechSearchResultList);
                        isSuccessRequest = true;
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // A server error code steps the page counter back and shows the no-result
                        // text; a network error only steps the counter back.
                        releaseFailedPage(pageIndex);
                        handlerErrorResult();
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {
                        releaseFailedPage(pageIndex);
                    }
                });
    }

    /**
     * A failed page releases the load-more footer and takes back the page counter, so the next
     * load-more asks for the same page again.
     */
    private void releaseFailedPage(int failedPage) {
        // Example: load-more raises pageIndex from 2 to 3, page 3 fails, and the field returns to
        // 2, so the next load-more asks for page 3 again. A failed first page changes nothing.
        xRefreshView.stopLoadMore();
        if (failedPage > 1) {
            pageIndex = failedPage - 1;
        }
    }

    /**
     * 错误结果
     */
    private void handlerErrorResult() {
        // Shows the no-result text, spoken if AI voice is on, and disables the detail link.
        setNoneResultText();
        isSuccessRequest = false;
    }

    /**
     * 设置搜索结果显示的文字
     */
    private void setResultText(String content) {
        // Both spans cover the whole 13-character header, sizing it to 60 pixels and giving it the
        // speech line colour.
        String url = "好的，已为您找到以下信息:";
        SpannableStringBuilder builder = new SpannableStringBuilder(url);
        builder.setSpan(new AbsoluteSizeSpan(60), 0, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_speech_line)), 0, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_result_view.setText(builder);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Inline images in the hit's HTML are loaded by URLImageParser at three quarters of the
        // screen width, e.g. 810 on a 1080-pixel-wide display.
        URLImageParser imgGetter = new URLImageParser(tv_result_view, displayMetrics.widthPixels * 3 / 4);
        // The HTML body is appended after a newline and two tabs so it sits below the header.
        tv_result_view.append("\n\t\t");
        tv_result_view.append(Html.fromHtml(content, imgGetter, null));
        resultDetailText.setVisibility(View.VISIBLE);
        resultDetailImage.setVisibility(View.VISIBLE);
        resultDetailText.setText("进入详情");
        if (CacheUtil.getInstance().isAiVoiceOn()) {
            // The header is read aloud only while the AI-voice flag is on.
            ttsSpeechUtil.startSpeak("好的，已为您找到以下信息");
        }
    }

    private void setNoneResultText() {
        // Hides the detail link and its image and blanks the link text, so a stale "enter details"
        // prompt is not shown with the no-result message.
        resultDetailText.setVisibility(View.GONE);
        resultDetailImage.setVisibility(View.GONE);
        resultDetailText.setText("");
        tv_result_view.setText("抱歉,云宝未搜索到结果,请尝试更多搜索方式");
        if (CacheUtil.getInstance().isAiVoiceOn()) {
            ttsSpeechUtil.startSpeak("抱歉,云宝未搜索到结果,请尝试更多搜索方式");
        }
    }

    /**
     * 判断跳转那一页
     */
    private String confirmPageFlag(UnderstandResult understandResult) {
        //基本信息  诊断 检验/检查结果 医嘱 病历 心电 病理检查 体温单 手术
        String flag = "";
        // Maps a page name to a flag. getPatientInfo uses that flag both as the module code for
        // isModuleAvailable and as the ORDER_FLAG extra. Some cases also write an index value
        // under a Hawk key before returning: 0, 1 or 2 under PatientInfosFragmentNew, and 1 under
        // DoctorAdviceFragment or CaseFragment when the page classify slot matches. Unlisted page
        // names return an empty string.
        switch (understandResult.getPageName()) {
            case "基本信息":
                flag = "patInfo";
                Hawk.put("PatientInfosFragmentNew", String.valueOf(0));
                break;
            case "诊断":
                flag = "patInfo";
                Hawk.put("PatientInfosFragmentNew", String.valueOf(1));
                break;
            case "检查":
                flag = "chk_info";
                break;
            case "检验":
                flag = "test_info";
                break;
            case "医嘱":
                flag = "order";
                if ("临时".equals(understandResult.getPageClassify())) {
                    Hawk.put("DoctorAdviceFragment", String.valueOf(1));
                }
                break;
            case "病历":
                flag = "case";
                if ("语音".equals(understandResult.getPageClassify())) {
                    Hawk.put("CaseFragment", String.valueOf(1));
                }
                break;
            case "心电":
                flag = "ecg";
                break;
            case "病理":
                flag = "pathology";
                break;
            case "体温单":
                flag = "sign";
                break;
            case "手术":
                flag = "patInfo";
                Hawk.put("PatientInfosFragmentNew", String.valueOf(2));
                break;
        }
        return flag;
    }

    /**
     * 延时启动activity
     */
    public void postDelayed(final Intent intent) {
        // The header is exactly 12 characters, so both spans cover it at 50 pixels.
        String url = "好的，已为您找到相关信息";
        SpannableStringBuilder builder = new SpannableStringBuilder(url);
        builder.setSpan(new AbsoluteSizeSpan(50), 0, 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_speech_line)), 0, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_result_view.setText(builder);

        // A Handler bound to the calling thread's looper starts the intent 100 ms after the header
        // text is set.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(intent);
            }
        }, 100);

    }

    /**
     * RecyclerView默认不滚动到第一行的解决方案
     */
    public void initListView() {
        //--解决recyclerview跳转界面默认不加载到第一行问题
        mLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        // The custom manager is used so that returning from another screen keeps the list at its
        // first row.
        speechResultListView.setLayoutManager(mLayoutManager);
        ((SimpleItemAnimator) speechResultListView.getItemAnimator()).setSupportsChangeAnimations(true);
        // 数据适配器
        speechAdapter = new SpeechAdapter(speechSearchResultList, this);
        speechResultListView.setAdapter(speechAdapter);

        // Only pull-up load-more is enabled; pull-to-refresh is off and the header does not move.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setFootViewBackGroundAlpha(true);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setPullRefreshEnable(false);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.disDispatchTouchEvent(false);
        xRefreshView.setMoveHeadWhenDisablePullRefresh(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more bumps the field, then re-routes the last parsed query, so the new page
                // uses the same search content. releaseFailedPage undoes the bump on failure.
                pageIndex++;
                confirmResult(understandResult);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initSpeechView has run.
        if (mUnderstanderSpeechUtil != null) {
            mUnderstanderSpeechUtil.stopSpeech();
        }
        iVoiceLinearLayout.resetLayout();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops listening and speech playback and resets the mic layout, so nothing keeps
        // recording or speaking while the screen is hidden.
        if (mUnderstanderSpeechUtil != null) {
            mUnderstanderSpeechUtil.stopSpeech();
        }
        if (ttsSpeechUtil != null) {
            ttsSpeechUtil.stopSpeak();
        }
        iVoiceLinearLayout.resetLayout();
    }

    @OnClick({R.id.speech_back})
    public void onClick(View v) {
        finish();
    }

    @OnClick(R.id.speech_ai_voice)
    public void clickAiVoice(View view) {
        // Stops any current playback, flips the stored flag, then sets the icon from the new
        // value.
        ttsSpeechUtil.stopSpeak();
        CacheUtil.getInstance().setIsAiVoiceOn(!CacheUtil.getInstance().isAiVoiceOn());
        if (CacheUtil.getInstance().isAiVoiceOn()) {
            speechAiVoiceIcon.setBackgroundResource(R.mipmap.ai_voice_on);
        } else {
            speechAiVoiceIcon.setBackgroundResource(R.mipmap.ai_voice_off);
        }
    }

    /**
     * 语音文本理解结果分析
     */
    private void analysisContent(String sessionid, String str) {
        // Logs the recognised text and session id. The tag is "jplr" for keyboard input and "yylr"
        // otherwise, including when mSendType has not been set.
        Map<String, String> map = new HashMap<>();
        map.put("content", speechText);
        map.put("sesssionid", sessionid);
        if (StringUtils.isEquals(mSendType, "keyboard")) {
            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "jplr", "1212", map);
        } else {
            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yylr", "1212", map);
        }
    }

    @OnClick(R.id.cai_icon)
    public void onCaiClick(View view) {
        // Each of like and dislike logs at most once per result. A selected icon ignores further
        // taps until restateZanCaiState clears it on the next result, and both can be selected for
        // the same result.
        if (!caiIcon.isSelected()) {
            caiIcon.setSelected(true);
            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "cai", "1212", getSesssionMap());
        }
    }

    @OnClick(R.id.zan_icon)
    public void onZanClick(View view) {
        if (!zanIcon.isSelected()) {
            zanIcon.setSelected(true);
            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "zan", "1212", getSesssionMap());
        }
    }

    @OnClick(R.id.guide_btn)
    public void onGudieClick(View view) {
        // Opens the guide screen by class name, passing the recognised query text shown in
        // patientInfo, not patient data.
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "xzwfcx", "1212", getSesssionMap());
        Intent intent = new Intent();
        intent.setClassName(context, "com.iflytek.medicalassistant.guide.oldguide.activity.GuideActivity");
        intent.putExtra("patientInfoJsonString", patientInfo.getText().toString());
        startActivity(intent);
    }

    @OnClick(R.id.weibo_btn)
    public void onUpdateClick(View view) {
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "xzutdcx", "1212", getSesssionMap());
        // A guide module must exist for the user's phone and hospital, otherwise the method toasts
        // and returns. The URL is a fixed base with the recognised text appended as is.
        ModuleDictInfo moduleDictInfo = IPConfigManager.getInstance().getGuideModule(cacheInfo.getUserPhone(), cacheInfo.getHosCode());
        if (moduleDictInfo == null) {
            BaseToast.showToastNotRepeat(SpeechActivity.this, "未找到该模块", 2000);
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, "com.iflytek.medicalassistant.web.WebIntentActivity");
        intent.putExtra("WEBURL_TITLE", moduleDictInfo.getModuleName());
        String urlFormat = "http://203.0.113.10:8081/contents/";
        String url = urlFormat + patientInfo.getText().toString();
        intent.putExtra("URL", url);
        startActivity(intent);
    }

    private Map<String, String> getSesssionMap() {
        Map<String, String> map = new HashMap<>();
        // mRecordId is null until a first search page succeeds, so the map then carries a null
        // session id.
        map.put("sesssionid", mRecordId);
        return map;
    }

    private void restateZanCaiState() {
        // Called on each new result so that like and dislike can be logged again for it.
        zanIcon.setSelected(false);
        caiIcon.setSelected(false);
    }

    private void startMedicalGudie(final UnderstandResult understandResult) {
        // Picks a target by the guide module's style. "UPTODATE" opens a web page whose base is
        // the second comma-separated part of the module URL followed by the icd slot: url "a,b"
        // gives base "b". "WANFANG" opens the WF guide screen and any other style opens the old
        // guide, both given the icd. The intent then starts through postDelayed.
        ModuleDictInfo moduleDictInfo = IPConfigManager.getInstance().getGuideModule(cacheInfo.getUserPhone(), cacheInfo.getHosCode());
        if (moduleDictInfo != null) {
            Intent intent;
            if (moduleDictInfo.getModuleStyle().equals("UPTODATE")) {
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "uptodate", "101");
                intent = new Intent();
                intent.setClassName(this, "com.iflytek.medicalassistant.web.WebIntentActivity");
                intent.putExtra("WEBURL_TITLE", moduleDictInfo.getModuleName());
                String urlFormat = moduleDictInfo.getUrl().split(",")[1];
                String url = urlFormat + understandResult.getIcd();
                intent.putExtra("URL", url);
            } else {
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yxzn", "101");
                intent = new Intent();
                intent.setClassName(this, moduleDictInfo.getModuleStyle().equals("WANFANG") ?
                        "com.iflytek.medicalassistant.guide.wfguide.activity.WFGuideActivity" :
                        "com.iflytek.medicalassistant.guide.oldguide.activity.GuideActivity");
                intent.putExtra("patientInfoJsonString", understandResult.getIcd());
            }
            postDelayed(intent);
        } else {
            BaseToast.showToastNotRepeat(SpeechActivity.this, "未找到该模块", 2000);
        }
    }


    /**
     * 查人
     */
    private void getPatientInfo(String patName, String bedNum, int msg) {

        // Looks up patients by bed number in the user's department, sending a blank deptNote as an
        // empty string. msg is a request code: 1001 opens the patient home on the page chosen by
        // confirmPageFlag, and 1002 opens a new-order or new-case screen.
        Map<String, Object> params = new HashMap<>();
        params.put("patName", patName);
        params.put("bedNum", bedNum);
        params.put("deptId", UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
        String deptNote = UserCacheInfoManager.getInstance().getCacheInfo().getDeptNote();
        params.put("deptNote", StringUtils.isBlank(deptNote) ? "" : deptNote);
        final int requestCode = msg;

        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String pageUrl = userId + "/getpatientbybed2";
        // Any other code gets no navigation on success.
        BusinessRetrofitWrapper.getInstance().getService().getPatientInfoInSpeech(userId, NetUtil.getRequestParam(this, params, "S0004"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        Intent intent = new Intent();
                        if (requestCode == 1001) {
                            List<PatientInfo> patientInfoList = new Gson().fromJson(result.getData(),
                                    new TypeToken<List<PatientInfo>>() {
                                    }.getType());
                            if (patientInfoList == null || patientInfoList.isEmpty()) {
                                BaseToast.showToastNotRepeat(SpeechActivity.this, "未查询到患者数据", 2000);
                                return;
                            }
                            // Only the first returned patient is used. It is cached in CacheUtil
                            // before the module checks, so a later refusal still leaves it cached.
                            CacheUtil.getInstance().setPatientInfo(patientInfoList.get(0));
                            // confirmPageFlag may write its Hawk index before the permission and
                            // blank checks reject the page.
                            String moudleCode = confirmPageFlag(understandResult);
                            if (!isModuleAvailable(moudleCode)) {
                                BaseToast.showToastNotRepeat(SpeechActivity.this, "您没有该模块查看权限", 2000);
                                return;
                            }
                            if (StringUtils.isBlank(moudleCode)) {
                                BaseToast.showToastNotRepeat(SpeechActivity.this, "未找到该模块", 2000);
                                return;
                            }
                            intent.putExtra("ORDER_FLAG", moudleCode);
                            List<PatientInfo> patientInfos = new ArrayList<>();
                            patientInfos.add(patientInfoList.get(0));
                            // The patient home screen receives its patient as a one-element list
                            // under the Hawk key "patientList".
                            Hawk.put("patientList", patientInfos);
                            intent.setClassName(SpeechActivity.this, "com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity");
                            postDelayed(intent);
                        } else if (requestCode == 1002) {
                            List<PatientInfo> patientInfoList = new Gson().fromJson(result.getData(),
                                    new TypeToken<List<PatientInfo>>() {
                                    }.getType());
                            if (patientInfoList == null || patientInfoList.isEmpty()) {
                                BaseToast.showToastNotRepeat(SpeechActivity.this, "未查询到患者数据", 2000);
                                return;
                            }
                            CacheUtil.getInstance().setPatientInfo(patientInfoList.get(0));
                            // Only the order and case page names have a create screen; any other
                            // page name toasts and stops.
                            if ("医嘱".equals(understandResult.getPageName())) {
                                // 医嘱  新增医嘱
                                intent.setClassName(SpeechActivity.this, "com.iflytek.medicalassistant.p_order.activity.AddDoctorOrderActivity");
                            } else if ("病历".equals(understandResult.getPageName())) {
                                // 病历  创建病历
                                intent.setClassName(SpeechActivity.this, "com.iflytek.medicalassistant.p_emr.activity.CreateCaseActivity");
                            } else {
                                BaseToast.showToastNotRepeat(SpeechActivity.this, "未找到该模块", 2000);
                                return;
                            }
                            postDelayed(intent);
                        }

                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // A server error code shows the no-result text; a network error does
                        // nothing.
                        handlerErrorResult();
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {

                    }
                });
    }

    /**
     * 会诊
     */
    private void getConsultation(String patName, String bedNum, int msg) {
        // Same bed and department query as getPatientInfo, but sent to the consultation service
        // with code S0005.
        Map<String, Object> params = new HashMap<>();
        params.put("patName", patName);
        params.put("bedNum", bedNum);
        params.put("deptId", UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
        String deptNote = UserCacheInfoManager.getInstance().getCacheInfo().getDeptNote();
        params.put("deptNote", StringUtils.isBlank(deptNote) ? "" : deptNote);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        BusinessRetrofitWrapper.getInstance().getService().getConsultationByBed(userId, NetUtil.getRequestParam(this, params, "S0005"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        Intent intent = new Intent();
                        List<ConsultationInviteInfo> consultationInviteInfoList = new Gson().fromJson(result.getData(),
                                new TypeToken<List<ConsultationInviteInfo>>() {
                                }.getType());
                        // Opens the first returned invitation by its bcId, flagged as coming from
                        // a notice; an empty list toasts instead.
                        if (consultationInviteInfoList.size() > 0) {
                            intent.putExtra("BE_INVITED_BCID", String.valueOf(consultationInviteInfoList.get(0).getBcId()));
                            intent.putExtra("IS_FROM_NOTICE", "true");
                            intent.setClassName(SpeechActivity.this, "com.iflytek.medicalassistant.consultation.activity.BeInvitedConsultationActivity");
                            postDelayed(intent);
                        } else {
                            BaseToast.showToastNotRepeat(SpeechActivity.this, "未查询到会诊数据！", 2000);
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // As in getPatientInfo, only server error codes reach the no-result text.
                        handlerErrorResult();
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {
                    }
                });
    }
}
