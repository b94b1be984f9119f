/*
 * Routes messages posted to the registry's Handler onto whichever banner, spot and video listeners
 * that registry holds when the message is handled, choosing the callback by msg.what. Each
 * listener group is checked on its own, so a code whose listener is null is dropped, and a code
 * outside 1000 to 1010 matches no case.
 */
package net.youmi.android.normal.common.listeners;

import android.os.Handler;
import android.os.Message;

/**
 * 匹配监听器，用于映射广播消息到指定的监听器上
 * 可在此处新增监听器的实现
 * 
 * @see net.youmi.android.normal.common.listeners.ListenerRegistry
 */
class ListenerMessageHandler implements Handler.Callback {

    /**
     * 监听器注册表实例
     */
    final ListenerRegistry registry;

    /**
     * 构建消息处理器
     * 
     * @param registry
     *            消息注册表
     */
    ListenerMessageHandler(ListenerRegistry registry) {
        this.registry = registry;
    }

    /**
     * Listeners are read from the registry at dispatch time, so a listener replaced or cleared
     * after a message was posted decides who receives it. Codes 1004 and 1009 pass the int in arg1
     * to the failure callback, and 1006 expects a Boolean in obj. Returning true marks every
     * message as consumed, whether or not a listener took it.
     */
    @Override
    public boolean handleMessage(Message msg) {

        // 广告条部分
        if (registry.bannerListener != null) {
            switch (msg.what) {
                case 1000:
                    registry.bannerListener.onRequestSuccess();
                    break;
                case 1001:
                    registry.bannerListener.onSwitchBanner();
                    break;
                case 1002:
                    registry.bannerListener.onRequestFailed();
                    break;
            }
        }

        // 广告点部分
        if (registry.spotListener != null) {
            switch (msg.what) {
                case 1003:
                    registry.spotListener.onShowSuccess();
                    break;
                case 1004:
                    registry.spotListener.onShowFailed(msg.arg1);
                    break;
                case 1005:
                    registry.spotListener.onSpotClosed();
                    break;
                case 1006:
                    registry.spotListener.onSpotClicked((Boolean) msg.obj);
                    break;
            }
        }

        // 插播部分
        if (registry.videoAdListener != null) {
            switch (msg.what) {
                case 1007:
                    registry.videoAdListener.onPlayStarted();
                    break;
                case 1008:
                    registry.videoAdListener.onPlayInterrupted();
                    break;
                case 1009:
                    registry.videoAdListener.onPlayFailed(msg.arg1);
                    break;
                case 1010:
                    registry.videoAdListener.onPlayCompleted();
                    break;
            }
        }

        // 消息已经消耗完，不需要再往上传递
        return true;
    }
}
