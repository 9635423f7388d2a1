/*
 * Shows the text passed in as "editContent" as a list of sentences, lets the user choose some and
 * returns them joined to the caller through setResult under RESULT_INTENT_KEY. The user can also
 * insert or edit list items by speech or by soft keyboard from a bottom bar that switches between
 * voice and keyboard modes. The list adapter's click listener, the speech recognizer's callbacks
 * and the keyboard-visibility listener all share itemPosition (the item being edited),
 * isVoiceIconClick (voice or keyboard mode) and isInputShow (keyboard visible). One Handler drives
 * a per-second recording timer and list scrolling, and the speech button's view tag holds 0 when
 * idle and 1 while recording. Recognizer, keyboard listener and pending messages are released in
 * onStop when finishing, otherwise in onDestroy.
 */
package com.iflytek.medicalassistant.activity.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.adapter.BigBangCaseAdapter;
import com.iflytek.medicalassistant.components.KeyboardChangeListener;
import com.iflytek.medicalassistant.widget.MiniWaveSurface;
import com.iflytek.medicalassistant.domain.BigBangCaseInfo;
import com.iflytek.medicalassistant.scylla.ScySpeechRecognizer;
import com.iflytek.medicalassistant.scylla.SpeechResult;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 情况引用界面
 *
 */
public class ScyllaBigBangProActivity extends MyBaseActivity implements Handler.Callback{

