/*
 * Process-wide entry point that ties storage, upload strategy and event capture together. init
 * must come first: it keeps the application context and config, opens the log database and sets up
 * the log file. loadStrategy then takes a Strategy from the server, or from the config when forced
 * or when fetching fails and fallback is allowed, and builds a database store processor and an
 * interval or data-size uploader from it. The processor is handed to IFlyClickAgent so events
 * reach the database. destroy drops the uploader and clears the ready flag so loading can run
 * again.
 */
package com.iflytek.analytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.analytics.constants.AnalysisConstant;
import com.iflytek.analytics.logger.UnicLog;
import com.iflytek.analytics.model.Logger;
import com.iflytek.analytics.storeStrategy.LogFileWriteProcessor;
import com.iflytek.analytics.storeStrategy.LogSQLiteOpenHelper;
import com.iflytek.analytics.storeStrategy.StoreData2DB;
import com.iflytek.analytics.uploadStrategy.AutoDataSizeStrategy;
import com.iflytek.analytics.uploadStrategy.AutoIntervalStrategy;
import com.iflytek.analytics.uploadStrategy.IUploadDataStrategy;
import com.iflytek.analytics.utils.JsonUtil;
import com.iflytek.analytics.vo.Strategy;
import com.iflytek.mobilexyys.orm.DbHelper;
import com.iflytek.mobilexyys.uniform.domain.RequestData;
import com.iflytek.mobilexyys.uniform.domain.ResponseData;
import com.iflytek.mobilexyys.volley.toolbox.RequestFuture;

public class IFlyAnalyticsManager
{
    private IUploadDataStrategy mUploadStrategy = null;
    
    private IFlyAnalyticsConfig mConfig = null;
    
    private Context mContext = null;
    
    /**
     * Volatile so that the double-checked creation in getDBHelper publishes a fully set helper to
     * other threads.
     */
    private volatile DbHelper mDBHelper = null;

    private Object mLocker = new Object();
    
    /**
     * Set only from the result of loadStrategy and cleared by destroy; while true, loadStrategy
     * returns at once without fetching again.
     */
    private volatile boolean mInited = false;
    
    private final static String TAG = IFlyAnalyticsManager.class.getSimpleName();
    
    private static IFlyAnalyticsManager sInstance = null;
    
    private IFlyAnalyticsManager()
    {
    }
    
    /**
     * Creates the instance lazily, taking the class lock only while none exists yet.
     */
    public static IFlyAnalyticsManager getInstance()
    {
        if (null == sInstance)
        {
            synchronized (IFlyAnalyticsManager.class)
            {
                if (null == sInstance)
                {
                    sInstance = new IFlyAnalyticsManager();
                }
            }
        }
        return sInstance;
    }
    
    /**
     * Keeps the application context rather than the one passed in; calling init again replaces the
     * config but keeps an already opened database helper.
     */
    public void init(Context context, IFlyAnalyticsConfig config, boolean isDebug)
    {
        mConfig = config;
        mContext = context.getApplicationContext();
        getDBHelper();
        LogFileWriteProcessor.getInstance().initLogFile(isDebug, mConfig.isCrashLogEnable());
    }
    
    private Strategy fetchStrategy(String testHost)
    {
        // Posts a synchronous request and waits for its response with a limit of 30; a missing or
        // unsuccessful response yields null, so the caller can fall back to the configured
        // defaults.
        RequestFuture requestFuture = LogServerAPI.getInstance()
                .syncHttpPost(testHost, RequestData.createRequestData(mContext, "S0011"));
        ResponseData data = LogServerAPI.getInstance().getSyncResponse(requestFuture, 30);
        if (null == data)
        {
            return null;
        } 
        
        //请求失败
        if(!data.isSuccess())
        {
            return null;
        }
        
        return JsonUtil.fromJson(data.getResult(), Strategy.class);
    }

    public boolean loadStrategy(boolean debug, int timeOut)
    {
        return loadStrategy(null, false, debug, timeOut);
    }

    /**
     * The short overload passes a null test host and no debug host. Returns whether the manager is
     * ready after this call.
     */
    public boolean loadStrategy(String testHost, boolean useDebugHost, boolean debug, int timeOut)
    {
        checkInit();
        if(mInited)
        {
            return true;
        }
        
        LogServerAPI.getInstance().init(mContext, useDebugHost, debug, timeOut);
        Strategy strategy = null;
        // In standalone mode or when the config forces defaults, the server is never asked and the
        // strategy is built from the config values.
        if(AnalysisConstant.STANDALONE || (null != mConfig && mConfig.isForceLoadDefault()))
        {
            UnicLog.i(TAG, "强制默认策略");
            strategy = new Strategy(mConfig.getWhitchStrategy(), mConfig.getWhitchStore(), mConfig.getInterval(),
                    mConfig.getUploadSize(), mConfig.isFirstOrIntervalUpload());
        }
        else
        {
            strategy = fetchStrategy(testHost);
            // Fallback happens only when loadDefaultIfError is set; otherwise a null strategy
            // makes initWithStrategy return false, mInited stays false and a later call fetches
            // again.
            if (null == strategy && null != mConfig && mConfig.loadDefaultIfError())
            {
                UnicLog.i(TAG, "选择默认策略");
                strategy = new Strategy(mConfig.getWhitchStrategy(), mConfig.getWhitchStore(), mConfig.getInterval(),
                        mConfig.getUploadSize(), mConfig.isFirstOrIntervalUpload());
            }
        }
        
        // Stores and returns the result, so one failed attempt leaves the manager retryable.
        return mInited = initWithStrategy(strategy);
    }
    
