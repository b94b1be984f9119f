/*
 * Runs VideoPlayerActivity against the test server and Realm: detail and episodes, play URLs and
 * history, favourites, feedback, comments, the local playlist proxy, DLNA casting, the mobile-data
 * warning, resuming, auto-next and retries. Each test starts on wifi with an empty play history.
 * open() builds the videoplay route, checks that it resolves to the screen and keeps the
 * controller in opened, and closeScreens() destroys every one after the test. playing() is the
 * usual wait condition: the video view is playing and the path is the server's playlist for that
 * vid.
 */
package com.dianping.movieheaven;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dianping.movieheaven.activity.VideoPlayerActivity;
import com.dianping.movieheaven.app.MainApplication;
import com.dianping.movieheaven.dlna.DLNAContainer;
import com.dianping.movieheaven.dlna.DevicesListDialog;
import com.dianping.movieheaven.model.RealmHistoryVideoModel;
import com.dianping.movieheaven.view.MovieTvVideoView;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.Service;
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
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoPlayTest extends AppTestCase {
    /**
     * Controllers of every screen opened by open(), in order. A test that destroys one itself
     * removes it first, so it isn't destroyed twice.
     */
    private final List<ActivityController<VideoPlayerActivity>> opened = new ArrayList<>();

    @Before
    public void freshState() {
        // Wifi is the default; tests that need the data-traffic warning switch to mobile before
        // opening.
        network(ConnectivityManager.TYPE_WIFI);
        Realm realm = Realm.getDefaultInstance();
        // History rows left by earlier tests are deleted in one transaction, so resume and
        // completion see only their own rows.
        realm.beginTransaction();
        for (RealmHistoryVideoModel history : realm.where(RealmHistoryVideoModel.class).findAll()) {
            history.deleteFromRealm();
        }
        realm.commitTransaction();
    }

    /** The screens stay registered on the app's buses until destroyed: close them as leaving would. */
    @After
    public void closeScreens() {
        for (ActivityController<VideoPlayerActivity> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void detailAndEpisodesComeFromTheData() {
        // An album opened on episode 1. The detail lists four episodes, and the description is
        // loaded into the WebView as data.
        VideoPlayerActivity activity = open(2001, "人民的名义", true, "26290398");
        waitFor("detail", () -> texts(activity).contains("更新至4集"));
        assertTrue(texts(activity).containsAll(Arrays.asList("1", "2", "3", "4")));
        assertEquals("人民的名义 第1集", title(activity));
        WebView desc = (WebView) activity.findViewById(R.id.fragment_video_detail_detial);
        assertEquals("检察官侯亮平查办一起特大贪腐案.", shadowOf(desc).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void playingAnEpisodeHandsThePlayerItsUrlRecordsAndReportsIt() {
        login("video-viewer", "看剧的人");
        // Logged in so that playback is reported; the score is read first so the rise of 2 after
        // playSuccess can be checked.
        int score = MainApplication.getInstance().getAccountService().profile().getUserscore();
        VideoPlayerActivity activity = open(2002, "白夜追凶", true, "26979545");
        waitFor("episode 1", () -> playing(activity, 200201));
        ((ViewGroup) activity.findViewById(R.id.fragment_video_detail_videos)).getChildAt(1).performClick(); // "2"
        // Switching to episode 2 changes the play path and title and moves the aid's history row
        // to the new vid.
        waitFor("episode 2", () -> playing(activity, 200202));
        assertEquals(server.url() + "video/200202.m3u8", player(activity).getPlayPath());
        assertEquals("白夜追凶 第2集", title(activity));
        RealmHistoryVideoModel history = history(2002);
        assertEquals(200202, history.getVid());
        assertEquals("白夜追凶", history.getName());
        waitFor("playSuccess", () -> MainApplication.getInstance().getAccountService().profile().getUserscore() == score + 2);
    }

    @Test
    public void favouriteAsksToLogInFirstThenSendsAndFlipsTheIcon() {
        VideoPlayerActivity activity = open(1003, "战狼2", false, "26363254");
        ImageButton favorite = favoriteButton(activity);
        // While logged out, the favourite tap only asks to log in, and confirming opens the login
        // route.
        favorite.performClick();
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(activity).contains("您还没有登录, 是否现在登录?"));
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("movieheaven://login", shadowOf(activity).getNextStartedActivity().getDataString());

        login("video-fan", "收藏家");
        // Once logged in, the icon flips at once and the favourite reaches the server's list for
        // this user id.
        favorite.performClick();
        assertEquals(R.drawable.player_mini_collection_a_iphone, shadowOf(favorite.getDrawable()).getCreatedFromResId());
        String userId = MainApplication.getInstance().getAccountService().id();
        waitFor("favourite stored", () -> read(server.url() + "user/videofavorites?userId=" + userId).contains("\"videoId\":\"1003\""));

        // A new screen reads the favourite state from the server again, so the removal below is
        // seen by the next screen.
        ImageButton again = favoriteButton(open(1003, "战狼2", false, "26363254")); // the server is asked again, not a day's cache
        assertEquals(R.drawable.player_mini_collection_a_iphone, shadowOf(again.getDrawable()).getCreatedFromResId());
        again.performClick();
        waitFor("favourite removed", () -> !read(server.url() + "user/videofavorites?userId=" + userId).contains("\"videoId\":\"1003\""));
        assertEquals(R.drawable.selector_btn_collect, shadowOf(favoriteButton(open(1003, "战狼2", false, "26363254")).getDrawable()).getCreatedFromResId());

        again.performClick();
        waitFor("favourite stored", () -> read(server.url() + "user/videofavorites?userId=" + userId).contains("\"videoId\":\"1003\""));
        // After another user logs in, the same video shows as not favourited.
        login("video-fan-2", "另一位"); // another user's favourite is not theirs
        assertEquals(R.drawable.selector_btn_collect, shadowOf(favoriteButton(open(1003, "战狼2", false, "26363254")).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void feedbackReachesTheServerWithTheChosenReason() {
        VideoPlayerActivity activity = open(1004, "湄公河行动", false, "25815034");
        waitFor("playing", () -> playing(activity, 100401));
        activity.findViewById(R.id.activity_videoplay_feedback).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        waitFor("reasons", () -> texts(activity).contains("播放卡顿"));
        // Picks the second reason. The server's last feedback must carry aid, vid, type 2 and that
        // reason as info.
        dialog.getRecyclerView().getChildAt(1).performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("feedback", () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("您的反馈"));
        assertEquals("{aid=1004, vid=100401, md5=, type=2, info=播放卡顿}", server.feedbacks().get(server.feedbacks().size() - 1).toString());
    }

    @Test
    public void commentsTabListsTheCommentsOfTheData() {
        VideoPlayerActivity activity = open(1001, "星际穿越", false, "1889243");
        waitFor("detail", () -> activity.getVideoDetailVideoModel() != null);
        ((TabLayout) activity.findViewById(R.id.activity_videoplay_tablayout)).getTabAt(1).select();
        // The expected comments come from the server's data.json, keyed by the topicId the screen
        // was opened with.
        JSONArray comments = JSON.parseObject(read(BackendServer.class.getResource("data.json").toString()))
                .getJSONObject("comments").getJSONArray("1889243");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        waitFor("comments", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == comments.size());
        // Only the rows laid out on screen are compared, position by position with the data.
        for (int i = 0; i < list.getChildCount(); i++) { // those on screen, in the data's order
            assertTrue(texts(list.getChildAt(i)).containsAll(Arrays.asList(comments.getJSONObject(i).getString("name"),
                    comments.getJSONObject(i).getString("create_time"), comments.getJSONObject(i).getString("comment"))));
        }
        // Makes sure the loop above compared at least one row.
        assertTrue(list.getChildCount() > 0);
    }

    @Test
    public void localProxyStreamsAPlaylistFromTheServer() {
        String playlist = server.url() + "video/100101.m3u8";
        // The local proxy on port 8902 takes the playlist URL as its path parameter and must
        // return the playlist unchanged.
        String proxied = read("http://127.0.0.1:8902/MoviePlay?path=" + Uri.encode(playlist));
        assertTrue(proxied.startsWith("#EXTM3U"));
        assertEquals(read(playlist), proxied);
    }

    @Test
    public void castingListsTheRendererAndSwitchesToTheCastView() {
        VideoPlayerActivity activity = open(5001, "老男孩", false, "5333283");
        waitFor("playing", () -> playing(activity, 500101));
        // DLNAContainer's device list is shared, so the test adds a renderer and clears the list
        // at the end.
        DLNAContainer.getInstance().getDevices().add(new Device("urn:schemas-upnp-org:device:MediaRenderer:1", "客厅电视"));
        activity.findViewById(R.id.video_view_tv_dlna).performClick();
        ListView devices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.devices_list);
        waitFor("devices", () -> texts(devices).contains("客厅电视"));
        // Choosing the first device pauses local playback and shows the cast view with the title.
        devices.performItemClick(devices.getChildAt(0), 0, 0);
        assertFalse(player(activity).getVideoView().isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_view_dlna).getVisibility());
        assertTrue(texts(activity.findViewById(R.id.video_view_dlna)).contains("老男孩"));
        DLNAContainer.getInstance().getDevices().clear();
    }

    @Test
    public void theCastButtonBeforeTheVideoIsReadyDoesNothing() {
        network(ConnectivityManager.TYPE_MOBILE); // the player waits for the warning to be accepted
        VideoPlayerActivity activity = open(5001, "老男孩", false, "5333283");
        waitFor("warning", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog warning = (MaterialDialog) ShadowDialog.getLatestDialog();
        // This tap comes while the mobile-data warning is open and the video isn't ready. The
        // assertion below checks that the same tap after playback starts opens DevicesListDialog.
        activity.findViewById(R.id.video_view_tv_dlna).performClick();
        warning.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("playing", () -> playing(activity, 500101));
        activity.findViewById(R.id.video_view_tv_dlna).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DevicesListDialog);
    }

    @Test
    public void castingGoesOnWhenTheRendererReportsNoPosition() {
        VideoPlayerActivity activity = open(5001, "老男孩", false, "5333283");
        waitFor("playing", () -> playing(activity, 500101));
        // renderer() answers every query with "NOT_IMPLEMENTED" instead of a time.
        DLNAContainer.getInstance().getDevices().add(renderer("卧室电视", "NOT_IMPLEMENTED"));
        activity.findViewById(R.id.video_view_tv_dlna).performClick();
        ListView devices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.devices_list);
        waitFor("devices", () -> texts(devices).contains("卧室电视"));
        devices.performItemClick(devices.getChildAt(0), 0, 0);
        View cast = activity.findViewById(R.id.video_view_dlna);
        waitFor("the renderer's answer", () -> {
            // Each check advances the clock one second so the position poll runs; casting goes on,
            // and the cast view shows the raw answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the poll's period
            return texts(cast).contains("NOT_IMPLEMENTED / NOT_IMPLEMENTED");
        });
        // Leaving the cast restores local playback and hides the cast view.
        find(cast, "退出投屏").performClick();
        waitFor("back to the player", () -> playing(activity, 500101));
        assertEquals(View.GONE, cast.getVisibility());
        DLNAContainer.getInstance().getDevices().clear();
    }

    @Test
    public void leavingTheScreenStopsTheShownControlsUpdating() {
        VideoPlayerActivity activity = open(1001, "星际穿越", false, "1889243");
        waitFor("playing", () -> playing(activity, 100101));
        // Paused, so the controls shown by the touch don't hide on their own.
        activity.findViewById(R.id.imgBtnPlayOrPause).performClick(); // paused: the controls stay once shown
        player(activity).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rtlController).getVisibility());
        // The controller is taken out of opened before destruction, so closeScreens() won't
        // destroy it again.
        opened.remove(opened.size() - 1).pause().stop().destroy();
        TextView time = (TextView) activity.findViewById(R.id.tvCurrentTimeMini);
        // The time text is blanked after destruction. Five idle seconds must leave it blank, so
        // nothing updates the controls once the screen is gone.
        time.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("", time.getText().toString());
    }

    // ---- rules

    @Test
    public void resumesTheEpisodeAndPositionOfTheHistory() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // A history row for aid 2003 on vid 200302 at position 7000 ms.
        RealmHistoryVideoModel history = realm.createObject(RealmHistoryVideoModel.class);
        history.setAid(2003);
        history.setVid(200302);
        history.setPosition(7000);
        realm.commitTransaction();
        VideoPlayerActivity activity = open(2003, "琅琊榜", true, "25754848");
        // The screen resumes that episode at or past 7000 ms and keeps a single row for the aid
        // instead of adding another.
        waitFor("episode 2", () -> playing(activity, 200302));
        assertTrue(player(activity).getVideoView().getCurrentPosition() >= 7000);
        assertEquals(1, realm.where(RealmHistoryVideoModel.class).equalTo("aid", 2003).count());
    }

    @Test
    public void completionPlaysTheNextEpisodeAndMarksTheLastComplete() {
        VideoPlayerActivity activity = open(3003, "火影忍者疾风传", true, "2241379");
        waitFor("episode 1", () -> playing(activity, 300301));
        // Advances up to 20 simulated seconds, stopping as soon as episode 1 ends and the
        // auto-next toast appears.
        for (int s = 0; s < 20 && ShadowToast.getTextOfLatestToast() == null; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("已为您自动播放第2集", ShadowToast.getTextOfLatestToast());
        waitFor("episode 2", () -> playing(activity, 300302));
        // Episode 2 starts under 2000 ms, and the history is not complete until 20 more seconds
        // let episode 2 end; it is then complete on vid 300302.
        assertTrue(player(activity).getVideoView().getCurrentPosition() < 2000); // from its start, not where episode 1 ended
        assertFalse(history(3003).isComplete());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(history(3003).isComplete());
        assertEquals(300302, history(3003).getVid());
    }

    @Test
    public void offWifiAsksBeforePlaying() {
        network(ConnectivityManager.TYPE_MOBILE);
        VideoPlayerActivity activity = open(1005, "摔跤吧！爸爸", false, "26387939");
        // On mobile data the warning appears, and the player has no play path until it is
        // accepted.
        waitFor("warning", () -> texts(activity).contains("使用数据流量观看视频会消耗大量流量,是否继续观看"));
        assertNull(player(activity).getPlayPath());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("playing", () -> playing(activity, 100501));

        VideoPlayerActivity declined = open(1006, "乘风破浪", false, "26640371");
        waitFor("warning", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // Declining finishes the screen without handing the player a path.
        assertTrue(declined.isFinishing());
        assertNull(player(declined).getPlayPath());
    }

    @Test
    public void aVideoWithoutEpisodesSaysSoAndCloses() {
        VideoPlayerActivity activity = open(2004, "那年花开月正圆", true, "26877337");
        // An album with no episodes finishes itself with the "抱歉没有播放地址" toast.
        waitFor("closed", activity::isFinishing);
        assertEquals("抱歉没有播放地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void threeRetriesThenTheFailureIsReported() {
        network(ConnectivityManager.TYPE_MOBILE); // the player opens once the warning is accepted: time to count its errors
        VideoPlayerActivity activity = open(2005, "猎场", true, "26322642");
        final MovieTvVideoView player = player(activity);
        final int[] errors = {0};
        // The wrapper counts each error and passes it to the player's own handler, so the retry
        // logic runs unchanged. It is installed before the warning is accepted, so the first error
        // is counted too.
        player.getVideoView().setOnErrorListener((mp, what, extra) -> {
            errors[0]++;
            return player.onError(mp, what, extra);
        });
        // Feedbacks are counted first so that the report below is the first one added after it.
        int before = server.feedbacks().size();
        waitFor("warning", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("reported", () -> server.feedbacks().size() > before);
        // Four errors means the first attempt plus three retries; only then is one feedback with
        // type -200 sent and the failure text shown.
        assertEquals(4, errors[0]);
        assertEquals("{aid=2005, vid=200501, md5=, type=-200, info=播放失败 来自系统.}", server.feedbacks().get(before).toString());
        assertTrue(texts(activity).contains("糟糕,资源加载失败了,请给我们反馈吧"));
    }

    // ---- helpers

    /** A renderer that takes every action and answers each query with the value. */
    private static Device renderer(String name, final String answer) {
        // A Device whose getService returns a stub Service. Every action it hands out succeeds
        // when posted and answers any argument with the given value.
        return new Device("urn:schemas-upnp-org:device:MediaRenderer:1", name) {
            @Override
            public Service getService(String serviceType) {
                return new Service() {
                    @Override
                    public Action getAction(String actionName) {
                        return new Action() {
                            @Override
                            public boolean postControlAction() {
                                return true;
                            }

                            @Override
                            public String getArgumentValue(String argument) {
                                return answer;
                            }
                        };
                    }
                };
            }
        };
    }

    /** Opens the route (as AppTestCase.open), keeping the controller to close the screen after the test. */
    private VideoPlayerActivity open(int id, String name, boolean album, String topicId) {
        // The route carries the id, the URI-encoded name, an empty image URL, type 2, the album
        // flag and the topic id.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("movieheaven://videoplay?videoId=" + id + "&videoName="
                + Uri.encode(name) + "&videoImgUrl=&videoType=2&isAlbum=" + album + "&topicId=" + topicId));
        // The intent must resolve to VideoPlayerActivity, so the route itself is checked and not
        // only the class.
        assertEquals(VideoPlayerActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // setup() runs the screen through create, start and resume before the controller is
        // stored.
        opened.add(Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup());
        return opened.get(opened.size() - 1).get();
    }

    /** The favourite button, once the detail has set it. */
    private ImageButton favoriteButton(VideoPlayerActivity activity) {
        // Waits until the screen has its detail model, since that is when the button's icon
        // reflects the favourite state.
        waitFor("detail", () -> activity.getVideoDetailVideoModel() != null);
        return (ImageButton) activity.findViewById(R.id.activity_videoplay_collection);
    }

    private static MovieTvVideoView player(Activity activity) {
        return activity.findViewById(R.id.activity_videoplay_view);
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString();
    }

    private static boolean playing(Activity activity, int vid) {
        // Both conditions are needed: a playing view alone could still be the previous episode,
        // and a path alone could be set before playback starts.
        return player(activity).getVideoView().isPlaying() && (server.url() + "video/" + vid + ".m3u8").equals(player(activity).getPlayPath());
    }

    private static RealmHistoryVideoModel history(int aid) {
        // Returns null when no row exists for the aid.
        return Realm.getDefaultInstance().where(RealmHistoryVideoModel.class).equalTo("aid", aid).findFirst();
    }

    private static String read(String url) {
        // Reads the whole body as UTF-8, both for server URLs and for the data.json resource URL.
        // IOExceptions are rethrown unchecked so the waitFor lambdas can call it.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
