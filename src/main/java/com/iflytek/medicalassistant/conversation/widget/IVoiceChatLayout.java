/*
 * Bottom input bar that switches between a hold-to-talk button and a text editor with a send
 * button, and reports user actions through IVoiceClickListener. Every constructor chains to the
 * three-argument one, which inflates the bar in initView and starts in voice mode. The touch
 * listener on the talk button drives a press, slide-up-to-cancel and release cycle. It calls the
 * listener and this class's onMicLongClick, onMicLongCancel and onMicLongClickUP, which share the
 * mVoiceTag flag. The prompt views that these methods update are supplied from outside through
 * bindDialog.
 */
package com.iflytek.medicalassistant.conversation.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.aiDiagnosisModules.R;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.widget.voice.VoiceLayoutInterface;

/**
 * 提供文本输入和语音录入
 */

public class IVoiceChatLayout extends LinearLayout implements VoiceLayoutInterface {
    private Context mContext;
    //语音按钮
    private TextView speakText;
    //文字输入框
    private LinearLayout mEditorLayout;
    //镂空输入框
    private EditText textInput;
    //发送按钮
    private TextView sendText;
    //语音输入走否开关
    private ImageView showVoiceBtn;
    //语音录入提示
    private LinearLayout dialogLayout;
    //麦克风声音
    private ImageView dialogIcon;
    //语音状态提示
    private TextView dialogText;
    //麦克风不可用图标
    private ImageView dialogIconUnable;
    private boolean isLongClick;
    /**
     * True while the talk button is held, both in the recording and the slide-to-cancel states. It
     * becomes false on release, on touch cancel and on resetLayout, and getVoiceState reports it.
     */
    private boolean mVoiceTag = false;
    IVoiceClickListener iVoiceClickListener;
    private InputMethodManager mImm;

    public IVoiceChatLayout(Context context) {
        this(context, null);
    }

    public IVoiceChatLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so initView runs exactly once for every way the view is
     * created.
     */
    public IVoiceChatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The prompt views live outside this layout. The onMic* methods skip them while dialogLayout
     * is null, but they assume all four views were bound together here.
     */
    public void bindDialog(LinearLayout dialog, ImageView iconEnable, ImageView iconUnable, TextView dialogText) {
        this.dialogLayout = dialog;
        this.dialogIcon = iconEnable;
        this.dialogIconUnable = iconUnable;
        this.dialogText = dialogText;
        invalidate();
    }

