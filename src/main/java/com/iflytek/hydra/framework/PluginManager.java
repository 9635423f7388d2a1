/*
 * Keeps registries that map service names to plugin class names, plugin Classes, live instances,
 * and plugins running per JsMessage, and resolves a service name to a HydraPlugin for JsBridge.
 * Lookup prefers a running instance, then one added with addPlugin, then reflective loading of a
 * registered class name, then a registered Class. Instances created during lookup are not stored.
 * Construction registers the built-in plugins and then checks storage permission. JsBridge saves a
 * plugin as running before invoking it and removes it when the call finishes or fails.
 */
package com.iflytek.hydra.framework;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.iflytek.hydra.framework.bridge.JsMessage;
import com.iflytek.hydra.framework.plugin.BasePlugin;
import com.iflytek.hydra.framework.plugin.PluginDownloadService;
import com.iflytek.hydra.framework.plugin.PluginInfo;
import com.iflytek.hydra.framework.plugin.additional.audio.AudioPlugin;
import com.iflytek.hydra.framework.plugin.additional.contacts.ContactsPlugin;
import com.iflytek.hydra.framework.plugin.additional.file.FilePlugin;
import com.iflytek.hydra.framework.plugin.additional.geo.GeoPlugin;
import com.iflytek.hydra.framework.plugin.additional.image.ImagePlugin;
import com.iflytek.hydra.framework.plugin.additional.perms.storage.StoragePermsPlugin;
import com.iflytek.hydra.framework.plugin.additional.prefer.StoragePlugin;
import com.iflytek.hydra.framework.plugin.additional.upload.UploadPlugin;
import com.iflytek.hydra.framework.plugin.additional.video.SystemVideoPlugin;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 插件管理
 */
public class PluginManager {
    // 服务名与插件类名的映射map
    private Map<String, String> sPluginNames = new HashMap<>();
    // 插件名称（类名）与类的映射map
    private Map<String, Class> sPluginClasses = new HashMap<>();
    // 由插件名称（类名）与插件实例的的映射map
    private Map<String, HydraPlugin> mPlugins = new HashMap<>();
    // 线程安全 - 运行中的插件，key 为对应的 js 消息
    private Map<JsMessage, HydraPlugin> mRunningPlugins = new ConcurrentHashMap<>();

    /**
     * The activity from the web view container; its application data directory and class loader
     * are used when loading downloaded plugin packages.
     */
    private Context mContext;
    private HydraEngine mEngine;

    PluginManager(HydraEngine engine) {
        if (engine == null) {
            throw new IllegalArgumentException("engine is null");
        }
        mEngine = engine;
        mContext = mEngine.getWebViewContainer().getActivity();

        // Registration must come first, because requestStoragePermission reads the
        // StoragePermsPlugin class from sPluginClasses.
        registerInternalPlugins();
        requestStoragePermission(engine);
    }

    private void registerInternalPlugins() {
        // 库内的插件类
        registerPlugin(BasePlugin.class);
        registerPlugin(ImagePlugin.class);
        registerPlugin(AudioPlugin.class);
        registerPlugin(ContactsPlugin.class);
        registerPlugin(StoragePermsPlugin.class);
        registerPlugin(StoragePlugin.class);
        registerPlugin(UploadPlugin.class);
        registerPlugin(FilePlugin.class);
        // "VideoPlugin" gets both a Class here and a class name below. getPlugin tries the name
        // first, so the named class wins when it is on the classpath, and SystemVideoPlugin is
        // used when it is not; "GeoPlugin" works the same way.
        registerPlugin("VideoPlugin", SystemVideoPlugin.class);
        // 按类名注册，使用时再反射加载
        registerPlugin("VideoPlugin", "com.iflytek.plugin.video.VideoPlugin");
        registerPlugin(GeoPlugin.class);
        registerPlugin("GeoPlugin", "com.iflytek.plugin.geo.GeoPlugin");
        // These services have only a class name, so getPlugin returns null when that class is
        // absent.
        registerPlugin("QRCodePlugin", "com.iflytek.plugin.qrcode.QRCodePlugin");
        registerPlugin("LivenessPlugin", "com.iflytek.plugin.liveness.LivenessPlugin");
        registerPlugin("SharePlugin", "com.iflytek.plugin.share.SharePlugin");
        registerPlugin("FileUploadPlugin", "com.iflytek.plugin.upload.UploadPlugin");
        registerPlugin("DownloadPlugin", "com.iflytek.plugin.download.DownloadPlugin");
        registerPlugin("SpeechPlugin", "com.iflytek.plugin.speech.SpeechPlugin");
    }

