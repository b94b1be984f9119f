// Stand-in for the Youmi ad SDK's banner listener (not served): no banner is ever shown here.
package net.youmi.android.normal.banner;

public interface BannerViewListener {

    void onRequestSuccess();

    void onSwitchBanner();

    void onRequestFailed();
}
