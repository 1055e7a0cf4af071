/*
 * Keeps one process-wide sequence counter, created lazily by the holder class. nextSequence
 * advances it and wraps past 0xFFFF back to 1, and setValue overwrites it; both lock the instance.
 */
package com.zaldemex.blelib.client;

/**
 * 命令序列号生成器
 */
public class SequenceGenerator {

    private volatile int value;

    public static SequenceGenerator getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public synchronized int nextSequence() {
        value++;
        if (value > 0xFFFF) value = 1;
        return value;
    }

    public synchronized void setValue(int value) {
        this.value = value;
    }

    private static final class InstanceHolder {
        private static final SequenceGenerator INSTANCE = new SequenceGenerator();
    }
}
