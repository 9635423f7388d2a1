/*
 * Shows incoming text as a list of sentence items that can be chosen, edited by keyboard or filled
 * by cloud dictation, and returns the chosen items' joined text as the activity result. The
 * "editContent" extra is split into mCaseInfoList, which feeds BigBangCaseAdapter; the adapter
 * reports taps through mAdapterClickListener, which moves itemPosition, the index that both
 * edit-state calls and recognizer results are aimed at. isVoiceIconClick (voice or keyboard tab)
 * and isInputShow (soft keyboard visible, kept by the keyboard listener) together decide which
 * bottom panels show. The Tag on mGlWaveformView marks idle (0) or recording (1), and mHandler
 * drives a one-second timer and list scrolling. onCreate must call initVoiceParam before initView,
 * and the recognizer is destroyed in onStop only when finishing.
 */
package com.iflytek.medicalassistant.activity.report;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.adapter.BigBangCaseAdapter;
import com.iflytek.medicalassistant.components.KeyboardChangeListener;
import com.iflytek.medicalassistant.widget.MiniWaveSurface;
import com.iflytek.medicalassistant.domain.BigBangCaseInfo;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.JsonParser;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 大杀器病例引用
 *
 */
public class BigBangProActivity extends MyBaseActivity implements Handler.Callback {

