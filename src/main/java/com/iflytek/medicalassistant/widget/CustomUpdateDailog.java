package com.iflytek.medicalassistant.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 版本更新提示框：标题、说明和"更新"/"暂不更新"两个按钮
 */
public class CustomUpdateDailog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final Button yesButton;
    private final Button noButton;

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public CustomUpdateDailog(Context context) {
        super(context);
        titleView = new TextView(context);
        messageView = new TextView(context);
        yesButton = new Button(context);
        noButton = new Button(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.addView(noButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(yesButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(40, 40, 40, 20);
        titleView.setGravity(Gravity.CENTER);
        content.addView(titleView);
        content.addView(messageView);
        content.addView(buttons);
        setContentView(content);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setYesOnclickListener(String text, final onYesOnclickListener listener) {
        yesButton.setText(text);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onYesClick();
            }
        });
    }

    public void setNoOnclickListener(String text, final onNoOnclickListener listener) {
        noButton.setText(text);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNoClick();
            }
        });
    }
}
