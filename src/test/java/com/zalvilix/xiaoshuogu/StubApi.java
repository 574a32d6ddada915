/*
 * Test helper that starts the book API server once per JVM and stores its address and any extra
 * settings in the app's default shared preferences. waitFor then lets main-thread callbacks run
 * until a test's condition holds.
 */
package com.zalvilix.xiaoshuogu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubserver.BookApiServer;

/**
 * Test support: the stand-in book API server, started once per JVM, with the app's settings
 * pointed at it.
 */
public final class StubApi {

    /** Points the api_base_url setting at the stand-in server and stores the other settings given. */
    public static void use(String... settings) throws Exception {
        // The server's URL is kept in a system property, so later calls in the same JVM reuse the
        // running server instead of starting another.
        String url = System.getProperty("stub.api.url");
        if (url == null) {
            url = new BookApiServer(new File("stubs/books.json")).start(0);
            System.setProperty("stub.api.url", url);
        }
        android.content.SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("api_base_url", url);
        // settings are key, value pairs: use("k", "v") stores k=v; an odd count fails on the
        // missing last value.
        for (int i = 0; i < settings.length; i += 2) {
            editor.putString(settings[i], settings[i + 1]);
        }
        // commit writes synchronously, so the values are stored before the code under test reads
        // them.
        editor.commit();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds with a 20 ms sleep each give the ten seconds; the condition is checked after
        // every idle.
        for (int i = 0; i < 500; i++) {
            // Runs tasks posted to the main looper, such as observeOn(mainThread) callbacks, which
            // otherwise never run in the test.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
