/*
 * Stand-in for the Hydra H5 container library's ImageDisposer (iFlytek's, not served): prepares chosen or captured pictures for a page.
 * Each picture is copied as it is (origin) or scaled down to fit the target size and the longest side limit, written as JPEG into the
 * image directory; the listener gets 10000 and {"paths":["file://..."]}, or 30005 when a picture can't be read or written.
 */
package com.iflytek.hydra.framework.plugin.additional.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageDisposer implements Runnable {

    public interface CallbackListener {
        void callback(int code, String msg);
    }

    public static class DisposeInfo {
        final String dir;
        final boolean isOrigin;
        final List<String> paths;
        final CallbackListener listener;
        int maxSize;
        int targetWidth;
        int targetHeight;

        public DisposeInfo(String dir, boolean isOrigin, ArrayList<String> paths, CallbackListener listener) {
            this.dir = dir;
            this.isOrigin = isOrigin;
            this.paths = paths;
            this.listener = listener;
        }

        public DisposeInfo(String dir, boolean isOrigin, String path, CallbackListener listener) {
            this(dir, isOrigin, new ArrayList<>(Collections.singletonList(path)), listener);
        }

        public void setMaxSize(int maxSize) {
            this.maxSize = maxSize;
        }

        public void setTargetWidth(int targetWidth) {
            this.targetWidth = targetWidth;
        }

        public void setTargetHeight(int targetHeight) {
            this.targetHeight = targetHeight;
        }
    }

    private final DisposeInfo mInfo;

    public ImageDisposer(Context context, DisposeInfo info) {
        mInfo = info;
    }

    @Override
    public void run() {
        JSONArray results = new JSONArray();
        new File(mInfo.dir).mkdirs();
        for (int i = 0; i < mInfo.paths.size(); i++) {
            String path = mInfo.paths.get(i);
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (!mInfo.isOrigin) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
                options.inJustDecodeBounds = false;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            File out = new File(mInfo.dir, System.currentTimeMillis() + "_" + i + ".jpg");
            if (bitmap == null || !write(bitmap, out)) {
                mInfo.listener.callback(30005, path);
                return;
            }
            results.put("file://" + out.getAbsolutePath());
        }
        try {
            mInfo.listener.callback(10000, new JSONObject().put("paths", results).toString());
        } catch (JSONException e) {
            mInfo.listener.callback(30005, e.getMessage());
        }
    }

    private int sampleSize(int width, int height) {
        int sample = 1;
        while ((mInfo.maxSize > 0 && Math.max(width, height) / sample > mInfo.maxSize)
                || (mInfo.targetWidth > 0 && width / (sample * 2) >= mInfo.targetWidth
                && mInfo.targetHeight > 0 && height / (sample * 2) >= mInfo.targetHeight)) {
            sample *= 2;
        }
        return sample;
    }

    private static boolean write(Bitmap bitmap, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
