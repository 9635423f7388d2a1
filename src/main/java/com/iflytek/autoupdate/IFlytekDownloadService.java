/*
 * Runs download tasks inside a started, unbindable Android service, routing incoming intents and
 * network callbacks through one background HandlerThread. handleIntent turns each intent's action
 * extra into a handler message. The DownloadListener2 callbacks wrap their arguments in a
 * DownloadInfo or ErrorInfo and post them the same way. DownloadHandler dispatches each message to
 * a private task method. Those methods share the runningTasks and waitingTasks maps, the stored
 * records, the notifier and the event dispatcher. After each message the handler calls
 * checkStopSelf, which stops the service once no counted message is pending and both maps are
 * empty.
 */
package com.iflytek.autoupdate;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.autoupdate.download.DownloadEventDispatcher;
import com.iflytek.autoupdate.download.DownloadInfo;
import com.iflytek.autoupdate.download.DownloadManager2;
import com.iflytek.autoupdate.download.DownloadNotifier;
import com.iflytek.autoupdate.download.DownloadStorage;
import com.iflytek.autoupdate.network.factory.DownloadRequestFactory;
import com.iflytek.autoupdate.network.request.DownloadRequest2;
import com.iflytek.autoupdate.network.callback.DownloadListener2;
import com.iflytek.autoupdate.service.ServiceLifecycleHelper;
import com.iflytek.autoupdate.util.FileMd5Checker;
import com.iflytek.autoupdate.util.Logger2;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

/**
 * Registers itself on every request it creates through setListener. Each callback only builds a
 * message and posts it, so the task state changes on the handler thread.
 */
public class IFlytekDownloadService extends Service implements DownloadListener2 {

    /**
     * Carries one onError callback's code, message and task id to the handler thread as msg.obj.
     */
    static class ErrorInfo {
        int errorCode;
        int requestMode;
        String errorMessage;
        long taskId;
    }
    
    /**
     * Value type of runningTasks, pairing a running task's record with the request downloading it,
     * so pause, delete and restart can cancel the request and update the record together.
     */
    static class TaskHolder {
        DownloadInfo task;
        
        DownloadRequest2 request;
    }
    
    /**
     * Bound to the service's HandlerThread looper. Counts messages queued through sendTask and not
     * yet dispatched, so the service knows when it may stop. It holds the service weakly, and
     * drops messages once the service has been collected.
     */
    private static class DownloadHandler extends Handler {
        /**
         * Guarded by the handler's monitor through the synchronized methods below. In the shown
         * code every message is queued through sendTask, so the count tracks the messages waiting
         * in the queue.
         */
        private int pendingCount = 0;
        
        /**
         * Volatile so that sendTask calls from other threads see a shutdown without taking the
         * lock; once set, nothing more is queued.
         */
        private volatile boolean quitting = false;
        
        WeakReference<IFlytekDownloadService> serviceRef;
        
        public DownloadHandler(IFlytekDownloadService service, Looper looper) {
            super(looper);
            serviceRef = new WeakReference<IFlytekDownloadService>(service);
        }
        
        /**
         * Example: two sendTask calls and then one dispatch move the count 0 to 1 to 2 to 1.
         */
        private synchronized void updatePendingCount(boolean add) {
            if (add) {
                ++pendingCount;
            } else {
                --pendingCount;
            }
            Logger2.log(TAG,
                    "add or remove : " + add + ", current count : " + pendingCount);
        }
        
        /**
         * Needed after the queue is emptied, because removed messages never reach dispatchMessage.
         * Their counts would otherwise stay above zero, and checkStopSelf would never stop the
         * service.
         */
        private synchronized void resetPendingCount() {
            pendingCount = 0;
        }
        
        public boolean hasPending() {
            return getPendingCount() > 0;
        }
        
        /**
         * Returns false without queueing after shutdown. The count rises only when sendMessage
         * accepted the message, and sendMessage refuses once the looper is quitting.
         */
        public final boolean sendTask(Message message) {
            if (quitting) {
                return false;
            }
            boolean ret = super.sendMessage(message);
            if (ret) {
                updatePendingCount(true);
            }
            return ret;
        }
        
        /**
         * Queued messages are removed before the looper quits, so pending commands and callbacks
         * are discarded rather than run.
         */
        public void shutdown() {
            clearMessages();
            Looper looper = getLooper();
            if (looper != null) {
                looper.quit();
            }
            quitting = true;
        }
        
        public void clearMessages() {
            super.removeCallbacksAndMessages(null);
            resetPendingCount();
        }
        
        public synchronized int getPendingCount() {
            return pendingCount;
        }
        
        /**
         * The count drops only after handleMessage has returned. The checkStopSelf that follows
         * therefore sees the queue without the message just handled.
         */
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            updatePendingCount(false);
            IFlytekDownloadService service = serviceRef.get();
            if (service == null) {
                return;
            }
            
            // This runs on the handler thread after every dispatched message, so the service stops
            // itself as soon as the last task leaves both maps.
            service.checkStopSelf();
        }
        
