package com.iflytek.medicalassistant.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.ByteArrayOutputStream;

/**
 * 网络图片显示与图片编码
 */
public class ImageUtil {

    // 缩略图最长边（像素）
    private static final int THUMB_SIZE = 480;
    public ImageUtil(Context context) {
    }

    /**
     * 读取本地图片的缩略图（按 2 的幂缩小到最长边不超过 THUMB_SIZE）
     */
    public Bitmap getImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) > THUMB_SIZE * sample) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 显示圆角头像；options 为空时用圆角（roundPx）显示、内存与磁盘缓存
     */
    public static void loadRoundHead(Context context, float roundPx, DisplayImageOptions options, String url, ImageView imageView) {
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new RoundedBitmapDisplayer((int) roundPx))
                    .build();
        }
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public static void loadImgByUrl(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    /**
     * 二维码随时可能更新，不使用缓存
     */
    public static void loadQRCodeImgByUrl(String url, ImageView imageView) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * 图片文件按 JPEG 压缩后转为 Base64；读取失败返回 null
     */
    public static String imgToBase64(String imgPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
