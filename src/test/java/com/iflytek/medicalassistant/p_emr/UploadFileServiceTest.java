package com.iflytek.medicalassistant.p_emr;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.domain.UploadFileInfo;
import com.iflytek.medicalassistant.p_emr.dao.UploadFileDao;
import com.iflytek.medicalassistant.p_emr.service.UploadFileService;
import com.iflytek.medicalassistant.stubserver.StubServer;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UploadFileServiceTest {
    @After
    public void logout() {
        EmrLogin.logout();
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void queuedRecordingsAreSentAndLeaveTheQueue() throws Exception {
        StubServer server = EmrLogin.login();
        // A voice record the server holds, whose recordings the app still has to send.
        JsonObject record = new JsonObject();
        record.addProperty("id", 7);
        record.addProperty("hosId", EmrLogin.HOS_ID);
        server.store().seed("emr.json").getAsJsonArray("voiceRecords").add(record);

        // Queued as the record editor queues its recordings, then the service started as it starts it.
        UploadFileDao queue = new UploadFileDao();
        for (String part : new String[]{"part1.wav", "part2.wav"}) {
            File recording = folder.newFile(part);
            Files.write(recording.toPath(), new byte[300]);
            UploadFileInfo info = new UploadFileInfo();
            info.setFileId("7");
            info.setFileName(recording.getName());
            info.setFileBase64(recording.getPath());
            queue.saveOrUpdateUploadFileInfo(info);
        }
        Robolectric.buildService(UploadFileService.class).create().startCommand(0, 1);

        EmrLogin.waitFor(() -> queue.countNum() == 0);
        JsonArray files = record.getAsJsonArray("files");
        assertEquals(2, files.size());
        assertEquals("part2.wav", files.get(1).getAsJsonObject().get("fileName").getAsString());
        assertEquals(300, files.get(1).getAsJsonObject().get("size").getAsInt());
    }

    @Test
    public void aRecordingWhoseUploadFailsStaysQueuedAndGoesOutOnTheNextStart() throws Exception {
        StubServer server = EmrLogin.login();
        // Queued before the server holds its voice record, so the server refuses the first upload.
        UploadFileDao queue = new UploadFileDao();
        File recording = folder.newFile("part1.wav");
        Files.write(recording.toPath(), new byte[300]);
        UploadFileInfo info = new UploadFileInfo();
        info.setFileId("8");
        info.setFileName(recording.getName());
        info.setFileBase64(recording.getPath());
        queue.saveOrUpdateUploadFileInfo(info);
        ServiceController<UploadFileService> service = Robolectric.buildService(UploadFileService.class).create().startCommand(0, 1);
        EmrLogin.waitFor(() -> ShadowLog.getLogsForTag("UploadFileService").stream().anyMatch(log -> "未找到该记录".equals(log.msg)));
        assertEquals(1, queue.countNum());

        // Once the record is on the server, the service's next start sends the recording.
        JsonObject record = new JsonObject();
        record.addProperty("id", 8);
        record.addProperty("hosId", EmrLogin.HOS_ID);
        server.store().seed("emr.json").getAsJsonArray("voiceRecords").add(record);
        service.startCommand(0, 2);
        EmrLogin.waitFor(() -> queue.countNum() == 0);
        assertTrue(record.has("files"));
        assertEquals("part1.wav", record.getAsJsonArray("files").get(0).getAsJsonObject().get("fileName").getAsString());
    }

    @Test
    public void aRecordingQueuedWithoutNetworkGoesOutOnTheNextStart() throws Exception {
        StubServer server = EmrLogin.login();
        JsonObject record = new JsonObject();
        record.addProperty("id", 9);
        record.addProperty("hosId", EmrLogin.HOS_ID);
        server.store().seed("emr.json").getAsJsonArray("voiceRecords").add(record);
        UploadFileDao queue = new UploadFileDao();
        File recording = folder.newFile("part1.wav");
        Files.write(recording.toPath(), new byte[300]);
        UploadFileInfo info = new UploadFileInfo();
        info.setFileId("9");
        info.setFileName(recording.getName());
        info.setFileBase64(recording.getPath());
        queue.saveOrUpdateUploadFileInfo(info);

        // The phone is offline when the service first starts.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ServiceController<UploadFileService> service = Robolectric.buildService(UploadFileService.class).create().startCommand(0, 1);
        CountDownLatch tried = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(tried::countDown);
        tried.await();
        assertEquals(1, queue.countNum());

        // Back online, the service's next start sends the recording.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        service.startCommand(0, 2);
        EmrLogin.waitFor(() -> queue.countNum() == 0);
        assertEquals("part1.wav", record.getAsJsonArray("files").get(0).getAsJsonObject().get("fileName").getAsString());
    }
}
