/*
 * Shows how much space three cache folders take up and lets the user empty each one: voice
 * recordings under external storage, check images and downloaded PDFs. onCreate resolves the three
 * folder paths and fills each size label through countFolderSize, which relies on the recursive
 * getFolderSize. Tapping a row reaches btnClick, which builds a fresh confirmation dialog keyed by
 * a label string and shows it. Confirming runs the recursive delete on the matching folder, shows
 * a toast and recomputes that folder's label. The path fields must be set in onCreate before any
 * confirmation reads them.
 */
package com.iflytek.medicalassistant.ui.setting.clearcache.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.config.SysCode;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.widget.CustomDialog;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 清除缓存页面
 */
public class CleanCacheActivity extends MyBaseActivity {

    /**
     * Each row layout sends its click to btnClick through the injection annotation, as does the
     * title back button.
     */
    @ViewInject(id = R.id.ll_clean_voicefile, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout voiceFileSizeLayout;

    @ViewInject(id = R.id.ll_clean_imagefile, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout imageFileSizeLayout;

    @ViewInject(id = R.id.ll_clean_pdffile, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout pdfFileSizeLayout;

    @ViewInject(id = R.id.tv_voicefile_size)
    private TextView voiceFileSize;

    @ViewInject(id = R.id.tv_imagefile_size)
    private TextView imageFileSize;

    @ViewInject(id = R.id.tv_pdffile_size)
    private TextView pdfFileSize;

    // 标题栏返回按钮
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout back;

    // 声音文件路径
    private String voiceFileDirectory;

    // 图片文件路径
    private String imageFileDirectory;

    // PDF文件路径
    private String pdfFileDirectory;

    /**
     * Replaced on every row tap by initDialog, so it holds the dialog for the row tapped last.
     */
    private CustomDialog customDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_cache);

        // The voice path is built from the external storage root; the image and PDF paths come
        // from shared constants.
        voiceFileDirectory = Environment.getExternalStorageDirectory() + "/ZHYL/voice/";
        imageFileDirectory = SysCode.CHECKPIC_IMAGE_PATH;
        pdfFileDirectory = SysCode.PDF_DOWN_PATH;

        // Sizes are computed on the UI thread while the screen is created; the "M" suffix matches
        // getFolderSize reporting megabytes.
        voiceFileSize.setText(countFolderSize(voiceFileDirectory) + "M");
        imageFileSize.setText(countFolderSize(imageFileDirectory) + "M");
        pdfFileSize.setText(countFolderSize(pdfFileDirectory) + "M");

    }

    /**
     * Formats a megabyte value to two decimals, for example 1.234 becomes "1.23" and 0.004 becomes
     * "0.00".
     */
    private String countFolderSize(String filePath) {
        DecimalFormat fnum = new DecimalFormat("#0.00");
        String folderSizeText = fnum.format(getFolderSize(filePath));
        // A rounded-to-zero size is shown as a plain "0" instead of "0.00".
        if (StringUtils.isEquals(folderSizeText, "0.00")) {
            folderSizeText = "0";
        }
        return folderSizeText;
    }

    /**
     * The label both fills the prompt and selects the branch in onDoubleLeftClick, so it must
     * equal one of the three case labels or confirming only closes the dialog.
     */
    private void initDialog(final String text) {
        customDialog = new CustomDialog(this, "确认清空" + text + "文件？", "否", "是") {

            @Override
            public void onSingleClick() {

            }

            // This button only closes the dialog; nothing is deleted.
            @Override
            public void onDoubleRightClick() {
                this.dismiss();
            }

            @Override
            public void onDoubleLeftClick() {
                switch (text) {
                case "语音":
                    delete(voiceFileDirectory);
                    BaseToast.showToastNotRepeat(CleanCacheActivity.this, "清除语音文件成功", 2000);
                    // delete also removes the folder itself, and getFolderSize on a missing folder
                    // returns 0, so after a full delete the label reads "0M".
                    voiceFileSize.setText(countFolderSize(voiceFileDirectory) + "M");
                    break;
                case "图片":
                    delete(imageFileDirectory);
                    BaseToast.showToastNotRepeat(CleanCacheActivity.this, "清除图片文件成功", 2000);
                    imageFileSize.setText(countFolderSize(imageFileDirectory) + "M");
                    break;
                case "PDF":
                    delete(pdfFileDirectory);
                    BaseToast.showToastNotRepeat(CleanCacheActivity.this, "清除pdf文件成功", 2000);
                    pdfFileSize.setText(countFolderSize(pdfFileDirectory) + "M");
                    break;
                default:
                    break;
                }
                // Closes the dialog after every branch, including an unmatched label.
                this.dismiss();
            }
        };
    }

    /**
     * 取得文件夹大小（MB）
     */
    public static double getFolderSize(String filePath) {
        File file = new File(filePath);
        double size = 0;
        try {
            File[] fileList = file.listFiles();
            // listFiles gives null for a missing path or a plain file, which leaves the size at 0.
            if (null != fileList) {
                for (int i = 0; i < fileList.length; i++) {
                    if (fileList[i].isDirectory()) {
                        size = size + getFolderSize(fileList[i].getPath()) * 1024 * 1024;
                    } else {
                        size = size + fileList[i].length();
                    }
                }
            }

        } catch (Exception e) {
            // Any failure is only logged, and the total summed so far is still returned.
            e.printStackTrace();
        }
        return size / 1024 / 1024;
    }

    /**
     * 删除文件夹及文件
     */
    public static void delete(final String filePath) {
        File f = new File(filePath);
        if (f.isFile()) {
            f.delete();
        } else if (f.isDirectory()) {
            File[] files = f.listFiles();
            // An empty or unlistable directory is removed directly without recursing.
            if (files == null || files.length == 0) {
                f.delete();
                return;
            }
            for (int i = 0; i < files.length; i++) {
                delete(files[i].getPath());
            }
            f.delete();
        }
    }

    /**
     * Back closes the screen; each cleanup row builds its dialog first and then shows it.
     */
    public void btnClick(View view) {
        switch (view.getId()) {
        case R.id.title_back:
            finish();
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

        default:
            break;
        }

    }
}
