package com.dianping.movieheaven.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dianping.movieheaven.R;
import com.dianping.movieheaven.ads.RewordVideoAdManager;
import com.dianping.movieheaven.app.Constant;
import com.dianping.movieheaven.app.MainApplication;
import com.milk.utils.Daemon;
import com.milk.utils.Log;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.youmi.android.normal.spot.SplashViewSettings;
import net.youmi.android.normal.spot.SpotListener;
import net.youmi.android.normal.spot.SpotManager;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends Activity {
  /**
   * Images for the jike slot; position i pairs with urls[i], so both arrays must keep the same
   * length and order (nine entries each).
   */
  static final int[] jike_ids = {
      R.drawable.jike_1,
      R.drawable.jike_2,
      R.drawable.jike_3,
      R.drawable.jike_4,
      R.drawable.jike_5,
      R.drawable.jike_6,
      R.drawable.jike_7,
      R.drawable.jike_8,
      R.drawable.jike_9,
  };
  /**
   * Link opened when the image at the same position in jike_ids is tapped.
   */
  static final String[] urls = {
      "jike://page.jk/topic/5695ef7fa72e3911004231d1",
      "jike://page.jk/topic/5523d164e4b0466c6563cd30",
      "jike://page.jk/topic/56e28bd0b227d41100fe43fd",
      "jike://page.jk/topic/577635641fb06311003309e1",
      "jike://page.jk/topic/556d615ee4b079ee452eef11",
      "jike://page.jk/topic/5575a562e4b06db055be5425",
      "jike://page.jk/topic/557e7f37e4b0cc626805601c",
      "jike://page.jk/topic/5694cf2c773a0511001b8399",
      "jike://page.jk/topic/54ed5dcae4b0b0057169c382"
  };

  /**
   * Back is swallowed, so the splash cannot be left before runApp or the ad moves on.
   */
  @Override
  public void onBackPressed() {
    //do nothing
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    // Ads are initialised on every launch, before the ad/no-ad decision below.
    RewordVideoAdManager.instance(getApplication()).initAds(SplashActivity.this);
    // Because || short-circuits, profile() is only called for logged-in users; anyone not logged
    // in goes straight to the ad path.
    if (Constant.PREF_SHOW_SPLASH_AD &&
        (! MainApplication.getInstance().getAccountService().isLogin() || ! MainApplication.getInstance().getAccountService().profile().isVip())) {
      String[] perms= {"android.permission.WRITE_EXTERNAL_STORAGE",
          "android.permission.READ_PHONE_STATE"};
      // Permissions are only checked here, never requested; without both of them the ad is skipped
      // and the delayed hand-off runs instead.
      if (EasyPermissions.hasPermissions(this, perms)) {
        // No runApp call on this branch; the ad settings name MainActivity as the target to move
        // to.
        setupSplashAd();
      } else {
        runApp(false);
      }
      // The jike image is hidden on the ad path whatever the permission result.
      findViewById(R.id.jike_img).setVisibility(View.GONE);
    } else {
      if (Constant.PREF_INSTALL_JIKE &&
          (! MainApplication.getInstance().getAccountService().isLogin() || ! MainApplication.getInstance().getAccountService().profile().isVip())) {
        // Seeding with the clock gives a different pick on each launch; nextInt(9) yields 0 to 8,
        // so for example 4 shows jike_5 and links to urls[4].
        Random random = new Random(System.currentTimeMillis());
        final int index = random.nextInt(jike_ids.length);
        ImageView iv = (ImageView) findViewById(R.id.jike_img);
        iv.setImageResource(jike_ids[index]);
        Map<String, String> map = new HashMap<>();
        map.put("_index", String.valueOf(index));
        MobclickAgent.onEvent(MainApplication.appInstance(), "splashshow", map);
        iv.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Map<String, String> map = new HashMap<>();
            map.put("_index", String.valueOf(index));
            MobclickAgent.onEvent(MainApplication.appInstance(), "splashclick", map);
            // startActivity throws ActivityNotFoundException when no installed app handles the
            // link scheme, which sends control to the fallback below.
            try {
              Intent nativeIntent = new Intent(Intent.ACTION_VIEW);
              Uri uri = Uri.parse(urls[index]);
              nativeIntent.setData(uri);
              startActivity(nativeIntent);
            } catch (Exception ex) {
              if (index == 9) {
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(Uri.parse("https://shop.example/"));
                startActivity(webIntent);
              } else {
                // The install fallback runs only when the APK is already downloaded and the app is
                // not yet installed; otherwise the tap does nothing more.
                if (!MainApplication.isJikeInstalled() && MainApplication.getInstance().isJikeDownloaded()) {
                  try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                      // setFlags replaces every flag, so it must come before addFlags or the read
                      // grant would be lost.
                      intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                      Uri contentUri = FileProvider.getUriForFile(MainApplication.appInstance(), "com.dianping.movieheaven.fileProvider", new File(MainApplication.getInstance().jikeDownloadSavePath()));  //通过FileProvider创建一个content类型的Uri
                      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                      intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                      intent.setDataAndType(Uri.fromFile(new File(MainApplication.getInstance().jikeDownloadSavePath())), "application/vnd.android.package-archive");
                      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // Started from the application context, which is why both branches add
                    // FLAG_ACTIVITY_NEW_TASK.
                    MainApplication.appInstance().startActivity(intent);
                  } catch (Exception ee) {
                    // A failure to open the installer is only logged; the splash still hands off.
                    ee.printStackTrace();
                  }
                }
              }
            }
          }
        });
      } else {
        findViewById(R.id.jike_img).setVisibility(View.GONE);
      }
      // Runs on both the jike and plain paths, so the hand-off happens 3 seconds later whether or
      // not the image is tapped.
      runApp(false);
      // Posting to Daemon's looper keeps the file check off the main thread.
      Handler handler = new Handler(Daemon.looper());
      handler.post(new Runnable() {
        @Override
        public void run() {
          final File patchFile = new File("/sdcard/movieheaven_tinker_patch.apk");
          // The patch is applied only if a file exists at this fixed path; otherwise nothing
          // happens.
          if (patchFile.exists()) {
            TinkerInstaller.onReceiveUpgradePatch(MainApplication.appInstance(), patchFile.getAbsolutePath());
          }
        }
      });
    }
  }

  /**
   * Hands off to the main screen either at once or after 3000 ms; both branches run the same three
   * steps.
   */
  public void runApp(boolean immediately) {
    if (immediately) {
      // Fullscreen is forced off before leaving, so the next screen does not inherit it.
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("movieheaven://main")));
      // finish drops the splash from the back stack, so Back on the main screen does not return
      // here.
      finish();
    } else {
      // Handler() binds to the calling thread's looper; onCreate runs on the main thread, so the
      // delayed steps do too.
      Handler handler = new Handler();
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("movieheaven://main")));
          finish();
        }
      }, 3000);
    }
  }


  /**
   * Places the ad inside activity_splash_rl and reports its outcome through the listener, which
   * only logs.
   */
  private void setupSplashAd() {
    RelativeLayout splashLayout = (RelativeLayout) findViewById(R.id.activity_splash_rl);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

    // The layoutParams built above are not passed to the settings; only the container and target
    // class are set.
    SplashViewSettings splashViewSettings = new SplashViewSettings();
    // 设置跳转的窗口类
    splashViewSettings.setTargetClass(MainActivity.class);
    // 设置开屏的容器
    splashViewSettings.setSplashViewContainer(splashLayout);
    // 展示开屏广告
    SpotManager.getInstance(SplashActivity.this).showSplash(this, splashViewSettings, new SpotListener() {

      @Override
      public void onShowSuccess() {
        Log.d("开屏展示成功");
      }

      @Override
      public void onShowFailed(int errorCode) {
        Log.d("开屏展示失败");
        // Codes 0 to 4 log fixed messages and any other code logs its number; a failure does not
        // call runApp here.
        switch (errorCode) {
          case 0:
            Log.d("网络异常");
            break;
          case 1:
            Log.d("暂无开屏广告");
            break;
          case 2:
            Log.d("开屏资源还没准备好");
            break;
          case 3:
            Log.d("开屏展示间隔限制");
            break;
          case 4:
            Log.d("开屏控件处在不可见状态");
            break;
          default:
            Log.d("errorCode: " + errorCode);
            break;
        }

      }

      @Override
      public void onSpotClosed() {
        Log.d("开屏被关闭");
      }

      @Override
      public void onSpotClicked(boolean isWebPage) {
        Log.d("开屏被点击");
        Log.d("是否是网页广告？%s", isWebPage ? "是" : "不是");
      }

    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Lets SpotManager release what it holds for this activity.
    SpotManager.getInstance(SplashActivity.this).onDestroy();
  }
}
