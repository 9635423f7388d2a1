/*
 * Runs a chat screen in which spoken or typed questions go to AIUITalkManager. Its
 * SpeechOverListener callbacks route each recognised intent to the business, AI or search
 * services, and each reply is appended back through the manager to a RecyclerView backed by
 * mChatMessages. Tapping a message opens a patient, consultation, operation, test, check or search
 * screen. A ViewPager of four suggestion cards is hidden as soon as any question is sent. The back
 * key first restores the cards and resets the chat, and a second press finishes the activity.
 * Scrolling fades the background and swaps between two title views.
 */
package com.iflytek.medicalassistant.conversation;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.android.framework.util.TimeUtils;
import com.iflytek.medicalassistant.aiDiagnosisModules.R;
import com.iflytek.medicalassistant.conversation.aiui.AIUITalkManager;
import com.iflytek.medicalassistant.conversation.bean.ChatRemindInfo;
import com.iflytek.medicalassistant.conversation.fragment.ChatCardOneFragment;
import com.iflytek.medicalassistant.conversation.widget.IVoiceChatLayout;
import com.iflytek.medicalassistant.conversation.widget.ScrollSpeedLinearLayoutManger;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ChatMedicalInfo;
import com.iflytek.medicalassistant.domain.ConsulInfo;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;
import com.iflytek.medicalassistant.domain.OperationInfo;
import com.iflytek.medicalassistant.domain.PatientBridgeInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.aiserver.AiRetrofitWrapper;
import com.iflytek.medicalassistant.net.aiserver.SearchRetrofitWrapper;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.GuideRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.p_check.bean.CheckItem;
import com.iflytek.medicalassistant.p_test.bean.TestItem;
import com.iflytek.medicalassistant.search.activitiy.MedicalSearchActivity;
import com.iflytek.medicalassistant.search.activitiy.MedicalSearchHydraActivity;
import com.iflytek.medicalassistant.search.bean.SearchResultBestBean;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.summary.PatientCheckWrapperFragment;
import com.iflytek.medicalassistant.ui.summary.PatientTestWrapperFragment;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.MyProFragmentPagerAdapter;
import com.iflytek.medicalassistant.widget.SoftKeyboardStateHelper;
import com.iflytek.medicalassistant.widget.aiui.ChatMessage;
import com.kelin.scrollablepanel.library.NoBugRecyclerViewManager;
import com.orhanobut.hawk.Hawk;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ChatCardOneFragment.ChatCardClickListener so the suggestion cards can feed questions
 * straight into the conversation, and View.OnClickListener for the title bar's back and
 * voice-toggle buttons.
 */
