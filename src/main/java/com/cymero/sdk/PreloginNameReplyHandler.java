/*
 * Handles the reply to a pre-login request. On a redirect it stores the server ip and port,
 * enterprise id and user name in the controller's account info, connects, and then either moves to
 * login phase 1 or reports a refusal to the account listener. A non-zero status clears loginState
 * and reports result 4. A login_failed reply clears loginState and maps its reason through
 * Constant.parseAccountResult. Any other code, or a null reply, reports nothing. A malformed
 * redirect also reports nothing, but may already have stored some of its fields.
 */
package com.cymero.sdk;

import com.cymero.sdk.entity.Constant;
import com.cymero.sdk.entity.TLLogger;

import org.json.JSONException;
import org.json.JSONObject;

class PreloginNameReplyHandler implements Controller.EventCallback {
    final Controller controller;

    PreloginNameReplyHandler(Controller controller) {
        this.controller = controller;
    }

    @Override // com.cymero.sdk.Controller.EventCallback
    public void handleEvent(int iStatus, Object obj) {
        JSONObject jsonObject = (JSONObject) obj;
        TLLogger.Log().d("ptt.mctrl", "onCmdReturn result:" + iStatus);
        if (iStatus != 0) {
            this.controller.loginState = 0;
            if (this.controller.accountListener == null) {
                return;
            }
            this.controller.accountListener.onPrelogin(0, 4, null);
        } else if (obj == null) {
        } else {
            // A missing code reads as "none", which matches neither branch, so no callback
            // follows.
            String code = this.controller.getJsonString(jsonObject, "code", "none");
            if (code.equals("redirect")) {
                try {
                    String action = jsonObject.getString("action");
                    JSONObject ipPort = jsonObject.getJSONObject("ip_port");
                    this.controller.accountInfo.ip = ipPort.getString("ip");
                    this.controller.accountInfo.port = this.controller.parseIntSafe(ipPort.getString("port"));
                    JSONObject params = jsonObject.getJSONObject("params");
                    this.controller.accountInfo.enterpriseId = this.controller.parseIntSafe(params.getString("eid"));
                    this.controller.accountInfo.userName = params.getString("name");
                    // connect() runs before the action is checked, so it happens even when the
                    // action is not login.
                    this.controller.accountInfo.connect();
                    if (action.equals("login")) {
                        this.controller.loginPhase = 1;
                        // The listener gets result 0 with the redirected enterprise id only after
                        // 2220 has been queued on the controller's handler.
                        this.controller.handler.obtainMessage(2220, 20, 0).sendToTarget();
                        if (this.controller.accountListener == null) {
                            return;
                        }
                        this.controller.accountListener.onPrelogin(this.controller.accountInfo.enterpriseId, 0, null);
                        return;
                    }
                    // Any action other than login counts as a refusal: loginState is cleared and
                    // result 3 is reported.
                    this.controller.loginState = 0;
                    if (this.controller.accountListener == null) {
                        return;
                    }
                    this.controller.accountListener.onPrelogin(0, 3, null);
                } catch (JSONException e) {
                    // a malformed reply is ignored
                }
            } else if (!code.equals("login_failed")) {
            } else {
                this.controller.loginState = 0;
                try {
                    String reason = jsonObject.getString("reason");
                    if (this.controller.accountListener == null) {
                        return;
                    }
                    this.controller.accountListener.onPrelogin(0, Constant.parseAccountResult(reason), null);
                } catch (JSONException e) {
                    // a malformed reply is ignored
                }
            }
        }
    }
}
