/*
 * Stand-in for the unserved Xiaomi account OAuth SDK (com.xiaomi.account.openauth): the pending
 * result of startGetOAuthCode. getResult() blocks (call it off the main thread) until the
 * authorization page hands back a result, and throws OperationCanceledException when the user
 * backed out of the page.
 */
package com.xiaomi.account.openauth;

import android.accounts.OperationCanceledException;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

public class XiaomiOAuthFuture<V> {

    private final CountDownLatch done = new CountDownLatch(1);
    private volatile V result;
    private volatile boolean cancelled;

    public V getResult() throws OperationCanceledException, IOException {
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while waiting for the authorization", e);
        }
        if (cancelled) {
            throw new OperationCanceledException("authorization cancelled by the user");
        }
        return result;
    }

    public boolean isDone() {
        return done.getCount() == 0;
    }

    synchronized boolean set(V value) {
        if (isDone()) {
            return false;
        }
        result = value;
        done.countDown();
        return true;
    }

    synchronized boolean cancel() {
        if (isDone()) {
            return false;
        }
        cancelled = true;
        done.countDown();
        return true;
    }
}
