/*
 * Receives the WeChat SDK's callbacks. onCreate and onNewIntent pass the intent to
 * IWXAPI.handleIntent, which calls onReq or onResp on this handler. Responses are forwarded on the
 * EventBus, and each callback finishes the activity so it does not stay on screen.
 */
package apache.rio.pets.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import apache.rio.kluas_third.wx.event.WxMsg;
import apache.rio.kluas_third.wx.event.WxPayMsg;
import app.wx.WxConstants;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's callback (also declared as .wxapi.WXPayEntryActivity): an auth answer is posted as
 * WxMsg (login), a share or pay answer as WxPayMsg.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WxConstants.appId, false);
        // If the intent is not a WeChat callback, no handler method will run, so the activity
        // closes at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest callback before it is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Subscribers listen by event class, so this split by type decides which subscribers see
        // the answer.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            EventBus.getDefault().post(new WxMsg(resp));
        } else {
            EventBus.getDefault().post(new WxPayMsg(resp));
        }
        finish();
    }
}
