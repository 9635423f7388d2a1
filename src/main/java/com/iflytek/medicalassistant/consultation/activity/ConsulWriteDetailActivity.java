/*
 * Lets the user write one consultation-request text of at most 2000 characters by typing, voice
 * dictation or quoting from other screens, then returns it to the caller. onCreate binds the
 * views, sets up the recognizer and then runs initView, which fills in the title and text from the
 * launching intent and installs the resize, click and character-count listeners. Dictated text
 * goes from mRecognizerListener through printResult into insertText2 at the cursor. Quoted text
 * comes back through onActivityResult into insertText. Leaving the screen or switching input stops
 * recognition and resets the voice panel, and confirmClick returns the text under
 * CONSUL_WRITE_CONTENT with result code 300.
 */
package com.iflytek.medicalassistant.consultation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.JsonParser;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.CaseContentEditText;
import com.iflytek.medicalassistant.widget.ResizeLayout;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;
import com.iflytek.medicalassistant.widget.voice.IatSpeechUtil;

/**
 * 会诊申请，手写
 */

public class ConsulWriteDetailActivity extends MyBaseActivity {

    /**病历返回请求码*/
    public static final int ACTIVITY_REQUEST_CODE = 0x2005;

    @BindView(R.id.title_back)
    LinearLayout back;

    @BindView(R.id.title_text)
    TextView titleText;

    @BindView(R.id.case_import_linear)
    LinearLayout qutoRecord;            // 引用现有病历

    @BindView(R.id.case_import_test)
    LinearLayout qutoTest;              // 引用检验，导入检验

    @BindView(R.id.case_import_check)
    LinearLayout qutoCheck;

    @BindView(R.id.case_save_as_linear)
    LinearLayout saveAsMould;           // 引用已有模板，模板到病历

    @BindView(R.id.title_right_menu)
    LinearLayout submit;            // 提交 完成

    @BindView(R.id.et_content)
    CaseContentEditText content;   // 输入框

    @BindView(R.id.tv_consul_write_size)
    TextView contentSize;

    @BindView(R.id.resize_root_layout)
    ResizeLayout rootLayout;

    @BindView(R.id.ll_content)
    LinearLayout contentLayout;

    @BindView(R.id.case_layout_voice)
    IVoiceLinearLayout iVoiceLinearLayout;

    private InputMethodManager imm;// 输入键盘管理

    private String mTitleName;     //标题名

    //语音识别对象
    private IatSpeechUtil iatSpeechUtil;

    /**
     * onEndOfSpeech sets this and onBeginOfSpeech clears it. onResult reads it so that a last
     * result arriving after the end-of-speech callback doesn't stop and log the session a second
     * time.
     */
    private boolean isSpeechEnding = false;

