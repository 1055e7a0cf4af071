/*
 * Counts down on the main thread: it calls onTick with the remaining count once per period, then
 * onFinish; subclasses supply both callbacks. start() cancels any run in progress and subscribes
 * to an RxJava interval. stop() disposes that subscription, and isStopped() is true before the
 * first start or after a dispose.
 */
package com.zaldemex.beebird.util;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public abstract class CountdownTimer {

    private Disposable subscription;

    public CountdownTimer(long totalSecond) {
        // By default the period is one second, so totalSecond is a count of seconds.
        this(totalSecond, 1, TimeUnit.SECONDS);
    }

    public boolean isStopped() {
        return subscription == null || subscription.isDisposed();
    }

    private long totalSecond;
    private long period;
    private TimeUnit unit;

    public CountdownTimer(long totalSecond, long period, TimeUnit unit) {
        this.totalSecond = totalSecond;
        this.period = period;
        this.unit = unit;
    }

    public void start() {
        stop();
        // interval emits 0, 1, 2… and the first value comes at once; take(totalSecond + 1) with
        // the map gives totalSecond down to 0. Example: totalSecond 3 ticks 3, 2, 1, 0 and then
        // completes.
        Observable.interval(0, period, unit)
                .take(totalSecond + 1)
                .map(l -> totalSecond - l)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so stop() and isStopped() can act on it. A second start()
                        // stops the previous run before replacing it.
                        subscription = d;
                    }

                    @Override
                    public void onNext(Long value) {
                        onTick(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the countdown ends without onFinish being called.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        onFinish();
                    }
                });
    }

    /**
     * After dispose no more ticks arrive and onComplete never fires, so stopping early skips
     * onFinish.
     */
    public void stop() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    public abstract void onTick(long second);

    public abstract void onFinish();
}
