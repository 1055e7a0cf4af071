/*
 * Provides a singleton event bus. post pushes any object into a serialized PublishSubject, and
 * observe gives each caller a Flowable filtered to one event type. register subscribes with
 * callbacks on the Android main thread and stores the Disposable in a CompositeDisposable keyed by
 * the owner's class name. unregister disposes and removes that whole group. Because the key is the
 * class name, all instances of one class share a group.
 */
package com.zaldemex.beebird.device.bleDevice.helper;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;

/**
 * 事件总线：订阅按订阅对象的类名分组管理，事件在主线程回调。
 */

public class RxBus {
    private HashMap<String, CompositeDisposable> subscriptions;
    private static volatile RxBus instance;
    /**
     * Serializing allows post from several threads at once. A PublishSubject does not replay
     * events, so subscribers miss anything posted before they subscribe.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public RxBus() {
    }

    /**
     * Double-checked locking on a volatile field, so only one instance is created even when first
     * calls race.
     */
    public static RxBus getInstance() {
        if (RxBus.instance == null) {
            synchronized (RxBus.class) {
                if (RxBus.instance == null) {
                    RxBus.instance = new RxBus();
                }
            }

        }
        return RxBus.instance;
    }

    public void unregister(Object o) {
        if (this.subscriptions != null) {
            String key = o.getClass().getName();
            if (this.subscriptions.containsKey(key)) {
                CompositeDisposable disposables = this.subscriptions.get(key);
                if (disposables != null && !disposables.isDisposed()) {
                    disposables.dispose();
                }

                // Removing the key means a later register makes a fresh CompositeDisposable. A
                // disposed composite would dispose any Disposable added to it right away.
                this.subscriptions.remove(key);
            }
        }
    }

    public void post(Object event) {
        this.bus.onNext(event);
    }

    public <T> Flowable<T> observe(Class<T> eventType) {
        // BUFFER queues events a slow subscriber has not consumed yet. ofType also passes
        // subclasses of eventType.
        return this.bus.toFlowable(BackpressureStrategy.BUFFER).ofType(eventType);
    }

    public <T> Disposable subscribe2(Class<T> eventType, Consumer<T> action) {
        // Subscription happens on the io scheduler, and the action always runs on the main thread.
        return this.observe(eventType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(action);
    }

    public <T> void register(Object o, Class<T> eventType, Consumer<T> action) {
        this.addDisposable(o, this.subscribe2(eventType, action));
    }

    /**
     * A null owner throws IllegalArgumentException. The first call creates the map, and each class
     * name keeps one composite that later disposables join.
     */
    public void addDisposable(Object o, Disposable disposable) {
        if (o == null) {
            throw new IllegalArgumentException("invalid key");
        } else {
            if (this.subscriptions == null) {
                this.subscriptions = new HashMap<>();
            }

            String key = o.getClass().getName();
            if (this.subscriptions.get(key) != null) {
                this.subscriptions.get(key).add(disposable);
            } else {
                CompositeDisposable composite = new CompositeDisposable();
                composite.add(disposable);
                this.subscriptions.put(key, composite);
            }

        }
    }


}
