/*
 * Handles a pre-login reply. A redirect stores the new server ip, port and enterprise id in the
 * controller's account info, keeps the existing user name, and connects. A login action then sets
 * loginPhase to 1, posts 2220 and reports result 0 with the enterprise id; any other action clears
 * loginState and reports 3. A non-zero status reports 4, and login_failed maps its reason through
 * Constant.parseAccountResult. Other codes, a null reply or a malformed redirect report nothing.
 */
package com.cymero.sdk;

import com.cymero.sdk.entity.Constant;

import org.json.JSONException;
import org.json.JSONObject;

class PreloginReplyHandler implements Controller.EventCallback {
    final Controller controller;

    PreloginReplyHandler(Controller controller) {
        this.controller = controller;
    }

    @Override // com.cymero.sdk.Controller.EventCallback
    public void handleEvent(int iStatus, Object obj) {
        JSONObject jsonObject = (JSONObject) obj;
        if (iStatus != 0) {
            this.controller.loginState = 0;
            if (this.controller.accountListener == null) {
                return;
            }
            this.controller.accountListener.onPrelogin(0, 4, null);
        } else if (obj == null) {
        } else {
            // A missing code becomes "none" and falls through both branches silently.
            String code = this.controller.getJsonString(jsonObject, "code", "none");
            if (code.equals("redirect")) {
                try {
                    String action = jsonObject.getString("action");
                    JSONObject ipPort = jsonObject.getJSONObject("ip_port");
                    this.controller.accountInfo.ip = ipPort.getString("ip");
                    this.controller.accountInfo.port = this.controller.parseIntSafe(ipPort.getString("port"));
                    JSONObject params = jsonObject.getJSONObject("params");
                    this.controller.accountInfo.enterpriseId = this.controller.parseIntSafe(params.getString("eid"));
                    // connect() runs before the action is inspected, so it happens even when the
                    // reply ends in a refusal.
                    this.controller.accountInfo.connect();
                    if (action.equals("login")) {
                        this.controller.loginPhase = 1;
                        this.controller.handler.obtainMessage(2220, 20, 0).sendToTarget();
                        if (this.controller.accountListener == null) {
                            return;
                        }
                        this.controller.accountListener.onPrelogin(this.controller.accountInfo.enterpriseId, 0, null);
                        return;
                    }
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
                // loginState is cleared before the reason is read, so it stays 0 even if the
                // reason is missing and no callback follows.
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
