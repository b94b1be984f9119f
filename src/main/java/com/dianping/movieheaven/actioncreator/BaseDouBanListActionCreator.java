/*
 * Subscribes to an observable of DoubanListModel lists and hands the outcome to the list action
 * creator base. Each emitted list goes to loadDataComplete with the caller's loadMore flag, and an
 * error goes to loadDataError with its message.
 */
package com.dianping.movieheaven.actioncreator;

import com.dianping.movieheaven.model.DoubanListModel;
import com.milk.flux.actions.BaseRecyclerListActionCreator;
import com.milk.flux.dispatcher.Dispatcher;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class BaseDouBanListActionCreator extends BaseRecyclerListActionCreator<DoubanListModel>{
    protected BaseDouBanListActionCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public void loadData(Observable<List<DoubanListModel>> observable, final boolean loadMore) {
        observable.subscribe(new Subscriber<List<DoubanListModel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only the message is passed on, and Throwable.getMessage() may be null.
                loadDataError(e.getMessage());
            }

            @Override
            public void onNext(List<DoubanListModel> doubanListModels) {
                // loadMore is passed through unchanged, so the base decides whether the list is
                // appended or replaces the current one.
                loadDataComplete(doubanListModels,loadMore);
            }
        });
    }
}
