/*
 * Serves a 4×4 PNG from a local HTTP server and loads it through SdkUtil.loadImageToTarget with a
 * final argument of 3. It then checks that the image reaches the ImageView and
 * WancmsSDKAppService.floatLeftBitmap, while floatBitmap stays null.
 */
package com.zentemex.sdk.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.zentemex.sdk.WancmsSDKAppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilTest {

    @Test
    public void floatIconIsKeptInItsSlot() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        // Port 0 lets the system pick a free port, which is read back later through getAddress.
        // Every path answers with the same PNG.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body length is given up front, and closing the response body in the
            // try-with-resources ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            // Both static bitmaps are cleared first. A non-null result can then only come from
            // this load, and a null floatBitmap shows that the other field was not touched.
            WancmsSDKAppService.floatLeftBitmap = null;
            WancmsSDKAppService.floatBitmap = null;
            ImageView view = new ImageView(RuntimeEnvironment.getApplication());
            SdkUtil.loadImageToTarget("http://127.0.0.1:" + server.getAddress().getPort() + "/left.png", view, 0, 3);
            // Polls up to 500 times at 10 ms, about 5 seconds. Each round idles the main looper so
            // that work posted to the UI thread, such as setting the drawable, runs under
            // Robolectric.
            for (int i = 0; i < 500 && WancmsSDKAppService.floatLeftBitmap == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(WancmsSDKAppService.floatLeftBitmap);
            assertNotNull(view.getDrawable());
            assertNull(WancmsSDKAppService.floatBitmap);
        } finally {
            // Stopping with a delay of 0 closes the server at once, and the finally block runs
            // even when an assertion fails.
            server.stop(0);
        }
    }
}
