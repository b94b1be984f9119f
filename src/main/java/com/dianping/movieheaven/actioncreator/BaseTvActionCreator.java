/*
 * Bridges an observable of BaseVideoModel lists to the recycler-list action creator base. Emitted
 * lists are forwarded to loadDataComplete together with the loadMore flag. Errors are forwarded to
 * loadDataError as their message text only.
 */
package com.dianping.movieheaven.actioncreator;

import com.dianping.movieheaven.model.BaseVideoModel;
import com.milk.flux.actions.BaseRecyclerListActionCreator;
import com.milk.flux.dispatcher.Dispatcher;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class BaseTvActionCreator extends BaseRecyclerListActionCreator<BaseVideoModel>{
    protected BaseTvActionCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public void loadData(Observable<List<BaseVideoModel>> observable, final boolean loadMore) {
        observable.subscribe(new Subscriber<List<BaseVideoModel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // getMessage() can be null, and that null is what loadDataError receives.
                loadDataError(e.getMessage());
            }

            @Override
            public void onNext(List<BaseVideoModel> videoModels) {
                loadDataComplete(videoModels,loadMore);
            }
        });
    }
}
