/*
 * Tests the home page, the topic and list screens, suggestions, and the response cache and error
 * view, against the test back-end. setUp adds 22 videos, 18 topics and 18 lists, enough for second
 * pages. Because its flag is static, it seeds the server only once per run and relies on the data
 * staying there between tests. Tests open routes by URL and wait for text to show. They follow
 * links with tap, page with loadMore and pull with refresh. For cache and error paths they point
 * RetrofitUtil.HOST at a second BackendServer, which they stop or leave stopped.
 */
package com.dianping.movieheaven;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dianping.movieheaven.model.FilterModel;
import com.dianping.movieheaven.retrofit.RetrofitUtil;
import com.dianping.movieheaven.utils.PreferenceManager;
import com.milk.base.BaseRecyclerListFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3: the home page, the Douban topic/list screens, suggestions, and the cache and error paths under them. */
public class HomeListsTest extends AppTestCase {
    /**
     * Static, so it stays set across the test instances JUnit creates, and the seed data goes in
     * once.
     */
    private static boolean longLists;

    /** The data holds 3 topics and 3 lists; pages hold 20 (topic videos 21): add enough for a second page. */
    @Before
    public void setUp() {
        PreferenceManager.getInstance().saveBoolean("announce", true);
        if (longLists) {
            return;
        }
        longLists = true;
        JSONArray videos = new JSONArray();
        JSONArray entries = new JSONArray();
        // k from 1 to 22 gives movie ids 9001 to 9022, more than the 21 that fit on one
        // topic-video page.
        for (int k = 1; k <= 22; k++) {
            server.addVideo(JSON.parseObject("{movieId:" + (9000 + k) + ",name:'影片" + k + "',img:'',score:7.5,movieTypeName:'电影',"
                    + "album:false,topicId:'" + k + "',desc:'简介" + k + "',type:'9'}"));
            videos.add(9000 + k);
            entries.add(JSON.parseObject("{movieId:" + (9000 + k) + ",comment:'评语" + k + "'}"));
        }
        // i from 4 to 21 adds 18 topics and 18 lists to the 3 of each already there, 21 in all,
        // one more than a 20-item page.
        for (int i = 4; i <= 21; i++) {
            JSONObject topic = JSON.parseObject("{id:'t" + i + "',name:'专题" + i + "'}");
            // Only t4 gets all 22 videos, so it alone pages; the others get the first three.
            topic.put("items", i == 4 ? videos : new JSONArray(videos.subList(0, 3)));
            server.add("topics", topic);
            JSONObject list = JSON.parseObject("{id:'d" + i + "',title:'片单" + i + "',desc:'',followers_count:" + i + ",merged_cover_url:''}");
            // Only d4 gets 21 entries, so its detail screen pages; the others get one.
            list.put("items", new JSONArray(entries.subList(0, i == 4 ? 21 : 1)));
            server.add("doulists", list);
        }
    }

    @Test
    public void homePageShowsTheDataAndOpensItsScreens() {
        Activity main = open("movieheaven://main");
        waitFor("home page", () -> texts(main).contains("看完想再看一遍的微电影"));
        assertTrue(texts(main).containsAll(Arrays.asList("口碑科幻大片", "星际迷航3：超越星辰", "周末宅家必看", "火影忍者疾风传",
                "白夜追凶", "琅琊榜", "豆瓣高分精选", "12034浏览")));
        // This title appears only in the suggestions' second batch, so it must not be on the home
        // page.
        assertFalse(texts(main).contains("调音师"));
        assertEquals("movieheaven://alldoubantopic", tap(main, "查看全部专题"));
        assertEquals("movieheaven://suggestions", tap(main, "你可能感兴趣"));
        assertEquals("movieheaven://alldoubanList", tap(main, "发现好电影"));
        assertEquals("movieheaven://doubanlistdetail?id=d2", tap(main, "2017年度华语佳作"));
        // startsWith, because more query parameters follow videoName in the route.
        assertTrue(tap(main, "白夜追凶").startsWith("movieheaven://videoplay?topicId=26979545&videoId=2002&videoName=" + Uri.encode("白夜追凶")));

        String topic = tap(main, "口碑科幻大片");
        assertEquals("movieheaven://dounbantopic?id=t1&topicTitle=" + Uri.encode("口碑科幻大片"), topic);
        Activity videos = open(topic);
        waitFor("topic videos", () -> texts(videos).contains("大鱼海棠"));
        // The topic title comes first, then name and score pairs; the fourth video's score lies
        // beyond the eight texts compared.
        assertEquals(Arrays.asList("口碑科幻大片", "星际穿越", "9.2", "星际迷航3：超越星辰", "7.4", "你的名字。", "8.4", "大鱼海棠"),
                texts(videos).subList(0, 8));
        assertTrue(tap(videos, "大鱼海棠").startsWith("movieheaven://videoplay?topicId=5045678&videoId=3002&videoName=" + Uri.encode("大鱼海棠")));
    }

