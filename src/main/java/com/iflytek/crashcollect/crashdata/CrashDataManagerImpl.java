/*
 * Stores crash reports on the device for later upload. addCrash only writes each crash to a cache
 * file, plus a readable log in debug mode. The database work happens in checkCache, which reads
 * those files back, assigns ids, runs the callbacks and the broadcast, optionally limits how often
 * the same bug is kept, and inserts CrashEntity rows. The DAOs exist only when DB storage is
 * enabled and a context is given; without them, queries return null or 0 and writes are skipped
 * with a log line. init builds the database, drains the cache and then drops rows older than a
 * week.
 */
package com.iflytek.crashcollect.crashdata;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.crashcollect.base.CrashCallback;
import com.iflytek.crashcollect.bug.OptimizeUploadDao;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;
import com.iflytek.crashcollect.crashdata.cache.CrashCacheManager;
import com.iflytek.crashcollect.crashdata.cache.CrashInfoReadableWriter;
import com.iflytek.crashcollect.crashdata.db.CrashDatabase;
import com.iflytek.crashcollect.crashdata.db.CrashEntityDao;
import com.iflytek.crashcollect.crashdata.db.CrashEntityDaoImpl;
import com.iflytek.crashcollect.feature.FeatureExtracter;
import com.iflytek.crashcollect.userstrategy.UserStrategy;
import com.iflytek.crashcollect.util.IdUtils;
import com.iflytek.crashcollect.util.Logging;
import com.iflytek.crashcollect.util.collection.CollectionUtils;
import com.iflytek.crashcollect.util.date.DateUtils;
import com.iflytek.crashcollect.util.file.FileUtils;
import com.iflytek.crashcollect.util.storage.StorageUtils;
import com.iflytek.crashcollect.util.text.StringUtils2;

import java.io.File;
import java.util.List;

public class CrashDataManagerImpl implements CrashDataManager {
    private final String TAG = "CrashDataManagerImpl";
    
    /**
     * 86,400,000 ms. Multiples are computed in int arithmetic: 7 * DAY_IN_MS is 604,800,000, still
     * below Integer.MAX_VALUE, but 25 days or more would overflow before being widened to long.
     */
    public static final int DAY_IN_MS = 1000 * 60 * 60 * 24;
    
    /**
     * Row limit checked before every insert by checkAndClearRedundantData.
     */
    private final int maxCrashCount = 5000; // 最大存储数量
    private Context context;
    private boolean enableDB;
    private CrashEntityDao crashEntityDao;
    /**
     * Created only when Logging is debuggable, so in release mode addCrash skips the readable
     * copy.
     */
    private CrashInfoReadableWriter crashInfoWriter;
    /**
     * Created together with crashEntityDao in initDatabase, so the two are either both set or both
     * null.
     */
    private OptimizeUploadDao optimizeDao;//用于计算bug重复数

    /**
     * init runs inside the constructor, so with DB enabled the pending cache files are drained and
     * old rows pruned before the constructor returns.
     */
    public CrashDataManagerImpl(Context mContext, boolean mEnableDB) {
        context = mContext;
        this.enableDB = mEnableDB;

        init();
    }

    
    /**
     * With a null context nothing is created, and every DAO-backed method below becomes a no-op
     * that returns null or 0. The cache is drained before clearOutOfDated, so freshly inserted
     * rows also go through the one-week prune.
     */
    public void init() {
        if (context != null) {
            initDatabase();
            if (enableDB) {
                checkCache();
                clearOutOfDated();
            }
        }

    }

    /**
     * In debug mode the database goes under the work directory; otherwise CrashDatabase's own
     * default location is used. getWorkDir still runs in both modes and may create directories as
     * a side effect.
     */
    private void initDatabase() {
        String workPath = getWorkDir();
        if (Logging.isDebugable()) {
            Logging.d(TAG, "initDatabase | debugable is open , workdir = " + workPath);
            crashInfoWriter = new CrashInfoReadableWriter(workPath);
            if (enableDB) {
                Logging.d(TAG, "initDatabase | enableDB = true, init database");
                CrashDatabase database;
                if (workPath != null) {
                    // Ensures a trailing separator, e.g. "/data/x" becomes "/data/x/" while
                    // "/data/x/" is kept as is.
                    String path = workPath.endsWith(File.separator) ? workPath : workPath + File.separator;
                    database = new CrashDatabase(context, path);
                } else {
                    database = new CrashDatabase(context);
                }
                crashEntityDao = new CrashEntityDaoImpl(database);
                optimizeDao = new OptimizeUploadDao(context, database);
            }
        } else {
            if (enableDB) {
                Logging.d(TAG, "initDatabase | enableDB = true, init database");
                CrashDatabase database = new CrashDatabase(context);
                crashEntityDao = new CrashEntityDaoImpl(database);
                optimizeDao = new OptimizeUploadDao(context, database);
            }
        }
    }
    
