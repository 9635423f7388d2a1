package com.iflytek.medicalassistant.clearcache.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.config.SysCode;
import com.iflytek.medicalassistant.ui.home.fragment.MyCentreSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CleanCacheActivityTest {
    private static final int MB = 1024 * 1024;

    @Before
    public void setUp() throws Exception {
        MyCentreSession.login();
    }

    @After
    public void tearDown() {
        MyCentreSession.logout();
    }

    private static File file(String folder, String name, int bytes) throws IOException {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(bytes);
        }
        return file;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void sizesAreShownAndClearingEmptiesTheFolder() throws Exception {
        String root = Environment.getExternalStorageDirectory() + "/ZHYL/";
        File voice = file(root + "voice/", "memo.pcm", 3 * MB);
        file(SysCode.CHECKPIC_IMAGE_PATH, "check.jpg", MB);
        file(root + "image/", "head.jpg", MB / 2);
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.iflytek.medicalassistant.clearcache.activity.CleanCacheActivity");
        Activity cache = Robolectric.buildActivity(CleanCacheActivity.class, intent).setup().get();
        assertEquals("3.00M", text(cache, R.id.tv_voicefile_size));
        // Checked-image and cached-image folders count together.
        assertEquals("1.5M", text(cache, R.id.tv_imagefile_size));
        assertEquals("0M", text(cache, R.id.tv_pdffile_size));

        MyCentreSession.click(cache.findViewById(R.id.ll_clean_voicefile));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        MyCentreSession.click(confirm.findViewById(R.id.custom_dialog_double_cancel));
        assertFalse(voice.exists());
        assertEquals("0M", text(cache, R.id.tv_voicefile_size));
        assertEquals("清除语音文件成功", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isShowing());
    }

    @Test
    public void filesInASubfolderCountInTheSize() throws Exception {
        file(Environment.getExternalStorageDirectory() + "/ZHYL/voice/2026/", "memo.pcm", 2 * MB);
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.iflytek.medicalassistant.clearcache.activity.CleanCacheActivity");
        Activity cache = Robolectric.buildActivity(CleanCacheActivity.class, intent).setup().get();
        assertEquals("2.00M", text(cache, R.id.tv_voicefile_size));
    }

    @Test
    public void anEmptyFolderOnlySaysSoAndTheOtherButtonKeepsTheFiles() throws Exception {
        File image = file(SysCode.CHECKPIC_IMAGE_PATH, "check.jpg", MB);
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.iflytek.medicalassistant.clearcache.activity.CleanCacheActivity");
        Activity cache = Robolectric.buildActivity(CleanCacheActivity.class, intent).setup().get();

        MyCentreSession.click(cache.findViewById(R.id.ll_clean_pdffile));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("文件已清空", ShadowToast.getTextOfLatestToast());

        MyCentreSession.click(cache.findViewById(R.id.ll_clean_imagefile));
        MyCentreSession.click(ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_double_sure));
        assertTrue(image.exists());
        assertEquals("1.0M", text(cache, R.id.tv_imagefile_size));
    }
}
