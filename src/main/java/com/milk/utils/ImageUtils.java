/*
 * Static helpers over the shared universal-image-loader instance: plain loading, loading with a
 * placeholder, loading that resizes the view to the image's aspect ratio, and drawable tinting.
 */
package com.milk.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片加载(universal-image-loader, 由MainApplication初始化).
 */
public class ImageUtils {
    public static void loadImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    public static void loadImage(String url, ImageView imageView, int placeholder) {
        // One drawable serves as the loading, empty-URL and failure image, and results are cached
        // both in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder).showImageForEmptyUri(placeholder).showImageOnFail(placeholder)
                .cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * 按给定宽度等比显示图片.
     */
    public static void loadImageFitWidth(Context context, String url, ImageView imageView, final int width) {
        ImageLoader.getInstance().displayImage(url, imageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                // The height keeps the bitmap's aspect ratio using integer math. For a 1280 by 720
                // bitmap and width 720, the result is 720 * 720 / 1280 = 405. Multiplying first
                // keeps the division from truncating early.
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = width;
                params.height = width * bitmap.getHeight() / bitmap.getWidth();
                view.setLayoutParams(params);
            }
        });
    }

    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        // mutate gives the wrapper its own state, so tinting it does not change other drawables
        // loaded from the same resource.
        Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }
}
