// Stand-in for the Youmi ad SDK's spot listener (not served): no spot ad is ever shown here.
package net.youmi.android.normal.spot;

public interface SpotListener {

    void onShowSuccess();

    void onShowFailed(int errorCode);

    void onSpotClosed();

    void onSpotClicked(boolean isWebPage);
}
