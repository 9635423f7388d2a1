/*
 * Bottom-anchored dialog for writing summary text by typing or by voice through the shared
 * AIUIUtilSingleton, handing the final text to a SummaryVoiceClickListener on confirm. showDialog
 * switches the helper to "round" and shows the window; startSpeech snapshots the field's text into
 * voiceCaseText, starts recording and locks the input. mAIUIListener rebuilds the field from that
 * snapshot as results arrive. onEventVod ends recording through stopSpeech, which unlocks the
 * input. Every dismiss switches the helper back to "chat", and onCreate depends on the context
 * stored by the constructor.
 */
package com.iflytek.medicalassistant.p_summary.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.aiui.AIUIEvent;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.medicalassistant.PatientCenter.R;

import com.iflytek.medicalassistant.util.JsonParser;
import com.iflytek.medicalassistant.util.LogUtil;
import com.iflytek.medicalassistant.widget.aiui.AIUIUtilSingleton;

import jaygoo.widget.wlv.WaveLineView;

import org.json.JSONException;
import org.json.JSONObject;

public class SummaryVoiceDialog extends Dialog implements View.OnClickListener {
    /**
     * True from startSpeech until stopSpeech; onClick checks it so the icon only starts recording
     * and the wave view only stops it.
     */
    private boolean isSpeak = false;
    private InputMethodManager imm;
    private SummaryVoiceClickListener mClickListener;
    /**
     * Holds the field's text from when recording began plus each nlp result since; iat results are
     * shown after it but never stored in it.
     */
    private StringBuffer voiceCaseText = new StringBuffer();
    private ImageView mVoiceIcon;
    private TextView hint, confirm;
    private WaveLineView mWaveLineView;
    private EditText et;
    private boolean isSpeechEnding = false;
    private String mMessageFromIAT;
    private Context mContext;
    /**
     * Counts the one-time redisplay in startSpeech: 0 from the constructor, 1 after the first
     * recording start.
     */
    private int num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_voice_summary, null);
        setContentView(view);
        // The layout params exist only once setContentView has attached the view, so the full
        // screen width is applied after that call.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(layoutParams);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        mWaveLineView = (WaveLineView) findViewById(R.id.summary_wave_line_view);
        mWaveLineView.setOnClickListener(this);
        mVoiceIcon = (ImageView) findViewById(R.id.iv_summary_voice_icon);
        hint = (TextView) findViewById(R.id.tv_hint);
        confirm = (TextView) findViewById(R.id.tv_summary_voice_confirm);
        et = (EditText) findViewById(R.id.et_summary_voice);
        mVoiceIcon.setOnClickListener(this);
        confirm.setOnClickListener(this);
        // Confirm starts unclickable; the TextWatcher below makes it clickable only while the
        // field has at least one character, and clearing the field after a confirm makes it
        // unclickable again.
        confirm.setClickable(false);
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Results now reach this dialog in "round" mode; the dismiss listener sets "chat" on each
        // dismiss, including the one inside startSpeech.
        AIUIUtilSingleton.getInstance().changeParams("round");
        AIUIUtilSingleton.getInstance().setAIUISingleListener(mAIUIListener);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AIUIUtilSingleton.getInstance().changeParams("chat");
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() <= 0) {
                    confirm.setBackgroundResource(R.drawable.bg_summary_confirm_unselect);
                    confirm.setClickable(false);
                } else {
                    confirm.setBackgroundResource(R.drawable.bg_summary_confirm_select);
                    confirm.setClickable(true);
                }
            }
        });
    }

    /**
     * Triples the level and never passes less than 10 to the wave view: 2 becomes 6 and is raised
     * to 10, while 5 becomes 15 and is used as is.
     */
    public void setVolume(int volume){
        volume = volume * 3;
        if (volume <= 10){
            mWaveLineView.setVolume(10);
        } else {
            mWaveLineView.setVolume(volume);
        }
    }

    /**
     * Stores the context that onCreate inflates with, so this constructor must run before the
     * dialog is shown.
     */
    public SummaryVoiceDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        num = 0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_summary_voice_icon) {
            if (!isSpeak) {
                startSpeech();
            }
        } else if (id == R.id.summary_wave_line_view) {
            if (isSpeak) {
                stopSpeech();
            }
        } else if (id == R.id.tv_summary_voice_confirm) {
            // The dialog is hidden before the listener gets the text, and the field is cleared
            // only after the listener returns.
            hideDialog();
            if (mClickListener != null) {
                mClickListener.confirmClick(et.getText().toString());
            }
            et.setText("");
        }
    }

    /**
     * A fresh snapshot of the typed text lets recognised speech be appended after it. The field,
     * icon, confirm and outside-touch cancel stay locked until stopSpeech, and the wave view
     * appears 300 ms later.
     */
    public void startSpeech() {
        voiceCaseText = new StringBuffer();
        voiceCaseText.append(et.getText().toString());
        AIUIUtilSingleton.getInstance().startRecord();
        setCanceledOnTouchOutside(false);
        hint.setVisibility(View.VISIBLE);
        mVoiceIcon.setBackgroundResource(R.drawable.bg_summary_speech_unselect);
        confirm.setBackgroundResource(R.drawable.bg_summary_confirm_unselect);
        isSpeak = true;
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }

        et.setEnabled(false);
        mVoiceIcon.setEnabled(false);
        confirm.setEnabled(false);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // the first time, the dialog is shown again so the wave view is laid out
                if (num == 0) {
                    dismiss();
                    mWaveLineView.setVisibility(View.VISIBLE);
                    mWaveLineView.startAnim();
                    mWaveLineView.setVolume(10);
                    show();
                    // the dismiss listener runs later from the message queue, so "round" is queued after it
                    handler.post(new Runnable() {
                        public void run() {
                            AIUIUtilSingleton.getInstance().changeParams("round");
                        }
                    });
                    // Later starts take only the else branch and show the wave view without
                    // redisplaying the dialog.
                    num++;
                } else {
                    mWaveLineView.setVisibility(View.VISIBLE);
                    mWaveLineView.startAnim();
                    mWaveLineView.setVolume(10);
                }
            }
        }, 300);
    }

    public void stopSpeech() {
        // Re-registering the listener points the shared helper back at this dialog; the field,
        // icon and confirm are unlocked and the keyboard is requested 300 ms later.
        AIUIUtilSingleton.getInstance().stopRecord();
        AIUIUtilSingleton.getInstance().setAIUISingleListener(mAIUIListener);
        setCanceledOnTouchOutside(true);
        hint.setVisibility(View.GONE);
        mWaveLineView.stopAnim();
        mWaveLineView.setVisibility(View.GONE);
        mVoiceIcon.setBackgroundResource(R.drawable.bg_summary_speech_select);
        confirm.setBackgroundResource(R.drawable.bg_summary_confirm_select);
        isSpeak = false;
        et.setEnabled(true);
        mVoiceIcon.setEnabled(true);
        confirm.setEnabled(true);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 300);
    }

    /**
     * Inserts at the cursor, then moves the cursor to the end of the whole text rather than just
     * past the insertion.
     */
    private void insertText2(String text) {
        int selectionStart = et.getSelectionStart();
        Editable edit = et.getEditableText();
        edit.insert(selectionStart, text);
        et.setSelection(et.getText().toString().length());
    }

    /**
     * Parses the RecognizerResult JSON into text, shows it at the cursor and adds it to
     * voiceCaseText.
     */
    private void printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());

        insertText2(text);
        voiceCaseText.append(text);

    }

    private AIUIUtilSingleton.AIUISingleListener mAIUIListener = new AIUIUtilSingleton.AIUISingleListener() {
        @Override
        public void onResult(Bundle bundle, String cbEvent, JSONObject data) throws JSONException {
            // nlp text is stored in voiceCaseText, so successive nlp results stack; a missing
            // "intent" or "text" key throws JSONException out of onResult.
            if ("nlp".equals(cbEvent)) {
                JSONObject intent = data.getJSONObject("intent");
                String voiceContent = intent.getString("text");
                voiceCaseText.append(voiceContent);
                et.setText(voiceCaseText);
                et.setSelection(et.getText().length());
            } else if ("iat".equals(cbEvent)) {
                AIUIUtilSingleton.getInstance().destroyAgent();
                mMessageFromIAT = AIUIUtilSingleton.getInstance().updateVoiceMessageFromIAT(data).cacheContent;
                LogUtil.d("AIUISingleListener", mMessageFromIAT);
                // The iat text is added only for display, so a newer iat result replaces the older
                // one: snapshot "Fever" with "cough", then "cough today", shows "Fevercough" and
                // then "Fevercough today".
                et.setText(voiceCaseText + mMessageFromIAT);
                et.setSelection(et.getText().length());
            }
        }

        @Override
        public void onEventVod(AIUIEvent event) {
            // arg1 values 3 and 2 both stop recording and end speech; any other event passes arg2
            // times 5 to setVolume, so arg2 1 reaches the wave view as 15.
            if (3 == event.arg1) {
                AIUIUtilSingleton.getInstance().stopRecord();
                stopSpeech();
            } else if (2 == event.arg1) {
                AIUIUtilSingleton.getInstance().stopRecord();
                stopSpeech();
            } else {
                setVolume(event.arg2 * 5);
            }
        }

        @Override
        public void onProcessTTS(AIUIEvent event) {
        }

        @Override
        public void onErrorResult(AIUIEvent event) {
        }
    };

    /**
     * Shows a non-repeating one-second toast when initialisation reports a non-zero error code.
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int errorCode) {
            if (errorCode != 0) {
                BaseToast.showToastNotRepeat(mContext, "初始化失败", 1000);
            }
        }
    };

    public void resetVoice() {
    }

    /**
     * Hides the keyboard before dismissing; the dismiss then sets the helper back to "chat".
     */
    public void hideDialog() {
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
        dismiss();
    }

    /**
     * "round" is set before show, and focus and the keyboard are requested 300 ms after show.
     */
    public void showDialog() {
        AIUIUtilSingleton.getInstance().changeParams("round");
        show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                et.setFocusable(true);
                et.setFocusableInTouchMode(true);
                et.requestFocus();
                imm.showSoftInput(et, 0);
            }
        }, 300);
    }

    /**
     * With isSpeech false the dialog only shows; with true, focus is taken and startSpeech runs,
     * whose wave view appears after a further 300 ms.
     */
    public void showDialog(boolean isSpeech) {
        AIUIUtilSingleton.getInstance().changeParams("round");
        show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (isSpeech) {
                    et.setFocusable(true);
                    et.setFocusableInTouchMode(true);
                    et.requestFocus();
                    startSpeech();
                }
            }
        }, 300);
    }

    public void setSummaryVoiceListener(SummaryVoiceClickListener listener) {
        this.mClickListener = listener;
    }

    /**
     * confirmClick receives the field's text at confirm time, after the dialog has been hidden.
     */
    public interface SummaryVoiceClickListener {
        void confirmClick(String str);
    }
}
