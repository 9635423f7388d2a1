/*
 * Bridges JavaScript messages to Android's image gallery picker, the camera and a full-screen
 * image browser. choose and takePhoto store the incoming message in mJsMessage, check or request
 * runtime permissions, and launch an activity for a result. onRequestPermissionsResult resumes
 * that same launch once the permissions are granted. onActivityResult passes the picked list or
 * the captured file path to an ImageDisposer submitted to the engine, which replies through
 * callback to the stored message. Only one pending message is kept, so the latest choose or
 * takePhoto call gets the reply; preview works on its own and replies at once.
 */
package com.iflytek.hydra.framework.plugin.additional.image;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;

import com.iflytek.hydra.framework.HydraConstants;
import com.iflytek.hydra.framework.HydraEngine;
import com.iflytek.hydra.framework.HydraPlugin;
import com.iflytek.hydra.framework.R;
import com.iflytek.hydra.framework.bridge.ErrorMessage;
import com.iflytek.hydra.framework.bridge.JsMessage;
import com.iflytek.hydra.framework.bridge.JsResult;
import com.iflytek.hydra.framework.utils.UriUtil;
import com.iflytek.mobilex.utils.AndroidVersion;
import com.iflytek.mobilex.utils.ScreenUtils;
import com.lzy.imagepicker.ImageDataHolder;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageBrowseActivity;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *          &lt;plugin name="Image" value="com.iflytek.hydra.framework.plugin.additional.image.ImagePlugin" /&gt;
 * </pre>
 *
 */
public class ImagePlugin extends HydraPlugin implements ImageDisposer.CallbackListener {
	/**
	 * Both the default and the upper bound for how many images choose lets the user select; a
	 * count of 0 or 11 is rejected with IMAGE_COUNT_OVERSTEP.
	 */
	private static final int DEF_MAX_COUNT = 10;
	
	/**
	 * Passed to each ImageDisposer as its max size for the processed images.
	 */
	private static final int DEF_MAX_SIZE = 2048;
	
	/**
	 * Registered with a localized message in the static block below; choose sends it with
	 * DEF_MAX_COUNT as the message argument.
	 */
	public static final int IMAGE_COUNT_OVERSTEP = 70051;
	
	/**
	 * These three codes tell onRequestPermissionsResult which flow asked: camera only, camera plus
	 * storage for takePhoto, or storage for choose.
	 */
	private static final int REQUEST_PERMISSION_CAMERA = 100;
	
	private static final int REQUEST_PERMISSION_TAKE_PHOTO = 101;
	
	private static final int REQUEST_PERMISSION_SDCARD = 102;
	
	private static final String PARAM_COUNT = "count";
	
	private static final String PREFER_KEY_NAME = "cc_image_dir";
	
	public static final String DEFAULT_IMAGE_DIR = HydraConstants.ROOT_PATH + "image/";
	
	/**
	 * Matched in onActivityResult to route the result to handleCameraRequest or handleProfRequest.
	 */
	private static final int CAMERA_REQUEST = 10000;
	
	private static final int PROF_REQUEST = 10001;
	
	/**
	 * Set by takePhoto before any permission request, so startCameraActivity and
	 * handleCameraRequest can use it after the round trip.
	 */
	private String mImageFilePath = null;
	
	public static final String DEFAULT_FORMAT = "yyyyMMddHHmmss";
	
	/**
	 * Overwritten by every choose and takePhoto call and read later by the permission, activity
	 * and disposer callbacks.
	 */
	private JsMessage mJsMessage;
	
	private static final String PARAM_PATHS = "paths";
	
	private static final String PARAM_INDEX = "index";
	
	private static final String PARAM_LANDSCAPE = "isLandScape";
	
	/**
	 * Kept across preview calls, so a later call may omit paths and show another index of the same
	 * list.
	 */
	private ArrayList<String> mPaths = new ArrayList<String>();
	
	static {
		ErrorMessage.add(IMAGE_COUNT_OVERSTEP, R.string.croods_image_count_overstep);
	}
	
	public ImagePlugin(HydraEngine engine) {
		super(engine);
		// The image loader is installed on the shared ImagePicker singleton, so it affects every
		// user of the picker.
		ImagePicker.getInstance().setImageLoader(new UILImageLoader());
	}
	
