package com.dianping.movieheaven;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dianping.movieheaven.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host (Robolectric) against the back-end replacement and prints what each screen
 * shows. With -Durl=movieheaven://... it opens that screen, else SplashActivity and each screen it starts.
 * Not part of the test run: `mvn -q test -Dtest=StartApp [-Durl=...]`.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() {
        // An empty value opens SplashActivity.
        String url = System.getProperty("url", "");
        Activity activity = url.isEmpty() ? Robolectric.buildActivity(SplashActivity.class).setup().get() : open(url);
        // Follows at most 5 screens, and stops at the first one that starts nothing.
        for (int screens = 0; activity != null && screens < 5; screens++) {
            show(activity);
            // Three seconds of looper time, so delayed starts such as the splash's get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                System.out.println("-> starts " + next);
            }
            activity = next == null ? null : launch(next);
        }
    }

    /** Prints the screen once its texts stop changing (data arrives from the server). */
    private void show(Activity activity) {
        List<String> last = texts(activity);
        long stable = System.currentTimeMillis();
        // Each change restarts the 1.5 s quiet period.
        while (System.currentTimeMillis() - stable < 1500) {
            waitFor("idle", () -> true);
            List<String> now = texts(activity);
            if (!now.equals(last)) {
                last = now;
                stable = System.currentTimeMillis();
            }
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " " + activity.getIntent().getDataString());
        for (String text : last) {
            System.out.println("   " + text);
        }
    }
}
