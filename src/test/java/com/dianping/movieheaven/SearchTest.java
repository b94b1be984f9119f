/*
 * Exercises the search screen under Robolectric: site search and its result route, cloud search
 * via the spinner and its resource sheet, the empty-keyword and failed-search cases, and the
 * stored history. search() types a keyword and fires the keyboard's search action, then reads the
 * titles back through names(). names() returns an empty list while the result list is hidden.
 * cloudSearch() switches the spinner first, and openResult() opens the first result's sheet and
 * waits for its loading view to go.
 */
package com.dianping.movieheaven;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dianping.movieheaven.model.RealmSearchHistory;
import com.dianping.movieheaven.retrofit.RetrofitUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: site search, cloud search and the search history (movieheaven://search). */
public class SearchTest extends AppTestCase {

    @Test
    public void siteSearchListsTheTitlesHoldingTheWordAndOpensOne() {
        Activity search = open("movieheaven://search");
        // The site search goes to /api/videos with the keyword and lists the titles containing it.
        assertEquals(Arrays.asList("星际穿越", "星际迷航3：超越星辰"), search(search, "星际"));
        assertTrue(server.requests().contains("GET /api/videos?keywords=星际"));

        // The second result opens the videoplay route, with name and type URI-encoded and an empty
        // image URL.
        list(search).getChildAt(1).performClick();
        assertEquals("movieheaven://videoplay?topicId=25779218&videoId=1002&videoName=" + Uri.encode("星际迷航3：超越星辰") + "&videoImgUrl="
                + "&videoType=" + Uri.encode("电影") + "&isAlbum=false", shadowOf(search).getNextStartedActivity().getDataString());
    }

    @Test
    public void cloudSearchShowsTheResourcesOfTheChosenResultNewestFirst() {
        Activity search = cloudSearch();
        assertEquals(Arrays.asList("星际穿越"), search(search, "星际"));
        assertTrue(server.requests().contains("GET /api/vodsearch?key=星际"));

        Dialog sheet = openResult(search);
        // The sheet's texts are the result title, then for each resource its name and a
        // size/plays/heat/time line, newest time first.
        assertEquals(Arrays.asList("星际穿越",
                "星际穿越.IMAX版.2014.4K", "大小:18.2GB/播放:2310/热度:64/时间:2017-02-05",
                "星际穿越.2014.720p.国英双语", "大小:1.4GB/播放:8120/热度:76/时间:2016-06-18",
                "星际穿越.Interstellar.2014.1080p.BluRay", "大小:2.6GB/播放:15230/热度:98/时间:2015-03-31"),
                texts(sheet.getWindow().getDecorView()));

        ((RecyclerView) sheet.findViewById(R.id.dialog_recyclerview)).getChildAt(1).performClick();
        // Tapping the sheet's second row opens the newcloudplay route. Its playUrl is the server's
        // vod playlist for the resource hash, with the hash repeated as a query parameter.
        Uri play = Uri.parse(shadowOf(search).getNextStartedActivity().getDataString());
        assertEquals("newcloudplay", play.getHost());
        assertEquals("星际穿越.2014.720p.国英双语", play.getQueryParameter("title"));
        assertEquals("b4e2d1f06c8e3579bdf02468ace13579bdf02468", play.getQueryParameter("hash"));
        assertEquals(server.url() + "vod/b4e2d1f06c8e3579bdf02468ace13579bdf02468.m3u8?hash=b4e2d1f06c8e3579bdf02468ace13579bdf02468",
                play.getQueryParameter("playUrl"));
    }

    @Test
    public void aCloudResultWithoutResourcesSaysSo() {
        Activity search = cloudSearch();
        assertEquals(Arrays.asList("猎场"), search(search, "猎场"));
        Dialog sheet = openResult(search);
        // A result with no resources shows only its title and "暂无云播资源".
        assertEquals(Arrays.asList("猎场", "暂无云播资源"), texts(sheet.getWindow().getDecorView()));
    }

    @Test
    public void aSearchIsStoredInTheHistoryAndOfferedNextTime() {
        Activity first = open("movieheaven://search");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // after the other tests' searches
        search(first, "湄公河");
        // Each one-second clock advance gives the next stored search a later time, which fixes the
        // newest-first order: "战狼" before "湄公河".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        search(first, "战狼");

        Activity next = open("movieheaven://search");
        RecyclerView suggestions = (RecyclerView) next.findViewById(R.id.suggestions_list);
        waitFor("suggestions", () -> suggestions.getChildCount() > 1);
        assertEquals(Arrays.asList("战狼", "湄公河"), texts(suggestions).subList(0, 2));

        // Tapping a suggestion runs that search again. The history must still hold exactly one
        // "湄公河" row, so repeating a key adds none.
        suggestions.getChildAt(1).performClick();
        waitFor("results", () -> names(next).equals(Arrays.asList("湄公河行动")));
        List<String> keys = new ArrayList<>();
        for (RealmSearchHistory history : Realm.getDefaultInstance().where(RealmSearchHistory.class).findAll()) {
            keys.add(history.getKey());
        }
        assertEquals(1, Collections.frequency(keys, "湄公河"));
    }

    @Test
    public void anEmptyKeywordStartsNoRequest() {
        Activity search = open("movieheaven://search");
        // The first child of menu_view is the search action.
        View searchAction = ((ViewGroup) search.findViewById(R.id.menu_view)).getChildAt(0);
        // Only requests made after this count are examined, since the server's log also holds
        // earlier requests.
        int before = server.requests().size();
        searchAction.performClick();
        // An always-true wait gives queued work a pass before the checks.
        waitFor("idle", () -> true);
        assertFalse(server.requests().subList(before, server.requests().size()).toString().contains("/api/videos"));
        // With no keyword, neither the progress bar nor the empty view appears.
        assertEquals(View.GONE, search.findViewById(R.id.activity_search_progressbar).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.activity_search_emty).getVisibility());

        ((EditText) search.findViewById(R.id.search_bar_text)).setText("星际");
        searchAction.performClick();
        waitFor("results", () -> names(search).size() == 2);
        assertTrue(server.requests().subList(before, server.requests().size()).contains("GET /api/videos?keywords=星际"));
    }

    @Test
    public void noMatchOrAFailedSearchShowsTheEmptyView() {
        Activity search = open("movieheaven://search");
        search(search, "哈利波特");
        assertTrue(texts(search).contains("没有找到相关视频"));
        assertEquals(View.GONE, list(search).getVisibility());

        // HOST now points at port 1 of the loopback address, so the next screen's search fails. A
        // failure must show the same empty view as no match.
        RetrofitUtil.HOST = "http://127.0.0.1:1/";
        Activity offline = open("movieheaven://search");
        search(offline, "星际");
        assertTrue(texts(offline).contains("没有找到相关视频"));
    }

    // ---- helpers

    private Activity cloudSearch() {
        Activity search = open("movieheaven://search");
        ((Spinner) search.findViewById(R.id.activity_search_spinner)).setSelection(1);
        // Spinner position 1 is cloud search; the wait ends once its label shows.
        waitFor("cloud search chosen", () -> texts(search).contains("云搜索"));
        return search;
    }

    /** Taps the search bar, types the keyword and presses the keyboard's search key; returns the titles listed. */
    private List<String> search(Activity search, String keyword) {
        EditText input = (EditText) search.findViewById(R.id.search_bar_text);
        input.requestFocus();
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the key event reaches the view on the looper
        // The always-true wait lets the search start first, so the GONE progress bar below marks
        // the answer rather than the state before the request.
        waitFor("searching", () -> true);
        waitFor("search answered", () -> search.findViewById(R.id.activity_search_progressbar).getVisibility() == View.GONE);
        return names(search);
    }

    private Dialog openResult(Activity search) {
        // Taps the first result; the sheet is taken to be the last dialog shown.
        list(search).getChildAt(0).performClick();
        final Dialog sheet = ShadowDialog.getLatestDialog();
        waitFor("resources", () -> sheet.findViewById(R.id.dialog_progress_layout).getVisibility() != View.VISIBLE);
        return sheet;
    }

    private static RecyclerView list(Activity search) {
        return (RecyclerView) search.findViewById(R.id.activity_search_recyclerview);
    }

    private List<String> names(Activity search) {
        waitFor("layout", () -> true);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list(search).getChildCount(); i++) {
            // The visibility check makes a hidden list read as no titles, which is what search()
            // returns on no match.
            if (list(search).getVisibility() == View.VISIBLE) {
                names.add(((TextView) list(search).getChildAt(i).findViewById(R.id.item_tv_list_text)).getText().toString());
            }
        }
        return names;
    }
}
