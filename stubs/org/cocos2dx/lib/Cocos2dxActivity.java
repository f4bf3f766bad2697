package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the Cocos2d-x engine's activity: no GL view and no game loop. It keeps the running
 * activity for getContext, runs GL-thread work on the UI thread, and shows pause and resume in
 * the log.
 */
public class Cocos2dxActivity extends Activity {
    public static final String TAG = "Cocos2dxActivity";
    private static Activity sContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        Cocos2dxHelper.init(this);
    }

    public static Context getContext() {
        return sContext;
    }

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public void pauseGame() {
        Log.i(TAG, "pauseGame");
    }

    public void resumeGame() {
        Log.i(TAG, "resumeGame");
    }
}
