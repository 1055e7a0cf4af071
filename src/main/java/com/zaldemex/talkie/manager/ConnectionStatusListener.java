/*
 * Callbacks that ConnectionStatusManager fans out for connection and account events.
 */
package com.zaldemex.talkie.manager;

public interface ConnectionStatusListener {
    void onConnectionReady();

    void onConnectionLost();

    void onConnectionEstablished();

    void onKickedOut();
}
