package com.zaldemex.beebird.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat callback entry. WeChat starts it with the answer to a request sent through the SDK; an
 * auth answer is handed on as the local broadcast that LoginPresenter and AccountSettingFragment
 * listen for, then the page closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String ACTION_LOGIN_WEIXIN = "com.zaldemex.intercom.ACTION_LOGIN_WEIXIN";
    public static final String EXTRA_RESP_CODE = "login_weixin_resp_code";
    public static final String EXTRA_CODE = "login_weixin_code";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            Intent intent = new Intent(ACTION_LOGIN_WEIXIN);
            intent.putExtra(EXTRA_RESP_CODE, resp.errCode);
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                intent.putExtra(EXTRA_CODE, ((SendAuth.Resp) resp).code);
            }
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
        finish();
    }
}
