package com.brilelor.x6.p49youwxbxs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.Button;

import com.lorvozo.R;
import com.lorvozo.activity.LoginActivity;
import com.lorvozo.activity.PayActivity;
import com.lorvozo.demo.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class DemoTest extends SdkTestBase {

    @Test
    public void buttonsReachTheirResults() {
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(demo);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is swapped for an autoflushing in-memory stream so await can poll the
        // printed text. The finally block restores the real stream even when await fails on its
        // timeout.
        System.setOut(new PrintStream(printed, true));
        try {
            demo.findViewById(R.id.button1).performClick();
            await(() -> printed.toString().contains("-----msg:success"));
        } finally {
            System.setOut(out);
        }

        ViewGroup content = demo.findViewById(android.R.id.content);
        demo.findViewById(R.id.button2).performClick();
        // Button two adds a view beside the inflated layout, so the content frame's second child
        // (index 1) is taken as that button.
        Button touch = (Button) content.getChildAt(1);
        assertEquals("账号", touch.getText().toString());
        touch.performClick();
        // Request code 100 goes with the login screen and 101 with the pay screen, as the checks
        // below show.
        assertStarted(shadow, LoginActivity.class, 100);

        demo.findViewById(R.id.button3).performClick();
        assertStarted(shadow, LoginActivity.class, 100);
        demo.findViewById(R.id.button4).performClick();
        assertStarted(shadow, PayActivity.class, 101);

        demo.findViewById(R.id.button5).performClick();
        // Back to one child: button five removed the view that button two added.
        assertEquals(1, content.getChildCount());
        assertTrue(demo.isFinishing());
    }

    @Test
    public void backKeyFinishes() {
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        GameTest.pressBack(demo);
        assertTrue(demo.isFinishing());
    }

    /**
     * Takes the oldest started-for-result intent not yet taken from the shadow, so checks must
     * follow the order in which screens were started.
     */
    private static void assertStarted(ShadowActivity shadow, Class<?> screen, int requestCode) {
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
    }
}
