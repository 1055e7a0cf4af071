package com.zaldemex.blelib.client;

/**
 * Link control handed out by BleClient.getConnector() and getDeviceManager(). The client holds
 * one link at a time; dropping it also cancels a connect attempt still in progress.
 */
public class BleConnector {
    private final BleClient client;

    BleConnector(BleClient client) {
        this.client = client;
    }

    public void disconnect() {
        client.disconnect().enqueue();
    }

    /**
     * Drops every link of the client (at most one), e.g. on logout.
     */
    public void disconnectAll() {
        disconnect();
    }
}
