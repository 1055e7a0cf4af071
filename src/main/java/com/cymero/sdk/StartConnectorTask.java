/*
 * Runnable that, only when the controller's loginPhase is 3, builds a new PocSession on the stored
 * server address and listener. It then starts the session's reconnect with the saved user name,
 * enterprise id, user id and token. In any other phase it does nothing.
 */
package com.cymero.sdk;

class StartConnectorTask implements Runnable {
    final Controller controller;

    StartConnectorTask(Controller controller) {
        this.controller = controller;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.controller.loginPhase == 3) {
            this.controller.sessionFsm = new PocSession(this.controller, this.controller.keepAlive, this.controller.accountInfo.ip, this.controller.accountInfo.port, this.controller.serverListener);
            this.controller.sessionFsm.initReconnect(this.controller.accountInfo.userName, this.controller.accountInfo.enterpriseId, this.controller.userId, this.controller.accountInfo.token);
        }
    }
}
