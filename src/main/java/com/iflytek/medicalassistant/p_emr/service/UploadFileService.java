/*
 * Runs as an Android service that uploads a database-backed queue of pending attachments one file
 * at a time. Each start command reads the queued count from UploadFileDao. When the count is zero,
 * it fires the CASE_REFRESH event and stops itself. Otherwise it loads the queue and runs
 * UploadFileTask, which posts the head file as JSON to the file web server. A successful response
 * deletes that record and calls uploadFile again, so the loop repeats until the queue is empty.
 * The isUploading flag is shared by uploadFile, the task and the Volley callbacks, and it keeps a
 * new start command from launching a second task while one is in progress.
 */
package com.iflytek.medicalassistant.p_emr.service;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.google.gson.Gson;
import com.iflytek.android.framework.eventbus.EventBus;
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

public class UploadFileService extends Service{

        private String TAG = UploadFileService.class.getSimpleName();
        private UploadFileDao uploadFileDao;
        /**
         * Set just before a task is launched and cleared on success, error or no network, so
         * repeated start commands do not start parallel uploads.
         */
        private boolean isUploading = false;
        private long count = 0;
        /**
         * Snapshot of the queue, reloaded on every round; its first element is always the file
         * being sent.
         */
        private List<UploadFileInfo> uploadFileInfos;
        private VolleyTool volleyTool;
        /**
         * Request code that getRequest checks, so only the upload response advances the queue.
         */
        private static final int FILE_UPLOAD = 1111;
        /**
         * Passed to CommUtil.getRequestParam when the request body is built.
         */
        private Application application;

        @Override
        public void onCreate() {
            super.onCreate();
            uploadFileDao = new UploadFileDao();
            application = (Application) getApplicationContext();
            // volleyTool must exist before onStartCommand runs, because uploadFile can start a
            // task that sends through it.
            initVolley();
        }

        public void initVolley() {
            volleyTool = new VolleyTool(this) {
                @Override
                public void getRequest(int reqeustCode, SoapResult result) throws JSONException, Exception {
                    if (reqeustCode == FILE_UPLOAD) {
                        uploadNextFile();
                    }
                }
                @Override
                public void onErrorRequest(SoapResult result) throws Exception {
                    LogUtil.e(TAG, result.getErrorName());
                    // Keep the failed file queued so a later start command sends it again.
                    isUploading = false;
                }
                @Override
                public void onNetUnConnected() {
                    // No request went out; the file stays queued for a later start command.
                    isUploading = false;
                }
            };
        }

        public void uploadFile() {
            count = uploadFileDao.countNum();
            LogUtil.i(TAG, "上传附件个数为===" + count);
            // Also covers the first start command with an empty queue, where the service stops at
            // once.
            if (count == 0) {
                LogUtil.i(TAG, "附件上传成功");
                EventBus.getInstance().fireEvent("CASE_REFRESH");
                stopSelf();
            }
            // Example: with 3 files queued and one in flight, a second start command reads count
            // 3, sees isUploading true and launches nothing.
            if (!isUploading && count > 0) {
                uploadFileInfos = uploadFileDao.getUploadFileInfoList();
                isUploading = true;
                new UploadFileTask().execute();
            }
        }

        public void uploadNextFile() {
            // The record is deleted before the flag is cleared and uploadFile runs again;
            // otherwise the reload would return the same head and send it twice.
            removeUploadFile();
            isUploading = false;
            uploadFile();
        }

        public void removeUploadFile() {
            // Requires a non-empty snapshot; it deletes the head, which is the file just sent.
            uploadFileDao.deleteUploadFileInfo(uploadFileInfos.get(0).getId());
        }

        class UploadFileTask extends AsyncTask<Void, Integer, Integer> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Integer doInBackground(Void... params) {
                try {
                    if (uploadFileInfos.size() > 0) {
                        UploadFileInfo uploadFileInfo = uploadFileInfos.get(0);
                        Map<String, String> paramsMap = new HashMap<String, String>();
                        paramsMap.put("fileName", uploadFileInfo.getFileName());
                        // fileStr holds the result of FileUtil.encodeBase64File applied to the
                        // value from getFileBase64.
                        paramsMap.put("fileStr", FileUtil.encodeBase64File(uploadFileInfo.getFileBase64()));
                        String paramsStr = CommUtil.changeJson(paramsMap);
                        // Example: user id "u1" and file id "f9" give "upload/u1/vrfiles/f9",
                        // which is resolved against getFileWebServer.
                        String url = "upload/" + UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/vrfiles/" + uploadFileInfo.getFileId();
                        // The task does not wait for the reply; the outcome arrives later through
                        // getRequest, onErrorRequest or onNetUnConnected.
                        volleyTool.sendJsonRequest(FILE_UPLOAD, false, new Gson().toJson(CommUtil.getRequestParam(application, "S001",  paramsStr)), 1, url, IPConfigManager.getInstance().getFileWebServer());
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getLocalizedMessage());
                    e.printStackTrace();
                    // 1 marks a failure while preparing or sending the request.
                    return 1;
                }
                // null means the request went out, so onPostExecute does nothing and the Volley
                // callback takes the next step.
                return null;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // A preparation failure removes the head record and moves on, so one file that
                // cannot be read does not stall the rest of the queue.
                if (result != null && result == 1) {
                    uploadNextFile();
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            LogUtil.i(TAG, "启动上传附件Service...");
            uploadFile();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
