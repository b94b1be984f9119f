// Stand-in for the Youmi ad SDK's video ad listener (not served): no video ad is ever played here.
package net.youmi.android.normal.video;

public interface VideoAdListener {

    void onPlayStarted();

    void onPlayInterrupted();

    void onPlayFailed(int errorCode);

    void onPlayCompleted();
}