    /**
     * 返回此次崩溃收集日志存储主目录
     */
    private String getWorkDir() {
        // Chooses a directory in this order: the UserStrategy work dir, if external storage is
        // available and that dir is readable and writable; then the external cache dir; then the
        // internal files dir. Without external storage the internal files dir is always used.
        String workPath;
        File cacheDir = context.getExternalCacheDir();
        File filesDir= context.getFilesDir();

        // Recreates the cache and files dirs if they were deleted; failures here are only logged
        // and the choice below still proceeds.
        try {
            //防止cache目录删除，导致写入文件失败
            if (cacheDir != null && !cacheDir.exists()) {
                cacheDir.mkdirs();
                Logging.d(TAG, "getWorkDir | cache dir is not existed, make it");
            }
            if (filesDir != null && !filesDir.exists()) {
                filesDir.mkdirs();
                Logging.d(TAG, "getWorkDir | file dir is not existed, make it");
            }
            
        } catch (Exception e) {
            if (Logging.isDebugable()) {
                Logging.e(TAG, "getWorkDir | error", e);
            }
        }

        if (StorageUtils.isExternalStorageAvailable()) {
            workPath = UserStrategy.getWorkDir();

            // An empty strategy dir falls back to the external cache dir, then the files dir; if
            // both are null, workPath keeps the empty value.
            if (StringUtils2.isEmpty(workPath)) {
                if (cacheDir != null) {
                    workPath = cacheDir.getAbsolutePath();
                } else if (filesDir != null) {
                    workPath = filesDir.getAbsolutePath();
                }
            } else {
                try {
                    File workdirFile = new File(workPath);
                    if (!workdirFile.exists()) {
                        // The mkdirs result is only logged; the canRead/canWrite check below
                        // decides whether the directory is used.
                        boolean result = workdirFile.mkdirs();
                        Logging.e(TAG, "initDatabase | make dir result = " + result);
                    }
                    if (!workdirFile.canRead() || !workdirFile.canWrite()) {
                        if (cacheDir != null) {
                            workPath = cacheDir.getAbsolutePath();
                        } else if (filesDir != null) {
                            workPath = filesDir.getAbsolutePath();
                        }
                    }
                } catch (Exception e) {
                    if (Logging.isDebugable()) {
                        Logging.e(TAG, "initDatabase | make dir error", e);
                    }
                }
            }
        } else {
            workPath = filesDir.getAbsolutePath();
        }

        return workPath;
    }

    @Override
    public void addCrash(CrashInfo crash) {
        // Does not touch the database or notify anyone; the crash reaches the table only when
        // checkCache later reads its cache file.
        if (crash != null) {

            //保存到文件中，避免意外情况导数数据丢失
            saveCache(crash);

            Logging.v(TAG, "addCrash | saveCache finished");

            // fillCrashId sets the id on the same object and returns it.
            crash = fillCrashId(crash);

            if (crashInfoWriter != null) {//debug模式下的方法
                crashInfoWriter.addCrashInfo(crash);
                Logging.v(TAG, "addCrash | crashInfoReadableWriter.addCrashInfo finished!");
            }

            if (Logging.isDebugable()) {
                Logging.e(TAG, "------------------------crash start----------------------------");
                Logging.e(TAG, "crashId = " + crash.id);
                Logging.e(TAG, "crashType  = " + getCrashTypeName(crash.type));
                Logging.e(TAG, "crashMsg = " + crash.crashMsg);
                Logging.e(TAG, "crashStack = " + crash.crashStack);
                // Type codes follow getCrashTypeName: 2 is ANR and 1 is native.
                if (crash.type == 2) {
                    Logging.e(TAG, "anrMsg = " + crash.anrmsg);
                } else if (crash.type == 1) {
                    Logging.e(TAG, "javaStack = " + crash.javaStack);
                }
                Logging.e(TAG, "-----------------------crash finished--------------------------");
            }
        }
    }
    
