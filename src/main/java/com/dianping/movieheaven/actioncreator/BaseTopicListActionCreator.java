/*
 * Feeds DoubanTopicModel lists from an observable into the recycler-list action creator base. Each
 * emission becomes a loadDataComplete call carrying the caller's loadMore flag. An error becomes
 * loadDataError with the throwable's message.
 */
package com.dianping.movieheaven.actioncreator;

import com.dianping.movieheaven.model.DoubanTopicModel;
import com.milk.flux.actions.BaseRecyclerListActionCreator;
import com.milk.flux.dispatcher.Dispatcher;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Action产生器.
 */
public class BaseTopicListActionCreator extends BaseRecyclerListActionCreator<DoubanTopicModel> {

    protected BaseTopicListActionCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public void loadData(Observable<List<DoubanTopicModel>> observable, final boolean loadMore) {
        observable.subscribe(new Subscriber<List<DoubanTopicModel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The throwable itself is dropped; a null message is passed as is.
                loadDataError(e.getMessage());
            }

            @Override
            public void onNext(List<DoubanTopicModel> topicModels) {
                // The same loadMore value captured at subscription is used for every emission of
                // this observable.
                loadDataComplete(topicModels,loadMore);
            }
        });
    }
}
