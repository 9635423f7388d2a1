/*
 * Sets a new six-digit PIN that is entered twice on an on-screen number pad whose digit keys are
 * reshuffled each time a field is tapped. Tapping a field picks which of two builders the keyboard
 * listener fills and highlights that field. Each key press appends the character of the key's
 * encoded code and shows an asterisk. On confirm, both entries must be six long and equal. Their
 * MD5 is then stored for the intent's user id, the user's reset-apply status is set to 1, and
 * RESULT_OK is returned to the caller before the screen finishes.
 */
package com.ixnetia.sts.view;

import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetia.sts.R;
import com.ixnetia.sts.jni.NativeLoader;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StsResetPinActivity extends StsBaseActivity implements View.OnClickListener {

    enum ResetMark {
        ET_FIRST, ET_SECOND
    }

    private TextView tvTitle;

    private String useId;

    /**
     * These builders hold the real entries, and the fields show only asterisks. A builder's length
     * must stay equal to its field's text length for delete to remove the right character.
     */
    private StringBuilder sbFirst;
    private StringBuilder sbSecond;

    private TextView etPswFirst;
    private TextView etPswSecond;
    private TextView btnResetPinOk;

    /**
     * Names the builder that onKey fills. It is always set together with mEditText.
     */
    private ResetMark whichEt = ResetMark.ET_FIRST;

    private LinearLayout linearLayoutKeyboard;
    private Keyboard mNumberKeyboard;
    private KeyboardView mNumberView;

    /**
     * Cached on the first onStart and used as the base size. The selected field is drawn 5 px
     * larger.
     */
    private float textSize;

    /**
     * Stays null until a field is tapped, so key presses before that are ignored.
     */
    private TextView mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sts_reset_pin);
        tvTitle = findViewById(R.id.tv_title);

        useId = getIntent().getStringExtra("useId");

        sbFirst = new StringBuilder();
        sbSecond = new StringBuilder();

        linearLayoutKeyboard = findViewById(R.id.linear_layout_keyboard);
        mNumberKeyboard = new Keyboard(this, R.xml.keyboard_numbers);
        mNumberView = findViewById(R.id.keyboard_view);
        mNumberView.setEnabled(true);
        mNumberView.setPreviewEnabled(false);
        mNumberView.setOnKeyboardActionListener(listener);

        etPswFirst = findViewById(R.id.et_psw_first);
        etPswFirst.setOnClickListener(this);
        etPswSecond = findViewById(R.id.et_psw_second);
        etPswSecond.setOnClickListener(this);
        btnResetPinOk = findViewById(R.id.btn_reset_pin_ok);
        btnResetPinOk.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        int color = StsCacheUtil.getThemeColor(StsResetPinActivity.this);
        tvTitle.setBackgroundColor(color);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(getResources().getDimension(R.dimen.dp_4));
        gradientDrawable.setColor(color);
        btnResetPinOk.setBackground(gradientDrawable);

        // The zero check keeps this from reading a field that is already enlarged on a later
        // onStart.
        if (textSize == 0) {
            textSize = etPswFirst.getTextSize();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.et_psw_first) {
            // This branch runs only when the field does not report focus. It selects the first
            // entry, restyles both fields, reshuffles the pad and shows it.
            if (!etPswFirst.hasFocus()) {
                whichEt = ResetMark.ET_FIRST;
                mEditText = etPswFirst;
                etPswFirst.setBackgroundResource(R.drawable.sts_edit_text_gray_selected);
                etPswFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + 5);
                etPswSecond.setBackgroundResource(R.drawable.sts_edit_text_gray);
                etPswSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                designKeys();
                linearLayoutKeyboard.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.et_psw_second) {
            if (!etPswSecond.hasFocus()) {
                whichEt = ResetMark.ET_SECOND;
                mEditText = etPswSecond;
                etPswFirst.setBackgroundResource(R.drawable.sts_edit_text_gray);
                etPswFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                etPswSecond.setBackgroundResource(R.drawable.sts_edit_text_gray_selected);
                etPswSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + 5);
                designKeys();
                linearLayoutKeyboard.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.btn_reset_pin_ok) {
            // Length is checked on the asterisk text, which matches the builder length because the
            // two are always edited together.
            if (etPswFirst.getText().toString().length() == 6 && etPswSecond.getText().toString().length() == 6) {
                if (!sbFirst.toString().equals(sbSecond.toString())) {
                    showToast("两次输入不一致");
                } else {//进行PIN设置
                    // Stores the MD5 of the entry, marks the user's reset-apply status as 1, and
                    // reports RESULT_OK to the caller before closing.
                    StsCacheUtil.setPIN(StsResetPinActivity.this, useId, StsBaseUtil.getMd5Str(sbFirst.toString()));
                    StsCacheUtil.setResetApplyStatus(StsResetPinActivity.this, useId, 1);
                    setResult(RESULT_OK);
                    finish();
                }
            } else {
                showToast("请输入6位数字");
            }
        }
    }

    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            if (mEditText == null) {
                return;
            }
            // The asterisk count here, from 0 to 6, also serves as the index for deleting from the
            // builder.
            String text = mEditText.getText().toString();
            // -33: hide-keyboard key
            if (primaryCode == -33) {
                linearLayoutKeyboard.setVisibility(View.GONE);
            // -35: delete key
            } else if (primaryCode == -35) {
                // If the field is empty, nothing happens. Otherwise the last asterisk and the
                // builder's last character are both removed. Example: with text "****" the range 3
                // to 4 is deleted.
                if (text.length() > 0) {
                    mEditText.setText(text.substring(0, text.length() - 1));
                    if (whichEt == ResetMark.ET_FIRST) {
                        sbFirst.delete(text.length() - 1, text.length());
                    } else if (whichEt == ResetMark.ET_SECOND) {
                        sbSecond.delete(text.length() - 1, text.length());
                    }
                }
            } else {
                // Input stops at six entries, and further presses are dropped.
                if (text.length() < 6) {
                    if (whichEt == ResetMark.ET_FIRST) {
                        // Appends the character of the native encoded code, not the digit label,
                        // so the hash is taken over these characters.
                        sbFirst.append(Character.toString((char) primaryCode));
                    } else if (whichEt == ResetMark.ET_SECOND) {
                        sbSecond.append(Character.toString((char) primaryCode));
                    }
                    mEditText.append("*");
                }
            }
        }

        // These remaining callbacks have empty bodies because only onKey input is handled.
        public void onPress(int primaryCode) {
            return;
        }

        public void onRelease(int primaryCode) {
            return;
        }

        public void onText(CharSequence text) {
            return;
        }

        public void swipeDown() {
            return;
        }

        public void swipeLeft() {
            return;
        }

        public void swipeRight() {
            return;
        }

        public void swipeUp() {
            return;
        }
    };

    // Shuffles the digit keys and stores their natively encoded values
    private void designKeys() {
        // Holds the digits already given out in this shuffle, which keeps every label unique.
        ArrayList<Integer> mIntegers = new ArrayList<>();
        List<Keyboard.Key> keys = mNumberKeyboard.getKeys();
        for (Keyboard.Key key : keys) {
            // The hide and delete keys keep their codes. Each other key redraws random digits 0 to
            // 9 until it gets an unused one, which needs at most ten such keys.
            while (key.codes[0] != -33 && key.codes[0] != -35) {
                Random r = new Random();
                int i = r.nextInt(10);
                if (!mIntegers.contains(i)) {
                    mIntegers.add(i);
                    key.label = String.valueOf(i);
                    // The label shows the plain digit, and the code that onKey will receive is its
                    // native encoding.
                    key.codes[0] = NativeLoader.encodeKeyValue(i);
                    break;
                }
            }
        }
        mNumberView.setKeyboard(mNumberKeyboard);
    }

}
