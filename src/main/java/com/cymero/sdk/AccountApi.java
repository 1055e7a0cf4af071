package com.cymero.sdk;

import com.cymero.sdk.entity.Contact;

/**
 * Account handle of the talk SDK: login, reconnect, logout, own identity, user messages.
 */
public class AccountApi {
    private final Controller controller;

    AccountApi(Controller controller) {
        this.controller = controller;
    }

    public void login(String ecode, String userName, String password, boolean autoReconnect) {
        controller.login(ecode, userName, password, autoReconnect);
    }

    public void reconnect(String ecode, String userName) {
        controller.onReconnectRequest(ecode, userName);
    }

    public void logout(int uid) {
        controller.shutdownSession(uid);
    }

    /**
     * Own contact: id 0 / state 64 with a saved account before login, state 1 online, 0 offline;
     * null without any account.
     */
    public Contact whoAmI() {
        return controller.getSelfContact();
    }

    public void sendU2uMessage(int uid, int[] ids, String msg) {
        controller.sendU2uMessage(uid, ids, msg);
    }

    public void setOnAccountListener(OnAccountListener listener) {
        controller.setAccountListener(listener);
    }
}
