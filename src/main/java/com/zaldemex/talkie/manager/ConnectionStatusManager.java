/*
 * Singleton that turns account events into ConnectionStatusListener callbacks for every registered
 * listener. A login becomes onConnectionReady, state changes become established or lost, and kicks
 * with one particular reason become onKickedOut. The three message callbacks do nothing. Listeners
 * sit in a HashSet, so registering one twice keeps a single entry, notification order is
 * unspecified, and a listener must not add or remove listeners from inside a callback, since the
 * set is iterated directly.
 */
package com.zaldemex.talkie.manager;

import com.zaldemex.talkie.connection.AccountEventDispatcher;

import java.util.HashSet;
import java.util.Set;

public class ConnectionStatusManager implements AccountEventDispatcher.AccountListener {

    private Set<ConnectionStatusListener> listeners = new HashSet<>();

    private static ConnectionStatusManager instance;

    private ConnectionStatusManager() {
    }

    public static ConnectionStatusManager getInstance() {

        if (instance == null) {
            instance = new ConnectionStatusManager();
        }

        return instance;
    }

    public void addListener(ConnectionStatusListener l) {
        if (listeners != null) {
            listeners.add(l);
        }
    }

    @Override
    public void onKickedOut(int account, int reason) {
        // Only reason 5 is forwarded; every other kick reason is dropped here.
        if (reason == 5) {
            for (ConnectionStatusListener l : listeners) {
                l.onKickedOut();
            }
        }
    }

    @Override
    public void onLoggedIn() {
        for (ConnectionStatusListener l : listeners) {
            l.onConnectionReady();
        }
    }

    @Override
    public void onM2uMessageReceived(String msg) {

    }

    @Override
    public void onU2uMessageReceived(String msg) {

    }

    @Override
    public void onUidMessageSent(int type, boolean succeeded) {

    }

    public void removeListener(ConnectionStatusListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onStateChanged(int state) {
        // Only states 1 and 0 are forwarded; any other state reaches no listener.
        if (state == 1) {
            for (ConnectionStatusListener l : listeners) {
                l.onConnectionEstablished();
            }
        } else if (state == 0) {
            for (ConnectionStatusListener l : listeners) {
                l.onConnectionLost();
            }
        }
    }
}
