/*
 * Launches the game or the demo activity, lets it run for about two seconds, and then dumps the
 * window's view tree with ids and texts, the log, and a PNG of the window. The activity is made
 * visible so that the decor view is laid out and has a size to draw.
 */
package com.brilelor.x6.p49youwxbxs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvozo.demo.MainActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts one program under Robolectric beside the server stand-in: -Dprogram=game (x6) or demo.
 * Prints what its first screen shows and the log, and writes target/PROGRAM.png. Not a test:
 * mvn test runs it only when asked with -Dtest=Start.
 */
public class Start extends SdkTestBase {

    @Test
    public void start() throws Exception {
        String program = System.getProperty("program", "game");
        // Any value other than demo starts the game.
        Class<? extends Activity> launcher = program.equals("demo") ? MainActivity.class : x6.class;
        Activity activity = Robolectric.buildActivity(launcher).setup().visible().get();
        long end = System.currentTimeMillis() + 2000;
        // await with a clock condition acts as a two-second wait that keeps idling the main
        // looper, so server replies are handled in the meantime.
        await(() -> System.currentTimeMillis() > end);

        View screen = activity.getWindow().getDecorView();
        print(screen, "");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Entries under these two tags are left out of the printout.
            if (!item.tag.matches("SystemFonts|OverlayConfig")) {
                System.out.println("log " + item.tag + ": " + item.msg);
            }
        }
        // Width and height come from the last layout pass; the bitmap is drawn at the window's
        // size.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream does not create the
        // target folder, so it must already exist.
        try (OutputStream out = new FileOutputStream("target/" + program + ".png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/" + program + ".png");
    }

    private static void print(View view, String indent) {
        // A view with NO_ID has no resource entry name, so such views print no name.
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        // Depth first: each level of children is indented two more spaces than its parent.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