    /**
     * 按类名注册插件，获取插件时再通过反射加载
     */
    void registerPlugin(String service, String className) {
        // A later registration for the same service replaces the earlier class name.
        sPluginNames.put(service, className);
    }

    void registerPlugin(Class pluginClass) {
        // The service name is the simple class name, e.g. ImagePlugin.class registers as
        // "ImagePlugin".
        String serviceName = pluginClass.getSimpleName();
        registerPlugin(serviceName, pluginClass);
    }

    void registerPlugin(String service, Class pluginClass) {
        registerPluginClassAndCheck(service, pluginClass);
    }

    /**
     * Only instances and running entries are cleared; the name and class registries stay, so
     * plugins can be created again.
     */
    public void clearPlugins() {
        mPlugins.clear();
        mRunningPlugins.clear();
    }

    private void registerPluginClassAndCheck(String service, Class pluginClass) {
        // A class that is not a HydraPlugin throws IllegalArgumentException, so a wrong built-in
        // registration fails the constructor.
        if (!(HydraPlugin.class.isAssignableFrom(pluginClass))) {
            HydraLog.e("Cannot register plugin with the class "
                    + "that not extends from HydraPlugin");
            throw new IllegalArgumentException("Cannot register plugin with the class "
                    + "that not extends from HydraPlugin");
        }

        // An empty or null service falls back to the simple class name.
        if (TextUtils.isEmpty(service)) {
            service = pluginClass.getSimpleName();
        }
        sPluginClasses.put(service, pluginClass);
    }

    /**
     * 添加插件实例
     */
    void addPlugin(String service, HydraPlugin plugin) {
        mPlugins.put(service, plugin);
    }

    /**
     * 移除插件实例
     */
    public void removePlugin(HydraPlugin plugin) {
        // It returns right after the first removal, so iteration never continues over the HashMap
        // it just changed.
        for (Map.Entry<String, HydraPlugin> entry : mPlugins.entrySet()) {
            if (entry.getValue().equals(plugin)) {
                mPlugins.remove(entry.getKey());
                return;
            }
        }
    }

    public void removePlugin(String service) {
        mPlugins.remove(service);
    }

    /**
     * 获取插件实例
     * 1.先看是否正在执行。
     * 2.再看是否已有实例。
     * 3.再按注册的类名反射创建，找不到类时按注册的类创建。
     */
    public HydraPlugin getPlugin(String service) {
        HydraPlugin plugin = null;
        // When several messages of the same service are running, whichever matching entry the
        // iteration reaches first supplies the plugin.
        for (Map.Entry<JsMessage, HydraPlugin> entry : mRunningPlugins.entrySet()) {
            if (entry.getKey().service.equals(service)) {
                plugin = entry.getValue();
                break;
            }
        }

        if (plugin != null) {
            HydraLog.d("Get plugin from running list, service: " + service + ", plugin: " + plugin);
            return plugin;
        }

        plugin = mPlugins.get(service);
        if (plugin != null) {
            HydraLog.d("Get plugin from exist instance list, service: " + service + ", plugin: " +
                    plugin);
            return plugin;
        }

        String name = sPluginNames.get(service);
        Class pluginClass;
        if (name != null) {
            try {
                // Class.forName resolves through this class's own loader. A class that is found
                // but fails to construct leads to a null return without trying the registered
                // Class below.
                pluginClass = Class.forName(name);
                plugin = createPlugin(pluginClass);
                HydraLog.d("Lookup and create plugin from name list, service: " + service +
                        ", plugin: " + plugin);
                return plugin;
            } catch (ClassNotFoundException e) {
                HydraLog.e("Can not find class:" + name + " by service:" + service);
            }
        }

        pluginClass = sPluginClasses.get(service);
        if (pluginClass != null) {
            // Each call creates a fresh instance, because nothing created here is stored in
            // mPlugins.
            plugin = createPlugin(pluginClass);
            HydraLog.d("Create plugin from exist class list, service: " + service +
                    ", pluginClass: " + pluginClass + ", plugin: " + plugin);
        }
        return plugin;
    }

