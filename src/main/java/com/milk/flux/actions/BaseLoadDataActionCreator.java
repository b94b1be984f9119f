/*
 * Turns an Rx Observable into dispatched actions: each emitted value goes out as LOAD_DATA, and a
 * failure goes out as LOAD_ERROR carrying only the throwable's message.
 */
package com.milk.flux.actions;

import com.milk.flux.dispatcher.Dispatcher;

import rx.Observable;
import rx.functions.Action1;

public class BaseLoadDataActionCreator<T> {
    protected final Dispatcher dispatcher;

    protected BaseLoadDataActionCreator(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * The subscription that subscribe returns is discarded, so a caller has no handle to cancel
     * the load.
     */
    public void loadData(Observable<T> observable) {
        observable.subscribe(new Action1<T>() {
            @Override
            public void call(T data) {
                dispatcher.dispatch(new Action(Action.LOAD_DATA, data));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dispatcher.dispatch(new Action(Action.LOAD_ERROR, throwable.getMessage()));
            }
        });
    }
}
