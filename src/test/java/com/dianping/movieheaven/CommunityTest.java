/*
 * Robolectric tests of the community screens: posting a feed with a topic and images, refusing
 * empty text, closing the topic picker with back, a post whose upload fails, and liking,
 * commenting on and replying to a feed. The tests drive the activities with the base-class
 * helpers. They cross-check results by calling the local server's HTTP API directly through call,
 * which checks a status/message/body envelope and returns its body. Most feed tests log in through
 * the app first and then create a feed with feedBy, so the app's account id matches the feed owner
 * on the server.
 */
package com.dianping.movieheaven;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dianping.movieheaven.activity.WebActivity;
import com.dianping.movieheaven.app.MainApplication;
import com.dianping.movieheaven.upload.FileUploadManager;
import com.dianping.movieheaven.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// tall enough for the feed's header and two comments
@Config(qualifiers = "h1000dp")
public class CommunityTest extends AppTestCase {

    @Test
    public void loggedInPostWithTopicAndTwoImagesCreatesTheFeed() throws IOException {
        // Posting is tested as a logged-in user, so the login happens before the screen opens.
        login("qq-poster", "发帖人");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // The two images differ in width, 400 and 200, so the download check below can tell them
        // apart and confirm their order.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", new File(pictures, "a.jpg"));
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, "b.png"));

        Activity post = open("movieheaven://postfeed");
        // Opening the post screen shows the topic picker dialog right away.
        Dialog picker = ShadowDialog.getLatestDialog();
        waitFor("topics", () -> find(picker.getWindow().getDecorView(), "#闲聊#") != null);
        find(picker.getWindow().getDecorView(), "#闲聊#").performClick();
        assertTrue(texts(post).contains("发送内容到#闲聊#版块"));
        post.findViewById(R.id.umeng_image_picker).performClick();
        GridView images = post.findViewById(R.id.umeng_comm_prev_images_gv);
        waitFor("picked", () -> images.getCount() == 3);
        ((EditText) post.findViewById(R.id.umeng_comm_post_msg_edittext)).setText("周末看了一部好片 http://movie.example/1");
        // The send menu item is clicked through the activity's shadow.
        shadowOf(post).clickMenuItem(R.id.menu_post_feed_send);
        waitFor("posted", post::isFinishing);
        assertEquals("发表成功...", ShadowToast.getTextOfLatestToast());

        // The new feed is expected as the first entry of the topic-3 list.
        JSONObject feed = ((JSONArray) call("GET", "community/feeds?topicId=3", null)).getJSONObject(0);
        assertEquals("周末看了一部好片 http://movie.example/1", feed.getString("feedcontent"));
        assertEquals(2, feed.getJSONArray("images").size());
        for (int i = 0; i < 2; i++) {
            // Each origin url is fetched from the server and decoded, proving the uploaded file is
            // a readable image of the right width.
            BufferedImage image = ImageIO.read(new URL(feed.getJSONArray("images").getJSONObject(i).getString("origin")));
            assertEquals(i == 0 ? 400 : 200, image.getWidth());
        }
        Activity detail = open("movieheaven://feeddetail?feedId=" + feed.getString("feedid"));
        waitFor("detail", () -> texts(detail).contains("周末看了一部好片 http://movie.example/1"));
        // the link opens in the app's WebActivity
        TextView text = detail.findViewById(R.id.umeng_comm_msg_text);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://movie.example/1", web.getData().getQueryParameter("url"));
        // The WebView is the first child of a frame, which is itself the first child of the
        // content container.
        FrameLayout page = (FrameLayout) ((FrameLayout) launch(web).findViewById(R.id.activity_templet_content)).getChildAt(0);
        assertEquals("http://movie.example/1", shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void emptyTextIsRefused() throws IOException {
        // A page size of 1000 is used so that one call returns every feed to count.
        int before = ((JSONArray) call("GET", "community/feeds?pageSize=1000", null)).size();
        Activity post = open("movieheaven://postfeed");
        Dialog picker = ShadowDialog.getLatestDialog();
        waitFor("topics", () -> find(picker.getWindow().getDecorView(), "#影评#") != null);
        find(picker.getWindow().getDecorView(), "#影评#").performClick();
        shadowOf(post).clickMenuItem(R.id.menu_post_feed_send);
        // The condition is always true, so this only idles the looper once before the toast is
        // read.
        waitFor("idle", () -> true);
        assertEquals("写点什么吧...", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
        assertEquals(before, ((JSONArray) call("GET", "community/feeds?pageSize=1000", null)).size());
    }

    @Test
    public void backKeyClosesTheTopicPicker() {
        Activity post = open("movieheaven://postfeed");
        Dialog picker = ShadowDialog.getLatestDialog();
        waitFor("topics", () -> find(picker.getWindow().getDecorView(), "#闲聊#") != null);
        find(picker.getWindow().getDecorView(), "#闲聊#").performClick();
        // opened again from the screen: back closes it and keeps the topic
        post.findViewById(R.id.topic_show_btn).performClick();
        assertTrue(picker.isShowing());
        // pressBack sends the back key to the picker dialog.
        pressBack(picker);
        assertFalse(picker.isShowing());
        assertFalse(post.isFinishing());
        assertTrue(texts(post).contains("发送内容到#闲聊#版块"));

        // no topic chosen yet: back closes the picker and the screen
        Activity other = open("movieheaven://postfeed");
        Dialog first = ShadowDialog.getLatestDialog();
        pressBack(first);
        assertFalse(first.isShowing());
        // With no topic chosen yet, back closes both the picker and the post screen.
        assertTrue(other.isFinishing());
    }

    @Test
    public void postWhoseUploadCannotReachTheHostFails() throws IOException, ReflectiveOperationException {
        login("qq-offline", "断网人");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(pictures, "c.jpg"));
        int closedPort;
        // The socket is opened on a free port and closed at once, so the upload host below points
        // at a port with nothing listening, unless something else binds it meanwhile.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        PreferenceManager.getInstance().saveString("upload_host", "http://127.0.0.1:" + closedPort + "/");
        // the manager reads the upload host when it is made
        Field instance = FileUploadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static instance forces a new manager that reads the changed upload host.
        instance.set(null, null);
        try {
            Activity post = open("movieheaven://postfeed");
            Dialog picker = ShadowDialog.getLatestDialog();
            waitFor("topics", () -> find(picker.getWindow().getDecorView(), "#闲聊#") != null);
            find(picker.getWindow().getDecorView(), "#闲聊#").performClick();
            post.findViewById(R.id.umeng_image_picker).performClick();
            GridView images = post.findViewById(R.id.umeng_comm_prev_images_gv);
            // The wait needs only more than 1 grid item, since one picture is written in this
            // test.
            waitFor("picked", () -> images.getCount() > 1);
            ((EditText) post.findViewById(R.id.umeng_comm_post_msg_edittext)).setText("发不出去的帖子");
            shadowOf(post).clickMenuItem(R.id.menu_post_feed_send);
            waitFor("failed", () -> "发表失败...".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(post.isFinishing());
            // No feed with this text may exist on the server after the failed post.
            assertEquals(0, ((JSONArray) call("GET", "community/feeds?pageSize=1000", null)).stream()
                    .filter(f -> "发不出去的帖子".equals(((JSONObject) f).getString("feedcontent"))).count());
        } finally {
            // Cleared again so that a later test builds the manager with the normal host, which
            // the base @Before restores.
            instance.set(null, null);
        }
    }

    @Test
    public void sendTappedBeforeTheFeedHasLoadedKeepsTheComment() throws IOException {
        String feedId = feedBy("qq-early", "抢先人", "有什么新片");
        Activity detail;
        // the server answers nothing while it is held: the feed's info has not arrived yet
        synchronized (server) {
            detail = open("movieheaven://feeddetail?feedId=" + feedId);
            ((EditText) detail.findViewById(R.id.umeng_comm_reply_comment)).setText("沙发");
            detail.findViewById(R.id.umeng_simplify_send_btn).performClick();
        }
        RecyclerView list = detail.findViewById(R.id.recyclerview);
        waitFor("detail", () -> texts(detail).contains("有什么新片"));
        // The early tap stored no comment on the server.
        assertEquals(0, feedDetail(feedId).getIntValue("feedcommentcount"));
        // The second tap sends the text that was kept from the first.
        detail.findViewById(R.id.umeng_simplify_send_btn).performClick();
        // Child 0 is taken as the feed header, so the newest comment is child 1.
        waitFor("comment", () -> list.getChildCount() > 1 && texts(list.getChildAt(1)).contains("沙发"));
        assertEquals(1, feedDetail(feedId).getIntValue("feedcommentcount"));
    }

    @Test
    public void likeRaisesTheCountOnceAndUnlikeLowersIt() throws IOException {
        String feedId = feedBy("qq-liker", "点赞人", "求推荐科幻片");
        Activity detail = open("movieheaven://feeddetail?feedId=" + feedId);
        waitFor("detail", () -> texts(detail).contains("求推荐科幻片"));
        View like = detail.findViewById(R.id.umeng_comm_like_btn);
        TextView count = detail.findViewById(R.id.umeng_comm_like_count_tv);
        assertEquals("0", count.getText().toString());
        like.performClick();
        // The count changes on screen at once, while the server count is awaited separately.
        assertEquals("1", count.getText().toString());
        waitFor("liked", () -> feedDetail(feedId).getIntValue("feedlikecount") == 1);
        like.performClick();
        assertEquals("0", count.getText().toString());
        waitFor("unliked", () -> feedDetail(feedId).getIntValue("feedlikecount") == 0);
    }

    @Test
    public void commentAppearsFirstAndRaisesTheCount() throws IOException {
        String feedId = feedBy("qq-commenter", "评论人", "今晚看什么");
        // The first comment is posted through the API as the logged-in account before the detail
        // opens.
        call("POST", "community/commentfeed", "userId=" + MainApplication.getInstance().getAccountService().id()
                + "&feedId=" + feedId + "&content=" + URLEncoder.encode("先占个座", "UTF-8"));
        Activity detail = open("movieheaven://feeddetail?feedId=" + feedId);
        RecyclerView list = detail.findViewById(R.id.recyclerview);
        waitFor("comments", () -> texts(detail).contains("先占个座"));
        detail.findViewById(R.id.umeng_simplify_send_btn).performClick();
        // An empty input gives only the toast, and no comment is sent.
        assertEquals("评论内容不能为空哦...", ShadowToast.getTextOfLatestToast());

        ((EditText) detail.findViewById(R.id.umeng_comm_reply_comment)).setText("看星际穿越");
        detail.findViewById(R.id.umeng_simplify_send_btn).performClick();
        // The new comment lands at child 1, above the older one, which moves to child 2.
        waitFor("comment", () -> list.getChildCount() > 2 && texts(list.getChildAt(1)).contains("看星际穿越"));
        assertTrue(texts(list.getChildAt(2)).contains("先占个座"));
        assertEquals(2, feedDetail(feedId).getIntValue("feedcommentcount"));
    }

    @Test
    public void replyCarriesTheRepliedUser() throws IOException {
        // A second user is registered directly through user/login, so the reply targets someone
        // other than the logged-in user.
        JSONObject other = (JSONObject) call("POST", "user/login", "usersourceid=qq-asker&usersource=qq&username="
                + URLEncoder.encode("提问人", "UTF-8") + "&userimg=&gender=1");
        String feedId = feedBy("qq-replier", "回复人", "有没有好看的动画");
        call("POST", "community/commentfeed", "userId=" + other.getString("userid") + "&feedId=" + feedId
                + "&content=" + URLEncoder.encode("我也想知道", "UTF-8"));
        Activity detail = open("movieheaven://feeddetail?feedId=" + feedId);
        RecyclerView list = detail.findViewById(R.id.recyclerview);
        waitFor("comments", () -> texts(detail).contains("我也想知道"));
        // Tapping the reply control on a comment sets the input's hint to name that comment's
        // author.
        list.getChildAt(1).findViewById(R.id.umeng_comm_msg_comment_comment_tv).performClick();
        EditText input = detail.findViewById(R.id.umeng_comm_reply_comment);
        assertEquals("回复提问人", input.getHint().toString());
        input.setText("千与千寻");
        detail.findViewById(R.id.umeng_simplify_send_btn).performClick();
        // The list shows the reply as the hint prefix followed by the typed text.
        waitFor("reply", () -> texts(list.getChildAt(1)).contains("回复提问人千与千寻"));
        JSONObject reply = ((JSONArray) call("GET", "community/feedcomments?feedId=" + feedId, null)).getJSONObject(0);
        // The server records whose comment was replied to.
        assertEquals(other.getString("userid"), reply.getString("commentReplyUserid"));
    }

    private static void pressBack(Dialog dialog) {
        View decor = dialog.getWindow().getDecorView();
        // A down event followed by an up event, as a real key press delivers them.
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Logs in and posts a feed through the server as the logged-in user; returns its id. */
    private String feedBy(String qqId, String name, String text) throws IOException {
        login(qqId, name);
        return ((JSONObject) call("POST", "community/addfeed", "userId=" + MainApplication.getInstance().getAccountService().id()
                + "&feedTopic=1&feedcontent=" + URLEncoder.encode(text, "UTF-8"))).getString("feedid");
    }

    private JSONObject feedDetail(String feedId) {
        // The IOException is wrapped as an unchecked error because this method is called inside
        // waitFor lambdas, and BooleanSupplier cannot throw checked exceptions.
        try {
            return (JSONObject) call("GET", "community/feedDetail?feedId=" + feedId, null);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Calls the server directly; returns the envelope's body. */
    private static Object call(String method, String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setRequestMethod(method);
        // A null form sends no body; otherwise the form is written as UTF-8 url-encoded data.
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            JSONObject reply = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // A status other than 200 fails the test, with the envelope's message as the failure
            // text.
            assertEquals(reply.getString("message"), 200, reply.getIntValue("status"));
            // The body can be an array or an object, so callers cast it to the type they expect.
            return reply.get("body");
        }
    }
}