    @Test
    public void topicsWithFewerThanThreeVideosShow() {
        // t22 has only two videos and is the 22nd topic, so it lands on the second page of all
        // topics.
        server.add("topics", JSON.parseObject("{id:'t22',name:'专题22',items:[9001,9002]}"));
        Activity main = open("movieheaven://main");
        waitFor("home page", () -> texts(main).contains("发现好电影"));
        assertTrue(texts(main).contains("专题22"));

        Activity topics = open("movieheaven://alldoubantopic");
        waitFor("topics", () -> texts(topics).contains("星际穿越"));
        loadMore(topics, "专题22");
    }

    @Test
    public void topicScreensPageOnScroll() {
        Activity topics = open("movieheaven://alldoubantopic");
        waitFor("topics", () -> texts(topics).contains("星际穿越"));
        // t21 is the 21st topic, the first one past a 20-item page.
        loadMore(topics, "专题21");
        assertEquals("movieheaven://dounbantopic?id=t21&topicTitle=" + Uri.encode("专题21"), tap(topics, "专题21"));

        Activity videos = open("movieheaven://dounbantopic?id=t4&topicTitle=专题4");
        waitFor("topic videos", () -> texts(videos).contains("影片1"));
        // The 22nd video is past the 21 that one topic-video page holds.
        loadMore(videos, "影片22");
    }

