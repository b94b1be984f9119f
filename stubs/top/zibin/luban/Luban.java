// Stand-in for Luban (not served): a small working compressor; it scales the image so its long side is at most 1280 px and saves it as a JPEG in the cache folder.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import rx.Observable;

public class Luban {

    private static final int MAX_SIDE = 1280;

    private final Context context;
    private File file;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban get(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        this.file = file;
        return this;
    }

    /**
     * The gear argument is ignored in this stub, unlike Luban, where it chooses the compression
     * scheme.
     */
    public Luban putGear(int gear) {
        return this;
    }

    /**
     * Does nothing in this stub, unlike Luban, where launch starts compressing and reports
     * progress to a listener.
     */
    public Luban launch() {
        return this;
    }

    public Observable<File> asObservable() {
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                options.inSampleSize = 1;
                while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                if (bitmap == null) {
                    throw new IOException("not an image: " + file);
                }
                File out = File.createTempFile("luban", ".jpg", context.getCacheDir());
                FileOutputStream stream = new FileOutputStream(out);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
                } finally {
                    stream.close();
                    bitmap.recycle();
                }
                return out;
            }
        });
    }
}
