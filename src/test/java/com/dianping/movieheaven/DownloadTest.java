/*
 * Runs the app's episode downloads end to end under Robolectric against the test back-end at
 * server.url(). Each test creates an episode row in Realm, or picks one in the video screen, and
 * hands it to the download service. It then polls through the overridden waitFor, which moves the
 * main-looper clock and starts the FileDownloader service the app asks for, until the live row
 * completes, pauses or fails. The downloads screen is read through its downloading and finished
 * tabs, chosen by each fragment's "finish" argument. Each test starts on Wi-Fi with the
 * mobile-data and merge preferences off, and the @After step deletes every row and empties the
 * service's lists.
 */
package com.dianping.movieheaven;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bignerdranch.android.multiselector.MultiSelector;
import com.dianping.movieheaven.activity.LocalVideoPlayActivity;
import com.dianping.movieheaven.activity.VideoPlayerActivity;
import com.dianping.movieheaven.adapter.DownloadingRecyclerAdapter;
import com.dianping.movieheaven.app.MainApplication;
import com.dianping.movieheaven.download.DownloadMovieService;
import com.dianping.movieheaven.fragment.BottomFragment;
import com.dianping.movieheaven.model.RealmDownloadVideoModel;
import com.dianping.movieheaven.model.RealmHistoryVideoModel;
import com.dianping.movieheaven.utils.PreferenceManager;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.milk.retrofit.MD5;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import io.realm.Realm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadTest extends AppTestCase {

    /**
     * Runs before every test, so each one starts from the same network state and preferences
     * whatever the previous test switched.
     */
    @Before
    public void onWifi() {
        // With "network" false a download does not run on mobile data, so tests that switch to
        // TYPE_MOBILE hold new downloads back; with "allowMerge" false a finished episode keeps
        // its segment files unmerged.
        PreferenceManager.getInstance().saveBoolean("network", false);
        PreferenceManager.getInstance().saveBoolean("allowMerge", false);
        network(ConnectivityManager.TYPE_WIFI);
        // Robolectric's StatFs reports a full disk: FileDownloader checks the free space before it writes
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
    }

    @After
    public void deleteDownloads() {
        // The service outlives a single test, so anything it still tracks would be resumed or
        // counted in the next one.
        DownloadMovieService service = MainApplication.getInstance().getDownloadMovieService();
        // Deletes through the service rather than through Realm alone; the delete test relies on
        // this same call to drop both the row and its files.
        for (RealmDownloadVideoModel row : Realm.getDefaultInstance().where(RealmDownloadVideoModel.class).findAll()) {
            service.deleteDownload(row);
        }
        // The in-memory lists are cleared too, because
        // aDeletedDownloadLeavesTheListsAndIsNotResumed checks their sizes.
        service.getDownloadMovies().clear();
        service.getFinishDownload().clear();
        // FileDownloader keeps its callbacks in a static queue on the main looper, which Robolectric empties after a test
        idle(300);
    }

    @Test
    public void pickingTwoEpisodesCreatesTwoRows() {
        network(ConnectivityManager.TYPE_MOBILE); // the new downloads wait: none is left running after the test
        // videoId 2001 with isAlbum=true opens a series, so the picker lists episodes rather than
        // a single film.
        VideoPlayerActivity activity = open("movieheaven://videoplay?videoId=2001&videoName=" + Uri.encode("人民的名义")
                + "&videoImgUrl=&videoType=2&isAlbum=true&topicId=26290398");
        // Picker positions are zero-based: positions 1 and 3 become episodes 2 and 4, whose URLs
        // follow movieId*100+episode, for example 2001*100+2 = 200102.
        pick(activity, 1, 3);
        List<String> rows = new ArrayList<>();
        // movieId is stored as a string, so the filter compares against "2001" and not the int.
        for (RealmDownloadVideoModel row : Realm.getDefaultInstance().where(RealmDownloadVideoModel.class).equalTo("movieId", "2001").findAll()) {
            rows.add(row.getMovieName() + " " + row.getDownloadUrl());
        }
        assertEquals(Arrays.asList("人民的名义 第2集 " + server.url() + "video/200102.m3u8",
                "人民的名义 第4集 " + server.url() + "video/200104.m3u8"), rows);
    }

    @Test
    public void engineDownloadsEverySegmentAndTheFinishedTabListsIt() throws Exception {
        // Episode 1 of 2002 downloads video/200201.m3u8 from the back-end.
        RealmDownloadVideoModel row = download(2002, 1);
        waitFor("finished", () -> row.isComplete());
        File dir = new File(row.getSavePath()).getParentFile();
        int segments = 0;
        // Splits the playlist fetched from the server and takes each absolute segment URL. The
        // saved copy sits beside the episode's save path, named by the MD5 of that URL plus ".ts",
        // and must match the server's bytes exactly.
        for (String line : new String(read(row.getDownloadUrl()), "UTF-8").split("\n")) {
            if (line.startsWith("http://")) {
                assertArrayEquals(read(line), Files.readAllBytes(new File(dir, MD5.getMD5(line) + ".ts").toPath()));
                segments++;
            }
        }
        // The back-end's playlist for this episode holds three segments, so a count of 3 shows
        // none was skipped.
        assertEquals(3, segments);
        Activity downloads = open("movieheaven://download");
        // The finished tab shows the episode name and the finished-state hint, and the downloading
        // tab is empty once the only download has ended.
        assertEquals(Arrays.asList("第1集", "下载完成(单击播放,长按可删除)"), texts(tab(downloads, true)));
        assertEquals(0, tab(downloads, false).getAdapter().getItemCount());

        // Position 0 of the 2002 series is episode 1, the same URL as the finished row. The app
        // must answer with the already-queued toast and add no second row, so the count by
        // downloadUrl stays 1.
        pick(open("movieheaven://videoplay?videoId=2002&videoName=" + Uri.encode("白夜追凶") + "&videoImgUrl=&videoType=2&isAlbum=true&topicId=26979545"), 0);
        assertEquals("已经在下载队列中", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Realm.getDefaultInstance().where(RealmDownloadVideoModel.class).equalTo("downloadUrl", row.getDownloadUrl()).count());
    }

    @Test
    public void pauseStopsAndResumeCompletes() {
        RealmDownloadVideoModel row = download(2002, 2);
        Activity downloads = open("movieheaven://download");
        RecyclerView downloading = tab(downloads, false);
        // The click must land while the row is in the downloading state, because a click there
        // pauses and a click on a paused row resumes.
        waitFor("downloading", () -> texts(downloading).contains("正在下载(单击暂停,长按可删除)"));
        downloading.getChildAt(0).performClick();
        waitFor("paused", () -> texts(downloading).contains("暂停下载(单击开始,长按可删除)"));
        // Lets 1.5 s pass, more than the engine's one-second tick, so a download that kept running
        // after the pause would have had time to finish.
        idle(1500);
        assertFalse(row.isComplete());
        downloading.getChildAt(0).performClick();
        waitFor("finished", () -> row.isComplete());
        assertEquals(Arrays.asList("第2集", "下载完成(单击播放,长按可删除)"), texts(tab(downloads, true)));
    }

    @Test
    public void deleteRemovesTheRowAndItsFiles() {
        RealmDownloadVideoModel row = download(2002, 3);
        waitFor("finished", () -> row.isComplete());
        File dir = new File(row.getSavePath()).getParentFile();
        // Three segments plus one more file sit in the episode's folder when merging is off.
        assertEquals(4, dir.list().length);
        Activity downloads = open("movieheaven://download");
        RecyclerView finished = tab(downloads, true);
        // A long click starts the adapter's action mode; its delete item opens a confirmation
        // dialog whose positive button does the deletion.
        finished.getChildAt(0).performLongClick();
        ((DownloadingRecyclerAdapter) finished.getAdapter()).actionMode().getMenu().performIdentifierAction(R.id.menu_item_delete_crime, 0);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The Realm row goes at once, so it is checked straight away.
        assertEquals(0, Realm.getDefaultInstance().where(RealmDownloadVideoModel.class).count());
        // The files are removed asynchronously, so the test waits for the folder to empty instead
        // of asserting it.
        waitFor("files deleted", () -> dir.list().length == 0);
        assertEquals(0, finished.getAdapter().getItemCount());
    }

    @Test
    public void aFinishedEpisodePlaysFromItsLocalPath() {
        RealmDownloadVideoModel row = download(2002, 1);
        waitFor("finished", () -> row.isComplete());
        Activity downloads = open("movieheaven://download");
        // Clicking a finished row starts the local player, with the save path passed in the "path"
        // query parameter.
        tab(downloads, true).getChildAt(0).performClick();
        Intent intent = shadowOf(downloads).getNextStartedActivity();
        assertEquals(row.getSavePath(), intent.getData().getQueryParameter("path"));
        LocalVideoPlayActivity player = (LocalVideoPlayActivity) launch(intent);
        // The player writes its history row asynchronously, so the test waits for it before
        // reading its fields.
        waitFor("history", () -> player.getHistoryVideoModel() != null);
        RealmHistoryVideoModel history = player.getHistoryVideoModel();
        assertEquals(row.getSavePath(), history.getPath());
        assertTrue(history.isLocal());
        // The history row stored under aid 2002 must be the very record the player holds, not a
        // second copy.
        assertEquals(Realm.getDefaultInstance().where(RealmHistoryVideoModel.class).equalTo("aid", 2002).findFirst(), history);
    }

    @Test
    public void aPauseWhileThePlaylistLoadsStartsNoSegmentAndAResumeCompletes() throws Exception {
        // a server in front of the back-end that answers the playlist once the test lets it, and counts the segments asked
        CountDownLatch asked = new CountDownLatch(1);
        // Released by the test once the pause is in place, so the playlist answer can only arrive
        // after the pause.
        CountDownLatch answer = new CountDownLatch(1);
        // Counted down only after the playlist response is written and closed, so the test knows
        // the engine has had the playlist in hand.
        CountDownLatch answered = new CountDownLatch(1);
        // Counts every non-playlist request, which are the segment fetches, across the handler
        // threads.
        AtomicInteger segments = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is then read back to build the front URL.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String front = "http://127.0.0.1:" + slow.getAddress().getPort() + "/";
        slow.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            byte[] body;
            if (path.endsWith(".m3u8")) {
                asked.countDown();
                try {
                    answer.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                // Rewrites the back-end's URLs in the playlist to the front server. Every segment
                // the engine asks for then passes through this handler and is counted.
                body = new String(read(server.url() + path), "UTF-8").replace(server.url(), front).getBytes("UTF-8");
            } else {
                segments.incrementAndGet();
                body = read(server.url() + path);
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            if (path.endsWith(".m3u8")) {
                answered.countDown();
            }
        });
        slow.start();
        try {
            RealmDownloadVideoModel row = download(front + "video/200202.m3u8", 2002, 2);
            Activity downloads = open("movieheaven://download");
            RecyclerView downloading = tab(downloads, false);
            // Both conditions must hold: the request has reached the front server and the row
            // shows downloading, so the following click pauses while the playlist is still
            // pending.
            waitFor("playlist asked", () -> asked.getCount() == 0 && texts(downloading).contains("正在下载(单击暂停,长按可删除)"));
            downloading.getChildAt(0).performClick();
            waitFor("paused", () -> texts(downloading).contains("暂停下载(单击开始,长按可删除)"));
            answer.countDown();
            waitFor("playlist answered", () -> answered.getCount() == 0);
            idle(1500);
            // After the playlist arrives and 1.5 s pass, no segment may have been requested by the
            // paused task.
            assertEquals(0, segments.get());
            downloading.getChildAt(0).performClick();
            waitFor("finished", () -> row.isComplete());
            // After resuming, the folder holds the same four files as a download that was never
            // paused.
            assertEquals(4, new File(row.getSavePath()).getParentFile().list().length);
        } finally {
            // Releases the latch in case the test failed before doing so; otherwise a handler
            // thread could stay blocked in await while the server stops.
            answer.countDown();
            slow.stop(0);
        }
    }

    @Test
    public void aDeletedDownloadLeavesTheListsAndIsNotResumed() {
        DownloadMovieService service = MainApplication.getInstance().getDownloadMovieService();
        RealmDownloadVideoModel finished = download(2002, 1);
        waitFor("finished", () -> finished.isComplete());
        RealmDownloadVideoModel downloading = download(2002, 2);
        // Deletes one finished and one still-running download, covering both of the service's
        // lists.
        service.deleteDownload(finished);
        service.deleteDownload(downloading);
        assertEquals(0, service.getFinishDownload().size());
        assertEquals(0, service.getDownloadMovies().size());
        // Switching to mobile data and back to Wi-Fi is what brings waiting downloads back. The
        // deleted one must not come back with them, so the service does not report its URL
        // afterwards.
        network(ConnectivityManager.TYPE_MOBILE);
        network(ConnectivityManager.TYPE_WIFI);
        assertFalse(service.isDownloaded(downloading.getDownloadUrl()));
    }

    @Test
    public void aDownloadFinishesWhereTheLocaleWritesADecimalComma() {
        Locale locale = Locale.getDefault();
        // The German locale formats decimals with a comma, for example 42,5 instead of 42.5. The
        // download must still complete under it, and the default locale is restored even when it
        // does not.
        Locale.setDefault(Locale.GERMANY);
        try {
            RealmDownloadVideoModel row = download(2002, 1);
            waitFor("finished", () -> row.isComplete());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aRowShownAgainForAnotherDownloadShowsItsOwnProgressAndSpeed() {
        // The rows are built unmanaged and never written to Realm; only the adapter sees them.
        RealmDownloadVideoModel finished = new RealmDownloadVideoModel();
        finished.setMovieName("第1集");
        finished.setComplete(true);
        finished.setStatus(3);
        RealmDownloadVideoModel downloading = new RealmDownloadVideoModel();
        downloading.setMovieName("第2集");
        downloading.setCompletePercent(42.5F);
        downloading.setRate("12KB/s");
        downloading.setStatus(1);
        Activity downloads = open("movieheaven://download");
        // The downloading row sits at positions 0 and 2 with the finished row between. Binding one
        // holder at 0, 1 and 2 in turn copies how a RecyclerView reuses a row view for another
        // item.
        DownloadingRecyclerAdapter adapter = new DownloadingRecyclerAdapter(downloads, Arrays.asList(downloading, finished, downloading),
                new MultiSelector(), null, false);
        DownloadingRecyclerAdapter.ViewHolder row = adapter.onCreateViewHolder(tab(downloads, false), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        // After the finished row is bound over a downloading one, no progress or speed text from
        // the earlier item may remain.
        assertEquals(Arrays.asList("第1集", "下载完成(单击播放,长按可删除)"), texts(row.itemView));
        adapter.onBindViewHolder(row, 2);
        // Binding the downloading item again must bring back its own 42.5% and 12KB/s.
        assertEquals(Arrays.asList("第2集", "42.5%", "12KB/s", "正在下载(单击暂停,长按可删除)"), texts(row.itemView));
        // The adapter was built by the test rather than by the screen, so the test undoes its bus
        // registration itself.
        adapter.unRegisterBus();
    }

    @Test
    public void onMobileDataADownloadWaitsUntilTheSettingAllowsIt() {
        network(ConnectivityManager.TYPE_MOBILE);
        idle(300); // the engine's queue thread ends (a download added in the same instant could be lost in it)
        RealmDownloadVideoModel row = download(2002, 2);
        // Even after 1.5 s the row's status stays 0 while mobile data is not allowed.
        idle(1500);
        assertEquals(0, row.getStatus());
        Activity setting = open("movieheaven://setting");
        // Clicking this setting turns "network" on, as theSettingsScreenWritesEachPreference
        // shows; the waiting download must then run to completion without being added again.
        setting.findViewById(R.id.fragment_setting_network).performClick();
        waitFor("finished", () -> row.isComplete());
    }

    @Test
    public void aFailedMergeKeepsTheEpisodeForARetry() {
        // Merging on makes the engine try to merge the segments once they are all downloaded.
        PreferenceManager.getInstance().saveBoolean("allowMerge", true);
        RealmDownloadVideoModel row = download(2002, 3);
        // FFmpegAndroid's binary is an Android one and is not installed here: the merge fails
        waitFor("merge failed", () -> row.getStatus() == 8);
        // The toast text ends after the colon, with no detail from the failed merge.
        assertEquals("合并失败:", ShadowToast.getTextOfLatestToast());
        idle(1500);
        // After the failed merge the row must not count as complete, so it stays in the
        // downloading list for a retry.
        assertFalse(row.isComplete());
        // Merging is turned off before the retry so the retried episode can finish without the
        // merge step.
        PreferenceManager.getInstance().saveBoolean("allowMerge", false);
        Activity downloads = open("movieheaven://download");
        RecyclerView downloading = tab(downloads, false);
        // The downloading tab shows the retry hint for the failed merge, and a click on that row
        // retries.
        assertTrue(texts(downloading).contains("合并视屏失败，点击重试."));
        downloading.getChildAt(0).performClick();
        waitFor("finished", () -> row.isComplete());
        // The retry leaves the same four unmerged files as a normal download.
        assertEquals(4, new File(row.getSavePath()).getParentFile().list().length);
    }

    @Test
    public void theSettingsScreenWritesEachPreference() {
        Activity setting = open("movieheaven://setting");
        // Each of the four toggles is clicked once, which turns each preference on from its
        // default.
        for (int id : new int[]{R.id.fragment_setting_network, R.id.fragment_setting_merge, R.id.fragment_setting_hard_decode, R.id.fragment_setting_sdcard}) {
            setting.findViewById(id).performClick();
        }
        PreferenceManager preferences = PreferenceManager.getInstance();
        assertTrue(preferences.getBooleanValue("network", false));
        assertTrue(preferences.getBooleanValue("allowMerge", false));
        assertTrue(preferences.getBooleanValue("allowHardDecode", false));
        // Robolectric's storage has no second volume: the download folder stays on the inner storage
        assertEquals("没有找到SD卡", ShadowToast.getTextOfLatestToast());
        assertFalse(((CompoundButton) setting.findViewById(R.id.fragment_setting_sdcard)).isChecked());
        // The download folder preference stays on the external storage directory, because no
        // second volume was found.
        assertEquals(Environment.getExternalStorageDirectory().getPath(), preferences.getStringValue("sdcard", ""));
        // A freshly opened settings screen reads the stored merge preference and shows its toggle
        // checked.
        assertTrue(((CompoundButton) open("movieheaven://setting").findViewById(R.id.fragment_setting_merge)).isChecked());
    }

    /** Chooses the episodes in the video screen's download picker. */
    private void pick(VideoPlayerActivity activity, int... episodes) {
        // The download button is pressed only after the video detail has loaded.
        waitFor("detail", () -> activity.getVideoDetailVideoModel() != null);
        activity.findViewById(R.id.activity_videoplay_download).performClick();
        waitFor("picker", () -> activity.getFragmentManager().findFragmentByTag("BottomFragment") != null);
        BottomFragment picker = (BottomFragment) activity.getFragmentManager().findFragmentByTag("BottomFragment");
        ListView list = picker.getView().findViewById(R.id.fragment_bottom_list);
        for (int episode : episodes) {
            // The row view is passed as null. Position and id are both the zero-based episode
            // index, so index 0 is episode 1.
            list.performItemClick(null, episode, episode);
        }
        picker.getView().findViewById(R.id.fragment_bottom_download).performClick();
    }

    /** Adds an episode the way the video screen's download entry does. */
    private RealmDownloadVideoModel download(int movieId, int episode) {
        // For example, download(2002, 3) requests video/200203.m3u8.
        return download(server.url() + "video/" + (movieId * 100 + episode) + ".m3u8", movieId, episode);
    }

    /**
     * The row is a managed Realm object, so reads such as isComplete() and getStatus() in the
     * tests see what the service later writes to it.
     */
    private RealmDownloadVideoModel download(String url, int movieId, int episode) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmDownloadVideoModel row = realm.createObject(RealmDownloadVideoModel.class);
        row.setDownloadUrl(url);
        row.setMovieId(String.valueOf(movieId));
        row.setMovieName("第" + episode + "集");
        realm.commitTransaction();
        // The row is handed to the service only after the commit, so the service receives a stored
        // row.
        MainApplication.getInstance().getDownloadMovieService().addDownload(row);
        return row;
    }

    /** The downloads screen's tab: downloading or finished. */
    private static RecyclerView tab(Activity downloads, boolean finished) {
        for (Fragment fragment : ((FragmentActivity) downloads).getSupportFragmentManager().getFragments()) {
            // The two tabs differ only by the "finish" argument; if no fragment matches, the
            // helper throws an AssertionError.
            if (fragment.getArguments().getBoolean("finish") == finished) {
                return (RecyclerView) fragment.getView().findViewById(R.id.fragment_download_recyclerview);
            }
        }
        throw new AssertionError("no tab");
    }

    /**
     * Robolectric's clock stands still and it runs no service: while the test waits, move the clock with the time
     * waited (the engine ticks every second) and start the services the app asked for (FileDownloader's), as the system would.
     */
    @Override
    protected void waitFor(String what, BooleanSupplier condition) {
        // Every poll first drains the services the app asked to start, then moves the main-looper
        // clock.
        super.waitFor(what, () -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                // Each requested intent gets a fresh FileDownloadService instance that is created
                // and sent one start command, with flags 0 and start id 1.
                Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, intent).create().startCommand(0, 1);
            }
            // Each poll moves the clock 20 ms, so time on the main looper passes only while a test
            // waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /**
     * Waits by wall-clock time, polling through waitFor so the looper clock and service starts
     * keep advancing meanwhile; the wait ends once millis of real time have passed.
     */
    private void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor("time", () -> System.currentTimeMillis() > end);
    }

    /**
     * Reads the whole response body and closes the stream even when the read fails.
     */
    private static byte[] read(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