    //听写结果
    private StringBuffer voiceCaseText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_write_consul);
        // Must come after setContentView and before initSpeechView and initView, since both use
        // the bound views.
        ButterKnife.bind(this);
        //初始化语音
        initSpeechView();
        initView();
    }

    /**
     * 初始化语音通用工具类
     */
    private void initSpeechView() {
        iatSpeechUtil = new IatSpeechUtil(this);

        iatSpeechUtil.init(mInitListener);

        //监听长按，短按，手指离开屏幕事件，他们对应的功能不一样，所以做单独检测
        iVoiceLinearLayout.setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {
            // A short press toggles: when isTranslate is true it stops recognition, otherwise it
            // starts it.
            @Override
            public void onMicClick(View v, boolean isTranslate) {
                /*
                 * 监听短按
                 */
                if (isTranslate) {
                    iatSpeechUtil.stopSpeech();
                } else {
                    iatSpeechUtil.startSpeech();
                }
            }

            // A long press only starts recognition; lifting the finger (onActionUP) stops it,
            // which gives hold-to-talk.
            @Override
            public void onMicLongClick(View v, boolean isTranslate) {
                /*
                 * 监听长按
                 */
                if (!isTranslate) {
                    iatSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onActionUP(View v) {
                iatSpeechUtil.stopSpeech();
            }
        });
        // mRecognizerListener gets the begin, end, result, error, volume and event callbacks for
        // every session started from the mic handlers above.
        iatSpeechUtil.setRecognizerListener(mRecognizerListener);

        iatSpeechUtil.setSpeechOverListener(new IatSpeechUtil.SpeechOverListener() {
            @Override
            public void onVoiceInfo(String mSid, long startTime) {

            }
        });
    }



    private void initView() {
        // The title extra picks the mode. With it, the given content is loaded with the cursor at
        // its end and the counter set, so 150 characters shows "150/2000". Without it, a generic
        // title is shown and the text is left as the layout has it.
        if (getIntent().hasExtra("CONSUL_WRITE_TITLE")) {
            mTitleName = getIntent().getStringExtra("CONSUL_WRITE_TITLE");
            String s = getIntent().getStringExtra("CONSUL_WRITE_CONTENT");
            content.setText(s);
            content.setSelection(s.length());
            content.setHint("请输入" + mTitleName + "...");
            contentSize.setText(s.length() + "/2000");
            titleText.setText(mTitleName);
        } else {
            titleText.setText("填写内容");
        }

        // The counter takes the warning color only at exactly 2000 characters, the same test
        // afterTextChanged applies.
        if (content.length() == 2000) {
            contentSize.setTextColor(getResources().getColor(R.color.ward_round_delete_background));
        } else {
            contentSize.setTextColor(getResources().getColor(R.color.comm_black));
        }

        //输入键盘
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // A root height that grows or stays the same shows the voice panel and gives the text area
        // weight 1; a height that shrinks hides the panel.
        rootLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {

                if (h >= oldh) {

                    setVoiceLayoutVisible();
                } else {

                    setVoiceLayoutInvisible();
                }

            }
        });

        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the text first hides the voice panel, which also stops recognition, and
                // then asks for the soft keyboard.
                if (imm.isActive()) {
                    setVoiceLayoutInvisible();
                    imm.showSoftInput(content, InputMethodManager.SHOW_IMPLICIT);
                }

            }
        });

        content.addTextChangedListener(new TextWatcher() {

            private CharSequence currentText;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The sequence seen before the edit is kept and read again in afterTextChanged for
                // the counter and the limit check.
                currentText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The selection is read after the edit, so the cursor sits just past what was
                // typed.
                editStart = content.getSelectionStart();
                editEnd = content.getSelectionEnd();
                contentSize.setText(currentText.length() + "/2000");

                // Over the limit, a toast is shown, the counter turns the warning color, and the
                // span from one character before the cursor to the selection end is deleted. For
                // example, typing one character at position 500 into 2000 characters gives 2001
                // characters with the cursor at 501, so index 500 is removed.
                if (currentText.length() > 2000) {

                    BaseToast.showToastNotRepeat(ConsulWriteDetailActivity.this, "你输入的字数已经超过了限制！", 2000);
                    //设置字数报警颜色
                    contentSize.setTextColor(
                            getResources().getColor(R.color.ward_round_delete_background));
                    s.delete(
                            editStart - 1,
                            editEnd);
                    int tempSelection = editStart;
                    // The watcher is detached around setText so replacing the text doesn't run
                    // this method again.
                    content.removeTextChangedListener(this);
                    content.setText(s);
                    content.addTextChangedListener(this);
                    // s.delete re-enters afterTextChanged, which sets editStart to the cursor after
                    // the delete, so the cursor is put back where the removed range began.
                    content.setSelection(tempSelection);
                }

                // Runs after any trimming, so text cut back to 2000 characters keeps the warning
                // color.
                if (currentText.length() == 2000) {
                    //设置字数报警颜色
                    contentSize.setTextColor(
                            getResources().getColor(R.color.ward_round_delete_background));
                } else {
                    contentSize.setTextColor(
                            getResources().getColor(R.color.comm_black));
                }

            }
        });

    }

    private void setVoiceLayoutVisible() {

        //隐藏键盘，显示麦克风
        imm.hideSoftInputFromWindow(content.getApplicationWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);

        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                // Weight 1 here and weight 0 in setVoiceLayoutInvisible is the only difference
                // between the two content layouts.
                contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));

                iVoiceLinearLayout.setVisibility(View.VISIBLE);
            }
        });


    }


    private void setVoiceLayoutInvisible() {

        // Hiding the panel also stops its animation and any running recognition, so dictation
        // doesn't go on while the panel is gone.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                iVoiceLinearLayout.stop();
                iatSpeechUtil.stopSpeech();
                iVoiceLinearLayout.setVisibility(View.GONE);
                contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0));

            }
        });


    }


    /**
     * 引用模版
     */
    @OnClick(R.id.case_save_as_linear)
    public void importModuleCaseClick() {
        // Each quote button logs its own click code, resets the voice panel and stops dictation
        // before it opens its quote screen.
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yymb", "115");
        iVoiceLinearLayout.resetLayout();
        iatSpeechUtil.stopSpeech();
        Intent intent = new Intent();
        // The screen is started by class name. All four quote screens share ACTIVITY_REQUEST_CODE,
        // so onActivityResult treats their results alike.
        intent.setClassName(this,"com.iflytek.medicalassistant.p_emr.activity.QuoteMouldActivityNew");
        startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
    }

    /**
     * 引用检查
     */
    @OnClick(R.id.case_import_check)
    public void importCheckCaseClick() {
        // Same flow as importModuleCaseClick, but it opens the check quote screen.
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yyjc", "115");
        iVoiceLinearLayout.resetLayout();
        iatSpeechUtil.stopSpeech();
        Intent intent = new Intent();
        intent.setClassName(this,"com.iflytek.medicalassistant.p_emr.activity.QuoteCheckActivityNew");
        startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
    }

    /**
     * 引用检验
     */
    @OnClick(R.id.case_import_test)
    public void importTestCaseClick() {
        // Same flow, but it opens the test quote screen.
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yyjy", "115");
        iVoiceLinearLayout.resetLayout();
        iatSpeechUtil.stopSpeech();
        Intent intent = new Intent();
        intent.setClassName(this,"com.iflytek.medicalassistant.p_emr.activity.QuoteTestActivityNew");
        startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
    }

    /**
     * 引用现有病例
     */
    @OnClick(R.id.case_import_linear)
    public void importCaseClick() {

        // Same flow, but it opens the existing-case quote screen.
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yybl", "115");
        iVoiceLinearLayout.resetLayout();
        iatSpeechUtil.stopSpeech();
        Intent intent = new Intent();
        intent.setClassName(this,"com.iflytek.medicalassistant.p_emr.activity.QuoteCaseActivityNew");
        startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
    }


    /**
     * 完成
     */
    @OnClick(R.id.title_right_menu)
    public void confirmClick() {
        // Stops dictation, then returns the whole text under the same extra key the caller uses to
        // pass in the starting content.
        iVoiceLinearLayout.resetLayout();
        iatSpeechUtil.stopSpeech();
        Intent intent = new Intent();
        intent.putExtra("CONSUL_WRITE_CONTENT", content.getText().toString());
        // The code is 300, not RESULT_OK, so the caller must check for 300 to take the text.
        setResult(300, intent);
        finish();
    }

    /**
     * 返回
     */
    @OnClick(R.id.title_back)
    public void drawBack() {
        //隐藏键盘
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(content.getApplicationWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }

        // No result is set on this path, so the caller gets the activity's default result and no
        // text.
        onBackPressed();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from one of the quote screens that carries a QUOTE_CONTENT
        // extra inserts text. Every result is still passed on to super.
        if (RESULT_OK == resultCode) {
            if (requestCode == ACTIVITY_REQUEST_CODE) {
                if (data != null && data.hasExtra("QUOTE_CONTENT")) {

                    String content = data.getStringExtra("QUOTE_CONTENT");
                    insertText(content);

                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Inserts a quote at the cursor. A quote that would pass 2000 characters is cut to 2000 -
     * current length characters, so with 1990 existing, 10 characters of a 20-character quote
     * are inserted.
     */
    private void insertText(String content) {
        String text;
        // The quote goes in at the start of the selection. The whole text is then set again and
        // the cursor moves to the end.
        int startSelection = this.content.getSelectionStart();

        if (!(content.length() + this.content.length() > 2000)) {
            Editable editable = this.content.getText().insert(startSelection, content);
            text = editable.toString();
        } else {
            content =
                    content.substring(0, Math.max(0, 2000 - this.content.length()));
            Editable editable = this.content.getText().insert(startSelection, content);
            text = editable.toString();
        }
        // setText runs the TextWatcher, which updates the counter for the new length.
        this.content.setText(text);
        this.content.setSelection(text.length());
    }

    /**
     * Inserts dictated text at the cursor without cutting it first. The TextWatcher runs on this
     * insert as it does for typing, and the cursor then moves to the end of the text.
     */
    private void insertText2(String content) {
        int startSelection = this.content.getSelectionStart();
        this.content.getEditableText().insert(startSelection, content);
        this.content.setSelection(this.content.getText().length());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here keeps recognition from running while the activity is not in the
        // foreground.
        if (iatSpeechUtil != null) {
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }

    }

    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            VoiceLogUtil.getInstance().onVoiceStart(System.currentTimeMillis(),8, "2");
            // A fresh session clears the end flag and starts the buffer that printResult appends
            // to.
            isSpeechEnding = false;
            BaseToast.showToastNotRepeat(getApplicationContext(),"开始说话", 1000);
            voiceCaseText = new StringBuffer();

        }

        @Override
        public void onError(SpeechError error) {
            // 错误码20006且没有录音权限时，提示用户检查录音权限
            if(error.getErrorCode() == 20006 && !CommUtil.getPermission()) {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),"0", "请检查录音权限",true);
                BaseToast.showToastNotRepeat(ConsulWriteDetailActivity.this, "请检查录音权限", 2000);
            }else{
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),"0", error.getErrorDescription(),true);
                BaseToast.showToastNotRepeat(ConsulWriteDetailActivity.this, error.getPlainDescription(false), 2000);
            }
            // Any error ends the session and resets the panel.
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入

            isSpeechEnding = true;
            BaseToast.showToastNotRepeat(getApplicationContext(),"结束说话", 1000);
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();

        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {

            // Every partial result is inserted as it arrives, not just the last one.
            printResult(results);

            // Logs success and stops only when the last result arrives before any end-of-speech
            // callback.
            if (isLast && !isSpeechEnding) {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(),"1", "",true);
                //自动停止录音
                iatSpeechUtil.stopSpeech();
                iVoiceLinearLayout.resetLayout();
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // The volume is divided by 3 for the panel with integer division, so 27 becomes 9 and
            // 2 becomes 0.
            iVoiceLinearLayout.onVoiceVolumeChange(volume / 3);

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // 获取与云端的会话id
            if (20001 == eventType) {
                String sid = obj.getString("session_id");
                VoiceLogUtil.getInstance().setmSid(sid);
            }
        }
    };


    private void printResult(RecognizerResult results) {
        // JsonParser turns the result JSON into plain text, which is then inserted at the cursor
        // and appended to voiceCaseText.
        String text = JsonParser.parseIatResult(results.getResultString());

        // 听写内容插入到光标处
        insertText2(text);
        voiceCaseText = voiceCaseText.append(text);
    }
}
