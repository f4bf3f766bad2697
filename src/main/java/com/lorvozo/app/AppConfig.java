package com.lorvozo.app;

import android.content.Context;

import java.util.HashMap;

/** What the SDK keeps between its screens while the game runs. */
public class AppConfig {
    /** Preferences file of the play time: "begin" when the login screen opens, "totalTime" at exit. */
    public static final String GAME_TIME = "game_time";
    public static final String VER_ID = "1.0";

    public static int appId;
    public static String appKey = "";
    public static String agent = "";
    public static String serverId = "";
    public static boolean ISPORTRAIT = false;
    /** Auto-login runs once, for the first remembered account. */
    public static boolean isFirst = true;
    public static String uid = "";

    /** The account the init reply hands over: userName, password, uid. */
    public static HashMap<String, String> initMap = new HashMap<String, String>();
    /** The account logged in or about to be: user, pwd, uid. */
    public static HashMap<String, String> loginMap = new HashMap<String, String>();
    /** The account just registered: user, password. */
    public static HashMap<String, String> tempMap = new HashMap<String, String>();

    public static int resourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** Keeps the account only when it has a name. */
    public static void saveMap(String user, String pwd, String uid) {
        if (user != null && !user.equals("")) {
            loginMap.put("user", user);
            loginMap.put("pwd", pwd);
            loginMap.put("uid", uid);
        }
    }

    public static void clear() {
        tempMap.clear();
        loginMap.clear();
    }
}