    @ViewInject(id = R.id.rl_root_view)
    private RelativeLayout mRootLayout;
    @ViewInject(id = R.id.ll_title)
    private RelativeLayout mTitleLayout;
    /**
     * The annotation names caseQuoteClick as the click method for this view and the other views
     * injected with a methodName.
     */
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "caseQuoteClick")
    private LinearLayout mTitleBack;
    @ViewInject(id = R.id.title_text)
    private TextView mTitle;
    @ViewInject(id = R.id.ll_top_voice)
    private LinearLayout mTopVoiceLayout;
    @ViewInject(id = R.id.tv_case_quote, listenerName = "onClick", methodName = "caseQuoteClick")
    private TextView mCaseQuote;
    @ViewInject(id = R.id.lv_quote_list)
    private ListView mQuoteCaseListView;
    @ViewInject(id = R.id.ll_bottom_voice)
    private LinearLayout mBottomVoiceLayout;
    @ViewInject(id = R.id.ll_voice_btn, listenerName = "onClick", methodName = "caseQuoteClick")
    private LinearLayout mVoiceBtn;
    @ViewInject(id = R.id.iv_voice_icon)
    private ImageView mVoiceIcon;
    @ViewInject(id = R.id.iv_voice_under_line)
    private ImageView mVoiceUnderLine;
    @ViewInject(id = R.id.ll_dismiss_btn, listenerName = "onClick", methodName = "caseQuoteClick")
    private LinearLayout mDismissBtn;
    @ViewInject(id = R.id.ll_keyboard_btn, listenerName = "onClick", methodName = "caseQuoteClick")
    private LinearLayout mKeyboardBtn;
    @ViewInject(id = R.id.iv_keyboard_icon)
    private ImageView mKeyboardIcon;
    @ViewInject(id = R.id.iv_keyboard_under_line)
    private ImageView mKeyboardUnderLine;
    @ViewInject(id = R.id.fl_gl_view)
    private FrameLayout mGlVoiceLayout;
    @ViewInject(id = R.id.glwv_speech, listenerName = "onClick", methodName = "caseQuoteClick")
    private ImageView mGlWaveformView;
    @ViewInject(id =R.id.tv_top_voice_time)
    private TextView mTopVoiceTimeText;
    @ViewInject(id =R.id.mws_speech)
    private MiniWaveSurface mWaveSurfaceView;

    private BigBangCaseAdapter mBigBangCaseAdapter;
    private ScySpeechRecognizer mSpeechRecognizer;
    private List<BigBangCaseInfo> mCaseInfoList = new ArrayList<>();
    /**
     * True while recording was started by a long press, so ACTION_UP on the speech button stops
     * it; cleared by a plain tap and by changeVoiceIconOnStop.
     */
    private boolean isSpeechLongClick = false;
    /**
     * True when the bottom bar is in voice mode, false in keyboard mode.
     */
    private boolean isVoiceIconClick = false;
    /**
     * Mirrors soft keyboard visibility as reported by mKeyBoardListener; toggleInputMethod flips
     * the keyboard, so callers check this before calling it to hide.
     */
    private boolean isInputShow = false;
    /**
     * Built with this activity as callback, so both message kinds are handled by handleMessage on
     * the thread that created the activity.
     */
    private Handler mHandler = new Handler(this);
    private static final int TOP_VOICE_MSG = 0x11010;
    private static final int LIST_SCROLL_MSG = 0x11011;
    /**
     * Seconds shown in the top recording bar; incremented once per TOP_VOICE_MSG.
     */
    private int topVoiceTime = 0;
    /**
     * Index of the item being edited, -1 before any item is picked; it is passed to the adapter
     * even when still -1.
     */
    private int itemPosition = -1;
    private KeyboardChangeListener mKeyboardChangeListener;
    // 请求码
    public static final int ACTIVITY_REQUEST_CODE = 0x2006;
    // 返回值
    public static final String RESULT_INTENT_KEY = "QUOTE_BIGBANG-CONTENT";
    /**
     * Collects all recognizer results of one session; cleared on end of speech and on error so the
     * next session starts empty.
     */
    private StringBuffer speechInputResult = new StringBuffer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bigbang_pro);
        // Runs before initView so the recognizer and the 0 tag that the glwv_speech click case
        // casts to Integer exist before any listener is attached.
        initVoiceParam();
        initView();
    }

    private void initView() {
        mKeyboardChangeListener = new KeyboardChangeListener(this);
        mKeyboardChangeListener.setKeyBoardListener(mKeyBoardListener);
        // 获取传来的内容， 默认显示
        if (getIntent().hasExtra("editContent")){
            // Keeps each "。" on the sentence before it and splits there. For example "咳嗽。发热。"
            // becomes ["咳嗽。", "发热。"], because split drops the trailing empty piece.
            String[] splitContent = getIntent().getStringExtra("editContent").trim().split("(?<=。)");
            for (String str: splitContent){
                mCaseInfoList.add(new BigBangCaseInfo(str, false, false));
            }
        }

        mBigBangCaseAdapter = new BigBangCaseAdapter(getApplicationContext(), mCaseInfoList, R.layout.item_bigbang_case_quote);
        mBigBangCaseAdapter.setmAdapterClickListener(mAdapterClickListener);
        mQuoteCaseListView.setAdapter(mBigBangCaseAdapter);

        // Long press starts recording: timer, top bar and press icon first, then
        // startOrStopListening starts the recognizer. Returning true consumes the long click so
        // the tap case does not also run.
        mGlWaveformView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                isSpeechLongClick = true;
                changeVoiceIconOnStart();
                startOrStopListening();
                return true;
            }
        });

        // 长按录音时，松开即停止识别
        mGlWaveformView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the view's own click and long-click detection working;
                // only a release after a long press stops recognition.
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_UP:
                        if (isSpeechLongClick){
                            startOrStopListening();
                        }
                        break;
                }
                return false;
            }
        });
    }

    private void initVoiceParam() {
        mWaveSurfaceView.init();
        // 0 means idle; changeVoiceIconOnStart sets 1 and changeVoiceIconOnStop sets 0 again.
        mGlWaveformView.setTag(0);
        mSpeechRecognizer = new ScySpeechRecognizer(getApplicationContext(), mSpeechRecognizeListener);
    }

    // 录入情况
    public void caseQuoteClick(View view){
        switch (view.getId()){
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_case_quote:
                // 关闭输入键盘
                if (isInputShow){
                    toggleInputMethod();
                }

                // Chosen items are concatenated in list order with no separator; since the split
                // kept each "。", choosing "咳嗽。" and "发热。" returns "咳嗽。发热。". A blank result shows a
                // toast and the screen stays open.
                List<BigBangCaseInfo> tmpCaseList = mBigBangCaseAdapter.getCaseInfoList();
                StringBuffer choosedItem = new StringBuffer();
                for (int i = 0; i < tmpCaseList.size(); i++){
                    if (tmpCaseList.get(i).isChoose()){
                        choosedItem.append(tmpCaseList.get(i).getCaseContent());
                    }
                }
                if (StringUtils.isNotBlank(choosedItem.toString())){
                    quoteBigBangCaseContent(choosedItem.toString());
                }else {
                // 提示
                    Toast.makeText(getApplicationContext(), "请选择引用内容", Toast.LENGTH_SHORT).show();
                }
                break;
            // Both mode buttons restyle the bar first, then toggleVoiceView decides whether to
            // close the editor or flip the keyboard.
            case R.id.ll_voice_btn:
                isVoiceIconClick = true;
                changeBottomViewsState(isVoiceIconClick);
                toggleVoiceView(isVoiceIconClick);
                break;
            case R.id.ll_keyboard_btn:
                isVoiceIconClick = false;
                changeBottomViewsState(isVoiceIconClick);
                toggleVoiceView(isVoiceIconClick);
                break;
            // Closes editing: the keyboard is hidden only if shown, because toggleInputMethod
            // would otherwise open it.
            case R.id.ll_dismiss_btn:
                // 隐藏键盘
                if (isInputShow){
                    toggleInputMethod();
                }
                mBottomVoiceLayout.setVisibility(View.GONE);
                mBigBangCaseAdapter.updateItemEditInput(itemPosition, false);
                mBigBangCaseAdapter.clearNoContentItem();
                break;
            case R.id.glwv_speech:
                // A tap clears the long-press flag so releasing the finger does not stop
                // recording. On the stopping tap only the icon is reset here; the rest of the UI
                // resets when onEndOfSpeech calls changeVoiceIconOnStop.
                isSpeechLongClick = false;
                int speechState = (Integer)mGlWaveformView.getTag();
                if (speechState == 0){
                    changeVoiceIconOnStart();
                } else {
                    mGlWaveformView.setImageResource(R.mipmap.case_speech_normal);
                }
                startOrStopListening();
                break;
        }
    }

    // 开始或停止语音识别
    private void startOrStopListening(){
        // Stopping also halts the waveform; starting does not start it, as that happens in
        // onBeginOfSpeech.
        if (mSpeechRecognizer.isListening()){
            mSpeechRecognizer.stopListening();
            mWaveSurfaceView.stopListening();
        }else {
            mSpeechRecognizer.startListening();
        }
    }

    // 停止语音识别
    private void stopSpeechListening(){
        // Only ever stops, unlike startOrStopListening, so switching items or modes never starts a
        // recording.
        if (mSpeechRecognizer.isListening()){
            mSpeechRecognizer.stopListening();
            mWaveSurfaceView.stopListening();
        }
    }

    private void showTopSpeechLayout(){
        mTitleLayout.setVisibility(View.INVISIBLE);
        mTopVoiceLayout.setVisibility(View.VISIBLE);
    }

    private void hideTopSpeechLayout(){
        mTitleLayout.setVisibility(View.VISIBLE);
        mTopVoiceLayout.setVisibility(View.GONE);
    }

    // 改变底部语音和键盘的状态
    private void changeBottomViewsState(boolean isVoiceClick){
        // Keyboard mode hides the voice panel; voice mode leaves it unchanged, because callers or
        // the keyboard listener show it.
        mVoiceIcon.setImageResource(isVoiceClick ? R.mipmap.bigbang_voice_hover: R.mipmap.bigbang_voice);
        mKeyboardIcon.setImageResource(isVoiceClick ? R.mipmap.bigbang_keyboard: R.mipmap.bigbang_keyboard_hover);
        mVoiceUnderLine.setVisibility(isVoiceClick ? View.VISIBLE : View.INVISIBLE);
        mKeyboardUnderLine.setVisibility(isVoiceClick ? View.INVISIBLE : View.VISIBLE);

        if (!isVoiceClick){
            mGlVoiceLayout.setVisibility(View.GONE);
        }
    }

    // 切换语音和键盘
    private void toggleVoiceView(boolean isVoiceClick){
        stopSpeechListening();
        // Voice chosen with the keyboard hidden, or keyboard chosen with it shown, closes the
        // editor (hiding the keyboard in the second case). Otherwise the item's edit state is
        // updated and the keyboard flipped: keyboard chosen while hidden opens it, voice chosen
        // while shown closes it, and the keyboard listener then shows the voice panel.
        if (isVoiceClick && !isInputShow){
            mBottomVoiceLayout.setVisibility(View.GONE);
            mBigBangCaseAdapter.updateItemEditInput(itemPosition, false);
            mBigBangCaseAdapter.clearNoContentItem();
        }else if (!isVoiceClick && isInputShow){
            mBottomVoiceLayout.setVisibility(View.GONE);
            mBigBangCaseAdapter.updateItemEditInput(itemPosition, false);
            mBigBangCaseAdapter.clearNoContentItem();
            toggleInputMethod();
        }else {
            mBigBangCaseAdapter.updateItemEditInput(itemPosition, isVoiceClick, !isVoiceClick);
            toggleInputMethod();
        }
    }

    // 开启和关闭输入键盘
    public void toggleInputMethod(){
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state rather than setting one, hence the isInputShow
        // checks around every call.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what){
            case TOP_VOICE_MSG:
                // Each timer message reschedules itself one second later until
                // changeVoiceIconOnStop removes all messages. With topVoiceTime 75, min is 1 and
                // second 15, giving "01:15"; from 100 minutes on the minutes show three digits,
                // because %02d only sets a minimum width.
                topVoiceTime++;
                int min = topVoiceTime / 60;
                int second = topVoiceTime % 60;
                mTopVoiceTimeText.setText(String.format("%02d", min) + ":" + String.format("%02d", second));
                mHandler.sendEmptyMessageDelayed(TOP_VOICE_MSG, 1000);
                break;
            case LIST_SCROLL_MSG:
                // Sent as a message, so the scroll runs after the current work such as a list data
                // update.
                mQuoteCaseListView.smoothScrollToPosition(itemPosition);
                break;
        }
        return false;
    }

    /**
     * 引用病案大爆炸内容
     */
    public void quoteBigBangCaseContent(String caseContent) {
        // The caller reads the chosen text under RESULT_INTENT_KEY with RESULT_OK in its
        // onActivityResult.
        Intent backResultIntent = new Intent();
        backResultIntent.putExtra(RESULT_INTENT_KEY, caseContent);
        setResult(Activity.RESULT_OK, backResultIntent);
        finish();
    }

    private ScySpeechRecognizer.SpeechRecognizeListener mSpeechRecognizeListener
            = new ScySpeechRecognizer.SpeechRecognizeListener() {
        @Override
        public void onVolumeChanged(int i) {
            mWaveSurfaceView.setVolume(i);
        }

        @Override
        public void onBeginOfSpeech() {
            BaseToast.showToastNotRepeat(getApplicationContext(), "开始说话", 1000);
            mWaveSurfaceView.start();
            // The item being edited is read from the adapter when speech actually begins, then
            // marked as taking speech input and scrolled into view.
            itemPosition = mBigBangCaseAdapter.getEditItemPosition();
            mBigBangCaseAdapter.updateSpeechInputState(itemPosition, true);
            mHandler.sendEmptyMessage(LIST_SCROLL_MSG);
        }

        @Override
        public void onEndOfSpeech() {
            BaseToast.showToastNotRepeat(getApplicationContext(), "结束说话", 1000);
            // The buffer is cleared so text from this session is not prefixed to the next one.
            speechInputResult.setLength(0);
            mBigBangCaseAdapter.updateSpeechInputState(itemPosition,false);
            changeVoiceIconOnStop();
        }

        @Override
        public void onResult(SpeechResult speechResult, boolean b) {
            // The adapter always receives the whole text so far: results "咳嗽" then "发热" pass "咳嗽"
            // and then "咳嗽发热".
            speechInputResult.append(speechResult.getResult());
            mBigBangCaseAdapter.onSpeechInput(itemPosition, speechInputResult.toString());
        }

        @Override
        public void onError(int errorId, String result) {
            // Errors are logged through VoiceLogUtil with the current time, shown for two seconds,
            // then reset the same state as onEndOfSpeech plus the timer count.
            VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", result, true);
            BaseToast.showToastNotRepeat(ScyllaBigBangProActivity.this, result, 2000);
            speechInputResult.setLength(0);
            mBigBangCaseAdapter.updateSpeechInputState(itemPosition,false);
            topVoiceTime = 0;
            changeVoiceIconOnStop();
        }

        @Override
        public void onEvent(String sid) {
            // Stores the session id on VoiceLogUtil through setmSid.
            VoiceLogUtil.getInstance().setmSid(sid);
        }
    };


    private QuoteCaseActivity.AdapterClickListener mAdapterClickListener = new QuoteCaseActivity.AdapterClickListener() {
        @Override
        public void onInsertClick(int position) {
            stopSpeechListening();
            // 重置前一个条目的编辑状态
            mBigBangCaseAdapter.updateSpeechInputState(itemPosition, false);
            mBigBangCaseAdapter.updateItemEditInput(itemPosition, false);
            // 关闭输入键盘
            if (isInputShow){
                toggleInputMethod();
            }

            itemPosition = position;
            // 显示底部输入框，插入一条数据
            isVoiceIconClick = true;
            mGlVoiceLayout.setVisibility(View.VISIBLE);
            mBottomVoiceLayout.setVisibility(View.VISIBLE);
            changeBottomViewsState(isVoiceIconClick);
            // 在指定位置插入数据
            List<BigBangCaseInfo>caseInfoList = mBigBangCaseAdapter.getCaseInfoList();
            if (position != -1){
                itemPosition = position;
                caseInfoList.add(position, new BigBangCaseInfo("", true, true));
            }
            mBigBangCaseAdapter.updateListData(caseInfoList);
            mHandler.sendEmptyMessage(LIST_SCROLL_MSG);
        }

        @Override
        public void OnEditClick(int position) {
            stopSpeechListening();
            // The previous item is reset only when a different item is tapped, so tapping the same
            // item again keeps its state.
            if (itemPosition != position){
                // 切换item则前一个编辑状态重置
                mBigBangCaseAdapter.updateItemEditInput(itemPosition, false);
                mBigBangCaseAdapter.updateSpeechInputState(itemPosition,false);
            }
            // 关闭输入键盘
            if (isInputShow){
                toggleInputMethod();
            }
            itemPosition = position;
            // 显示底部输入框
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
            // 显示键盘模式编辑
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
            // 关闭输入键盘
            if (isInputShow){
                toggleInputMethod();
            }
            // 隐藏底部输入框
            mBottomVoiceLayout.setVisibility(View.GONE);
            mBigBangCaseAdapter.updateItemEditInput(itemPosition, false);
            mBigBangCaseAdapter.clearNoContentItem();
        }
    };


    // 开始语音时
    private void changeVoiceIconOnStart() {
        // Long click is disabled so a second long press cannot toggle recording off. The first
        // TOP_VOICE_MSG has no delay, so the text moves from "00:00" to "00:01" at once.
        mGlWaveformView.setLongClickable(false);
        topVoiceTime = 0;
        mTopVoiceTimeText.setText("00:00");
        mHandler.sendEmptyMessage(TOP_VOICE_MSG);
        showTopSpeechLayout();
        mGlWaveformView.setTag(1);
        mGlWaveformView.setImageResource(isSpeechLongClick ? R.mipmap.case_speech_press : R.mipmap.case_speech_stop);
    }

    // 语音结束时
    private void changeVoiceIconOnStop() {
        isSpeechLongClick = false;
        // Long click is re-enabled and the tag set back to 0 so the next tap or long press starts
        // a new recording.
        mGlWaveformView.setLongClickable(true);
        mGlWaveformView.setImageResource(R.mipmap.case_speech_normal);
        mGlWaveformView.setTag(0);
        mWaveSurfaceView.stopListening();
        mWaveSurfaceView.reset();
        // Removes every pending message, both the timer and any scroll still queued.
        mHandler.removeCallbacksAndMessages(null);
        hideTopSpeechLayout();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the recognizer and resets the UI here directly, without waiting for a recognizer
        // callback.
        if (mSpeechRecognizer != null && mSpeechRecognizer.isListening()){
            mSpeechRecognizer.stopListening();
            changeVoiceIconOnStop();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A finishing activity releases the recognizer, keyboard listener and messages as soon as
        // it stops.
        if(isFinishing()){
            if (mSpeechRecognizer != null) {
                mSpeechRecognizer.destroy();
            }
            mKeyboardChangeListener.destroy();
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released in onStop when finishing; otherwise released here.
        if (!isFinishing()){
            if (mSpeechRecognizer != null) {
                mSpeechRecognizer.destroy();
            }
            mKeyboardChangeListener.destroy();
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private KeyboardChangeListener.KeyBoardListener mKeyBoardListener = new KeyboardChangeListener.KeyBoardListener() {
        @Override
        public void onKeyboardChange(boolean isShow) {
            // Records visibility and rescrolls, since the keyboard changes the visible list area.
            // Hidden in voice mode shows the voice panel, completing a switch from keyboard to
            // voice; hidden in keyboard mode closes the bar and the edit.
            isInputShow = isShow;
            mHandler.sendEmptyMessage(LIST_SCROLL_MSG);
            if (!isInputShow && isVoiceIconClick){
                mGlVoiceLayout.setVisibility(View.VISIBLE);
            }
            if (!isVoiceIconClick && !isInputShow){
                mBottomVoiceLayout.setVisibility(View.GONE);
                mBigBangCaseAdapter.updateItemEditInput(itemPosition, false);
                mBigBangCaseAdapter.clearNoContentItem();
            }
        }
    };
}
