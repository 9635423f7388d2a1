/*
 * Starts a forced update check through the IFlytekUpdate library as soon as an instance is built,
 * and drives dialogs from the result. The constructor calls initUpdate, which logs the installed
 * version, configures the library, prepares a progress dialog and passes updateListener to
 * forceUpdate. updateListener shows one of two dialogs: an up-to-date notice, or an update prompt
 * that cannot be cancelled. Accepting that prompt starts a download reporting to downListener, and
 * declining exits the app. An error code or a null result only shows a toast.
 */
package com.iflytek.medicalassistant.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.iflytek.android.framework.activity.ActivityTack;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.autoupdate.IFlytekDownloadListener;
import com.iflytek.autoupdate.IFlytekUpdate;
import com.iflytek.autoupdate.IFlytekUpdateListener;
import com.iflytek.autoupdate.UpdateInfo;
import com.iflytek.autoupdate.UpdateType;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.widget.CustomDialog;
import com.iflytek.medicalassistant.widget.CustomUpdateDailog;

public class ForceUpdateUtil {

    private IFlytekUpdate updManager;
    private ProgressDialog mPd;

    private Context mContext;
    private CustomUpdateDailog mCustomUpdateDailog;


    /**
     * Building an instance is enough to start the network check; there is no separate start call.
     */
    public ForceUpdateUtil(Context context) {
        this.mContext = context;

        initUpdate();
    }

    /**
     * 初始化升级
     */
    private void initUpdate() {

        try {
            // The version is only logged. A lookup failure is printed and ignored.
            PackageInfo info = mContext.getApplicationContext().getPackageManager().getPackageInfo(mContext.getApplicationContext().getPackageName(), 0);
            LogUtil.e("infoinfoinfoinfo", info.versionName + "   " + info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        updManager = IFlytekUpdate.getInstance(mContext.getApplicationContext());
        // 开启调试模式
        updManager.setDebugMode(true);
        // 设置是否检测wifi网络
        updManager.setParameter("update_wifi", "true");
        // 设置是否需要显示升级提示框
        updManager.setParameter("update_style", "dialog");

        mPd = new ProgressDialog(mContext);
        mPd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mPd.setCancelable(false);
        mPd.setCanceledOnTouchOutside(false);
        mPd.setIndeterminate(false);

        // Field initializers run before the constructor body, so updateListener and downListener
        // are already non-null when this runs.
        updManager.forceUpdate(mContext, updateListener);
    }

    private IFlytekDownloadListener downListener = new IFlytekDownloadListener() {
        @Override
        public void onDownloadUpdate(int process) {
            if (!mPd.isShowing()) {
                mPd.show();
            }
            // The same one-step shift as the other updater, so 99 shows as 100.
            mPd.setProgress(process + 1);

        }

        @Override
        public void onDownloadStart() {
        }

        @Override
        public void onDownloadEnd(int result, String filePath) {
            // Dismissed whatever the result code is; filePath is not used here.
            mPd.dismiss();
        }
    };

    private IFlytekUpdateListener updateListener = new IFlytekUpdateListener() {
        @Override
        public void onResult(int errorcode, final UpdateInfo result) {
            // Success means error code 0 together with a non-null result. Anything else goes to
            // the toast branch.
            if (errorcode == 0 && result != null) {
                if (result.getUpdateType() == UpdateType.NoNeed) {
                    Looper.getMainLooper();
                    // This gives the callback thread a Looper so dialogs can be created on it.
                    // Looper.loop() below keeps that thread processing messages until the dialog
                    // is closed.
                    Looper.prepare();

                    CustomDialog noUpdateDailog = new CustomDialog(mContext, "已经是最新版本", "确定") {
                        @Override
                        public void onSingleClick() {
                            this.dismiss();
                            // Quitting this thread's Looper ends the Looper.loop() call below, so
                            // onResult returns only after the user confirms.
                            Looper.myLooper().quit();
                        }

                        @Override
                        public void onDoubleLeftClick() {

                        }

                        @Override
                        public void onDoubleRightClick() {

                        }
                    };
                    noUpdateDailog.show();
                    // Blocks the callback thread here, handling dialog messages, until a click
                    // handler quits the Looper.
                    Looper.loop();
                } else {
                    Looper.getMainLooper();
                    // Uses the same Looper setup as the other branch. Every update type other than
                    // NoNeed shows the forced prompt with the server's update detail as its
                    // message.
                    Looper.prepare();
                    mCustomUpdateDailog = new CustomUpdateDailog(mContext);
                    mCustomUpdateDailog.setCancelable(false);
                    mCustomUpdateDailog.setTitle("版本过低,请立即更新");
                    mCustomUpdateDailog.setMessage(result.getUpdateDetail());
                    mCustomUpdateDailog.setYesOnclickListener("立即更新", new CustomUpdateDailog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // The download starts before the Looper quits. Progress then goes to
                            // downListener, which shows mPd.
                            updManager.startDownload(mContext, result, downListener);
                            mCustomUpdateDailog.dismiss();
                            Looper.myLooper().quit();
                        }
                    });
                    mCustomUpdateDailog.setNoOnclickListener("暂不更新", new CustomUpdateDailog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            mCustomUpdateDailog.dismiss();
                            // The loop is released before the app exits, so the blocked callback
                            // thread can return.
                            Looper.myLooper().quit();
                            ActivityTack.getInstance().appExit(mContext);
                        }
                    });
                    mCustomUpdateDailog.show();
                    Looper.loop();
                }
            } else {
                // A failed check only shows this toast; no dialog appears and no retry is
                // scheduled.
                BaseToast.showToastNotRepeat(mContext, "请求更新失败,请检查网络！", 2000);
            }
        }
    };

}
