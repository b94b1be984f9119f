/*
 * Hosts the app's main screen: a toolbar, a bottom tab bar and a content frame into which four tab
 * fragments are swapped by hiding and showing rather than replacing. init binds the views, creates
 * or recovers the fragments and shows the home tab; onTabSelected then routes each tab id through
 * changeFragment, which keeps currentFragment in step with what is visible. onCreate runs
 * _initView, which shows a one-time disclaimer and, once accepted, checks storage and phone-state
 * permissions before starting the reward-video ad manager. The back key is intercepted to show an
 * exit dialog instead of closing the activity.
 */
package com.dianping.movieheaven.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dianping.movieheaven.R;
import com.dianping.movieheaven.account.LoginOnViewClickListener;
import com.dianping.movieheaven.ads.RewordVideoAdManager;
import com.dianping.movieheaven.app.APPUpdateManager;
import com.dianping.movieheaven.fragment.FragsHolderFragment;
import com.dianping.movieheaven.fragment.MainFragment;
import com.dianping.movieheaven.fragment.MainMineFragment;
import com.dianping.movieheaven.fragment.TvLiveViewPagerFragment;
import com.dianping.movieheaven.utils.ExitDialogHelper;
import com.dianping.movieheaven.utils.PreferenceManager;
import com.milk.base.BaseActivity;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;

