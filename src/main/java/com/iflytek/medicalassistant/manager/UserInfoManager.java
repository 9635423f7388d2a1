/*
 * Finishes a login by choosing which hospital configuration to keep for the account, storing it
 * and the login type, and opening the next screen. Along the way it starts a background refresh of
 * H5 web resources. It reads a version config, taken from the saved copy in external files if
 * present and otherwise from the bundled asset. It then asks the SSO service for resource URLs,
 * downloads every zip in one parallel queue and unzips each on completion. A Boolean array shared
 * by the per-file callbacks lets the new version config be written only after every file in the
 * batch has unzipped. downloadSourceZip offers a single-file variant on a multi-thread download
 * manager, configured by initDownloader, with the same unzip and all-done check.
 */
package com.iflytek.medicalassistant.manager;

import android.content.Context;
import android.content.Intent;

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadConfiguration;
import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.google.gson.Gson;
import com.iflytek.android.framework.util.FileUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.domain.SourceInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.ssoserver.SSORetrofitWrapper;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.ZipUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.orhanobut.hawk.Hawk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserInfoManager {

    /**
     * Used to start activities, open assets and locate the app's external files directory.
     */
    private Context mContext;

    public UserInfoManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 保存所选医院的配置
     */
    public void saveConfig(ConfigInfo configInfo) {
        // Makes the given config the current one held by IPConfigManager.
        IPConfigManager.getInstance().setConfigInfo(configInfo);
    }

    /**
     * Picks the current config. If the account's cached record has a hospital code found among the
     * list's codes, the matching config from getLastConfig gets the cached department and the
     * account. Otherwise the first list entry gets the account. Example: list codes [A, B] with
     * cached code B selects B with the cached department; cached code C selects A. The list must
     * not be empty, or get(0) throws.
     */
    public void transferLogin(List<ConfigInfo> configInfoList, String account, String userLoginType, String isReset) {
        //登录后下个activity需要的值
        CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfobyAccount(account);
        List<String> orgs = new ArrayList<>();
        for (int i = 0; i < configInfoList.size(); i++) {
            orgs.add(configInfoList.get(i).getHos_code());
        }
        if (cacheInfo != null && StringUtils.isNotBlank(cacheInfo.getHosCode()) && orgs.contains(cacheInfo.getHosCode())) {
            ConfigInfo configInfo = IPConfigManager.getInstance().getLastConfig(configInfoList, cacheInfo.getHosCode());

            configInfo.getUserInfo().setDptCode(cacheInfo.getDptCode());
            configInfo.getUserInfo().setDptName(cacheInfo.getDptName());
            configInfo.getUserInfo().setAppAccount(account);
            IPConfigManager.getInstance().setConfigInfo(configInfo);
        } else {
            if (cacheInfo != null && StringUtils.isNotBlank(cacheInfo.getHosCode()) && StringUtils.isEquals(configInfoList.get(0).getHos_code(), cacheInfo.getHosCode())) {
                configInfoList.get(0).getUserInfo().setDptCode(cacheInfo.getDptCode());
                configInfoList.get(0).getUserInfo().setDptName(cacheInfo.getDptName());
            }
            configInfoList.get(0).getUserInfo().setAppAccount(account);
            IPConfigManager.getInstance().setConfigInfo(configInfoList.get(0));
        }
        //跳转
        Intent _Intent;
        // Only the exact string "0" routes to ChangePasswordActivity; any other value goes to
        // PermissionsTransitionActivity.
        if (StringUtils.isEquals(isReset, "0")) {
            //0:初始密码
            _Intent = new Intent();
            _Intent.setClassName(mContext, "com.iflytek.medicalassistant.login.activity.ChangePasswordActivity");
        } else {
            _Intent = new Intent();
            _Intent.setClassName(mContext, "com.iflytek.medicalassistant.ui.home.activity.PermissionsTransitionActivity");
        }
        // With CLEAR_TOP, if the target activity is already in the task, the activities above it
        // are finished instead of stacking a new copy.
        _Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        CacheUtil.getInstance().setIsWifiTipsOpen("1");
        // Hawk persists the login type under "USER_LOGIN_TYPE" so it can be read back after this
        // call.
        Hawk.put("USER_LOGIN_TYPE", userLoginType);
        // FileDownloader is set up before getH5ResUrl, whose asynchronous response later creates
        // download tasks through FileDownloader.getImpl().
        FileDownloader.setup(mContext);
        getH5ResUrl();
        // The activity starts at once without waiting for the H5 request or the downloads, which
        // keep running in the background.
        mContext.startActivity(_Intent);
    }

    /**
     * Uses the same config selection as the four-argument overload. Routing instead reads the
     * cached login-setting flag: "0" opens LoginSettingActivity, and any other value opens
     * PermissionsTransitionActivity.
     */
    public void transferLogin(List<ConfigInfo> configInfoList, String account, String userLoginType) {
        //登录后下个activity需要的值
        CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfobyAccount(account);
        List<String> orgs = new ArrayList<>();
        for (int i = 0; i < configInfoList.size(); i++) {
            orgs.add(configInfoList.get(i).getHos_code());
        }
        if (cacheInfo != null && StringUtils.isNotBlank(cacheInfo.getHosCode()) && orgs.contains(cacheInfo.getHosCode())) {
            ConfigInfo configInfo = IPConfigManager.getInstance().getLastConfig(configInfoList, cacheInfo.getHosCode());

            configInfo.getUserInfo().setDptCode(cacheInfo.getDptCode());
            configInfo.getUserInfo().setDptName(cacheInfo.getDptName());
            configInfo.getUserInfo().setAppAccount(account);
            IPConfigManager.getInstance().setConfigInfo(configInfo);
        } else {
            if (cacheInfo != null && StringUtils.isNotBlank(cacheInfo.getHosCode()) && StringUtils.isEquals(configInfoList.get(0).getHos_code(), cacheInfo.getHosCode())) {
                configInfoList.get(0).getUserInfo().setDptCode(cacheInfo.getDptCode());
                configInfoList.get(0).getUserInfo().setDptName(cacheInfo.getDptName());
            }
            configInfoList.get(0).getUserInfo().setAppAccount(account);
            IPConfigManager.getInstance().setConfigInfo(configInfoList.get(0));
        }
        //跳转
        Intent _Intent = new Intent();
        if (StringUtils.isEquals(CacheUtil.getInstance().getIsLoginSetting(), "0")){
            _Intent.setClassName(mContext, "com.iflytek.medicalassistant.personal.activity.LoginSettingActivity");
        } else {
            _Intent.setClassName(mContext, "com.iflytek.medicalassistant.ui.home.activity.PermissionsTransitionActivity");
        }
        _Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        CacheUtil.getInstance().setIsWifiTipsOpen("1");
        Hawk.put("USER_LOGIN_TYPE", userLoginType);
        //初始化下载器
        FileDownloader.setup(mContext);
        //获取H5资源
        getH5ResUrl();
        mContext.startActivity(_Intent);
    }

    /**
     * 获取H5资源地址
     */
    private void getH5ResUrl() {
        String confStr;
        // The saved h5_version_conf.json is written by the completion callbacks below only after a
        // whole batch unzips. Until such a file exists, the copy bundled in the assets is sent.
        if (FileUtils.isFileExist(mContext.getExternalFilesDir("").getAbsolutePath() + "/h5_version_conf.json")) {
            confStr = readConfig(false);
        } else {
            confStr = readConfig(true);
        }
        // The config string is wrapped by NetUtil.getRequestParam as the request body. Code and
        // network errors are left empty, so no download starts and the local version file stays as
        // it was.
        SSORetrofitWrapper.getInstance().getService()
                .getH5ResUrl(NetUtil.getRequestParam(confStr, mContext, ""))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(mContext, false) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        // One flag per returned URL, all false at first, where slot i matches URL
                        // i and the tag of task i. Example: with 3 URLs, finishing tasks 0 and 2
                        // gives [true, false, true] and writes nothing; finishing task 1 makes all
                        // true and writes the config. With no URLs, no task runs and the config is
                        // never written.
                        SourceInfo sourceInfo = new Gson().fromJson(httpResult.getData(), SourceInfo.class);
                        Boolean[] isDownloadSuccess = new Boolean[sourceInfo.getUrls().size()];
                        Arrays.fill(isDownloadSuccess, false);
                        downloadSource(sourceInfo.getUrls(), sourceInfo, isDownloadSuccess);
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {

                    }

                    /**
                     * 网络异常
                     */
                    @Override
                    protected void onNetError(String errMsg) throws Exception {

                    }
                });
    }

    private void downloadSource(final List<String> uriList, final SourceInfo sourceInfo, final Boolean[] isDownloadSuccess) {
        // Each zip is saved in the external files root under the URL text after its last "/", so
        // "res/pkg.zip" is saved as downloadPath + "pkg.zip".
        String downloadPath = mContext.getExternalFilesDir("").getAbsolutePath() + "/";
        // Existing zips at those paths are deleted first, so every download writes a fresh file.
        for (int i = 0; i < uriList.size(); i++) {
            //先删除压缩包
            if (FileUtils.isFileExist(downloadPath + uriList.get(i).substring(uriList.get(i).lastIndexOf("/") + 1))) {
                FileUtils.deleteFile(downloadPath + uriList.get(i).substring(uriList.get(i).lastIndexOf("/") + 1));
            }
        }

        FileDownloadListener queueTarget = new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                //等待，已经进入下载队列
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                //进度发生变化
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                //完成整个下载，解压并记录结果

                String fileName = task.getFilename();
                LogUtil.d("downloadSourceZip", fileName + "onCompleted");
                // The unzip folder is the file name up to its first dot, so "pkg.v2.zip" unzips
                // into downloadPath + "pkg". A name without a dot makes substring throw, and the
                // catch below records that slot as failed.
                String unzipPath = downloadPath + fileName.substring(0, fileName.indexOf("."));
                try {
                    // Clears anything already at the unzip path and recreates the folder before
                    // unpacking.
                    checkFolder(unzipPath);
                    ZipUtil.UnZipFolder(downloadPath + fileName, unzipPath);

                    // The tag holds the index given when the task was created, which marks this
                    // URL's slot.
                    isDownloadSuccess[(int) task.getTag()] = true;
                    LogUtil.d("downloadSourceZip", task.getTag() + "");
                    // Every slot is scanned on each completion. The version file is written only
                    // when all are true, so a partly updated set keeps the old version and is
                    // requested again on the next login.
                    boolean bR = true;
                    for (Boolean b : isDownloadSuccess) {
                        if (!b) {
                            //如果所有都成功，才更新本地版本缓存
                            bR = false;
                        }
                    }
                    LogUtil.d("downloadSourceZip", bR + "");
                    if (bR) {
                        Gson gsonLocal = new Gson();
                        String confStr = gsonLocal.toJson(sourceInfo.getConf());
                        FileUtils.writeFile(mContext.getExternalFilesDir("").getAbsolutePath() + "/h5_version_conf.json", confStr, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed unzip keeps this slot false, so no later completion in the batch
                    // can write the version file.
                    isDownloadSuccess[(int) task.getTag()] = false;
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                //暂停
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                //下载失败
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                //已经在队列中
            }
        };
//设置下载队列，并设置监听器回调
        final FileDownloadQueueSet queueSet = new FileDownloadQueueSet(queueTarget);
        List<BaseDownloadTask> tasks = new ArrayList<>();
        for (int i = 0; i < uriList.size(); i++) {
//批量创建任务加入到set中
            tasks.add(FileDownloader.getImpl().create(IPConfigManager.getInstance().getRepositoryIp() + uriList.get(i))
                    .setTag(i)
                    .setPath(downloadPath + uriList.get(i).substring(uriList.get(i).lastIndexOf("/") + 1)));
        }

// 不需要进度回调
        queueSet.disableCallbackProgressTimes();
// 下载失败自动重试一次
        queueSet.setAutoRetryTimes(1);
        // downloadTogether makes the queue run its tasks in parallel. start() must come after the
        // retry and callback settings so they apply to the run.
        queueSet.downloadTogether(tasks);

         queueSet.start();
// 开始执行整个队列
    }

    /**
     * 下载H5压缩包
     */
    private void downloadSourceZip(final String fileName, final Boolean[] isDownloadSuccess, final int index, final SourceInfo sourceInfo) {
        // The single-file variant: it clears any old zip, ensures the folder exists and downloads
        // one file through DownloadManager. It shares the flag array and all-done rule with
        // downloadSource, using index as this file's slot.
        String downloadPath = mContext.getExternalFilesDir("").getAbsolutePath() + "/";
        //先删除压缩包
        if (FileUtils.isFileExist(downloadPath + fileName)) {
            FileUtils.deleteFile(downloadPath + fileName);
        }
        CommUtil.checkFolder(downloadPath);

        File folder = new File(downloadPath);
        // The URL uses the fixed "yys-h5-res/" path plus the bare file name, unlike the queue,
        // which appends the path given by the server.
        String DownloadUri = IPConfigManager.getInstance().getRepositoryIp() + "yys-h5-res/" + fileName;
        LogUtil.d("DownloadUri", DownloadUri);
        DownloadRequest request = new DownloadRequest.Builder()
                .setName(fileName)
                .setUri(DownloadUri)
                .setFolder(folder).build();
        // fileName serves both as the saved file name and as the tag DownloadManager uses for this
        // request.
        DownloadManager.getInstance().download(request, fileName, new CallBack() {
            @Override
            public void onStarted() {
                LogUtil.d("downloadSourceZip", "onStarted");
            }

            @Override
            public void onConnecting() {
                LogUtil.d("downloadSourceZip", "onConnecting");
            }

            @Override
            public void onConnected(long total, boolean isRangeSupport) {
                LogUtil.d("downloadSourceZip", "onConnected");
            }

            @Override
            public void onProgress(long finished, long total, int progress) {
                LogUtil.d("downloadSourceZip", "onProgress");
            }

            @Override
            public void onCompleted() {
                LogUtil.d("downloadSourceZip", fileName + "onCompleted");
                // Same naming as the queue listener: the folder is the file name up to its first
                // dot.
                String unzipPath = downloadPath + fileName.substring(0, fileName.indexOf("."));
                try {
                    checkFolder(unzipPath);
                    ZipUtil.UnZipFolder(downloadPath + fileName, unzipPath);

                    // Only this index's slot turns true. The version file is written once every
                    // slot has become true.
                    isDownloadSuccess[index] = true;
                    boolean bR = true;
                    for (Boolean b : isDownloadSuccess) {
                        if (!b) {
                            //如果所有都成功，才更新本地版本缓存
                            bR = false;
                        }
                    }
                        LogUtil.d("downloadSourceZip", bR + "");
                    if (bR) {
                        Gson gsonLocal = new Gson();
                        String confStr = gsonLocal.toJson(sourceInfo.getConf());
                        FileUtils.writeFile(mContext.getExternalFilesDir("").getAbsolutePath() + "/h5_version_conf.json", confStr, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isDownloadSuccess[index] = false;
                }
            }

            @Override
            public void onDownloadPaused() {
                LogUtil.d("downloadSourceZip", "onDownloadPaused");
            }

            @Override
            public void onDownloadCanceled() {
                LogUtil.d("downloadSourceZip", "onDownloadCanceled");
                // Cancelling deletes the partial zip; its slot stays false.
                FileUtils.deleteFile(downloadPath + fileName);
            }

            @Override
            public void onFailed(DownloadException e) {
                LogUtil.d("downloadSourceZip", "onFailed");
                LogUtil.d("DownloadException", e.toString());
                // Failure deletes the partial zip and leaves the slot false, so the version file
                // is not updated.
                FileUtils.deleteFile(downloadPath + fileName);
            }
        });
    }


    /**
     * Gives DownloadManager 3 threads per download with a ceiling of 8. Passing the application
     * context keeps the long-lived manager from holding an activity.
     */
    private static void initDownloader(Context mContext) {
        DownloadConfiguration configuration = new DownloadConfiguration();
        configuration.setMaxThreadNum(8);
        configuration.setThreadNum(3);
        DownloadManager.getInstance().init(mContext.getApplicationContext(), configuration);
    }

    /**
     * Deletes whatever is at pathDir, then has CommUtil create the folder, so each unzip starts in
     * an empty folder.
     */
    private static void checkFolder(String pathDir){
        FileUtils.deleteFile(pathDir);
        CommUtil.checkFolder(pathDir);
    }


    /**
     * Reads the bundled asset when isFirst is true, otherwise the saved file. Each line is trimmed
     * and joined without separators, so lines "{" and "  \"v\":1}" become "{\"v\":1}". A read
     * error returns null, which getH5ResUrl then passes on as the request parameter.
     */
    public String readConfig(boolean isFirst) {
        try {
            BufferedReader bufferedReader = null;
            StringBuilder stringBuilder = new StringBuilder();
            if (isFirst) {
                InputStream is = mContext.getAssets().open("resource/h5_version_conf.json");
                bufferedReader = new BufferedReader(new InputStreamReader(is));
            } else {
                File file =new File(mContext.getExternalFilesDir("").getAbsolutePath() + "/h5_version_conf.json");
                bufferedReader = new BufferedReader(new FileReader(file));
            }
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line.trim());
            }
            bufferedReader.close();
            return stringBuilder.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
