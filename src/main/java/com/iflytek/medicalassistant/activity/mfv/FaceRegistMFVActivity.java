/*
 * Captures a face photo with the camera and enrolls it as the user's face model after clearing any
 * old one, then moves on to voice enrollment. Each onResume builds a FaceVerifyUtil for the cached
 * AUTHID and requests deletion of the existing face model. A tap on the photo button takes a
 * picture that is scaled, rotated and re-encoded as JPEG. Registration starts only when both the
 * delete answer and the photo are in, whichever arrives last, with isDeleted, isPhotoFinished and
 * imgData as the shared flags. Success opens VoiceRegistMFVActivity; leaving through back returns
 * result code 1105 with a settingStatus extra.
 */
package com.iflytek.medicalassistant.activity.mfv;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.component.dialog.IProgressDialog;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.util.ACache;
import com.iflytek.medicalassistant.util.CameraHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 人脸注册
 */

public class FaceRegistMFVActivity extends BaseActivity implements SurfaceHolder.Callback {

    @ViewInject(id = R.id.mSurfaceView1)
    private SurfaceView surfaceView;
    private MedicalApplication app;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private ImageView photo;
    private ImageView back; // 返回按钮
    private IProgressDialog progressDialog;

    /**
     * JPEG bytes of the last scaled and rotated picture, sent by register; nothing clears it after
     * a failed registration.
     */
    private byte[] imgData = null;

    // 人脸验证工具类
    private FaceVerifyUtil faceVerifyUtil;

    private Dialog dialog;

    // 加载动画
    private RelativeLayout linearLoading;
    // 人脸验证标识
    private TextView faceTitle;
    private Camera.Size mPreviewSize;

    private CameraHelper mCameraHelper;

    /**
     * Set only after a successful registration; chooses the settingStatus text that the back
     * button and onKeyDown return.
     */
    private boolean isFaceRegistSuccess;

    private String mAuthId = "";

    /**
     * Starts as the front-camera id; openCamera switches to the back id when the device has one
     * camera, and the picture callback picks its rotation by this id.
     */
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;

    /**
     * False at every onResume and true once the delete answer comes back, whether or not the
     * delete succeeded.
     */
    private boolean isDeleted = false;
    private boolean isPhotoFinished = false;
    // 拍照回调方法
    Camera.PictureCallback myJpegCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // 标记拍照结束
            isPhotoFinished = true;
            // 设置图片压缩比例
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds only outWidth and outHeight are filled, so the full image is
            // not decoded yet.
            BitmapFactory.decodeByteArray(data, 0, data.length, options);

            // 设置图片大小
            int maxSize = 1024;
            // Example: a 4000x3000 picture gives max(3.91, 2.93), ceiling 4, and decodes at
            // 1000x750; an 800x600 picture gives 1 and stays full size.
            int inSampleSize = (int) Math.ceil(Math.max(options.outWidth / (double) maxSize,
                    options.outHeight / (double) maxSize));
            // If the bounds can't be read the sizes are -1 and the ceiling is 0 or below; this
            // keeps the sample size at 1.
            inSampleSize = Math.max(1, inSampleSize);
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;

            // 生成压缩后的Bitmap
            Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            // 270-degree turn for the front camera; otherwise the opened camera's sensor orientation.
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(mCameraId, info);
            bm = rotateImage(mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : info.orientation, bm);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 100 keeps the rotated pixels as close as JPEG allows; the size limit comes
            // from the sampling above.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            imgData = baos.toByteArray();

            // Shown before registration starts and dismissed by the register callback; the dialog
            // was built with a 30-second limit.
            progressDialog.show();

            // 注册人脸
            if (imgData != null && isDeleted) {
                // If the delete answer has not arrived yet, the delete callback in onResume starts
                // registration instead.
                register();
            }

