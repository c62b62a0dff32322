package com.zentemex.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zentemex.sdk.util.UConstants;

import java.util.function.BooleanSupplier;

import standin.GameServer;

/** Shared by the tests: one game server stand-in per JVM, a bounded wait, the default crash handler back. */
public final class TestSupport {

    private static final Thread.UncaughtExceptionHandler DEFAULT_HANDLER = Thread.getDefaultUncaughtExceptionHandler();
    private static GameServer server;

    private TestSupport() {
    }

    /** The stand-in, started on first use; UConstants.URL_INIT points at it (its init reply moves the other URLs). */
    public static synchronized GameServer server() {
        if (server == null) {
            server = GameServer.start();
        }
        UConstants.URL_INIT = server.initUrl();
        return server;
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** WancmsSDKManager.init installs CrashHandler (which ends the process); tests put the previous handler back. */
    public static void restoreUncaughtHandler() {
        Thread.setDefaultUncaughtExceptionHandler(DEFAULT_HANDLER);
    }
}