public class VoiceConversationActivity extends MyBaseActivity
        implements ChatCardOneFragment.ChatCardClickListener, View.OnClickListener {
    private RecyclerView mRecyclerView;
    private MessageListAdapter mMessageListAdapter;
    private LinearLayout backLayout;
    private LinearLayout rightMenu;
    private ImageView rightIcon;
    private FrameLayout chatBgLayout;
    private RelativeLayout titleLayout;
    private TextView titleText;
    private View titleLine;
    private TextView titleTextWithIcon;
    private ViewPager mViewPager;
    private XRefreshView mXRefreshView;
    /**
     * Input bar that reports microphone long-press, release, cancel and typed sends; it also owns
     * the keyboard and the recognition dialog bound to it in initView.
     */
    private IVoiceChatLayout mSpeekView;
    /**
     * Logged-in user's cache, read in onCreate; its user id and department code go into most of
     * the requests below.
     */
    private CacheInfo mCacheInfo;
    /**
     * Container of the suggestion cards. Every path that sends a question hides it, and
     * onBackPressed branches on its visibility, so a hidden container means a conversation is
     * under way.
     */
    private LinearLayout charCardLayout;
    private TextView mCheckText;
    private TextView mCountText;
    private TextView mScheduleText;
    private TextView mDailyText;
    private AppBarLayout mAppBarLayout;
    private ImageView mDialogIcon;
    /**
     * Question handed over by the caller under the AIUI_RESULT_HOME extra, replayed once the
     * screen is built.
     */
    private String mHomeAIUIResult;
    /**
     * Last reminder built from a schedule intent; replaced on each onScheduleInfo call.
     */
    private ChatRemindInfo remindInfo;
    private MyProFragmentPagerAdapter mMyAdapter;
    private List<Fragment> fragmentList;
    private int mAIUIState = 1;

    /**
     * Backing list of the chat; the same object is passed to MessageListAdapter, and every click
     * handler below indexes into it by adapter position.
     */
    protected List<ChatMessage> mChatMessages = new ArrayList<ChatMessage>();
    /**
     * Records audio, runs text NLP, speaks replies and appends messages to the list; it is created
     * in initAIUI before any other setup step uses it.
     */
    private AIUITalkManager mAIUITalkManager;
    private SoftKeyboardStateHelper mSoftKeyboardStateHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_voice);

        ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(true).keyboardEnable(true).fitsSystemWindows(false).init();
        mCacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();

        // The order matters: initAIUI creates mAIUITalkManager, which initRecyclerView and the
        // addHead call below use, and initView looks up mSpeekView and the card label views that
        // initSpeechView and initViewPager then configure.
        initAIUI();
        initView();
        initSpeechView();
        initViewPager();
        initRecyclerView();
        initKeyboard();
        // Adds the header entry for the current user as the first message of the chat.
        mAIUITalkManager.addHead(mCacheInfo);
        if (getIntent().hasExtra("AIUI_RESULT_HOME")) {
            mHomeAIUIResult = getIntent().getStringExtra("AIUI_RESULT_HOME");
            // Posting with zero delay runs the replay on a later pass of the main loop, after
            // onCreate has returned, instead of inline.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // The cards are hidden before sending, as on every other send path, so the
                    // back key later treats this as a started conversation.
                    if (charCardLayout.getVisibility() == View.VISIBLE) {
                        charCardLayout.setVisibility(View.GONE);
                    }
                    mAIUITalkManager.startTextNlp(mHomeAIUIResult);
                }
            }, 0);
        }

    }

    private void initKeyboard() {
        mSoftKeyboardStateHelper = new SoftKeyboardStateHelper(this);
        // The same listener object is removed again in onDestroy.
        mSoftKeyboardStateHelper.addSoftKeyboardStateListener(mKeyboardStateListener);
    }

    /**
     * Creates the talk manager and installs one listener that turns each recognised intent into a
     * request; every reply from those requests is added back through mAIUITalkManager.
     */
    private void initAIUI() {
        mAIUITalkManager = new AIUITalkManager(this);
        mAIUITalkManager.setSpeechOverListener(new AIUITalkManager.SpeechOverListener() {
            @Override
            public void onScheduleInfo(String remindTime, String content) {
                // Builds an alarm-type reminder for the current user, stamped with the current
                // date and an empty file name, and posts it to the server.
                remindInfo = new ChatRemindInfo();
                remindInfo.setDocId(mCacheInfo.getUserId());
                remindInfo.setTime(DateUtils.getDate());
                remindInfo.setFileName("");
                remindInfo.setType("alarm");
                remindInfo.setContent(content);
                remindInfo.setRemindTime(remindTime);
                saveAlarmOrRecordToWeb(remindInfo);
            }

            @Override
            public void onStatisticsInfo(String time, String type, String name, String beforName, String actionType) {
                // Intents are tried in a fixed order. A non-blank actionType means a test or check
                // lookup by bed, and with any other type nothing is sent. Otherwise a non-blank
                // beforName means a patient lookup by bed. Only then is the type matched against
                // the list categories below.
                if (StringUtils.isNotBlank(actionType)) {
                    if (StringUtils.isEquals(type, "medical_test")) {
                        getTestByVoice(name, beforName, actionType);
                    } else if (StringUtils.isEquals(type, "medical_check")) {
                        getChkByVoice(name, beforName, actionType);
                    }
                    return;
                }
                if (StringUtils.isNotBlank(beforName)) {
                    // Code 1003 asks getPatientInfo for a plain list of the matching patients
                    // instead of opening a screen.
                    getPatientInfo(name, beforName, "", 1003);
                    return;
                }
                // With no time in the intent, today's date in TimeUtils.DATE_FORMAT_DATE form is
                // used.
                if (StringUtils.isEmpty(time)) {
                    time = TimeUtils.getCurrentTimeInString(TimeUtils.DATE_FORMAT_DATE);
                }
                switch (type) {
                    case "新入院":
                    case "病重":
                    case "等待患者":
                        getSearchPatientList(time, type);
                        break;
                    case "手术":
                        // A stamp containing "T" has it replaced by a space, giving a date and a
                        // time. A bare date gets " 00:00:00" appended, so the query starts at
                        // midnight of that day.
                        String operaDate = time.contains("T") ? time.replace("T", " ") : time + " 00:00:00";
                        getOperationList(operaDate, type);
                        break;
                    case "会诊":
                        // For a stamp containing "T" only the first ten characters, the date part,
                        // are kept; a bare date passes unchanged. Discharges below follow the same
                        // rule.
                        String consultaDate = time.contains("T") ? time.substring(0, 10) : time;
                        getConsultationList(consultaDate, type);
                        break;
                    case "出院":
                        String outDate = time.contains("T") ? time.substring(0, 10) : time;
                        getOutpatientList(outDate, type);
                        break;
                    case "空床位":
                        getBedNullList();
                        break;
                    // Unknown types send no request and add no reply.
                    default:
                        break;
                }


            }

            @Override
            public void onCreateInfo(String actionType, String beforName, String behavior) {
                // Code 1002 makes getPatientInfo open an order or case editor for the first
                // matched patient.
                getPatientInfo(actionType, beforName, behavior, 1002);
            }


            @Override
            public void onCheckInfo(String actionType, String beforName, String behavior) {
                // Code 1001 makes getPatientInfo open the patient home screen on the module named
                // by behavior.
                getPatientInfo(actionType, beforName, behavior, 1001);
            }

            @Override
            public void onMedicalInfo(String type) {
                // The spoken type is used as the search query and later as the title of the
                // medical card.
                getClassificationSearchBest(type);
            }
        });
    }


    /**
     * Swaps the icon title back for the plain title with a 300 ms cross-fade. The visibility guard
     * makes it a no-op when the plain title is already showing, and the scroll listener relies on
     * that because it calls this on every scroll event.
     */
    private void showTitleText() {
        if (titleTextWithIcon.getVisibility() == View.VISIBLE) {
            titleLine.setVisibility(View.INVISIBLE);
            titleText.setVisibility(View.VISIBLE);
            titleTextWithIcon.setVisibility(View.GONE);
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            titleText.startAnimation(animation);
            // setFillAfter keeps the final alpha once the fade ends; the listener below hides the
            // icon title again when the fade-in finishes.
            animation.setFillAfter(true);
            animation.setDuration(300);
            AlphaAnimation animationIcon = new AlphaAnimation(1, 0);
            titleTextWithIcon.startAnimation(animationIcon);
            animationIcon.setFillAfter(true);
            animationIcon.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    titleTextWithIcon.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Mirror of showTitleText that shows the icon title and its divider line. It also sets a white
     * background, because the gradient in the scroll listener only runs while the first message is
     * visible.
     */
    private void showTitleIconText() {
        if (titleText.getVisibility() == View.VISIBLE) {
            chatBgLayout.setBackgroundColor(getResources().getColor(R.color.white));
            titleLine.setVisibility(View.VISIBLE);
            titleTextWithIcon.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            titleTextWithIcon.startAnimation(animation);
            animation.setFillAfter(true);
            animation.setDuration(300);
            AlphaAnimation animationIcon = new AlphaAnimation(1, 0);
            titleText.startAnimation(animationIcon);
            animationIcon.setFillAfter(true);
            animationIcon.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    titleText.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Asks the business service for check results of the patients in the spoken bed range. name
     * and beforName map to bedBefore and bedAfter, and actionType maps to pageName. On success a
     * count reply is added, followed by the check cards. A server error is spoken as its message,
     * and a network error adds nothing.
     */
    private void getChkByVoice(String name, String beforName, String actionType) {
        Map<String, Object> params = new HashMap<>();
        params.put("bedBefore", name);
        params.put("bedAfter", beforName);
        params.put("pageName", actionType);
        params.put("dptCode", UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
        BusinessRetrofitWrapper.getInstance().getService()
                .getChkByVoice(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), NetUtil.getRequestParam(VoiceConversationActivity.this, params, "S0004"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(VoiceConversationActivity.this) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        Gson gson = new Gson();
                        List<CheckItem> checkItems = gson.fromJson(httpResult.getData(),
                                new TypeToken<List<CheckItem>>() {
                                }.getType());
                        // The count appears both in the sentence and as a separate string; three
                        // items, for example, give a reply ending in "3条检查信息" plus the value "3".
                        mAIUITalkManager.addMessageByYYS(getResources().getString(R.string.chat_answer_number_left) + checkItems.size() + "条检查信息",
                                String.valueOf(checkItems.size()));
                        mAIUITalkManager.addCheckList(checkItems);
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        mAIUITalkManager.addMessageByYYS(httpResult.getErrorMessage());
                    }

                    @Override
                    protected void onNetError(String s) throws Exception {

                    }
                });
    }


    /**
     * Same flow as getChkByVoice, for test results parsed as TestItem and shown with addTestList.
     */
    private void getTestByVoice(String name, String beforName, String actionType) {
        Map<String, Object> params = new HashMap<>();
        params.put("bedBefore", name);
        params.put("bedAfter", beforName);
        params.put("pageName", actionType);
        params.put("dptCode", UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
        BusinessRetrofitWrapper.getInstance().getService()
                .getTestByVoice(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), NetUtil.getRequestParam(VoiceConversationActivity.this, params, "S0004"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(VoiceConversationActivity.this) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        Gson gson = new Gson();
                        List<TestItem> checkItems = gson.fromJson(httpResult.getData(),
                                new TypeToken<List<TestItem>>() {
                                }.getType());
                        mAIUITalkManager.addMessageByYYS(getResources().getString(R.string.chat_answer_number_left) + checkItems.size() + "条检验信息",
                                String.valueOf(checkItems.size()));
                        mAIUITalkManager.addTestList(checkItems);
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        mAIUITalkManager.addMessageByYYS(httpResult.getErrorMessage());
                    }

                    @Override
                    protected void onNetError(String s) throws Exception {

                    }
                });
    }

    /**
     * 获取类别搜索最优数据
     * <p>
     * 1.接口返回带检索地址的url
     * 2.截取url中search之前的部分作为search的ip地址保存
     * 3.使用剩余部分请求search得到最优结果
     */
    private void getClassificationSearchBest(String type) {
        // The first call returns a URL rather than data. Its host prefix is saved as the search
        // address, so the follow-up request to SearchRetrofitWrapper can resolve the remaining
        // relative path. Server and network errors on this first call add no reply.
        Map<String, Object> params = new HashMap<>();
        params.put("queryString", type);
        AiRetrofitWrapper.getInstance().getService()
                .getClassificationSearchBestUrl(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), NetUtil.getRequestParam(VoiceConversationActivity.this, params, "S0004"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(VoiceConversationActivity.this, true) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        //1.解析url出ip,
                        String searchIpConfig = httpResult.getData().substring(httpResult.getData().indexOf("h"), httpResult.getData().indexOf("search"));

                        //2.保存search的ip地址
                        IPConfigManager.getInstance().setSearchIp(searchIpConfig);

                        //3.利用url地址得到最优结果
                        String url = URLDecoder.decode(httpResult.getData().substring(httpResult.getData().indexOf("search"), httpResult.getData().length() - 2));
                        // The path sent here starts at "search", drops the last two characters of
                        // the returned string and is URL-decoded. It is resolved against the
                        // search address saved just above.
                        SearchRetrofitWrapper.getInstance().getService()
                                .getResultFromAutomaticUrl(url)
                                .compose(NetUtil.setThread())
                                .subscribe(new GuideRetrofitObserver(VoiceConversationActivity.this, true) {
                                    @Override
                                    protected void onSuccess(String data) {
                                        SearchResultBestBean medicalList = new Gson().fromJson(data, SearchResultBestBean.class);
                                        // Only the content of the first hit is shown. With no
                                        // hits the reply says that nothing was found.
                                        if (medicalList.getResult().getData().isEmpty()) {
                                            mAIUITalkManager.addMessageByYYS("未查询到相关信息");
                                            return;
                                        }
                                        String topContent = medicalList.getResult().getData().get(0).getDoc().getContent();
                                        mAIUITalkManager.addMessageByYYS("已为您找到以下信息");
                                        // The spoken type and the first hit's content become one
                                        // medical card; tapping it opens
                                        // MedicalSearchHydraActivity.
                                        mAIUITalkManager.addMedicalInfo(new ChatMedicalInfo(type, topContent));
                                    }

                                    @Override
                                    protected void onNetError(String error) {
                                        // Network errors of this search step are spoken to the
                                        // user, unlike those of the first call.
                                        mAIUITalkManager.addMessageByYYS(error);
                                    }
                                });
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                    }

                    @Override
                    protected void onNetError(String s) throws Exception {
                    }
                });
    }

    /**
     * get bed null list
     */
    private void getBedNullList() {
        // Fetches the empty beds of the user's department as a list of bed labels and speaks them
        // as one sentence.
        Map<String, Object> params = new HashMap<>();
        params.put("dptCode", mCacheInfo.getDptCode());
        String reqUser = mCacheInfo.getUserId();
        BusinessRetrofitWrapper.getInstance().getService()
                .getBedNullList(reqUser, NetUtil.getRequestParam(VoiceConversationActivity.this, params, "S0002"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(VoiceConversationActivity.this) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        Gson gson = new Gson();
                        List<String> patients = gson.fromJson(httpResult.getData(),
                                new TypeToken<List<String>>() {
                                }.getType());
                        // Builds, for example, ["3", "5"] into "3床，5床。": each bed except the last
                        // is followed by a comma, and the last ends the sentence with a full stop.
                        StringBuffer speesh = new StringBuffer();
                        for (int i = 0; i < patients.size(); i++) {
                            if (i != patients.size() - 1) {
                                speesh.append(patients.get(i));
                                speesh.append("床，");
                            } else {
                                speesh.append(patients.get(i));
                                speesh.append("床。");
                            }

                        }
                        // Zero or one bed uses "是" and more use "分别是"; with zero beds the bed part
                        // of the sentence is empty.
                        if (patients.size() <= 1) {
                            mAIUITalkManager.addMessageByYYS(getResources().getString(R.string.chat_answer_number_left) + patients.size() + "个空床位,是" + speesh.toString(), String.valueOf(patients.size()));
                        } else {
                            mAIUITalkManager.addMessageByYYS(getResources().getString(R.string.chat_answer_number_left) + patients.size() + "个空床位,分别是" + speesh.toString(), String.valueOf(patients.size()));
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        mAIUITalkManager.addMessageByYYS(httpResult.getErrorMessage());

                    }

                    @Override
                    protected void onNetError(String s) throws Exception {
                    }
                });
    }


    /**
     * get outpatient list
     */
    private void getOutpatientList(String date, String type) {
        // Fetches patients discharged on the given date in the user's department and shows them as
        // patient cards; tapping one opens PatientCenterActivity.
        Map<String, Object> params = new HashMap<>();
        params.put("dptCode", mCacheInfo.getDptCode());
        params.put("queryDate", date);
        String reqUser = mCacheInfo.getUserId();
        BusinessRetrofitWrapper.getInstance().getService()
                .getPatientOutListByDate(reqUser, NetUtil.getRequestParam(VoiceConversationActivity.this, params, "S0002"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(VoiceConversationActivity.this) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        Gson gson = new Gson();
                        List<PatientInfo> patients = gson.fromJson(httpResult.getData(),
                                new TypeToken<List<PatientInfo>>() {
                                }.getType());
                        mAIUITalkManager.addMessageByYYS(getResources().getString(R.string.chat_answer_number_left) + patients.size() + "条出院患者信息", String.valueOf(patients.size()));
                        mAIUITalkManager.addPatientList(patients);

                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        mAIUITalkManager.addMessageByYYS(httpResult.getErrorMessage());
                    }

                    @Override
                    protected void onNetError(String s) throws Exception {
                    }
                });
    }

    /**
     * 按条件查临床数据
     *
     * @param date
     */
    private void getSearchPatientList(String date, String type) {
        // Maps the three spoken categories to the server's filter keys, and any other type leaves
        // the filter empty. onStatisticsInfo only calls this with those three.
        String filter = "";
        switch (type) {
            case "新入院":
                filter = "newin";
                break;
            case "病重":
                filter = "danger";
                break;
            case "等待患者":
                filter = "waitingarea";
                break;
            default:
                break;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("dptCode", mCacheInfo.getDptCode());
        params.put("filter", filter);
        String reqUser = mCacheInfo.getUserId();
        BusinessRetrofitWrapper.getInstance().getService()
                .getPatientListByFilter(reqUser, NetUtil.getRequestParam(VoiceConversationActivity.this, params, "S0002"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(VoiceConversationActivity.this) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        Gson gson = new Gson();
                        List<PatientInfo> patients = gson.fromJson(httpResult.getData(),
                                new TypeToken<List<PatientInfo>>() {
                                }.getType());
                        // The spoken type is echoed in the reply, for example "…条病重信息" for
                        // critical patients.
                        mAIUITalkManager.addMessageByYYS(getResources().getString(R.string.chat_answer_number_left) + patients.size() + "条" + type + "信息", String.valueOf(patients.size()));
                        mAIUITalkManager.addPatientList(patients);
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        mAIUITalkManager.addMessageByYYS(httpResult.getErrorMessage());
                    }

                    @Override
                    protected void onNetError(String s) throws Exception {
                    }
                });
    }

    /**
     * 获取会诊列表
     */
    private void getConsultationList(String date, String type) {

        //---1.处理权限
        ModuleDictInfo moduleDictInfo = ActivationInfoManager.getInstance().getModuleDicInfoByToolbar(mCacheInfo.getUserPhone(), mCacheInfo.getHosCode(), "consultation");
        // The feature depends on the activation data. Without a "consultation" entry that carries
        // a module code, no request is made and a "not yet available" reply is added.
        if (moduleDictInfo != null && moduleDictInfo.getModuleCode() != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("inviteredFlag", 1);
            params.put("filters", new ArrayList<>());
            params.put("queryDate", date);
            String reqUser = mCacheInfo.getUserId();
            BusinessRetrofitWrapper.getInstance().getService()
                    .getConsultationListByDate(reqUser, NetUtil.getRequestParam(VoiceConversationActivity.this, params, "S0002"))
                    .compose(NetUtil.setThread())
                    .subscribe(new BaseRetrofitObserver(VoiceConversationActivity.this) {
                        @Override
                        protected void onSuccess(HttpResult httpResult) throws Exception {
                            Gson gson = new Gson();
                            List<ConsulInfo> consulInfos = gson.fromJson(httpResult.getData(),
                                    new TypeToken<List<ConsulInfo>>() {
                                    }.getType());
                            mAIUITalkManager.addMessageByYYS(getResources().getString(R.string.chat_answer_number_left) + consulInfos.size() + "条会诊安排", String.valueOf(consulInfos.size()));
                            mAIUITalkManager.addConsultationList(consulInfos);
                        }

                        @Override
                        protected void onCodeError(HttpResult httpResult) throws Exception {
                            mAIUITalkManager.addMessageByYYS(httpResult.getErrorMessage());
                        }

                        @Override
                        protected void onNetError(String s) throws Exception {
                        }
                    });
        } else {
            mAIUITalkManager.addMessageByYYS("功能暂未开放，敬请期待");
        }


    }

    /**
     * Flattened operations from the latest response. It is cleared on every successful reply, so
     * it holds a single date's result.
     */
    private List<OperationInfo.OperationListBean> operationList = new ArrayList<>();

    /**
     * 获取手术列表
     *
     * @param date
     */
    private void getOperationList(String date, String type) {
        // Requests the first page of at most 100 operation groups for the given date and time.
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", 1);
        params.put("pageSize", 100);
        params.put("operaDate", date);
        String reqUser = mCacheInfo.getUserId();
        BusinessRetrofitWrapper.getInstance().getService()
                .getMyOperationInfoByDate(reqUser, NetUtil.getRequestParam(VoiceConversationActivity.this, params, "S0002"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(VoiceConversationActivity.this) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        // Cleared before parsing, so an empty response yields a count of 0 and not
                        // the previous result.
                        operationList.clear();
                        Gson gson = new Gson();
                        List<OperationInfo> operationListAll = gson.fromJson(httpResult.getData(),
                                new TypeToken<List<OperationInfo>>() {
                                }.getType());
                        // Each OperationInfo carries its own list, and the spoken count is of the
                        // flattened entries, not of the groups. Two groups with 3 and 2
                        // operations, for example, give "5条手术信息".
                        if (operationListAll.size() > 0) {
                            updateOperationList(operationListAll);
                        }
                        mAIUITalkManager.addMessageByYYS(getResources().getString(R.string.chat_answer_number_left) + operationList.size() + "条手术信息", String.valueOf(operationList.size()));
                        mAIUITalkManager.addOperationList(operationList);
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        mAIUITalkManager.addMessageByYYS(httpResult.getErrorMessage());
                    }

                    @Override
                    protected void onNetError(String s) throws Exception {

                    }
                });
    }

    /**
     * 整理手术信息
     *
     * @param operationListAll
     */
    private void updateOperationList(List<OperationInfo> operationListAll) {
        // Appends every group's operations in response order.
        for (int i = 0; i < operationListAll.size(); i++) {
            operationList.addAll(operationListAll.get(i).getOperationList());
        }
    }

    /**
     * 获取患者信息
     */
    private void getPatientInfo(String name, String beforName, String behavior, int code) {
        // Looks up patients by bed range in the user's department and acts by code. 1003 lists
        // every match. 1001 and 1002 take the first match as the cached patient, check that the
        // module named by behavior is usable, and open a screen 500 ms later through postDelayed.
        Map<String, Object> params = new HashMap<>();
        params.put("bedNumBefore", name);
        params.put("bedNumAfter", beforName);
        params.put("deptId", UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
        String reqUser = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        BusinessRetrofitWrapper.getInstance().getService()
                .getPatientByBedOnAssistant(reqUser, NetUtil.getRequestParam(VoiceConversationActivity.this, params, "S0004"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(VoiceConversationActivity.this, true) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        Gson gson = new Gson();
                        List<PatientInfo> patientInfos = gson.fromJson(httpResult.getData(),
                                new TypeToken<List<PatientInfo>>() {
                                }.getType());
                        if (code == 1003) {
                            mAIUITalkManager.addMessageByYYS(getResources().getString(R.string.chat_answer_number_left) + patientInfos.size() + "条患者信息", String.valueOf(patientInfos.size()));
                            mAIUITalkManager.addPatientList(patientInfos);
                            return;
                        }
                        // The 1001 and 1002 paths use only the first match, which becomes the
                        // cached current patient. With no match they say so and open nothing.
                        if (patientInfos.isEmpty()) {
                            mAIUITalkManager.addMessageByYYS("未查询到患者数据");
                            return;
                        }
                        CacheUtil.getInstance().setPatientInfo(patientInfos.get(0));
                        // For the patient info page, confirmPageFlag also stores the tab to open
                        // under PatientInfosFragmentNew in Hawk.
                        String patientInfoFlag = confirmPageFlag(behavior);

                        if (!isModuleAvailable(patientInfoFlag)) {
                            mAIUITalkManager.addMessageByYYS("您没有该模块查看权限");
                            return;
                        }

                        if (StringUtils.isBlank(patientInfoFlag)) {
                            mAIUITalkManager.addMessageByYYS("未找到该模块");
                            return;
                        }

                        Intent intent = new Intent();
                        switch (code) {
                            case 1001:
                                // The module code travels as ORDER_FLAG so the patient home can
                                // open on that module.
                                intent.putExtra("ORDER_FLAG", patientInfoFlag);
                                List<PatientInfo> patientsList = new ArrayList<PatientInfo>();
                                patientsList.add(CacheUtil.getInstance().getPatientInfo());
                                PatientBridgeInfo patientbridgeInfo = new PatientBridgeInfo();
                                patientbridgeInfo.setPatientList(patientsList);
                                CacheUtil.getInstance().setPatientBridgeInfo(patientbridgeInfo);
                                // The single patient is stored both as the bridge info in
                                // CacheUtil and in Hawk under "patientList".
                                Hawk.put("patientList", patientsList);
                                intent.setClassName(VoiceConversationActivity.this, "com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity");
                                postDelayed(intent);
                                break;
                            case 1002:
                                if (("医嘱").equals(behavior)) {
                                    // A true result from haveButtonLimit is treated as a missing
                                    // right, so the reply refuses and nothing opens.
                                    boolean orderFlag = CommUtil.haveButtonLimit("B_ORDER_01");
                                    if (orderFlag) {
                                        mAIUITalkManager.addMessageByYYS("您没有写医嘱的权限");
                                        return;
                                    }
                                    intent.setClassName(VoiceConversationActivity.this, "com.iflytek.medicalassistant.p_order.activity.CreateOrderActivity");
                                } else if (("病历").equals(behavior)) {
                                    boolean caseFlag = CommUtil.haveButtonLimit("B_CASE_01");
                                    if (caseFlag) {
                                        mAIUITalkManager.addMessageByYYS("您没有写病历的权限");
                                        return;
                                    }
                                    intent.setClassName(VoiceConversationActivity.this, "com.iflytek.medicalassistant.p_emr.activity.CreateCaseHtmlActivity");
                                } else {
                                    mAIUITalkManager.addMessageByYYS("未找到该模块");
                                    return;
                                }
                                postDelayed(intent);
                                break;
                            default:
                                break;
                        }

                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        mAIUITalkManager.addMessageByYYS(httpResult.getErrorMessage());
                    }

                    @Override
                    protected void onNetError(String s) throws Exception {

                    }
                });
    }


    /**
     * 判断该模块是否可用
     *
     * @param moduleCode
     * @return
     */
    private boolean isModuleAvailable(String moduleCode) {
        // Scans this user's and hospital's navigation-bar modules for the first entry with the
        // given code, and returns true only if that entry's state is "1". A code that matches no
        // entry returns false, and a null code throws on equals.
        CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        List<ModuleDictInfo> moduleList = ActivationInfoManager.getInstance().getNavigateBar(cacheInfo.getUserPhone(), cacheInfo.getHosCode());

        for (ModuleDictInfo drawerMenuInfo : moduleList) {
            if (moduleCode.equals(drawerMenuInfo.getModuleCode())) {
                return StringUtils.isEquals(drawerMenuInfo.getModuleState(), "1");
            }
        }
        return false;

    }

    /**
     * 根据语音中的页面名称得到模块编码，患者信息页同时记录要打开的标签
     *
     * @param name
     * @return
     */
    private String confirmPageFlag(String name) {
        // 信息, 手术 and 诊断 all keep the default patInfo and differ only in the tab index stored, 0, 2
        // and 1. Any unlisted name returns "", and a null name throws, as a switch on a null
        // String does.
        String content = "patInfo";
        switch (name) {
            case "信息":
                Hawk.put("PatientInfosFragmentNew", String.valueOf(0));
                break;
            case "病历":
                content = "case";
                break;
            case "医嘱":
                content = "order";
                break;
            case "检查":
                content = "chk_info";
                break;
            case "检验":
                content = "test_info";
                break;
            case "心电":
                content = "ecg";
                break;
            case "病理":
                content = "pathology";
                break;
            case "体温单":
                content = "sign";
                break;
            case "手术":
                Hawk.put("PatientInfosFragmentNew", String.valueOf(2));
                break;
            case "诊断":
                Hawk.put("PatientInfosFragmentNew", String.valueOf(1));
                break;
            default:
                content = "";
                break;

        }
        return content;
    }

    /**
     * Sends the reminder fields as they are. All three callbacks are empty, so the user sees no
     * confirmation or error either way.
     */
    private void saveAlarmOrRecordToWeb(ChatRemindInfo remindInfo) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", remindInfo.getType());
        params.put("content", remindInfo.getContent());
        params.put("remindTime", remindInfo.getRemindTime());
        params.put("docId", remindInfo.getDocId());
        params.put("time", remindInfo.getTime());
        params.put("fileName", remindInfo.getFileName());
        String reqUser = mCacheInfo.getUserId();
        String url = reqUser + "/storeremind2";

        BusinessRetrofitWrapper.getInstance().getService()
                .saveAlarmOrRecordToWeb(reqUser, NetUtil.getRequestParam(VoiceConversationActivity.this, params, "S0023"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(VoiceConversationActivity.this) {

                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {

                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {

                    }

                    @Override
                    protected void onNetError(String s) throws Exception {

                    }
                });
    }

    /**
     * Looks up every view the screen uses. bindDialog hands the recognition dialog views to the
     * input bar, and rightIcon's selected state mirrors the stored spoken-reply setting.
     */
    private void initView() {
        titleText = findViewById(R.id.title_text);
        titleLine = findViewById(R.id.view_line_chat_title);
        backLayout = (LinearLayout) findViewById(R.id.title_back);
        rightMenu = (LinearLayout) findViewById(R.id.title_right_menu);
        rightIcon = (ImageView) findViewById(R.id.iv_right_voice_play);
        titleTextWithIcon = findViewById(R.id.title_text_with_icon);
        titleLayout = findViewById(R.id.ll_title);
        chatBgLayout = findViewById(R.id.ll_chat_bg);
        mViewPager = findViewById(R.id.view_pager);
        mRecyclerView = findViewById(R.id.recycler_view_conversation);
        mXRefreshView = findViewById(R.id.xrefresh_view_conversation);
        LinearLayout recognizerDialogLayout = findViewById(R.id.ll_ivoice_chat_dialog);
        mDialogIcon = findViewById(R.id.iv_ivoice_chat_dialog);
        ImageView mDialogIconUnable = findViewById(R.id.iv_ivoice_chat_dialog_unable);
        TextView mDialogText = findViewById(R.id.tv_ivoice_chat_dialog);

        mSpeekView = findViewById(R.id.ivoice_chat_layout);
        mSpeekView.bindDialog(recognizerDialogLayout, mDialogIcon, mDialogIconUnable, mDialogText);
        charCardLayout = findViewById(R.id.ll_chat_card_layout);
        mCheckText = findViewById(R.id.tv_chat_card_check);
        mCountText = findViewById(R.id.tv_chat_card_count);
        mScheduleText = findViewById(R.id.tv_chat_card_schedule);
        mDailyText = findViewById(R.id.tv_chat_card_daily);
        backLayout.setOnClickListener(this);
        rightMenu.setOnClickListener(this);
        rightIcon.setSelected(CacheUtil.getInstance().isAiVoiceOn());

        // Pads the title bar below the status bar, which onCreate made transparent and not fitted
        // to system windows.
        ImmersionBar.setTitleBar(this, titleLayout);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button goes through onBackPressed, so it follows the same two-stage logic as
        // the system key.
        if (id == R.id.title_back) {
            onBackPressed();
        } else if (id == R.id.title_right_menu) {
            // Toggles the spoken-reply setting, mirrors it on the icon, cuts off any reply being
            // spoken and logs the new state as a voice_0003 event.
            CacheUtil.getInstance().setIsAiVoiceOn(!CacheUtil.getInstance().isAiVoiceOn());
            rightIcon.setSelected(CacheUtil.getInstance().isAiVoiceOn());
            mAIUITalkManager.stopTTS();
            Map<String, String> map = IDataUtil.getInstance().getMap();
            map.put("state", CacheUtil.getInstance().isAiVoiceOn() ? "开启" : "关闭");
            IDataUtil.getInstance().onEvent("voice", "voice_0003", map);
        }
    }

    /**
     * Maps the input bar's gestures onto the talk manager: a long press starts recording, release
     * stops it, cancel discards the audio, and a typed send goes through text NLP.
     */
    private void initSpeechView() {
        mSpeekView.setiVoiceClickListener(new IVoiceChatLayout.IVoiceClickListener() {


            @Override
            public void onMicLongClick(View v, boolean b) {
                if (charCardLayout.getVisibility() == View.VISIBLE) {
                    charCardLayout.setVisibility(View.GONE);
                }
                mAIUITalkManager.startRecord();
            }

            @Override
            public void onActionUP(View v) {
                mAIUITalkManager.stopRecord();
            }

            @Override
            public void onSendClick(View v, String content) {
                // Typed questions are logged both as a voice_0002 event and through VoiceLogUtil
                // before they are sent.
                Map<String, String> statisticsParams = new HashMap<>();
                statisticsParams.put("content", content);
                IDataUtil.getInstance().onEvent("voice", "voice_0002", statisticsParams);
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "jplr", "126", statisticsParams);
                if (charCardLayout.getVisibility() == View.VISIBLE) {
                    charCardLayout.setVisibility(View.GONE);
                }
                mAIUITalkManager.startTextNlp(content);
            }

            @Override
            public void onActionCancel(View v) {
                mAIUITalkManager.cancelRecordAudio();
            }

        });
    }

    private void initRecyclerView() {
        // Pull refresh and load more are both off, so XRefreshView only wraps the list here.
        mXRefreshView.setPullLoadEnable(false);
        mXRefreshView.setPullRefreshEnable(false);
        mXRefreshView.setMoveForHorizontal(true);
        ScrollSpeedLinearLayoutManger mLayoutManager = new ScrollSpeedLinearLayoutManger(this);
        mLayoutManager.setSpeedSlow();
        mLayoutManager.setStackFromEnd(true);
        // This manager is the one attached to the list, and the scroll listener below reads
        // positions from it.
        LinearLayoutManager mLinearLayoutManager = new NoBugRecyclerViewManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mMessageListAdapter = new MessageListAdapter(mChatMessages);
        // Gives the talk manager the adapter, the list view and the input bar so it can append
        // messages; the addHead call in onCreate runs after this.
        mAIUITalkManager.initAdapter(mMessageListAdapter, mRecyclerView, mSpeekView);
        mRecyclerView.setAdapter(mMessageListAdapter);
        mRecyclerView.setClipChildren(true);
        mRecyclerView.setVerticalScrollBarEnabled(true);

        // A zero change duration stops the default cross-fade when a message is updated in place.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mMessageListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
            }
        });
        // Start and end colours of the background gradient driven by the first message's position.
        final int PAGE_COLOR_ONE = ContextCompat.getColor(this, R.color.conversation_bg_color);
        final int PAGE_COLOR_TWO = ContextCompat.getColor(this, R.color.white);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int firstPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                View mFirstView = mLinearLayoutManager.findViewByPosition(firstPosition);
                int mPosition[] = new int[2];
                mFirstView.getLocationOnScreen(mPosition);
                if (firstPosition == 0) {
                    // 顶部项可见时按其位置在两种背景色之间渐变
                    if (mPosition[1] > 0) {
                        // The fraction is 1 - y/216, where y is the first row's top on screen. y =
                        // 216 gives 0, the conversation colour; y = 108 gives 0.5, halfway; y near
                        // 0 approaches white.
                        int color = (int) new ArgbEvaluator().evaluate(1 - (float) mPosition[1] / 216, PAGE_COLOR_ONE, PAGE_COLOR_TWO);
                        chatBgLayout.setBackgroundColor(color);
                    }
                    showTitleText();
                } else {
                    // Once the first row has scrolled off, the icon title and its white background
                    // take over.
                    showTitleIconText();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Starting a drag hides the keyboard so the list has the full height.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    dismissKeyboard();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        mMessageListAdapter.setOnChatItemOnClickListtener(new MessageListAdapter.ChatItemClickListener() {
            @Override
            public void onMedicalClick(View view, String medicalInfo, int position) {
                Intent intent = new Intent();
                intent.setClass(VoiceConversationActivity.this, MedicalSearchHydraActivity.class);
                intent.putExtra("CHAT_MEDICAL_SEARCH_INFO", medicalInfo);
                startActivity(intent);

            }

            @Override
            public void onPatientClick(View view, int position) {
                // The patient from the tapped message becomes the cached current patient and the
                // only entry of the bridge list before PatientCenterActivity opens.
                if (mChatMessages != null && mChatMessages.size() >= 0) {
                    CacheUtil.getInstance().setPatientInfo(mChatMessages.get(position).getPatientInfo());
                    Intent intent = new Intent();
                    List<PatientInfo> patientsList = new ArrayList<PatientInfo>();
                    patientsList.add(mChatMessages.get(position).getPatientInfo());
                    PatientBridgeInfo patientbridgeInfo = new PatientBridgeInfo();
                    patientbridgeInfo.setPatientList(patientsList);
                    CacheUtil.getInstance().setPatientBridgeInfo(patientbridgeInfo);
                    intent.setClassName(VoiceConversationActivity.this, "com.iflytek.medicalassistant.p_patient.activity.PatientCenterActivity");
                    startActivity(intent);
                }
            }

            @Override
            public void onConsultationClick(View view, int position) {
                Intent intent = new Intent();
                intent.setClassName(VoiceConversationActivity.this, "com.iflytek.medicalassistant.activity.ConsulEditActivity");
                // The whole consultation is passed as JSON, with CONSUL_TYPE_INFO set to "1".
                intent.putExtra("CONSUL_DETAIL_INFO_LIST", new Gson().toJson(mChatMessages.get(position).getConsulInfo()));
                intent.putExtra("CONSUL_TYPE_INFO", "1");
                startActivity(intent);
            }

            @Override
            public void onOperationClick(View view, int position) {
                OperationInfo.OperationListBean operationInfo = mChatMessages.get(position).getOperationInfo();
                Intent intent = new Intent();
                // Only the operation's date is passed, so OperaManagerActivity opens on that day.
                intent.putExtra("CHAT_MESSAGE_OPERATION_DATE", operationInfo.getOperaDate());
                intent.setClassName(VoiceConversationActivity.this, "com.iflytek.medicalassistant.operation.activity.OperaManagerActivity");
                startActivity(intent);
            }

            @Override
            public void onTestClick(View view, int position, String checkItem) {
                // The tapped card supplies one test item as JSON. It is wrapped in a one-element
                // list for the wrapper dialog, which starts at index 0.
                List<TestItem> testItems = new ArrayList<>();
                testItems.add(new Gson().fromJson(checkItem, TestItem.class));
                PatientTestWrapperFragment patientTestWrapperFragment = PatientTestWrapperFragment.getInstance(VoiceConversationActivity.this, new Gson().toJson(testItems), 0, new Gson().toJson(new ArrayList<>()), 1);
                patientTestWrapperFragment.show(getSupportFragmentManager(), PatientTestWrapperFragment.class.getSimpleName());

            }

            @Override
            public void onCheckClick(View view, int position, String checkItem) {
                List<CheckItem> checkItems = new ArrayList<>();
                // Same as onTestClick, for a check item and PatientCheckWrapperFragment.
                checkItems.add(new Gson().fromJson(checkItem, CheckItem.class));
                PatientCheckWrapperFragment patientCheckWrapperFragment = PatientCheckWrapperFragment.getInstance(VoiceConversationActivity.this, new Gson().toJson(checkItems), 0, new Gson().toJson(new ArrayList<>()), 1);
                patientCheckWrapperFragment.show(getSupportFragmentManager(), PatientCheckWrapperFragment.class.getSimpleName());
            }

            @Override
            public void onErrorMessageClick(View view, int position) {
                // The error message kept with the failed reply is reused as a search query; a
                // blank one means there is nothing to search.
                String failedResult = mChatMessages.get(position).getHandler().getErrorMessage();
                if (StringUtils.isBlank(failedResult)) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(VoiceConversationActivity.this, MedicalSearchActivity.class);
                intent.putExtra("CHAT_MEDICAL_SEARCH_INFO", failedResult);
                startActivity(intent);
            }
        });

    }

    private void initViewPager() {
        fragmentList = new ArrayList<>();
        // Four cards are created with keys "0" to "3", and each reports taps to onCardClick.
        ChatCardOneFragment guessFragment = ChatCardOneFragment.newInstance("0");
        ChatCardOneFragment searchFragment = ChatCardOneFragment.newInstance("1");
        ChatCardOneFragment weatherFragment = ChatCardOneFragment.newInstance("2");
        ChatCardOneFragment judgmentFragment = ChatCardOneFragment.newInstance("3");
        fragmentList.add(guessFragment);
        fragmentList.add(searchFragment);
        fragmentList.add(weatherFragment);
        fragmentList.add(judgmentFragment);
        guessFragment.setChatCardClickListener(this);
        searchFragment.setChatCardClickListener(this);
        weatherFragment.setChatCardClickListener(this);
        judgmentFragment.setChatCardClickListener(this);
        // The limit is set again to 3 further down; with four pages, 3 on each side still keeps
        // every card alive.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        mMyAdapter = new MyProFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(mMyAdapter);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
        // Both side margins are a twelfth of the screen width, for example 90 px on a 1080 px wide
        // screen.
        params.leftMargin = params.rightMargin = screenWidth / 3 / 4;
        mViewPager.setLayoutParams(params);
        // 设置页面间距
        mViewPager.setPageMargin(0);

        // 设置缓存个数(左右缓存个数)
        mViewPager.setOffscreenPageLimit(3);
        // 设置切换动画
        mViewPager.setPageTransformer(true, new ViewPager.PageTransformer() {

            // Pages shrink vertically from 1.0 at the centre to 0.8 at one page away, so position
            // -0.5 or 0.5 gives 0.9; anything further off stays at 0.8.
            @Override
            public void transformPage(View view, float position) {
                // zoom
                // 位于左边界左边的view
                if (position < -1) {
                    view.setScaleY(0.80f);
                } else if (position < 0) {
                    // 从中间位置滑向左边界的过程，0是正中间位置，-1是左边界
                    view.setScaleY(1 + position * 0.20f);
                } else if (position < 1) {
                    // 从中间位置滑向右边的过程
                    view.setScaleY(1 - position * 0.20f);
                } else {
                    // 位于右边的view
                    view.setScaleY(0.80f);
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            // position current
            @Override
            public void onPageSelected(int position) {
                // Highlights the label matching the card, check, count, schedule and daily for
                // pages 0 to 3, and clears the other three.
                switch (position) {
                    case 0:
                        mCheckText.setSelected(true);
                        mCountText.setSelected(false);
                        mScheduleText.setSelected(false);
                        mDailyText.setSelected(false);
                        break;
                    case 1:
                        mCheckText.setSelected(false);
                        mCountText.setSelected(true);
                        mScheduleText.setSelected(false);
                        mDailyText.setSelected(false);
                        break;
                    case 2:
                        mCheckText.setSelected(false);
                        mCountText.setSelected(false);
                        mScheduleText.setSelected(true);
                        mDailyText.setSelected(false);
                        break;
                    case 3:
                        mCheckText.setSelected(false);
                        mCountText.setSelected(false);
                        mScheduleText.setSelected(false);
                        mDailyText.setSelected(true);
                        break;
                    default:
                        break;
                }
            }
        });
        mViewPager.setCurrentItem(0);
        // setCurrentItem(0) on a newly set adapter need not fire onPageSelected, so the first
        // label is selected directly.
        mCheckText.setSelected(true);
    }

    /**
     * @param event 描述点击的事件
     * @return 返回被点击的View
     */
    private View viewOfClickOnScreen(MotionEvent event) {
        // Tests each pager child horizontally against its on-screen left edge and width, and
        // vertically against the pager's top and bottom; it returns the first child that contains
        // the event point, or null.
        int childCount = mViewPager.getChildCount();
        int[] location = new int[2];
        for (int i = 0; i < childCount; i++) {
            View child = mViewPager.getChildAt(i);
            child.getLocationOnScreen(location);
            int minX = location[0];
            int minY = mViewPager.getTop();
            int maxX = location[0] + child.getWidth();
            int maxY = mViewPager.getBottom();
            float x = event.getX();
            float y = event.getY();
            if (x > minX && x < maxX && y > minY && y < maxY) {
                return child;
            }
        }
        return null;
    }

    /**
     * Starts the activity 500 ms later on the calling thread's looper; getPatientInfo opens each
     * of its screens this way.
     */
    public void postDelayed(final Intent intent) {
        new Handler().postDelayed(new Runnable() {

            public void run() {
                startActivity(intent);
            }
        }, 500);
    }

    private void dismissKeyboard() {
        if (mSpeekView != null) {
            mSpeekView.dismissKeyboard();
        }
    }

    @Override
    protected void onStop() {
        // Stops any reply being spoken once the screen is no longer visible.
        if (mAIUITalkManager != null) {
            mAIUITalkManager.stopTTS();
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Two stages. With the cards hidden a conversation is under way, so back shows the cards,
        // clears the chat, adds the header again, stops speech and sends the end message. With the
        // cards already showing, it releases the agent and closes the screen.
        if (charCardLayout.getVisibility() == View.GONE) {
            if (mCacheInfo == null) {
                mCacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
            }
            if (mAIUITalkManager != null) {
                charCardLayout.setVisibility(View.VISIBLE);
                mChatMessages.clear();
                mAIUITalkManager.addHead(mCacheInfo);
                mAIUITalkManager.stopTTS();
                mAIUITalkManager.sendEndMessage();
            }
        } else {
            if (mAIUITalkManager != null) {
                mAIUITalkManager.destroyAgent();
            }
            finish();
        }


    }


    @Override
    protected void onDestroy() {
        // Removes the listener added in initKeyboard.
        if (mSoftKeyboardStateHelper != null) {
            mSoftKeyboardStateHelper.removeSoftKeyboardStateListener(mKeyboardStateListener);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The agent is set up again on every resume, including the first one after onCreate.
        mAIUITalkManager.initAIUIAgent();
        super.onResume();
    }

    private SoftKeyboardStateHelper.SoftKeyboardStateListener mKeyboardStateListener = new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
        @Override
        public void onSoftKeyboardOpened(int keyboardHeightInPx) {
            Handler chrarHandler = new Handler();
            chrarHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Waits 100 ms, then scrolls to the end of the list so the newest message
                    // stays above the keyboard.
                    mRecyclerView.smoothScrollToPosition(mMessageListAdapter.getItemCount());
                }
            }, 100);
        }

        @Override
        public void onSoftKeyboardClosed() {
            // Keeps the input bar's keyboard state in step when the system reports the keyboard
            // closed.
            dismissKeyboard();
        }
    };

    @Override
    public void onCardClick(String question) {
        // A tapped suggestion behaves like a typed question: the cards are hidden and the text
        // goes to NLP.
        if (charCardLayout.getVisibility() == View.VISIBLE) {
            charCardLayout.setVisibility(View.GONE);
        }
        mAIUITalkManager.startTextNlp(question);
    }
}
