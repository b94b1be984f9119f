/*
 * Turns an observable of CommentModel lists into list actions through the recycler-list base. A
 * received page goes to loadDataComplete with the caller's loadMore flag. A failure goes to
 * loadDataError carrying only the exception message.
 */
package com.dianping.movieheaven.actioncreator;

import com.dianping.movieheaven.model.CommentModel;
import com.milk.flux.actions.BaseRecyclerListActionCreator;
import com.milk.flux.dispatcher.Dispatcher;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class VideoCommentActionCreator extends BaseRecyclerListActionCreator<CommentModel>{
    protected VideoCommentActionCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public void loadData(Observable<List<CommentModel>> observable, final boolean loadMore) {
        observable.subscribe(new Subscriber<List<CommentModel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Completion emits nothing; only onNext and onError produce actions.
                loadDataError(e.getMessage());
            }

            @Override
            public void onNext(List<CommentModel> commentModels) {
                loadDataComplete(commentModels,loadMore);
            }
        });
    }
}
