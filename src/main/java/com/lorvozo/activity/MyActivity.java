/*
 * Base activity for the SDK's screens. onCreate sets the orientation from AppConfig.ISPORTRAIT and
 * copies the game's appId, appKey, serverId and version from AppConfig into fields, which
 * subclasses read once super.onCreate has returned. It also gives subclasses a toast helper, an
 * empty-field check that shows its own message, and the result intent that the login screen hands
 * back to the game.
 */
package com.lorvozo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvozo.app.AppConfig;
import com.lorvozo.app.AccountFile;
import com.lorvozo.app.Preferences;
import com.lorvozo.common.util.PayRequest;

/** The base of the account screens: the game's ids, the saved accounts and the login result. */
public class MyActivity extends Activity {
    public Preferences preferences;
    public AccountFile accountFile;
    public int appId;
    public String appKey;
    public String serverId;
    public String verId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs each time a screen is created, so a value of ISPORTRAIT set by Sjyx.login
        // applies to every screen opened afterwards.
        setRequestedOrientation(AppConfig.ISPORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        preferences = new Preferences(this);
        accountFile = new AccountFile();
        // The values are copied once per screen. A change made to AppConfig after this onCreate is
        // not seen by this screen's fields.
        appId = AppConfig.appId;
        appKey = AppConfig.appKey;
        serverId = AppConfig.serverId;
        verId = AppConfig.VER_ID;
    }

    public void changePage(Context context, Class<?> page) {
        startActivity(new Intent(context, page));
    }

    public void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** True, with a message, when a field is empty. */
    public boolean hasEmptyField(EditText user, EditText pwd) {
        // Because of trim, a field that holds only spaces counts as empty. Callers still send the
        // untrimmed text.
        if (user.getText().toString().trim().isEmpty() || pwd.getText().toString().trim().isEmpty()) {
            showMsg("账号或密码不能为空!");
            return true;
        }
        return false;
    }

    /** The login screen's result for the game (request code 100). */
    public void callBack(String result, String msg, String timeStamp, String uid, String userName, String sign) {
        // All six values go in as string extras under fixed keys. setResult only stores them; the
        // game receives them when this activity finishes.
        Intent data = new Intent();
        data.putExtra("result", result);
        data.putExtra("msg", msg);
        data.putExtra("timeStamp", timeStamp);
        data.putExtra("uid", uid);
        data.putExtra("userName", userName);
        data.putExtra("sign", sign);
        setResult(RESULT_OK, data);
    }

    public void sendData(int what, Object obj, Handler handler) {
        PayRequest.sendData(what, obj, handler);
    }

    /** A short welcome at the top of the screen. */
    public void showLoginFinish(String userName, int xOffset, int yOffset, int duration) {
        // duration is passed straight to Toast, so callers must pass Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        Toast toast = Toast.makeText(getApplicationContext(), "欢迎回来, " + userName, duration);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, xOffset, yOffset);
        toast.show();
    }
}
