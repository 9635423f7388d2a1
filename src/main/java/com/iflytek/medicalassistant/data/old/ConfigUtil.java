/*
 * Keeps one shared Properties set backed by a yys.properties file in the app cache directory:
 * initProperties seeds that file from the bundled asset on first run and loads it, getProperties
 * hands back the loaded set, and saveConfig replaces the set and rewrites the file. initProperties
 * must run first, because it sets the file path that the other methods read and write.
 */
package com.iflytek.medicalassistant.data.old;

import android.content.Context;
import android.content.pm.PackageManager;

import com.iflytek.android.framework.util.FileUtils;
import com.iflytek.medicalassistant.util.FileUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class ConfigUtil {
    private Properties properties;
    private static ConfigUtil configUtil;
    private String filePath;

    public static ConfigUtil getInstance(){
        if (configUtil == null){
            configUtil = new ConfigUtil();
        }
        return configUtil;
    }

    public void initProperties(Context context){
        // The path depends only on the context's cache directory, so later saves go to the same
        // file.
        filePath = context.getCacheDir().getAbsolutePath()+"/yys.properties";
        if(!FileUtils.isFileExist(filePath)){
            FileUtils.makeDirs(filePath);
            // The asset is copied only when the file is absent, so values written by saveConfig
            // survive later starts.
            FileUtils.writeFile(filePath,ConfigUtil.class.getResourceAsStream("/assets/yys.properties"));
        }
        loadConfig(filePath);
    }

    public Properties getProperties(){
        if (properties != null) {
            return properties;
        } else {
            return loadConfig(filePath);
        }
    }

    public String getChannelName(Context ctx, String key) {
        String channelName;
        try {
            channelName = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            channelName = "";
        }

        return channelName;
    }

    /**
     * 加载本地配置文件
     */
    public Properties loadConfig(String filePath) {
        // A fresh set replaces the old one before loading, so a failed read leaves it empty rather
        // than stale.
        properties = new Properties();
        try (InputStream in = FileUtil.getFileInputStream(filePath)) {
            properties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties;
    }


    /**
     * 持久化配置信息
     */
    public void saveConfig(Properties propertie) {
        this.properties = propertie;
        // Writes the whole set over the file, with an empty header comment.
        try (OutputStream out = FileUtil.getFileOutputStream(filePath)) {
            this.properties.store(out,
                    "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
