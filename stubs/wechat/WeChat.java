package wechat;

import android.content.Context;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.UUID;

/**
 * Stand-in for the WeChat app, a sign-in and billing service that is not rebuilt here.
 * It answers as WeChat does: it starts {@code <app package>.wxapi.<entry activity>} through the
 * SDK's own channel, with the answer's bundle and WeChat's token. It signs every login in with a
 * fresh code and takes no payment: its own answer to a payment is always unpaid.
 */
public final class WeChat {

    private WeChat() {
    }

    /** Sends an answer to the app's entry activity, as WeChat does. */
    public static boolean answer(Context app, String entryActivity, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi." + entryActivity;
        args.bundle = bundle;
        return MMessageActV2.send(app, args);
    }

    /** Answers a login: the user approves, and gets a new auth code. */
    public static boolean login(Context app, SendAuth.Req req) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = UUID.randomUUID().toString();
        resp.state = req.state;
        return answer(app, "WXEntryActivity", resp);
    }

    /** Answers a payment: unpaid, since no payment is taken here. */
    public static boolean pay(Context app, PayReq req) {
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_COMM;
        resp.errStr = "unpaid";
        resp.prepayId = req.prepayId;
        return answer(app, "WXPayEntryActivity", resp);
    }
}
