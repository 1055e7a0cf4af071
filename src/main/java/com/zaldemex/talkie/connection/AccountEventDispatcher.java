/*
 * Receives the SDK's account callbacks, logs each one, and relays a few of them to every
 * AccountListener added through addListener. Login and self-state events also update the TlManager
 * given to the constructor, either storing the user id as the account or asking it to log in
 * again. Most callbacks only log. Listeners sit in a HashSet, so adding one twice keeps a single
 * entry and the order in which they are called is unspecified.
 */
package com.zaldemex.talkie.connection;

import com.cymero.sdk.OnAccountListener;
import com.cymero.sdk.entity.Contact;
import com.cymero.sdk.entity.UserProfile;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.talkie.TlManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AccountEventDispatcher implements OnAccountListener {
    private static final String TAG = "a";

    private TlManager client;

    public AccountEventDispatcher(TlManager client) {
        this.client = client;
    }

    private Set<AccountListener> listeners = new HashSet<>();

    /**
     * With a positive user id, state 1 stores the id on the client and state 0 asks it to retry
     * the login. Any other state, or an id of zero or below, leaves the client alone. Listeners
     * get the raw state in every case, after any client call.
     */
    @Override
    public void onSelfStateChange(int userId, int n) {
        Logger.d(TAG, "onSelfStateChange userId:" + userId + " new state:" + n);
        if (userId > 0 && n == 1) {
            client.setTlAccount(userId);
        } else if (userId > 0 && n == 0) {
            client.retryLogin();
        }
        for (AccountListener listener : listeners) {
            listener.onStateChanged(n);
        }
    }

    @Override
    public void onSelfLocationReported(int i) {
        Logger.d(TAG, "onSelfLocationReported");
    }

    @Override
    public void onFriendStatusUpdate(int userId, int i1, int n) {
        Logger.d(TAG, "onFriendStatusUpdate userId:" + i1 + " status:" + n);
    }

    @Override
    public void onFriendDeleted(int userId, int i1) {
        Logger.d(TAG, "onFriendDeleted");
    }

    @Override
    public void onChangePassWord(int i, boolean b) {
        Logger.d(TAG, "onChangePassWord");
    }

    /**
     * A login counts only with a positive user id and a result of 0 or 7. Then the id is stored on
     * the client before each listener's onLoggedIn runs. Other results are logged and dropped, so
     * listeners hear nothing of them, and the profile is not read.
     */
    @Override
    public void onLogin(int userId, int n, UserProfile userProfile) {
        Logger.d(TAG, "onLogin uid:" + userId + " result:" + n);
        if (userId > 0 && (n == 0 || n == 7)) {
            client.setTlAccount(userId);
            for (AccountListener listener : listeners) {
                listener.onLoggedIn();
            }
        }
    }

    @Override
    public void onLogger(int n, String s) {
        Logger.d(TAG, "onLogger");
    }

    @Override
    public void onHiberModeSet(int n) {
        Logger.d(TAG, "onHiberModeSet");
    }

    @Override
    public void onSmsRequestReply(int n) {
        Logger.d(TAG, "onSmsRequestReply");
    }

    @Override
    public void onHearbeatLost(int i, int i1) {
        Logger.d(TAG, "onHearbeatLost");
    }

    @Override
    public void onFriendsSectionGet(int userId, int i1, int i2, int i3, List<Contact> list) {
        Logger.d(TAG, "onFriendsSectionGet");
    }

    /**
     * Listeners get only the content; the sender uid goes to the log alone.
     */
    @Override
    public void onU2uMessage(int uid, String content) {
        Logger.d(TAG, "onU2uMessage uid:" + uid + " content:" + content);
        for (AccountListener listener : listeners) {
            listener.onU2uMessageReceived(content);
        }
    }

    /**
     * The first argument, logged as the sender, is not passed on.
     */
    @Override
    public void onM2uMessage(String s, String content) {
        Logger.d(TAG, "onM2uMessage from:" + s + " content:" + content);
        for (AccountListener listener : listeners) {
            listener.onM2uMessageReceived(content);
        }
    }

    @Override
    public void onFriendsAdded(int userId, List<Contact> list) {
        Logger.d(TAG, "onFriendsAdded");
    }

    @Override
    public void onFriendAdded(int userId, int i1, Contact contact) {
        Logger.d(TAG, "onFriendAdded");
    }

    @Override
    public void onPrelogin(int i, int i1, String s) {
        Logger.d(TAG, "onPrelogin");
    }

    @Override
    public void onKickedOut(int uid, int reason) {
        Logger.d(TAG, "onKickedOut selfId: reason:" + reason);
        for (AccountListener listener : listeners) {
            client.exit();
            listener.onKickedOut(uid, reason);
        }
    }

    @Override
    public void onSendU2uMessage(int i, boolean b) {
        Logger.d(TAG, "onSendU2uMessage uid:" + i + " result:" + b);
        for (AccountListener listener : listeners) {
            listener.onUidMessageSent(i, b);
        }
    }

    /**
     * Null is ignored, so the dispatch loops never call through a null entry.
     */
    public void addListener(AccountListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Each method runs synchronously inside the matching SDK callback, on the thread that
     * delivered it.
     */
    public static interface AccountListener {

        void onLoggedIn();

        void onStateChanged(int state);

        void onUidMessageSent(int uid, boolean result);

        void onU2uMessageReceived(String content);

        void onM2uMessageReceived(String content);

        void onKickedOut(int selfId, int reason);
    }
}
