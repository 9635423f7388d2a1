package com.iflytek.medicalassistant.ui.patient.emr.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.UploadFileInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.p_emr.dao.UploadFileDao;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.FileUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 上传附件Service
 */

public class UploadFileService extends Service {
    /**
     * Tag for LogUtil calls, taken from the class name.
     */
    private String TAG = UploadFileService.class.getSimpleName();
    private UploadFileDao uploadFileDao;  //附件数据库操作工具类
    private VolleyTool volleyTool;  //网络请求工具
    private static final int FILE_UPLOAD = 1111;
    private MedicalApplication application;
    /**
     * Set while one attachment request is in flight. Cleared in uploadNextFile, after that
     * record has been deleted, or when the request fails or the network is unavailable.
     */
    private boolean isUploading = false;
    private long count = 0;
    private List<UploadFileInfo> uploadFileInfos;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        uploadFileDao = new UploadFileDao();
        application = (MedicalApplication) getApplicationContext();
        initVolley();
    }
    /**
     * 控制请求返回
     */
    public void initVolley(){
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result)
                    throws JSONException, Exception {
                switch (msgWhat) {
                    case FILE_UPLOAD:
                        uploadNextFile();
                        break;
                }
            }
            @Override
            public void onNetUnConnected() {
                isUploading = false;
            }
            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                LogUtil.e(TAG,result.getErrorName());
                // Keep the failed file queued so a later start command sends it again.
                isUploading = false;
            }
        };
    }
    /**
     * 获取病历数据库中的附件信息列表
     */
    public void uploadFile() {
        // The count is re-read from the database on every round, so rows added while uploading are
        // picked up in a later round.
        count = uploadFileDao.countNum();
        LogUtil.i(TAG, "上传附件个数为===" + count);
        // An empty table ends the service. Because the next check also needs count > 0, no task
        // starts after stopSelf.
        if (count == 0) {
            LogUtil.i(TAG, "附件上传成功");
            EventBus.getInstance().fireEvent("CASE_REFRESH");
            stopSelf();
        }
        // A repeated start command during an upload only re-counts. The running chain continues on
        // its own through the request callbacks.
        if (!isUploading  && count > 0 ){//上一个在上传的过程中则不会继续上传后面的
            // The list is reloaded every round, but only element 0 is sent. The rest wait for
            // later rounds.
            uploadFileInfos = uploadFileDao.getUploadFileInfoList();
            isUploading = true;
            new UploadFileTask().execute();
        }
    }
    /**
     * 继续上传下一个附件
     */
    public void uploadNextFile() {
        // Delete first, then clear the flag, then re-query. If the row were still there,
        // uploadFile would pick the same row again. A failed upload does not pass through here, so
        // it stays queued for a later start command.
        removeUploadFile();
        isUploading = false;
        uploadFile();
    }
    /**
     * 删除已经上传的附件信息
     */
    public void removeUploadFile() {
        // Needs uploadFileInfos to be non-empty. It removes the record that was just sent.
        uploadFileDao.deleteUploadFileInfo(uploadFileInfos.get(0).getId());
    }
    //启动时首先查询附件是否上传
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i(TAG, "启动上传附件Service...");
        uploadFile();
        return super.onStartCommand(intent, flags, startId);
    }
    /**
     * Builds and queues the request for one attachment. The result arrives later in the VolleyTool
     * callbacks; onPostExecute only moves on when the request could not be built.
     */
    class UploadFileTask extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Integer doInBackground(Void... params) {
            try {
                if (uploadFileInfos.size() > 0) {//附件列表有值时
                    UploadFileInfo uploadFileInfo = uploadFileInfos.get(0);//只需取第一个
                    Map<String, String> dataMap = new HashMap<>();
                    dataMap.put("fileName", uploadFileInfo.getFileName());
                    dataMap.put("fileStr", FileUtil.encodeBase64File(uploadFileInfo.getFileBase64()));
                    String listJson = CommUtil.changeJson(dataMap);
                    // For example, userId "u1" and fileId "f9" give "upload/u1/vrfiles/f9".
                    String requkey = "upload/" + UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/vrfiles/" + uploadFileInfo.getFileId();
                    volleyTool.sendJsonRequest(FILE_UPLOAD, false, new Gson().toJson(CommUtil.getRequestParam(application, "S001", listJson)),
                            1, requkey, IPConfigManager.getInstance().getFileWebServer());
                }
            }catch (Exception e){
                LogUtil.e(TAG,e.getLocalizedMessage());
                e.printStackTrace();
                // An exception while building the request drops this record and moves on, so one
                // unreadable file does not hold up the queue. onPostExecute does it on the main thread.
                return 1;
            }


            return null;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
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
