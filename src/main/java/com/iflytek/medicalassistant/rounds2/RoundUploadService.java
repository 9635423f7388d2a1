/*
 * Uploads queued ward-round recordings one at a time as a started service. Each start command
 * begins an upload chain unless one is already running. upload reads the queue through
 * WardRoundsDao, sends the first file as multipart data while broadcasting its name and progress,
 * and on any server reply deletes that record and calls itself for the next one. A network error
 * ends the chain with the record still queued, so the next start command retries it, and an empty
 * queue also ends the chain.
 */
package com.iflytek.medicalassistant.rounds2;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.data.dao.WardRoundsDao;
import com.iflytek.medicalassistant.domain.RoundInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.UploadRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.UploadService;
import com.iflytek.medicalassistant.util.idata.IDataUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RoundUploadService extends Service {

    /**
     * Guards against starting a second chain; cleared only by a network error or an empty queue.
     */
    private boolean isUploading = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d("RoundUploadService", "onStartCommand");
        // isUploading becomes true when a chain is started here and false when the queue is
        // empty or a network error occurs.
        if (!isUploading){
            isUploading = true;
            upload();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        LogUtil.d("RoundUploadService", "onCreate");
        super.onCreate();
    }

    // 指定上传方法
    private void upload() {
        // The queue is re-read on every call, so records added while a chain runs are picked up by
        // a later step.
        WardRoundsDao dao2 = new WardRoundsDao();
        List<RoundInfo> uploadItemList = dao2.getUploadItemList();
        if (uploadItemList != null&&uploadItemList.size()>0) {
            // Only the first queued record is handled per call; the rest follow through the
            // recursive calls.
            File file = new File(uploadItemList.get(0).getFileUrl());
            String hosId = uploadItemList.get(0).getHosId();
            final String createTime = uploadItemList.get(0).getCreateTime();
            String ciId = uploadItemList.get(0).getCiId();
            // File.length() returns 0 for a missing file, so missing and empty files are both
            // dropped from the queue and skipped at once.
            if (file.length() <= 0) {
                BaseToast.showToastNotRepeat(RoundUploadService.this, "文件不存在", 2000);
                // Queue records are removed by their creation time.
                dao2.deleteUploadInfo(createTime);
                upload();
            } else {
                // Tells receivers which file is starting before any progress arrives.
                Intent intent = new Intent();
                intent.putExtra("fileName", file.getName());
                intent.setAction("upload.file.fileName");
                sendBroadcast(intent);
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // Each percentage from the wrapped body goes out as an "upload.file.progress"
                // broadcast carrying the progress and the file name.
                ProgressRequestBody uploadBody = new ProgressRequestBody(requestBody, new ProgressRequestBody.UploadCallbacks() {

                    @Override
                    public void onProgressUpdate(int percentage) {
                        isUploading = true;
                        Intent progressIntent = new Intent();
                        progressIntent.putExtra("progress", percentage);
                        progressIntent.putExtra("fileName", file.getName());
                        progressIntent.setAction("upload.file.progress");
                        sendBroadcast(progressIntent); // 发送广播
                        LogUtil.d("uploadMp3", "上传进度" + percentage);
                    }
                });
                // The file is sent under the form field name "file".
                MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), uploadBody);
                // 执行上传
                UploadService uploadService = UploadRetrofitWrapper.getInstance(false).getService();
                uploadService.uploadMp3(body)
                        .compose(NetUtil.<HttpResult<String>>setThread())
                        .subscribe(new BaseRetrofitObserver<String>(this) {
                            @Override
                            protected void onSuccess(HttpResult<String> stringHttpResult) throws Exception {
                                // The record is removed before moving on, so it is not sent again.
                                dao2.deleteUploadInfo(createTime);
                                IDataUtil.getInstance().onEvent("wardround", "wardround_0002");
                                LogUtil.d("uploadMp3", "上传成功" + stringHttpResult.getData() + dao2.getUploadItemList().size());
                                RoundUploadService.this.upload();
                            }

                            @Override
                            protected void onCodeError(HttpResult<String> stringHttpResult) throws Exception {
                                // A server-side rejection also removes the record, so that file is
                                // not retried, and the chain goes on.
                                dao2.deleteUploadInfo(createTime);
                                RoundUploadService.this.upload();
                                LogUtil.d("uploadMp3", "上传失败" + stringHttpResult.getErrorMessage() + dao2.getUploadItemList().size());
                                Map map = IDataUtil.getInstance().getMap();
                                map.put("reason", stringHttpResult.getErrorMessage());
                                IDataUtil.getInstance().onEvent("wardround", "wardround_0003", map);
                            }

                            @Override
                            protected void onNetError(String msg) throws Exception {
                                // The record stays queued; clearing the flag lets the next
                                // onStartCommand resume from it.
                                isUploading = false;
                                LogUtil.d("uploadMp3", "上传失败" + msg + dao2.getUploadItemList().size());
                                Map map = IDataUtil.getInstance().getMap();
                                map.put("reason", "网络出错");
                                IDataUtil.getInstance().onEvent("wardround", "wardround_0003", map);
                            }
                        });
            }
        } else {
            // Empty queue ends the chain; the service itself is not stopped here.
            isUploading = false;
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.d("RoundUploadService", "onDestroy");
        super.onDestroy();
    }
}
