package com.iflytek.medicalassistant.p_emr;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.component.bigbang.emrbigbang.BigBangNewActivity;
import com.component.bigbang.emrbigbang.EditBigBangActivity;
import com.component.bigbang.view.NewBigBangLayout;
import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.p_emr.activity.CreateCaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BigBangEditTest {

    @After
    public void logout() {
        EmrLogin.logout();
    }

    @Test
    public void aSplitWordOfTheRecordIsReplaced() throws Exception {
        EmrLogin.login();
        CreateCaseActivity record = Robolectric.buildActivity(CreateCaseActivity.class).setup().get();
        ShadowActivity.IntentForResult asked = askForWords(record);

        // The text split by the word service; the word at the cursor (the first) is selected.
        BigBangNewActivity edit = Robolectric.buildActivity(BigBangNewActivity.class, asked.intent).setup().get();
        NewBigBangLayout words = edit.findViewById(R.id.edit_big_bang_layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        EmrLogin.waitFor(() -> words.getAllText().size() == 4);
        assertEquals("患者", words.getSelectedText());

        ((EditText) edit.findViewById(R.id.edit_big_bang_edit_text)).setText("病人");
        edit.findViewById(R.id.title_bigbang_sure).performClick();

        shadowOf(record).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("病人胸闷三年", ((EditText) record.findViewById(R.id.et_content)).getText().toString());
    }

    @Test
    public void aTapBeforeTheWordsAreShownIsIgnored() throws Exception {
        EmrLogin.login();
        CreateCaseActivity record = Robolectric.buildActivity(CreateCaseActivity.class).setup().get();
        ShadowActivity.IntentForResult asked = askForWords(record);

        // The word area is tapped while it shows no word yet.
        BigBangNewActivity edit = Robolectric.buildActivity(BigBangNewActivity.class, asked.intent).setup().get();
        NewBigBangLayout words = edit.findViewById(R.id.edit_big_bang_layout);
        long now = SystemClock.uptimeMillis();
        words.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, words.getWidth() / 2f, 10, 0));
        words.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, words.getWidth() / 2f, 10, 0));

        EmrLogin.waitFor(() -> words.getAllText().size() == 4);
        assertEquals("患者", words.getSelectedText());
    }

    @Test
    public void aWordAfterADeletedOneIsReplacedInPlace() throws Exception {
        EmrLogin.login();
        CreateCaseActivity record = Robolectric.buildActivity(CreateCaseActivity.class).setup().get();
        ShadowActivity.IntentForResult asked = askForWords(record);

        BigBangNewActivity edit = Robolectric.buildActivity(BigBangNewActivity.class, asked.intent).setup().get();
        NewBigBangLayout words = edit.findViewById(R.id.edit_big_bang_layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        EmrLogin.waitFor(() -> words.getAllText().size() == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The selected first word is deleted; the word then shown first is tapped and replaced.
        edit.onCopy(words.getSelectedText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View first = words.getChildAt(0);
        assertEquals("胸闷", ((TextView) first.findViewById(com.component.bigbang.R.id.textView)).getText().toString());
        long now = SystemClock.uptimeMillis();
        float x = first.getLeft() + first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        words.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        words.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ((EditText) edit.findViewById(R.id.edit_big_bang_edit_text)).setText("病人");

        assertEquals("病人三年", words.getTextOnAll());
    }

    @Test
    public void theOlderEditScreenKeepsTheWordAtTheCursorInPlace() throws Exception {
        EmrLogin.login();
        // The cursor stands after the third character, so the word list selects "三".
        Intent asked = new Intent(RuntimeEnvironment.getApplication(), EditBigBangActivity.class)
                .putExtra(EditBigBangActivity.EXTRA_TEXT, "胸闷三年").putExtra("selectorPosition", 3);
        EditBigBangActivity edit = Robolectric.buildActivity(EditBigBangActivity.class, asked).setup().get();
        NewBigBangLayout words = edit.findViewById(R.id.edit_big_bang_layout);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("三", words.getSelectedText());
        assertEquals("胸闷三年", words.getTextOnAll());
    }

    /** Long-presses the record's text, which asks for the word editor. */
    private static ShadowActivity.IntentForResult askForWords(CreateCaseActivity record) {
        EditText content = record.findViewById(R.id.et_content);
        content.setText("患者胸闷三年");
        content.performLongClick();
        return shadowOf(record).getNextStartedActivityForResult();
    }
}
