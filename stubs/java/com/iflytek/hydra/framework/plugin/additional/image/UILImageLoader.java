/* Stand-in for the Hydra H5 container library's UILImageLoader (iFlytek's, not served): the picture picker's loader, over Universal Image Loader. */
package com.iflytek.hydra.framework.plugin.additional.image;

import android.app.Activity;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class UILImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(activity.getApplicationContext()));
        }
        loader.displayImage(path.contains("://") ? path : "file://" + path, imageView);
    }
}
