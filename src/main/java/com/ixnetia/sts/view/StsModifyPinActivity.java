/*
 * Lets a user change a six-digit PIN by typing the old PIN and then the new one twice on an
 * on-screen number pad whose digit keys are reshuffled each time a field is tapped. Tapping a
 * field records which of three builders receives keystrokes and highlights that field. The
 * keyboard listener then appends the character of each pressed key's encoded code to that builder,
 * while the field shows one asterisk per entry. On confirm, the MD5 of the old entry must match
 * the PIN cached for the intent's user id, and the two new entries must match, before the new MD5
 * is stored and the screen closes.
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

public class StsModifyPinActivity extends StsBaseActivity implements View.OnClickListener {

    enum ResetMark {
        ET_OLD, ET_NEW_1, ET_NEW_2
    }

    private TextView tvTitle;

    /**
     * Key under which the PIN is read and written in StsCacheUtil. It comes from the launching
     * intent and may be null if the extra is absent.
     */
    private String useId;

    /**
     * Each builder holds the real entry for one field, while the matching TextView shows only
     * asterisks. The delete logic depends on a builder's length always equalling its field's text
     * length.
     */
    private StringBuilder sbOld;
    private StringBuilder sbNew1;
    private StringBuilder sbNew2;

    private TextView etPswOld;
    private TextView etPswNew1;
    private TextView etPswNew2;
    private TextView btnModifyPinOk;

    /**
     * Chooses the builder that onKey writes to. It is always set together with mEditText, so the
     * two name the same field.
     */
    private ResetMark whichEt = ResetMark.ET_OLD;

    private LinearLayout linearLayoutKeyboard;
    private Keyboard mNumberKeyboard;
    private KeyboardView mNumberView;

    /**
     * The field's original pixel text size. The selected field is drawn 5 px larger than this
     * value.
     */
    private float textSize;

    /**
     * Stays null until a field is tapped. Until then onKey ignores every key.
     */
    private TextView mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sts_activity_modify_pin);
        tvTitle = findViewById(R.id.tv_title);

        useId = getIntent().getStringExtra("useId");

        sbOld = new StringBuilder();
        sbNew1 = new StringBuilder();
        sbNew2 = new StringBuilder();

        linearLayoutKeyboard = findViewById(R.id.linear_layout_keyboard);
        mNumberKeyboard = new Keyboard(this, R.xml.keyboard_numbers);
        mNumberView = findViewById(R.id.keyboard_view);
        mNumberView.setEnabled(true);
        mNumberView.setPreviewEnabled(false);
        mNumberView.setOnKeyboardActionListener(listener);

        etPswOld = findViewById(R.id.et_psw_old);
        etPswOld.setOnClickListener(this);
        etPswNew1 = findViewById(R.id.et_psw_new1);
        etPswNew1.setOnClickListener(this);
        etPswNew2 = findViewById(R.id.et_psw_new2);
        etPswNew2.setOnClickListener(this);
        btnModifyPinOk = findViewById(R.id.btn_modify_pin_ok);
        btnModifyPinOk.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        int color = StsCacheUtil.getThemeColor(StsModifyPinActivity.this);
        tvTitle.setBackgroundColor(color);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(getResources().getDimension(R.dimen.dp_4));
        gradientDrawable.setColor(color);
        btnModifyPinOk.setBackground(gradientDrawable);

        // The size is read only once, because a later onStart could otherwise read a field that is
        // already enlarged. Repeated taps would then make the text grow.
        if (textSize == 0) {
            textSize = etPswOld.getTextSize();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 旧密码
        if (id == R.id.et_psw_old) {
            // This branch runs only when the field does not report focus. It makes this field the
            // target, restyles all three fields and reshuffles the pad.
            if (!etPswOld.hasFocus()) {
                whichEt = ResetMark.ET_OLD;
                mEditText = etPswOld;
                etPswOld.setBackgroundResource(R.drawable.sts_edit_text_gray_selected);
                etPswOld.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + 5);
                etPswNew1.setBackgroundResource(R.drawable.sts_edit_text_gray);
                etPswNew1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                etPswNew2.setBackgroundResource(R.drawable.sts_edit_text_gray);
                etPswNew2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                // Reshuffling before the pad is shown gives every field selection a new key
                // layout.
                designKeys();
                linearLayoutKeyboard.setVisibility(View.VISIBLE);
            }
        // 新密码1
        } else if (id == R.id.et_psw_new1) {
            if (!etPswNew1.hasFocus()) {
                whichEt = ResetMark.ET_NEW_1;
                mEditText = etPswNew1;
                etPswOld.setBackgroundResource(R.drawable.sts_edit_text_gray);
                etPswOld.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                etPswNew1.setBackgroundResource(R.drawable.sts_edit_text_gray_selected);
                etPswNew1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + 5);
                etPswNew2.setBackgroundResource(R.drawable.sts_edit_text_gray);
                etPswNew2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                designKeys();
                linearLayoutKeyboard.setVisibility(View.VISIBLE);
            }
        // 新密码2
        } else if (id == R.id.et_psw_new2) {
            if (!etPswNew2.hasFocus()) {
                whichEt = ResetMark.ET_NEW_2;
                mEditText = etPswNew2;
                etPswOld.setBackgroundResource(R.drawable.sts_edit_text_gray);
                etPswOld.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                etPswNew1.setBackgroundResource(R.drawable.sts_edit_text_gray);
                etPswNew1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                etPswNew2.setBackgroundResource(R.drawable.sts_edit_text_gray_selected);
                etPswNew2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + 5);
                designKeys();
                linearLayoutKeyboard.setVisibility(View.VISIBLE);
            }
        // 完成
        } else if (id == R.id.btn_modify_pin_ok) {
            // All three entries must hold exactly 6 characters before any comparison. Otherwise
            // only the length hint is shown.
            if (sbOld.length() == 6 && sbNew1.length() == 6 && sbNew2.length() == 6) {
                // The old entry is checked by comparing its MD5 with the value stored for useId. A
                // mismatch shows an old-PIN-wrong message and stores nothing.
                if (!StsBaseUtil.getMd5Str(sbOld.toString()).equals(StsCacheUtil.getPIN(StsModifyPinActivity.this, useId))) {
                    showToast("旧密码错误");
                } else if (!sbNew1.toString().equals(sbNew2.toString())) {
                    showToast("两次输入的新密码不一致");
                } else {
                    // This runs only when the old PIN matches and both new entries are identical.
                    // The MD5 of the new entry replaces the stored PIN.
                    StsCacheUtil.setPIN(StsModifyPinActivity.this, useId, StsBaseUtil.getMd5Str(sbNew1.toString()));
                    finish();
                }
            } else {
                showToast("请输入6位数字的密码");
            }
        }
    }

    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            if (mEditText == null) {
                return;
            }
            // The field holds only asterisks, so its length is the entry count. That length is 0
            // to 6 and equals the current builder's length.
            String text = mEditText.getText().toString();
            // -33: hide-keyboard key
            if (primaryCode == -33) {
                linearLayoutKeyboard.setVisibility(View.GONE);
            // -35: delete key
            } else if (primaryCode == -35) {
                // If the field is empty, delete does nothing. Otherwise one asterisk and the
                // builder's last character are removed. Example: with text "***" the deleted range
                // is 2 to 3.
                if (text.length() > 0) {
                    mEditText.setText(text.substring(0, text.length() - 1));
                    if (whichEt == ResetMark.ET_OLD) {
                        sbOld.delete(text.length() - 1, text.length());
                    } else if (whichEt == ResetMark.ET_NEW_1) {
                        sbNew1.delete(text.length() - 1, text.length());
                    } else if (whichEt == ResetMark.ET_NEW_2) {
                        sbNew2.delete(text.length() - 1, text.length());
                    }
                }
            } else {
                // Key presses are ignored once the field holds 6 asterisks, which caps each entry
                // at six characters.
                if (text.length() < 6) {
                    if (whichEt == ResetMark.ET_OLD) {
                        // The stored character comes from the key's encoded code set in
                        // designKeys, not from its digit label. So the MD5 is taken over those
                        // characters.
                        sbOld.append((char) primaryCode);
                    } else if (whichEt == ResetMark.ET_NEW_1) {
                        sbNew1.append((char) primaryCode);
                    } else if (whichEt == ResetMark.ET_NEW_2) {
                        sbNew2.append((char) primaryCode);
                    }
                    mEditText.append("*");
                }
            }
        }

        // These remaining listener callbacks have empty bodies, because only onKey input is used.
        @Override
        public void onPress(int primaryCode) {
            return;
        }

        @Override
        public void onRelease(int primaryCode) {
            return;
        }

        @Override
        public void onText(CharSequence text) {
            return;
        }

        @Override
        public void swipeDown() {
            return;
        }

        @Override
        public void swipeLeft() {
            return;
        }

        @Override
        public void swipeRight() {
            return;
        }

        @Override
        public void swipeUp() {
            return;
        }
    };

    // Shuffles the digit keys and stores their natively encoded values
    private void designKeys(){
        // Records the digits already given out in this shuffle, so that no two keys get the same
        // label.
        ArrayList<Integer> mIntegers = new ArrayList<>();
        List<Keyboard.Key> keys = mNumberKeyboard.getKeys();
        for (Keyboard.Key key: keys) {
            // The hide and delete keys are skipped. Every other key retries random digits 0 to 9
            // until it gets an unused one, so this needs at most ten such keys.
            while (key.codes[0] != -33 && key.codes[0] != -35) {
                Random r = new Random();
                int i = r.nextInt(10);
                if (!mIntegers.contains(i)) {
                    mIntegers.add(i);
                    key.label = String.valueOf(i);
                    // The label shows the plain digit, while the key's code becomes the native
                    // encoding of that digit. onKey receives the code.
                    key.codes[0] = NativeLoader.encodeKeyValue(i);
                    break;
                }
            }
        }
        // Setting the keyboard again makes the view draw the new labels.
        mNumberView.setKeyboard(mNumberKeyboard);
    }

}
