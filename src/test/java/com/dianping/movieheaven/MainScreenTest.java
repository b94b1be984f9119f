package com.dianping.movieheaven;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.dianping.movieheaven.activity.MainActivity;
import com.dianping.movieheaven.activity.TvliveVideoPlayerActivity;
import com.dianping.movieheaven.fragment.LittleMovieWithFilterFragment;
import com.dianping.movieheaven.fragment.MovieWithFilterFragment;
import com.dianping.movieheaven.fragment.TvLiveViewPagerFragment;
import com.dianping.movieheaven.model.BaseVideoModel;
import com.dianping.movieheaven.model.TVLiveModel;
import com.dianping.movieheaven.utils.PreferenceManager;
import com.dianping.movieheaven.view.TvliveVideoView;
import com.milk.base.baseadapter.QuickAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import tcking.github.com.giraffeplayer.IjkVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestCase {
    /**
     * Both permissions the gate asks for; the first test expects them requested in exactly this
     * order.
     */
    private static final String[] PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /** MainActivity after the disclaimer was agreed to, with its permissions granted. */
    private MainActivity main() {
        // With "announce" true and PERMS granted, the screen shows no disclaimer and requests no
        // permission, as the end of the first test checks.
        PreferenceManager.getInstance().saveBoolean("announce", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        return open("movieheaven://main");
    }

    /** As main(), through its controller, to recreate or destroy it. */
    private ActivityController<MainActivity> mainController() {
        PreferenceManager.getInstance().saveBoolean("announce", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        // Same route and setup as main(), but the controller is returned so a test can recreate
        // the screen or run pause, stop and destroy on it.
        return Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("movieheaven://main"))).setup();
    }

    private static MaterialDialog dialog(String title) {
        // Only dialogs still showing count, and the first MaterialDialog whose title text equals
        // the argument is returned; null means none is on screen, which several tests assert.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MaterialDialog && d.isShowing() && ((MaterialDialog) d).getTitleView().getText().toString().equals(title)) {
                return (MaterialDialog) d;
            }
        }
        return null;
    }

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        return fragment(main.getSupportFragmentManager(), type);
    }

    /** The fragment of the type in the manager or, as the films tab's pages, in a fragment's own manager. */
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        // Depth-first search: each fragment is tested, then its child manager is searched before
        // the next sibling, so the first match in that order wins. A null list from getFragments()
        // is read as empty, and null entries are skipped before recursing.
        List<Fragment> fragments = manager.getFragments();
        for (Fragment f : fragments == null ? Collections.<Fragment>emptyList() : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T child = f == null ? null : fragment(f.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(Fragment page) {
        // The rows come from the page's RecyclerView adapter.
        QuickAdapter<BaseVideoModel> adapter = (QuickAdapter<BaseVideoModel>) ((RecyclerView) page.getView().findViewById(R.id.recyclerview)).getAdapter();
        List<String> names = new ArrayList<>();
        // Position 0 is skipped, so the result has itemCount - 1 names: 8 adapter items give the 7
        // names the filter test waits for, and 31 give the 30 of the short-film first page.
        for (int i = 1; i < adapter.getItemCount(); i++) {
            names.add(adapter.getItem(i).getName());
        }
        return names;
    }

    @Test
    public void disclaimerAgreeIsRememberedAndAsksPermissionsRefuseCloses() {
        // The first screen starts with the flag cleared and the permissions denied, so the
        // disclaimer must appear.
        PreferenceManager.getInstance().saveBoolean("announce", false);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMS);
        MainActivity refused = open("movieheaven://main");
        // Refusing the disclaimer finishes the screen at once.
        dialog("免责声明").getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(refused.isFinishing());

        MainActivity main = open("movieheaven://main");
        // Agreeing stores the flag and requests both PERMS in order.
        dialog("免责声明").getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(PreferenceManager.getInstance().getBooleanValue("announce", false));
        assertEquals(Arrays.asList(PERMS), Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        // Answering request code 1000 with both permissions denied shows the toast below and
        // finishes the screen.
        main.onRequestPermissionsResult(1000, PERMS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("您拒绝了权限，APP将不能继续运行，请去应用详情页打开权限。", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());

        // With the flag set and the permissions granted, a third screen neither shows the
        // disclaimer nor asks again, and it stays open.
        MainActivity again = main();
        assertNull(dialog("免责声明"));
        assertNull(shadowOf(again).getLastRequestedPermission());
        assertFalse(again.isFinishing());
    }

    @Test
    public void eachTabShowsItsContent() {
        final MainActivity main = main();
        // Each tab switch is confirmed by texts from that tab's data. The films check also needs
        // the home text gone, so a view still showing home content fails it.
        waitFor("home", () -> texts(main).contains("口碑科幻大片"));
        main.findViewById(R.id.tab_movie).performClick();
        assertEquals("影视", main.getSupportActionBar().getTitle());
        waitFor("films", () -> texts(main).containsAll(Arrays.asList("电影", "动漫", "微电影", "战狼2")) && !texts(main).contains("口碑科幻大片"));
        main.findViewById(R.id.tab_tv).performClick();
        waitFor("channels", () -> texts(main).containsAll(Arrays.asList("CCTV-1 综合", "CCTV-5 体育", "湖南卫视")));
        main.findViewById(R.id.tab_mine).performClick();
        // The mine tab's texts are checked without waiting, and the channel list must no longer be
        // among the screen's texts.
        assertTrue(texts(main).containsAll(Arrays.asList("点击登录", "离线下载", "播放记录", "我的收藏", "设置")));
        assertFalse(texts(main).contains("CCTV-1 综合"));
    }

    @Test
    public void filterNarrowsTheFilmsAndLoadMoreAddsTheNextPage() {
        // Thirty extra short films, movieIds 5100 to 5129 named 短片0 to 短片29, give the short-film
        // tab more than one page.
        for (int i = 0; i < 30; i++) {
            server.addVideo(JSON.parseObject("{movieId: " + (5100 + i) + ", name: '短片" + i + "', img: '', score: 7.0, movieTypeName: '微电影', album: false,"
                    + " status: '完结', topicId: '', desc: '', type: '5', year: '2015', area: '香港', genre: '剧情', time: '2015-01-01', hot: 1}"));
        }
        final MainActivity main = main();
        main.findViewById(R.id.tab_movie).performClick();
        // The films fragment sits in a child manager, hence the recursive lookup; 7 names is its
        // unfiltered first page.
        waitFor("films", () -> fragment(main, MovieWithFilterFragment.class) != null && names(fragment(main, MovieWithFilterFragment.class)).size() == 7);
        final MovieWithFilterFragment movies = fragment(main, MovieWithFilterFragment.class);
        // Filter options are views tagged with their value, and each tap narrows on top of the
        // previous one. The list goes from 7 to 4 with "大陆" and to 2 when "2016" is added, then
        // "review" reverses the order of those two.
        movies.getView().findViewWithTag("大陆").performClick();
        waitFor("大陆", () -> names(movies).equals(Arrays.asList("战狼2", "乘风破浪", "驴得水", "湄公河行动")));
        movies.getView().findViewWithTag("2016").performClick();
        waitFor("大陆, 2016", () -> names(movies).equals(Arrays.asList("驴得水", "湄公河行动")));
        movies.getView().findViewWithTag("review").performClick();
        waitFor("sorted by 最热", () -> names(movies).equals(Arrays.asList("湄公河行动", "驴得水")));

        ((TabLayout) main.findViewById(R.id.fragment_fragsholder_tablayout)).getTabAt(2).select();
        // Tab 2 of the films tab layout is the short-film page; its first page lists 30 names.
        waitFor("first page", () -> fragment(main, LittleMovieWithFilterFragment.class) != null && names(fragment(main, LittleMovieWithFilterFragment.class)).size() == 30);
        final LittleMovieWithFilterFragment shorts = fragment(main, LittleMovieWithFilterFragment.class);
        ((RecyclerView) shorts.getView().findViewById(R.id.recyclerview)).scrollToPosition(30);
        // Scrolling to position 30 reaches the end and loads the next page: 33 names, the 30 added
        // films plus three from the data.
        waitFor("next page", () -> names(shorts).size() == 33);
        assertTrue(names(shorts).containsAll(Arrays.asList("老男孩", "调音师", "看球记", "短片0", "短片29")));
    }

    @Test
    public void aChannelShowsItsGuideAndPlaysItsStream() {
        final MainActivity main = main();
        main.findViewById(R.id.tab_tv).performClick();
        // The channel list is a RecyclerView in the TV tab's fragment; adapter position 1 is the
        // channel whose guide dialog is titled "CCTV-5 体育".
        final RecyclerView channels = (RecyclerView) fragment(main, TvLiveViewPagerFragment.class).getView().findViewById(R.id.recyclerview);
        waitFor("channels", () -> channels.findViewHolderForAdapterPosition(1) != null);
        channels.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The guide dialog's title is the channel name, and its entries are checked among the
        // screen's texts.
        waitFor("guide", () -> dialog("CCTV-5 体育") != null);
        assertTrue(texts(main).containsAll(Arrays.asList("09:00  体坛快讯", "14:30  中超联赛直播", "21:30  NBA精彩回放")));
        dialog("CCTV-5 体育").getActionButton(DialogAction.POSITIVE).performClick();

        // Confirming starts the player with the channel as JSON in the "tvlive" query parameter;
        // its play URL must be the server's live/2.m3u8.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(server.url() + "live/2.m3u8", JSON.parseObject(intent.getData().getQueryParameter("tvlive"), TVLiveModel.class).getPlayUrl());
        TvliveVideoPlayerActivity player = (TvliveVideoPlayerActivity) launch(intent);
        // The player first shows a "提醒" dialog. Playback is awaited only after it is confirmed,
        // and the server must then have received the playlist request.
        dialog("提醒").getActionButton(DialogAction.POSITIVE).performClick();
        final IjkVideoView video = ((TvliveVideoView) player.findViewById(R.id.activity_videoplay_view)).getVideoView();
        waitFor("the live stream", () -> video.isPlaying());
        assertTrue(server.requests().contains("GET /live/2.m3u8"));
        assertEquals("CCTV-5 体育", ((TextView) player.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void aChannelLeftBeforeItsGuideArrivesShowsNoGuide() {
        ActivityController<MainActivity> controller = mainController();
        final MainActivity main = controller.get();
        main.findViewById(R.id.tab_tv).performClick();
        final RecyclerView channels = (RecyclerView) fragment(main, TvLiveViewPagerFragment.class).getView().findViewById(R.id.recyclerview);
        waitFor("channels", () -> channels.findViewHolderForAdapterPosition(1) != null);
        // Counting the guide request before the tap lets the wait below see only the request this
        // tap sends.
        final int asked = Collections.frequency(server.requests(), "GET /api/tvepgs?videoId=2");
        channels.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The screen is destroyed right after the tap, while the guide request is still
        // outstanding.
        controller.pause().stop().destroy();
        final List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        // While the answer arrives, exceptions reaching this thread's uncaught handler are
        // collected rather than ending the run; the previous handler is restored in finally.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            waitFor("the guide's call", () -> Collections.frequency(server.requests(), "GET /api/tvepgs?videoId=2") > asked);
            // Nothing on screen marks the answer's arrival, so the test waits 500 ms of wall time
            // once the request has been seen.
            final long until = System.currentTimeMillis() + 500;
            waitFor("its answer", () -> System.currentTimeMillis() > until);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        // Destroyed before its guide arrived, the screen must neither have crashed nor show the
        // guide dialog.
        assertEquals(Collections.emptyList(), crashes);
        assertNull(dialog("CCTV-5 体育"));
    }

    @Test
    public void filmPagesShowAgainAfterTheScreenIsRecreated() {
        ActivityController<MainActivity> controller = mainController();
        controller.get().findViewById(R.id.tab_movie).performClick();
        waitFor("films", () -> texts(controller.get()).contains("战狼2"));
        // recreate() builds a new activity instance with new fragments, and its films tab must
        // load its pages again.
        controller.recreate();
        final MainActivity main = controller.get();
        main.findViewById(R.id.tab_movie).performClick();
        waitFor("films again", () -> texts(main).contains("战狼2"));
    }

    @Test
    public void theMineTabOfAClosedScreenNoLongerFollowsTheAccount() {
        ActivityController<MainActivity> controller = mainController();
        controller.get().findViewById(R.id.tab_mine).performClick();
        // The name view is taken from the screen before destruction; logging in afterwards must
        // leave its text unchanged.
        TextView name = (TextView) controller.get().findViewById(R.id.user_name_tv);
        controller.pause().stop().destroy();
        login("26026", "关掉以后");
        assertNotEquals("关掉以后", name.getText().toString());
    }

    @Test
    public void menuItemsStartTheirRoutes() {
        MainActivity main = main();
        final Menu menu = ((Toolbar) main.findViewById(R.id.activity_main_toolbar)).getMenu();
        // The toolbar menu may fill in after setup, so the test waits until all three items exist.
        waitFor("the menu", () -> menu.size() == 3);
        int[] items = {R.id.menu_main_act_history, R.id.menu_main_act_cache, R.id.menu_main_act_serach};
        String[] routes = {"movieheaven://playHistory", "movieheaven://download", "movieheaven://search"};
        // items and routes are parallel arrays. getNextStartedActivity consumes each started
        // intent, so every iteration sees only its own item's route.
        for (int i = 0; i < items.length; i++) {
            menu.performIdentifierAction(items[i], 0);
            assertEquals(routes[i], shadowOf(main).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void backShowsTheExitDialog() {
        MainActivity main = main();
        // A back key-down shows the "提示" dialog instead of finishing; the neutral button then
        // finishes the screen.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        MaterialDialog exit = dialog("提示");
        assertTrue(texts(main).containsAll(Arrays.asList("确定要退出电影天堂吗?", "再看看", "去意已决")));
        assertFalse(main.isFinishing());
        exit.getActionButton(DialogAction.NEUTRAL).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogAnEqualOneNone() throws Exception {
        // The app's own versionCode is sent as vcode in the update check.
        int own = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("com.dianping.movieheaven", 0).versionCode;
        // A server version equal to the app's must show no dialog.
        server.setUpdateVcode(own);
        final int checks = Collections.frequency(server.requests(), "GET /btmovie/CheckForUpdate?vcode=" + own + "&pcode=1");
        main();
        // With no dialog to wait for, the test waits one second of wall time, then requires
        // exactly one new check request.
        final long until = System.currentTimeMillis() + 1000;
        waitFor("the check", () -> System.currentTimeMillis() > until);
        assertEquals(checks + 1, Collections.frequency(server.requests(), "GET /btmovie/CheckForUpdate?vcode=" + own + "&pcode=1"));
        assertNull(dialog("发现新版本"));

        // A server version one higher shows "发现新版本" with the release notes; confirming starts an
        // activity with the download URL as its data.
        server.setUpdateVcode(own + 1);
        final MainActivity older = main();
        waitFor("update dialog", () -> dialog("发现新版本") != null);
        assertTrue(texts(older).contains("1. 新增社区话题\n2. 云播支持选择文件\n3. 修复若干问题"));
        dialog("发现新版本").getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("http://dl.example/movieheaven_v2.5.0.apk", shadowOf(older).getNextStartedActivity().getDataString());
    }
}