    //病例引用控件
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "caseQuoteClick")
    private LinearLayout mTitleBack;
    /**
     * Tapping this collects every chosen item; it and the other views bound to caseQuoteClick are
     * dispatched there by view id.
     */
    @ViewInject(id = R.id.tv_case_quote, listenerName = "onClick", methodName = "caseQuoteClick")
    private TextView mCaseQuote;
    @ViewInject(id = R.id.mws_speech)
    private MiniWaveSurface mWaveSurfaceView;
    @ViewInject(id = R.id.lv_quote_list)
    private ListView mQuoteCaseListView;
    @ViewInject(id = R.id.ll_voice_btn, listenerName = "onClick", methodName = "caseQuoteClick")
    private LinearLayout mVoiceBtn;
    @ViewInject(id = R.id.ll_dismiss_btn, listenerName = "onClick", methodName = "caseQuoteClick")
    private LinearLayout mDismissBtn;
    @ViewInject(id = R.id.ll_keyboard_btn, listenerName = "onClick", methodName = "caseQuoteClick")
    private LinearLayout mKeyboardBtn;
    @ViewInject(id = R.id.iv_keyboard_icon)
    private ImageView mKeyboardIcon;
    @ViewInject(id = R.id.iv_keyboard_under_line)
    private ImageView mKeyboardUnderLine;
    @ViewInject(id = R.id.ll_bottom_voice)
    private LinearLayout mBottomVoiceLayout;
    @ViewInject(id = R.id.fl_gl_view)
    private FrameLayout mGlVoiceLayout;
    /**
     * Its Tag is 0 while idle and 1 while recording; caseQuoteClick reads it to decide whether a
     * tap starts or stops dictation.
     */
    @ViewInject(id = R.id.glwv_speech, listenerName = "onClick", methodName = "caseQuoteClick")
    private ImageView mGlWaveformView;
    @ViewInject(id = R.id.iv_voice_icon)
    private ImageView mVoiceIcon;
    @ViewInject(id = R.id.iv_voice_under_line)
    private ImageView mVoiceUnderLine;
    //大标题布局
    @ViewInject(id = R.id.ll_title)
    private RelativeLayout mTitleLayout;
    @ViewInject(id = R.id.title_text)
    private TextView mTitle;

    /**
     * Replaces the title bar while recording, showing the elapsed time kept by handleMessage.
     */
    @ViewInject(id = R.id.ll_top_voice)
    private LinearLayout mTopVoiceLayout;      //顶部语计容器
    @ViewInject(id = R.id.tv_top_voice_time)
    private TextView mTopVoiceTimeText;      //顶部计时器容器

    @ViewInject(id = R.id.rl_root_view)
    private RelativeLayout mRootLayout;

    //病例引用Adapter
    private BigBangCaseAdapter mBigBangCaseAdapter;
    //病例引用Adapter数据源集合
    private List<BigBangCaseInfo> mCaseInfoList = new ArrayList<BigBangCaseInfo>();

    //语计的service 集成的听写
    private SpeechRecognizer mSpeechRecognizer;
    //语音长按判断
    private boolean isSpeechLongClick = false;
    //语音键盘界面切换判断
    private boolean isVoiceIconClick = false;
    //右侧输入法键盘判断
    private boolean isInputShow = false;

    //activity通信Handler
    private Handler mHandler = new Handler(this);
    //语计计时器标志位
    private static final int TOP_VOICE_MSG = 0x11010;
    //列表滚动
    private static final int LIST_SCROLL_MSG = 0x11011;
    //语计计时器计时标志位
    private int topVoiceTime = 0;
    //编辑部位标志位
    private int itemPosition = -1;
    //语计输入缓存容器
    private StringBuffer speechInputResult = new StringBuffer();

    /**
     * 引用内容的intent
     */
    public static final String RESULT_INTENT_KEY = "QUOTE_BIGBANG-CONTENT";
    public static final int ACTIVITY_REQUEST_CODE = 0x2006;

    //软键盘显示监听
    private KeyboardChangeListener mKeyboardChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bigbang_pro);
        initVoiceParam();
        initView();
    }

    private void initView() {

        //设置软键盘打开关闭监听
        mKeyboardChangeListener = new KeyboardChangeListener(this);
        mKeyboardChangeListener.setKeyBoardListener(mKeyBoardListener);

        //获取前段传入的编辑内容 整理后放入列表中
        if (getIntent().hasExtra("editContent")) {
            // Each "。" gets a "#" after it and the text is split on "#", so every item keeps its
            // own full stop: "A。B。C" becomes "A。#B。#C" and then the items "A。", "B。", "C". A
            // trailing full stop leaves a trailing empty piece, which split drops, and any "#"
            // already in the text also splits.
            String[] splitContent = getIntent().getStringExtra("editContent").trim().replaceAll("。", "。#").split("#");
            for (String item : splitContent) {
                mCaseInfoList.add(new BigBangCaseInfo(item, false, false));
            }
        }

        // The adapter gets the same list instance that the items were added to.
        mBigBangCaseAdapter = new BigBangCaseAdapter(getApplicationContext(), mCaseInfoList, R.layout.item_bigbang_case_quote);
        //设置Adapter点击回调事件
        mBigBangCaseAdapter.setmAdapterClickListener(mAdapterClickListener);
        mQuoteCaseListView.setAdapter(mBigBangCaseAdapter);

        // A long press sets isSpeechLongClick before changeVoiceIconOnStart so the pressed image
        // is chosen, then starts dictation; returning true stops the tap handler in caseQuoteClick
        // from also firing after release.
        mGlWaveformView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                isSpeechLongClick = true;
                changeVoiceIconOnStart();
                startOrStopListening();
                return true;
            }
        });

        // Returning false leaves the event to the view, so long-press and tap detection still run
        // alongside this release check.
        mGlWaveformView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (isSpeechLongClick) {
                            // On release after a long press the recognizer is listening, so this
                            // call stops it. If starting had failed, changeVoiceIconOnStop has
                            // already cleared isSpeechLongClick, so nothing is called here.
                            startOrStopListening();
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 初始化听写参数
     */
    private void initVoiceParam() {
        mWaveSurfaceView.init();
        // Tag 0 makes the first tap take the start branch in caseQuoteClick.
        mGlWaveformView.setTag(0);
        mSpeechRecognizer = SpeechRecognizer.createRecognizer(this, mVoiceInitListener);

        SharedPreferences mSharedPreferences = getSharedPreferences("com.iflytek.setting", Context.MODE_PRIVATE);

        // Clearing parameters first means only the values set below apply to this recognizer.
        mSpeechRecognizer.setParameter(SpeechConstant.PARAMS, null);
        // 设置听写引擎
        mSpeechRecognizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        // 设置返回结果格式
        mSpeechRecognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");

        // Any stored value other than "en_us" selects Chinese and is passed on as the accent; with
        // no stored value the accent is "mandarin".
        String lag = mSharedPreferences.getString("iat_language_preference",
                "mandarin");
        if (lag.equals("en_us")) {
            // 设置语言
            mSpeechRecognizer.setParameter(SpeechConstant.LANGUAGE, "en_us");
        } else {
            mSpeechRecognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            mSpeechRecognizer.setParameter(SpeechConstant.DOMAIN, "jdsearch");
            // 设置语言区域
            mSpeechRecognizer.setParameter(SpeechConstant.SAMPLE_RATE, "16000");
            mSpeechRecognizer.setParameter(SpeechConstant.ACCENT, lag);

        }
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mSpeechRecognizer.setParameter(SpeechConstant.VAD_BOS, mSharedPreferences.getString("iat_vadbos_preference", "4000"));

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mSpeechRecognizer.setParameter(SpeechConstant.VAD_EOS, mSharedPreferences.getString("iat_vadeos_preference", "4000"));

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mSpeechRecognizer.setParameter(SpeechConstant.ASR_PTT, mSharedPreferences.getString("iat_punc_preference", "1"));

        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mSpeechRecognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        mSpeechRecognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }


    /**
     * 点击事件
     *
     * @param view
     */
    public void caseQuoteClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_case_quote:
                // toggleInputMethod flips the keyboard, so it is called only while isInputShow
                // says it is open; calling it otherwise would open it.
                if (isInputShow) {
                    toggleInputMethod();
                }

                List<BigBangCaseInfo> tmpCaseList = mBigBangCaseAdapter.getCaseInfoList();
                StringBuffer choosedItem = new StringBuffer();
                // Chosen items are joined in list order with no separator: items "A。", "B。", "C"
                // with the first and third chosen give "A。C".
                for (int i = 0; i < tmpCaseList.size(); i++) {
                    if (tmpCaseList.get(i).isChoose()) {
                        choosedItem.append(tmpCaseList.get(i).getCaseContent());
                    }
                }

                // A blank selection only shows a toast and leaves the screen open.
                if (StringUtils.isNotBlank(choosedItem.toString())) {
                    quoteBigBangCaseContent(choosedItem.toString());
                } else {
                    Toast.makeText(getApplicationContext(), "请选择引用内容", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.ll_voice_btn:
                // Both tab buttons store the choice first, because the keyboard listener later
                // reads isVoiceIconClick to decide what to show when the keyboard closes.
                isVoiceIconClick = true;
                changeBottomViewsState(isVoiceIconClick);
                toggleVoiceView(isVoiceIconClick);
                break;
            case R.id.ll_keyboard_btn:
                isVoiceIconClick = false;
                changeBottomViewsState(isVoiceIconClick);
                toggleVoiceView(isVoiceIconClick);
                break;
            case R.id.ll_dismiss_btn:
                if (isInputShow) {
                    toggleInputMethod();
                }
                mBottomVoiceLayout.setVisibility(View.GONE);
                mBigBangCaseAdapter.updateItemEditInput(itemPosition, false);
                mBigBangCaseAdapter.clearNoContentItem();
                break;
            case R.id.glwv_speech:
                isSpeechLongClick = false;
                // The tag is only ever set to 0 or 1, so the cast and this check cover every case.
                int speechState = (Integer) mGlWaveformView.getTag();
                if (speechState == 0) {
                    changeVoiceIconOnStart();
                } else {
                    // Stopping only resets the image here; the rest of the stop-state reset runs
                    // from onEndOfSpeech or onResult.
                    mGlWaveformView.setImageResource(R.mipmap.case_speech_normal);
                }

                startOrStopListening();
                break;
        }
    }

    /**
     * 启动或者停止语音听写
     */
    private void startOrStopListening() {
        //判断语计是否处于录音状态，如果处于录音状态则停止录音，通知UI，复位相关的控件
        //如果不是录音状态则启动录音功能
        if (mSpeechRecognizer.isListening()) {
            // stopListening ends recording but lets the recognizer still deliver the final result
            // through onResult.
            mSpeechRecognizer.stopListening();
            mWaveSurfaceView.stopListening();
        } else {
            int ret = mSpeechRecognizer.startListening(mRecognizerListener);
            // When start fails, the icon, timer and top bar set by changeVoiceIconOnStart are
            // reset at once, since no recognizer callback will do it.
            if (ret != ErrorCode.SUCCESS) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "听写失败",1000);
                changeVoiceIconOnStop();
            } else {
                BaseToast.showToastNotRepeat(getApplicationContext(), "请写病历",1000);
            }
        }
    }


    /**
     * 停止语音识别
     */
    private void stopSpeechListening() {
        // Callers use this before changing the edited item so dictation never keeps writing into
        // the item that was just left.
        if (mSpeechRecognizer.isListening()) {
            mSpeechRecognizer.stopListening();
            mWaveSurfaceView.stopListening();
        }
    }

    /**
     * 显示顶部语计区域
     */
    private void showTopSpeechLayout() {
        mTitleLayout.setVisibility(View.INVISIBLE);
        mTopVoiceLayout.setVisibility(View.VISIBLE);
    }


    /**
     * 隐藏顶部语计区域
     */
    private void hideTopSpeechLayout() {
        mTitleLayout.setVisibility(View.VISIBLE);
        mTopVoiceLayout.setVisibility(View.GONE);
    }


    /**
     * 改变底部按钮状态
     *
     * @param isVoiceClick
     */
    private void changeBottomViewsState(boolean isVoiceClick) {
        // Voice and keyboard icons and underlines are always set to opposite states; the dictation
        // area is only hidden here, and shown again by the callers or the keyboard listener.
        mVoiceIcon.setImageResource(isVoiceClick ? R.mipmap.bigbang_voice_hover : R.mipmap.bigbang_voice);
        mKeyboardIcon.setImageResource(isVoiceClick ? R.mipmap.bigbang_keyboard : R.mipmap.bigbang_keyboard_hover);
        mVoiceUnderLine.setVisibility(isVoiceClick ? View.VISIBLE : View.INVISIBLE);
        mKeyboardUnderLine.setVisibility(!isVoiceClick ? View.VISIBLE : View.INVISIBLE);
        if (!isVoiceClick) {
            mGlVoiceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 切换语音布局
     *
     * @param show
     */
    private void toggleVoiceView(boolean show) {

        // Four cases by tab and keyboard state: voice tab with keyboard hidden closes the panel;
        // keyboard tab with keyboard open closes the panel and hides the keyboard; voice tab with
        // keyboard open and keyboard tab with keyboard hidden both update the item's edit state
        // (third argument is the opposite of show) and flip the keyboard.
        stopSpeechListening();
        if (show && !isInputShow) {
            mBottomVoiceLayout.setVisibility(View.GONE);
            mBigBangCaseAdapter.updateItemEditInput(itemPosition, false);
            mBigBangCaseAdapter.clearNoContentItem();
        } else if (!show && isInputShow) {
            mBottomVoiceLayout.setVisibility(View.GONE);
            mBigBangCaseAdapter.updateItemEditInput(itemPosition, false);
            mBigBangCaseAdapter.clearNoContentItem();
            toggleInputMethod();
        } else {
            mBigBangCaseAdapter.updateItemEditInput(itemPosition, show, show ? false : true);
            toggleInputMethod();
        }
    }


    public void toggleInputMethod() {
        // toggleSoftInput shows the keyboard if hidden and hides it if shown, which is why every
        // caller checks isInputShow first.
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,InputMethodManager.HIDE_NOT_ALWAYS);
    }


    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case TOP_VOICE_MSG:
                // Each tick adds one second and reposts itself one second later; the chain ends
                // only when removeCallbacksAndMessages runs. Example: 75 ticks give 75 / 60 = 1
                // and 75 % 60 = 15, shown as "01:15".
                topVoiceTime += 1;
                int min = topVoiceTime / 60;
                int second = topVoiceTime % 60;
                mTopVoiceTimeText.setText(String.format("%02d", min) + ":" + String.format("%02d", second));
                mHandler.sendEmptyMessageDelayed(TOP_VOICE_MSG, 1000);
                break;
            case LIST_SCROLL_MSG:
                // Sent through the handler so the scroll runs after the current callback, such as
                // a list data update, has finished.
                mQuoteCaseListView.smoothScrollToPosition(itemPosition);
                break;
        }
        return false;
    }


    private InitListener mVoiceInitListener = new InitListener() {
        @Override
        public void onInit(int errCode) {
            // A failed init only shows a toast; later startListening calls report their own
            // failures.
            if (errCode != ErrorCode.SUCCESS) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "初始化失败",1000);
            }
        }
    };

    /**
     * 语音识别回调接口
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            BaseToast.showToastNotRepeat(getApplicationContext(), "开始说话",1000);
            mWaveSurfaceView.start();
            // The target item is fixed when speech begins, so results go to the item being edited
            // at that moment.
            itemPosition = mBigBangCaseAdapter.getEditItemPosition();
            mBigBangCaseAdapter.updateSpeechInputState(itemPosition, true);
            mHandler.sendEmptyMessage(LIST_SCROLL_MSG);
        }

        @Override
        public void onEndOfSpeech() {
            BaseToast.showToastNotRepeat(getApplicationContext(), "结束说话",1000);
            changeVoiceIconOnStop();
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean b) {
            // Partial results pile up in speechInputResult and are handed to the adapter only once
            // the last part arrives; parts "患者" then "发热。" reach the item as "患者发热。".
            String text = JsonParser.parseIatResult(recognizerResult.getResultString());

            speechInputResult.append(text);
            if (b) {
                mBigBangCaseAdapter.onSpeechInput(itemPosition, speechInputResult.toString());
                // The buffer is cleared after each delivery so the next dictation starts empty.
                speechInputResult.setLength(0);
                mBigBangCaseAdapter.updateSpeechInputState(itemPosition, false);
                changeVoiceIconOnStop();
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] bytes) {
            mWaveSurfaceView.setVolume(volume);
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
        }

        @Override
        public void onError(SpeechError speechError) {
            // Whatever the error, the buffer, the item's speech state, the timer count and the
            // icon are all reset below so the next recording starts clean.
            if (speechError.getErrorCode() == 20006 && !CommUtil.getPermission()) {
                BaseToast.showToastNotRepeat(BigBangProActivity.this, "请检查录音权限", 2000);
            } else {

                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", speechError.getErrorDescription(), true);
                BaseToast.showToastNotRepeat(BigBangProActivity.this, speechError.getPlainDescription(false), 2000);
            }
            speechInputResult.setLength(0);
            mBigBangCaseAdapter.updateSpeechInputState(itemPosition, false);
            topVoiceTime = 0;
            changeVoiceIconOnStop();
        }
    };


    /**
     * 病例引用
     *
     * @param caseContent
     */
    public void quoteBigBangCaseContent(String caseContent) {
        // The chosen text goes back under RESULT_INTENT_KEY with RESULT_OK, and the screen closes.
        Intent backResultIntent = new Intent();
        backResultIntent.putExtra(RESULT_INTENT_KEY, caseContent);
        setResult(RESULT_OK, backResultIntent);
        finish();
    }


    /**
     * Callbacks from the adapter; each one moves or resets itemPosition, which the adapter can
     * read back through getItemPosition.
     */
    private QuoteCaseActivity.AdapterClickListener mAdapterClickListener = new QuoteCaseActivity.AdapterClickListener() {
        @Override
        public void onInsertClick(int position) {
            // The previous item's speech and edit states are reset before itemPosition moves, so
            // only one item is ever being edited.
            stopSpeechListening();
            mBigBangCaseAdapter.updateSpeechInputState(itemPosition, false);
            mBigBangCaseAdapter.updateItemEditInput(itemPosition, false);
            if (isInputShow) {
                toggleInputMethod();
            }

            itemPosition = position;
            isVoiceIconClick = true;
            mGlVoiceLayout.setVisibility(View.VISIBLE);
            mBottomVoiceLayout.setVisibility(View.VISIBLE);
            changeBottomViewsState(isVoiceIconClick);
            List<BigBangCaseInfo> caseInfoList = mBigBangCaseAdapter.getCaseInfoList();
            // With position -1 no blank item is added; otherwise a blank item is inserted and the
            // later items shift down, so inserting at 2 in a three-item list moves the old index-2
            // item to 3.
            if (position != -1) {
                itemPosition = position;
                caseInfoList.add(position, new BigBangCaseInfo("", true, true));
            }

            // The changed list is passed back so the adapter shows the new blank item, then the
            // handler scrolls to it.
            mBigBangCaseAdapter.updateListData(caseInfoList);
            mHandler.sendEmptyMessage(LIST_SCROLL_MSG);
        }

        @Override
        public void OnEditClick(int position) {
            stopSpeechListening();
            // The old item is reset only when a different item is tapped, so tapping the same item
            // again keeps its state.
            if (itemPosition != position) {
                mBigBangCaseAdapter.updateItemEditInput(itemPosition, false);
                mBigBangCaseAdapter.updateSpeechInputState(itemPosition, false);
            }
            if (isInputShow) {
                toggleInputMethod();
            }

            itemPosition = position;
            isVoiceIconClick = true;
            mGlVoiceLayout.setVisibility(View.VISIBLE);
            mBottomVoiceLayout.setVisibility(View.VISIBLE);
            changeBottomViewsState(isVoiceIconClick);
            mHandler.sendEmptyMessage(LIST_SCROLL_MSG);
        }

        @Override
        public void OnEditInputClick(int position) {
            stopSpeechListening();
            itemPosition = position;
            // Keyboard mode is set so the keyboard listener ends editing when this keyboard
            // closes.
            isVoiceIconClick = false;
            changeBottomViewsState(isVoiceIconClick);
        }

        @Override
        public int getItemPosition() {
            return itemPosition;
        }

        @Override
        public void OnItemClick(int position) {
            stopSpeechListening();
            if (isInputShow) {
                toggleInputMethod();
            }

            // A plain item tap closes the editing panel, drops the edit state of the current item
            // and asks the adapter to clear items without content.
            mBottomVoiceLayout.setVisibility(View.GONE);
            mBigBangCaseAdapter.updateItemEditInput(itemPosition, false);
            mBigBangCaseAdapter.clearNoContentItem();
        }
    };

    /**
     * 语音图标开始状态显示
     */
    private void changeVoiceIconOnStart() {
        // Long-click is disabled while recording so a second long press cannot start another
        // session.
        mGlWaveformView.setLongClickable(false);
        topVoiceTime = 0;
        mTopVoiceTimeText.setText("00:00");
        // The first tick runs right away and adds one, so the display moves from "00:00" to
        // "00:01" almost at once.
        mHandler.sendEmptyMessage(TOP_VOICE_MSG);
        showTopSpeechLayout();
        // Tag 1 makes the next tap stop recording.
        mGlWaveformView.setTag(1);
        mGlWaveformView.setImageResource(isSpeechLongClick ? R.mipmap.case_speech_press : R.mipmap.case_speech_stop);
    }

    /**
     * 语音图标停止状态显示
     */
    private void changeVoiceIconOnStop() {
        isSpeechLongClick = false;
        mGlWaveformView.setLongClickable(true);
        mGlWaveformView.setImageResource(R.mipmap.case_speech_normal);
        mGlWaveformView.setTag(0);
        mWaveSurfaceView.stopListening();
        mWaveSurfaceView.reset();
        // This removes every pending message, not just the timer, so a queued list scroll is
        // dropped too.
        mHandler.removeCallbacksAndMessages(null);
        hideTopSpeechLayout();
    }

    /**
     * 键盘监听回调
     */
    private KeyboardChangeListener.KeyBoardListener mKeyBoardListener = new KeyboardChangeListener.KeyBoardListener() {
        @Override
        public void onKeyboardChange(boolean isShow) {
            // Each change rescrolls to the edited item, since showing or hiding the keyboard
            // resizes the list.
            isInputShow = isShow;
            mHandler.sendEmptyMessage(LIST_SCROLL_MSG);
            // changeBottomViewsState hides the dictation area in keyboard mode, so it is shown
            // again once the keyboard closes in voice mode.
            if (!isInputShow && isVoiceIconClick) {
                mGlVoiceLayout.setVisibility(View.VISIBLE);
            }
            // Closing the keyboard in keyboard mode ends editing, as tapping the dismiss button
            // would.
            if (!isVoiceIconClick && !isInputShow) {
                mBottomVoiceLayout.setVisibility(View.GONE);
                mBigBangCaseAdapter.updateItemEditInput(itemPosition, false);
                mBigBangCaseAdapter.clearNoContentItem();
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        //判断语计状态，如果处在录音状态，则通知语计停止识别，目前的状态是抛弃数据
        //通知UI状态恢复
        if (mSpeechRecognizer != null) {
            // Leaving the screen mid-recording cancels the session so no late result arrives, and
            // the partial buffer is dropped.
            if (mSpeechRecognizer.isListening()) {
                mSpeechRecognizer.stopListening();
                mSpeechRecognizer.cancel();
                speechInputResult.setLength(0);
                changeVoiceIconOnStop();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //Activity退出时的动作。当为结束时状态时需要停止语计释放资源，移除切换键盘和顶部语计界面切换的监听
        if (isFinishing()) {
            if (mSpeechRecognizer != null) {
                mSpeechRecognizer.destroy();
            }
            mKeyboardChangeListener.destroy();
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
