/*
 * Shows a full-screen-width voice-input dialog pinned to the bottom of the window, holding a voice
 * layout and a result text view. Callers reach both views through the getters, and `showDialog`
 * clears the old text, shows the dialog and starts the voice layout, in that order.
 */
package com.iflytek.medicalassistant.search.components;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.medicalassistant.aiDiagnosisModules.R;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;

public class IVoiceDialog extends Dialog {
    private Context mContext;
    private IVoiceLinearLayout iVoiceLinearLayout;
    private TextView textView;
    public IVoiceDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_voice_search, null);
        setContentView(view);
        // This relies on `setContentView` having already attached the inflated view, so its layout
        // params exist and can be widened to the screen width.
        ViewGroup.LayoutParams layoutParames = view.getLayoutParams();
        layoutParames.width = context.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParames);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Gravity is set on the window, not the view, so the whole dialog sits at the bottom of
        // the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        iVoiceLinearLayout = (IVoiceLinearLayout) findViewById(R.id.voice_layout);
        textView = (TextView) findViewById(R.id.tv_voice_result);
    }
    public TextView getTextView(){
        return  textView;
    }

    public IVoiceLinearLayout getiVoiceLinearLayout() {
        return iVoiceLinearLayout;
    }
    public void showDialog() {
        // The text is cleared before `show` so text from an earlier session is not visible when
        // the dialog opens.
        textView.setText("");
        show();
        iVoiceLinearLayout.start();
    }
}
