/*
 * Holds analytics settings in two scopes: per-instance upload and storage options, fixed once
 * Builder.build copies them in, and process-wide static values (channel, user type, location,
 * fixed extras) that any caller may set at any time. The manager reads the instance getters to
 * build a default Strategy when the server strategy is skipped or cannot be fetched. Building can
 * also initialise the UnicLog logger as a side effect. Static helpers derive the database name
 * from the app id and report a fixed database version and SDK version.
 */
package com.iflytek.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.analytics.logger.UnicLog;
import com.iflytek.analytics.utils.ManifestUtils;
import com.iflytek.mobilexyys.uniform.utils.AppConfig;

import java.util.Map;

public class IFlyAnalyticsConfig
{
    /**
     * Read by the manager both when setting up the log file in init and when deciding whether to
     * install the crash handler after a strategy loads.
     */
    private boolean mCrashLogEnable;
    
    /**
     * Passed as the last argument when the manager builds a default Strategy from this config.
     */
    private boolean mFirstOrIntervalUpload;
    
    private boolean mLoadDefaultIfError;

    private boolean mForceLoadDefault;
    

    /**
     * The manager accepts only UPLOAD_TIME_INTERVAL (0) or UPLOAD_DATA_SIZE (1); any other value
     * makes strategy initialisation return false.
     */
    private int mUploadStrategy;
    
    /**
     * Only STORE_DATABASE (0) is accepted by the manager; any other value makes strategy
     * initialisation fail before an uploader is created.
     */
    private int mStoreStrategy;
    
    /**
     * In seconds: the manager multiplies it by 1000, so the default 30 becomes an interval of
     * 30000 milliseconds.
     */
    private int mTimeInterval;
    
    /**
     * Passed as the data size to whichever upload strategy is chosen; the builder default is 50.
     */
    private int mUploadSize;
    
    /**
     * 配置参数：页面启停
     */
    public static final int EVENT_TYPE_PAGE_START = 2;
    
    /**
     * 配置参数：计算事件
     */
    public static final int EVENT_TYPE_CALCULATE = 4;
    
    /**
     * 配置参数：计数事件
     */
    public static final int EVENT_TYPE_COUNT = 3;
    
    /**
     * 系统日志
     */
    public static final int EVENT_TYPE_SYSTEM_LOG = 5;
    
    /**
     * 错误日志
     */
    public static final int EVENT_TYPE_ERROR_LOG = 6;
    
    /**
     * 其它事件
     */
    public static final int EVENT_TYPE_OHTER = 7;
    
    
    /**
     * 配置参数：App启停
     */
    public static final int EVENT_TYPE_APP_START = 1;
    
    /**
     * 配置参数：用户匿名登陆
     */
    public static final String USER_TYPE_ANONYMOUS = "1";
    
    /**
     * 配置参数：用户注册
     */
    public static final String USER_TYPE_REGISTER = "2";
    
    /**
     * 配置参数：身份认证
     */
    public static final String USER_TYPE_IDENTIFY = "3";
    
    /**
     * 存储策略：数据库
     */
    public static final int STORE_DATABASE = 0;
    
    /**
     * 时间间隔上传还是达到一定数据量上传：默认为时间间隔
     */
    public static final int UPLOAD_TIME_INTERVAL = 0;
    
    /**
     * 时间间隔上传还是达到一定数据量上传：达到一定数据量
     */
    public static final int UPLOAD_DATA_SIZE = 1;
    
    /**
     * 渠道号，为空时从Manifest获取
     */
    private static String sChannel;
    
    /**
     * 用户类型：匿名用户、注册用户、身份认证用户
     */
    private static String sUserType;
    
    /**
     * 地理位置：省、市、县
     */
    private static String sLocation;
    
    /**
     * 固定属性
     */
    private static Map<String, String> sExtra;

    /**
     * Meta-data key handed to ManifestUtils by getChannel, with DEFAULT_CHANNEL_ID passed as the
     * default value.
     */
    private static String META_CHANNEL_ID_KEY = "CHANNEL_ID";
    private static String DEFAULT_CHANNEL_ID = "none";
    
    public boolean isCrashLogEnable()
    {
        return mCrashLogEnable;
    }
    
    /**
     * 根据Manifest文件拿到渠道号
     */
    public static String getChannel(Context context)
    {
        // The manifest is read only while sChannel is null or empty, so a non-empty value from
        // setChannel takes precedence; setting null or an empty string makes the next call read
        // the manifest again and cache that result.
        if (TextUtils.isEmpty(sChannel))
        {
            sChannel = ManifestUtils.getMetaDataValue(context, META_CHANNEL_ID_KEY, DEFAULT_CHANNEL_ID);
        }
        return sChannel;
    }
    
    /**
     * 设置渠道，但是一般不需要设置区SDK自己拿
     */
    public static void setChannel(String sChannel)
    {
        IFlyAnalyticsConfig.sChannel = sChannel;
    }
    
    /**
     * 获取用户类型
     */
    public static String getUserType()
    {
        return sUserType;
    }
    
    /**
     * 设置用户类型：匿名用户、注册用户、身份认证用户，使用{@link #USER_TYPE_ANONYMOUS},
     * {@link #USER_TYPE_REGISTER}或{@link #USER_TYPE_IDENTIFY}
     */
    public static void setUserType(String sUserType)
    {
        IFlyAnalyticsConfig.sUserType = sUserType;
    }
    
