/*
 * Stand-in for the WeChat app (not available to the build or the JVM test runs): it takes the place
 * of the WeChat entry page that the served WeChat SDK sends its requests to
 * (package com.tencent.mm, class com.tencent.mm.plugin.base.stub.WXEntryActivity). It answers a
 * SendAuth request, as WeChat does once the user has confirmed, with a fresh authorization code,
 * sent back to the calling app's .wxapi.WXEntryActivity through the SDK's own message channel.
 * Other request types are answered with "unsupported". Signing in to WeChat itself is not modelled.
 */
package com.tencent.mm.plugin.base.stub;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.security.SecureRandom;

public class WXEntryActivity extends Activity {

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        String callerPackage = extras != null ? extras.getString("_mmessage_appPackage") : null;
        if (extras != null && !TextUtils.isEmpty(callerPackage)) {
            answer(extras, callerPackage);
        }
        finish();
    }

    private void answer(Bundle request, String callerPackage) {
        int type = request.getInt("_wxapi_command_type", 0);
        Bundle respBundle = new Bundle();
        if (type == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Req req = new SendAuth.Req(request);
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.transaction = req.transaction;
            resp.state = req.state;
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.authResult = true;
            resp.code = newCode();
            resp.lang = "zh_CN";
            resp.country = "CN";
            resp.toBundle(respBundle);
        } else {
            respBundle.putInt("_wxapi_command_type", type);
            respBundle.putInt("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_UNSUPPORT);
            respBundle.putString("_wxapi_baseresp_transaction",
                    request.getString("_wxapi_basereq_transaction"));
        }
        // The SDK's handleIntent only accepts intents carrying WeChat's token key.
        respBundle.putString("wx_token_key", "com.tencent.mm.openapi.token");

        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = callerPackage;
        args.targetClassName = callerPackage + MMessageActV2.DEFAULT_ENTRY_CLASS_NAME;
        args.content = "weixin://sendresp?appid=" + contentAppId(request.getString("_mmessage_content"));
        args.bundle = respBundle;
        args.flags = MMessageActV2.Args.INVALID_FLAGS;
        MMessageActV2.send(this, args);
    }

    /** The request content is "weixin://sendreq?appid=<id>". */
    private static String contentAppId(String content) {
        if (content == null) {
            return "";
        }
        int i = content.indexOf("appid=");
        return i < 0 ? "" : content.substring(i + 6);
    }

    /** A fresh 32-character hex code, like the one-time codes WeChat hands out. */
    private static String newCode() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
