/*
 * Loads images through Glide into either a custom bitmap target or an ImageView, first turning the
 * caller's string into a Uri with getUrlToUri. getInstance hands out one lazily created object
 * that holds no other state, so every call stands alone. The ImageView overloads choose GIF or
 * static decoding from the text after the last dot, while the target overloads always ask for a
 * bitmap. clearCache empties Glide's memory cache on the calling thread and its disk cache on a
 * new worker thread.
 */
package com.weldano.sunmobile.api.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.util.Util;
import com.weldano.sunmobile.api.utils.ApiConstants;
import com.weldano.sunmobile.utils.log.MyLog;

import java.io.File;

public class ImageLoad {
    /**
     * Created by the first getInstance call and returned by every later one.
     */
    private static ImageLoad instance = null;

    private ImageLoad() {
    }

    public static ImageLoad getInstance() {
        if (instance == null) {
            instance = new ImageLoad();
        }
        return instance;
    }

    /**
     * An empty or null url makes getUrlToUri return null, so no request starts and the target gets
     * no callback at all, not even the placeholder.
     */
    public void displayImage(Context context, SimpleTarget<Bitmap> target, String url, int defaultImId, int errImId) {
        Uri uri = getUrlToUri(url);
        if (uri != null) {
            Glide.with(context)
                    .load(uri) // 图片地址URL
                    .asBitmap() //传入asBitmap，使gif不自动播放
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE) // 设置缓存策略
                    .placeholder(defaultImId)
                    .error(errImId)
                    .dontAnimate() // 不显示动画效果
                    .fitCenter() // 设置缩放方式
                    .into(target);
        }
    }

    /**
     * 将图片地址转化为Uri
     *
     * @param url
     * @return
     */
    private static Uri getUrlToUri(String url) {
        Uri uri;
        // Null or empty input yields null, which the display methods treat as having no image.
        if (TextUtils.isEmpty(url)) {
            uri = null;
        } else if (url.startsWith("http") || url.startsWith("resources")) {
            // The "http" test also matches "https". A relative server path gets the API base
            // prepended, e.g. "resources/a.png" becomes API_URL + "resources/a.png".
            if (url.startsWith("resources")) {
                uri = Uri.parse(ApiConstants.API_URL + url);
            } else {
                uri = Uri.parse(url);
            }
        } else if (url.startsWith("/resources")) {
            // The leading slash is dropped so that "/resources/a.png" resolves to the same address
            // as "resources/a.png".
            uri = Uri.parse(ApiConstants.API_URL + url.substring(1, url.length()));
        } else {
            // Any other string is tried as a local path: an existing file becomes a file Uri,
            // otherwise the text is parsed as it is, so other schemes pass straight through.
            File file = new File(url);
            if (file.exists()) {
                uri = Uri.fromFile(file);
            } else {
                uri = Uri.parse(url);
            }
        }
        return uri;
    }

    /**
     * Skips getUrlToUri, so the url must already be complete, and does nothing when called off the
     * main thread. The override decodes at most 200 by 200 pixels, and no placeholder or error
     * image is set.
     */
    public void displayThumbnailImage(Context context, SimpleTarget<Bitmap> target, String url) {
        if (Util.isOnMainThread()) {
            Glide.with(context)
                    .load(url) // 图片地址URL
                    .asBitmap() //传入asBitmap，使gif不自动播放
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE) // 设置缓存策略
                    .dontAnimate() // 不显示动画效果
                    .fitCenter() // 设置缩放方式
                    .override(200, 200)
                    .into(target);


        }
    }

    /**
     * 加载图片，大小自适应
     *
     * @param context
     * @param imageView    显示图片的视图
     * @param url          图片地址URL
     * @param defaultImId  默认显示占位图
     * @param errorImageId 错误图片
     */
    public void displayImage(Context context, ImageView imageView, String url, int defaultImId, int errorImageId) {

        Uri uri = getUrlToUri(url);
        // With no usable address the placeholder is shown directly and no Glide request is made.
        if (uri == null) {
            imageView.setImageResource(defaultImId);
        } else {
            // Case-insensitive check of the text from the last dot: "a.GIF" counts as GIF, while
            // "a.gif?x=1" yields ".gif?x=1" and is treated as static. A dot at index 0 is not
            // counted.
            int dotIndex = url.lastIndexOf(".");
            final boolean isGif;
            if (dotIndex > 0 &&
                    url.substring(url.lastIndexOf("."), url.length()).equalsIgnoreCase(".gif")
                    ) {
                isGif = true;
            } else {
                isGif = false;
            }
            MyLog.i(url);
            DrawableTypeRequest<Uri> builder = Glide.with(context).load(uri);
            if (isGif) {
                builder.asGif();
            } else {
                builder.asBitmap();
            }
            builder.diskCacheStrategy(DiskCacheStrategy.SOURCE) // 设置缓存策略
                    .placeholder(defaultImId)
                    .error(errorImageId)
                    .dontAnimate() // 不显示动画效果
                    .fitCenter() // 设置缩放方式
                    .into(imageView);
        }
    }

    /**
     * 加载图片，大小自适应
     *
     * @param context
     * @param imageView    显示图片的视图
     * @param file         图片地址FILE
     * @param defaultImId  默认显示占位图
     * @param errorImageId 错误图片
     */
    public void displayImage(Context context, ImageView imageView, File file, int defaultImId, int errorImageId) {
        // A null file does nothing, whereas the url overload shows the placeholder for an empty
        // address.
        if (file != null) {
            String filePath = file.getAbsolutePath();
            final boolean isGif;
            final int dotIndex = filePath.lastIndexOf(".");
            // A path with no dot gives an empty extension and static decoding; "/sdcard/x.gif"
            // gives ".gif".
            final String extension = dotIndex >= 0 ? filePath.substring(dotIndex, filePath.length()) : "";
            if (".gif".equalsIgnoreCase(extension)) {
                isGif = true;
            } else {
                isGif = false;
            }
            MyLog.i(file);
            DrawableTypeRequest<File> builder = Glide.with(context).load(file);
            if (isGif) {
                builder.asGif();
            } else {
                builder.asBitmap();
            }
            builder.diskCacheStrategy(DiskCacheStrategy.SOURCE) // 设置缓存策略
                    .placeholder(defaultImId)
                    .error(errorImageId)
                    .dontAnimate() // 不显示动画效果
                    .fitCenter() // 设置缩放方式
                    .into(imageView);
        }
    }

    /**
     * 清空Glide内存缓存和磁盘缓存
     *
     * @param context
     */
    public void clearCache(final Context context) {
        // Glide requires clearMemory on the main thread and clearDiskCache off it, hence the
        // split. The disk clear may still be running after this method returns.
        Glide.get(context).clearMemory();

        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();

    }
}
