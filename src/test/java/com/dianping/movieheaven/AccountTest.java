/*
 * Robolectric tests of the account flow, driven through the screens. Each test opens routes,
 * clicks views, and checks both the routes that were started and the account state the service
 * holds. Two helpers are shared. click idles the main looper after each click. next drains the
 * started-activity queue and returns the last route, so each check sees only what the latest
 * action started. Tests mostly log in with the base case's login call rather than through the
 * sign-in screen.
 */
package com.dianping.movieheaven;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dianping.movieheaven.account.AccountService;
import com.dianping.movieheaven.activity.DebugActivity;
import com.dianping.movieheaven.activity.MainActivity;
import com.dianping.movieheaven.app.MainApplication;
import com.dianping.movieheaven.retrofit.RetrofitUtil;
import com.dianping.movieheaven.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestCase {

    /**
     * Fetched on every use, so each check reads the application's current service.
     */
    private static AccountService account() {
        return MainApplication.getInstance().getAccountService();
    }

    /** The main screen on its 我的 tab. */
    private MainActivity mineTab() {
        // The trailing next() discards whatever the tab switch started, so the caller's first
        // next() sees only its own click.
        MainActivity main = open("movieheaven://main");
        click(main.findViewById(R.id.tab_mine));
        next();
        return main;
    }

    /** Clicks, then lets ButterKnife's click debouncing re-enable (it posts to the main looper). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last started activity's route, draining the ones before it. */
    private static String next() {
        // Returns null when nothing was started since the last drain; when several activities were
        // started, only the last one's route is returned.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String last = null;
        while (intent != null) {
            last = intent.getDataString();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return last;
    }

    @Test
    public void loginStoresTheProfileTheMineTabShows() {
        MainActivity main = mineTab();
        // While logged out, the tab's login prompt must start the login route.
        click(main.findViewById(R.id.user_haveno_login));
        assertEquals("movieheaven://login", next());

        // Logging in must update both the service and the already open tab, without reopening it.
        login("20001", "小明");
        assertTrue(account().isLogin());
        assertEquals("小明", account().profile().getUsername());
        assertEquals(View.GONE, main.findViewById(R.id.user_haveno_login).getVisibility());
        assertEquals(Arrays.asList("小明", "积分:  0"), texts(main.findViewById(R.id.user_have_login)));
        // A non-VIP account shows the membership offer.
        assertEquals("会员去广告(\u00a58/月)", ((TextView) main.findViewById(R.id.umeng_comm_tv_vip)).getText().toString());

        // Logging in again with the same source id keeps the account id, while a different source
        // id gives a new id, and the tab's name follows it.
        String id = account().id();
        login("20001", "小明");
        assertEquals(id, account().id());
        login("20002", "小红");
        assertNotEquals(id, account().id());
        assertEquals("小红", ((TextView) main.findViewById(R.id.user_name_tv)).getText().toString());
    }

    @Test
    public void mineTabEntriesOpenTheirScreens() {
        MainActivity main = mineTab();
        // entries and routes are parallel arrays; each click must start the route at the same
        // index.
        int[] entries = {R.id.umeng_comm_favortes, R.id.umeng_comm_download, R.id.umeng_comm_playhistory, R.id.umeng_comm_setting};
        String[] routes = {"favorite", "download", "playHistory", "setting"};
        for (int i = 0; i < entries.length; i++) {
            click(main.findViewById(entries[i]));
            assertEquals("movieheaven://" + routes[i], next());
        }
    }

    @Test
    public void failedLoginLeavesTheAppLoggedOut() {
        // With this property cleared, the test expects the sign-in click to end in the failure
        // toast.
        System.clearProperty("umeng.qq.uid");
        Activity login = open("movieheaven://login");
        click(login.findViewById(R.id.umeng_simplify_login_with_qq));
        // The failure is awaited rather than asserted at once, because it is reported after the
        // click returns.
        waitFor("sign-in error", () -> "登录失败.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(account().isLogin());

        login("", "无名"); // the server refuses an empty source id
        // A refused login must leave no profile behind either.
        assertFalse(account().isLogin());
        assertNull(account().profile());
    }

    @Test
    public void logoutFromSettingsClearsTheAccountAndTheMineTabFollows() {
        // Logs in before opening the tab, so the tab starts in the logged-in state.
        login("20003", "小刚");
        MainActivity main = mineTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_have_login).getVisibility());

        Activity setting = open("movieheaven://setting");
        View logout = setting.findViewById(R.id.fragment_setting_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        click(logout);
        // One logout click must update the service, the settings screen and the main screen that
        // is already open.
        assertFalse(account().isLogin());
        assertNull(account().profile());
        assertEquals(View.GONE, logout.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.user_have_login).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_haveno_login).getVisibility());
    }

    @Test
    public void loginGuardedButtonOpensLoginWhenLoggedOut() {
        MainActivity main = open("movieheaven://main");
        // Drains whatever opening main started, so the button's route is read alone.
        next();
        // The same button routes to login while logged out, and to the post screen once logged in.
        click(main.findViewById(R.id.fab_add_feed));
        assertEquals("movieheaven://login", next());

        login("20004", "小丽");
        click(main.findViewById(R.id.fab_add_feed));
        assertEquals("movieheaven://postfeed", next());
    }

    @Test
    public void favouriteFromTheVideoScreenIsListedAndOpensItsVideo() {
        login("20005", "小美");
        Activity video = open("movieheaven://videoplay?videoId=2001&videoName=人民的名义&topicId=26290398&isAlbum=true&videoType=电视剧");
        final View favourite = video.findViewById(R.id.activity_videoplay_collection);
        // The favourite button gets its listener only after the video detail loads, so that is
        // what the test waits for.
        waitFor("video detail", () -> favourite.hasOnClickListeners());
        click(favourite);
        // Polls the server's favourites for this account until the click's write shows up.
        waitFor("favourite stored", () -> !RetrofitUtil.getService().videofavorites(account().id(), 1, 20)
                .toBlocking().first().getBody().isEmpty());

        Activity favourites = open("movieheaven://favorite");
        final RecyclerView list = (RecyclerView) favourites.findViewById(R.id.recyclerview);
        waitFor("favourites", () -> texts(list).contains("人民的名义"));
        assertTrue(texts(favourites).contains("我的收藏"));
        // Drains the starts caused by opening favourites, so the row click's route is read alone.
        next();
        list.getChildAt(0).performClick();
        // The opened route must carry the favourite's video id, topic id and album flag back to
        // the video screen.
        Uri opened = Uri.parse(next());
        assertEquals("videoplay", opened.getHost());
        assertEquals("2001", opened.getQueryParameter("videoId"));
        assertEquals("26290398", opened.getQueryParameter("topicId"));
        assertEquals("true", opened.getQueryParameter("isAlbum"));
    }

    @Test
    public void payAnswersUnpaidAndVipStaysAsTheServerSays() {
        login("20006", "小强");
        MainActivity main = mineTab();
        click(main.findViewById(R.id.umeng_comm_score));
        String route = next();
        // The pay route carries the product name and price as query parameters.
        assertEquals("movieheaven://pay?name=电影天堂会员&price=8.00", route);
        Activity pay = open(route);
        assertTrue(texts(pay).contains("电影天堂会员  \u00a58.00"));
        // In the test, the pay screen ends with the unpaid toast and finishes, and the account
        // stays non-VIP.
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        assertFalse(account().profile().isVip());
        assertEquals("会员去广告(\u00a58/月)", ((TextView) main.findViewById(R.id.umeng_comm_tv_vip)).getText().toString());

        login("10001", "会员"); // listed as VIP in the server's data
        // The already open tab switches its label for a VIP account.
        assertEquals("会员用户", ((TextView) main.findViewById(R.id.umeng_comm_tv_vip)).getText().toString());
        click(main.findViewById(R.id.umeng_comm_score));
        // For a VIP, the click starts nothing and only shows a toast.
        assertNull(next());
        assertEquals("您已经是会员用户，享受看片无广告.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void debugHostIsUsedByTheNextRequestAndAnEmptyFieldKeepsIt() throws Exception {
        Activity debug = launch(new Intent(RuntimeEnvironment.getApplication(), DebugActivity.class));
        EditText input = (EditText) debug.findViewById(R.id.activity_debug_input_ip);
        View set = debug.findViewById(R.id.activity_debug_btn_setip);
        // The field starts with the test server's address.
        assertEquals(server.url(), input.getText().toString());
        // An empty entry must leave both the host and the field at their previous value.
        input.setText("");
        click(set);
        assertEquals(server.url(), RetrofitUtil.HOST);
        assertEquals(server.url(), input.getText().toString());

        // Binding port 0 picks a free port; closing the socket leaves an address where nothing
        // listens.
        ServerSocket socket = new ServerSocket(0);
        String closed = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        socket.close();
        input.setText(closed);
        click(set);
        assertEquals(closed, RetrofitUtil.HOST);
        // The new host is also persisted under debug_host.
        assertEquals(closed, PreferenceManager.getInstance().getStringValue("debug_host", ""));
        // With the host pointing at a closed port, login must fail, which shows that the next
        // request uses the new host.
        login("20007", "小东");
        assertFalse(account().isLogin());
    }
}
