/*
 * Holds the app's key/value settings from yys.properties in a lazily created singleton.
 * initProperties copies the bundled file into the cache directory on first run and then loads it.
 * getProperties returns the loaded set, or reloads it from filePath, so initProperties has to run
 * first to set that path. saveConfig replaces the held set and writes it back to the same file.
 */
package com.iflytek.medicalassistant.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.iflytek.android.framework.util.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class ConfigUtil {
    private static ConfigUtil configUtil;
    private Properties properties;
    private String filePath;

    public static ConfigUtil getInstance() {
        if (configUtil == null) {
            configUtil = new ConfigUtil();
        }
        return configUtil;
    }

    /**
     * 获取参数配置文件
     */
    public void initProperties(Context context) {
        filePath = context.getCacheDir().getAbsolutePath() + "/yys.properties";
        if (!FileUtils.isFileExist(filePath)) {
            FileUtils.makeDirs(filePath);
            // The copy comes from /assets/yys.properties on the class path and is made only when
            // the cache file is absent, so values written by saveConfig survive later starts.
            FileUtils.writeFile(filePath, ConfigUtil.class.getResourceAsStream("/assets" + "/yys.properties"));
        }
        loadConfig(filePath);
    }

    /**
     * 返回配置参数
     */
    public Properties getProperties() {
        if (properties != null)
            return properties;
        else
            return loadConfig(filePath);
    }

    /**
     * 获取渠道号
     */
    public String getChannelName(Context context) {
        String channelName = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // If the IFLYTEK_CHANNEL key is missing, getString gives null. The empty default is
            // kept only when the package lookup throws.
            channelName = appInfo.metaData.getString("IFLYTEK_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelName;
    }

    /**
     * 导入配置参数
     */
    public Properties loadConfig(String url) {
        // A fresh set replaces the old one before loading, so a read failure leaves an empty or
        // partly filled set rather than the previous values.
        properties = new Properties();
        try (InputStream in = FileUtil.getFileInputStream(url)) {
            properties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties;
    }

    /**
     * 保存配置参数
     */
    public void saveConfig(Properties mProperties) {
        properties = mProperties;
        try (OutputStream out = FileUtil.getFileOutputStream(filePath)) {
            properties.store(out, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
