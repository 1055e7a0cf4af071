/*
 * Base presenter that holds its view only through a WeakReference: attachView sets it, detachView
 * clears it, and getView returns null when detached or garbage-collected.
 */
package com.zaldemex.beebird.ui.base;

import java.lang.ref.WeakReference;

/**
 * Function：MVP presenter 基类
 */
public class MvpPresenter<V extends MvpView> {

    private WeakReference<V> viewRef;

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    protected V getView() {
        return viewRef == null ? null : viewRef.get();
    }
}
