package org.cocos2dx.lib;

import android.util.Log;

/** Stand-in for the Cocos2d-x Lua bridge: there is no Lua here, so each call is shown in the log. */
public class Cocos2dxLuaJavaBridge {
    public static final String TAG = "Cocos2dxLuaJavaBridge";

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, luaFunctionId + " " + value);
        return 0;
    }
}
