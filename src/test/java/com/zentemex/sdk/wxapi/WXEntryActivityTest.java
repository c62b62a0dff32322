/*
 * Drives WXEntryActivity with WeChat sign-in answers built in the test. Denied, cancelled and
 * other error codes each show a toast and set wxLoginStatus to 401. An OK answer makes the
 * activity fetch a token and then the user info from a local HTTPS server that the WeChat API URLs
 * are pointed at, filling the BaseApplication fields. The second test covers a token error, an
 * unreachable server and missing user info, each of which still finishes the activity.
 */
package com.zentemex.sdk.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.util.BaseApplication;
import com.zentemex.sdk.util.UConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** The sign-in answer as WeChat hands it to the app: the entry activity started with the response in its intent. */
    private static WXEntryActivity answer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // setup takes the activity through create, start and resume, so it has handled the answer
        // by the time it is returned.
        return Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(bundle)).setup().get();
    }

    @Test
    public void refusalsToastAndOkFillsTheWeChatUser() {
        GameServer server = TestSupport.server();
        // startHttps returns the local server's base URL, which is used below in place of the
        // WeChat API host.
        String https = server.startHttps();
        server.trustHttps();
        // -1 is neither the denied nor the cancelled code and is expected to get the third toast.
        // All three answers finish the activity at once and set wxLoginStatus to 401.
        int[] codes = {BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_USER_CANCEL, -1};
        String[] toasts = {"发送被拒绝", "发送取消", "发送返回"};
        for (int i = 0; i < codes.length; i++) {
            assertTrue(answer(codes[i], null).isFinishing());
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertEquals(401, BaseApplication.wxLoginStatus);
        }

        // Both WeChat API URLs are pointed at the local server by swapping the host part of the
        // text.
        UConstants.GET_CODE_REQUEST = UConstants.GET_CODE_REQUEST.replace("https://api.weixin.qq.com", https);
        UConstants.GET_USER_INFO = UConstants.GET_USER_INFO.replace("https://api.weixin.qq.com", https);
        WXEntryActivity entry = answer(BaseResp.ErrCode.ERR_OK, "c0de");
        TestSupport.waitFor(entry::isFinishing);
        assertEquals("weixin", BaseApplication.loginPlatform);
        assertEquals("微信用户", BaseApplication.wxNickname);
        assertTrue(BaseApplication.wxHeadImgUrl.endsWith("/img/head.png"));
        assertEquals(7200, BaseApplication.wxExpiresIn);
        // The test expects the union id to be wxu followed by the open id.
        assertEquals("wxu" + BaseApplication.wxOpenId, BaseApplication.wxUnionId);
        // The user info is requested exactly once for one sign-in.
        assertEquals(1, server.received("/sns/userinfo").size());
    }

    @Test
    public void tokenErrorOrNoAnswerEndsTheSignIn() {
        // The original URLs are kept so they can be put back at the end.
        String given = UConstants.GET_CODE_REQUEST, users = UConstants.GET_USER_INFO;
        GameServer server = TestSupport.server();
        server.trustHttps();
        // an error body (no code), then no server at all
        for (String host : new String[]{server.startHttps(), "https://127.0.0.1:1"}) {
            // The regex replaces the scheme, host and port whatever they currently are. It works
            // whether the URL still names the WeChat host or already points at a local server.
            UConstants.GET_CODE_REQUEST = given.replaceFirst("https://[^/]+", host);
            // Reset first, so a 401 afterwards can only come from this answer.
            BaseApplication.wxLoginStatus = 0;
            // The code is empty here. The token request either reaches the local server, which
            // answers with an error body, or reaches no server at all at port 1.
            WXEntryActivity entry = answer(BaseResp.ErrCode.ERR_OK, "");
            TestSupport.waitFor(entry::isFinishing);
            assertEquals(401, BaseApplication.wxLoginStatus);
        }
        // the token comes, the user info does not
        UConstants.GET_CODE_REQUEST = given.replaceFirst("https://[^/]+", server.startHttps());
        // Port 1 has no server, so the user info call fails after the token arrives; the test only
        // requires that the activity still finishes.
        UConstants.GET_USER_INFO = users.replaceFirst("https://[^/]+", "https://127.0.0.1:1");
        WXEntryActivity entry = answer(BaseResp.ErrCode.ERR_OK, "c0de");
        TestSupport.waitFor(entry::isFinishing);
        UConstants.GET_CODE_REQUEST = given;
        UConstants.GET_USER_INFO = users;
    }
}