    /**
     * Any value other than 1 to 4, including 0, maps to "JAVA_CRASH".
     */
    private String getCrashTypeName(int crashtype) {
        String typeName = "JAVA_CRASH";

        if (crashtype == 1) {
            typeName = "NAVITE_CRASH";
        } else if (crashtype == 2) {
            typeName = "ANR_CRASH";
        } else if (crashtype == 3) {
            typeName = "ERROR";
        } else if (crashtype == 4) {
            typeName = "CATCH_EXCEPTION";
        }

        return typeName;
    }

    /**
     * Keeps an existing non-blank id. Otherwise the id is uid + "_" + crash time in ms, e.g. uid
     * "abc" and a parsed time of 1000 give "abc_1000". Two crashes with the same uid and the same
     * millisecond get the same id. A null crash returns null.
     */
    private CrashInfo fillCrashId(CrashInfo crash) {
        Logging.d(TAG, "fillCrashId");
        CrashInfo crashInfo = null;
        if (crash != null) {
            if (!StringUtils2.isNotBlank(crash.id)) {

                long timeInMillis = DateUtils.toMillis(crash.crashTime, "yyyy-MM-dd HH:mm:ss.SSS");

                // An empty strategy uid falls back to the default uid derived from the context.
                String uid = UserStrategy.getUid();
                if (!StringUtils2.isNotEmpty(uid)) {
                    uid = IdUtils.getDefaultUid(context);
                }

                crash.id = uid + "_" + timeInMillis;
            }

            crashInfo = crash;
        }
        return crashInfo;
    }
    
    /**
     * 获取本地保存的全部crash信息
     */
    @Override
    public List<CrashEntity> getAllCrashs() {
        // Returns null, not an empty list, when there is no DAO; callers must handle both.
        List<CrashEntity> crashes = null;

        if (crashEntityDao == null) {
            Logging.d(TAG, "getAllCrashs | crashEntityDao is null");
        } else {
            crashes = crashEntityDao.getAll();
        }

        return crashes;
    }

    @Override
    public List<CrashEntity> getUnUploadCrashs(int maxcount) {
        List<CrashEntity> crashes = null;

        if (crashEntityDao == null) {
            Logging.d(TAG, "getCrash | crashEntityDao is null");
        } else {
            // A non-positive limit falls back to 10: 0 or -3 become 10, while 25 stays 25.
            int count = maxcount > 0 ? maxcount : 10;
            crashes = crashEntityDao.getUnUploaded(count);
        }

        return crashes;
    }

    @Override
    public int getUnUploadCount() {
        // Stays 0 when there is no DAO, which looks the same as an empty table.
        int cnt = 0;

        if (crashEntityDao == null) {
            Logging.d(TAG, "getCrashCnt | crashEntityDao is null");
        } else {
            cnt = crashEntityDao.getUnUploadCount();
        }

        return cnt;
    }
    
    @Override
    public void update(CrashEntity crashEntity) {
        if (crashEntityDao == null) {
            Logging.d(TAG, "saveOrUpdate | crashEntityDao is null");
        } else {
            if (crashEntity != null) {
                crashEntityDao.update(crashEntity);
            }
        }
    }

    /**
     * 删除崩溃
     */
    @Override
    public void delete(final CrashEntity crashEntity) {
        if (crashEntityDao == null) {
            Logging.d(TAG, "delete | crashEntityDao is null");
        } else {
            if (crashEntity == null) {
                Logging.d(TAG, "delete | crashEntity is null");
            } else {
                Logging.d(TAG, "delete | crashEntity id = " + crashEntity.id);

                // Deletes by primary key, i.e. the entity's id column.
                crashEntityDao.delete(new Integer[]{crashEntity.id});
                
            }
        }
    }
    
    /**
     * 删除崩溃
     */
    @Override
    public void delete(final List<CrashEntity> ids) {
        if (crashEntityDao == null) {
            Logging.d(TAG, "delete | crashEntityDao is null");
        } else {
            if (CollectionUtils.isEmpty(ids)) {
                Logging.d(TAG, "delete | list is null");
            } else {
                // Collects each entity's primary key in list order and passes them to the DAO in
                // one call.
                Integer[] injects = new Integer[ids.size()];
                
                for (int i = 0; i < ids.size(); i++) {
                    injects[i] = ids.get(i).id;
                    Logging.d(TAG, "delete | ids[" + i + "]=" + injects[i]);
                }
                crashEntityDao.delete(injects);
            }
        }
    }

