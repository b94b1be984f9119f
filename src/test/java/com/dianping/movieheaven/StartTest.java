/*
 * Checks the splash screen's two ways to MainActivity. With the "announce" flag and PERMS granted,
 * it finishes at once and starts main, which then loads the home and mine tabs. Without the
 * permissions, or after a VIP login, it starts main only after three seconds.
 */
package com.dianping.movieheaven;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.dianping.movieheaven.activity.MainActivity;
import com.dianping.movieheaven.activity.SplashActivity;
import com.dianping.movieheaven.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestCase {
    private static final String[] PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    @Test
    public void withThePermissionsTheAdSdkHasNoSplashAdAndJumpsToMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        PreferenceManager.getInstance().saveBoolean("announce", true);
        // setup() runs the splash through resume, and by then it must already be finishing with
        // MainActivity started.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        MainActivity main = (MainActivity) launch(shadowOf(splash).getNextStartedActivity());
        waitFor("home", () -> texts(main).contains("口碑科幻大片"));
        main.findViewById(R.id.tab_mine).performClick();
        assertTrue(texts(main).containsAll(Arrays.asList("点击登录", "离线下载")));
    }

    @Test
    public void withoutThePermissionsOrAsAVipTheSplashLeadsToMainAfterThreeSeconds() {
        // The first pass runs before this test grants PERMS; the second runs after a VIP login
        // with them granted.
        splashLeadsToMainAfterThreeSeconds();
        login("10001", "会员"); // data.json's VIP
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        splashLeadsToMainAfterThreeSeconds();
    }

    private void splashLeadsToMainAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("movieheaven://main", next.getDataString());
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.name);
    }
}
