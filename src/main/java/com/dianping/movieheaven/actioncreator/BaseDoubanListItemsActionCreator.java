/*
 * Subscribes to an observable of DoubanListItemModel lists and reports to the recycler-list action
 * creator base. Every emitted list is handed to loadDataComplete with the loadMore flag given by
 * the caller. A failure is reported through loadDataError with the exception's message.
 */
package com.dianping.movieheaven.actioncreator;

import com.dianping.movieheaven.model.DoubanListItemModel;
import com.milk.flux.actions.BaseRecyclerListActionCreator;
import com.milk.flux.dispatcher.Dispatcher;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class BaseDoubanListItemsActionCreator extends BaseRecyclerListActionCreator<DoubanListItemModel>{

    protected BaseDoubanListItemsActionCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public void loadData(Observable<List<DoubanListItemModel>> observable, final boolean loadMore) {
        observable.subscribe(new Subscriber<List<DoubanListItemModel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only the exception message travels on; it can be null for exceptions built
                // without one.
                loadDataError(e.getMessage());
            }

            @Override
            public void onNext(List<DoubanListItemModel> doubanListItemModels) {
                loadDataComplete(doubanListItemModels,loadMore);
            }
        });
    }
}
