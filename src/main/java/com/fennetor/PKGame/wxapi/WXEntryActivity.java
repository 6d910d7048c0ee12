/*
 * Receives WeChat login and share results and turns each into a status string kept in a static
 * field, which other code polls through getCode. onCreate builds the API client and passes the
 * launch intent to the SDK, which reports back through onResp. onResp stores the auth code after a
 * successful login, "1" after a successful share, "-3" on denial, "-4" on cancel, or "-2" for any
 * other error, and then closes the activity. getCode returns the latest value once and resets it
 * to "-1".
 */
package com.fennetor.PKGame.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * SDK 微信回调的 Activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    // APP_ID 替换为你的应用从官方网站申请到的合法appID
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI mApi;
    // 登录、分享回调结果码
    static String WX_code = "-1";
    // 分享回调消息类别标识
    private static final int RETURN_MSG_TYPE_SHARE = ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
    // 登录回调消息类别标识
    private static final int RETURN_MSG_TYPE_LOGIN = ConstantsAPI.COMMAND_SENDAUTH;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        mApi = WXAPIFactory.createWXAPI(this, APP_ID, true);

        // 将微信传入的 Intent 交给 SDK 处理，结果回调到本类
        mApi.handleIntent(getIntent(), this);
    }

    /**
     * Requests that WeChat starts are ignored, so only responses to this app's own login or share
     * calls change the status.
     */
    @Override
    public void onReq(BaseReq baseReq) {
        // noop
    }

    @Override
    public void onResp(BaseResp resp) {
        // Login and share responses start at "-2", which is kept only when the error code matches
        // none of the cases below; responses of any other type leave the previous value in place.
        if (RETURN_MSG_TYPE_LOGIN == resp.getType()) {
            // 登录回调
            WX_code = "-2";
        } else if (RETURN_MSG_TYPE_SHARE == resp.getType()) {
            // 分享回调
            WX_code = "-2";
        }
        switch (resp.errCode) {
            // 用户拒绝授权
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                // Denial is recorded only for login or share responses, so a denied response of
                // another type keeps whatever value was stored before.
                if (RETURN_MSG_TYPE_SHARE == resp.getType()) {
                    // 分享， 用户拒绝
                    WX_code = "-3";
                    break;
                } else if (RETURN_MSG_TYPE_LOGIN == resp.getType()) {
                    // 登录，用户拒绝
                    WX_code = "-3";
                    break;
                }
                break;
            // 用户取消
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (RETURN_MSG_TYPE_SHARE == resp.getType()) {
                    // 分享，用户取消
                    WX_code = "-4";
                    break;
                } else if (RETURN_MSG_TYPE_LOGIN == resp.getType()) {
                    // 登录，用户取消
                    WX_code = "-4";
                    break;
                }
                break;
            //成功
            case BaseResp.ErrCode.ERR_OK:
                // Every branch of this inner switch returns, so a success never falls through into
                // the default case below.
                switch (resp.getType()) {
                    // The cast is valid only because the type is the login command; the auth code
                    // replaces the status itself, so a code "abc" makes the next getCode() return
                    // "abc" and the call after that return "-1".
                    case RETURN_MSG_TYPE_LOGIN:
                        //拿到微信返回的登录 code
                        WX_code = ((SendAuth.Resp) resp).code;
                        // 收到微信返回的登录 code，关闭自身的 Activity
                        finish();
                        return;
                    case RETURN_MSG_TYPE_SHARE:
                        WX_code = "1";
                        // 分享成功，关闭自身的 Activity
                        finish();
                        return;
                    // A success of another type leaves the status unchanged.
                    default:
                        // 成功，但不是登录或分享回调
                        // 关闭自身的 Activity
                        finish();
                        return;
                }
            default:
                // 其他错误，没有权限，不支持等
                break;
        }
        // Denial, cancel and unlisted errors all end here, so every path through onResp closes the
        // activity.
        finish();
    }

    /**
     * 获取微信回调结果码，读取后重置为默认值 "-1"
     *
     * @return 微信回调结果码
     */
    public static String getCode() {
        // Copying before resetting lets each result be read only once; later calls return "-1"
        // until onResp stores a new value.
        String tmp_code = WX_code;
        WX_code = "-1";
        return tmp_code;
    }
}
