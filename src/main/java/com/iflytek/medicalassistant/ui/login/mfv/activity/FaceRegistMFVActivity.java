/*
 * Runs face enrollment. It opens a camera (front by default, back when the device reports only
 * one), previews it in a SurfaceView sized to the preview, and lays a full-screen dialog with a
 * shutter and back button over it. Every resume deletes the face model for the cached user id.
 * Registration is sent only when both the deletion callback and a processed photo have arrived,
 * and whichever comes second calls register(). On success the screen moves to voice enrollment;
 * leaving by back reports the status as a string extra under result code 0x451.
 */
package com.iflytek.medicalassistant.ui.login.mfv.activity;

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
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.ui.login.mfv.callback.FaceDeleteListener;
import com.iflytek.medicalassistant.ui.login.mfv.callback.FaceRegistListener;
import com.iflytek.medicalassistant.ui.login.mfv.util.FaceVerifyUtil;
import com.iflytek.medicalassistant.util.CameraHelper;
import com.iflytek.medicalassistant.widget.netDialog.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 注册界面
 */
public class FaceRegistMFVActivity extends BaseActivity implements SurfaceHolder.Callback {

	@ViewInject(id=R.id.mSurfaceView1)
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private Camera camera;

	// 数据
	private byte[] imgData = null;
	private MedicalApplication app;
	/**
	 * Set only by a successful registration callback; both back paths turn it into the
	 * settingStatus extra.
	 */
	private boolean isFaceRegistSuccess;
	// 身份特征向量的模式
	private FaceVerifyUtil faceVerifyUtil;
	/**
	 * Replaced on every resume with the cached user's uuid; the face model is deleted and
	 * registered under this id.
	 */
	private String mAuthId = "";
	/**
	 * Also chooses the rotation applied to captured photos in onPictureTaken.
	 */
	private int mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;

