/*
 * Shows a full-screen camera preview with a non-cancelable dialog over it whose photo button takes
 * a picture. The JPEG bytes go to CameraHelper's cache, and MixVerifyLoginActivity is opened in
 * place of this screen. The camera field is shared by openCamera, closeCamera, the surface
 * callbacks, onPause and onDestroy. openCamera returns early while that field is non-null, so
 * onPause must null it for onResume to open a fresh camera. onCreate must build the dialog with
 * LoadingDialog before showLoading, because showLoading uses the dialog and the views that
 * LoadingDialog assigns.
 */
package com.iflytek.medicalassistant.login.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.loginmodules.R;
import com.iflytek.medicalassistant.mfv.activity.MixVerifyLoginActivity;
import com.iflytek.medicalassistant.ui.base.MyBaseLocationActivity;
import com.iflytek.medicalassistant.util.CameraHelper;

import java.io.IOException;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class LoginFaceActivity extends MyBaseLocationActivity implements SurfaceHolder.Callback, EasyPermissions.PermissionCallbacks {
  private RelativeLayout linearLoading;
  private Dialog dialog;
  private Handler handler;
  private CameraHelper mCameraHelper;
  private ImageView photo,back;
  private TextView faceTitle;
  @BindView(R.id.mSurfaceView1)
  SurfaceView surfaceView;
  private SurfaceHolder surfaceHolder;
  private Camera camera;
  private Camera.Size mPreviewSize;
  /**
   * Camera id to open. It starts at 1 and is set to CAMERA_FACING_BACK (0) when the device reports
   * a single camera, since id 1 would not exist then.
   */
  private int mCameraId = 1;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.login_face_layout);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
    ButterKnife.bind(this);
    surfaceHolder = surfaceView.getHolder();
    surfaceHolder.addCallback(this);
    surfaceHolder.setFormat(PixelFormat.TRANSPARENT);//translucent半透明 transparent透明
    surfaceView.setZOrderOnTop(false);
    mCameraHelper = CameraHelper.createHelper(this);
    openCamera();
    LoadingDialog(this);
    showLoading(getString(R.string.face_login_title));
    init();
  }

  /**
   * Steps run in order: open the camera, set its display rotation from the helper, apply the
   * helper's parameters, read back the preview size they produced, size the surface to it, attach
   * the holder and start the preview. Any failure releases whatever was opened and shows a toast
   * only when the camera permission is not granted.
   */
  private void openCamera() {
    if (camera != null) {
      return;
    }
    int cameraNumber = Camera.getNumberOfCameras();
    if (cameraNumber == 1) {
      mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    }
    try {
      camera = Camera.open(mCameraId);
      camera.setDisplayOrientation(CameraHelper.getPreviewDegree(this, mCameraId));
      camera.setParameters(mCameraHelper.getCameraParam(this, camera, mCameraId));
      // The preview size is read after the parameters are applied, so it reflects what the helper
      // chose.
      mPreviewSize = camera.getParameters().getPreviewSize();
      setSurfaceViewSize();
      camera.setPreviewDisplay(surfaceHolder);
      camera.startPreview();
    } catch (Exception e) {
      closeCamera();
      boolean cameraPermission = PackageManager.PERMISSION_GRANTED == getPackageManager().checkPermission("android.permission.CAMERA", "com.iflytek.medicalassistant");
      if (!cameraPermission) {
        BaseToast.showToastNotRepeat(this, "相机无访问权限,请设置", 2000);
      }
      e.printStackTrace();
    }
  }

  /**
   * Width and height are swapped because the preview is shown rotated. A 1280x720 preview gives a
   * surface 720 wide and 1280 tall.
   */
  private void setSurfaceViewSize() {//动态调整surfaceview大小
    mCameraHelper.getFitSurfaceSize(mPreviewSize);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mPreviewSize.height, mPreviewSize.width);
    surfaceView.setLayoutParams(params);
  }

  /**
   * The preview callback is cleared before stopping and releasing. Setting the field to null lets
   * a later openCamera open the camera again.
   */
  private void closeCamera() {
    if (camera != null) {
      camera.setPreviewCallback(null);
      camera.stopPreview();
      camera.release();
      camera = null;
    }
  }

  /**
   * 初始化讯飞
   */
  private void init() {
    SpeechUtility.createUtility(this, "appid=" + getString(R.string.app_id));
  }

  /**
   * Once the surface exists, this reattaches it to an already open camera and restarts the
   * preview. The fixed 90-degree rotation replaces the one openCamera computed.
   */
  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    if (camera != null) {
      try {
        Camera.Parameters params = camera.getParameters();
        camera.setParameters(params);
        //设置照片正向显示
        camera.setDisplayOrientation(90);
        camera.setPreviewDisplay(surfaceView.getHolder());
        camera.startPreview();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
  }

  /**
   * Receives the JPEG bytes of the captured frame, caches them with the camera id through the
   * helper, stores "1" with setIsLoginSetting, then starts the next screen and finishes this one.
   */
  Camera.PictureCallback myJpegCallback = new Camera.PictureCallback() {
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
      mCameraHelper.setCacheData(data, mCameraId, LoginFaceActivity.this);
      Intent intent = new Intent(LoginFaceActivity.this, MixVerifyLoginActivity.class);
      CacheUtil.getInstance().setIsLoginSetting("1");
      startActivity(intent);
      finish();
    }
  };

  /**
   * The dialog cannot be cancelled, so the key listener handles the back key itself. The first
   * press, ignoring auto-repeats, finishes the activity and consumes the event. Other keys pass
   * through.
   */
  public void LoadingDialog(Context context) {
    View view = LayoutInflater.from(context).inflate(R.layout.login_face_dialog, null);
    // 创建自定义样式dialog
    dialog = new Dialog(context, R.style.FaceDialog);
    dialog.setCancelable(false);
    dialog.setContentView(view);

    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
          && event.getRepeatCount() == 0) {
          finish();
          return true;
        }
        return false;
      }
    });

    linearLoading = (RelativeLayout) view.findViewById(R.id.loadingRelative);
    photo = (ImageView) view.findViewById(R.id.face_photo);
    faceTitle = (TextView) view.findViewById(R.id.face_title);
    back = (ImageView) view.findViewById(R.id.back);
    photo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Disabled before capturing so a second tap cannot start another capture while one is
        // running. Without a camera nothing is captured and the button stays usable.
        if (camera != null && myJpegCallback != null) {
          photo.setClickable(false);
          camera.takePicture(null, null, myJpegCallback);
        }
      }
    });
    back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  /**
   * Needs LoadingDialog to have run first, because dialog, linearLoading and faceTitle are
   * assigned there.
   */
  public void showLoading(String title) {
    dialog.show();
    linearLoading.setVisibility(View.VISIBLE);
    faceTitle.setText(title);
  }

  /**
   * The dialog is dismissed before the activity is destroyed so its window does not outlive the
   * activity. A camera that onPause did not release is released here.
   */
  @Override
  protected void onDestroy() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    if (null != camera) {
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
    openCamera();
  }

  /**
   * Releases the camera and nulls the field. Without the null, openCamera in onResume would return
   * early while holding a released camera.
   */
  @Override
  protected void onPause() {
    super.onPause();
    if (camera != null) {
      camera.release();
      camera = null;
    }
  }

  /**
   * Passes results on to EasyPermissions, which calls the granted or denied callback. Both are
   * empty here.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  @Override
  public void onPermissionsGranted(int requestCode, List<String> perms) {

  }

  @Override
  public void onPermissionsDenied(int requestCode, List<String> perms) {
  }

}