    @Override
    public void deleteByIds(int[] ids) {
        if (crashEntityDao == null) {
            Logging.d(TAG, "deleteByIds | crashEntityDao is null");
        } else {
            if (CollectionUtils.isEmpty(ids)) {
                Logging.d(TAG, "delete | list is null");
            } else {
                Integer[] injects = new Integer[ids.length];
                for (int i = 0; i < ids.length; i++) {
                    injects[i] = ids[i];
                    Logging.d(TAG, "delete | ids[" + i + "]=" + injects[i]);
                }
                crashEntityDao.delete(injects);
            }
        }
    }

    /**
     * The cutoff is now minus seven days and is applied both to crash rows and to the repeat
     * counters kept by optimizeDao.
     */
    private void clearOutOfDated() {
        Logging.d(TAG, "clearOutOfDated");
        if (crashEntityDao == null) {
            Logging.d(TAG, "clearOutOfDated | crashEntityDao is null");
        } else {
            long expiredtime = System.currentTimeMillis() - 7 * DAY_IN_MS; //一周
            if (crashEntityDao != null) {
                crashEntityDao.deleteBefore(expiredtime);
            }
            
            if (optimizeDao != null) {
                optimizeDao.deleteBefore(expiredtime);
            }
        }
    }
    
    /**
     * 保存bug
     */
    private String saveCache(CrashInfo crash) {
        // Its return value is ignored by addCrash.
        return CrashCacheManager.saveCache(context, crash);
    }
    
    /**
     * 检查缓存
     */
    @Override
    public synchronized void checkCache() {
        Logging.d(TAG, "handleCache");
        if (crashEntityDao == null) {
            Logging.d(TAG, "checkCache | crashEntityDao is null");
        } else {
            File[] cachefiles = CrashCacheManager.getCacheFiles(context);
            if (cachefiles != null && cachefiles.length != 0) {
                for (File file : cachefiles) {
                    try {
                        if (Logging.isDebugable()) {
                            Logging.d(TAG, "handleCache | read cache crash from " + file);
                        } 

                        String crashStr = FileUtils.readFile(file.getAbsolutePath());
                        CrashInfo crash = CrashInfo.fromJson(crashStr);
                        crash = fillCrashId(crash);
                        // 通知崩溃信息
                        notifyCrash(crash);
                        if (optimizeDao != null && UserStrategy.isEnableOptimizeUpload()) {
                            // With a maximum of 3, a returned count of 3 still saves the crash,
                            // while a count of 4 discards it.
                            int count = optimizeDao.increaseCount(crash);
                            if (count <= UserStrategy.getMaxOptimizeUploadBugCount()) {
                                saveOrUpdate(crash);
                            } else {
                                if (Logging.isDebugable()) {
                                    Logging.e(TAG, "handleCache | count > MaxOptimizeUploadBugCount(" + UserStrategy.getMaxOptimizeUploadBugCount() + "), discard it");
                                }
                            }
                        } else {
                            saveOrUpdate(crash);
                        }

                    } catch (Exception e) {
                        if (Logging.isDebugable()) {
                            Logging.e(TAG, "handleCache error", e);
                        }
                    } finally {
                        CrashCacheManager.deleteCacheFile(file.getAbsolutePath());
                    }
                }

                // optimizeDao is non-null here because it is created together with crashEntityDao,
                // which this branch has already checked.
                optimizeDao.flush();
            } else {
                Logging.d(TAG, "handleCache | there are no cache files");
            }
        }

    }
    
