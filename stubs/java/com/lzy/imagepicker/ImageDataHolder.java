/* Stand-in for the picture picker library's ImageDataHolder (the maker's addition to its ImagePicker fork, not served): picture lists handed between screens by key. */
package com.lzy.imagepicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ImageDataHolder {
    private static final ImageDataHolder INSTANCE = new ImageDataHolder();

    private final Map<String, ArrayList<String>> images = new HashMap<>();

    public static ImageDataHolder getInstance() {
        return INSTANCE;
    }

    public void saveImages(String key, ArrayList<String> paths) {
        images.put(key, new ArrayList<>(paths));
    }

    public ArrayList<String> getImages(String key) {
        ArrayList<String> paths = images.get(key);
        return paths == null ? new ArrayList<String>() : paths;
    }
}
