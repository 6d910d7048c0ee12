/*
 * Receives WeChat payment results and stores a status string in a static field, which getWXPayCode
 * polls. onCreate creates the API client and forwards the launch intent to the SDK, whose callback
 * onResp sets "1" for success, "-3" for denial, "-4" for cancel or "-2" for any other error, and
 * then finishes the activity. Reading the status resets it to "-1", so each result is reported
 * only once.
 */
package com.fennetor.PKGame.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调的 Activity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    // APP_ID 替换为你的应用从官方网站申请到的合法appID
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI mApi;
    // 支付回调结果码
    static String WXPay_code = "-1";
    // 支付回调消息类别标识
    private static final int RETURN_MSG_TYPE_PAY = ConstantsAPI.COMMAND_PAY_BY_WX;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        mApi = WXAPIFactory.createWXAPI(this, APP_ID, true);

        // 将微信传入的 Intent 交给 SDK 处理，结果回调到本类
        mApi.handleIntent(getIntent(), this);
    }

    /**
     * Requests that WeChat starts are ignored; only payment responses update the status.
     */
    @Override
    public void onReq(BaseReq baseReq) {
        // noop
    }

    @Override
    public void onResp(BaseResp resp) {

        // "-2" is kept only when the error code matches none of the cases below; responses that
        // are not payments leave the field as it was.
        if (RETURN_MSG_TYPE_PAY == resp.getType()) {
            // 支付回调
            WXPay_code = "-2";
        }

        switch (resp.errCode) {
            // 用户拒绝授权
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (RETURN_MSG_TYPE_PAY == resp.getType()) {
                    // 支付，用户拒绝
                    WXPay_code = "-3";
                }
                break;
            // 用户取消
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (RETURN_MSG_TYPE_PAY == resp.getType()) {
                    // 支付，用户取消
                    WXPay_code = "-4";
                }
                break;
            //成功
            case BaseResp.ErrCode.ERR_OK:
                // Both inner branches return, so a success cannot fall through into the default
                // case.
                switch (resp.getType()) {
                    case RETURN_MSG_TYPE_PAY:
                        WXPay_code = "1"; // 正确
                        finish();
                        return;
                    // A success for a type other than payment closes without touching the status.
                    default:
                        finish();
                        return;
                }
            default:
                break;
        }
        // Denial, cancel and unlisted errors all end here, so every path through onResp closes the
        // activity.
        finish();
    }

    /**
     * 获取微信支付结果码，读取后重置为默认值 "-1"
     *
     * @return 微信支付结果码
     */
    public static String getWXPayCode() {
        // After a successful payment the first call returns "1", and later calls return "-1" until
        // the next callback.
        String tmp_code = WXPay_code;
        WXPay_code = "-1";
        return tmp_code;
    }
}
