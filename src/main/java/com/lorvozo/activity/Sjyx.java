/*
 * Static entry points for a game. init and login copy the game's ids and orientation into
 * AppConfig statics, which each SDK screen reads in MyActivity.onCreate, and then start InitData
 * or the login activity. payment passes the order to PayActivity as an extra. The floating button
 * lives in one static field, so only the most recent button is tracked, and exit removes only that
 * one.
 */
package com.lorvozo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.lorvozo.R;
import com.lorvozo.app.AppConfig;
import com.lorvozo.app.BuildConfig;
import com.lorvozo.app.AccountFile;
import com.lorvozo.app.Preferences;
import com.lorvozo.info.SjyxLoginInfo;
import com.lorvozo.info.SjyxPaymentInfo;
import com.lorvozo.init.InitData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** What a game calls: init, login (request code 100), payment (101), the floating button and exit. */
public class Sjyx {
    private static Button touchButton;

    public static void initInterface(Activity activity, int appId, String appKey, String agent, boolean landscape,
                                     InitData.InitListener listener) {
        AppConfig.appId = appId;
        AppConfig.appKey = appKey;
        AppConfig.agent = agent;
        // initInterface takes a landscape flag, while login takes an orientation string. In login,
        // any value other than "portrait" means landscape.
        AppConfig.ISPORTRAIT = !landscape;
        InitData.init(activity, listener);
    }

    public static void login(Activity activity, SjyxLoginInfo info) {
        AppConfig.appId = info.getAppid();
        AppConfig.appKey = info.getAppkey();
        AppConfig.agent = info.getAgent();
        AppConfig.serverId = info.getServer_id();
        // The literal is the receiver of equals, so a null orientation gives landscape instead of
        // throwing.
        AppConfig.ISPORTRAIT = "portrait".equals(info.getOritation());
        // The result comes back to the game with the extras that MyActivity.callBack puts in.
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), 100);
    }

    public static void payment(Activity activity, SjyxPaymentInfo info) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("sj_pay_info", info);
        activity.startActivityForResult(intent, 101);
    }

    /** A small button over the activity that opens the login screen. */
    public static void assitiveTouch(final Activity activity) {
        // A second call replaces the field but leaves the earlier button on its activity.
        touchButton = new Button(activity);
        touchButton.setText(R.string.sj_assistive_touch);
        touchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivityForResult(new Intent(activity, LoginActivity.class), 100);
            }
        });
        // addContentView places the button over the existing content, in the top-left corner.
        activity.addContentView(touchButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
    }

    /** Keeps the play time since the login screen opened, removes the floating button. */
    public static String exit(Activity activity) {
        Preferences preferences = new Preferences(activity);
        // getPreferenceData returns "" for a missing key, so if begin was never saved, the time
        // step is skipped.
        String begin = preferences.getPreferenceData(AppConfig.GAME_TIME, "begin");
        if (!begin.isEmpty()) {
            try {
                Date start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(begin);
                // This gives whole seconds since begin; for example, begin 10:00:00 and a current
                // time of 10:02:30.5 give 150. begin is parsed in the default time zone.
                long seconds = (System.currentTimeMillis() - start.getTime()) / 1000;
                // The total is stored as a string and replaces any earlier total instead of adding
                // to it.
                preferences.savePreferenceData(AppConfig.GAME_TIME, "totalTime", String.valueOf(seconds));
            } catch (ParseException e) {
                BuildConfig.Log.e("Sjyx", "begin " + begin + ": " + e);
            }
        }
        // The button is removed only while it is attached. The field is cleared either way, so a
        // later assitiveTouch starts fresh.
        if (touchButton != null && touchButton.getParent() != null) {
            ((ViewGroup) touchButton.getParent()).removeView(touchButton);
        }
        touchButton = null;
        return "success";
    }

    /** Writes the saved accounts to the account file that other games read. */
    public static void saveUserToSd(Context context) {
        // Preferences returns the list newest first, so user0 in the file is the newest saved
        // account.
        new AccountFile().saveUsers(new Preferences(context).getContentList());
    }
}
