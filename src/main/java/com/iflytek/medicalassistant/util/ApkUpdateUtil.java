/*
 * Checks for an app update through IFlytekUpdate and handles the answer in one listener.
 * requestUpdate stores the caller's context and notice flag in fields, configures the library and
 * calls forceUpdate. The listener reads those fields later, so each request replaces what an
 * earlier callback would see. When no update is needed and a notice was asked for, a one-button
 * dialog runs on the callback thread inside a temporary message loop; other successful results go
 * to showUpdateInfo, and failures show a toast on the main thread.
 */
package com.iflytek.medicalassistant.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.iflytek.autoupdate.IFlytekUpdate;
import com.iflytek.autoupdate.IFlytekUpdateListener;
import com.iflytek.autoupdate.UpdateInfo;
import com.iflytek.autoupdate.UpdateType;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.widget.CustomDialog;

public class ApkUpdateUtil {
    /**
     * Assigned on every requestUpdate before forceUpdate, and the listener calls showUpdateInfo on
     * it.
     */
    private IFlytekUpdate dataManager;
    private static ApkUpdateUtil apkUpdateUtil;
    private  boolean isShowNotice;
    private Context mContext;

    private IFlytekUpdateListener updateListener = new IFlytekUpdateListener() {

        @Override
        public void onResult(int errorcode, UpdateInfo result) {
            // Success needs both a zero error code and a non-null result; anything else falls to
            // the toast branch.
            if (errorcode == 0 && result != null) {
                if (result.getUpdateType() == UpdateType.NoNeed && isShowNotice){
                    Looper.getMainLooper();
                    // prepare() gives this callback thread a message loop so the dialog can be
                    // created on it; loop() then runs that loop until the dialog is closed.
                    Looper.prepare();
                    CustomDialog customDialog= new CustomDialog(mContext,"已经是最新版本","确定") {
                        @Override
                        public void onSingleClick() {
                            dismiss();
                            // Ends the loop started by Looper.loop() below, so the callback thread
                            // can return once the dialog is dismissed.
                            Looper.myLooper().quit();
                        }

                        @Override
                        public void onDoubleLeftClick() {

                        }

                        @Override
                        public void onDoubleRightClick() {

                        }
                    };
                    customDialog.show();
                    Looper.loop();
                    // Returning keeps showUpdateInfo from also running for this result.
                    return;
                }
                // Reached for any other update type, and also for NoNeed when no notice was asked
                // for.
                dataManager.showUpdateInfo(mContext, result);

            }else {
                // Taken for a non-zero error code or a null result; the toast is shown on the main
                // thread, so this callback thread is not held.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext,"请求更新失败,请检查网络！",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    };

    /**
     * Creates the shared instance on the first call; later calls return the same one.
     */
    public static ApkUpdateUtil getInstance(){
        if (apkUpdateUtil == null){
            apkUpdateUtil = new ApkUpdateUtil();
        }
        return apkUpdateUtil;
    }

    public void requestUpdate(Context context,boolean noticeUpdate) {
        isShowNotice = noticeUpdate;
        mContext = context;
        try {
            // Reads the installed version only to log it; a missing package is printed and the
            // update check still goes ahead.
            PackageInfo info = context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
            LogUtil.e("infoinfoinfoinfo",info.versionName+ "   "+info.versionCode);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        dataManager = IFlytekUpdate.getInstance(context.getApplicationContext());
        dataManager.setDebugMode(true); // 开启调试模式
        dataManager.setParameter("app_id", "YOUR_APP_ID");
        dataManager.setParameter("update_wifi", "true");
        dataManager.setParameter("update_style", "dialog");

        dataManager.forceUpdate(context, updateListener);
    }





}