        @Override
        public void handleMessage(Message msg) {
            // A cleared reference means the service is gone, and the message is ignored.
            IFlytekDownloadService service = serviceRef.get();
            if (service == null) {
                return;
            }
            
            switch (msg.what) {
                case MSG_DOWNLOAD_START:
                    // msg.obj is the short-lived DownloadInfo built by the onStart callback,
                    // holding only the id and the reported fields. The service copies them onto
                    // the running task's own record.
                    DownloadInfo info = (DownloadInfo) msg.obj;
                    if (info != null) {
                        service.onTaskStarted(info.getTotalLength(), info.getMimeType(),
                                info.getFilePath(), info.getETag(), info.getId());
                    }
                    break;
                
                case MSG_DOWNLOAD_PROGRESS:
                    info = (DownloadInfo) msg.obj;
                    if (info != null) {
                        // arg1 carries the percent that onProgress put into the message.
                        service.updateTaskProgress(info.getCurrentBytes(), msg.arg1, info.getId());
                    }
                    break;
                
                case MSG_DOWNLOAD_FINISH:
                    info = (DownloadInfo) msg.obj;
                    if (info != null) {
                        service.onDownloadFinished(info.getFilePath(), info.getId());
                    }
                    break;
                
                case MSG_DOWNLOAD_ERROR:
                    // onError only posts when it has built an ErrorInfo, so obj is set here.
                    ErrorInfo errorInfo = (ErrorInfo) msg.obj;
                    service.onTaskFailed(errorInfo.errorCode, errorInfo.errorMessage,
                            errorInfo.taskId);
                    break;
                
                case MSG_TASK_PAUSE:
                    // The Long id comes from the "id" intent extra, which is -1 when absent.
                    service.pauseTask(((Long) msg.obj).longValue());
                    break;
                
                case MSG_TASK_RESUME:
                    service.resumeTask(((Long) msg.obj).longValue());
                    break;
                
                case MSG_TASK_RESTART:
                    service.restartTask(((Long) msg.obj).longValue());
                    break;
                
                case MSG_RESTART_ALL_TASKS:
                    service.restartAllTasks();
                    break;
                
                case MSG_CANCEL_ALL_TASKS:
                    service.cancelAllTasks();
                    break;
                
                case MSG_TASK_DELETE:
                    // A delete can name a task by id or by URL. When the id is negative (-1 if the
                    // extra was missing) and a URL is given, the stored record with that URL
                    // supplies the id. If nothing matches, the negative id is passed on and
                    // deleteTask finds no task under it.
                    DownloadInfo tempInfo = (DownloadInfo) msg.obj;
                    long id = tempInfo.getId();
                    if (id < 0 && tempInfo.getUrl() != null) {
                        DownloadInfo tmp = service.storage.queryByUrl(tempInfo.getUrl());
                        if (tmp != null) {
                            id = tmp.getId();
                        }
                    }
                    service.deleteTask(id);
                    break;
                
                case MSG_TASK_NEW:
                    service.startNewTask((DownloadInfo) msg.obj);
                    break;
                
                case MSG_ALL_TASK_VISIABLE:
                    service.setAllVisibility(((Boolean) msg.obj).booleanValue());
                    break;
                
                case MSG_TASK_VISIABLE:
                    // Resolves the target id from the URL the same way as a delete, then applies
                    // the requested visibility.
                    tempInfo = (DownloadInfo) msg.obj;
                    id = tempInfo.getId();
                    if (id < 0 && tempInfo.getUrl() != null) {
                        DownloadInfo tmp = service.storage.queryByUrl(tempInfo.getUrl());
                        if (tmp != null) {
                            id = tmp.getId();
                        }
                    }
                    service.setTaskVisibility(id, tempInfo.isVisible());
                    break;
                
                case MSG_RESTORE_TASKS:
                    service.restoreTasks();
                    break;
                
                case MSG_STOP_RUNNING_TASKS:
                    service.stopRunningDownloads();
                    break;
                
                case MSG_SET_TASK_PRIVATE:
                    // Same id-or-URL resolution as a delete, guarded against a null obj. It
                    // carries the "view" extra into the stored viewed flag.
                    tempInfo = (DownloadInfo) msg.obj;
                    if (tempInfo != null) {
                        id = tempInfo.getId();
                        if (id < 0 && tempInfo.getUrl() != null) {
                            DownloadInfo tmp = service.storage.queryByUrl(tempInfo.getUrl());
                            if (tmp != null) {
                                id = tmp.getId();
                            }
                        }
                        service.setTaskFlag(id, tempInfo.isViewed());
                    }
                    break;
                case MSG_REFRESH_NOTIFICATIONS:
                    // Control continues into default, which only breaks.
                    service.refreshNotifications();
                default:
                    break;
            }
        }
    }
    
    private static final String TAG = "DownloadService";
    
    /**
     * Codes 1–4 are posted by the DownloadListener2 callbacks; 11–23 are posted by handleIntent.
     * Each value must be distinct because handleMessage switches on msg.what.
     */
    private static final int MSG_DOWNLOAD_START = 1;
    
    private static final int MSG_DOWNLOAD_ERROR = 2;
    
    private static final int MSG_DOWNLOAD_FINISH = 3;
    
    private static final int MSG_DOWNLOAD_PROGRESS = 4;
    
    /**
     * These codes differ from the intent action numbers; handleIntent maps between them, e.g.
     * action 4 posts MSG_TASK_RESTART (15).
     */
    private static final int MSG_TASK_NEW = 11;
    
    private static final int MSG_TASK_RESTART = 15;
    
    private static final int MSG_TASK_RESUME = 16;
    
    private static final int MSG_TASK_PAUSE = 17;
    
    private static final int MSG_TASK_DELETE = 14;
    
    private static final int MSG_TASK_VISIABLE = 13;
    
    private static final int MSG_ALL_TASK_VISIABLE = 12;
    
    private static final int MSG_RESTART_ALL_TASKS = 18;
    
    private static final int MSG_RESTORE_TASKS = 19;
    
    private static final int MSG_CANCEL_ALL_TASKS = 20;
    
    private static final int MSG_SET_TASK_PRIVATE = 21;
    
    private static final int MSG_STOP_RUNNING_TASKS = 22;
    
    private static final int MSG_REFRESH_NOTIFICATIONS = 23;
    
    /**
     * notifier for notifications
     */
    private DownloadNotifier notifier;
    
    /**
     * Download task storage
     */
    private DownloadStorage storage;
    
    /**
     * Download manager
     */
    private DownloadManager2 downloadManager;
    
    /**
     * Dispatches download events
     */
    private DownloadEventDispatcher eventDispatcher;
    
    /**
     * HandlerThread for asynchronous task handling
     */
    private HandlerThread handlerThread;
    
    /**
     * Private handler for HandlerThread
     */
    private DownloadHandler handler;
    
    /**
     * Tasks held back because hasFreeSlot found no free slot, keyed by stored id. startDownload
     * never puts an id here while it is in runningTasks, and removes it from here when the task
     * starts.
     */
    private HashMap<Long, DownloadInfo> waitingTasks;
    
    /**
     * Tasks whose request is active, keyed by stored id. Entries are added only in startDownload
     * after hasFreeSlot approves, so the size stays within DownloadInfo.getMaxRunningCount.
     */
    private HashMap<Long, TaskHolder> runningTasks;
    
    @Override
    public IBinder onBind(Intent intent) {
        // The service is driven only through start intents handled in onStart.
        throw new UnsupportedOperationException("Cannot bind to Download Service");
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        notifier = new DownloadNotifier(this);
        
        handlerThread = new HandlerThread("Download Handler Thread", 11);
        if (handlerThread == null) {
            Logger2.log(IFlytekDownloadService.class.getSimpleName(), "mDownloadHandlerThread is null");
        } else {
            handlerThread.start();
        }
        // getLooper waits until the started thread has prepared its looper, so every handleMessage
        // call runs on that thread.
        handler = new DownloadHandler(IFlytekDownloadService.this, handlerThread.getLooper());
        
        // Reuses the process-wide manager, and initializes one only if none exists. storage stays
        // null when both attempts fail, which is why several task methods check it.
        downloadManager = DownloadManager2.getInstance();
        if (downloadManager == null) {
            downloadManager = DownloadManager2.init(this, getApplicationInfo().packageName,
                    false);
        }
        
        if (downloadManager == null) {
            Logger2.log(IFlytekDownloadService.class.getSimpleName(), "mDownloadManager is null");
        } else {
            storage = downloadManager.getStorage();
        }
        
        // The maps are created in onCreate, which Android runs before any onStart, so handleIntent
        // and the handler always find them.
        eventDispatcher = new DownloadEventDispatcher(this);
        waitingTasks = new HashMap<Long, DownloadInfo>();
        runningTasks = new HashMap<Long, TaskHolder>();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.log(TAG, "onDestory download service");
        // stop all running downloads
        stopAllRunningTasks();
        handler.shutdown();
        
    }
    
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Logger2.log(TAG, "onStart download service");
        if (intent == null) {
            checkStopSelf();
            return;
        }
        
        handleIntent(intent);
    }
    
    @Override
    public void onError(int errorCode, String message, DownloadRequest2 request) {
        Logger2.log(TAG, "onError errorCode : " + errorCode);
        
        if (null != handler && null != request) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.taskId = request.getId();
            errorInfo.requestMode = request.getType();
            errorInfo.errorCode = errorCode;
            errorInfo.errorMessage = message;
            
            Message errorMsg = handler
                    .obtainMessage(MSG_DOWNLOAD_ERROR, errorInfo);
            handler.sendTask(errorMsg);
        }
        
    }
    
    @Override
    public void onProgress(long currentBytes, int percent, DownloadRequest2 request) {
        Logger2.log(TAG, "onProgress percent : " + percent
                + " currentBytes : " + currentBytes);
        
        if (null != handler && null != request) {
            DownloadInfo info = new DownloadInfo();
            info.setId(request.getId());
            info.setCurrentBytes(currentBytes);
            Message progressMsg = handler.obtainMessage(
                    MSG_DOWNLOAD_PROGRESS, percent, request.getType(), info);
            handler.sendTask(progressMsg);
        }
    }
    
    @Override
    public void onStart(long totalBytes, String mimeType, String newPath, String eTag,
            DownloadRequest2 request) {
        Logger2.log(TAG, "onStart length : " + totalBytes + " mimeType : "
                + mimeType + " newPath : " + newPath + " eTag : " + eTag);
        
        if (null != handler && null != request) {
            DownloadInfo info = new DownloadInfo();
            info.setId(request.getId());
            info.setTotalLength(totalBytes);
            info.setMimeType(mimeType);
            info.setFilePath(newPath);
            info.setETag(eTag);
            
            Message startMsg = handler.obtainMessage(MSG_DOWNLOAD_START, info);
            handler.sendTask(startMsg);
        }
    }
    
    @Override
    public void onFinish(String filename, DownloadRequest2 request) {
        Logger2.log(TAG, "onFinish filename : " + filename);
        if (null != handler && null != request) {
            DownloadInfo info = new DownloadInfo();
            info.setId(request.getId());
            info.setFilePath(filename);
            
            Message finishMsg = handler.obtainMessage(MSG_DOWNLOAD_FINISH, info);
            handler.sendTask(finishMsg);
        }
    }
    
    /**
     * Validates, persists, then starts or queues a new task. Each failure sets status 5 with an
     * error code and notifies listeners instead of throwing. checkParams returns 0 for valid
     * parameters. The id returned by insert replaces the task's id, because both maps and every
     * later command key on it.
     */
    private void startNewTask(DownloadInfo info) {
        if (info == null || TextUtils.isEmpty(info.getUrl())) {
            info.setStatus(5);
            info.setErrorCode(UpdateErrorCode.BAD_REQUEST);
            eventDispatcher.notifyFailed(info);
            return;
        }
        
        int error = DownloadInfo.checkParams(
                info.getUrl(), info.getSavePath());
        if (error != 0) {
            // invalid task parameters
            info.setStatus(5);
            info.setErrorCode(error);
            eventDispatcher.notifyFailed(info);
            return;
        }
        
        // put to db
        long resultId = storage.insert(info);
        
        if (resultId < 0) {
            info.setStatus(5);
            info.setErrorCode(UpdateErrorCode.DATABASE_ERROR);
            eventDispatcher.notifyFailed(info);
            return;
        }
        
        info.setId(resultId);
        
        startDownload(info);
    }
    
    /**
     * Cancels every request, then restarts every stored record from zero bytes, with its ETag
     * cleared and its file deleted; that includes finished records still in storage. Both maps are
     * cleared first, otherwise startDownload would reject running ids as duplicates and skip
     * waiting ones. Records beyond the slot limits go back to waiting. Unlike restartTask, the
     * retry count is left as stored.
     */
    private void restartAllTasks() {
        
        Iterator<Entry<Long, TaskHolder>> it = runningTasks
                .entrySet().iterator();
        while (it.hasNext()) {
            Entry<Long, TaskHolder> entry = it.next();
            TaskHolder holder = entry.getValue();
            holder.request.cancel();
        }
        runningTasks.clear();
        
        waitingTasks.clear();
        
        List<DownloadInfo> tasks = storage.queryAll();
        if (tasks != null) {
            for (DownloadInfo task : tasks) {
                // reset progress and delete local file
                task.setErrorCode(0);
                task.setETag(null);
                task.setCurrentBytes(0L);
                task.setTotalLength(0L);
                deleteLocalFile(task.getFilePath());
                
                // start new request
                startDownload(task);
            }
        }
    }
    
    private void cancelAllTasks() {
        Iterator<Entry<Long, TaskHolder>> it = runningTasks
                .entrySet().iterator();
        while (it.hasNext()) {
            Entry<Long, TaskHolder> entry = it.next();
            TaskHolder holder = entry.getValue();
            holder.request.cancel();
        }
        runningTasks.clear();
        waitingTasks.clear();
        // Records are read before deleteAll so their file paths are still known for deleting the
        // files.
        List<DownloadInfo> downloadInfos = storage.queryAll();
        storage.deleteAll();
        for (DownloadInfo info : downloadInfos) {
            deleteLocalFile(info.getFilePath());
        }
        eventDispatcher.notifyAllDeleted();
        notifier.cancelAll();
    }
    
    /**
     * Removes the task from memory, storage and the notification bar. A running request is
     * cancelled, and a waiting entry is just dropped.
     */
    private void deleteTask(long taskId) {
        TaskHolder holder = runningTasks.get(taskId);
        if (null != holder) {
            holder.request.cancel();
            runningTasks.remove(taskId);
        } else {
            waitingTasks.remove(taskId);
        }
        
        // Reads the stored copy, so the status checked below is the last one saved to storage.
        DownloadInfo info = storage.query(taskId);
        if (info == null) {
            return;
        }
        
        // remove from db
        storage.delete(taskId);
        
        // Status 3 is the one onDownloadFinished saves. Such a task loses its record, but its
        // downloaded file stays on disk.
        if (3 != info.getStatus()) {
            // keep the file of a finished download
            deleteLocalFile(info.getFilePath());
        }
        
        eventDispatcher.notifyDeleted(info);
        
        // remove from notification
        notifier.cancel(taskId);
        
        // move a waiting task to running list
        startWaitingTasks();
    }
    
    /**
     * Only writes the viewed flag onto the stored record. No event is sent and no notification
     * changes.
     */
    private void setTaskFlag(long taskId, boolean flag) {
        if (null == storage) {
            return;
        }
        
        DownloadInfo info = storage.query(taskId);
        if (info == null) {
            return;
        }
        
        info.setViewed(flag);
        storage.update(info);
    }
    
    /**
     * Starts a task if a slot is free, otherwise queues it. A task already running is reported as
     * failed with DUPLICATE_REQUEST. A task that is already waiting stays queued without a second
     * pending event. In both branches the notification is refreshed only for visible tasks.
     */
    private void startDownload(DownloadInfo info) {
        
        if (runningTasks.get(info.getId()) != null) {
            info.setStatus(5);
            info.setErrorCode(UpdateErrorCode.DUPLICATE_REQUEST);
            
            eventDispatcher.notifyFailed(info);
            return;
        }
        
        boolean isWaiting = false;
        if (waitingTasks.get(info.getId()) != null) {
            isWaiting = true;
        }
        
        // Example: with a total limit of 2 and one task running, a new task of a type whose group
        // is not full starts; with two running it is queued with status 0.
        if (hasFreeSlot(info)) {
            
            DownloadRequest2 request = DownloadRequestFactory.create(
                    info.getId(), info.getType(), this);
            request.setListener(this);
            // The request method follows the post data. GET passes the known file path and ETag;
            // POST passes neither.
            if (info.getPostData() == null) {
                Logger2.log(TAG, "startDownload, request mode get");
                request.startGet(info.getUrl(), info.getFilePath(),
                        info.getSavePath(), info.isCover(), info.getETag());
            } else {
                Logger2.log(TAG, "startDownload, request mode post");
                request.startPost(info.getUrl(), info.getPostData(),
                        info.getSavePath(), info.isCover());
            }
            
            TaskHolder holder = new TaskHolder();
            holder.task = info;
            holder.request = request;
            
            // startDownload always runs on the handler thread, so any callback the request posts
            // is handled only after this method returns. By then the holder is already in
            // runningTasks.
            info.setStatus(1);
            runningTasks.put(info.getId(), holder);
            
            storage.update(info);
            
            if (isWaiting) {
                waitingTasks.remove(info.getId());
            }
            
            eventDispatcher.notifyRunning(info);
            
            if (!info.isVisible()) {
                return;
            }
        } else {
            
            if (isWaiting) {
                return;
            }
            
            info.setStatus(0);
            
            waitingTasks.put(info.getId(), info);
            
            storage.update(info);
            
            eventDispatcher.notifyPending(info);
            
            if (!info.isVisible()) {
                return;
            }
        }
        
        notifier.update(info);
    }
    
    private boolean hasFreeSlot(DownloadInfo info) {
        // Applies the total limit first, then the per-type limit. Example: total 3, type limit 2,
        // two type-A tasks running: 2 < 3 passes, the shortcut 2 > 2 fails, the loop counts 2 of
        // type A, and a third A is refused. A type-B task counts 0 and is allowed.
        int totalLimit = DownloadInfo.getMaxRunningCount();
        int groupLimit = DownloadInfo.getMaxRunningCountOfType(info
                .getType());
        int taskCount = runningTasks.size();
        
        if (taskCount >= totalLimit) {// no free slot
            return false;
        }
        
        // When fewer tasks run in total than the type limit, no type can be full, so the loop is
        // skipped.
        if (groupLimit > taskCount) {// there is no group with more running
            // tasks than groupLimit
            return true;
        }
        
        // check whether a group is full
        int groupCount = 0;
        Iterator<Entry<Long, TaskHolder>> it = runningTasks
                .entrySet().iterator();
        while (it.hasNext()) {
            Entry<Long, TaskHolder> entry = it.next();
            TaskHolder holder = entry.getValue();
            if (holder.task.getType() == info
                    .getType()) {
                ++groupCount;
            }
        }
        
        if (groupLimit > groupCount) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Continues a stored, idle task. A task that is already running or waiting is refused with an
     * error event, the waiting case with a numeric code.
     */
    private void resumeTask(long taskId) {
        
        if (runningTasks
                .get(taskId) != null) {
            eventDispatcher.notifyError(UpdateErrorCode.EXIST_RUNNING_TASK, taskId);
            return;
        }
        if (waitingTasks.get(taskId) != null) {
            eventDispatcher.notifyError(20307, taskId);
            return;
        }
        
        DownloadInfo info = storage.query(taskId);
        if (info == null) {
            eventDispatcher.notifyError(UpdateErrorCode.NOT_EXIST_TASK, taskId);
            return;
        }
        
        // Each failure lowers the retry count in onTaskFailed. Example: starting at 3, after one
        // failure 2 remains and the download resumes. After three failures 0 remains, and
        // restartTask resets the count to 3 and starts over from zero bytes.
        if (info.getRetryCount() <= 0
                || !info.isRangeSupported()) {
            // no retries left or no range support: delete the file and
            // restart the task
            restartTask(taskId);
            return;
        }
        
        startDownload(info);
    }
    
    /**
     * Called from onDestroy. Each running task is cancelled and saved with status 4 when ranges
     * are supported; otherwise its record and file are removed. Waiting tasks are dropped from
     * memory, but their records keep the status they had in storage. The early return skips
     * notifyAllStopped when nothing runs.
     */
    private void stopAllRunningTasks() {
        if (runningTasks.size() <= 0) {
            return;
        }
        
        Iterator<Entry<Long, TaskHolder>> it = runningTasks
                .entrySet().iterator();
        while (it.hasNext()) {
            Entry<Long, TaskHolder> entry = it.next();
            TaskHolder holder = entry.getValue();
            holder.request.cancel();
            DownloadInfo info = holder.task;
            info.setStatus(4);
            if (info.isRangeSupported()) {
                // resume supported, just store the state
                
                storage.update(info);
            } else {
                // resume not supported, must remove file
                storage.delete(info.getId());
                deleteLocalFile(info.getFilePath());
            }
        }
        runningTasks.clear();
        waitingTasks.clear();
        
        eventDispatcher.notifyAllStopped();
    }
    
    /**
     * Called on the handler thread after each message, and on the main thread for a null intent.
     * Pending messages are checked first so that queued commands, such as a new task just posted,
     * run before the service stops.
     */
    private void checkStopSelf() {
        Logger2.log(TAG, "checkServiceCanStop");
        if (handler.hasPending()) {
            return;
        }
        
        // no tasks left, stop the service
        if (runningTasks.isEmpty() && waitingTasks.isEmpty()) {
            ServiceLifecycleHelper.getInstance(this).onServiceStop();
            stopSelf();
            
            // Storage is closed once the service has decided to stop, after stopSelf is requested.
            if (storage != null) {
                storage.close();
            }
        }
    }
    
    /**
     * A null or empty path does nothing. The delete result is ignored, so a missing file raises no
     * error.
     */
    private void deleteLocalFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            file.delete();
        }
    }
    
    private void handleIntent(Intent intent) {
        // A missing action gives 0, which falls to default and posts nothing. A missing id gives
        // -1, which the delete, visibility and viewed commands can replace by a URL lookup.
        int action = intent.getIntExtra("com.iflytek.download.action", 0);
        long id = intent.getLongExtra("id", -1L);
        
        Logger2.log(TAG, "parseDownloadInfoFromIntent| action = " + action);
        
        Message msg = null;
        switch (action) {
            
            case 1: // new task
                // Defaults when extras are absent: visible, type 0, range support on, cover off,
                // record deleted after success, retry count 3, no post data.
                DownloadInfo newTaskInfo = new DownloadInfo();
                String url = intent.getStringExtra("url");
                String fileName = intent.getStringExtra("file_path");
                boolean isVisiable = intent.getBooleanExtra("visibility", true);
                int requestMode = intent.getIntExtra("type", 0);
                boolean resumeDownload = intent.getBooleanExtra("range", true);
                String title = intent.getStringExtra("title");
                String digest = intent.getStringExtra("md5");
                boolean installAfterDownload = intent.getBooleanExtra("cover", false);
                boolean deleteIfExist = intent.getBooleanExtra("delete_db", true);
                boolean isPrivate = intent.getBooleanExtra("foreground", false);
                int maxRetryCount = intent.getIntExtra("retry_cnt", 3);
                String additionalInfo = intent.getStringExtra("additional_info");
                byte[] postParam = intent.getByteArrayExtra("post_data");
                
                newTaskInfo.setUrl(url);
                newTaskInfo.setVisible(isVisiable);
                // The "file_path" extra becomes the save path. The actual file path is set later
                // from the request's callbacks.
                newTaskInfo.setSavePath(fileName);
                newTaskInfo.setType(requestMode);
                newTaskInfo.setRangeSupported(resumeDownload);
                newTaskInfo.setTitle(title);
                newTaskInfo.setCover(installAfterDownload);
                newTaskInfo.setDeleteDb(deleteIfExist);
                newTaskInfo.setForeground(isPrivate);
                newTaskInfo.setRetryCount(maxRetryCount);
                newTaskInfo.setAdditionalInfo(additionalInfo);
                newTaskInfo.setPostData(postParam);
                newTaskInfo.setMd5(digest);
                
                msg = handler.obtainMessage(MSG_TASK_NEW, newTaskInfo);
                break;
            
            case 4: // restart
                msg = handler.obtainMessage(MSG_TASK_RESTART, Long.valueOf(id));
                break;
            
            case 5: // pause
                msg = handler.obtainMessage(MSG_TASK_PAUSE, Long.valueOf(id));
                break;
            
            case 2: // resume
                msg = handler.obtainMessage(MSG_TASK_RESUME, Long.valueOf(id));
                break;
            
            case 6: // delete
                DownloadInfo deleteTaskInfo = new DownloadInfo();
                url = intent.getStringExtra("url");
                deleteTaskInfo.setId(id);
                deleteTaskInfo.setUrl(url);
                msg = handler.obtainMessage(MSG_TASK_DELETE, deleteTaskInfo);
                break;
            
            case 7: // set visibility of one task
                DownloadInfo visTaskInfo = new DownloadInfo();
                url = intent.getStringExtra("url");
                isVisiable = intent.getBooleanExtra("visibility", true);
                visTaskInfo.setVisible(isVisiable);
                visTaskInfo.setId(id);
                visTaskInfo.setUrl(url);
                msg = handler.obtainMessage(MSG_TASK_VISIABLE, visTaskInfo);
                break;
            
            case 8: // restart all
                msg = handler.obtainMessage(MSG_RESTART_ALL_TASKS);
                break;
            
            case 9: // set visibility of all tasks
                isVisiable = intent.getBooleanExtra("visibility", true);
                // Sent directly and returns, which has the same effect as the shared sendTask at
                // the end.
                handler.sendTask(handler.obtainMessage(MSG_ALL_TASK_VISIABLE, Boolean
                        .valueOf(isVisiable)));
                return;
            
            case 3: // restore
                msg = handler.obtainMessage(MSG_RESTORE_TASKS);
                break;
            
            case 12: // set viewed flag
                DownloadInfo downloadInfo = new DownloadInfo();
                url = intent.getStringExtra("url");
                downloadInfo.setId(id);
                downloadInfo.setViewed(intent.getBooleanExtra("view", false));
                downloadInfo.setUrl(url);
                msg = handler.obtainMessage(MSG_SET_TASK_PRIVATE, downloadInfo);
                break;
            case 21: // mark stored running tasks as stopped
                // The id is put in the message, but stopRunningDownloads reads none.
                msg = handler.obtainMessage(MSG_STOP_RUNNING_TASKS, Long.valueOf(id));
                break;
            case 22: // cancel all notifications
                msg = handler.obtainMessage(MSG_REFRESH_NOTIFICATIONS, Long.valueOf(id));
                break;
            default:
                return;
        }
        
        if (msg != null) {
            handler.sendTask(msg);
        }
    }
    
    /**
     * Ignored when the task is no longer running, for example when it was paused before this
     * callback was handled. Otherwise it sets status 2, saves the response details, and announces
     * the start.
     */
    private void onTaskStarted(long totalBytes, String mimeType, String filePath, String eTag,
            long id) {
        TaskHolder holder = runningTasks.get(id);
        if (null == holder) {
            return;
        }
        
        DownloadInfo info = holder.task;
        info.setStatus(2);
        info.setTotalLength(totalBytes);
        info.setMimeType(mimeType);
        info.setFilePath(filePath);
        info.setETag(eTag);
        
        storage.update(info);
        
        if (info.isVisible()) {
            notifier.update(info);
        }
        eventDispatcher.notifyStarted(info);
    }
    
    /**
     * Every failure lowers the retry count, which resumeTask later checks. A task that cannot
     * resume, or whose MD5 check failed, loses its record and file so the next attempt starts
     * clean. Other tasks keep their stored record for a later resume. The holder is removed only
     * after listeners are told, and then a waiting task may take the freed slot.
     */
    private void onTaskFailed(int errorCode, String errorMessage, long id) {
        TaskHolder holder = runningTasks.get(id);
        if (null == holder) {
            return;
        }
        
        DownloadInfo info = holder.task;
        info.setRetryCount(info.getRetryCount() - 1);
        info.setStatus(5);
        info.setErrorCode(errorCode);
        
        if (!info.isRangeSupported() || errorCode == UpdateErrorCode.CHECK_FILEMD5_FAILURE) {
            // not supporting resume or md5 mismatch, delete the task to clear
            // downloaded data
            storage.delete(id);
            deleteLocalFile(info.getFilePath());
        } else {
            storage.update(info);
        }
        if (info.isVisible()) {
            notifier.update(info);
        }
        eventDispatcher.notifyFailed(info);
        runningTasks.remove(id);
        
        // move a waiting task to running list
        startWaitingTasks();
    }
    
    /**
     * Status 3 is set first, but a failed MD5 check hands over to onTaskFailed. The holder is
     * still in runningTasks then, so that call is not ignored, and it sets status 5.
     */
    private void onDownloadFinished(String filePath, long id) {
        TaskHolder holder = runningTasks.get(id);
        if (null == holder) {
            return;
        }
        
        DownloadInfo info = holder.task;
        info.setFilePath(filePath);
        info.setStatus(3);
        
        // do a md5 check to ensure the downloaded file is OK
        boolean md5Ok = FileMd5Checker.checkMd5(info.getMd5(), filePath);
        if (!md5Ok) {
            Logger2.log(TAG, "check filemd5 failure!");
            onTaskFailed(UpdateErrorCode.CHECK_FILEMD5_FAILURE, "check md5 failure", id);
            return;
        }
        Logger2.log(TAG, "check filemd5 success!");
        storage.update(info);
        if (info.isVisible()) {
            notifier.update(info);
        }
        eventDispatcher.notifySuccess(info);
        // The record is removed only after the success event has been sent; the downloaded file
        // stays.
        if (info.isDeleteDb()) {
            storage.delete(id);
        }
        
        runningTasks.remove(id);
        // move a waiting task to running list
        startWaitingTasks();
        
        // open up permissions of the downloaded file and its parent directories
        String dataPath = getFilesDir().getAbsolutePath();
        if (filePath.startsWith(dataPath)) {
            String path = filePath
                    .substring(dataPath.length());
            String[] parts = path.split(File.separator);
            int length = parts.length;
            String tmpPath = "";
            try {
                for (int i = 1; i < length; i++) {
                    tmpPath += File.separator + parts[i];
                    String mode = (i == length - 1) ? "644" : "755";
                    String[] command = new String[] { "chmod", mode,
                            dataPath + tmpPath };
                    ProcessBuilder builder = new ProcessBuilder(command);
                    builder.start();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (info.shouldNotifyFinish()) {
            notifier.notifyFinish(info);
        }
    }
    
    /**
     * Progress only changes the in-memory record and the notification. It reaches storage with the
     * next update, such as on pause, failure or finish.
     */
    private void updateTaskProgress(long currentBytes, int percent, long id) {
        TaskHolder holder = runningTasks.get(id);
        if (null == holder) {
            return;
        }
        
        DownloadInfo info = holder.task;
        
        info.setStatus(2);
        info.setCurrentBytes(currentBytes);
        info.setPercent(percent);
        if (info.isVisible()) {
            notifier.update(info);
        }
        eventDispatcher.notifyProgress(info);
    }
    
    /**
     * Applies visibility to every waiting and running task and saves each one. Stored records in
     * neither map are left unchanged. Showing posts notifications for exactly the tasks handled;
     * hiding cancels all of them.
     */
    private void setAllVisibility(boolean isVisibility) {
        if (null == storage) {
            return;
        }
        
        List<DownloadInfo> handledList = new ArrayList<DownloadInfo>();
        Iterator<DownloadInfo> it = waitingTasks.values().iterator();
        while (it.hasNext()) {
            DownloadInfo info = it.next();
            info.setVisible(isVisibility);
            handledList.add(info);
            storage.update(info);
        }
        
        Iterator<Entry<Long, TaskHolder>> iter = runningTasks
                .entrySet().iterator();
        while (iter.hasNext()) {
            Entry<Long, TaskHolder> entry = iter.next();
            TaskHolder holder = entry.getValue();
            DownloadInfo info = holder.task;
            info.setVisible(isVisibility);
            handledList.add(info);
            storage.update(info);
        }
        
        if (isVisibility) {
            notifier.showAll(handledList);
        } else {
            notifier.cancelAll();
        }
    }
    
    /**
     * Showing applies only to a task in memory whose visibility actually changed. Hiding always
     * cancels the notification and saves the flag on the stored record, even for a task in neither
     * map.
     */
    private void setTaskVisibility(long id, boolean isVisibility) {
        if (null == storage) {
            return;
        }
        
        DownloadInfo tempInfo = null;
        boolean changed = false;
        TaskHolder holder = runningTasks.get(id);
        if (null != holder) {
            tempInfo = holder.task;
        } else {
            tempInfo = waitingTasks.get(id);
        }
        if (null != tempInfo) {
            if (tempInfo.isVisible() != isVisibility) {
                changed = true;
                tempInfo.setVisible(isVisibility);
            }
        }
        
        if (isVisibility) {
            if (null != tempInfo) {
                if (changed) {
                    notifier.update(tempInfo);
                    storage.update(tempInfo);
                }
            }
        } else {
            notifier.cancel(id);
            DownloadInfo info = storage.query(id);
            if (info != null) {
                info.setVisible(isVisibility);
                storage.update(info);
            }
        }
    }
    
    /**
     * Finished records (status 3) are skipped. Resumable visible tasks are started or queued
     * again. Records without range support are deleted along with their files. Resumable hidden
     * records stay stored as they are.
     */
    private void restoreTasks() {
        List<DownloadInfo> tasks = storage.queryAll();
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        
        for (DownloadInfo task : tasks) {
            if (task.getStatus() == 3) {
                continue;
            }
            
            if (task.isRangeSupported() && task.isVisible()) {
                startDownload(task);
            } else if (!task.isRangeSupported()) {
                // do not support resuming, delete records and files
                storage.delete(task.getId());
                deleteLocalFile(task.getFilePath());
            }
        }
    }
    
    /**
     * Works on storage only: every stored record whose status is neither 5 nor 3 is saved with
     * status 4. Maps and requests are not touched.
     */
    private void stopRunningDownloads() {
        List<DownloadInfo> tasks = storage.queryAll();
        if (tasks != null && tasks.size() > 0) {
            for (DownloadInfo task : tasks) {
                if (task != null) {
                    int status = task.getStatus();
                    // neither failed nor finished: mark as stopped
                    if (status != 5 && status != 3) {
                        Logger2.log(TAG, "app create | update running download task to stop");
                        task.setStatus(4);
                        storage.update(task);
                    }
                }
            }
        }
    }
    
    /**
     * Removes the task from both maps first, so startDownload neither rejects it as a duplicate
     * nor skips it as already waiting. It then resets progress, ETag and retry count, and deletes
     * the partial file.
     */
    private void restartTask(long id) {
        TaskHolder holder = runningTasks.get(id);
        if (null != holder) {
            holder.request.cancel();
            runningTasks.remove(id);
        } else {
            waitingTasks.remove(id);
        }
        
        DownloadInfo info = storage.query(id);
        if (info == null) {
            return;
        }
        
        info.setErrorCode(0);
        info.setETag(null);
        info.setCurrentBytes(0L);
        info.setTotalLength(0L);
        info.setRetryCount(3);
        
        deleteLocalFile(info.getFilePath());
        
        startDownload(info);
    }
    
    /**
     * Only running tasks can be paused; an id that is waiting or unknown is ignored. Storage is
     * handled as in stopAllRunningTasks. The freed slot lets a waiting task start.
     */
    private void pauseTask(long id) {
        TaskHolder holder = runningTasks.get(id);
        if (null == holder) {
            return;
        }
        
        holder.request.cancel();
        runningTasks.remove(id);
        
        DownloadInfo info = holder.task;
        info.setStatus(4);
        if (info.isRangeSupported()) {
            // resume supported, just store the state
            
            storage.update(info);
        } else {
            // resume not supported, must remove file
            storage.delete(id);
            deleteLocalFile(info.getFilePath());
        }
        eventDispatcher.notifyStopped(info);
        if (info.isVisible()) {
            notifier.update(info);
        }
        
        // try to start a waiting task
        startWaitingTasks();
    }
    
    /**
     * Goes in HashMap order, so there is no first-queued-first-started order. It stops at the
     * first task without a slot, even if a later task of another type could still fit.
     */
    private void startWaitingTasks() {
        // iterate over a copy, startDownload removes started tasks from waitingTasks
        Iterator<DownloadInfo> iterator = new ArrayList<DownloadInfo>(waitingTasks
                .values()).iterator();
        while (iterator.hasNext()) {
            DownloadInfo task = iterator.next();
            if (hasFreeSlot(task)) {
                startDownload(task);
            } else {
                break;
            }
        }
    }
    
    /**
     * Cancels every notification and posts none again.
     */
    private void refreshNotifications() {
        notifier.cancelAll();
    }
}
