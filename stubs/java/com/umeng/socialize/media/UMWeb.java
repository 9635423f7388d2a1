package com.umeng.socialize.media;

/**
 * Stand-in for the UMeng share SDK's web page share (com.umeng.socialize.media.UMWeb).
 */
public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
