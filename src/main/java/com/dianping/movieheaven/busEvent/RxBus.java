package com.dianping.movieheaven.busEvent;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Process-wide event stream: post pushes any object, and toObserverable gives subscribers only the
 * events of one type.
 */
public class RxBus {
    private static final RxBus DEFAULT = new RxBus();
    /**
     * SerializedSubject serializes onNext calls from several threads. PublishSubject delivers only
     * events posted after a subscriber joins.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObserverable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
