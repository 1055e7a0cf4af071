package com.zaldemex.beebird.ui.base.rxlifecycle;

import androidx.annotation.NonNull;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.OutsideLifecycleException;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Function：把 Presenter 生命周期事件映射到对应的结束事件，供 bindToLifecycle 使用
 */
public class PresenterLifecycleHelper {

    private static final Function<PresenterEvent, PresenterEvent> PRESENTER_LIFECYCLE =
            lastEvent -> {
                switch (lastEvent) {
                    case ATTACH:
                        return PresenterEvent.DETACH;
                    case DETACH:
                        throw new OutsideLifecycleException("Cannot bind to Presenter lifecycle when outside of it.");
                    default:
                        throw new UnsupportedOperationException("Binding to " + lastEvent + " not yet implemented");
                }
            };

    private PresenterLifecycleHelper() {
    }

    @NonNull
    public static <T> LifecycleTransformer<T> bindPresenter(@NonNull final Observable<PresenterEvent> lifecycle) {
        return RxLifecycle.bind(lifecycle, PRESENTER_LIFECYCLE);
    }
}
