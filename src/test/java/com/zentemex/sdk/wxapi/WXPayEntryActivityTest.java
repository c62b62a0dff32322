/*
 * Checks that WXPayEntryActivity keeps a WeChat Pay answer in BaseApplication.wxBaseResp and
 * finishes only once payType is WeChatPay. Before that, it neither finishes nor keeps the answer.
 */
package com.zentemex.sdk.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.zentemex.sdk.util.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    private static WXPayEntryActivity answer() {
        // A response of type 5 with errCode -2, written into the intent extras that the activity
        // reads.
        BaseResp resp = new BaseResp(5);
        resp.errCode = -2;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtras(bundle)).setup().get();
    }

    @Test
    public void aWeChatPayAnswerIsKeptAndTheScreenFinishes() {
        // payType has not been set by this test yet, so the activity stays open and wxBaseResp
        // stays null.
        assertFalse(answer().isFinishing());
        assertNull(BaseApplication.wxBaseResp);

        BaseApplication.payType = "WeChatPay";
        assertTrue(answer().isFinishing());
        assertEquals(5, BaseApplication.wxBaseResp.getType());
        assertEquals(-2, BaseApplication.wxBaseResp.errCode);
    }
}
