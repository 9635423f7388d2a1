/*
 * Captures a face photo with the camera and registers it for the cached user's uuid through
 * FaceVerifyUtil, then moves on to voice registration. The camera is opened in onCreate and
 * onResume, released in onPause, and previews into a SurfaceView sized from the preview
 * resolution, while a non-cancelable dialog on top holds the shutter and back buttons. Each resume
 * calls FaceVerifyUtil.deleteMode and waits for its listener; registration starts only once both
 * that reply has arrived and a photo has been decoded, triggered by whichever of the two finishes
 * last. On success the next screen opens; otherwise the shutter is re-enabled for another try.
 */
package com.iflytek.medicalassistant.mfv.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.loginmodules.R;
import com.iflytek.medicalassistant.util.CameraHelper;
import com.iflytek.medicalassistant.util.mfv.callback.FaceDeleteListener;
import com.iflytek.medicalassistant.util.mfv.callback.FaceRegistListener;
import com.iflytek.medicalassistant.util.mfv.util.FaceVerifyUtil;
import com.iflytek.medicalassistant.widget.netDialog.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class FaceRegistMFVActivity extends BaseActivity implements SurfaceHolder.Callback {
    private LoadingDialog progressDialog;
    /**
     * JPEG of the downscaled, rotated capture; null until the first picture, and kept across
     * pauses so a later deleteMode reply can still register it.
     */
    private byte[] imgData = null;
    private ImageView back;
    private ImageView photo;
    private TextView faceTitle;
    private SurfaceHolder surfaceHolder;
    @BindView(R.id.mSurfaceView1)
    SurfaceView surfaceView;

    private Dialog dialog;

    private CameraHelper mCameraHelper;      //相机辅助对象
    private Camera camera;
    private Camera.Size mPreviewSize;
    private String mAuthId = "";

    private FaceVerifyUtil faceVerifyUtil;
    /**
     * Starts as the front camera; openCamera switches to the back camera when the device reports
     * exactly one camera.
     */
    private int mCameraId = CameraInfo.CAMERA_FACING_FRONT;         //前后摄像头
    private RelativeLayout linearLoading;

    /**
     * Set only by a successful registration and reported to the caller through the settingStatus
     * extra.
     */
    private boolean isFaceRegistSuccess;
    /**
     * Set by the deleteMode reply whatever its success flag, and cleared on each onResume; one of
     * the two conditions that let register run.
     */
    private boolean isDeleted = false;
    /**
     * Set on the first capture and never reset; the other condition for register.
     */
    private boolean isPhotoFinished = false;

    Camera.PictureCallback myJpegCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            isPhotoFinished = true;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // First pass reads only the dimensions without allocating pixels, so the sample factor
            // can be chosen before the real decode.
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            int width = opts.outWidth;
            int height = opts.outHeight;
            // Smallest whole factor that keeps both sides within about 1024 px: a 3264x2448 JPEG
            // gives max(3.19, 2.39) rounded up to 4, decoding to about 816x612; an image already
            // within 1024 keeps factor 1.
            int scale = Math.max(1, (int) Math.ceil(Math.max(width / 1024.0, height / 1024.0)));
            opts.inSampleSize = scale;
            opts.inJustDecodeBounds = false;
            Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            //前置摄像头需要矫正
            CameraInfo info = new CameraInfo();
            Camera.getCameraInfo(mCameraId, info);
            // Front-camera shots are always turned 270 degrees; any other camera uses the sensor
            // orientation from getCameraInfo.
            Bitmap bitmap = rotateImage(mCameraId == CameraInfo.CAMERA_FACING_FRONT ? 270 : info.orientation, bm);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            imgData = baos.toByteArray();

            // 开始请求注册接口
            progressDialog.show();
            // If the deleteMode reply has not come yet, the loading dialog stays up and the
            // listener in onResume starts registration instead.
            if (imgData != null && isDeleted) {
                register();
            }
            //拍摄完注册的图片是停留在拍摄后的画面，需要手动重启预览状态
            camera.stopPreview();
            camera.startPreview();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_face_layout);
        ButterKnife.bind(this);
        /*
         * 设置holder，用于显示图片
         */
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surfaceView.setZOrderOnTop(false);

        mCameraHelper = CameraHelper.createHelper(this);
        openCamera();

        // Builds the button dialog; it must run before showLoading, which uses the views it looks
        // up.
        LoadingDialog(this);

        // The empty onBackPressed override keeps Back from closing this dialog while a request is
        // running.
        progressDialog = new LoadingDialog(this, "注册中", 30000) {
            @Override
            public void onBackPressed() {
            }
        };

        showLoading(getString(R.string.face_regist_title));
    }

    /**
     * 隐藏虚拟按键
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            //需要隐藏的布局解释：
//             SYSTEM_UI_FLAG_LAYOUT_STABLE:拉伸或者压缩屏幕时导致布局的大小发生变化
//             SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION:屏幕中的布局只显示在隐藏导航栏的那一块区域
//             SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN:实现屏幕中内容的全屏布局
//             SYSTEM_UI_FLAG_HIDE_NAVIGATION:隐藏屏幕中的导航栏，一般用在视频类型的app中，提升用户体验
//             SYSTEM_UI_FLAG_FULLSCREEN：实现屏幕的全屏，但是操作这个功能时不会导致实体机或者虚拟键的状态发生改变，系统将通过用户当前的操作来决定是否显示或者隐藏实体建和虚拟按键

            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            // IMMERSIVE keeps the bars hidden until the user swipes in from an edge, instead of
            // restoring them on any touch.
            decorView.setSystemUiVisibility(uiOptions);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); // 半透明导航栏
        }
    }

    /**
     * Does nothing while a camera is held, so the calls from onCreate and then onResume open it
     * only once.
     */
    private void openCamera() {
        if (camera != null) {
            return;
        }
        if (Camera.getNumberOfCameras() == 1) {
            mCameraId = CameraInfo.CAMERA_FACING_BACK;
        }
        try {
            camera = Camera.open(mCameraId);

            //设置预览的相机角度
            camera.setDisplayOrientation(
                    CameraHelper.getPreviewDegree(FaceRegistMFVActivity.this, mCameraId));
            camera.setParameters(mCameraHelper
                    .getCameraParam(FaceRegistMFVActivity.this, camera, mCameraId));

            //获取当前的预览分辨率
            mPreviewSize = camera.getParameters().getPreviewSize();
            // 适配预览界面的尺寸
            setSurfaceViewSize();
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (RuntimeException e) {
            // Camera.open and the parameter calls report a busy or denied camera as
            // RuntimeException; closing leaves camera null, so a later shutter tap retries
            // openCamera.
            BaseToast.showToastNotRepeat(this, "请检查相机权限",2000);
            closeCamera();
            e.printStackTrace();
        } catch (Exception e) {
            // Catches checked failures such as the IOException from setPreviewDisplay.
            BaseToast.showToastNotRepeat(this, "相机开启失败",2000);
            closeCamera();
            e.printStackTrace();
        }
    }

    /**
     * 对SurfaceView进行尺寸适配
     */
    private void setSurfaceViewSize() {
        mCameraHelper.getFitSurfaceSize(mPreviewSize);
        //因为该项目是竖屏显示,所以宽高要颠倒一下
        RelativeLayout.LayoutParams surfaceViewParams = new RelativeLayout.LayoutParams(
                mPreviewSize.height, mPreviewSize.width);
        // Preview sizes are in landscape sensor terms, so a 1280x720 preview gives a view 720 wide
        // and 1280 tall.
        surfaceView.setLayoutParams(surfaceViewParams);
    }

    /**
     * Detaches the preview callback before stopping and releasing, then nulls the field so
     * openCamera and the shutter's null check treat the camera as closed.
     */
    private void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Reattaches the preview once the surface exists, since openCamera can run from onCreate
        // before the holder has one; orientation here is fixed at 90 rather than the degree
        // openCamera computed.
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
     * The dialog cannot be cancelled, so while it shows, Back reaches its key listener, which ends
     * the screen with RESULT_CANCELED.
     */
    public void LoadingDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.login_face_dialog, null);

        dialog = new Dialog(context, R.style.FaceDialog);
        dialog.setCancelable(false);
        dialog.setContentView(view);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface keyinterface, int keyCode, KeyEvent keyEvent) {
                boolean isHandled = false;
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    setResult(RESULT_CANCELED);
                    finish();
                    isHandled = true;
                }
                return isHandled;
            }
        });

        linearLoading = (RelativeLayout) view.findViewById(R.id.loadingRelative);
        photo = (ImageView) view.findViewById(R.id.face_photo);
        faceTitle = (TextView) view.findViewById(R.id.face_title);
        back = (ImageView) view.findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The back arrow instead returns result code 1105 with a settingStatus extra
                // chosen by whether registration succeeded.
                if (isFaceRegistSuccess) {
                    intent.putExtra("settingStatus","已设置");
                } else {
                    intent.putExtra("settingStatus","未设置");
                }
                setResult(1105,intent);
                finish();
            }
        });

        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (camera != null && myJpegCallback != null) {
                    // The shutter stays disabled until register reports a result or onPause
                    // releases the camera, so a second takePicture cannot start while one is
                    // pending.
                    photo.setClickable(false);
                    camera.takePicture(null, null, myJpegCallback);
                } else {
                    //相机未打开，重新打开相机
                    openCamera();
                }
            }
        });
    }

    /**
     * Shows the dialog only if it is not already showing, so repeated calls just replace the title
     * text.
     */
    public void showLoading(String message) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        linearLoading.setVisibility(View.VISIBLE);
        faceTitle.setText(message);
    }

    /**
     * 旋转图片
     *
     * @param angle
     * @param bitmap
     * @return Bitmap
     */
    public static Bitmap rotateImage(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        // A 90 or 270 degree turn swaps the sides, e.g. 816x612 becomes 612x816; the final true
        // asks for filtered resampling.
        matrix.postRotate(angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }

    /**
     * 人脸注册
     */
    private void register() {
        // The listener closes the loading dialog and re-enables the shutter on every reply; on
        // success it also sets isFaceRegistSuccess, starts VoiceRegistMFVActivity and finishes
        // this screen.
        faceVerifyUtil.regist(imgData, new FaceRegistListener() {
            @Override
            public void onResult(boolean isSuccess) {
                progressDialog.close();
                if (isSuccess) {
                    isFaceRegistSuccess = true;
                    Intent intent = new Intent(FaceRegistMFVActivity.this, VoiceRegistMFVActivity.class);
                    startActivity(intent);
                    finish();
                }
                photo.setClickable(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog if it is still on screen and releases any camera that onPause has
        // not already released.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        if (camera != null) {
            camera.release();
        }
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(null);
        }
        if(surfaceView != null){
            surfaceView = null;
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a held Back sets result 1105; super.onKeyDown then does the
        // normal back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            if (isFaceRegistSuccess) {
                intent.putExtra("settingStatus","已设置");
            } else {
                intent.putExtra("settingStatus","未设置");
            }
            setResult(1105,intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts over: the reply flag is cleared and a new FaceVerifyUtil is built for
        // the current cached uuid before deleteMode runs.
        isDeleted = false;
        mAuthId = UserCacheInfoManager.getInstance().getCacheInfo().getUuid();
        faceVerifyUtil = new FaceVerifyUtil(this, mAuthId);
        faceVerifyUtil.deleteMode(new FaceDeleteListener() {
            @Override
            public void onResult(boolean isSuccess) {
                isDeleted = true;
                // Because imgData and isPhotoFinished survive a pause, a photo taken earlier is
                // registered as soon as this reply arrives.
                if (imgData != null && isPhotoFinished) {
                    register();
                }
            }
        });
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // Nulling the field lets the openCamera call in onResume open the camera again.
            camera.release();
            camera = null;
            // A pending picture callback will not arrive after release.
            photo.setClickable(true);
        }
    }

}
