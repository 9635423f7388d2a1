package com.iflytek.medicalassistant.feedback.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.stubserver.StubServer;
import com.iflytek.medicalassistant.ui.home.fragment.MyCentreSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FeedbackActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = MyCentreSession.login();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        MyCentreSession.logout();
    }

    /**
     * The device's media scanner, which the platform asks about a camera's file:// output: it
     * leaves the file where the app said.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new java.io.File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A cloud photo library: its pictures have no file on the phone, so the path column is empty. */
    public static class CloudPhotos extends MediaScanner {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[projection.length]);
            return cursor;
        }
    }

    @Test
    public void galleryPhotoWithoutAFileIsLeftOut() throws Exception {
        Robolectric.buildContentProvider(CloudPhotos.class).create("com.example.cloudphotos");
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.iflytek.medicalassistant.feedback.activity.FeedbackActivity");
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        RecyclerView pictures = feedback.findViewById(R.id.recycler_view);
        MyCentreSession.waitFor(() -> pictures.getChildCount() == 1);
        MyCentreSession.click(pictures.getChildAt(0).findViewById(R.id.iv_image));
        MyCentreSession.click(MyCentreSession.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机相册选择"));
        ShadowActivity.IntentForResult gallery = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());

        shadowOf(feedback).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.example.cloudphotos/photo/1")));
        assertEquals(1, pictures.getAdapter().getItemCount());
    }

    @Test
    public void feedbackWithAPhotoReachesTheServer() throws Exception {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.iflytek.medicalassistant.feedback.activity.FeedbackActivity");
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        ((EditText) feedback.findViewById(R.id.editText)).setText("病历列表刷新慢");
        assertEquals("7/200", ((TextView) feedback.findViewById(R.id.tvTextCount)).getText().toString());

        // The add tile opens the sheet; the photo taken is written where the camera was told to.
        RecyclerView pictures = feedback.findViewById(R.id.recycler_view);
        MyCentreSession.waitFor(() -> pictures.getChildCount() == 1);
        MyCentreSession.click(pictures.getChildAt(0).findViewById(R.id.iv_image));
        MyCentreSession.click(MyCentreSession.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照"));
        ShadowActivity.IntentForResult camera = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(feedback).receiveResult(camera.intent, Activity.RESULT_OK, null);
        MyCentreSession.waitFor(() -> pictures.getAdapter().getItemCount() == 2);
        assertEquals("1/3", ((TextView) feedback.findViewById(R.id.tvImageCount)).getText().toString());

        MyCentreSession.click(feedback.findViewById(R.id.title_right_menu));
        MyCentreSession.waitFor(feedback::isFinishing);
        JsonArray stored = server.store().seed("mycentre.json").getAsJsonArray("feedbacks");
        assertEquals(1, stored.size());
        JsonObject sent = stored.get(0).getAsJsonObject();
        assertEquals("病历列表刷新慢", sent.get("feedback").getAsString());
        assertEquals("H0001", sent.get("hospCode").getAsString());
        assertEquals(1, sent.getAsJsonArray("pictures").size());
        assertTrue(sent.getAsJsonArray("pictures").get(0).getAsJsonObject().get("size").getAsInt() > 0);
    }
}
