/*
 * Presenter that reports its attach and detach as Rx lifecycle events, so requests made through it
 * can stop when the view goes away. Each event is emitted after the parent has attached or
 * detached the view. The BehaviorSubject gives late subscribers the latest event.
 */
package com.zaldemex.beebird.ui.base;

import androidx.annotation.NonNull;

import com.zaldemex.beebird.ui.base.rxlifecycle.PresenterEvent;
import com.zaldemex.beebird.ui.base.rxlifecycle.PresenterLifecycleHelper;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class BasePresenter<V extends MvpView> extends MvpPresenter<V> implements LifecycleProvider<PresenterEvent> {
    private final BehaviorSubject<PresenterEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    public void attachView(V mvpView) {
        super.attachView(mvpView);
        lifecycleSubject.onNext(PresenterEvent.ATTACH);
    }

    @Override
    public void detachView() {
        super.detachView();
        lifecycleSubject.onNext(PresenterEvent.DETACH);
    }

    @NonNull
    @Override
    public Observable<PresenterEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull PresenterEvent event) {
        // A stream composed with bindUntilEvent(PresenterEvent.DETACH) completes when detachView
        // runs.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return PresenterLifecycleHelper.bindPresenter(lifecycleSubject);
    }
}
