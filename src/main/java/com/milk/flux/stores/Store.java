/*
 * Base for the stores the dispatcher feeds: subclasses handle actions in onAction and report
 * results through emitStoreChange to at most one listener.
 */
package com.milk.flux.stores;

import com.milk.flux.actions.Action;

/**
 * 保存数据, 收到Action后更新并通知界面.
 */
public abstract class Store {
    /**
     * Holds a single listener; setting another replaces it, and setting null stops notifications.
     */
    private OnStoreChangeListener listener;

    public abstract void onAction(Action action);

    public void setOnStoreChangeListener(OnStoreChangeListener listener) {
        this.listener = listener;
    }

    protected void emitStoreChange(boolean error, String message) {
        if (listener != null) {
            // Every event carries code 200, so success and failure differ only in error and
            // message.
            listener.onStoreChange(new StoreChangeEvent(200, error, message));
        }
    }

    public interface OnStoreChangeListener {
        void onStoreChange(StoreChangeEvent event);
    }

    /**
     * code 200: 一次加载结束, error表示是否失败.
     */
    public static class StoreChangeEvent {
        public int code;
        public boolean error;
        public String message;

        public StoreChangeEvent(int code, boolean error, String message) {
            this.code = code;
            this.error = error;
            this.message = message;
        }
    }
}
