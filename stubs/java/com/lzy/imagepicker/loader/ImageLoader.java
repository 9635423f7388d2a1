/* Stand-in for the picture picker library's loader.ImageLoader (a modified ImagePicker fork vendored by the maker, not served): draws a picture into a view. */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