	// ======Loading=======
	private Dialog dialog;
	private LoadingDialog progressDialog;
	private ImageView photo, back;// 图格
	private RelativeLayout linearLoading;// 提示框
	private TextView faceTitle;// 提示语
	/**
	 * Registration gate: reset on each resume and set when the deletion callback returns, whatever
	 * its success flag.
	 */
	private boolean isDeleted = false;
	/**
	 * Set when a photo arrives; together with imgData it lets the deletion callback start
	 * registration.
	 */
	private boolean isPhotoFinished = false;
	private CameraHelper mCameraHelper;
	private Camera.Size mPreviewSize;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_face_layout);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);// 绑定回调
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		surfaceView.setZOrderOnTop(false);
		//设置相机预览视图大小
		mCameraHelper = CameraHelper.createHelper(this);
		// The preview opens before the overlay dialog is built, so the dialog sits on top of a
		// running preview.
		openCamera();

		// Builds the dialog and its views; it must run before showLoading, which uses
		// linearLoading and faceTitle.
		LoadingDialog(FaceRegistMFVActivity.this);
		// Shown while registration is pending; the empty onBackPressed override means back cannot
		// dismiss it.
		progressDialog = new LoadingDialog(this, "注册中", 30*1000) {
			@Override
			public void onBackPressed() {
			}
		};
		showLoading(getString(R.string.face_regist_title));
	}

	private void openCamera() {
		// Returns early if a camera is already open, so onCreate, onResume and the shutter tap can
		// all call it.
		if (camera != null) {
			return;
		}
		if (Camera.getNumberOfCameras() == 1) {
			mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
		}
		try {
			camera = Camera.open(mCameraId);
			int orientation = CameraHelper.getPreviewDegree(this, mCameraId);
			camera.setDisplayOrientation(orientation);

			Camera.Parameters param = mCameraHelper.getCameraParam(this, camera, mCameraId);
			camera.setParameters(param);
			// Reads back the preview size actually applied, which then sets the SurfaceView size.
			mPreviewSize = camera.getParameters().getPreviewSize();
			setSurfaceViewSize();

			camera.setPreviewDisplay(surfaceView.getHolder());
			camera.startPreview();
		} catch (RuntimeException error) {
			BaseToast.showToastNotRepeat(this, "请检查相机权限", 2000);
			closeCamera();
			error.printStackTrace();
		} catch (Exception e) {
			BaseToast.showToastNotRepeat(this, "相机开启失败", 2000);
			closeCamera();
			e.printStackTrace();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The preview callback is cleared before stopping, and the field is nulled so
			// openCamera can open a new camera later.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void setSurfaceViewSize() {
		Point size = mCameraHelper.getFitSurfaceSize(mPreviewSize);
		// The point's y becomes the width and x the height: a fit size of (1280, 720) gives a view
		// 720 wide and 1280 high, matching the rotated portrait preview.
		RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(size.y, size.x);
		para.addRule(RelativeLayout.CENTER_IN_PARENT);
		surfaceView.setLayoutParams(para);
	}
	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int w, int h) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Acts only when a camera is open and attaches the preview to this holder; the fixed 90
		// degrees here replaces the orientation set in openCamera.
		if (camera != null) {
			try {
				Camera.Parameters parameters = camera.getParameters();
				camera.setParameters(parameters);
				camera.setDisplayOrientation(90);// 设置预览方向
				camera.setPreviewDisplay(surfaceHolder);// 开始预览画面
				camera.startPreview();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}


	public void LoadingDialog(Context context) {
		View view = (View) LayoutInflater.from(context).inflate(R.layout.login_face_dialog, null);
		dialog = new Dialog(context, R.style.FaceDialog);
		dialog.setCancelable(false);// 不可以用“返回键”取消
		dialog.setContentView(view);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean flag = false;
				// Back pressed while the dialog has focus ends with RESULT_CANCELED and no
				// settingStatus extra, unlike the back button and onKeyDown.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					setResult(RESULT_CANCELED);
					finish();
					flag = true;
				}
				return flag;
			}

		});
		linearLoading = (RelativeLayout) view.findViewById(R.id.loadingRelative);
		photo = (ImageView) view.findViewById(R.id.face_photo);
		faceTitle = (TextView) view.findViewById(R.id.face_title);
		back = (ImageView) view.findViewById(R.id.back);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent();
				if (isFaceRegistSuccess){
					intent.putExtra("settingStatus","已设置");
				}else {
					intent.putExtra("settingStatus","未设置");
				}
				// 0x451 is 1105, the same result code onKeyDown uses, with the status as text.
				setResult(0x451,intent);
				finish();
			}
		});
		//拍照点击事件
		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shutter stays disabled until the registration callback or onPause enables it
				// again, so only one capture runs at a time; with no camera, a tap reopens it
				// instead.
				if (camera != null && myJpegCallback != null) {
					photo.setClickable(false);
					camera.takePicture(null, null, myJpegCallback);
				} else {
					openCamera();
				}
			}
		});
	}

	public void showLoading(String title) {
		if (null != dialog && !dialog.isShowing()) {
			dialog.show();
		}
		linearLoading.setVisibility(View.VISIBLE);
		faceTitle.setText(title);
	}

	// 拍照回调接口
	Camera.PictureCallback myJpegCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			isPhotoFinished = true;

			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass decodes only the image bounds, so the sample size can be worked out
			// without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);

			// 计算缩放比
			double w = options.outWidth / 1024d;
			double h = options.outHeight  / 1024d;
			// The larger side divided by 1024, rounded up, at least 1: a 3264x2448 photo gives
			// ceil(3.19) = 4, decoding to about 816x612.
			int be = (int) Math.ceil(Math.max(w, h));
			if (be <= 1) {
				be = 1;
			}
			options.inSampleSize = be;
			// 重新读入图片，这次缓存它的压缩文件
			options.inJustDecodeBounds = false;
			Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(mCameraId, info);
			// Front-camera photos are always turned 270 degrees; other cameras use the sensor
			// orientation from CameraInfo.
			bm = rotateImage(mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : info.orientation, bm);
			// 流中输出
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Re-encoded as JPEG at quality 100; these bytes are what register() sends.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			imgData = baos.toByteArray();
			progressDialog.show();
			// Starts registration here only if the deletion has already finished; otherwise the
			// deletion callback starts it.
			if(imgData != null && isDeleted){
				register();
			}
			// The preview stops after takePicture, so it is restarted to allow another shot.
			camera.stopPreview();// 前一张完善
			camera.startPreview();// 后一张开始
		}
	};

	// 旋转方法
	public static Bitmap rotateImage(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle); // 旋转
		// Returns a new filtered bitmap; a 90 or 270 degree turn swaps width and height.
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
				true);
		return resizedBitmap;
	}

	// 注册过程：模型删除完成且拍照完成后提交注册，注册成功后进入声纹注册界面
	private void register() {
		// Sends imgData under mAuthId. On success it sets the flag, opens voice enrollment and
		// finishes, and the shutter is enabled again whatever the outcome.
		faceVerifyUtil.regist(imgData,new FaceRegistListener() {
			@Override
			public void onResult(boolean isSuccess) {
				progressDialog.close();
				if (isSuccess) {
					isFaceRegistSuccess = true;
					Intent intent=new Intent(FaceRegistMFVActivity.this,VoiceRegistMFVActivity.class);
					startActivity(intent);
					finish();
				}
				photo.setClickable(true);
			}
		});
	}


	@Override protected void onDestroy() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (camera != null) {
			camera.release();
		}
		if(surfaceHolder!=null){
			surfaceHolder.removeCallback(null);
		}
		if(surfaceView!=null){
			surfaceView=null;
		}
		super.onDestroy();
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first, non-repeated back press sets the result; the key still goes on to
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent =new Intent();
			if (isFaceRegistSuccess){
				intent.putExtra("settingStatus","已设置");
			}else {
				intent.putExtra("settingStatus","未设置");
			}
			setResult(0x451,intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume resets the gate and starts a new deletion for the current uuid, so a photo
		// taken after returning waits for that deletion again.
		isDeleted = false;
		mAuthId = UserCacheInfoManager.getInstance().getCacheInfo().getUuid();
		faceVerifyUtil = new FaceVerifyUtil(this, mAuthId);
		faceVerifyUtil.deleteMode(new FaceDeleteListener() {
			@Override
			public void onResult(boolean isSuccess) {
				isDeleted = true;
				if(imgData != null && isPhotoFinished){
					register();
				}
			}
		});

		openCamera();
		surfaceView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing here frees the camera while paused; onResume reopens it through openCamera
		// because the field is nulled.
		surfaceView.setVisibility(View.INVISIBLE);
		if (camera != null) {
			camera.release();
			camera = null;
			// A pending picture callback will not arrive after release.
			photo.setClickable(true);
		}
	}
}