    /**
     * Always inserts a new row: entity is never looked up, so the null branch always runs, with
     * count 1 and state STATE_CREATE. If feature extraction fails, the crash is not saved, and
     * checkCache still deletes its file.
     */
    private void saveOrUpdate(CrashInfo crashinfo) {
        if (crashEntityDao == null) {
            Logging.d(TAG, "saveOrUpdate | crashEntityDao is null");
        } else {
            if (crashinfo != null) {
                try {
                    FeatureExtracter.extract(crashinfo);
                } catch (Exception e) {
                    if (Logging.isDebugable()) {
                        Logging.e(TAG, "saveOrUpdate | FeatureExtracter.extract error", e);
                    }
                    return;
                }
                // A null crashStack throws here; checkCache's catch logs it and the finally block
                // removes the file.
                int hashcode = crashinfo.crashStack.hashCode();
                CrashEntity entity = null;

                if (entity == null) {
                    Logging.d(TAG, "saveOrUpdate | crashEntityDao.getByHashcode-->null");
                    CrashEntity crashEntity = new CrashEntity();
                    crashEntity.crashinfo = crashinfo.toJson();
                    crashEntity.count = 1;
                    crashEntity.hashcode = hashcode;
                    crashEntity.state = CrashEntity.STATE_CREATE;
                    try {
                        // createtime comes from the crash time string; if parsing throws, the
                        // insert time is used instead.
                        crashEntity.createtime = DateUtils.toMillis(crashinfo.crashTime, "yyyy-MM-dd HH:mm:ss.SSS");
                    } catch (Exception e) {
                        if (Logging.isDebugable()) {
                            Logging.e(TAG, "saveOrUpdate error", e);
                        }
                        crashEntity.createtime = System.currentTimeMillis();
                    }
                    // Trims the table before inserting, so the row count stays bounded near
                    // maxCrashCount.
                    checkAndClearRedundantData();
                    crashEntityDao.insert(crashEntity);
                    Logging.d(TAG, "saveOrUpdate | insert crashinfo");
                }
            }
        }
    }

    /*
       如果超过maxcrashcount，先看看discard和uploaded的，删除；不够则删除一天以上；还不够则删除全部的
       */
    private void checkAndClearRedundantData() {
        // Each stage runs only while the count is still at least 5000. For example, with 5000 rows
        // of which 300 are uploaded or discarded, the first stage leaves 4700 and the later stages
        // are skipped. The final clear empties the table, so the following insert leaves one row.
        if (crashEntityDao.getCount() >= maxCrashCount) {
            crashEntityDao.delete(CrashEntity.STATE_DISCARD);
            crashEntityDao.delete(CrashEntity.STATE_UPLOADED);

            if (Logging.isDebugable()) {
                Logging.d(TAG, "checkAndClearRedundantData | delete uploaded or discard data");
            }

            if (crashEntityDao.getCount() >= maxCrashCount) {
                long expiredtime = System.currentTimeMillis() - DAY_IN_MS; //一天
                if (crashEntityDao != null) {
                    crashEntityDao.deleteBefore(expiredtime);
                }

                if (Logging.isDebugable()) {
                    Logging.d(TAG, "checkAndClearRedundantData | clear data before one day");
                }
            }

            if (crashEntityDao.getCount() >= maxCrashCount) {
                crashEntityDao.clear();

                if (Logging.isDebugable()) {
                    Logging.d(TAG, "checkAndClearRedundantData | clear database");
                }
            }
        }
    }
    
    /**
     * Each callback is wrapped in its own try, so one failing callback does not stop the rest; the
     * broadcast is sent afterwards.
     */
    private void notifyCrash(CrashInfo crash) {
        if (crash != null) {
            if (Logging.isDebugable()) {
                Logging.e(TAG, "notifyCrash | crashmsg: " + crash.exname + " " + crash.crashMsg + ", type: " + crash.type);;
            }
            List<CrashCallback> callbacks = UserStrategy.getUserStrategyInfo().crashCallbacks;
            for (CrashCallback callback : callbacks) {
                try {
                    callback.onCrash(crash);
                } catch (Exception e) {
                    if (Logging.isDebugable()) {
                        Logging.e(TAG, "notifyCrash error", e);
                    }
                }
            }

            sendCrashBroadcast(crash);
        }
    }

    /**
     * Produces the package name plus ".action_crash", the same value as
     * CrashCollectConstants.ACTION_CRASH with the package name in front; a null context gives the
     * bare suffix.
     */
    private String getCrashActionName() {
        if (context != null) {
            return context.getPackageName() + ".action_crash";
        } else {
            return ".action_crash";
        }

    }

    private void sendCrashBroadcast(CrashInfo crash) {

        // Any Throwable is caught, so a failed broadcast never breaks checkCache's loop.
        try {
            // Sent only when crash notification is enabled. setPackage limits delivery to this
            // app's own package, and the crash travels as a Serializable under the key
            // "extra_crash_info".
            if (UserStrategy.isEnableCrashNotification()) {
                Intent intent = new Intent(getCrashActionName());
                intent.setPackage(context.getPackageName());
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_crash_info", crash);
                intent.putExtras(bundle);
                context.sendBroadcast(intent);
            }
        } catch (Throwable e) {
            if (Logging.isDebugable()) {
                Logging.e(TAG, "sendCrash error", e);
            }
        }

    }
}
