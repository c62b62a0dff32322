/*
 * Starts the web page activity directly with a url extra and a title extra, and checks that it
 * shows the title and loads the url. It then checks how links are handled: http links stay inside
 * the WebView and a tel link becomes a dial intent. Finally, the page-side closeWindow call must
 * end the activity.
 */
package com.zentemex.sdk.floatmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.domain.CloseWindowJavaScriptInterface;
import com.zentemex.sdk.floatwindow.FloatWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class FloatWebTest {

    @Test
    public void pageShowsItsTitleAndUrlAndClosesFromTheLinkOrThePage() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FloatWebActivity.class)
                .putExtra("url", "http://127.0.0.1:9/kefu").putExtra("title", "客服");
        FloatWebActivity page = Robolectric.buildActivity(FloatWebActivity.class, open).setup().get();
        assertEquals("客服", ((TextView) TestSupport.view(page, "tv_charge_title")).getText().toString());
        WebView web = TestSupport.view(page, "wv_content");
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://127.0.0.1:9/kefu", shadow.getLastLoadedUrl());

        // A false result lets the WebView load the http link itself. A true result means the
        // client took the link over, here by starting one ACTION_DIAL intent, and the null that
        // follows shows nothing else was started.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:9/next"));
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(page).getNextStartedActivity().getAction());
        assertNull(shadowOf(page).getNextStartedActivity());

        ((CloseWindowJavaScriptInterface) shadow.getJavascriptInterface("ttw_w")).closeWindow();
        Ball.idle();
        assertTrue(page.isFinishing());
    }
}
