/*
 * Same bridge as the single-value creator, but for lists. loadMore decides whether a result is
 * dispatched as LOAD_MORE, which BaseRecyclerListStore appends, or as LOAD_DATA, which it
 * replaces. The completion and error steps are public, so callers can also dispatch results they
 * got without an Observable.
 */
package com.milk.flux.actions;

import com.milk.flux.dispatcher.Dispatcher;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class BaseRecyclerListActionCreator<T> {
    protected final Dispatcher dispatcher;

    protected BaseRecyclerListActionCreator(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * loadMore is captured per call, so overlapping loads each keep their own flag.
     */
    public void loadData(Observable<List<T>> observable, final boolean loadMore) {
        observable.subscribe(new Action1<List<T>>() {
            @Override
            public void call(List<T> list) {
                loadDataComplete(list, loadMore);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The message is null for throwables created without one, and that null is what
                // gets dispatched.
                loadDataError(throwable.getMessage());
            }
        });
    }

    public void loadDataComplete(List<T> list, boolean loadMore) {
        dispatcher.dispatch(new Action(loadMore ? Action.LOAD_MORE : Action.LOAD_DATA, list));
    }

    public void loadDataError(String message) {
        dispatcher.dispatch(new Action(Action.LOAD_ERROR, message));
    }
}
