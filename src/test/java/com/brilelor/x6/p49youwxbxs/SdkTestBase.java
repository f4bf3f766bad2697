package com.brilelor.x6.p49youwxbxs;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorvozo.R;
import com.lorvozo.app.AppConfig;
import com.lorvozo.server.SdkServer;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Runs every test in one Robolectric sandbox (x6 loads its native library once) beside the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    public static final int GAME_APP_ID = 51;
    public static final String GAME_APP_KEY = "YOUR_APP_KEY";
    public static final int DEMO_APP_ID = 48;
    public static final String DEMO_APP_KEY = "123456";
    protected static SdkServer server;

    @Before
    public void startServer() throws IOException {
        // Making a second server would bind the same port again, so one is made and reused.
        if (server == null) {
            server = new SdkServer(URI.create(RuntimeEnvironment.getApplication()
                    .getString(R.string.sj_server_url)).getPort());
            server.addApp(GAME_APP_ID, GAME_APP_KEY);
            server.addApp(DEMO_APP_ID, DEMO_APP_KEY);
        }
        // The server is shared across tests, so its paid flag would otherwise carry over from the
        // previous test.
        server.setPaid(false);
        AppConfig.clear();
    }

    protected static void stopServer() {
        server.stop();
        server = null;
    }

    /** Runs the main looper until the condition holds; requests answer on other threads. */
    protected static void await(BooleanSupplier condition) {
        // Twenty seconds in all, polled every 20 ms. The condition is checked after each idle so
        // that callbacks posted to the main thread have already run.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupted sleep fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /**
     * Copies only the message text of each entry under the tag, in logged order.
     */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
