/*
 * Custom LinearLayout that switches between a voice row and a text editor row. It handles mic taps
 * and long presses like the other voice layout and also sends typed text through the listener. A
 * single flag, mVoiceTag, records whether input is active: taps toggle it, a long press sets it,
 * and the release after a long press clears it. Each gesture first notifies the optional
 * IVoiceClickListener with the state before the change. The button that opens the editor is hidden
 * while the recording visuals are on and shown again when they are off. The editor actions share
 * one InputMethodManager to show or hide the soft keyboard.
 */
package com.iflytek.medicalassistant.widget.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.common_base.R;

public class IVoiceSpeechLayout extends LinearLayout implements VoiceLayoutInterface {


    private ImageView micView;
    private ImageView rightView;
    private ImageView leftView;
    private TextView tipView;
    private TextView sendText;

    /**
     * True while the recording visuals are shown; getVoiceState exposes it.
     */
    private boolean mVoiceTag = false;
    /**
     * Lets the touch listener end only the presses that began as a long click.
     */
    private boolean isLongClick = false;

    private LinearLayout mEditorLayout;
    private LinearLayout mVoiceLayout;
    private EditText textInput;
    private ImageView showEditorBtn;
    private ImageView showVoiceBtn;


    public IVoiceSpeechLayout(Context context) {
        this(context, null);
    }

    public IVoiceSpeechLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IVoiceSpeechLayout(Context context, AttributeSet attrs, int defaultStyleAttr) {
        super(context, attrs, defaultStyleAttr);
        // No attributes are read, so the hint wording is fixed.
        initView(context);
    }

    /**
     * IVoiceSpeechLayout的语音事件处理接口
     */
    IVoiceClickListener iVoiceClickListener;

