package com.brilelor.x6.p49youwxbxs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.widget.EditText;

import com.lorvozo.activity.LoginActivity;
import com.lorvozo.app.AppConfig;
import com.lorvozo.http.ApiRequestListener;
import com.lorvozo.http.SiJiuSDK;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class GameTest extends SdkTestBase {
    private static final List<String> PAUSED_THEN_RESUMED = Arrays.asList("pauseGame", "resumeGame");

    @Test
    public void startInitSuccessResumesTheGame() {
        Robolectric.buildActivity(x6.class).setup();
        await(() -> logs("Cocos2dxActivity").size() == 2);
        assertEquals(PAUSED_THEN_RESUMED, logs("Cocos2dxActivity"));
    }

    @Test
    public void startInitFailureResumesTheGame() throws Exception {
        // With no server the start-up request fails, yet the game must still pause and resume.
        // stopServer clears the static field, so the next test's setup starts a fresh server.
        stopServer();
        Robolectric.buildActivity(x6.class).setup();
        await(() -> logs("Cocos2dxActivity").size() == 2);
        assertEquals(PAUSED_THEN_RESUMED, logs("Cocos2dxActivity"));
    }

    @Test
    public void luaLoginGetsTheAccount() {
        x6 game = Robolectric.buildActivity(x6.class).setup().get();
        register(game, "gamer", "secret");
        AppConfig.isFirst = false;
        // The last four numbers are Lua function ids. Login answers on 11 and closing the platform
        // on 13, and PayTest sees pay answer on 12.
        x6.start(GAME_APP_KEY, "", GAME_APP_ID, 11, 12, 13, 14);
        x6.login();

        Intent login = shadowOf(game).getNextStartedActivityForResult().intent;
        // The game's login request is answered once with RESULT_CANCELED before the real screen
        // runs. Because the check below reads the first bridge line, this cancel must not log one.
        shadowOf(game).receiveResult(login, Activity.RESULT_CANCELED, new Intent());
        // Robolectric only records started intents, so the login screen is built from that same
        // intent by hand.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class, login).setup();
        type(screen.get(), "edit_user", "gamer");
        type(screen.get(), "edit_pwd", "secret");
        click(screen.get(), "login");
        await(() -> screen.get().isFinishing());
        // The login screen's result code and data are passed back to the game by hand, and that is
        // what makes the game call Lua.
        shadowOf(game).receiveResult(login, shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());

        // The bridge line is split on spaces into: function id, result, user id, name, a field not
        // checked here, then a 32-character value. Thirty-two characters is the length of an MD5
        // hex string.
        String[] call = logs("Cocos2dxLuaJavaBridge").get(0).split(" ");
        assertEquals(Arrays.asList("11", "success", "gamer"), Arrays.asList(call[0], call[1], call[3]));
        assertEquals(x6.getUserId_2(), call[2]);
        assertEquals("gamer", x6.getNickName());
        assertEquals(32, call[5].length());
    }

    @Test
    public void loginRefusesAnEmptyPasswordAndBackReturnsFail() {
        AppConfig.isFirst = false;
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(screen, "edit_user", "gamer");
        type(screen, "edit_pwd", "");
        click(screen, "login");
        await(() -> "账号或密码不能为空!".equals(ShadowToast.getTextOfLatestToast()));

        pressBack(screen);
        assertEquals("fail", shadowOf(screen).getResultIntent().getStringExtra("result"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closePlatformAnswersLua() {
        Robolectric.buildActivity(x6.class).setup();
        x6.start(GAME_APP_KEY, "", GAME_APP_ID, 11, 12, 13, 14);
        x6.closePlatform();
        await(() -> logs("Cocos2dxLuaJavaBridge").contains("13 success"));
    }

    @Test
    public void alarmReachesTheEngineThroughTheManifest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent alarm = new Intent(context, AlarmReceiver2.class).putExtra("id", "daily");
        // The receiver class is found by resolving the intent through the package manager, so the
        // class name comes from the manifest entry. onReceive is then called directly with the
        // same intent.
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(alarm, 0);
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(context, alarm);
        assertTrue(logs("AlarmReceiver").get(0).contains("id=daily"));
    }

    static void register(Activity activity, String user, String pwd) {
        // A one-element array lets the anonymous listener change the flag. onError leaves it
        // false, so a failed registration ends in await's timeout.
        final boolean[] done = {false};
        SiJiuSDK.get().startRegister(activity, GAME_APP_ID, GAME_APP_KEY, user, pwd, new ApiRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                done[0] = true;
            }

            @Override
            public void onError(int statusCode) {
            }
        });
        await(() -> done[0]);
    }

    static void pressBack(Activity activity) {
        // A down event followed by an up event, as a real key press delivers them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Finds the view by resource name through AppConfig.resourceId instead of an R constant; the
     * view must be an EditText or the cast fails.
     */
    static void type(Activity activity, String id, String text) {
        ((EditText) activity.findViewById(AppConfig.resourceId(activity, id, "id"))).setText(text);
    }

    static void click(Activity activity, String id) {
        activity.findViewById(AppConfig.resourceId(activity, id, "id")).performClick();
    }
}
