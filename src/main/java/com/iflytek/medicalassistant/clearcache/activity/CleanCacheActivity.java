/*
 * Shows how much space three kinds of local files take, namely voice recordings, images and PDFs.
 * It deletes one kind after the user confirms. Sizes are computed in megabytes by recursing
 * through directories, formatted to two decimals and shown with an "M" suffix. The image figure
 * sums two directories. Clicking a row recomputes its size and either toasts that nothing remains
 * or opens a confirmation dialog. In that dialog, the deleting handler picks directories by the
 * label text passed in, so the labels in the click handlers must match the switch cases.
 */
package com.iflytek.medicalassistant.clearcache.activity;

import android.os.Bundle;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.config.SysCode;
import com.iflytek.medicalassistant.settingsmodules.R;
import com.iflytek.medicalassistant.settingsmodules.R2;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.widget.CustomDialog;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 清除缓存
 */
public class CleanCacheActivity extends MyBaseActivity {

    @BindView(R2.id.ll_clean_voicefile)
    LinearLayout voiceFileSizeLayout;
    @BindView(R2.id.ll_clean_imagefile)
    LinearLayout imageFileSizeLayout;
    @BindView(R2.id.ll_clean_pdffile)
    LinearLayout pdfFileSizeLayout;
    @BindView(R2.id.tv_voicefile_size)
    TextView voiceFileSize;
    @BindView(R2.id.tv_imagefile_size)
    TextView imageFileSize;
    @BindView(R2.id.tv_pdffile_size)
    TextView pdfFileSize;

    @BindView(R2.id.title_back)
    LinearLayout back;

    /**
     * Replaced with a new dialog on every confirmation request that finds a non-zero size.
     */
    private CustomDialog customDialog;

    private String voiceFileDirectory;

    private String imageFileDirectory;

    private String cacheImageFileDirectory;

