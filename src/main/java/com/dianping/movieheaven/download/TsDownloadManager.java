/*
 * Downloads individual files, each fetched from a URL over HTTP and written to a local path,
 * through one shared manager. add() queues a task keyed by its URL. A dispatcher thread moves each
 * task into a running set that holds at most eight and then submits it to a pool of six threads.
 * Each task reports its status and read progress to the registered listeners. Ending a task with
 * COMPLETED, ERROR or PAUSED frees its running slot and its URL key. startDownloadManager() must
 * run before any queued task can start.
 */
package com.dianping.movieheaven.download;

import com.dianping.movieheaven.utils.ByteArrayPool;
import com.dianping.movieheaven.utils.WatchedInputStream;
import com.milk.utils.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

public class TsDownloadManager {
    private static final String TAG = "TsDownloadManager";
    private ExecutorService executorService;
    /**
     * Tasks added but not yet taken by the dispatcher; unbounded, so add() never blocks.
     */
    private LinkedBlockingQueue<DownloadTask> waitdownloadTasks = new LinkedBlockingQueue<>();
    /**
     * Capacity eight makes the dispatcher's put() block until statusChange() removes a finished,
     * failed or paused task. With six pool threads, two of the eight can wait inside the executor.
     */
    private LinkedBlockingQueue<DownloadTask> downloadingTask = new LinkedBlockingQueue<>(8);//max task running in this time
    /**
     * Holds each URL only while its task is queued or running, so the same URL can be added again
     * after it completes, fails or is paused.
     */
    private ConcurrentHashMap<String, DownloadTask> allDownloadTasks = new ConcurrentHashMap<>(); // key: url
    private volatile Thread downloadThread;
    private boolean stop = false;
    private List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final ByteArrayPool byteArrayPool = new ByteArrayPool(4096);


    private TsDownloadManager() {
    }

    private static volatile TsDownloadManager instance = null;