    @Test
    public void doubanListScreensShowTheListsAndPageOnScroll() {
        Activity lists = open("movieheaven://alldoubanList");
        waitFor("lists", () -> texts(lists).contains("豆瓣高分精选"));
        assertEquals("movieheaven://doubanlistdetail?id=d1", tap(lists, "豆瓣高分精选"));
        loadMore(lists, "片单21");
        // A refresh reloads only the first page, so 21 lists shrink back to 20 rows.
        refresh(lists);
        assertEquals(20, ((RecyclerView) lists.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        Activity detail = open("movieheaven://doubanlistdetail?id=d1");
        waitFor("list detail", () -> texts(detail).contains("诺兰把爱拍成了第五维度."));
        assertEquals(Arrays.asList("豆瓣高分精选", "12034", "人关注", "评分8分以上, 每一部都值得一看.", "星际穿越", "9.2", "地球环境恶化, 一队宇航员穿越虫洞为人类寻找新家园.",
                "诺兰把爱拍成了第五维度."), texts(detail).subList(1, 9));
        assertTrue(tap(detail, "星际穿越").startsWith("movieheaven://videoplay?topicId=1889243&videoId=1001&videoName=" + Uri.encode("星际穿越")));

        Activity longList = open("movieheaven://doubanlistdetail?id=d4");
        waitFor("list detail", () -> texts(longList).contains("评语1"));
        // The 21st entry of d4 shows only after a second page loads.
        loadMore(longList, "评语21");
    }

    @Test
    public void suggestionsRefreshWithTheNextBatch() {
        Activity suggestions = open("movieheaven://suggestions");
        waitFor("suggestions", () -> texts(suggestions).contains("摔跤吧！爸爸"));
        assertTrue(tap(suggestions, "白夜追凶").startsWith("movieheaven://videoplay?topicId=26979545&videoId=2002&videoName=" + Uri.encode("白夜追凶")));
        // The refresh brings the next batch, which replaces the first one instead of adding to it.
        refresh(suggestions);
        assertTrue(texts(suggestions).containsAll(Arrays.asList("调音师", "湄公河行动")));
        assertFalse(texts(suggestions).contains("摔跤吧！爸爸"));
    }

    @Test
    public void dailyCallFallsBackToTheCacheOnlyForADay() {
        // Port 0 gives a fresh server whose responses fill the cache for this test.
        BackendServer second = BackendServer.start(0);
        RetrofitUtil.HOST = second.url();
        List<String> years = filterYears();
        second.stop();
        // With the server stopped, the daily call still returns the same years from the cache.
        assertEquals(years, filterYears());
        for (File file : new File(RuntimeEnvironment.getApplication().getCacheDir(), "api").listFiles()) {
            // Moves every cached file 25 hours into the past, more than a day, so the cache is no
            // longer used and the call fails.
            file.setLastModified(System.currentTimeMillis() - 25 * 3600 * 1000L);
        }
        assertNull(filterYears());
    }

    @Test
    public void normalCallAsksTheServerFirstAndFallsBackToTheCache() {
        BackendServer second = BackendServer.start(0);
        RetrofitUtil.HOST = second.url();
        // The fresh server starts with 3 lists.
        assertEquals(3, rows("movieheaven://alldoubanList"));
        second.add("doulists", JSON.parseObject("{id:'d9',title:'新片单',desc:'',followers_count:1,merged_cover_url:'',items:[]}"));
        // The fourth list shows at once, so the call asked the server before using the cache.
        assertEquals(4, rows("movieheaven://alldoubanList"));
        second.stop();
        // With the server stopped, the cached 4 lists are shown.
        assertEquals(4, rows("movieheaven://alldoubanList"));
    }

    @Test
    public void failedCallShowsTheErrorViewAndRetriesOnTap() {
        // Started and stopped at once, so its URL refuses connections.
        BackendServer stopped = BackendServer.start(0);
        stopped.stop();
        RetrofitUtil.HOST = stopped.url();
        Activity main = open("movieheaven://main");
        View message = main.findViewById(R.id.act_templet_empty_tv_msg);
        waitFor("error view", () -> message.isShown());
        // HOST is restored before the tap, so the retry reaches the working server.
        RetrofitUtil.HOST = server.url();
        tap(main, "加载失败，点击重试");
        waitFor("home page", () -> texts(main).contains("口碑科幻大片"));
        assertFalse(message.isShown());

        // d404 does not exist, so the server's error message must show as a toast.
        open("movieheaven://doubanlistdetail?id=d404");
        waitFor("the server's message", () -> "片单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The filter's years, or null when the call fails. */
    @SuppressWarnings("unchecked")
    private List<String> filterYears() {
        // A one-slot array lets the callbacks hand back either the years list or the Throwable.
        final Object[] result = new Object[1];
        RetrofitUtil.getService().getFilterType("1").compose(RetrofitUtil.<FilterModel>applySchedulers())
                .subscribe(model -> result[0] = model.getYears(), error -> result[0] = error);
        waitFor("filter", () -> result[0] != null);
        // Anything but a List is the error, which becomes null.
        return result[0] instanceof List ? (List<String>) result[0] : null;
    }

    /** Scrolls the list to its end until the text of the next page shows. */
    private void loadMore(Activity activity, String text) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        int count = list.getAdapter().getItemCount();
        waitFor(text, () -> {
            // Each poll scrolls far past the end, so reaching the end asks for the next page.
            list.scrollBy(0, 100000);
            return texts(activity).contains(text);
        });
        // The adapter must have grown, so the text came from a new page and not from a reused row.
        assertTrue(list.getAdapter().getItemCount() > count);
    }

    /** What a pull at the top of the list does. */
    private void refresh(Activity activity) {
        ((RecyclerView) activity.findViewById(R.id.recyclerview)).scrollToPosition(0);
        ((BaseRecyclerListFragment<?, ?, ?>) ((AppCompatActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.activity_templet_content)).onRefresh();
        // The refresh is done once the spinner stops.
        SwipeRefreshLayout pull = (SwipeRefreshLayout) activity.findViewById(R.id.swiperefreshlayout);
        waitFor("refresh", () -> !pull.isRefreshing());
    }

    private int rows(String url) {
        Activity activity = open(url);
        SwipeRefreshLayout pull = (SwipeRefreshLayout) activity.findViewById(R.id.swiperefreshlayout);
        // The row count is read only once loading has finished.
        waitFor(url, () -> !pull.isRefreshing());
        return ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    /** Taps the view showing the text (its nearest clickable ancestor); returns the route it starts. */
    private String tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // Climbs parents until one has a click listener, since the text view itself often has
        // none.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns null when the tap started no screen.
        return next == null ? null : next.getDataString();
    }
}
