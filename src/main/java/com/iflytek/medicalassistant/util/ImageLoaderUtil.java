package com.iflytek.medicalassistant.util;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * 图片加载器（Universal-Image-Loader）配置：默认缓存目录，或检查图片导出目录
 */
public class ImageLoaderUtil {

    private static DisplayImageOptions defaultOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    public static void initImageLoaderDefault(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(defaultOptions())
                .build();
        // destroy() stops the engine, which exists only once the loader has been initialised.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ImageLoader.getInstance().init(config);
    }

    /**
     * 图片缓存到指定目录（如检查图片目录），可在其中直接找到下载过的图片
     */
    public static void initImageLoaderWithLocal(Context context, String cachePath) {
        File cacheDir = new File(cachePath);
        cacheDir.mkdirs();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(defaultOptions())
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .build();
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ImageLoader.getInstance().init(config);
    }
}