    public void initView(Context context) {
        // Inflated without a root, so the layout's root params are dropped and addView below gives
        // it default params of this LinearLayout.
        View cfView = LayoutInflater.from(context).inflate(R.layout.layout_ivoice_speech, null);
        micView = cfView.findViewById(R.id.layout_voice_mic);
        rightView = cfView.findViewById(R.id.layout_voice_wave_right);
        leftView = cfView.findViewById(R.id.layout_voice_wave_left);
        tipView = cfView.findViewById(R.id.layout_voice_tip_text);
        mVoiceLayout = cfView.findViewById(R.id.ivoice_speech_layout);
        mEditorLayout = cfView.findViewById(R.id.ivoice_editor_layout);
        showEditorBtn = cfView.findViewById(R.id.iv_ivoice_show_editor);
        showVoiceBtn = cfView.findViewById(R.id.iv_ivoice_show_voice);
        textInput = cfView.findViewById(R.id.et_ivoice_text_input);
        sendText = cfView.findViewById(R.id.tv_ivoice_editor_send);

        // The view starts on the voice row with the editor hidden and the idle hint shown.
        showVoice();
        tipView.setText(beforePressStr());

        // Declared final so the click handlers below can show and hide the keyboard with it.
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        sendText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != iVoiceClickListener) {
                    // The listener gets the raw editor text, which may be empty; the field is
                    // cleared afterwards whether or not a listener is set.
                    iVoiceClickListener.onSendClick(v, textInput.getText().toString());
                }
                imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                textInput.setText("");
            }
        });

        showEditorBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditor();
                // Focus is enabled and requested before showSoftInput so the keyboard opens on the
                // editor field.
                textInput.setFocusable(true);
                textInput.setFocusableInTouchMode(true);
                textInput.requestFocus();
                imm.showSoftInput(textInput, 0);
            }
        });

        showVoiceBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that was typed but not sent is discarded when switching back to voice.
                textInput.setText("");
                imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                // The swap back to the voice row runs 300 ms after the keyboard is asked to hide,
                // not at once.
                showVoiceBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showVoice();
                    }
                }, 300);
            }
        });

        micView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting here marks this gesture as a tap, so the touch listener ignores the
                // ACTION_UP that follows.
                isLongClick = false;
                if (iVoiceClickListener != null) {
                    iVoiceClickListener.onMicClick(v, mVoiceTag);
                }
                onMicClick(mVoiceTag);
            }
        });
        micView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                isLongClick = true;
                if (iVoiceClickListener != null) {
                    iVoiceClickListener.onMicLongClick(v, mVoiceTag);
                }
                onMicLongClick();
                // Returning true consumes the long press, so no click follows it on release.
                return true;
            }
        });
        micView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a release, or a gesture a parent takes over, after a long press ends
                // long-press recording.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (isLongClick) {
                        if (iVoiceClickListener != null) {
                            iVoiceClickListener.onActionUP(v);
                        }
                        IVoiceSpeechLayout.this.onMicLongClickUP();
                        isLongClick = false;
                    }
                }
                // Returning false leaves the event to the view's own handling, which detects the
                // click and long click.
                return false;
            }
        });
        addView(cfView);
    }

    /**
     * 设置语音事件的监听
     *
     * @param IVoiceClickListener
     */
    public void setiVoiceClickListener(IVoiceClickListener IVoiceClickListener) {
        this.iVoiceClickListener = IVoiceClickListener;
    }

    /**
     * 语音音量大小事件的监听
     *
     * @param volume
     */
    @Override
    public void onVoiceVolumeChange(int volume) {
        // The initial value is replaced in every branch. Levels 0 to 9 map to voice_ai_wave_01 to
        // voice_ai_wave_10; for example, 4 shows voice_ai_wave_05, and any other value shows
        // voice_ai_wave_10.
        int reVolume = R.mipmap.voice_wave_01;
        switch (volume) {
            case 0:
                reVolume = R.mipmap.voice_ai_wave_01;
                break;
            case 1:
                reVolume = R.mipmap.voice_ai_wave_02;
                break;
            case 2:
                reVolume = R.mipmap.voice_ai_wave_03;
                break;
            case 3:
                reVolume = R.mipmap.voice_ai_wave_04;
                break;
            case 4:
                reVolume = R.mipmap.voice_ai_wave_05;
                break;
            case 5:
                reVolume = R.mipmap.voice_ai_wave_06;
                break;
            case 6:
                reVolume = R.mipmap.voice_ai_wave_07;
                break;
            case 7:
                reVolume = R.mipmap.voice_ai_wave_08;
                break;
            case 8:
                reVolume = R.mipmap.voice_ai_wave_09;
                break;
            case 9:
                reVolume = R.mipmap.voice_ai_wave_10;
                break;
            default:
                reVolume = R.mipmap.voice_ai_wave_10;
                break;
        }
        rightView.setBackgroundResource(reVolume);
        leftView.setBackgroundResource(reVolume);
    }

    /**
     * Called at construction and, after a delay, from the voice button; it does not touch the
     * recording state.
     */
    public void showVoice() {
        mVoiceLayout.setVisibility(VISIBLE);
        mEditorLayout.setVisibility(GONE);
    }

    /**
     * Swaps the rows only; mVoiceTag and the mic visuals are left as they are.
     */
    public void showEditor() {
        mVoiceLayout.setVisibility(GONE);
        mEditorLayout.setVisibility(VISIBLE);
    }

    public void start() {
        // Acts like a tap without notifying the listener, so calling it while recording switches
        // to idle.
        onMicClick(mVoiceTag);
    }

    public void stop() {
        resetLayout();
    }

    @Override
    public void onMicClick(boolean mVoiceTag) {
        // The parameter shadows the field, and the field becomes its negation, so passing the
        // current flag toggles it.
        if (mVoiceTag) {
            tipView.setText(beforePressStr());
            micView.setBackgroundResource(R.mipmap.voice_ai_icon);
            leftView.setVisibility(View.INVISIBLE);
            rightView.setVisibility(View.INVISIBLE);
            showEditorBtn.setVisibility(VISIBLE);
        } else {
            tipView.setText(afterPressStr());
            micView.setBackgroundResource(R.mipmap.voice_ai_icon_press);
            leftView.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.VISIBLE);
            // The editor button is hidden while recording, so the editor can be opened only from
            // the idle state.
            showEditorBtn.setVisibility(GONE);
        }
        this.mVoiceTag = !mVoiceTag;
    }

    @Override
    public void onMicLongClick() {
        // Unlike the tap path, the long-press hint is a fixed string and does not come from
        // afterPressStr.
        tipView.setText("松开按钮结束录音");
        micView.setBackgroundResource(R.mipmap.voice_ai_icon_long_press);
        leftView.setVisibility(View.VISIBLE);
        rightView.setVisibility(View.VISIBLE);
        showEditorBtn.setVisibility(GONE);
        // Forced to true whatever the prior state was.
        mVoiceTag = true;
    }

    @Override
    public void onMicLongClickUP() {
        tipView.setText(beforePressStr());
        micView.setBackgroundResource(R.mipmap.voice_ai_icon);
        leftView.setVisibility(View.INVISIBLE);
        rightView.setVisibility(View.INVISIBLE);
        showEditorBtn.setVisibility(VISIBLE);
        // Has the same effect as resetLayout, including showing the editor button again.
        mVoiceTag = false;
    }

    @Override
    public void resetLayout() {
        tipView.setText(beforePressStr());
        micView.setBackgroundResource(R.mipmap.voice_ai_icon);
        leftView.setVisibility(View.INVISIBLE);
        rightView.setVisibility(View.INVISIBLE);
        showEditorBtn.setVisibility(VISIBLE);
        mVoiceTag = false;
    }

    /**
     * Hides only the hint and the mic; the editor button and both rows keep their visibility.
     */
    public void setClickableFalse() {
        this.tipView.setVisibility(GONE);
        this.micView.setVisibility(GONE);
    }

    public boolean getVoiceState() {
        return mVoiceTag;
    }

    /**
     * Fixed wording, because this layout has no scene attribute.
     */
    public String beforePressStr() {
        return "点击或长按即可语音录入";
    }

    public String afterPressStr() {
        return "点击完成结束录音";
    }

    /**
     * The same mic callbacks as the other layout, plus onSendClick, which carries the editor text
     * as it was when Send was tapped.
     */
    public interface IVoiceClickListener {
        /**
         * 点击事件
         *
         * @param v
         */
        void onMicClick(View v, boolean onClick);

        /**
         * 长按事项
         *
         * @param v
         */
        void onMicLongClick(View v, boolean onClick);

        void onActionUP(View v);

        void onSendClick(View v, String text);
    }

}
