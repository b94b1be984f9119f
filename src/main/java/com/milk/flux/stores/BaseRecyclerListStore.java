/*
 * Accumulates a list across loads. LOAD_DATA clears and refills it, LOAD_MORE appends to it, and
 * LOAD_ERROR leaves it untouched and reports the message.
 */
package com.milk.flux.stores;

import com.milk.flux.actions.Action;

import java.util.ArrayList;
import java.util.List;

public class BaseRecyclerListStore<T> extends Store {
    private final List<T> list = new ArrayList<>();

    public List<T> list() {
        // Returns the live list, not a copy, so an adapter built over it sees each change once it
        // is notified.
        return list;
    }

    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onAction(Action action) {
        if (Action.LOAD_DATA.equals(action.type) || Action.LOAD_MORE.equals(action.type)) {
            if (Action.LOAD_DATA.equals(action.type)) {
                list.clear();
            }
            list.addAll((List<T>) action.data);
            emitStoreChange(false, null);
        } else if (Action.LOAD_ERROR.equals(action.type)) {
            emitStoreChange(true, (String) action.data);
        }
    }
}