    public void startDownloadManager() {
        if (executorService == null || executorService.isShutdown()) {
            executorService = Executors.newFixedThreadPool(6);
        }
        // The thread field is cleared by stopDownloadManager(), so calling start again after a
        // stop creates a fresh dispatcher.
        if (downloadThread == null) {
            stop = false;
            downloadThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!stop) {
                        try {
                            // Both take() and put() block; an interrupt from stopDownloadManager()
                            // lands in the catch, and the loop then exits because stop is already
                            // true.
                            DownloadTask task = waitdownloadTasks.take();
                            downloadingTask.put(task);
                            // start() moves the status to DOWNLOADING, which submits the task to
                            // the executor, so this runs only after a running slot is held.
                            task.start();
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
     * Order matters: the dispatcher is halted first so it cannot start tasks while the queues are
     * cleared. Each running task is then paused, which cancels its future with interrupt, before
     * the pool is shut down.
     */
    public void stopDownloadManager() {
        stop = true;
        if (downloadThread != null) {
            downloadThread.interrupt();
            downloadThread = null;
        }
        waitdownloadTasks.clear();
        allDownloadTasks.clear();

        // stop() removes each task from downloadingTask during this loop; the queue's iterator
        // tolerates that.
        for (DownloadTask task : downloadingTask) {
            task.stop();
        }
        downloadingTask.clear();

        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
            executorService = null;
        }
    }

    /**
     * Double-checked locking; the volatile instance field keeps a half-built object from being
     * seen by other threads.
     */
    public static TsDownloadManager getInstance() {
        if (instance == null) {
            synchronized (TsDownloadManager.class) {
                if (instance == null) {
                    instance = new TsDownloadManager();
                }
            }
        }
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * A URL already held by a queued or running task is ignored, even if the save path differs.
     */
    public void add(String url, String savePath) {
        if (!allDownloadTasks.containsKey(url)) {
            DownloadTask task = new DownloadTask(url, savePath);
            allDownloadTasks.put(url, task);
            waitdownloadTasks.add(task);
        }
    }

    /**
     * stop() pauses the task and cancels its future if one was submitted. Removing it from the
     * wait queue keeps the dispatcher from starting it later.
     */
    public void remove(String url) {
        DownloadTask task = allDownloadTasks.get(url);
        if (task != null) {
            task.stop();
            allDownloadTasks.remove(url);
            waitdownloadTasks.remove(task);
        }
    }

    public enum DownloadStatus {
        NONE(0, "first add"),
        DOWNLOADING(1, "downloading videos"),
        PAUSED(2, "paused"),
        COMPLETED(3, "completed"),
        ERROR(4, "failed to download"),
        DELETED(5, "delete manually"),
        PENDING(6, "pending, will start automatically(blocked by Parallel Strategy)");

        private int code;
        private String msg;

        DownloadStatus(int statusCode, String message) {
            this.code = statusCode;
            this.msg = message;
        }

        public int getCode() {
            return this.code;
        }

        public String getMessage() {
            return this.msg;
        }
    }

    /**
     * requestId is the task's URL.
     */
    public interface Listener {
        void statusChange(String requestId, DownloadStatus status);

        void progress(String requestId, int cur, int total, long speed);
    }

    /**
     * Wraps a response body to report progress; only bodies whose content length is over 4096
     * bytes are wrapped, so short responses or those with unknown length (-1) report no progress.
     */
    private class MyWatchedInputStream extends WatchedInputStream implements WatchedInputStream.Listener {
        int readBytes;
        private String url;
        int availableBytes;

        public MyWatchedInputStream(final InputStream instream, int bytes, String url) {
            super(instream, 4 * 1024);
            this.url = url;
            this.availableBytes = bytes;
            setListener(this);
        }

        @Override
        public void notify(int count, long cost) {
            long speed = 0;
            if (cost > 0) {
                // The speed is count scaled by 1000 over cost, for example 4096 bytes with a cost
                // of 200 gives 20480; a zero cost reports 0.
                speed = (count * 1000) / cost;
            }
            // Accumulated across every read of the stream, so cur grows toward total, which is the
            // content length.
            readBytes += count;
            for (int i = 0, size = listeners.size(); i < size; i++) {
                listeners.get(i).progress(url, readBytes, availableBytes, speed);
            }
        }
    }

    public class DownloadTask implements Runnable {
        DownloadStatus status;
        String url;
        Future future;
        /**
         * Set once the task ends with COMPLETED, ERROR or PAUSED; run() checks it before each
         * attempt.
         */
        boolean stop;
        String savePath;

        public DownloadTask(String url, String path) {
            this.url = url;
            savePath = path;
        }

        private void stop() {
            statusChange(DownloadStatus.PAUSED);
        }

        private void start() {
            statusChange(DownloadStatus.DOWNLOADING);
        }

        /**
         * future.cancel(true) interrupts the pool thread, which usually surfaces in run() as an
         * InterruptedIOException.
         */
        private synchronized void stopTask() {
            if (future != null) {
                future.cancel(true);
            }
        }

        private synchronized void startTask() {
            future = executorService.submit(this);
        }

        /**
         * status starts null, not NONE, so the first DOWNLOADING change always submits the task.
         * For example, a PAUSED task whose cancelled run() then reports ERROR keeps PAUSED, and
         * listeners hear no error.
         */
        private void statusChange(DownloadStatus newStatus) {

            // errors are ignored for tasks that are new or paused
            if ((status == DownloadStatus.NONE || status == DownloadStatus.PAUSED)
                    && (newStatus == DownloadStatus.ERROR)) {
                return;
            }

            // Only a change into DOWNLOADING submits, so a repeated start() does not run the task
            // twice.
            if ((status != DownloadStatus.DOWNLOADING)
                    && newStatus == DownloadStatus.DOWNLOADING) {
                startTask();
            }

            if ((newStatus == DownloadStatus.ERROR)
                    || (newStatus == DownloadStatus.COMPLETED)
                    || newStatus == DownloadStatus.PAUSED) {
                allDownloadTasks.remove(url);
                downloadingTask.remove(this);
                stop = true;
                // A completed task is not cancelled because this call comes from its own pool
                // thread, and cancelling would interrupt it.
                if (newStatus != DownloadStatus.COMPLETED) {
                    stopTask();
                }
            }

            status = newStatus;

            for (int i = 0, size = listeners.size(); i < size; i++) {
                listeners.get(i).statusChange(url, newStatus);
            }
        }

        @Override
        public void run() {
            InputStream inputStream = null;
            BufferedOutputStream out = null;
            HttpURLConnection httpURLConnection = null;
            int count = 0;
            boolean downloadSuccess = false;
            File tsFile = null;
            int retryTimes = 3;
            // Each pass is one attempt. Leaving the loop needs success, a pause (stop), or three
            // counted failures.
            while (count < retryTimes && !downloadSuccess && !stop) {
                try {
                    Log.d(TAG, "start download ts:" + url);
                    tsFile = new File(savePath);
                    URL remoteUrl = new URL(url);
                    httpURLConnection = (HttpURLConnection) remoteUrl.openConnection();
                    httpURLConnection.setConnectTimeout(60000);
                    httpURLConnection.setReadTimeout(60000);

                    int fileLength = httpURLConnection.getContentLength();
                    int code = httpURLConnection.getResponseCode();
                    inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                    // Content length is read before the response code, and both trigger the
                    // request.
                    if (fileLength > 4 * 1024) {
                        inputStream = new MyWatchedInputStream(inputStream, fileLength, url);
                    }
                    // The file is opened before the code is checked, so a non-200 reply leaves an
                    // empty file that the finally block deletes.
                    out = new BufferedOutputStream(new FileOutputStream(tsFile));

                    // Each 4096-byte pooled buffer goes back to the pool in the finally block,
                    // even when a read fails.
                    if (code == HttpURLConnection.HTTP_OK) {
                        byte[] bs = null;
                        try {
                            bs = byteArrayPool.getBuf(4 * 1024);
                            int n;
                            while ((n = inputStream.read(bs)) != -1) {
                                out.write(bs, 0, n);
                                out.flush();
                            }

                            Log.d(TAG, "ts download success:" + tsFile.getName());
                            downloadSuccess = true;
                            statusChange(DownloadStatus.COMPLETED);
                        } finally {
                            byteArrayPool.returnBuf(bs);
                        }

                    } else {
                        // A non-200 response counts as one failed attempt, the same as an
                        // exception.
                        count++;
                    }


                } catch (Exception e) {
                    downloadSuccess = false;
                    e.printStackTrace();

                    // An interrupted read or timeout uses up all remaining attempts at once
                    // instead of retrying.
                    if (e instanceof InterruptedIOException) {
                        // need stop
                        count = retryTimes;
                    } else {
                        count++;
                        Log.d(TAG, "retry:" + count);
                    }
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }

                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Any attempt that did not finish deletes its partial file, so only complete
                    // downloads remain on disk.
                    if (!downloadSuccess && tsFile != null && tsFile.exists()) {
                        boolean delete = tsFile.delete();
                        Log.d(TAG, "download ts failed and delete file." + tsFile.getName() + " " + delete);
                    }
                }
            }
            // ERROR is sent after attempts run out or after a pause. statusChange() drops it when
            // the task is already PAUSED.
            if (!downloadSuccess && (count == retryTimes || stop)) {
                statusChange(DownloadStatus.ERROR);
            }
        }
    }
}