    /**
     * 初始化界面
     */
    public void initView(Context context) {
        this.mContext = context;
        // Inflated without a parent and attached as a child by addView at the end of initView, so
        // all listeners are set before the bar joins this layout.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_ivoice_chat, null);
        mEditorLayout = (LinearLayout) inflate.findViewById(R.id.ll_ivoice_edittext_input);
        showVoiceBtn = (ImageView) inflate.findViewById(R.id.iv_ivoice_show_voice);
        textInput = (EditText) inflate.findViewById(R.id.et_ivoice_text_input);
        sendText = (TextView) inflate.findViewById(R.id.tv_ivoice_editor_send);
        speakText = (TextView) inflate.findViewById(R.id.tv_ivoice_text_speak);
        // The bar opens in voice mode: editor hidden, talk button shown.
        showVoice();
        mImm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        sendText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is ignored. The box is cleared after sending whether or
                // not a listener is set.
                if (StringUtils.isBlank(textInput.getText().toString())) {
                    return;
                }
                if (iVoiceClickListener != null) {
                    iVoiceClickListener.onSendClick(v, textInput.getText().toString());
                }
                textInput.setText("");
            }
        });


        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is gray when empty and green otherwise; the text colour is white in
                // both cases. Text made only of spaces turns the button green even though a send
                // of it is ignored.
                if (s.length() <= 0) {
                    sendText.setBackgroundResource(R.drawable.bg_text_send_rect_gray);
                    sendText.setTextColor(getResources().getColor(R.color.white));
                } else {
                    sendText.setBackgroundResource(R.drawable.bg_text_send_rect_green);
                    sendText.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });

        showVoiceBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current mode is inferred from the talk button's visibility. If it is
                // showing, switch to the editor and open the keyboard. Otherwise hide the keyboard
                // and show the talk button 300 ms later.
                if (speakText.getVisibility() != View.GONE) {//编辑器显示
                    showEditor();
                    textInput.setFocusable(true);
                    textInput.setFocusableInTouchMode(true);
                    textInput.requestFocus();
                    mImm.showSoftInput(textInput, 0);
                } else {
                    dismissKeyboard();
                    showVoiceBtn.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showVoice();
                        }
                    }, 300);
                }
            }
        });
        speakText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                int action = ev.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        speakText.setBackgroundResource(R.drawable.bg_line_speech_rect_press);
                        if (iVoiceClickListener != null) {
                            // Passes mVoiceTag before onMicLongClick sets it, so the listener sees
                            // the state left by the previous gesture. After a completed press this
                            // is false.
                            iVoiceClickListener.onMicLongClick(v, mVoiceTag);
                        }
                        onMicLongClick();
                        break;
                    case MotionEvent.ACTION_UP:
                        speakText.setBackgroundResource(R.drawable.bg_line_speech_rect);
                        // getY is relative to the top of the button, so a finger above it gives a
                        // negative value. Releasing at y = -150 gives 150 > 100 and cancels, while
                        // y = -50 gives 50 and counts as a normal release.
                        int cancel = (int) (0 - ev.getY());
                        if (cancel > 100) {
                            if (iVoiceClickListener != null) {
                                iVoiceClickListener.onActionCancel(v);
                            }

                        } else {
                            if (iVoiceClickListener != null) {
                                iVoiceClickListener.onActionUP(v);
                            }
                        }
                        onMicLongClickUP();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Uses the same 100-pixel threshold while moving, so the prompt flips
                        // between recording and cancel as the finger crosses that line.
                        int moveY = (int) (0 - ev.getY());
                        //上滑取消
                        if (moveY > 100) {
                            onMicLongCancel();
                        } else {
                            onMicLongClick();
                        }
                        break;
                    // A touch taken away by the system is treated like a slide-up cancel, and the
                    // button is reset to its idle look.
                    case MotionEvent.ACTION_CANCEL:
                        speakText.setBackgroundResource(R.drawable.bg_line_speech_rect);
                        if (iVoiceClickListener != null) {
                            iVoiceClickListener.onActionCancel(v);
                        }
                        onMicLongClickUP();
                        break;
                }
                // Consuming every event keeps the MOVE and UP events of the gesture coming to this
                // listener.
                return true;
            }
        });
        addView(inflate);
    }

    public void setiVoiceClickListener(IVoiceClickListener iVoiceClickListener) {
        this.iVoiceClickListener = iVoiceClickListener;
    }

    @Override
    public void onVoiceVolumeChange(int volume) {

        int volType = R.mipmap.voice_wave_01;
        switch (volume) {
            case 0:
                volType = R.mipmap.voice_ai_wave_01;
                break;
            case 1:
                volType = R.mipmap.voice_ai_wave_02;
                break;
            case 2:
                volType = R.mipmap.voice_ai_wave_03;
                break;
            case 3:
                volType = R.mipmap.voice_ai_wave_04;
                break;
            case 4:
                volType = R.mipmap.voice_ai_wave_05;
                break;
            case 5:
                volType = R.mipmap.voice_ai_wave_06;
                break;
            case 6:
                volType = R.mipmap.voice_ai_wave_07;
                break;
            case 7:
                volType = R.mipmap.voice_ai_wave_08;
                break;
            case 8:
                volType = R.mipmap.voice_ai_wave_09;
                break;
            case 9:
                volType = R.mipmap.voice_ai_wave_10;
                break;
            default:
                volType = R.mipmap.voice_ai_wave_10;
                break;
        }


    }


    /*************************************************公开方法*********************************************************/

    public void dismissKeyboard() {
        // Hides the keyboard only when the input method is active, but always clears the editor's
        // focus.
        if (mImm.isActive())
            mImm.hideSoftInputFromWindow(
                    textInput.getWindowToken(), 0);
        textInput.clearFocus();
    }

    public void showVoice() {
        mEditorLayout.setVisibility(GONE);
        speakText.setVisibility(VISIBLE);
        showVoiceBtn.setImageResource(R.mipmap.iv_conversation_chat_keyboard);
    }

    public void showEditor() {
        mEditorLayout.setVisibility(VISIBLE);
        speakText.setVisibility(GONE);
        showVoiceBtn.setImageResource(R.mipmap.iv_conversation_chat_voice);
    }

    /**
     * Sets the level of the bound icon's drawable. It needs bindDialog to have been called first,
     * since dialogIcon has no null check here.
     */
    public void volumeChange(int i) {
        dialogIcon.getDrawable().setLevel(i);
        dialogIcon.getDrawable().invalidateSelf();
    }

    @Override
    public void onMicLongClick() {
        // Recording prompt: the enabled mic icon is shown and the unable icon is hidden.
        speakText.setText("松开结束");
        if (dialogLayout != null) {
            dialogLayout.setVisibility(View.VISIBLE);
            dialogText.setText("手指上划取消语音录入");
            dialogIcon.setVisibility(View.VISIBLE);
            dialogIconUnable.setVisibility(GONE);
        }
        mVoiceTag = true;
    }

    public void onMicLongCancel() {
        // Slide-to-cancel prompt. The unable icon replaces the mic icon, and mVoiceTag stays true
        // because the finger is still down.
        speakText.setText("松开取消");
        if (dialogLayout != null) {
            dialogLayout.setVisibility(View.VISIBLE);
            dialogText.setText("松开手指,取消语音录入");
            dialogIcon.setVisibility(GONE);
            dialogIconUnable.setVisibility(View.VISIBLE);
        }
        mVoiceTag = true;
    }

    @Override
    public void onMicLongClickUP() {
        // Restores the idle label and resets the prompt to its recording look, so the next press
        // starts from a consistent state.
        speakText.setText("按住说话");
        if (dialogLayout != null) {
            dialogLayout.setVisibility(View.GONE);
            dialogText.setText("手指上划取消语音录入");
            dialogIcon.setVisibility(View.VISIBLE);
            dialogIconUnable.setVisibility(GONE);
        }
        mVoiceTag = false;
    }

    @Override
    public void onMicClick(boolean readyReco) {

    }

    @Override
    public void resetLayout() {
        mVoiceTag = false;
    }

    public boolean getVoiceState() {
        return mVoiceTag;
    }


    public interface IVoiceClickListener {

        void onSendClick(View v, String msg);

        void onMicLongClick(View v, boolean destroyTag);

        void onActionCancel(View v);

        void onActionUP(View v);
    }
}
