/*
 * Shows how much space the voice, image and PDF cache folders use, in megabytes, and clears a
 * folder after the user confirms in a dialog. Each tap on a row builds a new CustomDialog whose
 * confirming callback deletes the folder recursively, shows a toast and recomputes that folder's
 * size. Sizes come from getFolderSize, which walks the tree, and are formatted by countFolderSize.
 */
package com.iflytek.medicalassistant.activity.usercenter;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.components.CustomDialog;
import com.iflytek.medicalassistant.util.SysCode;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 清除缓存Activity
 *
 * @ClassName: CleanCacheActivity
 */
public class CleanCacheActivity extends MyBaseActivity {

	@ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout back;
	@ViewInject(id = R.id.ll_clean_imagefile, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout imageFileSizeLayout;
	@ViewInject(id = R.id.tv_imagefile_size)
	private TextView imageFileSize;
	@ViewInject(id = R.id.ll_clean_voicefile, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout voiceFileSizeLayout;
	@ViewInject(id = R.id.tv_voicefile_size)
	private TextView voiceFileSize;
	@ViewInject(id = R.id.ll_clean_pdffile, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout pdfFileSizeLayout;
	@ViewInject(id = R.id.tv_pdffile_size)
	private TextView pdfFileSize;

	private String voiceFileDirectory;
	private String imageFileDirectory;
	private String pdfFileDirectory;

	private CustomDialog customDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clean_cache);

		// Only the voice path is built here; the image and PDF paths come from SysCode constants.
		voiceFileDirectory = Environment.getExternalStorageDirectory() + "/ZHYL/voice/";
		imageFileDirectory = SysCode.CHECKPIC_IMAGE_PATH;
		pdfFileDirectory = SysCode.PDF_DOWN_PATH;

		voiceFileSize.setText(countFolderSize(voiceFileDirectory) + "M");
		imageFileSize.setText(countFolderSize(imageFileDirectory) + "M");
		pdfFileSize.setText(countFolderSize(pdfFileDirectory) + "M");
	}

	/**
	 * 根据filePath，统计当前文件夹数据
	 * @param filePath
	 * @return
     */
	private String countFolderSize(String filePath){
		DecimalFormat fnum = new DecimalFormat("#0.00");
		String folderSizeText = fnum.format(getFolderSize(filePath));
		if(StringUtils.isEquals(folderSizeText, "0.00")){
			folderSizeText = "0";
		}
		return folderSizeText;
	}
	/**
	 * Replaces customDialog on every call, so the callbacks always act on the folder whose label
	 * was passed. The label must be exactly "语音", "图片" or "PDF"; any other label only dismisses
	 * the dialog.
	 */
	private void initDialog(final String text) {
		customDialog = new CustomDialog(this, "确认清空" + text + "文件？", "否", "是") {
			@Override
			public void onSingleClick() {
			}

			@Override
			public void onDoubleRightClick() {
				dismiss();
			}

			@Override
			public void onDoubleLeftClick() {
				switch (text) {
					case "语音":
						CleanCacheActivity.delete(voiceFileDirectory);
						BaseToast.showToastNotRepeat(CleanCacheActivity.this, "清除语音文件成功", 2000);
						voiceFileSize.setText(countFolderSize(voiceFileDirectory) + "M");
						break;
					case "图片":
						CleanCacheActivity.delete(imageFileDirectory);
						BaseToast.showToastNotRepeat(CleanCacheActivity.this, "清除图片文件成功", 2000);
						imageFileSize.setText(countFolderSize(imageFileDirectory) + "M");
						break;
					case "PDF":
						CleanCacheActivity.delete(pdfFileDirectory);
						BaseToast.showToastNotRepeat(CleanCacheActivity.this, "清除pdf文件成功", 2000);
						pdfFileSize.setText(countFolderSize(pdfFileDirectory) + "M");
						break;
				}
				dismiss();
			}
		};
	}

	/**
	 * Returns the size in megabytes. A subfolder's size comes back in megabytes, so it is
	 * multiplied by 1048576 to return to bytes before adding. For example, a 524288-byte file plus
	 * a subfolder holding 1048576 bytes gives 1.0 × 1048576 + 524288 = 1572864 bytes, and dividing
	 * by 1048576 gives 1.5. A missing path makes listFiles return null and gives 0.
	 */
	public static double getFolderSize(String filePath) {
		File file = new File(filePath);
		double size = 0;
		try {
			File[] fileList = file.listFiles();
			if (fileList != null) {
				for (int i = 0; i < fileList.length; i++) {
					// 如果下面还有文件
					if (fileList[i].isDirectory()) {
						size = size + getFolderSize(fileList[i].getPath()) * 1048576;
					} else {
						size = size + fileList[i].length();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size / 1048576;
	}

	/**
	 * 清除文件
	 *
	 * @param filePath
	 */
	public static void delete(final String filePath) {
		// Deletes files and subfolders depth-first and then the folder itself, so the folder no
		// longer exists afterwards. The next size check then finds nothing and shows "0". A path
		// that does not exist is neither a file nor a folder and is skipped.
		File file = new File(filePath);
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File files[] = file.listFiles();
			if (files == null || files.length == 0) {
				file.delete();
			} else {
				for (int i = 0; i < files.length; i++) {
					// 递归
					delete(files[i].getPath());
				}
				file.delete();
			}
		}
	}

	/**
	 * Each cleanup row builds its dialog before showing it, because show() uses the customDialog
	 * that initDialog just assigned.
	 */
	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			   this.finish();
			   break;
		case R.id.ll_clean_voicefile:
			   initDialog("语音");
			   customDialog.show();
			   break;
		case R.id.ll_clean_imagefile:
			   initDialog("图片");
			   customDialog.show();
			   break;
		case R.id.ll_clean_pdffile:
			   initDialog("PDF");
			   customDialog.show();
			   break;
		}
	}
}
