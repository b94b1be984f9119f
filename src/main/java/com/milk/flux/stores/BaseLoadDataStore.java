/*
 * Holds the latest single loaded value. LOAD_DATA replaces it and reports success, LOAD_ERROR
 * keeps the old value and reports failure with the message, and other actions are ignored.
 */
package com.milk.flux.stores;

import com.milk.flux.actions.Action;

public class BaseLoadDataStore<T> extends Store {
    private T data;

    public T getData() {
        return data;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onAction(Action action) {
        if (Action.LOAD_DATA.equals(action.type)) {
            data = (T) action.data;
            emitStoreChange(false, null);
        } else if (Action.LOAD_ERROR.equals(action.type)) {
            emitStoreChange(true, (String) action.data);
        }
    }
}
