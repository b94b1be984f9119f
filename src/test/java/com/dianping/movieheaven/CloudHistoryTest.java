/*
 * Robolectric tests for playing cloud resources and for the play-history screen. Each test opens
 * routes the way the system resolves them, waits until the player reports the expected play path,
 * then checks the Realm history tables and the history lists. Expected titles, file lists and play
 * urls are read from the server's own data.json. Every test starts on Wi-Fi with empty
 * video-history and cloud-history tables. Each activity opened through show is kept so that
 * closeScreens can pause, stop and destroy it afterwards.
 */
package com.dianping.movieheaven;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dianping.movieheaven.activity.VideoPlayerActivity;
import com.dianping.movieheaven.app.MainApplication;
import com.dianping.movieheaven.model.RealmCloudHistoryModel;
import com.dianping.movieheaven.model.RealmDownloadVideoModel;
import com.dianping.movieheaven.model.RealmHistoryVideoModel;
import com.dianping.movieheaven.view.BaseVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import io.realm.Realm;
import io.realm.RealmObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CloudHistoryTest extends AppTestCase {
    /**
     * Controllers of the activities opened by show, in opening order. closeScreens drains this
     * list.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    /**
     * JUnit makes a new test object for each test method, so each test gets its own Realm instance
     * for setup writes and assertions.
     */
    private final Realm realm = Realm.getDefaultInstance();

    @Before
    public void freshState() {
        network(ConnectivityManager.TYPE_WIFI);
        realm.beginTransaction();
        // The results are copied into a list first, so the loop walks a fixed list while rows are
        // deleted. Download rows are not cleared here.
        List<RealmObject> rows = new ArrayList<RealmObject>(realm.where(RealmHistoryVideoModel.class).findAll());
        rows.addAll(realm.where(RealmCloudHistoryModel.class).findAll());
        for (RealmObject row : rows) {
            row.deleteFromRealm();
        }
        realm.commitTransaction();
    }

    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> screen : opened) {
            // Full teardown order. This method is also called in the middle of a test; it then
            // empties the list, so those screens are not torn down a second time.
            screen.pause().stop().destroy();
        }
        opened.clear();
    }

    @Test
    public void aCloudResourcePlaysItsUrlAndLandsInTheCloudHistory() {
        JSONObject resource = resource("战狼2", 0);
        Activity activity = play(resource);
        // This route plays the resource's url with no &index suffix.
        waitFor("playing", () -> playing(activity, url(resource)));
        assertEquals(resource.getString("title"), title(activity));
        RealmCloudHistoryModel history = cloudHistory(resource.getString("hash"));
        assertEquals(resource.getString("title"), history.getName());
        assertEquals(url(resource), history.getPlayUrl());
        // "img" is the imgUrl parameter that play puts into the route.
        assertEquals("img", history.getUrl());
    }

    @Test
    public void theTorrentsFilesComeFromTheDataAndPickingOnePlaysIt() {
        JSONObject resource = resource("星际穿越", 2);
        Activity activity = play(resource);
        waitFor("playing", () -> playing(activity, url(resource)));
        activity.findViewById(R.id.video_view_tv_select_video).performClick();
        RecyclerView files = popupList();
        // The popup fills asynchronously. JSONArray is a List, so equals compares the file names
        // one by one, in order, against the row texts.
        waitFor("files", () -> resource.getJSONArray("files").equals(texts(files)));
        files.getChildAt(1).performClick();
        // Picking row 1 appends &index=1 to the resource url. The title and the cloud-history name
        // then switch to that file's name.
        waitFor("file 2", () -> playing(activity, url(resource) + "&index=1"));
        assertEquals(resource.getJSONArray("files").get(1), title(activity));
        assertEquals(resource.getJSONArray("files").get(1), cloudHistory(resource.getString("hash")).getName());
        assertEquals(url(resource) + "&index=1", cloudHistory(resource.getString("hash")).getPlayUrl());
    }

    @Test
    public void downloadingAFileHandsItToTheEngineOnce() {
        JSONObject resource = resource("你的名字。", 0);
        // The download url carries &index=0 even for the first file, while plain playback of that
        // file uses no suffix.
        String url = url(resource) + "&index=0";
        Activity activity = play(resource);
        activity.findViewById(R.id.video_view_tv_download).performClick();
        RecyclerView files = popupList();
        waitFor("files", () -> resource.getJSONArray("files").equals(texts(files)));
        files.getChildAt(0).performClick();
        // The toast is checked straight after the click, with no wait, so the download is added
        // within the click itself.
        assertEquals("添加下载成功.", ShadowToast.getTextOfLatestToast());
        RealmDownloadVideoModel download = realm.where(RealmDownloadVideoModel.class).equalTo("downloadUrl", url).findFirst();
        assertEquals(resource.getJSONArray("files").get(0), download.getMovieName());
        assertTrue(MainApplication.getInstance().getDownloadMovieService().isDownloaded(url));
        // The wait uses the row's new leading mark as the sign that the list was redrawn after the
        // add.
        waitFor("marked", () -> texts(files).get(0).startsWith("【"));
        files.getChildAt(0).performClick();
        assertEquals("已经在下载列表中.", ShadowToast.getTextOfLatestToast());
        // The second tap is refused, and exactly one download row remains for that url.
        assertEquals(1, realm.where(RealmDownloadVideoModel.class).equalTo("downloadUrl", url).count());
    }

    @Test
    public void bothHistoryTabsListWhatWasPlayedAndOpenItAgain() {
        // played: the movie itself, a cloud resource; an older version's cloudplay row
        Activity video = show(intent("movieheaven://videoplay?topicId=26363254&videoId=1003&videoName=战狼2&videoImgUrl=&isAlbum=false&videoType=2"));
        // The expected play path for this route is <server url>video/100301.m3u8.
        waitFor("video", () -> playing(video, server.url() + "video/100301.m3u8"));
        JSONObject resource = resource("星际穿越", 1);
        Activity cloud = play(resource);
        waitFor("cloud", () -> playing(cloud, url(resource)));
        // Advances Robolectric's clock by 3 seconds so that playback moves forward and the cloud
        // row saves a position greater than 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        long position = cloudHistory(resource.getString("hash")).getPosition();
        assertTrue(position > 0);
        realm.beginTransaction();
        // These rows are written directly. The first is a video-history row marked as cloud play,
        // with playTime 2. The second is a local row with playTime 1, whose download row below is
        // complete and has a save path.
        movieHistory(1001, "星际穿越", false, 2).setCloudPlay(true);
        movieHistory(1002, "星际迷航3：超越星辰", true, 1); // played from the downloads
        RealmDownloadVideoModel download = realm.createObject(RealmDownloadVideoModel.class);
        download.setMovieId("1002");
        download.setDownloadUrl(server.url() + "video/100201.m3u8");
        download.setComplete(true);
        download.setSavePath("/sdcard/movie/1002.mp4");
        realm.commitTransaction();
        // The players are closed before the history screen opens. This also empties opened.
        closeScreens();

        Activity history = show(intent("movieheaven://playHistory"));
        RecyclerView movies = list(history, 0);
        // Tab 0 shows 3 rows: the movie played above and the two written rows. The cloud resource
        // appears only in tab 1.
        waitFor("movies", () -> movies.getChildCount() == 3);
        // The expected order is the movie just played, then playTime 2, then playTime 1.
        assertEquals(Arrays.asList("战狼2", "星际穿越", "星际迷航3：超越星辰"), Arrays.asList(texts(movies.getChildAt(0)).get(0),
                texts(movies.getChildAt(1)).get(0), texts(movies.getChildAt(2)).get(0)));
        movies.getChildAt(0).performClick();
        // Only the prefix of the started intent is checked; its later parameters are not asserted.
        assertTrue(next(history).getDataString().startsWith("movieheaven://videoplay?topicId=null&videoId=1003&videoName=" + Uri.encode("战狼2")));
        movies.getChildAt(2).performClick();
        // A local row opens localplay with its save path URL-encoded. Everything from &name onward
        // is cut off before comparing.
        assertEquals("movieheaven://localplay?aid=1002&vid=1002&path=%2Fsdcard%2Fmovie%2F1002.mp4", next(history).getDataString().replaceAll("&name.*", ""));
        movies.getChildAt(1).performClick();
        Intent cloudplay = next(history);
        // The row flagged as cloud play opens the cloudplay route.
        assertTrue(cloudplay.getDataString().startsWith("movieheaven://cloudplay?topicId=null&videoId=1001"));
        Activity again = show(cloudplay);
        // Once shown, the cloudplay route plays the ordinary video path of id 1001, not a cloud
        // resource url.
        waitFor("the ordinary detail", () -> playing(again, server.url() + "video/100101.m3u8"));

        RecyclerView clouds = list(history, 1);
        waitFor("clouds", () -> clouds.getChildCount() == 1);
        // Only the row's first two texts are compared: the resource title and the cloud label.
        assertEquals(Arrays.asList(resource.getString("title"), "云播"), texts(clouds.getChildAt(0)).subList(0, 2));
        clouds.getChildAt(0).performClick();
        Activity cloudAgain = show(next(history));
        // Resuming means the player is back on the same url and at or past the position saved
        // earlier.
        waitFor("resumed", () -> playing(cloudAgain, url(resource)) && player(cloudAgain).getVideoView().getCurrentPosition() >= position);
    }

    @Test
    public void deletingSelectedEntriesRemovesThemAfterConfirming() {
        realm.beginTransaction();
        movieHistory(1004, "湄公河行动", false, 1);
        movieHistory(1005, "摔跤吧！爸爸", false, 2);
        movieHistory(1006, "乘风破浪", false, 3);
        for (String name : new String[]{"a", "b"}) {
            RealmCloudHistoryModel row = realm.createObject(RealmCloudHistoryModel.class);
            row.setName(name);
            row.setHash("hash-" + name);
            // playTime is the letter's char code, a=97 and b=98, so "b" is the newer entry.
            row.setPlayTime(name.charAt(0));
        }
        realm.commitTransaction();
        Activity history = show(intent("movieheaven://playHistory"));
        RecyclerView movies = list(history, 0);
        waitFor("movies", () -> movies.getChildCount() == 3);
        // The long click starts selection on row 0 and the tap adds row 2. With rows in playTime
        // order 3, 2, 1, deleting both leaves the playTime-2 movie.
        movies.getChildAt(0).performLongClick();
        movies.getChildAt(2).performClick();
        delete(history, DialogAction.POSITIVE);
        waitFor("removed", () -> movies.getChildCount() == 1);
        assertEquals("摔跤吧！爸爸", texts(movies.getChildAt(0)).get(0));
        assertEquals(1, realm.where(RealmHistoryVideoModel.class).count());
        // This starts action mode again, and the next step expects showing the other tab to end
        // it.
        movies.getChildAt(0).performLongClick(); // a selection left open ends when the other tab shows
        waitFor("action mode", () -> texts(history).contains("删除"));

        RecyclerView clouds = list(history, 1);
        waitFor("action mode ended", () -> !texts(history).contains("删除"));
        waitFor("clouds", () -> clouds.getChildCount() == 2);
        // After the delete below, "b" is the entry that remains, so row 1 holds "a".
        clouds.getChildAt(1).performLongClick();
        // Cancelling leaves both rows, both on screen and in Realm.
        delete(history, DialogAction.NEGATIVE);
        assertEquals(2, clouds.getChildCount());
        assertEquals(2, realm.where(RealmCloudHistoryModel.class).count());
        clouds.getChildAt(1).performLongClick();
        delete(history, DialogAction.POSITIVE);
        waitFor("removed", () -> clouds.getChildCount() == 1);
        assertEquals("b", texts(clouds.getChildAt(0)).get(0));
        assertEquals("hash-b", realm.where(RealmCloudHistoryModel.class).findFirst().getHash());
    }

    // ---- helpers

    private Activity play(JSONObject resource) {
        // Builds a newcloudplay route carrying title, hash, play url and imgUrl "img"; Uri.Builder
        // encodes each value.
        return show(intent(Uri.parse("movieheaven://newcloudplay").buildUpon().appendQueryParameter("title", resource.getString("title"))
                .appendQueryParameter("hash", resource.getString("hash")).appendQueryParameter("playUrl", url(resource))
                .appendQueryParameter("imgUrl", "img").build().toString()));
    }

    /** Opens the screen that handles the route, as the system resolves it, and closes it after the test. */
    private Activity show(Intent intent) {
        try {
            // Unlike AppTestCase.launch, a route that no activity handles fails here with a
            // NullPointerException.
            String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
            opened.add(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // The activity just built is the last entry of opened.
        return opened.get(opened.size() - 1).get();
    }

    private static Intent intent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so successive calls give
        // successive started activities, or null once none remain.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static BaseVideoView player(Activity activity) {
        // The player view has a different id in VideoPlayerActivity than in the cloud player
        // screen.
        return activity.findViewById(activity instanceof VideoPlayerActivity ? R.id.activity_videoplay_view : R.id.cloud_player_videoview);
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString();
    }

    private static boolean playing(Activity activity, String url) {
        // Both conditions must hold: the video view is playing, and its path equals the expected
        // url.
        return player(activity).getVideoView().isPlaying() && url.equals(player(activity).getPlayPath());
    }

    private static RecyclerView popupList() {
        // The latest popup window recorded by the application's shadow, asserted to be showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(R.id.select_video_listview);
    }

    /** The list of a tab (0 影视, 1 云播), once shown. */
    private RecyclerView list(Activity history, int tab) {
        ((TabLayout) history.findViewById(R.id.base_viewpager_tablayout)).getTabAt(tab).select();
        // Waits until this fragment's view exists before reading its list, because selecting the
        // tab does not create the view at once.
        Fragment fragment = ((FragmentPagerAdapter) ((ViewPager) history.findViewById(R.id.base_viewpager)).getAdapter()).getItem(tab);
        waitFor("tab", () -> fragment.getView() != null);
        return fragment.getView().findViewById(R.id.activity_multiselect_recyclerlist);
    }

    /** Taps the action mode's delete item, then answers the confirmation. */
    private void delete(Activity activity, DialogAction answer) {
        // The delete item is found by its visible text, and only after action mode has shown it.
        waitFor("action mode", () -> find(activity.getWindow().getDecorView(), "删除") != null);
        find(activity.getWindow().getDecorView(), "删除").performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog's text is checked, so the confirmation prompt and not some other dialog is
        // being answered.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("是否删除播放历史记录?"));
        dialog.getActionButton(answer).performClick();
    }

    /** A row of the video history (inside a transaction). */
    private RealmHistoryVideoModel movieHistory(int aid, String name, boolean local, long playTime) {
        // realm.createObject needs an open write transaction, so callers must wrap calls in begin
        // and commit.
        RealmHistoryVideoModel row = realm.createObject(RealmHistoryVideoModel.class);
        row.setAid(aid);
        row.setName(name);
        row.setLocal(local);
        row.setPlayTime(playTime);
        return row;
    }

    private RealmCloudHistoryModel cloudHistory(String hash) {
        // Returns the first row with that hash, or null when there is none.
        return realm.where(RealmCloudHistoryModel.class).equalTo("hash", hash).findFirst();
    }

    /** A cloud resource of the movie (title, hash, files) as the data lists it. */
    private static JSONObject resource(String movie, int i) {
        // data.json is loaded from BackendServer's package and parsed again on every call.
        try (InputStream in = BackendServer.class.getResourceAsStream("data.json")) {
            for (Object vod : JSON.parseObject(new String(in.readAllBytes(), "UTF-8")).getJSONArray("vods")) {
                if (((JSONObject) vod).getString("name").equals(movie)) {
                    // i indexes the movie's resources list; an index out of range throws.
                    return ((JSONObject) vod).getJSONArray("resources").getJSONObject(i);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Reached only when no vod has that name.
        throw new AssertionError(movie);
    }

    /** Its playerUrl, as /api/vodresources gives it. */
    private static String url(JSONObject resource) {
        // For example, hash "h1" gives <server url>vod/h1.m3u8?hash=h1.
        return server.url() + "vod/" + resource.getString("hash") + ".m3u8?hash=" + resource.getString("hash");
    }
}
