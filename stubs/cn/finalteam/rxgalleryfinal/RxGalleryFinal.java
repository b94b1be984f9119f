// Stand-in for RxGalleryFinal (not served): the gallery is the device's pictures folder; opening it returns its images by name, at most maxSize.
package cn.finalteam.rxgalleryfinal;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultSubscriber;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RxGalleryFinal {

    private int maxSize = Integer.MAX_VALUE;
    private RxBusResultSubscriber<ImageMultipleResultEvent> subscriber;

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal();
    }

    public RxGalleryFinal image() {
        return this;
    }

    public RxGalleryFinal multiple() {
        return this;
    }

    public RxGalleryFinal maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public RxGalleryFinal selected(List<MediaBean> list) {
        return this;
    }

    public RxGalleryFinal imageLoader(ImageLoaderType type) {
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultSubscriber<ImageMultipleResultEvent> subscriber) {
        this.subscriber = subscriber;
        return this;
    }

    public void openGallery() {
        final List<MediaBean> images = new ArrayList<>();
        // Unlike the real library, which opens a picker screen, this stub chooses without asking:
        // up to maxSize jpg, jpeg, png or webp files from the public pictures folder, sorted by
        // path.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (images.size() < maxSize && file.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|webp)")) {
                    MediaBean bean = new MediaBean();
                    bean.setOriginalPath(file.getAbsolutePath());
                    images.add(bean);
                }
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                subscriber.onNext(new ImageMultipleResultEvent(images));
            }
        });
    }
}
