/*
 * Hands each intent, both the first and any later one, to the WeChat SDK, which then calls back
 * onReq or onResp. A login result is posted on the default EventBus unchanged. Any other response
 * is posted as a WXShareInfoEvent carrying only its error code. The screen finishes in every path.
 */
package com.pridatra.panda.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pridatra.panda.event.WXShareInfoEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's callback screen: posts a login response as SendAuth.Resp and a share response as
 * WXShareInfoEvent on EventBus, then closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest delivery.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // When the SDK cannot handle the intent, no callback follows, so the screen closes here
        // instead of staying open.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not acted on; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            EventBus.getDefault().post(resp);
        } else {
            EventBus.getDefault().post(new WXShareInfoEvent(resp.errCode));
        }
        finish();
    }
}