	/**
	 * Check that the given permission has been granted.
	 */
	private boolean hasPermission(String permission) {
		// Below Android 6 permissions are granted at install time, so this check always passes
		// there.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		return mContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (REQUEST_PERMISSION_TAKE_PHOTO == requestCode) {
			// takePhoto requests camera and then storage in that order, and both must be granted;
			// an empty or short result array counts as a denial.
			if (grantResults.length < 2 || grantResults[0] == PackageManager.PERMISSION_DENIED || grantResults[1] == PackageManager.PERMISSION_DENIED) {
				sendError(mJsMessage, 60003);
				return;
			}
			
			startCameraActivity();
		} else if (REQUEST_PERMISSION_SDCARD == requestCode) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startImageGridActivity();
			} else {
				sendError(mJsMessage, 60004);
			}
		} else if (REQUEST_PERMISSION_CAMERA == requestCode) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startCameraActivity();
			} else {
				sendError(mJsMessage, 60003);
			}
		}
	}
	
	/**
	 * paths may be omitted only when an earlier call left mPaths filled, while index is always
	 * required. For example, with 3 stored paths, a call with paths [] and index 2 shows the third
	 * image, and index 3 gets error 20003.
	 */
	public void preview(JsMessage message) throws JSONException {
		JSONObject parameters = message.parameters;
		
		// Check params
		if (parameters.isNull(PARAM_PATHS) && mPaths.isEmpty()) {
			sendError(message, 20004, PARAM_PATHS);
			return;
		}
		
		if (parameters.isNull(PARAM_INDEX)) {
			sendError(message, 20004, PARAM_INDEX);
			return;
		}
		
		// A non-empty array replaces the stored list after each entry is converted by
		// UriUtil.fromCrossURL; an empty array keeps the old list.
		ArrayList<String> paths = parameters.isNull(PARAM_PATHS) ? new ArrayList<String>() : parseImagePaths(parameters.getJSONArray(PARAM_PATHS));
		if (!paths.isEmpty()) {
			mPaths.clear();
			for (String path : paths) {
				mPaths.add(UriUtil.fromCrossURL(path));
			}
		}
		// Reached when paths is an empty array and nothing was stored before.
		if (mPaths.isEmpty()) {
			sendError(message, 20003, PARAM_PATHS);
			return;
		}
		
		int index = parameters.getInt(PARAM_INDEX);
		if (index < 0 || index >= mPaths.size()) {
			sendError(message, 20003, PARAM_INDEX);
			return;
		}
		
		boolean isLand = false;
		if (!parameters.isNull(PARAM_LANDSCAPE)) {
			isLand = parameters.getBoolean(PARAM_LANDSCAPE);
		}
		
		startPreviewActivity(mPaths, index, isLand);
		
		// Success is sent as soon as the browser is started, not when it closes.
		sendResult(message, JsResult.success());
	}
	
	private void startPreviewActivity(ArrayList<String> paths, int index, boolean isLand) {
		Intent intent = new Intent(mContext, ImageBrowseActivity.class);
		// The list goes through the ImageDataHolder singleton under this key instead of in the
		// intent extras.
		ImageDataHolder.getInstance().saveImages("extra_image_items", paths);
		intent.putExtra("selected_image_position", index);
		intent.putExtra(PARAM_LANDSCAPE, isLand);
		mContext.startActivity(intent);
	}
	
	private ArrayList<String> parseImagePaths(JSONArray pathsArray) throws JSONException {
		ArrayList<String> result = new ArrayList<>();
		for (int i = 0; i < pathsArray.length(); i++) {
			result.add(pathsArray.getString(i));
		}
		return result;
	}
	
	/**
	 * Choose an image from album or gallery.
	 *
	 * @param jsMessage <pre>
	 *                  Message format:
	 *                  {
	 *                  "name": "Image",
	 *                  "action": "choose",
	 *                  "id": "uuid",
	 *                  "params": {
	 *                  "count": 2
	 *                  }
	 *                  }
	 *
	 * Return format:
	 * {
	 *     "id":"017F8BA1-CA5E-4BDD-A9D2-FBBE8653187F",
	 *     "retCode":"00000",
	 *     "retMsg":"Success",
	 *     "data":{
	 *         "paths":[
	 *             "file:///storage/emulated/0/DCIM/1548573968883.jpg"
	 *         ]
	 *     }
	 * }
	 * </pre>
	 */
	public void choose(JsMessage jsMessage) {
		// Stored first, so the reply still reaches this message after a permission request or the
		// picker activity.
		mJsMessage = jsMessage;
		JSONObject params = jsMessage.parameters;
		int count = DEF_MAX_COUNT;
		try {
			// A missing or non-integer count leaves the default of 10.
			count = params.getInt(PARAM_COUNT);
		} catch (JSONException jsonExcept) {
			//Do nothing.
		}
		if (count <= 0 || count > DEF_MAX_COUNT) {
			sendError(jsMessage, IMAGE_COUNT_OVERSTEP, DEF_MAX_COUNT);
			return;
		}
		
		ImagePicker imagePicker = ImagePicker.getInstance();
		imagePicker.setSelectLimit(count);
		// The camera tile is turned off in the grid; takePhoto is the separate camera path.
		imagePicker.setShowCamera(false);
		
		// Request permission for sdcard.
		if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			// The outcome continues in onRequestPermissionsResult, which either opens the grid or
			// sends 60004.
			requestPermissions(REQUEST_PERMISSION_SDCARD, new String[]{ android.Manifest.permission.WRITE_EXTERNAL_STORAGE});
		} else {
			startImageGridActivity();
		}
	}
	
	private void startImageGridActivity() {
		Intent intent = new Intent(mContext, ImageGridActivity.class);
		startActivityForResult(intent, PROF_REQUEST);
	}
	
	/**
	 * Take a photo from camera.
	 *
	 * @param jsMessage Message format:
	 *                  {
	 *                  "name": "Image",
	 *                  "action": "takePhoto",
	 *                  "id": "uuid",
	 *                  "params": {}
	 * }
	 */
	public void takePhoto(JsMessage jsMessage) {
		mJsMessage = jsMessage;
		String dir = getImageDir();
		File takePicFile = createPictureFile(dir);
		
		if (takePicFile == null) {
			sendError(jsMessage, 30005, dir);
			return;
		}
		
		// Before Marshmallow hasPermission always returns true, so the camera is probed by opening
		// it instead.
		if (AndroidVersion.isBeforeMarshmallow() && !hasCameraPermission()) {
			sendError(jsMessage, 60003);
			return;
		}
		
		mImageFilePath = takePicFile.getAbsolutePath();
		
		// Only the values 0, 1, 8 and 9 can occur, and the switch handles each one. For example,
		// with camera denied and storage granted the value is 0x08, so only the camera is
		// requested.
		int toDo = 0x00;
		if (hasPermission(Manifest.permission.CAMERA)) {
			toDo |= 0x01;
		}
		if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			toDo |= 0x08;
		}
		
		// Bit 0x01: camera granted, bit 0x08: sdcard granted.
		switch (toDo) {
			case 0b0000:
				// Requests two permissions both.
				requestPermissions(REQUEST_PERMISSION_TAKE_PHOTO, new String[]{
							Manifest.permission.CAMERA,
							Manifest.permission.WRITE_EXTERNAL_STORAGE
				});
				break;
			case 0b0001:
				// Requires the permission for sdcard. Camera is already granted and is asked again
				// so that the result starts the camera.
				requestPermissions(REQUEST_PERMISSION_TAKE_PHOTO, new String[]{
							Manifest.permission.CAMERA,
							Manifest.permission.WRITE_EXTERNAL_STORAGE
				});
				break;
			case 0b1001:
				startCameraActivity();
				break;
			case 0b1000:
				// Requires the permission for camera.
				requestPermissions(REQUEST_PERMISSION_CAMERA, new String[]{ Manifest.permission.CAMERA });
				break;
		}
	}
	
	private void startCameraActivity() {
		Intent intent=new Intent();
		intent.setAction("android.media.action.IMAGE_CAPTURE");
		// EXTRA_OUTPUT makes the camera app write the full image to mImageFilePath instead of
		// returning a thumbnail.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriFromFile(mContext, new File(mImageFilePath)));
		startActivityForResult(intent, CAMERA_REQUEST);
	}
	
	private static Uri getUriFromFile(Context context, File file) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// The FileProvider authority is the package name, so a provider with that authority
			// must cover the image directory, or getUriForFile throws.
			return FileProvider.getUriForFile(context,context.getApplicationContext().getPackageName(),file);
		} else {
			return Uri.fromFile(file);
		}
	}
	
	/**
	 * Returns null only when the directory is missing and cannot be created. The file itself is
	 * not created here, because the camera app writes it. dir must end with a separator, since the
	 * name is appended directly, and two photos taken in the same second get the same name.
	 */
	private File createPictureFile(String dir) {
		File file = new File(dir);
		if (!file.exists() && !file.mkdirs()) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(DEFAULT_FORMAT);
		String name = format.format(new Date()) + ".jpg";
		return new File(dir + name);
	}
	
	/**
	 * Called when an activity you launched exits, giving you the requestCode
	 * you started it with, the resultCode it returned, and any additional data
	 * from it.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1004 is accepted as success alongside RESULT_OK. Any other result code, including a
		// cancel, sends 10007 to the pending message.
		if (resultCode != Activity.RESULT_OK
				&& resultCode != 1004) {
			sendError(mJsMessage, 10007);
		} else {
			switch (requestCode) {
				case CAMERA_REQUEST: {
					//拍摄照片
					handleCameraRequest();
					break;
				}
				case PROF_REQUEST: {
					//选择照片
					handleProfRequest(data);
					break;
				}
			}
		}
		// The super call runs on both branches.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private String getImageDir() {
		return DEFAULT_IMAGE_DIR;
	}

	private void handleProfRequest(Intent data) {
		// A missing list is answered with 99999 through sendResult rather than sendError.
		ArrayList<String> list = data.getStringArrayListExtra("extra_result_items");

		if (list == null) {
			sendResult(mJsMessage, 99999, "ImagePlugin choose null paths");
			return;
		}

		boolean isOrigin = data.getBooleanExtra("isOrigin", false);

		ImageDisposer.DisposeInfo info = new ImageDisposer.DisposeInfo(
				getImageDir(), isOrigin, list, this);
		info.setMaxSize(DEF_MAX_SIZE);

		// The screen width and height become the target size for the processed images.
		int[] scrSize = ScreenUtils.getScreenSize(mContext);
		info.setTargetWidth(scrSize[0]);
		info.setTargetHeight(scrSize[1]);

		ImageDisposer disposer = new ImageDisposer(mContext, info);
		// The work runs through the engine, so the JavaScript reply arrives later via callback.
		mEngine.submit(disposer);
	}

	private void handleCameraRequest() {
		// The camera flow always hands over one path and sets the origin flag to false.
		ImageDisposer.DisposeInfo info = new ImageDisposer.DisposeInfo(
				getImageDir(), false, mImageFilePath, this);
		info.setMaxSize(DEF_MAX_SIZE);

		int[] scrSize = ScreenUtils.getScreenSize(mContext);
		info.setTargetWidth(scrSize[0]);
		info.setTargetHeight(scrSize[1]);

		ImageDisposer disposer = new ImageDisposer(mContext, info);
		mEngine.submit(disposer);
	}
	
	/**
	 * Check that our app has the camera permission by opening the camera;
	 * any exception while opening or configuring it counts as no permission.
	 */
	private boolean hasCameraPermission() {
		// When Camera.open succeeds, the camera is released after the probe, even if configuring
		// it threw.
		boolean result = true;
		Camera cam = null;
		try {
			cam = Camera.open();
			Camera.Parameters camParams = cam.getParameters();
			cam.setParameters(camParams);
		} catch (Exception e) {
			result = false;
		}
		if (null != cam) {
			cam.release();
		}
		return result;
	}

	@Override
	public void callback(int code, String msg) {
		// Code 10000 is sent as a result and any other code as an error, with msg as its argument.
		if (code == 10000) {
			sendResult(mJsMessage, code, msg);
		} else {
			sendError(mJsMessage, code, msg);
		}
	}
}
