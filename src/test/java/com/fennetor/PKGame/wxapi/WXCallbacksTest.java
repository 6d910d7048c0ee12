/*
 * Runs the app's WeChat callback activities under Robolectric. WeChat.answer sends a response
 * through the SDK channel, which queues an activity start on the application, and start then
 * launches that activity with the queued intent. The tests read the code the activity exposes: the
 * auth code for a login, "1" for success, and "-2", "-3" or "-4" for errors, with login and
 * payment codes giving "-1" when read a second time.
 */
package com.fennetor.PKGame.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.fennetor.PKGame.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wechat.WeChat;

@RunWith(RobolectricTestRunner.class)
public class WXCallbacksTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the activity with the intent that WeChat sent, as Android does; checks that it finishes. */
    private Intent start(Class<? extends Activity> entry) {
        // Each call takes one queued start, so every answer needs exactly one start, or a later
        // step would read the wrong intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(entry.getName(), intent.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(entry, intent).create().get().isFinishing());
        return intent;
    }

    private void answer(BaseResp resp, int errCode) {
        resp.errCode = errCode;
        // A PayResp goes to the payment activity and every other response to the login/share
        // activity, by simple name, which answer appends to the package's wxapi path.
        Class<? extends Activity> entry = resp instanceof PayResp ? WXPayEntryActivity.class : WXEntryActivity.class;
        assertTrue(WeChat.answer(app, entry.getSimpleName(), resp));
        start(entry);
    }

    @Test
    public void appIsNamedFromResources() {
        assertEquals("com.fennetor.PKGame", app.getPackageName());
        assertEquals("PKGame", app.getString(R.string.app_name));
    }

    @Test
    public void loginGivesWeChatsCodeOnce() {
        assertTrue(WeChat.login(app, new SendAuth.Req()));
        Intent intent = start(WXEntryActivity.class);
        // Login makes a random code on each call, so the expected value is read back from the
        // intent's own bundle.
        assertEquals(new SendAuth.Resp(intent.getExtras()).code, WXEntryActivity.getCode());
        assertEquals("-1", WXEntryActivity.getCode());
    }

    @Test
    public void shareGivesOne() {
        answer(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_OK);
        assertEquals("1", WXEntryActivity.getCode());
    }

    @Test
    public void paidGivesOneOnce() {
        answer(new PayResp(), BaseResp.ErrCode.ERR_OK);
        assertEquals("1", WXPayEntryActivity.getWXPayCode());
        assertEquals("-1", WXPayEntryActivity.getWXPayCode());
    }

    @Test
    public void loginAndShareErrors() {
        // The same response object is reused, and answer overwrites its errCode before each send.
        for (BaseResp resp : new BaseResp[] {new SendAuth.Resp(), new SendMessageToWX.Resp()}) {
            answer(resp, BaseResp.ErrCode.ERR_AUTH_DENIED);
            assertEquals("-3", WXEntryActivity.getCode());
            answer(resp, BaseResp.ErrCode.ERR_USER_CANCEL);
            assertEquals("-4", WXEntryActivity.getCode());
            answer(resp, BaseResp.ErrCode.ERR_SENT_FAILED);
            assertEquals("-2", WXEntryActivity.getCode());
        }
    }

    @Test
    public void payErrors() {
        answer(new PayResp(), BaseResp.ErrCode.ERR_AUTH_DENIED);
        assertEquals("-3", WXPayEntryActivity.getWXPayCode());
        answer(new PayResp(), BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("-4", WXPayEntryActivity.getWXPayCode());
        // pay always answers with ERR_COMM, which the app is expected to report as "-2".
        assertTrue(WeChat.pay(app, new PayReq()));
        start(WXPayEntryActivity.class);
        assertEquals("-2", WXPayEntryActivity.getWXPayCode());
    }
}
