/*
 * Checks for and fetches Tinker hot-fix patches, plus a few other remote files, using the
 * multithread download library. update() configures the shared DownloadManager singleton and then
 * downloads a small version file for the current app version code. When that download completes,
 * the server patch number read from the file is compared with the number cached by CacheUtil. The
 * result decides whether to download patch_signed_7zip.apk or hand the apk already on disk to
 * Tinker. Each download is queued under its file name as tag, and on cancel or failure the
 * callbacks delete a file of that name.
 */
package com.iflytek.medicalassistant.util.upload;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadConfiguration;
import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.iflytek.android.framework.util.FileUtils;
import com.iflytek.medicalassistant.config.SysCode;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.AppDataUtil;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.ReflectBuildConfigValue;
import com.iflytek.medicalassistant.util.StringUtils;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class Updater {
    /**
     * Order matters: the version-file download uses DownloadManager.getInstance(), so the
     * singleton is configured first.
     */
    public static void update(Context context){
        initDownloader(context);
        downloadTinkerPatchVersionFile(context);
    }

    /**
     * Downloads a native library into the activity's external cache directory. Only cancel and
     * failure do more than log: they delete a file of the same name under
     * SysCode.REMOTE_BUNDLE_DOWN_PATH.
     */
    public static void downloadRemoteSo(Activity context) {
        initCheckSoVersion();
        String fileName = "libcom_iflytek_medicalassistant_alloptionmodules.so";
        // so 文件路径
        File file= new File(context.getExternalCacheDir(),fileName);
        initDownloader(context);

        // The file name serves as both the request name and the tag passed to download().
        DownloadRequest downloadRequest = new DownloadRequest.Builder()
                .setName(fileName)
                .setUri("http://203.0.113.2:8080/medicalassistant/"+fileName)
                .setFolder(file)
                .build();

        DownloadManager manager = DownloadManager.getInstance();
        manager.download(downloadRequest, fileName, new CallBack() {
            @Override
            public void onStarted() {
                LogUtil.d("updater","downloadRemoteSo onStarted");
            }

            @Override
            public void onConnecting() {
                LogUtil.d("updater","downloadRemoteSo onConnecting");
            }

            @Override
            public void onConnected(long total, boolean isRangeSupport) {
                LogUtil.d("updater","downloadRemoteSo onConnected");
            }

            @Override
            public void onProgress(long finished, long total, int progress) {
                LogUtil.d("updater","downloadRemoteSo onProgress");
            }

            @Override
            public void onDownloadPaused() {
                LogUtil.d("updater","downloadRemoteSo onDownloadPaused");
            }

            @Override
            public void onCompleted() {
                LogUtil.d("updater","downloadRemoteSo onCompleted");
            }

            @Override
            public void onDownloadCanceled() {
                LogUtil.d("updater","downloadRemoteSo onDownloadCanceled");
                FileUtils.deleteFile(SysCode.REMOTE_BUNDLE_DOWN_PATH + "libcom_iflytek_medicalassistant_alloptionmodules.so");

            }

            @Override
            public void onFailed(DownloadException e) {
                LogUtil.d("updater","checkUpdateJson onFailed");
                e.printStackTrace();
                FileUtils.deleteFile(SysCode.REMOTE_BUNDLE_DOWN_PATH + "libcom_iflytek_medicalassistant_alloptionmodules.so");

            }
        });



    }

    private static void initCheckSoVersion() {

    }

    /**
     * 读取服务端patch版本
     */
    public static String readServerPatchVersion(Context context){
        // Reads the text saved by downloadTinkerPatchVersionFile from the folder for this build's
        // version code. All lines are joined and trimmed, so a file holding "3\n" yields "3".
        // Returns null when the file is missing or cannot be read.
        int localVersion = AppDataUtil.getVersionCode(context);

        try {
            StringBuilder builder = new StringBuilder();
            String path = SysCode.PATCH_DOWN_PATH + localVersion;
            // The .jpg name is only the file name used on the server and on disk; the content is
            // read as text lines.
            File file=new File(path, "patchVersion.jpg");
            BufferedReader br=new BufferedReader(new FileReader(file));
            String str=null;
            while ((str=br.readLine())!=null) {
                builder.append(str);
            }
            br.close();
            return builder.toString().trim();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 下载patch版本文件
     */
    private static void downloadTinkerPatchVersionFile(Context context) {
        // Patches are kept per app version code, so each build has its own folder and its own
        // cached patch number. For example, version code 12 uses SysCode.PATCH_DOWN_PATH + "12".
        final int localVersion = AppDataUtil.getVersionCode(context); //当前版本号
        final String PATCH_DOWN_PATH = SysCode.PATCH_DOWN_PATH + localVersion;

        // The previous version file is removed first so that the number onCompleted reads comes
        // from this download.
        File file = new File(SysCode.PATCH_DOWN_PATH + localVersion, "/patchVersion.jpg");
        if (file.exists()) {
            FileUtils.deleteFile(SysCode.PATCH_DOWN_PATH + localVersion+"/patchVersion.jpg");
        }

        CommUtil.checkFolder(PATCH_DOWN_PATH);
        File files = new File(PATCH_DOWN_PATH);
        // The URL is the TINKER_PATCH_URL value from ReflectBuildConfigValue, then the version
        // code, then the file name, e.g. base + "12/patchVersion.jpg".
        String DownloadUri = ReflectBuildConfigValue.getValue("TINKER_PATCH_URL") + localVersion + "/patchVersion.jpg";
        LogUtil.d("DownloadUri",DownloadUri);
        DownloadManager manager = DownloadManager.getInstance();
        DownloadRequest downloadRequest = new DownloadRequest.Builder()
                .setName("patchVersion.jpg")
                .setUri(DownloadUri)
                .setFolder(files)
                .build();
        // Clears any earlier download task under the same tag before this request is queued under
        // it.
        manager.delete("patchVersion.jpg");
        manager.download(downloadRequest, "patchVersion.jpg", new CallBack() {
            @Override
            public void onStarted() {
                LogUtil.d("updater", "onStarted");
            }

            @Override
            public void onConnecting() {
                LogUtil.d("updater", "onConnecting");
            }

            @Override
            public void onConnected(long total, boolean isRangeSupport) {
                LogUtil.d("updater", "onConnected");
            }

            @Override
            public void onProgress(long finished, long total, int progress) {
                LogUtil.d("updater", "onProgress");
            }

            @Override
            public void onDownloadPaused() {
                LogUtil.d("updater", "onDownloadPaused");
            }

            // An empty cached patch number for this build means no patch has been recorded yet, so
            // the patch apk is fetched without comparing numbers.
            @Override
            public void onCompleted() {
                LogUtil.d("updater", "onCompleted");
                //本地缓存中补丁版本号为空，进行补丁文件的下载
                if(StringUtils.isBlank(CacheUtil.getInstance().getPatchVersion(localVersion))){
                    //下载补丁文件
                    downloadTinkerPatch(context);
                } else {
                    // Both numbers are compared as integers. Server 5 against cached 4 downloads
                    // the newer patch and makes the second test false, so nothing is installed
                    // twice. Server 4 against cached 4 reinstalls the apk already on disk, but
                    // only if it exists. A non-numeric value, or null from readServerPatchVersion,
                    // makes Integer.valueOf throw NumberFormatException; it is caught and printed,
                    // so nothing is downloaded or installed.
                    try {
                        //服务器端补丁版本>本地缓存补丁版本
                        if(Integer.valueOf(readServerPatchVersion(context)) > Integer.valueOf(CacheUtil.getInstance().getPatchVersion(localVersion))){
                            //下载补丁文件
                            downloadTinkerPatch(context);
                        }
                        //读取服务器端patch版本<=本地缓存patch版本  patch文件存在
                        if (Integer.valueOf(readServerPatchVersion(context)) <= Integer.valueOf(CacheUtil.getInstance().getPatchVersion(localVersion)) && new File(SysCode.PATCH_DOWN_PATH + localVersion,"/patch_signed_7zip.apk").exists()) {
                            // Tinker is given the path of the patch apk to apply; the same call
                            // follows a fresh download in downloadTinkerPatch.
                            TinkerInstaller.onReceiveUpgradePatch(context, SysCode.PATCH_DOWN_PATH + localVersion+"/patch_signed_7zip.apk");
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }


            }

            @Override
            public void onDownloadCanceled() {
                LogUtil.d("updater", "onDownloadCanceled");
                // Removing a partial version file keeps the next check from reading an incomplete
                // number.
                FileUtils.deleteFile(PATCH_DOWN_PATH + "/patchVersion.jpg");
            }

            @Override
            public void onFailed(DownloadException e) {
                LogUtil.d("updater", "onFailed");
                LogUtil.d("DownloadException", e.toString());
                FileUtils.deleteFile(PATCH_DOWN_PATH + "/patchVersion.jpg");
            }
        });
    }

    /**
     * 下载Tinker补丁包
     */
    private static void downloadTinkerPatch(final Context context) {
        // Downloads the signed patch apk into the same per-version folder as the version file,
        // from the same TINKER_PATCH_URL base.
        final int localVersion = AppDataUtil.getVersionCode(context);
        final String PATCH_DOWN_PATH = SysCode.PATCH_DOWN_PATH + localVersion;
        CommUtil.checkFolder(PATCH_DOWN_PATH);
        File file = new File(PATCH_DOWN_PATH);
        String DownloadUri = ReflectBuildConfigValue.getValue("TINKER_PATCH_URL") + localVersion + "/patch_signed_7zip.apk";
        LogUtil.d("DownloadUri",DownloadUri);
        DownloadManager manager = DownloadManager.getInstance();
        DownloadRequest downloadRequest = new DownloadRequest.Builder()
                .setName("patch_signed_7zip.apk")
                .setUri(DownloadUri)
                .setFolder(file)
                .build();
        manager.download(downloadRequest, "patch_signed_7zip.apk", new CallBack() {
            @Override
            public void onStarted() {
                LogUtil.d("updater", "onStarted");
            }

            @Override
            public void onConnecting() {
                LogUtil.d("updater", "onConnecting");
            }

            @Override
            public void onConnected(long total, boolean isRangeSupport) {
                LogUtil.d("updater", "onConnected");
            }

            @Override
            public void onProgress(long finished, long total, int progress) {
                LogUtil.d("updater", "onProgress");
            }

            @Override
            public void onDownloadPaused() {
                LogUtil.d("updater", "onDownloadPaused");
            }

            @Override
            public void onCompleted() {
                LogUtil.d("updater", "onCompleted");
                //下载完成后本地缓存中记录本次补丁版本号
                CacheUtil.getInstance().setPatchVersion(localVersion,readServerPatchVersion(context));
                TinkerInstaller.onReceiveUpgradePatch(context, SysCode.PATCH_DOWN_PATH + localVersion+"/patch_signed_7zip.apk");
            }

            @Override
            public void onDownloadCanceled() {
                LogUtil.d("updater", "onDownloadCanceled");
                // The partial apk is deleted on cancel or failure, so the exists() check in the
                // version-file callback cannot pick it up for install.
                FileUtils.deleteFile(PATCH_DOWN_PATH + "/patch_signed_7zip.apk");
            }

            @Override
            public void onFailed(DownloadException e) {
                LogUtil.d("updater", "onFailed");
                LogUtil.d("DownloadException", e.toString());
                FileUtils.deleteFile(PATCH_DOWN_PATH + "/patch_signed_7zip.apk");
            }
        });
    }


    /**
     * 下载升级json文件
     */
    private static void downloadUpdateJson(Context context) {

        try {
            // Fetches update-<versionName>.json only when it is not already in
            // SysCode.UPDATE_JSON_DOWN_PATH; version name 2.1.0 gives update-2.1.0.json. An
            // existing file is left alone and only logged.
            String localVersionName = AppDataUtil.getVersionName(context);
            File file = new File(SysCode.UPDATE_JSON_DOWN_PATH, "update-" + localVersionName + ".json");
            if (!file.exists()) {//不存在就下载
                final String PATCH_DOWN_PATH = SysCode.UPDATE_JSON_DOWN_PATH;
                String jsonName = "update-" + localVersionName + ".json";
                CommUtil.checkFolder(PATCH_DOWN_PATH);
                File files = new File(PATCH_DOWN_PATH);
                String DownloadUri = "http://203.0.113.2:8080/medicalassistant/" + jsonName;
                LogUtil.d("DownloadUri",DownloadUri);
                DownloadManager manager = DownloadManager.getInstance();
                DownloadRequest downloadRequest = new DownloadRequest.Builder()
                        .setName(jsonName)
                        .setUri(DownloadUri)
                        .setFolder(files)
                        .build();
                manager.download(downloadRequest, jsonName, new CallBack() {
                    @Override
                    public void onStarted() {
                        LogUtil.d("updater", "onStarted");
                    }

                    @Override
                    public void onConnecting() {
                        LogUtil.d("updater", "onConnecting");
                    }

                    @Override
                    public void onConnected(long total, boolean isRangeSupport) {
                        LogUtil.d("updater", "onConnected");
                    }

                    @Override
                    public void onProgress(long finished, long total, int progress) {
                        LogUtil.d("updater", "onProgress");
                    }

                    @Override
                    public void onDownloadPaused() {
                        LogUtil.d("updater", "onDownloadPaused");
                    }

                    @Override
                    public void onCompleted() {
                        LogUtil.d("updater", "onCompleted");
                    }

                    @Override
                    public void onDownloadCanceled() {
                        LogUtil.d("updater", "onDownloadCanceled");
                        FileUtils.deleteFile(PATCH_DOWN_PATH + jsonName);
                    }

                    @Override
                    public void onFailed(DownloadException e) {
                        LogUtil.d("updater", "onFailed");
                        LogUtil.d("DownloadException", e.toString());
                        FileUtils.deleteFile(PATCH_DOWN_PATH + jsonName);
                    }
                });
            } else {
                LogUtil.d("updater", "else");
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.d("updater", "catch");
            e.printStackTrace();
        }
    }

    /**
     * Sets up the DownloadManager singleton with a pool of at most 8 threads and 3 threads per
     * download. The application context is passed so the manager holds no activity.
     */
    private static void initDownloader(Context context) {
        DownloadConfiguration configuration = new DownloadConfiguration();
        configuration.setMaxThreadNum(8);
        configuration.setThreadNum(3);
        DownloadManager.getInstance().init(context.getApplicationContext(), configuration);
    }

}