            // takePicture stops the preview, so it is stopped and restarted here to show the live
            // image again.
            camera.stopPreview();
            camera.startPreview();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_face_layout);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surfaceView.setZOrderOnTop(false);
        mCameraHelper = CameraHelper.createHelper(FaceRegistMFVActivity.this);
        // The camera opens before the surface exists; surfaceCreated attaches the preview again
        // once the holder is ready.
        openCamera();
        // Builds the dialog holding the photo and back buttons; it must exist before showLoading,
        // which reads its views.
        LoadingDialog(this);
        // 设置等待框
        progressDialog = new IProgressDialog(this, "注册中", 30 * 1000);

        showLoading(getString(R.string.face_regist_title));

    }

    private void openCamera() {
        // Does nothing while a camera is open, so onResume and the photo button can both call it.
        if (camera == null) {
            if(Camera.getNumberOfCameras() == 1){
                mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            }
            try {
                camera = Camera.open(mCameraId);
                // ------------------配置预览角度-----------------------------
                camera.setDisplayOrientation(CameraHelper.getPreviewDegree(this, mCameraId));
                // ------------------配置预览角度 End-------------------------
                camera.setParameters(mCameraHelper.getCameraParam(this, camera, mCameraId));
                mPreviewSize = camera.getParameters().getPreviewSize();
                // ------------------配置SurfaceView, 显示宽高与PreviewSize相反-----------------------------
                setSurfaceViewSize();
                // ------------------配置SurfaceView End-------------------------
                camera.setPreviewDisplay(surfaceView.getHolder());
                camera.startPreview();
            }catch(RuntimeException error){
                // Camera.open and the parameter calls throw RuntimeException when the camera can't
                // be reached; closeCamera then drops any half-opened camera so the next photo tap
                // retries.
                BaseToast.showToastNotRepeat(this, "请检查相机权限", 2000);
                closeCamera();
                error.printStackTrace();
            }catch (Exception e) {
                BaseToast.showToastNotRepeat(this, "相机开启失败", 2000);
                closeCamera();
                e.printStackTrace();
            }
        }
    }

    private void closeCamera(){
        if(camera != null) {
            // Removes any preview callback, stops the preview and releases the device; the null
            // lets openCamera open it again.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 配置SurfaceView
     */
    private void setSurfaceViewSize() {
        Point point = mCameraHelper.getFitSurfaceSize(mPreviewSize);
        // Width takes point.y and height point.x, and the view is centered in its parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(point.y, point.x);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceView.setLayoutParams(params);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera is null here if opening failed; otherwise the preview goes to the new surface
        // with a fixed 90-degree rotation instead of the degree openCamera computed.
        if (null != camera) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                camera.setParameters(parameters);
                camera.setDisplayOrientation(90);
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    // 加载开始提示框
    public void LoadingDialog(Context context) {

        View v = LayoutInflater.from(context).inflate(R.layout.login_face_dialog, null);

        dialog = new Dialog(context, R.style.FaceDialog);
        // Not cancelable, so back and outside touches don't dismiss it; back goes to the key
        // listener below.
        dialog.setCancelable(false);
        dialog.setContentView(v);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean flag = false;
                // While this dialog has focus, back ends here with RESULT_CANCELED, unlike the
                // back arrow and onKeyDown, which return 1105.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    setResult(RESULT_CANCELED);
                    finish();
                    flag = true;
                }
                return flag;
            }
        });

        linearLoading = (RelativeLayout) v.findViewById(R.id.loadingRelative);
        photo = (ImageView) v.findViewById(R.id.face_photo);
        faceTitle = (TextView) v.findViewById(R.id.face_title);
        back = (ImageView) v.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (isFaceRegistSuccess) {
                    intent.putExtra("settingStatus", "已设置");
                } else {
                    intent.putExtra("settingStatus", "未设置");
                }
                setResult(1105, intent);
                finish();
            }
        });
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a camera the tap reopens it instead of shooting, and the user taps again
                // to take the picture.
                if (camera == null || myJpegCallback == null) {
                    openCamera();
                } else {
                    // Stays disabled until the register callback or onPause enables it, so a
                    // second takePicture can't start while one is pending.
                    photo.setClickable(false);
                    camera.takePicture(null, null, myJpegCallback);
                }
            }
        });
    }

    public void showLoading(String str) {

        // Avoids calling show on a dialog that is already visible.
        if (dialog != null && (!dialog.isShowing())) {
            dialog.show();
        }
        linearLoading.setVisibility(View.VISIBLE);
        faceTitle.setText(str);
    }

    // 图片方向旋转
    public static Bitmap rotateImage(int rotate, Bitmap soruceImg) {
        // 旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        // With the matrix the new bitmap's width and height swap for 90 and 270 degrees; filter
        // true smooths the rotated pixels.
        Bitmap resizedBitmap = Bitmap.createBitmap(soruceImg, 0, 0, soruceImg.getWidth(), soruceImg.getHeight(), matrix,
                true);
        return resizedBitmap;
    }

    // 人脸注册
    private void register() {
        // Uses the FaceVerifyUtil built by the latest onResume.
        faceVerifyUtil.regist(imgData, new FaceRegistListener() {

            @Override
            public void onResult(boolean isSuc) {

                progressDialog.dismiss();
                if (isSuc) {
                    isFaceRegistSuccess = true;
                    Intent intent = new Intent(FaceRegistMFVActivity.this, VoiceRegistMFVActivity.class);
                    startActivity(intent);
                    finish();
                }

                // Re-enabled on both outcomes; after a failure the next picture overwrites imgData
                // and is sent again.
                photo.setClickable(true);
            }

        });
    }

    @Override
    protected void onDestroy() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (null != camera) {
            // onPause normally has released the camera and set it to null already.
            camera.release();
        }
        if (null != surfaceHolder) {
            surfaceHolder.removeCallback(null);
        }
        if (null != surfaceView) {
            surfaceView = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of back sets the 1105 result; super then does the normal back
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            if (isFaceRegistSuccess) {
                intent.putExtra("settingStatus", "已设置");
            } else {
                intent.putExtra("settingStatus", "未设置");
            }
            setResult(1105, intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reset because a new delete is requested below; registration waits for its answer.
        isDeleted = false;
        mAuthId = ACache.get(this).getAsString("AUTHID");
        // 初始化人脸验证工具类
        faceVerifyUtil = new FaceVerifyUtil(FaceRegistMFVActivity.this, mAuthId);

        // 删除已有的人脸模型
        faceVerifyUtil.deleteMode(new FaceDeleteListener() {
            @Override
            public void onResult(boolean isSuc) {
                // Set even when the delete failed, so registration still goes ahead.
                isDeleted = true;
                // Covers a photo taken before this answer arrived.
                if (imgData != null && isPhotoFinished) {
                    register();
                }
            }
        });
        // Reopens the camera that onPause released.
        openCamera();
        surfaceView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        surfaceView.setVisibility(View.INVISIBLE);
        if (camera != null) {
            camera.release();
            camera = null;
            // A pending picture callback will not arrive after release.
            photo.setClickable(true);
        }
    }
}
