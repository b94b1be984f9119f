/*
 * Uploads local images to Qiniu storage and reports progress as an RxJava stream. The single
 * shared instance builds one Qiniu UploadManager with a resumable-upload file recorder and an
 * upload host read from preferences. uploadFile wraps each path in an UploadTask, which compresses
 * the image with Luban, fetches an upload token, puts the file and retries retryable failures. The
 * tasks run one after another through concat. Their TaskStatus events become user-facing
 * UploadStatus messages, and once every file succeeds the list of URL sets from genResult is
 * emitted with status 1.
 */
package com.dianping.movieheaven.upload;

import com.alibaba.fastjson.JSONObject;
import com.dianping.movieheaven.app.MainApplication;
import com.dianping.movieheaven.retrofit.RetrofitUtil;
import com.dianping.movieheaven.utils.PreferenceManager;
import com.milk.utils.Log;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.qiniu.android.utils.UrlSafeBase64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;

/**
 * 文件上传管理器
 * <p>
 * 单例使用
 */
public class FileUploadManager {
    private static final String TAG = "FileUploadManager";

    /**
     * volatile lets the double-checked lock in instance() publish a fully built manager to other
     * threads.
     */
    private static volatile FileUploadManager instance = null;

    private UploadManager uploadManager;

    private FileUploadManager() {

        // Fallback directory, kept only if creating the temp file below throws; in that case
        // recorder also stays null.
        String cacheDir = "/storage/emulated/0/Download";
        Recorder recorder = null;
        try {
            // The temp file is created only to locate the system temp directory; its parent
            // becomes the recorder's save directory.
            File config = File.createTempFile("qiniu_xxxx",
                    ".tmp");

            Log.d("qiniu",
                    config.getAbsolutePath());
            cacheDir = config.getParent();
            // 第一个参数是保存的目录
            recorder = new FileRecorder(cacheDir);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String recorderDir = cacheDir;
        // Builds the recorder key as the upload key, then "_._", then the file's absolute path
        // reversed. With a null key and file /a/b.jpg this gives "null_._gpj.b/a/". It then logs
        // each line of any existing record file, which is named by the URL-safe Base64 of that
        // key. A missing record file only prints a stack trace, and the key is returned either
        // way.
        KeyGenerator keyGen = new KeyGenerator() {

            @Override
            public String gen(String key, File file) {

                String path = key + "_._"
                        + new StringBuffer(file.getAbsolutePath()).reverse();

                Log.d("qiniu", path);

                File configFile = new File(recorderDir,
                        UrlSafeBase64.encodeToString(path));
                BufferedReader reader = null;
                try {
                    int line = 1;
                    //以行为单位读取文件内容
                    String tempString;
                    reader = new BufferedReader(new FileReader(configFile));
                    while ((tempString = reader.readLine()) != null) {
                        //显示行号
                        Log.d("qiniu", "line " + line + ": " + tempString);
                        line++;
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return path;
            }

        };

        // With no "upload_host" preference the default zone0 is used; otherwise the same host
        // serves as both addresses of a FixedZone.
        String upHost = PreferenceManager.getInstance().getStringValue("upload_host", null);
        Configuration config = new Configuration.Builder()
                .zone(upHost == null ? Zone.zone0 : new FixedZone(new ServiceAddress(upHost), new ServiceAddress(upHost)))
                .recorder(recorder, keyGen)
                .build();
        uploadManager = new UploadManager(config);
    }

    public static FileUploadManager instance() {
        if (instance == null) {
            synchronized (FileUploadManager.class) {
                if (instance == null)
                    instance = new FileUploadManager();
            }
        }
        return instance;
    }

    /**
     * Item type of the stream returned by uploadFile; result is null on progress items and holds
     * the genResult JSON strings on the final status 1 item.
     */
    public class UploadStatus {
        /**
         * 0 正在上传 1 上传成功
         */
        public int status;
        public String progressInfo;
        public List<String> result;

        public UploadStatus(int status, String progressInfo, List<String> result) {
            this.status = status;
            this.progressInfo = progressInfo;
            this.result = result;
        }
    }

    /**
     * Per-file event: status 0 is progress with percent, 1 is success with the stored key, and 2
     * is a retryable failure that is sent just before a RetryException.
     */
    private class TaskStatus {
        int status;
        String key;
        double percent;

        public TaskStatus(int status, String key, double percent) {
            this.status = status;
            this.key = key;
            this.percent = percent;
        }
    }

    /**
     * isCancelled is read by the Qiniu cancellation signal, so cancel() stops an upload that is
     * still running.
     */
    private class UploadTask {
        String filePath;
        boolean isCancelled;

        public UploadTask(String path) {
            this.filePath = path;
        }

        public void cancel() {
            isCancelled = true;
        }

        /**
         * Deferred, so no compression or network work starts until subscription. Luban compresses
         * the file at gear 3, and each compressed file is then uploaded in an inner Observable. On
         * a RetryException the retry operator resubscribes that inner Observable, which runs token
         * fetch and put again. Any other error ends the stream.
         */
        private Observable<TaskStatus> uploadFile() {
            return Observable.defer(new Func0<Observable<TaskStatus>>() {
                @Override
                public Observable<TaskStatus> call() {
                    return Luban.get(MainApplication.appInstance())
                            .load(new File(filePath))
                            .putGear(3)
                            .launch()
                            .asObservable()
                            .flatMap(new Func1<File, Observable<TaskStatus>>() {
                                @Override
                                public Observable<TaskStatus> call(final File file) {
                                    return Observable.create(new Observable.OnSubscribe<TaskStatus>() {
                                        @Override
                                        public void call(final Subscriber<? super TaskStatus> subscriber) {
                                            HashMap<String, String> params = new HashMap<>();
                                            params.put("x:phone", "12345678");
                                            Log.d(TAG, "upload:" + file.getAbsolutePath());
                                            // Blocks this io thread until a fresh token arrives;
                                            // because it sits inside create, each retry fetches a
                                            // new token.
                                            String token = RetrofitUtil.getService().utoken()
                                                    .compose(RetrofitUtil.applySchedulers())
                                                    .toBlocking().first();
                                            // A null key is passed, so the stored key is read back
                                            // from the response's "key" field on success.
                                            uploadManager.put(file, null, token, new UpCompletionHandler() {
                                                        public void complete(String key, ResponseInfo info, org.json.JSONObject res) {
                                                            if (info.isOK()) {
                                                                subscriber.onNext(new TaskStatus(1, res.optString("key"), 100));
                                                                subscriber.onCompleted();
                                                            } else if (info.needRetry()) {
                                                                // Status 2 is ignored by the subscriber in
                                                                // uploadFile(List); the RetryException that follows
                                                                // is what drives a retry.
                                                                subscriber.onNext(new TaskStatus(2, key, 0));
                                                                subscriber.onError(new RetryException(info.error));
                                                            } else {
                                                                subscriber.onError(new Exception(info.error));
                                                            }
                                                        }
                                                    }, new UploadOptions(params, null, false, new UpProgressHandler() {
                                                        @Override
                                                        public void progress(String key, double percent) {
                                                            subscriber.onNext(new TaskStatus(0, key, percent));
                                                        }
                                                    }, new UpCancellationSignal() {
                                                        @Override
                                                        public boolean isCancelled() {
                                                            // Unsubscribing downstream also cancels the running
                                                            // Qiniu upload, not just the stream.
                                                            return isCancelled || subscriber.isUnsubscribed();
                                                        }
                                                    })
                                            );
                                        }
                                    }).subscribeOn(Schedulers.io()).retry(new Func2<Integer, Throwable, Boolean>() {
                                        @Override
                                        public Boolean call(Integer retryCount, Throwable throwable) {
                                            // Retries happen only for RetryException, and only
                                            // while the attempt count passed in is below 3; any
                                            // other error goes straight downstream.
                                            return throwable instanceof RetryException && retryCount < 3;
                                        }
                                    });
                                }
                            })
                            .subscribeOn(Schedulers.io());
                }
            }).subscribeOn(Schedulers.io());
        }
    }

    /**
     * Emits status 0 progress items, then a single status 1 item with one genResult entry per
     * path, in input order. concat subscribes to each file's upload only after the previous one
     * completes, so result.size() + 1 is always the number of the file in flight. For example,
     * with three paths, progress for the second file reads "正在上传第2张照片". onBackpressureBuffer holds
     * up to 10000 items for slow consumers.
     */
    public Observable<UploadStatus> uploadFile(final List<String> paths) {
        return Observable.defer(new Func0<Observable<UploadStatus>>() {
            @Override
            public Observable<UploadStatus> call() {
                return Observable.create(new Observable.OnSubscribe<UploadStatus>() {
                    @Override
                    public void call(final Subscriber<? super UploadStatus> subscriber) {
                        List<Observable<TaskStatus>> list = new ArrayList<>();
                        for (String file : paths) {
                            list.add(new UploadTask(file.replace("file://", "")).uploadFile());
                        }

                        final List<String> result = new ArrayList<>();
                        // Adding the concat subscription to the outer subscriber means
                        // unsubscribing the returned stream also unsubscribes every task.
                        subscriber.add(Observable.concat(list)
                                .subscribe(new Action1<TaskStatus>() {
                                    @Override
                                    public void call(TaskStatus taskStatus) {
                                        if (taskStatus.status == 0) {
                                            // percent is scaled by 100 and formatted to two
                                            // decimals, e.g. 0.4567 is shown as "45.67%".
                                            subscriber.onNext(new UploadStatus(0, "正在上传第" + (result.size() + 1)
                                                    + "张照片:" + String.format("%.2f", taskStatus.percent * 100) + "%", null));
                                        } else if (taskStatus.status == 1) {
                                            subscriber.onNext(new UploadStatus(0, "第" + (result.size() + 1)
                                                    + "张照片上传成功", null));
                                            // The count is read before this add, so the success
                                            // message numbers the file just finished.
                                            result.add(genResult(taskStatus.key));
                                            // The final item is sent only after the last path's
                                            // key is added.
                                            if (result.size() == paths.size()) {
                                                subscriber.onNext(new UploadStatus(1, "上传成功", result));
                                                subscriber.onCompleted();
                                            }
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        subscriber.onError(throwable);
                                    }
                                }, new Action0() {
                                    @Override
                                    public void call() {
                                        // An empty paths list makes concat complete with no items,
                                        // so the final success with an empty result is sent here
                                        // instead.
                                        if (paths.isEmpty()) {
                                            subscriber.onNext(new UploadStatus(1, "上传成功", result));
                                            subscriber.onCompleted();
                                        }
                                    }
                                }));
                    }
                });
            }
        }).onBackpressureBuffer(10000);
    }

    /**
     * Marks failures that Qiniu flags as retryable, so the retry predicate can tell them apart
     * from other errors.
     */
    private class RetryException extends Exception {
        RetryException(String reason) {
            super(reason);
        }
    }


    /**
     * 根据key生成原图及360、750两种规格的图片地址，返回JSON字符串
     */
    private String genResult(String key) {
        JSONObject json = new JSONObject();
        // origin is the "image_host" preference, or the default host shown, followed by the key.
        // The "360" entry appends a request for a 360 by 360 jpg at quality 75. The "750" entry
        // appends a request for an auto-oriented, 750-wide jpg at quality 75.
        String origin = PreferenceManager.getInstance().getStringValue("image_host", "http://upload-cdn.example/") + key;
        json.put("origin", origin);
        json.put("360", origin + "?imageView2/1/w/360/h/360/format/jpg/q/75|imageslim");
        json.put("750", origin + "?imageMogr2/auto-orient/thumbnail/750x/format/jpg/blur/1x0/quality/75|imageslim");
        return json.toJSONString();
    }

}
