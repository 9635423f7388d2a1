/*
 * Shows a PIN pad at the bottom of the screen with six masked slots, checks the six typed keys
 * against a stored PIN hash, and reports a result code through StsKeyboardDialogListener. init
 * loads the PIN for cid, shuffles the digit keys, forces portrait and shows the dialog. The key
 * listener then fills sbPsw and the slots, and any dismissal restores the saved orientation and
 * reports keyboardFlag. The key listener uses fields that init sets, so init must run before any
 * key event.
 */
package com.ixnetia.sts.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixnetia.sts.R;
import com.ixnetia.sts.jni.NativeLoader;
import com.ixnetia.sts.listener.StsKeyboardDialogListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StsKeyboardUtil {

    /**
     * Stored hash from StsCacheUtil, compared with the MD5 string of the typed characters.
     */
    private String pin;
    private Dialog popWindow;
    private TextView[] passwordArray = new TextView[6];
    /**
     * Holds one character per typed key; its length always equals passNum.
     */
    private StringBuilder sbPsw;
    private int passNum = 0;
    private int keyboardFlag = 3; //1-取消;2-成功;3-失败
    private int orientation;

    public void init(final Activity activity, String cid, final StsKeyboardDialogListener listener) {

        passNum = 0;
        sbPsw = new StringBuilder();

        pin = StsCacheUtil.getPIN(activity, cid);

        @SuppressLint("InflateParams") final View keyboardDialog = LayoutInflater.from(activity).inflate(R.layout.sts_dialog_sign, null);

        TextView passwordOne = keyboardDialog.findViewById(R.id.password_one);
        TextView passwordTwo = keyboardDialog.findViewById(R.id.password_two);
        TextView passwordThree = keyboardDialog.findViewById(R.id.password_three);
        TextView passwordFour = keyboardDialog.findViewById(R.id.password_four);
        TextView passwordFive = keyboardDialog.findViewById(R.id.password_five);
        TextView passwordSix = keyboardDialog.findViewById(R.id.password_six);
        passwordArray[0] = passwordOne;
        passwordArray[1] = passwordTwo;
        passwordArray[2] = passwordThree;
        passwordArray[3] = passwordFour;
        passwordArray[4] = passwordFive;
        passwordArray[5] = passwordSix;

        // Saved so that the dismiss listener can restore it after portrait is forced.
        orientation = activity.getRequestedOrientation();

        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Keyboard keyboard = new Keyboard(activity, R.xml.keyboard_numbers);

        // 随机打乱数字键
        List<Integer> numList = new ArrayList<>();
        List<Keyboard.Key> keys = keyboard.getKeys();
        for (Keyboard.Key key : keys) {
            // Codes -33 and -35 are the cancel and delete keys handled in onKey. Every other key
            // gets a distinct random digit from 0 to 9, drawn again until an unused one comes up,
            // so the layout differs between calls.
            if (key.codes[0] != -33 && key.codes[0] != -35) {
                int num;
                do {
                    Random random = new Random();
                    num = random.nextInt(10);
                } while (numList.contains(num));

                numList.add(num);
                key.label = String.valueOf(num);
                // The key's code becomes the value from NativeLoader rather than the digit itself,
                // and onKey appends that code as a char. The stored hash is therefore compared
                // against these encoded characters, not the plain digits.
                key.codes[0] = NativeLoader.encodeKeyValue(num);
            }
        }

        KeyboardView keyboardView = keyboardDialog.findViewById(R.id.keyboard_view_sign);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);

        keyboardView.setOnKeyboardActionListener(keyboardActionListener);

        popWindow = new Dialog(activity, R.style.sts_style_dialog_keyboard);
        popWindow.setContentView(keyboardDialog);

        popWindow.setCanceledOnTouchOutside(false);
        popWindow.setCancelable(false);

        Window window = popWindow.getWindow();
        if (window == null) {
            return;
        }
        // Full width at the bottom of the screen, with the system soft keyboard kept hidden.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        //设置全宽
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Runs on every dismissal, whether from cancel, a wrong PIN or a correct PIN.
        popWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                activity.setRequestedOrientation(orientation);

                listener.pinResult(keyboardFlag);
            }
        });

        popWindow.show();

    }

    private KeyboardView.OnKeyboardActionListener keyboardActionListener = new KeyboardView.OnKeyboardActionListener() {

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            if (primaryCode == -33) {
                popWindow.dismiss();
                keyboardFlag = 1;
            } else if (primaryCode == -35) {
                // A delete with nothing typed is ignored; otherwise the last slot and the last
                // character are removed together.
                if (passNum > 0) {
                    passNum--;
                    sbPsw.deleteCharAt(passNum);
                    (passwordArray[passNum]).setText("");
                }
            } else if (passNum < 6) {
                // Keys after the sixth are ignored by the passNum < 6 guard. The slot shows an
                // asterisk, never the digit.
                passNum++;
                sbPsw.append(Character.toString((char) primaryCode));
                (passwordArray[passNum - 1]).setText("*");

                if (passNum == 6) {

                    // After the sixth key the result is decided at once: 2 if the MD5 of the six
                    // characters equals pin, otherwise 3. The dialog then closes, and its dismiss
                    // listener reports the value.
                    if (StsBaseUtil.getMd5Str(sbPsw.toString()).equals(pin)) {
                        keyboardFlag = 2;
                    } else {
                        keyboardFlag = 3;
                    }
                    popWindow.dismiss();
                }
            }

        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

}
