/*
 * Queues playlist downloads by their URL and runs them one at a time. addDownload puts a
 * DownloadTask into a bounded wait queue, and the worker thread from startDownloadManager moves it
 * into a one-slot downloading queue and calls start. Starting a task reuses the segment list saved
 * in the "download" SharedPreferences, or fetches and rewrites the playlist on a shared
 * single-thread executor, and then downloads every segment through a FileDownloader queue set.
 * While not stopped, a task reposts itself each second on the handler to report progress and rate;
 * when all segments are done it completes, or merges them with FFmpeg into one mp4 if "allowMerge"
 * is set.
 */
package com.dianping.movieheaven.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dianping.movieheaven.app.MainApplication;
import com.dianping.movieheaven.utils.PreferenceManager;
import com.dianping.movieheaven.utils.StorageUtils;
import com.dianping.movieheaven.utils.StringUtils;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.milk.retrofit.MD5;
import com.milk.utils.Daemon;
import com.milk.utils.Log;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadManager {
    private static final String TAG = "DownloadManager";
    /**
     * Static, so playlist fetches from every task run one after another on this one thread.
     */
    private static ExecutorService m3u8DownloadExecutor = Executors.newSingleThreadExecutor();
    public static final int CAPACITY = 20;
    /**
     * addDownload checks the size under its lock before putting, so its put does not wait for
     * space.
     */
    private LinkedBlockingQueue<DownloadTask> waitdownloadTasks = new LinkedBlockingQueue<>(CAPACITY); //最多放20个任务到队列中
    /**
     * Capacity one enforces the one-at-a-time rule: the worker's put blocks until the running task
     * removes itself in statusChange or stopDownload.
     */
    private LinkedBlockingQueue<DownloadTask> downloadingTask = new LinkedBlockingQueue<>(1);//正在下载的m3u8
    /**
     * Keyed by playlist URL and used to reject duplicates; entries leave when a task pauses,
     * errors, completes or starts merging, so the same URL can be added again afterwards.
     */
    private ConcurrentHashMap<String, DownloadTask> allDownloadTasks = new ConcurrentHashMap<>();
    private Context context;
    private String savePath;
    /**
     * Cleared by startDownloadManager and set by stopDownloadManager; the worker loop exits once
     * it reads true.
     */
    private boolean stop = false;
    /**
     * Runs the one-second progress ticks and the file deletions posted by this class.
     */
    Handler handler = new Handler(Daemon.looper());
    /**
     * Root that getM3u8Urls replaces with the user's "sdcard" preference when building a task's
     * folder.
     */
    private final String innerSDCardPath = StorageUtils.getInnerSDCardPath();
    private FFmpeg fFmpeg;

    private static volatile DownloadManager instance = null;

    private DownloadManager() {
    }


    /**
     * The first call builds the singleton, keeps the application context and sets the download
     * root under the app's external files directory. The FFmpeg binary is loaded here only if
     * merging is enabled at that moment.
     */
    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
            instance.context = context.getApplicationContext();
            try {
                instance.savePath = context.getExternalFilesDir(null).getAbsolutePath() + "/cyberplayer_download_videos/4f0fecb0c26217433bafbf2a0d595c4e";
            } catch (Exception e) {
                e.printStackTrace();
            }
            instance.fFmpeg = FFmpeg.getInstance(instance.context);
            if (needMerge()) {
                try {
                    instance.fFmpeg.loadBinary(new LoadBinaryResponseHandler());
                } catch (FFmpegNotSupportedException e) {
                    // Handle if FFmpeg is not supported by device
                    e.printStackTrace();
                }
            }
        }
        return instance;
    }

    /**
     * Receives a DownloadEvent on every status change and every tick, on the thread that caused
     * it, such as the handler or the playlist executor.
     */
    interface DownloadEventChangeListener {
        void change(DownloadTask.DownloadEvent event);
    }

    private DownloadEventChangeListener downloadEventChangeListener;

    public void setDownloadEventChangeListener(DownloadEventChangeListener downloadEventChangeListener) {
        this.downloadEventChangeListener = downloadEventChangeListener;
    }

    /**
     * Returns false when the wait queue is full, the URL is already tracked or queuing throws. The
     * task folder is savePath plus MD5.getMD5(url), and building the task already notifies the
     * listener with NONE.
     */
    public synchronized boolean addDownload(String url) {
        if (waitdownloadTasks.size() == CAPACITY) {
            return false;
        }
        try {
            if (!allDownloadTasks.containsKey(url)) {
                DownloadTask downloadTask = new DownloadTask(url, savePath + "/" + MD5.getMD5(url));
                allDownloadTasks.put(url, downloadTask);
                waitdownloadTasks.put(downloadTask);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * stop() runs statusChange(PAUSED), which drops the task from the downloading slot and the
     * map. The extra removals also take it out of the wait queue. The saved record stays, so a
     * later addDownload of the same URL reuses its segment list instead of fetching the playlist
     * again.
     */
    public synchronized void stopDownload(String url) {
        DownloadTask downloadTask = allDownloadTasks.get(url);
        if (downloadTask != null) {
            downloadTask.stop();
            downloadingTask.remove(downloadTask);
            waitdownloadTasks.remove(downloadTask);
            allDownloadTasks.remove(url);
        }
    }

    public DownloadTask getDownloadTask(String url) {
        return allDownloadTasks.get(url);
    }

    /**
     * Stops the task like stopDownload, then deletes its files and its saved record.
     */
    public synchronized void deleteDownload(final String url) {
        DownloadTask downloadTask = allDownloadTasks.get(url);
        if (downloadTask != null) {
            downloadTask.stop();
            downloadingTask.remove(downloadTask);
            waitdownloadTasks.remove(downloadTask);
            allDownloadTasks.remove(url);
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("download", Context.MODE_PRIVATE);
        // A missing record parses as an empty object, so filePath is null and nothing is deleted.
        String json = sharedPreferences.getString(url, "{}");
        JSONObject jsonObject = JSON.parseObject(json);
        final String filePath = jsonObject.getString("saveFile");
        List<String> urls = jsonObject.getObject("urls", List.class);
        if (!TextUtils.isEmpty(filePath)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // saveFile sits directly in the task folder, so its parent is the folder
                    // holding the playlist copy and all segment files.
                    File saveDir = new File(filePath).getParentFile();
                    if (saveDir.isDirectory()) {
                        File[] files = saveDir.listFiles();
                        for (File f : files) {
                            f.delete();
                        }
                    }
                }
            });
            sharedPreferences.edit().remove(url).apply();
        }
    }

    /**
     * Null means no worker is running; startDownloadManager creates it only when null.
     */
    private volatile Thread downloadThread;

    public synchronized void startDownloadManager() {
        if (downloadThread == null) {
            stop = false;
            downloadThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!stop) {
                        try {
                            // take waits for a queued task and put waits while another task holds
                            // the slot. An interrupt from stopDownloadManager lands in the catch,
                            // and the loop then rechecks stop.
                            DownloadTask downloadTask = waitdownloadTasks.take();
                            downloadingTask.put(downloadTask);
                            downloadTask.start();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            downloadThread.start();
        }
    }

    /**
     * Waiting tasks are dropped without any status change or event; only the task in the slot is
     * paused through stop().
     */
    public synchronized void stopDownloadManager() {
        stop = true;
        if (downloadThread != null) {
            downloadThread.interrupt();
            downloadThread = null;
        }
        waitdownloadTasks.clear();
        allDownloadTasks.clear();

        for (DownloadTask task : downloadingTask) {
            task.stop();
        }
        downloadingTask.clear();
    }

    /**
     * Status carried in each DownloadEvent, with a numeric code and a readable message.
     */
    enum DownloadStatus {
        NONE(0, "first add"),
        DOWNLOADING(1, "downloading videos"),
        PAUSED(2, "paused"),
        COMPLETED(3, "completed"),
        ERROR(4, "failed to download"),
        DELETED(5, "delete manually"),
        PENDING(6, "pending, will start automatically(blocked by Parallel Strategy)"),
        MERGING(7, "merging"),
        MERGE_FAILED(8, "merge failed.");

        private int code;
        private String msg;

        DownloadStatus(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }

    /**
     * Serves as the FileDownloader listener for its own segment downloads and as the Runnable
     * posted every second on the handler.
     */
    public class DownloadTask extends FileDownloadListener implements Runnable {
        private String path;
        private String url;
        private String saveFilePath;
        private DownloadStatus status;
        /**
         * Incremented by the completed callback and compared against urls.size() in run to detect
         * the end.
         */
        AtomicInteger finishedCount = new AtomicInteger();
        /**
         * Once set by stopTask it is never cleared, so start refuses and a new DownloadTask is
         * needed.
         */
        boolean taskStop = false;
        /**
         * Locale.US keeps '.' as the decimal mark so Float.parseFloat can read the formatted value
         * back.
         */
        DecimalFormat format = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
        private long lastTimeStamp;
        private long lastTotalRxBytes;

        /**
         * Adds the fractions of unfinished segments to the finished count and divides by the
         * segment count. With 10 segments, 4 done and two at 0.5 this gives (1 + 4) * 100 / 10 =
         * 50.0. Values above 90 drop by 0.5 and the result stays below 100, so all 10 done reports
         * 99.5.
         */
        private float progress() {
            if (urls == null || urls.size() == 0) {
                return 0;
            }
            float tlPercent = 0;
            for (String tsUrl : tsTaskStatus.keySet()) {
                TsStatus tsStatus = tsTaskStatus.get(tsUrl);
                if (!tsStatus.complete) {
                    tlPercent += tsStatus.progress;
                }
            }
            float p = (tlPercent + finishedCount.get()) * 100F / urls.size();
            if (p > 90) {
                p = (p - 0.5F);
            }
            if (p >= 100) {
                p = 99.9F;
            }
            return Float.parseFloat(format.format(p));
        }

        /**
         * Bytes received by the whole app since the previous call, scaled to bytes per second:
         * 2,000,000 bytes over 500 ms gives 2,000,000 * 1000 / 500 = 4,000,000. Both run and
         * statusChange call it, and each call resets the baseline.
         */
        private String rate() {
            long nowTotalRxBytes = getTotalRxBytes();
            long nowTimeStamp = System.currentTimeMillis();
            long speed = 0;
            if (nowTimeStamp - lastTimeStamp != 0) {
                speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));
            }
            lastTimeStamp = nowTimeStamp;
            lastTotalRxBytes = nowTotalRxBytes;
            return StringUtils.convertFileSize(speed);
        }

        /**
         * The per-second tick. MERGING and COMPLETED both pass through statusChange, which sets
         * taskStop, so the repost below is skipped and the tick ends once the end is reached.
         */
        @Override
        public void run() {
            final float p = progress();
            if (downloadEventChangeListener != null && !taskStop) {
                downloadEventChangeListener.change(new DownloadEvent(url, status, p, rate(), saveFilePath));
            }
            if (urls != null && urls.size() > 0 && finishedCount.get() >= urls.size()) {
                if (needMerge()) {
                    statusChange(DownloadStatus.MERGING);
                    try {
                        merge();
                    } catch (Exception e) {
                        e.printStackTrace();
                        statusChange(DownloadStatus.MERGE_FAILED);
                    }
                } else {
                    statusChange(DownloadStatus.COMPLETED);
                }
            }
            if (!taskStop) {
                handler.postDelayed(this, 1 * 1000);
            }
        }

        /**
         * Null until a saved record or the playlist fetch supplies it, so progress stays 0 and run
         * cannot finish before then.
         */
        List<String> urls;

        /**
         * Writes a concat list of each segment's local .ts file in playlist order, then runs the
         * FFmpeg concat demuxer with stream copy into movieheaven.mp4 in the same folder.
         * Exceptions from writing the list or starting FFmpeg reach run, which sets MERGE_FAILED.
         */
        private void merge() throws Exception {
            final String savePath = new File(saveFilePath).getParent();
            final File file = new File(savePath + "/merge.txt");
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file));
            try {
                for (String url : urls) {
                    bufferedWriter.write("file " + savePath + "/" + MD5.getMD5(url) + ".ts" + "\n");
                    bufferedWriter.flush();
                }
            } finally {
                bufferedWriter.close();
            }
            // "-safe 0" lets the list hold absolute paths, and aac_adtstoasc converts ADTS audio
            // so the stream can be copied into the mp4 container.
            String cmd = "-safe 0 -f concat -i " + file.getAbsolutePath() + " -c copy -bsf:a aac_adtstoasc -f mp4 " + savePath + "/movieheaven.mp4";
            fFmpeg.execute(cmd.split(" "), new FFmpegExecuteResponseHandler() {
                @Override
                public void onSuccess(String message) {
                    Log.d("ffmpeg", message);
                }

                @Override
                public void onProgress(String message) {
                    Log.d("ffmpeg", message);
                }

                @Override
                public void onFailure(String message) {
                    // Setting MERGE_FAILED here makes onFinish skip its completion path. Only the
                    // list and the partial mp4 are deleted, and the segments stay.
                    Toast.makeText(context, "合并失败:" + message, Toast.LENGTH_SHORT).show();
                    statusChange(DownloadStatus.MERGE_FAILED);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                file.delete();
                                new File(savePath + "/movieheaven.mp4").delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    Log.d("ffmpeg", message);
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                    // Reached after success or failure; the status check above tells the two
                    // apart.
                    if (status == DownloadStatus.MERGE_FAILED) return;
                    // Later events report the mp4; the saved record still holds the playlist path,
                    // whose folder is the same.
                    saveFilePath = savePath + "/movieheaven.mp4";
                    statusChange(DownloadStatus.COMPLETED);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                File fp = new File(savePath);
                                File[] files = fp.listFiles();
                                // Removes the segments, the playlist copy and merge.txt, leaving
                                // only the merged file.
                                for (File f : files) {
                                    if (!f.getAbsolutePath().endsWith("movieheaven.mp4")) {
                                        f.delete();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }

        /**
         * Rules in order: ERROR is ignored while NONE or PAUSED, so late segment errors after a
         * pause are dropped. Entering DOWNLOADING from another status runs startTask. ERROR,
         * COMPLETED, PAUSED and MERGING free the slot and the map entry and halt the segments. The
         * listener is notified even after the task is stopped.
         */
        private void statusChange(DownloadStatus status) {
            if ((this.status == DownloadStatus.NONE || this.status == DownloadStatus.PAUSED)
                    && status == DownloadStatus.ERROR) {
                return;
            }
            if (this.status != DownloadStatus.DOWNLOADING && status == DownloadStatus.DOWNLOADING) {
                startTask();
            }
            if (status == DownloadStatus.ERROR || status == DownloadStatus.COMPLETED || status == DownloadStatus.PAUSED || status == DownloadStatus.MERGING) {
                allDownloadTasks.remove(url);
                downloadingTask.remove(this);
                stopTask();
            }
            this.status = status;
            if (downloadEventChangeListener != null) {
                downloadEventChangeListener.change(new DownloadEvent(url, status, progress(), rate(), saveFilePath));
            }
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Keys are the trimmed segment URLs, the same strings passed to FileDownloader.create,
            // so the lookup matches.
            TsStatus tsStatus = tsTaskStatus.get(task.getUrl());
            if (tsStatus != null) {
                // A zero or unknown total counts as no progress instead of dividing by zero.
                tsStatus.progress = totalBytes <= 0 ? 0 : soFarBytes * 1F / totalBytes;
            }
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // Counted before the flag is set; progress() skips complete entries, so a segment is
            // counted once, as a whole.
            finishedCount.incrementAndGet();
            TsStatus tsStatus = tsTaskStatus.get(task.getUrl());
            if (tsStatus != null) {
                tsStatus.complete = true;
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            // One failing segment, after the queue set's automatic retries, fails and stops the
            // whole task.
            statusChange(DownloadStatus.ERROR);
            e.printStackTrace();
        }

        @Override
        protected void warn(BaseDownloadTask task) {

        }

        public DownloadTask(String url, String path) {
            this.path = path;
            this.url = url;
            sharedPreferences = context.getSharedPreferences("download", Context.MODE_PRIVATE);
            tsTaskStatus = new ConcurrentHashMap<>();
            queueSet = new FileDownloadQueueSet(this);
            tasks = new ArrayList<>();
            // Status starts as NONE, and the listener hears of the task before addDownload has put
            // it in the map.
            statusChange(DownloadStatus.NONE);
        }

        public void start() {
            if (taskStop) {
                Log.d(TAG, "this task already stop. please new a task.");
                return;
            }
            statusChange(DownloadStatus.DOWNLOADING);
        }

        private void stop() {
            statusChange(DownloadStatus.PAUSED);
        }

        /**
         * Synchronized with startTask and startDownloadTs, so stopping cannot interleave with
         * building the segment list. It cancels the pending tick, then pauses a snapshot of the
         * segment tasks on the Daemon looper.
         */
        private synchronized void stopTask() {
            taskStop = true;
            handler.removeCallbacks(this);
            final List<BaseDownloadTask> tmpTask = new ArrayList<>(tasks);
            new Handler(Daemon.looper()).post(new Runnable() {
                @Override
                public void run() {
                    for (BaseDownloadTask t : tmpTask) {
                        t.pause();
                    }
                }
            });
        }

        /**
         * A saved record with segment URLs starts the segments at once; otherwise the playlist is
         * fetched on the executor, or the task pauses if the executor is shut down. The tick
         * starts in both cases.
         */
        private synchronized void startTask() {
            String json = sharedPreferences.getString(url, "{}");
            JSONObject jsonObject = JSON.parseObject(json);
            urls = jsonObject.getObject("urls", List.class);
            if (urls != null && urls.size() > 0) {
                saveFilePath = jsonObject.getString("saveFile");
                startDownloadTs(urls);
            } else {
                if (m3u8DownloadExecutor != null && !m3u8DownloadExecutor.isShutdown()) {
                    m3u8DownloadExecutor.execute(downloadM3u8);
                } else {
                    statusChange(DownloadStatus.PAUSED);
                }
            }
            handler.postDelayed(this, 1 * 1000);
        }

        private Runnable downloadM3u8 = new Runnable() {
            @Override
            public void run() {
                // getM3u8Urls starts the segment downloads itself; this only stores the list so
                // progress and run can use it.
                DownloadTask.this.urls = getM3u8Urls(url);
            }
        };

        /**
         * Does nothing once stopped. Each segment is saved as its MD5.getMD5 name plus ".ts" in
         * the task folder, the same name written into the local playlist and into merge.txt.
         */
        private synchronized void startDownloadTs(List<String> urls) {
            if (!taskStop && urls != null && urls.size() > 0) {
                for (String tsUrl : urls) {
                    String md5_path = MD5.getMD5(tsUrl);
                    String saveDir = new File(saveFilePath).getParent();
                    TsStatus tsStatus = new TsStatus();
                    tsTaskStatus.put(tsUrl.trim(), tsStatus);
                    BaseDownloadTask task = FileDownloader.getImpl().create(tsUrl.trim()).setPath(saveDir + "/" + md5_path + ".ts").setTag(tsUrl);
                    tasks.add(task);
                }
                for (BaseDownloadTask task : tasks) {
                    // Tasks that already ran are reset with reuse so the queue set can start them
                    // again.
                    if (task.isUsing()) {
                        task.reuse();
                    }
                }
                queueSet.setAutoRetryTimes(3);
                // downloadTogether runs the segments in parallel, with up to three automatic
                // retries each.
                queueSet.downloadTogether(tasks);
                queueSet.start();
            }
        }

        /**
         * Progress for each segment by trimmed URL, filled by startDownloadTs and updated by the
         * progress and completed callbacks.
         */
        Map<String, TsStatus> tsTaskStatus;
        SharedPreferences sharedPreferences;

        /**
         * Up to three attempts. Exceptions and unknown formats each use one attempt. A non-2xx
         * response sets ERROR and stops at once. Success saves a rewritten playlist and the
         * segment list, then starts the downloads.
         */
        private List<String> getM3u8Urls(String m3u8Url) {
            int retry = 0;
            InputStream in = null;
            ByteArrayOutputStream out = null;
            BufferedWriter m3u8ContentFile = null;
            while (retry < 3) {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(m3u8Url).openConnection();
                    conn.setDoInput(true);
                    conn.setConnectTimeout(60 * 1000);
                    conn.setRequestProperty("type", "download");
                    int responseCode = conn.getResponseCode();
                    // Integer division gives the status class, so 200 or 206 both give 2.
                    int responseCodeType = responseCode / 100;
                    if (responseCodeType == 2) {
                        in = conn.getInputStream();
                        byte[] buffer = new byte[1024];
                        out = new ByteArrayOutputStream();
                        while (true) {
                            int len = in.read(buffer);
                            if (len == -1)
                                break;
                            out.write(buffer, 0, len);
                            out.flush();
                        }
                        byte[] data = out.toByteArray();
                        in.close();
                        out.close();
                        String playlist = new String(data, "utf-8");

                        String sdcardPath = PreferenceManager.getInstance().getStringValue("sdcard", innerSDCardPath);
                        // Moves the task folder to the user's chosen storage root, if one is set.
                        path = path.replace(innerSDCardPath, sdcardPath);

                        File saveDir = new File(path);
                        File saveFile;
                        boolean isM3u8 = true;
                        // An HLS playlist is saved as movieheaven.m3u8 and an ffconcat list as
                        // movieheaven.concat; any other content is retried.
                        if (playlist.startsWith("#EXTM3U")) {
                            saveFilePath = path + "/movieheaven.m3u8";
                            saveFile = new File(saveFilePath);
                        } else if (playlist.startsWith("ffconcat")) {
                            isM3u8 = false;
                            saveFilePath = path + "/movieheaven.concat";
                            saveFile = new File(saveFilePath);
                        } else {
                            // Unknown playlist format: count it as a failed attempt
                            retry++;
                            // continue skips the increment at the loop end, so this path counts
                            // once, and the finally block still runs.
                            continue;
                        }
                        if (!saveDir.exists()) {
                            saveDir.mkdirs();
                        }
                        if (!saveFile.exists()) {
                            saveFile.createNewFile();
                        }
                        // FileWriter truncates, so a refetch replaces any earlier copy.
                        m3u8ContentFile = new BufferedWriter(new FileWriter(saveFile));
                        String[] split = playlist.split("\\n");
                        List<String> tsUrls = new ArrayList<>();
                        for (int i = 0; i < split.length; i++) {
                            if (isM3u8) {
                                // Only absolute http or https lines count as segments; tags and
                                // every other line are copied unchanged.
                                if (!(split[i].startsWith("http://") || split[i].startsWith("https://"))) {
                                    m3u8ContentFile.write(split[i] + "\r\n");
                                    m3u8ContentFile.flush();
                                } else {
                                    String tsUrl = split[i];
                                    tsUrls.add(tsUrl);
                                    String localEntry = "file://" + path + "/" + MD5.getMD5(tsUrl) + ".ts";
                                    m3u8ContentFile.write(localEntry + "\r\n");
                                    m3u8ContentFile.flush();
                                }

                            } else {
                                // In ffconcat form the URL follows "file ", and the rewritten line
                                // keeps that keyword in front of the local path.
                                if (split[i].startsWith("file ")) {
                                    String tsUrl = split[i].replace("file ", "");
                                    tsUrls.add(tsUrl);
                                    String localEntry = "file " + "file://" + path + "/" + MD5.getMD5(tsUrl) + ".ts";
                                    m3u8ContentFile.write(localEntry + "\r\n");
                                    m3u8ContentFile.flush();
                                } else {
                                    m3u8ContentFile.write(split[i] + "\r\n");
                                    m3u8ContentFile.flush();
                                }
                            }
                        }
                        m3u8ContentFile.close();
                        String md5 = conn.getHeaderField("md5");
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("url", m3u8Url);
                        jsonObject.put("md5", md5);
                        jsonObject.put("urls", tsUrls);
                        jsonObject.put("saveFile", saveFilePath);
                        // Keyed by playlist URL; startTask reads it to resume without fetching,
                        // and deleteDownload reads saveFile to find the folder to empty.
                        sharedPreferences.edit().putString(m3u8Url, jsonObject.toJSONString()).apply();
                        startDownloadTs(tsUrls);
                        return tsUrls;
                    } else {
                        statusChange(DownloadStatus.ERROR);
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every exit, including the continue and the return, so the streams
                    // and the writer are closed however the attempt ends.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (m3u8ContentFile != null) {
                        try {
                            m3u8ContentFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                retry++;
            }
            // Only reached with 3 when every attempt failed; the non-2xx break leaves it lower,
            // and that path already set ERROR.
            if (retry == 3) {
                statusChange(DownloadStatus.ERROR);
            }
            return null;
        }

        private FileDownloadQueueSet queueSet;
        final List<BaseDownloadTask> tasks;

        /**
         * progress is a 0 to 1 fraction of one segment; complete entries are left out of the
         * partial sum because finishedCount already counts them.
         */
        class TsStatus {
            float progress;
            boolean complete;
        }



        /**
         * A snapshot of one task's state passed to the listener.
         */
        class DownloadEvent {
            //下载地址
            String url;

            //saveFilePath 保存的文件路径
            String saveFilePath;
            //任务状态
            DownloadStatus status;
            //下载进度
            float progress;
            //速度
            String rate;

            public DownloadEvent(String url, DownloadStatus status, float progress, String rate, String saveFilePath) {
                this.url = url;
                this.status = status;
                this.progress = progress;
                this.saveFilePath = saveFilePath;
                this.rate = rate;
            }
        }
    }


    /**
     * Read on every call and false unless the preference was set, so the merge choice is made when
     * a task finishes.
     */
    private static boolean needMerge() {
        return PreferenceManager.getInstance().getBooleanValue("allowMerge", false);
    }

    private long getTotalRxBytes() {
        // Bytes received by this app's UID; an unsupported counter is reported as 0.
        return TrafficStats.getUidRxBytes(MainApplication.appInstance().getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getUidRxBytes(MainApplication.appInstance().getApplicationInfo().uid));
    }

}
