/*
 * Keeps one process-wide download service that ties download records stored in Realm to
 * DownloadManager tasks, using the download URL as the key. onCreate must run before any other
 * method, because it sets up the Realm, the event bus and the manager, and it loads the saved
 * records into two lists (unfinished and finished) and one map by URL. Progress events from the
 * manager arrive in change(), which moves to the main thread, updates the matching record and
 * posts a DownloadStatusChangeEvent. Connectivity broadcasts and AllowNetWorkChange bus events
 * both lead to handleNetWorkChange, which stops or resumes every download depending on the network
 * type and the "network" preference.
 */
package com.dianping.movieheaven.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.dianping.movieheaven.ads.RewordVideoAdManager;
import com.dianping.movieheaven.app.MainApplication;
import com.dianping.movieheaven.busEvent.AllowNetWorkChange;
import com.dianping.movieheaven.busEvent.BusProvider;
import com.dianping.movieheaven.busEvent.DownloadStatusChangeEvent;
import com.dianping.movieheaven.model.RealmDownloadVideoModel;
import com.dianping.movieheaven.utils.PreferenceManager;
import com.milk.utils.Log;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadMovieService implements DownloadManager.DownloadEventChangeListener {
    private static final String TAG = "DownloadMovieService";
    /**
     * Created lazily by instance(Context) and kept for the life of the process.
     */
    private static DownloadMovieService instance = null;
    private Context context;

    private DownloadMovieService(Context context) {
        // Keeps the application context so this long-lived singleton holds no reference to an
        // Activity or other short-lived context.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used, because later calls return the existing instance and
     * ignore their argument.
     */
    public static DownloadMovieService instance(Context context) {
        if (instance == null) {
            synchronized (DownloadMovieService.class) {
                if (instance == null) {
                    instance = new DownloadMovieService(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    DownloadManager downloadManager;
    private Realm mRealm;
    private Bus mBus;

    /**
     * The listener is set before startDownloadManager so early task events already reach change().
     * Records are split on isComplete and then merged into allDownloads. If a URL appears in both
     * groups, the unfinished record wins, because its loop runs second and overwrites the entry.
     */
    public void onCreate() {
        mRealm = Realm.getDefaultInstance();
        mBus = BusProvider.getInstance();
        mBus.register(this);
        downloadManager = DownloadManager.getInstance(context);
        downloadManager.setDownloadEventChangeListener(this);
        downloadManager.startDownloadManager();

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(mReceiver, mFilter);
        RealmResults<RealmDownloadVideoModel> finishedReasult = mRealm.where(RealmDownloadVideoModel.class).equalTo("isComplete", true).findAll();
        finishDownload.addAll(finishedReasult);

        RealmResults<RealmDownloadVideoModel> downloadintReasult = mRealm.where(RealmDownloadVideoModel.class).equalTo("isComplete", false).findAll();
        downloadMovies.addAll(downloadintReasult);

        for (RealmDownloadVideoModel downloadVideoModel : finishDownload) {
            allDownloads.put(downloadVideoModel.getDownloadUrl(), downloadVideoModel);
        }

        for (RealmDownloadVideoModel downloadVideoModel : downloadMovies) {
            allDownloads.put(downloadVideoModel.getDownloadUrl(), downloadVideoModel);
        }

        // Queues every unfinished record again so downloads continue after a restart; allowGPRS is
        // read only after this.
        startAllDownload();
        allowGPRS = PreferenceManager.getInstance().getBooleanValue("network", false);
    }


    /**
     * Only adds URLs and does not restart a stopped manager; resumeAllDownload does that.
     */
    private void startAllDownload() {
        for (RealmDownloadVideoModel movie : downloadMovies) {
            downloadManager.addDownload(movie.getDownloadUrl());
        }
    }

    private void stopAllDownload() {
        downloadManager.stopDownloadManager();
    }

    /**
     * The manager must be restarted first because stopAllDownload stopped it entirely; then every
     * unfinished URL is added again.
     */
    private void resumeAllDownload() {
        downloadManager.startDownloadManager();
        for (RealmDownloadVideoModel movie : downloadMovies) {
            resumeDownload(movie);
        }
    }


    /**
     * The record is stored only when the manager has no task for the URL, so calling this twice
     * does not add a duplicate list entry. The manager's addDownload is still called every time,
     * and the result is always true.
     */
    public boolean addDownload(RealmDownloadVideoModel movie) {
        if (downloadManager.getDownloadTask(movie.getDownloadUrl()) == null) {
            downloadMovies.add(movie);
            allDownloads.put(movie.getDownloadUrl(), movie);
        }
        downloadManager.addDownload(movie.getDownloadUrl());
        return true;
    }


    /**
     * True for downloads that are in progress as well as finished ones, since either a known
     * record or a live task is enough.
     */
    public boolean isDownloaded(String downloadUrl) {
        return allDownloads.containsKey(downloadUrl) || downloadManager.getDownloadTask(downloadUrl) != null;
    }

    public void resumeDownload(RealmDownloadVideoModel movie) {
        downloadManager.addDownload(movie.getDownloadUrl());

    }

    public void stopDownload(String downloadUrl) {
        downloadManager.stopDownload(downloadUrl);
    }

    /**
     * The order is task, then in-memory collections, then Realm. On any exception an open
     * transaction is cancelled, so the Realm is not left mid-transaction, but steps that already
     * ran are not undone.
     */
    public void deleteDownload(RealmDownloadVideoModel downloadMovie) {
        try {
            downloadManager.deleteDownload(downloadMovie.getDownloadUrl());
            allDownloads.remove(downloadMovie.getDownloadUrl());
            downloadMovies.remove(downloadMovie);
            finishDownload.remove(downloadMovie);
            mRealm.beginTransaction();
            downloadMovie.deleteFromRealm();
            mRealm.commitTransaction();
        } catch (Exception e) {
            if (mRealm.isInTransaction()) {
                mRealm.cancelTransaction();
            }
            e.printStackTrace();
        }
    }

    /**
     * Undoes onCreate; records read from mRealm must not be used after it closes.
     */
    public void onDestroy() {
        downloadManager.stopDownloadManager();
        context.unregisterReceiver(mReceiver);
        mRealm.close();
        mBus.unregister(this);
    }

    /**
     * Unfinished records; change() moves an entry from here to finishDownload on completion.
     */
    private final List<RealmDownloadVideoModel> downloadMovies = new ArrayList<>();
    private final List<RealmDownloadVideoModel> finishDownload = new ArrayList<>();
    /**
     * Every known record, finished or not, keyed by download URL; it is the lookup table for
     * incoming events.
     */
    private final ConcurrentHashMap<String, RealmDownloadVideoModel> allDownloads = new ConcurrentHashMap<>();

    /**
     * Returns the live list itself, so callers see later additions and removals.
     */
    public List<RealmDownloadVideoModel> getDownloadMovies() {
        return downloadMovies;
    }

    public List<RealmDownloadVideoModel> getFinishDownload() {
        return finishDownload;
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Runs the task at once when already on the main thread, otherwise posts it to the main-looper
     * handler.
     */
    private void runOnUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    @Override
    public void change(final DownloadManager.DownloadTask.DownloadEvent event) {
        // Events whose URL has no record are ignored. The contains check means a repeated
        // COMPLETED event writes savePath and isComplete only once, but the reward call below runs
        // on every COMPLETED event and needs the movie id to parse as an int.
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                String url = event.url;
                RealmDownloadVideoModel downloadVideo = allDownloads.get(url);
                if (downloadVideo != null) {
                    float progress = event.progress;
                    downloadVideo.setCompletePercent(progress);
                    downloadVideo.setRate(event.rate);
                    DownloadManager.DownloadStatus status = event.status;
                    if (status == DownloadManager.DownloadStatus.COMPLETED) {
                        if (!finishDownload.contains(downloadVideo)) {
                            mRealm.beginTransaction();
                            downloadVideo.setSavePath(event.saveFilePath);
                            downloadVideo.setComplete(true);
                            mRealm.commitTransaction();
                            downloadMovies.remove(downloadVideo);
                            finishDownload.add(downloadVideo);
                        }

                        RewordVideoAdManager.instance(MainApplication.appInstance()).playVideoSuccess(Integer.parseInt(downloadVideo.getMovieId()));

                    }
                    // The status code and bus post happen for every event, so listeners refresh on
                    // plain progress updates too.
                    downloadVideo.setStatus(status.getCode());
                    mBus.post(new DownloadStatusChangeEvent());
                }
            }
        });
    }


    private ConnectivityManager connectivityManager;
    private NetworkInfo info;

    /**
     * Reacts only to CONNECTIVITY_ACTION, which onCreate registers it for.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            switch (action) {
                case ConnectivityManager.CONNECTIVITY_ACTION: {
                    handleNetWorkChange();
                    break;
                }
            }
        }
    };


    /**
     * Bus subscriber for the user switching the mobile-data preference; it re-runs the same
     * network check.
     */
    @Subscribe
    public void allowNetWorkChange(AllowNetWorkChange event) {
        handleNetWorkChange();
    }


    private boolean allowGPRS;

    /**
     * The network counts as usable when an active network is available and it is Wi-Fi or
     * allowGPRS is set. Example: on mobile data with "network" false, every download stops; moving
     * to Wi-Fi changes isNetWorkUseful from false to true and calls resumeAllDownload. A second
     * Wi-Fi broadcast while already usable does nothing more. The unusable branch stops the
     * manager on every call.
     */
    private void handleNetWorkChange() {
        Log.d(TAG, "网络改变");
        allowGPRS = PreferenceManager.getInstance().getBooleanValue("network", false);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable() && (info.getType() == ConnectivityManager.TYPE_WIFI || allowGPRS)) {
            String name = info.getTypeName();
            Log.d(TAG, "当前网络名称：" + name);
            if (!isNetWorkUseful) {
                resumeAllDownload();
            }
            isNetWorkUseful = true;
        } else {
            isNetWorkUseful = false;
            Log.d(TAG, "没有可用网络");
            stopAllDownload();
        }
    }

    /**
     * Starts true, so the first usable network event after onCreate does not queue downloads that
     * startAllDownload already added.
     */
    private static boolean isNetWorkUseful = true;

    private static boolean isAllStopped = false;
}