    private void requestStoragePermission(HydraEngine engine) {
        int perm = ActivityCompat.checkSelfPermission(engine.getWebViewContainer().getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Class clazz = sPluginClasses.get(StoragePermsPlugin.class.getSimpleName());
        // Only when write permission is missing is a StoragePermsPlugin built; the instance is not
        // kept, so any effect comes from its constructor.
        if (perm != PackageManager.PERMISSION_GRANTED) {
            HydraPlugin plugin = createPlugin(clazz);
            if (plugin == null) {
                HydraLog.w("StoragePermsPlugin not found");
                return;
            }
        }
    }

    private HydraPlugin createPlugin(Class pluginClass) {
        HydraPlugin plugin = null;

        try {
            if (pluginClass != null && (HydraPlugin.class.isAssignableFrom(pluginClass))) {
                // The plugin class must declare a constructor taking a HydraEngine; any failure is
                // logged and yields null instead of an exception.
                Constructor constructor = pluginClass.getDeclaredConstructor(HydraEngine.class);

                // Allows private or package-private constructors to be called.
                if (!constructor.isAccessible()) {
                    constructor.setAccessible(true);
                }
                plugin = (HydraPlugin) constructor.newInstance(mEngine);
            }
        } catch (Exception e) {
            HydraLog.e("Error create plugin with class: " + pluginClass + ", error:" + e.getMessage());
            HydraLog.e(e);
        }

        return plugin;
    }

    Collection<HydraPlugin> getRunningPlugins() {
        List<HydraPlugin> plugins = new ArrayList<>();
        for (HydraPlugin plugin : mRunningPlugins.values()) {
            // One plugin instance can be running for several messages, so duplicates are dropped
            // by equals.
            if (!plugins.contains(plugin)) {
                plugins.add(plugin);
            }
        }
        return plugins;
    }

    /**
     * 保存运行中的插件及其对应的 js 消息
     */
    void saveRunningPlugin(HydraPlugin plugin, JsMessage jsMessage) {
        // The message itself is the key, so removal needs the same message (or one equal to it).
        mRunningPlugins.put(jsMessage, plugin);
    }

    void removeRunningPlugin(HydraPlugin plugin, JsMessage jsMessage) {
        mRunningPlugins.remove(jsMessage);
    }

    void removeRunningPlugins() {
        mRunningPlugins.clear();
    }

    /**
     * 下载外部插件包，通过 DexClassLoader 加载插件类并注册
     */
    private void installExternalPlugin(final PluginInfo info) {
        if (info == null) {
            return;
        }

        PluginDownloadService.getService().downloadPlugin(info, new PluginDownloadService.DownloadCallback() {
            @Override
            public void onSuccess(String jarLocalPath) {
                // The downloaded jar at jarLocalPath is loaded with the application's data
                // directory as the optimized-code directory and the app class loader as parent.
                ClassLoader cl = new DexClassLoader(jarLocalPath,
                        mContext.getApplicationInfo().dataDir, null, mContext.getClassLoader());

                Class libProviderClazz;
                try {
                    libProviderClazz = cl.loadClass(info.className);
                    // Registered as a Class under the package's plugin name, so getPlugin reaches
                    // it through sPluginClasses unless a loadable class name is registered for the
                    // same service.
                    registerPlugin(info.pluginName, libProviderClazz);
                } catch (ClassNotFoundException e) {
                    HydraLog.e(e);
                }
            }

            @Override
            public void onFail(String errorMsg) {

            }
        });
    }
}
