package com.iflytek.medicalassistant.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.Surface;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * 人脸登录的相机参数与照片缓存：拍照界面保存照片，验证时取出（同一进程共用一个实例）
 */
public class CameraHelper {

    private static CameraHelper sHelper;
    private final Context context;
    private byte[] imageData;

    private CameraHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static CameraHelper createHelper(Context context) {
        if (sHelper == null) {
            sHelper = new CameraHelper(context);
        }
        return sHelper;
    }

    /**
     * 预览画面需要旋转的角度，使其与屏幕方向一致
     */
    public static int getPreviewDegree(Activity activity, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * 预览与照片取最接近屏幕比例、且不超过屏幕宽度的尺寸
     */
    public Camera.Parameters getCameraParam(Context context, Camera camera, int cameraId) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size preview = bestSize(parameters.getSupportedPreviewSizes());
        if (preview != null) {
            parameters.setPreviewSize(preview.width, preview.height);
        }
        Camera.Size picture = bestSize(parameters.getSupportedPictureSizes());
        if (picture != null) {
            parameters.setPictureSize(picture.width, picture.height);
        }
        return parameters;
    }

    private Camera.Size bestSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        int screenLong = Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
        int screenShort = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
        float ratio = (float) screenLong / screenShort;
        Camera.Size best = sizes.get(0);
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float diff = Math.abs((float) size.width / size.height - ratio);
            if (size.width <= screenLong && diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    /**
     * 把预览尺寸按比例缩放到不超过屏幕（竖屏下预览的宽高互换显示）
     */
    public Camera.Size getFitSurfaceSize(Camera.Size previewSize) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        if (previewSize.height > screenWidth) {
            previewSize.width = previewSize.width * screenWidth / previewSize.height;
            previewSize.height = screenWidth;
        }
        return previewSize;
    }

    /**
     * 保存拍到的照片：按相机方向转正（前置镜头左右翻转）后压缩为 JPEG
     */
    public void setCacheData(byte[] data, int cameraId, Context context) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            imageData = data;
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        Matrix matrix = new Matrix();
        matrix.postRotate(info.orientation);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            matrix.postScale(-1, 1);
        }
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        rotated.compress(Bitmap.CompressFormat.JPEG, 80, out);
        imageData = out.toByteArray();
    }

    public byte[] getImageData() {
        return imageData;
    }
}