    private String pdfFileDirectory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_cache);
        ButterKnife.bind(this);
        // Two paths come from the external storage root and two from SysCode constants; all four
        // are fixed once per creation.
        voiceFileDirectory = Environment.getExternalStorageDirectory() + "/ZHYL/voice/";
        imageFileDirectory = SysCode.CHECKPIC_IMAGE_PATH;
        cacheImageFileDirectory = Environment.getExternalStorageDirectory() + "/ZHYL/image/";
        pdfFileDirectory = SysCode.PDF_DOWN_PATH;
        // Sizes are shown here on creation and refreshed only after a deletion in the dialog.
        voiceFileSize.setText(countFolderSize(voiceFileDirectory)+"M");
        imageFileSize.setText(countImageFolderSize(imageFileDirectory,cacheImageFileDirectory)+"M");
        pdfFileSize.setText(countFolderSize(pdfFileDirectory)+"M");

    }

    /**
     * Returns "0" only when both directories format as "0"; otherwise it parses and adds the two,
     * e.g. "1.25" and "0.50" give "1.75", and the sum is not reformatted to two decimals.
     */
    private String countImageFolderSize(String path1,String path2){
        String size1 = countFolderSize(path1);
        String size2 = countFolderSize(path2);
        if(StringUtils.isEquals(size1,"0")&&StringUtils.isEquals(size2,"0")){
            return "0";
        }
        float x = Float.parseFloat(size1);
        float y = Float.parseFloat(size2);
        return String.valueOf(x+y);
    }

    private String countFolderSize(String path) {
        // The pattern always gives at least one integer digit and exactly two decimals, e.g. 0.004
        // MB becomes "0.00" and is then turned into "0".
        DecimalFormat df = new DecimalFormat("#0.00");
        double size = getFolderSize(path);
        String value = df.format(size);
        // Normalising to "0" lets callers test emptiness with a plain string comparison against
        // "0".
        if(StringUtils.isEquals(value,"0.00")){
            value = "0";
        }
        return value;
    }

    private void initDialog(String count,final String text) {
        // A size that rounds to "0" produces a toast instead of a dialog, so files totalling under
        // about 0.005 MB are never offered for deletion.
        if(StringUtils.isEquals(count,"0")){
            BaseToast.showToastNotRepeat(CleanCacheActivity.this, "文件已清空", 2000);
        }else{
            customDialog = new CustomDialog(CleanCacheActivity.this, "确认清空"+ text +"文件？", "否", "是") {
                @Override
                public void onDoubleRightClick() {
                    dismiss();
                }

                @Override
                public void onSingleClick() {

                }

                // This handler performs the deletion for the chosen category, refreshes that row's
                // size and then closes the dialog.
                @Override
                public void onDoubleLeftClick() {
                    switch (text){
                        case "语音":
                            delete(voiceFileDirectory);
                            // Voice cleanup also deletes SysCode.AIUI_VOICE_PATH, though the
                            // displayed voice size counts only voiceFileDirectory.
                            delete(SysCode.AIUI_VOICE_PATH);
                            BaseToast.showToastNotRepeat(CleanCacheActivity.this, "清除语音文件成功", 2000);
                            voiceFileSize.setText(countFolderSize(voiceFileDirectory)+"M");
                            break;
                        case "图片":
                            delete(imageFileDirectory);
                            delete(cacheImageFileDirectory);
                            BaseToast.showToastNotRepeat(CleanCacheActivity.this, "清除图片文件成功", 2000);
                            imageFileSize.setText(countImageFolderSize(imageFileDirectory,cacheImageFileDirectory)+"M");
                            break;
                        case "PDF":
                            delete(pdfFileDirectory);
                            BaseToast.showToastNotRepeat(CleanCacheActivity.this, "清除pdf文件成功", 2000);
                            pdfFileSize.setText(countFolderSize(pdfFileDirectory)+"M");
                            break;
                    }
                    dismiss();
                }
            };
            customDialog.show();
        }
    }

    /**
     * 再一次递归
     */
    public static double getFolderSize(String path) {
        // Returns megabytes; file lengths are summed in bytes, and each subdirectory's recursive
        // result is scaled back to bytes before adding. For example, a 1048576-byte file plus a
        // subfolder holding 524288 bytes gives 0.5 from the subfolder, then 1572864 bytes in
        // total, which returns 1.5.
        java.io.File file = new java.io.File(path);
        double size = 0;
        try {

            File[] fileList = file.listFiles();
            // listFiles gives null for a missing path or a plain file, so such a path counts as 0.
            if(fileList != null){
                for (int i = 0; i < fileList.length; i++) {
                    if (fileList[i].isDirectory()) {
                        size = size + getFolderSize(fileList[i].getPath()) * 1024d * 1024d;

                    } else {
                        size = size + fileList[i].length();

                    }

                }

            }

        } catch (Exception e) {
            // On an exception, the total gathered so far is still converted and returned.
            e.printStackTrace();

        }
        return size/1024d/1024d;
    }

    /**
     * Recursively deletes files under the path and ignores each File.delete result. Directories
     * are walked but not removed themselves, and a path that does not exist does nothing.
     */
    public static void delete(String filePath) {
        java.io.File file = new java.io.File(filePath);
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] fileList = file.listFiles();
            if(fileList != null){
                if (fileList.length != 0) {
                    for (int i = 0; i < fileList.length; i++) {
                        delete(fileList[i].getPath());
                    }
                }
            }

        }
    }

    @OnClick(R2.id.title_back)
    public void drawBack() {
        finish();
    }

    @OnClick(R2.id.ll_clean_voicefile)
    public void cleanVoiceFileClick() {
        // The size is recomputed on each click, so the choice between toast and dialog reflects
        // the current disk contents.
        initDialog(countFolderSize(voiceFileDirectory),"语音");
    }

    @OnClick(R2.id.ll_clean_imagefile)
    public void cleanImageFileClick() {
        initDialog(countImageFolderSize(imageFileDirectory,cacheImageFileDirectory),"图片");
    }

    @OnClick(R2.id.ll_clean_pdffile)
    public void cleanPDFFileClick() {
        initDialog(countFolderSize(pdfFileDirectory),"PDF");
    }

}
