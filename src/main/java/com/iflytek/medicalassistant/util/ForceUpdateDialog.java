/*
 * Shows a mandatory-update prompt that cannot be cancelled. It downloads a hospital-specific APK
 * with a multithreaded download manager and opens the system installer only when that APK's
 * signing certificates match those of the running app. initUpdate must run first: it stores the
 * context, builds the download URI and file paths, and creates both dialogs that the download
 * callbacks later read. Accepting reuses an existing download if its signatures match; otherwise
 * it deletes the file and downloads again. Declining exits the app, and a failed download shows
 * the prompt again.
 */
package com.iflytek.medicalassistant.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.Log;

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadConfiguration;
import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.iflytek.android.framework.activity.ActivityTack;
import com.iflytek.medicalassistant.config.SysCode;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.widget.CustomUpdateDailog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * A lazily created singleton, so every field is shared across calls and each initUpdate call
 * replaces the stored context, paths and dialogs.
 */
public class ForceUpdateDialog {
    private static ForceUpdateDialog forceUpdateDialog;
    private ProgressDialog mPd;
    private Context mContext;
    private CustomUpdateDailog mCustomUpdateDailog;
    private String mDownloadUri;
    private String mFileName;
    /**
     * The path of the downloaded APK, built from APK_PATH, "/" and mFileName. Both the accept
     * handler and onCompleted check this same file.
     */
    private String mApkFile;
    /**
     * The destination folder handed to the download request. The request saves the file under
     * mFileName, so it ends up at mApkFile.
     */
    private File mDownloadFile;

    public static ForceUpdateDialog getInstance() {
        if (forceUpdateDialog == null) {
            forceUpdateDialog = new ForceUpdateDialog();
        }
        return forceUpdateDialog;
    }

    /**
     * Returns at once while the prompt is already showing, so repeated calls neither stack dialogs
     * nor redo the setup.
     */
    public void initUpdate(Context context, String hoscode) {
        mContext = context;
        if (mCustomUpdateDailog != null && mCustomUpdateDailog.isShowing())
            return;
        DownloadConfiguration configuration = new DownloadConfiguration();
        // Up to 10 download threads are allowed, and 3 are used per download.
        configuration.setMaxThreadNum(10);
        configuration.setThreadNum(3);
        DownloadManager.getInstance().init(context.getApplicationContext(), configuration);

        // A blank hoscode falls back to the cached user's hospital code. The code appears twice in
        // the URI, once as given and once lower-cased, so "ABC" gives the base URL plus
        // "ABC/yys_abc.apk".
        if (StringUtils.isBlank(hoscode)) {
            hoscode = UserCacheInfoManager.getInstance().getCacheInfo().getHosCode();
        }
        mDownloadUri = ReflectBuildConfigValue.getValue("FOURCE_UPDATE_URL") + hoscode + "/yys_" + hoscode.toLowerCase() + ".apk";
        mFileName = "yys.apk";
        CommUtil.checkFolder(SysCode.APK_PATH);
        mDownloadFile = new File(SysCode.APK_PATH);
        mApkFile = SysCode.APK_PATH + "/" + mFileName;
        // The progress dialog is built here but first shown by the first onProgress callback.
        mPd = new ProgressDialog(mContext);
        mPd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mPd.setCancelable(false);
        mPd.setCanceledOnTouchOutside(false);
        mPd.setIndeterminate(false);
        mCustomUpdateDailog = new CustomUpdateDailog(mContext);
        mCustomUpdateDailog.setCancelable(false);
        mCustomUpdateDailog.setTitle("版本过低,请立即更新");
        mCustomUpdateDailog.setMessage("您的版本过低无法使用最新功能，请立即更新！");
        mCustomUpdateDailog.setYesOnclickListener("立即更新", new CustomUpdateDailog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                File f = new File(mApkFile);
                // A file left from an earlier run is installed directly only if its signatures
                // match. Otherwise it is deleted, so the download starts from an empty slot.
                if (f.exists() && isSignedLikeInstalledApp(f)) {
                    openFile(new File(mApkFile));
                } else {
                    if (f.exists()) {
                        f.delete();
                    }
                    downApp();
                }
                // The prompt closes whichever path was taken; onFailed is what brings it back.
                mCustomUpdateDailog.dismiss();
            }
        });
        mCustomUpdateDailog.setNoOnclickListener("暂不更新", new CustomUpdateDailog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mCustomUpdateDailog.dismiss();
                // Declining does not leave the old version running; the whole app exits.
                ActivityTack.getInstance().appExit(mContext);
            }
        });
        if (mCustomUpdateDailog != null && !mCustomUpdateDailog.isShowing()) {
            mCustomUpdateDailog.show();
        }
    }


    private void downApp() {
        // The same mFileName serves as the request name and as the download tag passed to the
        // manager.
        DownloadManager.getInstance().download(new DownloadRequest.Builder().setName(mFileName).setUri(mDownloadUri).setFolder(mDownloadFile).build(),
                mFileName,
                new CallBack() {
                    @Override
                    public void onStarted() {
                        LogUtil.v("dev_user", "onStarted");
                    }

                    @Override
                    public void onConnecting() {
                        LogUtil.v("dev_user", "onConnecting");
                    }

                    @Override
                    public void onConnected(long total, boolean isRangeSupport) {
                        LogUtil.v("dev_user", "onConnected" + isRangeSupport);
                    }

                    @Override
                    public void onProgress(long finished, long total, int progress) {
                        if (!mPd.isShowing()) {
                            mPd.show();
                        }
                        LogUtil.v("dev_user", finished + "____" + total + "progress" + progress);
                        // The bar is shifted up by one, so a reported 0 shows as 1 and 99 shows as
                        // 100.
                        mPd.setProgress(progress + 1);
                    }

                    @Override
                    public void onCompleted() {
                        mPd.dismiss();
                        LogUtil.v("dev_user", "onCompleted");
                        File apk = new File(mApkFile);
                        // The completed file is checked again before installing. On a mismatch it
                        // is only deleted: the prompt is not shown again, and nothing is
                        // installed.
                        if (isSignedLikeInstalledApp(apk)) {
                            openFile(apk);
                        } else {
                            apk.delete();
                        }

                    }

                    @Override
                    public void onDownloadPaused() {
                    }

                    @Override
                    public void onDownloadCanceled() {
                    }

                    @Override
                    public void onFailed(DownloadException e) {
                        LogUtil.v("dev_user", "onFailed");
                        if (mPd.isShowing()) {
                            mPd.dismiss();
                        }
                        // The prompt comes back so the mandatory update can be tried again.
                        if (mCustomUpdateDailog != null && !mCustomUpdateDailog.isShowing()) {
                            mCustomUpdateDailog.show();
                        }
                    }
                });


    }

    /**
     * Returns true only when the archive carries signatures and its set of signatures equals the
     * installed package's set, ignoring order and duplicates. An unreadable archive, empty
     * signatures or a missing package name all give false.
     */
    private boolean isSignedLikeInstalledApp(File file) {
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //打开APK程序代码
    private void openFile(File file) {
        Log.e("OpenFile", file.getName());
        Intent intent = new Intent();
        // Needed so startActivity works even when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }


}
