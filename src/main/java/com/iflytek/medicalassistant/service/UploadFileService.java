/*
 * Sends queued attachments from UploadFileDao to the file server one at a time. Each start command
 * calls uploadFile. When the queue is empty, uploadFile fires CASE_REFRESH and stops the service;
 * otherwise it loads the list, sets isUploading and runs UploadFileTask to send the first entry. A
 * FILE_UPLOAD success callback goes to uploadNextFile, which deletes that entry and calls
 * uploadFile again, so the queue drains as a chain of requests. The isUploading flag stops a start
 * command that arrives mid-chain from sending a second request in parallel.
 */
package com.iflytek.medicalassistant.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.dao.UploadFileDao;
import com.iflytek.medicalassistant.domain.UploadFileInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.FileUtil;
import com.iflytek.medicalassistant.util.IPConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 将附件上传至服务器
 */
public class UploadFileService extends Service {
    private String TAG = UploadFileService.class.getSimpleName();

    private static final int FILE_UPLOAD = 1111;
    private UploadFileDao uploadFileDao;
    private MedicalApplication application;
    private VolleyTool volleyTool;
    private List<UploadFileInfo> uploadFileInfos;
    /**
     * Set just before the task starts. It is cleared by the two failure callbacks and by
     * uploadNextFile, and while it is true uploadFile only recounts.
     */
    private boolean isUploading = false;
    /**
     * Number of queued rows as last read by uploadFile; nothing else reads it beyond the checks
     * and log there.
     */
    private int count = 0;

    public UploadFileService() {
    }

    @Nullable
    @Override
    public IBinder onBind( Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        uploadFileDao = new UploadFileDao(this);
        application = (MedicalApplication)getApplicationContext();
        initVolley();
    }

    /**
     * 网络请求
     **/
    public void initVolley(){
        volleyTool = new VolleyTool(this) {
            @Override
            public void onNetUnConnected() {
                // Without clearing the flag here, every later start command would see an upload in
                // progress and never send anything.
                isUploading = false;
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                Log.e(TAG, result.getErrorName());
                // Keep the failed file queued so a later start command sends it again.
                isUploading = false;
            }

            @Override
            public void getRequest(int requset_code, SoapResult result) throws JSONException, Exception {
                // Only FILE_UPLOAD is handled; responses carrying any other request code are
                // ignored.
                switch (requset_code){
                    case FILE_UPLOAD:
                        uploadNextFile();
                        break;
                }
            }
        };
    }

    /**
     * 上传附件至服务器
     **/
    public void uploadFile(){
        count = uploadFileDao.countNum();
        Log.i(TAG,"上传附件个数为==="+count);
        // With 0 rows, stopSelf is requested and the next check is false, so nothing is sent. With
        // 2 rows: the first call sends row one, its success leaves 1 row, and row two is sent.
        if (count == 0){
            Log.i(TAG,"附件上传成功");
            //更新列表
            EventBus.getInstance().fireEvent("CASE_REFRESH");
            stopSelf();
        }
        if (!isUploading&&count >0){
            // The list is reread on every step, so after a deletion the first element is the next
            // row still queued.
            uploadFileInfos = uploadFileDao.getUploadFileInfoList();
            isUploading = true;
            new UploadFileTask().execute();
        }
    }

    /**
     * 请求返回后处理，移除当前数据并上传下一个
     **/
    public void uploadNextFile(){
        // Runs after success, and after a request that could not be built. A failed upload does
        // not come here, so it stays queued for a later start command.
        removeUploadFile();
        // The flag has to be cleared before uploadFile runs, or uploadFile would treat the queue
        // as busy and the chain would stop.
        isUploading = false;
        uploadFile();
    }

    /**
     * 移除当前附件数据
     **/
    public void removeUploadFile(){
        // Deletes the first element of the list loaded by the last uploadFile call, which is the
        // one the task sent. The list must be loaded and non-empty here.
        uploadFileDao.deleteUploadFileInfo(uploadFileInfos.get(0).getId());
    }

    @Override
    public int onStartCommand( Intent intent,  int flags,  int startId) {
        Log.i(TAG,"启动上传附件Service...");
        uploadFile();
        // Returns the base Service start mode; each new start command simply retries the queue.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds and sends one request off the main thread. The outcome arrives through the volleyTool
     * callbacks; onPostExecute only moves on when the request could not be built.
     */
    class UploadFileTask extends AsyncTask<Void,Integer,Integer>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            try {
                // An empty list sends nothing and returns null, so onPostExecute takes no step.
                if (uploadFileInfos.size()>0){
                    UploadFileInfo uploadFileInfo = uploadFileInfos.get(0);
                    Map<String, String> fileMap = new HashMap<>();
                    fileMap.put("fileName", uploadFileInfo.getFileName());  //文件名称
                    //文件内容
                    fileMap.put("fileStr", FileUtil.encodeBase64File(uploadFileInfo.getFileBase64()));
                    String appData = CommUtil.changeJson(fileMap);
                    //上传文件 upload/{userId}/vrfiles/{fileId}
                    String httpUrl = "upload/"+ application.getUserInfo().getUserId()+"/vrfiles/"+uploadFileInfo.getFileId();
                    String fileJson = new Gson().toJson(CommUtil.getRequestParam(getApplicationContext(), "S001",
                            appData));
                    volleyTool.sendJsonRequest(FILE_UPLOAD,false, fileJson,1,httpUrl, IPConfig.getInstance().FILE_WEB_SERVER);
                }

            } catch (Exception e) {
                Log.e(TAG,String.valueOf(e.getLocalizedMessage()));
                e.printStackTrace();
                //上传失败，继续下一个 (in onPostExecute, on the main thread)
                return 1;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // 1 means building the request threw, so the entry is dropped and the next is tried.
            // null means a request went out and the volleyTool callbacks decide what happens next.
            if (integer != null && integer == 1) {
                uploadNextFile();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }


}
