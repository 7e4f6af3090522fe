package com.solderen.app.android.domain.interactor;

/**
 * Default subscriber base class to be used whenever you want default error handling: every
 * callback does nothing unless a subclass overrides it.
 */
public class DefaultSubscriber<T> extends rx.Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
