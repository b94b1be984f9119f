/*
 * Base class for the Robolectric tests. Before each test it makes sure the local BackendServer is
 * running and points every host preference and RetrofitUtil.HOST at it. After each test it takes
 * the download service off the event bus. Subclasses open screens with open or launch, which
 * resolve an intent to its activity through the package manager and build it with Robolectric.
 * They wait for network results with waitFor, which pumps the main looper, and they read what is
 * on screen with find and texts, which walk only the visible part of the view tree.
 */
package com.dianping.movieheaven;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dianping.movieheaven.app.MainApplication;
import com.dianping.movieheaven.busEvent.BusProvider;
import com.dianping.movieheaven.retrofit.RetrofitUtil;
import com.dianping.movieheaven.utils.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the back-end replacement (stubs/backend) on a free local port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Static, so one server is shared by every test and every subclass in the same JVM. It is
     * created only while the field is still null.
     */
    protected static BackendServer server;

    @Before
    public void pointAtServer() {
        if (server == null) {
            // Port 0 lets the system choose a free port. url() then gives the base address, which
            // the code below treats as ending in a slash.
            server = BackendServer.start(0);
        }
        // as DebugActivity does: the debug_host setting and RetrofitUtil.HOST
        PreferenceManager.getInstance().saveString("debug_host", server.url());
        PreferenceManager.getInstance().saveString("douban_host", server.url().replaceAll("/$", ""));
        PreferenceManager.getInstance().saveString("upload_host", server.url());
        // Images are served under files/, the same prefix that login uses to build the icon url.
        PreferenceManager.getInstance().saveString("image_host", server.url() + "files/");
        // The static field is set directly on every test, not only when the server is first
        // created.
        RetrofitUtil.HOST = server.url();
    }

    /** Each test gets a new MainApplication but keeps the statics: the next one registers DownloadMovieService on the bus again. */
    @After
    public void leaveBus() {
        BusProvider.getInstance().unregister(MainApplication.getInstance().getDownloadMovieService());
    }

    /** Opens a movieheaven:// route the way the system does: resolves the activity that handles it. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The cast is unchecked, so a caller that asks for the wrong activity type gets a
        // ClassCastException at its own assignment.
        return (T) launch(intent);
    }

    protected Activity launch(Intent intent) {
        // The intent is matched against the manifest's intent filters. A null result means that no
        // activity handles the route.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            // fail throws, so the dereference below never runs with a null info.
            fail("no screen handles " + intent);
        }
        try {
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and visible before it is
            // returned. The controller is not kept here, unlike CloudHistoryTest.show.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through LoginActivity's QQ button; the Umeng sign-in stand-in answers with the umeng.qq.* settings. */
    protected void login(String qqId, String name) {
        // These are JVM-wide system properties, so each login overwrites the previous user's
        // values and the last values stay set for later tests.
        System.setProperty("umeng.qq.uid", qqId);
        System.setProperty("umeng.qq.name", name);
        // For example, qqId "qq-poster" gives the icon url <server url>files/qq-poster.
        System.setProperty("umeng.qq.iconurl", server.url() + "files/" + qqId);
        System.setProperty("umeng.qq.gender", "男");
        Activity login = open("movieheaven://login");
        login.findViewById(R.id.umeng_simplify_login_with_qq).performClick();
        // The login counts as done once the login activity finishes itself.
        waitFor("login", () -> login.isFinishing());
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected void waitFor(String what, BooleanSupplier condition) {
        // The 10-second deadline is measured on the wall clock, not on Robolectric's clock.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Queued main-thread tasks run before each check, so callbacks posted from network
            // threads are delivered. A condition that is already true returns after one pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The short real sleep gives background threads time to answer before the looper
                // is idled again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Sets the active network and sends the broadcast the system sends on a change. */
    protected static void network(int type) {
        Context app = RuntimeEnvironment.getApplication();
        // Replaces the active network with a connected one of the given type, for example
        // ConnectivityManager.TYPE_WIFI.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the looper delivers the connectivity broadcast to its receivers before this
        // method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible TextView showing the text. */
    protected static TextView find(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, so nothing below it is searched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match exactly. The search is depth-first, so the first match in
        // layout order is returned.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // The instanceof test is part of the loop condition, so a plain view ends the loop at
        // once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    protected static List<String> texts(Activity activity) {
        List<String> texts = texts(activity.getWindow().getDecorView());
        // getShownDialogs can still list dialogs that have since been dismissed, which is why
        // isShowing is checked. Dialog texts come after the activity's own texts.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                texts.addAll(texts(dialog.getWindow().getDecorView()));
            }
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so positions in the result count only TextViews that have text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
