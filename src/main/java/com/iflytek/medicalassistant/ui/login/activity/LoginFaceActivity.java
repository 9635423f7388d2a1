/*
 * Shows a camera preview behind a dialog that cannot be cancelled. When the user taps the photo
 * button, it captures one JPEG frame, passes it to CameraHelper's cache and moves on to
 * MixVerifyLoginActivity. onCreate registers the SurfaceHolder callback and opens the camera,
 * onResume reopens it and onPause releases it and clears the shared camera field. openCamera
 * attaches the preview right after opening, and surfaceCreated attaches it again when the surface
 * appears while a camera is held. The dialog's back key and its back icon both finish the
 * activity.
 */
package com.iflytek.medicalassistant.ui.login.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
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
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.ui.login.mfv.activity.MixVerifyLoginActivity;
import com.iflytek.medicalassistant.util.CameraHelper;

import java.io.IOException;

public class LoginFaceActivity extends BaseActivity implements SurfaceHolder.Callback {
    @ViewInject(id = R.id.mSurfaceView1)
    private SurfaceView surfaceView;
    private Camera.Size mPreviewSize;
    private Camera camera;

    private SurfaceHolder surfaceHolder;
    private MedicalApplication app;

    private CameraHelper mCameraHelper;
    /**
     * openCamera replaces this with CAMERA_FACING_BACK when the device reports exactly one camera.
     */
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;//默认打开前置摄像头

    private Dialog dialog;
    private RelativeLayout linearLoading;
    private ImageView photo, back;
    private TextView faceTitle;
    private Handler handler;

    /**
     * Runs after a tap on the photo button: the JPEG bytes go to the helper cache together with
     * the camera id, and then this activity is replaced by the verification screen.
     */
    Camera.PictureCallback myJpegCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            mCameraHelper.setCacheData(data, mCameraId, LoginFaceActivity.this);
            Intent intent = new Intent(LoginFaceActivity.this, MixVerifyLoginActivity.class);
            startActivity(intent);
            finish();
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
        mCameraHelper = CameraHelper.createHelper(this);

        // Called again from onResume; the null check inside openCamera makes that second call do
        // nothing when this one already holds a camera.
        openCamera();
        app = (MedicalApplication) getApplicationContext();
        LoadingDialog(this);
        showLoading(getString(R.string.face_login_title));
        init();
    }

    private void openCamera() {
        if (camera == null) {
            // CAMERA_FACING_BACK equals 0 and CAMERA_FACING_FRONT equals 1, and both are used
            // directly as camera ids, so a single-camera device opens id 0 instead of the default
            // 1.
            if (Camera.getNumberOfCameras() == 1) {
                mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            }
            try {
                camera = Camera.open(mCameraId);

                camera.setDisplayOrientation(CameraHelper.getPreviewDegree(this, mCameraId));
                // Orientation and parameters come from CameraHelper for the chosen id; the preview
                // size is read back from the applied parameters so the view is sized to what the
                // camera uses.
                camera.setParameters(mCameraHelper.getCameraParam(this, camera, mCameraId));

                mPreviewSize = camera.getParameters().getPreviewSize();
                setSurfaceViewSize();
                camera.setPreviewDisplay(surfaceView.getHolder());  //通过surfaceview显示取景画面
                camera.startPreview();//开始预览
            } catch (Exception e) {
                closeCamera();
                int permissionStatus = getPackageManager().checkPermission(
                        "android.permission.CAMERA", "com.iflytek.medicalassistant");
                boolean isGranted = (permissionStatus == PackageManager.PERMISSION_GRANTED);
                if (!isGranted) {
                    BaseToast.showToastNotRepeat(this, "相机无访问权限,请设置", 2000);
                }
                e.printStackTrace();
            }
        }
    }

    private void setSurfaceViewSize() {
        Point point = mCameraHelper.getFitSurfaceSize(mPreviewSize);
        // The helper's point is swapped into the layout, so y becomes the width and x the height,
        // and the view is centred in its parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(point.y, point.x);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceView.setLayoutParams(params);
    }

    private void closeCamera() {
        // Does nothing when no camera is held; nulling the field afterwards is what lets
        // openCamera open a camera again.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void init() {
        SpeechUtility.createUtility(this, "appid=" + getString(R.string.app_id));
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @SuppressWarnings("deprecation")
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Acts only when a camera was opened before the surface existed: it re-applies the current
        // parameters, sets the orientation to 90 degrees and attaches the preview to this holder.
        if (camera != null) {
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

    /**
     * 自定义Loading Dialog
     */
    public void LoadingDialog(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.login_face_dialog, null);
        dialog = new Dialog(context, R.style.FaceDialog);
        // Touches outside the dialog do not cancel it, and the key listener below handles back
        // presses instead.
        dialog.setCancelable(false);
        dialog.setContentView(v);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Only the first back-key event is handled (repeat count 0), so repeats from
                // holding the key are passed on.
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && (event.getRepeatCount() == 0)) {
                    finish();
                    return true;
                } else {
                    return false;
                }
            }
        });
        linearLoading = (RelativeLayout) v.findViewById(R.id.loadingRelative);
        photo = (ImageView) v.findViewById(R.id.face_photo);
        faceTitle = (TextView) v.findViewById(R.id.face_title);
        back = (ImageView) v.findViewById(R.id.back);

        photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (camera != null && myJpegCallback != null) {
                    // Disabling the button before takePicture stops a second tap from starting
                    // another capture while the first is pending.
                    photo.setClickable(false);
                    camera.takePicture(null, null,
                            myJpegCallback);
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void showLoading(String title) {
        // Must run after LoadingDialog, which creates the dialog and looks up linearLoading and
        // faceTitle.
        dialog.show();
        linearLoading.setVisibility(View.VISIBLE);
        faceTitle.setText(title);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog, releases any camera still held, and drops the handler and surface
        // references before the superclass call.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (camera != null) {
            camera.release();
        }
        if (handler != null) {
            handler.removeCallbacks(null);
            handler = null;
        }
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(null);
        }
        if (surfaceView != null) {
            surfaceView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the camera that onPause released and shows the preview view again.
        openCamera();
        surfaceView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The surface is hidden and the camera is released while paused; nulling the field lets
        // openCamera reopen it in onResume.
        surfaceView.setVisibility(View.INVISIBLE);
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
