// Stand-in for the AdView video SDK's callback interface (not served).
package com.jalnotra.video;

public interface AdViewVideoInterface {

    void onReceivedVideo(String info);

    void onFailedReceivedVideo(String error);

    void onVideoReady();

    void onVideoStartPlayed();

    void onVideoFinished();

    void onVideoClosed();

    void onPlayedError(String error);
}
