/*
 * Application entry point that sets up shared services once per process and exposes them
 * statically. onCreate stores the instance and loads preferences so a saved debug_host can replace
 * the network host. It then configures Realm, the image loader and the file downloader, creates
 * the account and download services, and starts the local proxy server. getInstance and
 * appInstance return the same field, which is null until onCreate runs.
 */
package com.dianping.movieheaven.app;

import android.app.Application;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dianping.movieheaven.account.AccountService;
import com.dianping.movieheaven.account.impl.AccountServiceImpl;
import com.dianping.movieheaven.download.DownloadMovieService;
import com.dianping.movieheaven.realm.MovieMigration;
import com.dianping.movieheaven.realm.MovieRealmSchema;
import com.dianping.movieheaven.retrofit.RetrofitUtil;
import com.dianping.movieheaven.utils.LocalProxyServer;
import com.dianping.movieheaven.utils.PreferenceManager;
import com.liulishuo.filedownloader.FileDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class MainApplication extends Application {
    private static MainApplication instance;
    private AccountService accountService;
    private DownloadMovieService downloadMovieService;

    public static MainApplication appInstance() {
        return instance;
    }

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so code run during the setup below can already call getInstance.
        instance = this;
        PreferenceManager.getInstance().initPreference(this);
        String host = PreferenceManager.getInstance().getStringValue("debug_host", "");
        // An empty or missing debug_host keeps RetrofitUtil's default host.
        if (!TextUtils.isEmpty(host)) {
            RetrofitUtil.HOST = host;
        }
        Realm.init(this);
        // Schema version and migration are set together. Opening an on-disk database with a lower
        // version runs MovieMigration before use.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .schemaVersion(MovieRealmSchema.VERSION_412)
                .migration(new MovieMigration())
                .build());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        FileDownloader.init(this);
        accountService = new AccountServiceImpl(this);
        downloadMovieService = DownloadMovieService.instance(this);
        int flags = getApplicationInfo().flags;
        downloadMovieService.onCreate();
        // FFmpegAndroid's Util.isDebug() writes "flags &= FLAG_DEBUGGABLE" into the ApplicationInfo: put the flags back
        getApplicationInfo().flags = flags;
        LocalProxyServer.start();
    }

    public AccountService getAccountService() {
        return accountService;
    }

    public DownloadMovieService getDownloadMovieService() {
        return downloadMovieService;
    }

    public static boolean isJikeInstalled() {
        try {
            // Only the package's presence is tested; NameNotFoundException means it is not
            // installed.
            instance.getPackageManager().getPackageInfo("com.ruguoapp.jike", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isJikeDownloaded() {
        return new File(jikeDownloadSavePath()).exists();
    }

    public String jikeDownloadSavePath() {
        // The file lives in the app's external cache directory, so isJikeDownloaded checks this
        // same path.
        return new File(getExternalCacheDir(), "jike.apk").getAbsolutePath();
    }
}
