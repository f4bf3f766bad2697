package org.cocos2dx.lib;

import android.content.Context;

/** Stand-in for the Cocos2d-x engine's helper: only the package name the game asks for. */
public class Cocos2dxHelper {
    private static String sPackageName;

    static void init(Context context) {
        sPackageName = context.getPackageName();
    }

    public static String getCocos2dxPackageName() {
        return sPackageName;
    }
}
