/*
 * Maps the reply to an SMS request onto the account listener: a non-zero status reports 4, the
 * code check_req_accepted reports 0, and any other code, including a missing one read as "none",
 * reports 2. A null reply with status 0 reports nothing, and so does any case where no listener is
 * set.
 */
package com.cymero.sdk;

import com.cymero.sdk.entity.TLLogger;

import org.json.JSONObject;

class SmsRequestReplyHandler implements Controller.EventCallback {
    final Controller controller;

    SmsRequestReplyHandler(Controller controller) {
        this.controller = controller;
    }

    @Override // com.cymero.sdk.Controller.EventCallback
    public void handleEvent(int iStatus, Object obj) {
        JSONObject jsonObject = (JSONObject) obj;
        TLLogger.Log().d("ptt.mctrl", "onCmdReturn result:" + iStatus);
        if (iStatus != 0) {
            if (this.controller.accountListener == null) {
                return;
            }
            this.controller.accountListener.onSmsRequestReply(4);
        } else if (obj == null) {
        } else {
            String code = this.controller.getJsonString(jsonObject, "code", "none");
            TLLogger.Log().i("ptt.mctrl", "sms req return:" + code);
            if (this.controller.accountListener == null) {
                return;
            }
            this.controller.accountListener.onSmsRequestReply(code.equals("check_req_accepted") ? 0 : 2);
        }
    }
}