import java.lang.ref.WeakReference;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements OnTabSelectListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = "MainActivity";

    /**
     * Tags under which changeFragment adds the tab fragments, and under which init looks them up
     * again after a state restore.
     */
    private static final String MAIN_FRAG_TAG = "main";
    private static final String VIDEO_FRAG_TAG = "video";
    private static final String LIVE_FRAG_TAG = "live";
    private static final String MIME_FRAG_TAG = "mime";
    private static final String COMMUNITY_FRAG_TAG = "community";


    @BindView(R.id.activity_main_toolbar)
    Toolbar activityMainToolbar;
    @BindView(R.id.bottomBar)
    BottomBar bottomBar;

    @BindView(R.id.fab_add_feed)
    FloatingActionButton fabAddFeed;
    @BindView(R.id.activity_main_content)
    FrameLayout activityMainContent;

    /**
     * Tab fragments created or recovered in init and picked by tag in changeFragment; once added
     * they stay attached, because switching tabs only hides and shows them.
     */
    MainFragment mainFragment;
    FragsHolderFragment fragsHolderFragment;
    TvLiveViewPagerFragment tvLiveFragment;
    MainMineFragment mainMineFragment;

    /**
     * The fragment now visible; null until the first changeFragment call, which then only adds or
     * shows without hiding anything.
     */
    private Fragment currentFragment;
    /**
     * Static weak reference read by changeFragment to skip work once the activity is gone or
     * finishing; being weak, it does not keep a destroyed activity alive.
     */
    static WeakReference<MainActivity> mActivity = null;


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        View inflate = inflateView(R.layout.activity_main);
        setContentView(inflate);
        ButterKnife.bind(this, inflate);
        setSupportActionBar(activityMainToolbar);
        // Must be set before changeFragment runs below, because changeFragment calls
        // mActivity.get() without checking mActivity for null.
        mActivity = new WeakReference<MainActivity>(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Fresh start: all four fragments are only instantiated here, and none is added until
        // changeFragment adds it.
        if (savedInstanceState == null) {
            mainFragment = (MainFragment) MainFragment.instantiate(this, MainFragment.class.getName());
            fragsHolderFragment = (FragsHolderFragment) FragsHolderFragment.instantiate(this, FragsHolderFragment.class.getName());
            tvLiveFragment = (TvLiveViewPagerFragment) TvLiveViewPagerFragment.instantiate(this, TvLiveViewPagerFragment
                    .class.getName());
            mainMineFragment = (MainMineFragment) MainMineFragment.instantiate(this, MainMineFragment.class.getName());
        } else {
            // Drop fragments restored by the system so they are re-added fresh below
            mainFragment = (MainFragment) fragmentManager.findFragmentByTag(MAIN_FRAG_TAG);
            fragsHolderFragment = (FragsHolderFragment) fragmentManager.findFragmentByTag(VIDEO_FRAG_TAG);
            tvLiveFragment = (TvLiveViewPagerFragment) fragmentManager.findFragmentByTag(LIVE_FRAG_TAG);
            mainMineFragment = (MainMineFragment) fragmentManager.findFragmentByTag(MIME_FRAG_TAG);

            // For each tag, a missing fragment is created and a restored, attached one is removed,
            // all in one transaction. Afterwards none is attached, so changeFragment adds each one
            // again and no restored fragment stays visible next to the home tab.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (mainFragment == null) {
                mainFragment = (MainFragment) MainFragment.instantiate(this, MainFragment.class.getName());
            } else if (mainFragment.isAdded()) {
                transaction.remove(mainFragment);
            }
            if (fragsHolderFragment == null) {
                fragsHolderFragment = (FragsHolderFragment) FragsHolderFragment.instantiate(this, FragsHolderFragment.class.getName());
            } else if (fragsHolderFragment.isAdded()) {
                transaction.remove(fragsHolderFragment);
            }
            if (tvLiveFragment == null) {
                tvLiveFragment = (TvLiveViewPagerFragment) TvLiveViewPagerFragment.instantiate(this, TvLiveViewPagerFragment
                        .class.getName());
            } else if (tvLiveFragment.isAdded()) {
                transaction.remove(tvLiveFragment);
            }
            if(mainMineFragment == null){
                mainMineFragment = (MainMineFragment) MainMineFragment.instantiate(this, MainMineFragment.class.getName());
            }else if(mainMineFragment.isAdded()){
                transaction.remove(mainMineFragment);
            }
            transaction.commit();
            // Runs the removals synchronously so that isAdded() already returns false when
            // changeFragment checks it on the next line.
            fragmentManager.executePendingTransactions();
        }

        // Shows the home tab first; currentFragment is still null here, so nothing is hidden.
        changeFragment(MAIN_FRAG_TAG);


        bottomBar.setOnTabSelectListener(this);
        // The floating button opens the post-feed screen by URI from doAfterLogin; every tab
        // branch in onTabSelected sets it to GONE.
        fabAddFeed.setOnClickListener(new LoginOnViewClickListener() {
            @Override
            protected void doAfterLogin(View v) {
                MainActivity.this.startActivity("movieheaven://postfeed");
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

        initYoumiAd();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        showToast("您拒绝了权限，APP将不能继续运行，请去应用详情页打开权限。");
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets the toolbar title, then makes the permission check and ad start wait until the
     * disclaimer has been accepted at least once.
     */
    public void _initView() {
        setSupportActionBar(activityMainToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle("首页");

        // The "announce" preference records acceptance; it defaults to false, so the dialog
        // appears on first launch.
        boolean hasShowAnnounce = PreferenceManager.getInstance().getBooleanValue("announce", false);
        if (!hasShowAnnounce) {

            // Declining stores false and finishes, so the dialog appears again on the next launch;
            // accepting stores true and continues to checkPermission.
            new MaterialDialog.Builder(this)
                    .title("免责声明")
                    .content(R.string.announce)
                    .negativeText(R.string.announce_cancel)
                    .positiveText(R.string.announce_conform)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            PreferenceManager.getInstance().saveBoolean("announce", false);
                            finish();
                        }
                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            PreferenceManager.getInstance().saveBoolean("announce", true);
                            checkPermission();
                        }
                    })
                    .show();

        } else {
            checkPermission();
        }
    }

    /**
     * If both permissions are already held, ads start at once; otherwise EasyPermissions requests
     * them with a rationale and code 1000, and the answer returns through
     * onRequestPermissionsResult.
     */
    private void checkPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            initYoumiAd();
        } else {
            EasyPermissions.requestPermissions(this, "缓存视频需要SD卡访问权限.", 1000, perms);
        }
    }

    private void initYoumiAd() {
        // The ad manager instance is obtained with the application context, while initAds receives
        // this activity.
        RewordVideoAdManager.instance(getApplication()).initAds(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // _initView uses activityMainToolbar, so it must run only after init has bound the views.
        super.onCreate(savedInstanceState);
        _initView();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Asks the update manager to check for an update on every resume, not only at launch.
        APPUpdateManager.instance().checkUpdate(this, false, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_menu_main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        if (item.getItemId() == R.id.menu_main_act_history) {
            startActivity("movieheaven://playHistory");
        } else if (item.getItemId() == R.id.menu_main_act_cache) {
            startActivity("movieheaven://download");
        } else if (item.getItemId() == R.id.menu_main_act_serach) {
            startActivity("movieheaven://search");
        }

        return super.onOptionsItemSelected(item);
    }

    public void gotoFindActivity() {

    }

    @Override
    public void onTabSelected(@IdRes int tabId) {
        ActionBar actionBar = getSupportActionBar();
        switch (tabId) {
            case R.id.tab_main:
                if (actionBar != null) {
                    actionBar.setTitle("首页");
                }
                fabAddFeed.setVisibility(View.GONE);
                fabAddFeed.setTag(false);
                changeFragment(MAIN_FRAG_TAG);
                break;
            case R.id.tab_movie:
                if (actionBar != null) {
                    actionBar.setTitle("影视");
                }
                fabAddFeed.setVisibility(View.GONE);
                fabAddFeed.setTag(false);
                changeFragment(VIDEO_FRAG_TAG);
                break;
            case R.id.tab_tv:
                if (actionBar != null) {
                    actionBar.setTitle("电视直播");
                }
                fabAddFeed.setVisibility(View.GONE);
                fabAddFeed.setTag(false);

                changeFragment(LIVE_FRAG_TAG);
                break;
            case R.id.tab_mine:
                if (actionBar != null) {
                    actionBar.setTitle("我的");
                }
                fabAddFeed.setVisibility(View.GONE);
                fabAddFeed.setTag(false);
                changeFragment(MIME_FRAG_TAG);
                break;
            default:
                break;
        }
    }

    /**
     * Picks a fragment by tag and makes it the only visible tab fragment, adding it on first use
     * and showing it afterwards.
     */
    private void changeFragment(String fragTag) {
        // Skips the transaction when the activity reference is cleared or the activity is
        // finishing.
        MainActivity activity = mActivity.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        Fragment show;
        if (fragTag.equals(MAIN_FRAG_TAG)) {
            show = this.mainFragment;
        } else if (fragTag.equals(VIDEO_FRAG_TAG)) {
            show = this.fragsHolderFragment;
        } else if (fragTag.equals(LIVE_FRAG_TAG)) {
            show = this.tvLiveFragment;
        } else {
            show = this.mainMineFragment;
        }

        // Example: home to movie hides mainFragment and adds fragsHolderFragment under "video";
        // going back to home hides fragsHolderFragment and shows mainFragment. Hiding keeps each
        // fragment's views and state between switches.
        if (!show.isAdded()) {
            if (currentFragment == null) {
                fragmentManager.beginTransaction().add(R.id.activity_main_content, show, fragTag).commit();
            } else {
                fragmentManager.beginTransaction().hide(currentFragment).add(R.id.activity_main_content, show, fragTag)
                        .commit();
            }
        } else {
            if (currentFragment == null) {
                fragmentManager.beginTransaction().show(show).commit();
            } else {
                fragmentManager.beginTransaction().hide(currentFragment).show(show).commit();
            }
        }
        // Applies the transaction at once, so the next isAdded() check sees the add even on rapid
        // tab switches.
        fragmentManager.executePendingTransactions();

        this.currentFragment = show;

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ExitDialogHelper.getInstance().showDialog(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
