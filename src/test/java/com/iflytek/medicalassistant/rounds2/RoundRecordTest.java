package com.iflytek.medicalassistant.rounds2;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.aiui.AIUIAgent;
import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.config.SysCode;
import com.iflytek.medicalassistant.rounds.Doctor;
import com.iflytek.medicalassistant.rounds2.activity.WardRoundEditActivity;
import com.iflytek.medicalassistant.rounds2.activity.WardRoundListActivity;
import com.iflytek.medicalassistant.rounds2.activity.WardRoundPlayActivity;
import com.iflytek.medicalassistant.rounds2.activity.WardRoundRecordActivity;
import com.iflytek.medicalassistant.stubserver.StubServer;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RoundRecordTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void leave() throws Exception {
        Doctor.leave();
    }

    /**
     * A patient's recorded rounds: the doctor records one (the microphone gives the tester's audio),
     * confirms it, the upload service sends the recording, the new round plays back with its text
     * and is edited; the server keeps each step.
     */
    @Test
    public void recordUploadPlayAndEdit() throws Exception {
        StubServer server = Doctor.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        JsonObject patient = server.store().seed("patients.json").getAsJsonArray("patients").get(0).getAsJsonObject();
        JsonArray patients = new JsonArray();
        patients.add(patient);
        Intent open = new Intent().putExtra("WARD_ROUND_PATIENT_LIST", patients.toString()).putExtra("WARD_ROUND_CLICK_POSITION", 0);
        WardRoundListActivity list = Robolectric.buildActivity(WardRoundListActivity.class, open).setup().get();
        RecyclerView rounds = list.findViewById(R.id.recycler_view_list_ward_round);
        Doctor.waitFor(() -> rounds.getAdapter().getItemCount() == 1);
        Robolectric.buildService(RoundUploadService.class, shadowOf(list).getNextStartedService()).create().startCommand(0, 1);

        Doctor.tap(list.findViewById(R.id.btn_ward_round_create));
        WardRoundRecordActivity record = Doctor.next(list, WardRoundRecordActivity.class);
        File audio = folder.newFile("said.pcm");
        Files.write(audio.toPath(), new byte[32000]);
        AIUIAgent.setNextAudio(audio);
        AIUIAgent.setNextSpeech("患者胸闷缓解，继续服用阿司匹林");
        Doctor.tap(record.findViewById(R.id.iv_voice_icon));
        TextView said = record.findViewById(R.id.tv_new_ward_round_record);
        Doctor.waitFor(() -> said.getText().toString().contains("阿司匹林"));
        Doctor.tap(record.findViewById(R.id.iv_voice_icon));
        Doctor.tap(record.findViewById(R.id.tv_ward_round_confirm));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Doctor.waitFor(() -> shadowOf(record).getResultIntent() != null);
        JsonArray kept = server.store().seed("roundrecords.json").getAsJsonArray("records");
        JsonObject saved = kept.get(kept.size() - 1).getAsJsonObject();
        assertEquals("患者胸闷缓解，继续服用阿司匹林", saved.get("textContent").getAsString());
        assertEquals("1000", saved.getAsJsonArray("chatTextList").get(0).getAsJsonObject().get("fileDuration").getAsString());

        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, WardRoundListActivity.RESULT_OK, shadowOf(record).getResultIntent());
        Robolectric.buildService(RoundUploadService.class, shadowOf(list).getNextStartedService()).create().startCommand(0, 2);
        Doctor.waitFor(() -> saved.get("fileUrl").getAsString().endsWith(saved.get("fileName").getAsString()));

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(saved.get("fileUrlLocal").getAsString()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Doctor.tap(Doctor.row(rounds, 0));
        WardRoundPlayActivity play = Doctor.next(list, WardRoundPlayActivity.class);
        assertEquals("患者胸闷缓解，继续服用阿司匹林", ((TextView) play.findViewById(R.id.tv_ward_round_play_content)).getText().toString());

        Doctor.tap(play.findViewById(R.id.title_right_edit));
        WardRoundEditActivity edit = Doctor.next(play, WardRoundEditActivity.class);
        RecyclerView pieces = edit.findViewById(R.id.recycler_ward_round_edit);
        ((EditText) Doctor.row(pieces, 0).findViewById(R.id.ev_item_round_edit_content)).setText("患者胸闷明显缓解，继续服用阿司匹林");
        Doctor.tap(edit.findViewById(R.id.title_right_complete));
        Doctor.waitFor(() -> "2".equals(saved.get("contentVersion").getAsString()));
        assertTrue(saved.get("textContent").getAsString().startsWith("患者胸闷明显缓解"));
    }

    /**
     * A round the doctor records and then leaves with back is discarded: none of its audio stays
     * on the phone.
     */
    @Test
    public void aRoundLeftWithBackKeepsNoAudio() throws Exception {
        StubServer server = Doctor.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        JsonObject patient = server.store().seed("patients.json").getAsJsonArray("patients").get(0).getAsJsonObject();
        Intent open = new Intent().putExtra("WARD_ROUND_PATIENT_INFO", patient.toString());
        WardRoundRecordActivity record = Robolectric.buildActivity(WardRoundRecordActivity.class, open).setup().get();
        Set<File> before = files(new File(SysCode.AIUI_VOICE_PATH));
        File audio = folder.newFile("said.pcm");
        Files.write(audio.toPath(), new byte[32000]);
        AIUIAgent.setNextAudio(audio);
        AIUIAgent.setNextSpeech("患者胸闷缓解");
        Doctor.tap(record.findViewById(R.id.iv_voice_icon));
        TextView said = record.findViewById(R.id.tv_new_ward_round_record);
        Doctor.waitFor(() -> said.getText().toString().contains("胸闷"));
        Doctor.tap(record.findViewById(R.id.iv_voice_icon));
        Set<File> recorded = files(new File(SysCode.AIUI_VOICE_PATH));
        recorded.removeAll(before);
        assertFalse(recorded.isEmpty());

        Doctor.tap(record.findViewById(R.id.title_back));
        for (File kept : recorded) {
            assertFalse(kept + " kept", kept.exists());
        }
    }

    private static Set<File> files(File folder) {
        Set<File> found = new HashSet<>();
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    found.addAll(files(child));
                } else {
                    found.add(child);
                }
            }
        }
        return found;
    }

    /**
     * An edit of a round someone has saved since is refused with the saved version; the doctor
     * overwrites it and the edit is kept as the next version.
     */
    @Test
    public void anEditOverAnotherSaveIsKeptOnlyWhenOverwritten() throws Exception {
        StubServer server = Doctor.signIn();
        JsonObject patient = server.store().seed("patients.json").getAsJsonArray("patients").get(0).getAsJsonObject();
        JsonObject kept = server.store().seed("roundrecords.json").getAsJsonArray("records").get(0).getAsJsonObject();
        Intent open = new Intent().putExtra("WARD_ROUND_INFO", kept.toString()).putExtra("WARD_ROUND_PATIENT_INFO", patient.toString());
        kept.addProperty("contentVersion", "2");
        WardRoundEditActivity edit = Robolectric.buildActivity(WardRoundEditActivity.class, open).setup().get();
        RecyclerView pieces = edit.findViewById(R.id.recycler_ward_round_edit);
        ((EditText) Doctor.row(pieces, 1).findViewById(R.id.ev_item_round_edit_content)).setText("继续服用阿司匹林，复查心电图。");
        Doctor.tap(edit.findViewById(R.id.title_right_complete));
        Doctor.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("2", kept.get("contentVersion").getAsString());
        assertEquals("患者胸闷缓解，继续服用阿司匹林。", kept.get("textContent").getAsString());

        Doctor.tap(ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_double_sure));
        Doctor.waitFor(() -> "3".equals(kept.get("contentVersion").getAsString()));
        assertEquals("患者胸闷缓解，继续服用阿司匹林，复查心电图。", kept.get("textContent").getAsString());
    }

    /**
     * A round plays back with its terms coloured, also when the classifier's reply holds a term
     * with no text.
     */
    @Test
    public void aRoundShowsWhenATermHasNoText() throws Exception {
        StubServer server = Doctor.signIn();
        JsonObject patient = server.store().seed("patients.json").getAsJsonArray("patients").get(0).getAsJsonObject();
        JsonObject rounds = server.store().seed("roundrecords.json");
        JsonObject blank = new JsonObject();
        blank.addProperty("value", "");
        blank.addProperty("quality", "疾病");
        blank.addProperty("qualityCode", "JB");
        rounds.getAsJsonArray("terms").add(blank);
        JsonObject kept = rounds.getAsJsonArray("records").get(0).getAsJsonObject();
        kept.addProperty("fileUrl", server.baseUrl() + StubServer.FILE + "download/" + kept.get("fileName").getAsString());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(kept.get("fileUrl").getAsString()), new ShadowMediaPlayer.MediaInfo(6000, 0));
        Intent open = new Intent().putExtra("WARD_ROUND_INFO", kept.toString()).putExtra("WARD_ROUND_PATIENT_INFO", patient.toString());
        WardRoundPlayActivity play = Robolectric.buildActivity(WardRoundPlayActivity.class, open).setup().get();
        TextView shown = play.findViewById(R.id.tv_ward_round_play_content);
        Doctor.waitFor(() -> {
            if (!(shown.getText() instanceof Spanned)) {
                return false;
            }
            Spanned text = (Spanned) shown.getText();
            for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
                if ("阿司匹林".equals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString())) {
                    return true;
                }
            }
            return false;
        });
        assertEquals("患者胸闷缓解，继续服用阿司匹林。", shown.getText().toString());
    }

    /**
     * A longer first piece moves the second one along: the saved pieces say where each one's text
     * starts and ends in the round's whole text, as a newly recorded round's pieces do.
     */
    @Test
    public void anEditedRoundKeepsWhereEachPieceStandsInTheText() throws Exception {
        StubServer server = Doctor.signIn();
        JsonObject patient = server.store().seed("patients.json").getAsJsonArray("patients").get(0).getAsJsonObject();
        JsonObject kept = server.store().seed("roundrecords.json").getAsJsonArray("records").get(0).getAsJsonObject();
        Intent open = new Intent().putExtra("WARD_ROUND_INFO", kept.toString()).putExtra("WARD_ROUND_PATIENT_INFO", patient.toString());
        WardRoundEditActivity edit = Robolectric.buildActivity(WardRoundEditActivity.class, open).setup().get();
        RecyclerView pieces = edit.findViewById(R.id.recycler_ward_round_edit);
        ((EditText) Doctor.row(pieces, 0).findViewById(R.id.ev_item_round_edit_content)).setText("患者胸闷明显缓解，");
        Doctor.tap(edit.findViewById(R.id.title_right_complete));
        Doctor.waitFor(() -> "2".equals(kept.get("contentVersion").getAsString()));

        assertEquals("患者胸闷明显缓解，继续服用阿司匹林。", kept.get("textContent").getAsString());
        JsonArray saved = kept.getAsJsonArray("chatTextList");
        assertEquals("0", saved.get(0).getAsJsonObject().get("contentStart").getAsString());
        assertEquals("9", saved.get(0).getAsJsonObject().get("contentEnd").getAsString());
        assertEquals("9", saved.get(1).getAsJsonObject().get("contentStart").getAsString());
        assertEquals("18", saved.get(1).getAsJsonObject().get("contentEnd").getAsString());
    }
}