    /**
     * 获取地理位置
     */
    public static String getLocation()
    {
        return sLocation;
    }
    
    /**
     * 手动设置地理位置
     */
    public static void setLocation(String sLocation)
    {
        IFlyAnalyticsConfig.sLocation = sLocation;
    }
    
    /**
     * 设置固定属性
     */
    public static void setFixExtra(Map<String, String> extra)
    {
        // The map is stored by reference, so later changes the caller makes to it are what
        // getFixExtra returns.
        IFlyAnalyticsConfig.sExtra = extra;
    }
    
    /**
     * 获取固定属性
     */
    public static Map<String, String> getFixExtra()
    {
        return sExtra;
    }
    
    /**
     * 获取上传策略：时间间隔上传、达到一定数据量上传, 使用{@link #UPLOAD_TIME_INTERVAL}或{@link #UPLOAD_DATA_SIZE}
     */
    public int getWhitchStrategy()
    {
        return mUploadStrategy;
    }
    
    /**
     * 获取时间间隔
     */
    public int getInterval()
    {
        return mTimeInterval;
    }
    
    /**
     * 获取上传数据大小
     */
    public int getUploadSize()
    {
        return mUploadSize;
    }
    
    /**
     * 获取数据存储策略，默认为数据库，使用{@link #STORE_DATABASE}
     */
    public int getWhitchStore()
    {
        return mStoreStrategy;
    }
    
    /**
     * 是否启动时上传
     */
    public boolean isFirstOrIntervalUpload()
    {
        return mFirstOrIntervalUpload;
    }
    
    /**
     * 是否强制使用默认策略，不获取服务端的策略
     */
    public boolean isForceLoadDefault()
    {
        return mForceLoadDefault;
    }
    
    /**
     * 是否使用默认策略当获取的Strategy为null时
     */
    public boolean loadDefaultIfError()
    {
        return mLoadDefaultIfError;
    }
    
    public static String getDBName(Context context)
    {
        // The name follows the app id, so an app id of "demo" gives the database "demo_log".
        return AppConfig.getAppId(context) + "_log";
    }
    
    public static int getDBVersion()
    {
        // Passed together with getDBName to LogSQLiteOpenHelper when the manager opens the log
        // database.
        return 1;
    }
    
    public static String getSDKVersion()
    {
        return "1.0.1";
    }
    
    /**
     * Starts from these defaults: crash log on, fall back to defaults on a failed fetch, app
     * logger off, server strategy not forced, time-interval uploads, database storage, upload size
     * 50, 30-second interval and firstOrIntervalUpload false.
     */
    public static class Builder
    {
        private boolean crashLogEnable = true;
        private boolean loadDefaultIfError = true;
        private boolean loadAppLogger = false;
        private boolean forceLoadDefault = false;
        
        private int uploadStrategy = UPLOAD_TIME_INTERVAL;
        private int storeStrategy = STORE_DATABASE;
        private int uploadSize = 50;
        private int timeInterval = 30;
        private boolean firstOrIntervalUpload = false;

        public Builder setForceLoadDefault(boolean forceLoadDefault)
        {
            this.forceLoadDefault = forceLoadDefault;
            return this;
        }

        public Builder setCrashLogEnable(boolean crashLogEnable)
        {
            this.crashLogEnable = crashLogEnable;
            return this;
        }
        
        public Builder setLoadAppLogger(boolean loadAppLogger)
        {
            this.loadAppLogger = loadAppLogger;
            return this;
        }

        
        public Builder setLoadDefaultIfError(boolean loadDefaultIfError)
        {
            this.loadDefaultIfError = loadDefaultIfError;
            return this;
        }

        public Builder setUploadStrategy(int uploadStrategy)
        {
            this.uploadStrategy = uploadStrategy;
            return this;
        }

        public Builder setStoreStrategy(int storeStrategy)
        {
            this.storeStrategy = storeStrategy;
            return this;
        }

        public Builder setUploadSize(int uploadSize)
        {
            this.uploadSize = uploadSize;
            return this;
        }

        public Builder setTimeInterval(int timeInterval)
        {
            this.timeInterval = timeInterval;
            return this;
        }

        public Builder setFirstOrIntervalUpload(boolean firstOrIntervalUpload)
        {
            this.firstOrIntervalUpload = firstOrIntervalUpload;
            return this;
        }

        /**
         * Each call creates a new config from the builder's current values, so one builder can
         * produce several configs; loadAppLogger is not copied into the config and only decides
         * whether the logger is initialised here.
         */
        public IFlyAnalyticsConfig build()
        {
            IFlyAnalyticsConfig config = new IFlyAnalyticsConfig();
            config.mTimeInterval = this.timeInterval;
            config.mCrashLogEnable = this.crashLogEnable;
            config.mLoadDefaultIfError = this.loadDefaultIfError;
            config.mStoreStrategy = this.storeStrategy;
            config.mUploadStrategy = this.uploadStrategy;
            config.mFirstOrIntervalUpload = this.firstOrIntervalUpload;
            config.mUploadSize = this.uploadSize;
            config.mForceLoadDefault = this.forceLoadDefault;
            if(this.loadAppLogger)
            {
            	// Runs on every build with the flag set, before the config is returned, enabling
            	// both the native and global logger switches.
            	UnicLog.Builder builder = new UnicLog.Builder();
	        	builder.setNativeEnableIfNotInit(true).setGlobalEnable(true);
	        	UnicLog.init(builder);
            }
            return config;
        }
    }
}