    private boolean initWithStrategy(Strategy strategy)
    {
        if(null == strategy)
        {
            return false;
        }
        UnicLog.i(TAG, "策略：" + strategy.toString());
        int storeStategy = strategy.getWhitchStore();
        int uploadStrategy = strategy.getWhitchStrategy();
        int dataSize = strategy.getUploadSize();
        // Converts seconds to milliseconds, for example 30 becomes 30000.
        long interval = strategy.getTimeInterval() * 1000;

        StoreData2DB processor = null;
        // An unknown store value returns false before any uploader is created or the event agent
        // is given a processor.
        switch (storeStategy)
        {
            case IFlyAnalyticsConfig.STORE_DATABASE:
                processor = new StoreData2DB(getDBHelper());
                break;
            default:
                UnicLog.i(TAG, "存储策略配置空");
                return  false;
        }
        
        switch (uploadStrategy)
        {
            case IFlyAnalyticsConfig.UPLOAD_TIME_INTERVAL:
                mUploadStrategy = new AutoIntervalStrategy(mContext, processor, interval, dataSize);
                break;
            case IFlyAnalyticsConfig.UPLOAD_DATA_SIZE:
                mUploadStrategy = new AutoDataSizeStrategy(mContext, processor, interval, dataSize);
                break;
            default:
                UnicLog.i(TAG, "上传策略配置空");
                return  false;
        }

        // Reached only after both store and upload values are valid, so events are routed to the
        // database only under a complete setup.
        IFlyClickAgent.setDataProcessor(processor);
        
        if(mConfig.isCrashLogEnable())
        {
            // Installed on each successful strategy initialisation while crash logging is enabled.
            new IFlyCrashHandler().init(mContext);
        }
        
        return true;
    }

    private void checkInit()
    {
        if(null == mContext)
        {
            throw new IllegalStateException("IFlyAnalyticsManager should call init first!");
        }
    }
    
    public void wakeUpload()
    {
        if(null != mUploadStrategy)
        {
            mUploadStrategy.wakeUp();
        }
    }

    /**
     * Returns null until init has created the helper instead of creating it here.
     */
    public SQLiteDatabase getDBHandler()
    {
        if(null == mDBHelper)
        {
            return null;
        }
        return mDBHelper.getDb();
    }
    
    /**
     * The first call opens a writable database named from the app id; later calls return the same
     * helper.
     */
    private DbHelper getDBHelper()
    {
        checkInit();
        
        if (null == mDBHelper)
        {
            synchronized (mLocker)
            {
                if (null == mDBHelper)
                {
                    LogSQLiteOpenHelper dbOpenHelper = new LogSQLiteOpenHelper(mContext, IFlyAnalyticsConfig.getDBName(mContext),
                            IFlyAnalyticsConfig.getDBVersion());
                    DbHelper helper = new DbHelper(mContext);
                    helper.setDb(dbOpenHelper.getWritableDatabase());
                    mDBHelper = helper;
                }
            }
        }
        return mDBHelper;
    }
    
    /**
     * 手动调用上传策略，上传一条事件
     */
    public void startUpload(String content)
    {
        if (null != mUploadStrategy)
        {
            mUploadStrategy.process(content);
        }
    }
    
    public void stopUpload()
    {
        if(null != mUploadStrategy)
        {
            mUploadStrategy.stopUpload();
        }
    }
    
    public void shutdown()
    {
        destroy(false);
    }
    
    /**
     * needUpload is handed to the uploader's shutdown, and shutdown() always passes false;
     * afterwards the uploader is null, so the forwarding methods do nothing until loadStrategy
     * succeeds again, while the database helper stays open.
     */
    public void destroy(boolean needUpload)
    {
        if(null != mUploadStrategy)
        {
            mUploadStrategy.shutdown(needUpload);
            mUploadStrategy = null;
        }

        IFlyClickAgent.destroy();
        mInited = false;
    }
    
    /**
     * 注册日志上传结果监听器
     */
    public void registerLogListener(IUploadDataStrategy.LogListener listener)
    {
        // Does nothing before a successful loadStrategy or after destroy, so listeners must be
        // registered after loading.
        if (null != mUploadStrategy)
        {
            mUploadStrategy.addLogListener(listener);
        }
    }
    
    /**
     * 注销日志上传结果监听器
     */
    public void unregisterLogListener(IUploadDataStrategy.LogListener listener)
    {
        if (null != mUploadStrategy)
        {
            mUploadStrategy.removeLogListener(listener);
        }
    }
    
    public void onKillProcess()
    {
        shutdown();
    }

    public void onEvent(Context context, Logger logger) {
        IFlyClickAgent.onEvent(context, logger);
    }

    public void log(Context context, String logContent, String type) {
        IFlyClickAgent.log(context, logContent, type);
    }

    public boolean isInited()
    {
        return mInited;
    }
}
