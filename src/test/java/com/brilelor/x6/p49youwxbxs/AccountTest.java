/*
 * Robolectric tests that drive the account screens. They type into fields and click views by
 * resource name through GameTest helpers, then check what the login screen shows or returns. Each
 * test builds fresh activities with setup, and reset restores the app id and key and clears
 * isFirst beforehand, so auto-login stays off unless a test turns it on. Replies arrive
 * asynchronously, so the tests poll with await before asserting.
 */
package com.brilelor.x6.p49youwxbxs;

import static com.brilelor.x6.p49youwxbxs.GameTest.click;
import static com.brilelor.x6.p49youwxbxs.GameTest.register;
import static com.brilelor.x6.p49youwxbxs.GameTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvozo.activity.FindpwdActivity;
import com.lorvozo.activity.LoginActivity;
import com.lorvozo.activity.Modify_pwdActivity;
import com.lorvozo.activity.RegisterActivity;
import com.lorvozo.activity.Sjyx;
import com.lorvozo.app.AppConfig;
import com.lorvozo.app.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends SdkTestBase {

    @Before
    public void reset() {
        AppConfig.appId = GAME_APP_ID;
        AppConfig.appKey = GAME_APP_KEY;
        AppConfig.isFirst = false;
    }

    @Test
    public void registerFillsTheLoginScreen() {
        // The login screen is paused and resumed before the check, so the new account is expected
        // to appear in its fields on resume.
        ActivityController<LoginActivity> login = login();
        Activity screen = open(login.get(), "register", RegisterActivity.class);
        type(screen, "edit_user", "reg_user");
        type(screen, "edit_pwd", "reg_pwd");
        click(screen, "sj_ok");
        // The register screen finishing is the sign that the reply came back accepted.
        await(() -> screen.isFinishing());
        login.pause().resume();
        assertEquals("reg_user", text(login.get(), "edit_user"));
        assertEquals("reg_pwd", text(login.get(), "edit_pwd"));
    }

    @Test
    public void modifyPasswordAfterALogin() {
        LoginActivity first = login().get();
        register(first, "mod_user", "old");
        click(first, "modify_pwd");
        // Before any logon, modify password is refused on this screen, with a fixed toast instead
        // of opening the page.
        assertEquals("请先登陆!", ShadowToast.getTextOfLatestToast());
        type(first, "edit_user", "mod_user");
        type(first, "edit_pwd", "old");
        logsOn(first);

        // A second login screen is built after the logon, so the modify page opens while an
        // account is logged on.
        ActivityController<LoginActivity> login = login();
        Activity screen = open(login.get(), "modify_pwd", Modify_pwdActivity.class);
        type(screen, "old_pwd", "old");
        type(screen, "new_pwd", "new");
        click(screen, "sj_ok");
        await(() -> screen.isFinishing());
        // The login screen must then show the new password, and logging on with it must still
        // succeed.
        login.pause().resume();
        assertEquals("new", text(login.get(), "edit_pwd"));
        logsOn(login.get());
    }

    @Test
    public void findPasswordShowsTheAnswer() {
        LoginActivity login = login().get();
        register(login, "find_user", "pwd");
        Activity screen = open(login, "find_pwd", FindpwdActivity.class);
        type(screen, "edit_user", "find_user");
        click(screen, "sj_ok");
        // The expected toast is built from the user name, so it must name find_user.
        await(() -> "账号find_user的密码已发送到绑定的手机".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void dropDownReadsTheFileWithoutPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        new Preferences(context).saveAccount("old_user", "old_pwd", "7");
        new Preferences(context).saveAccount("new_user", "new_pwd", "8");
        // Both saved accounts are copied to external storage while the preferences still hold
        // them.
        Sjyx.saveUserToSd(context);
        LoginActivity login = login().get();
        // Clearing the account preferences after the screen is up leaves the saved file as the
        // only source for the drop-down; position 1 is expected to hold old_user.
        context.getSharedPreferences(Preferences.ACCOUNT_FILE, 0).edit().clear().commit();
        click(login, "user_up");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        await(() -> app.getLatestPopupWindow() != null);
        ((ListView) app.getLatestPopupWindow().getContentView()
                .findViewById(AppConfig.resourceId(login, "poplist", "id"))).performItemClick(null, 1, 1);
        assertEquals("old_user", text(login, "edit_user"));
        assertEquals("old_pwd", text(login, "edit_pwd"));
    }

    @Test
    public void autoLoginCountsDownThenLogsOn() {
        LoginActivity game = login().get();
        register(game, "auto_user", "auto_pwd");
        // Saves the account that the next screen's auto-login is expected to use.
        new Preferences(game).saveAccount("auto_user", "auto_pwd", "1");
        // Set only after the first screen is built, so only the second login screen starts the
        // countdown.
        AppConfig.isFirst = true;
        LoginActivity login = login().get();
        // The countdown dialog must be showing right after setup, and the screen must then finish
        // with success without any click.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(() -> login.isFinishing());
        assertEquals("success", shadowOf(login).getResultIntent().getStringExtra("result"));
    }

    private static ActivityController<LoginActivity> login() {
        return Robolectric.buildActivity(LoginActivity.class).setup();
    }

    /**
     * Clicks the view, then builds the page from the intent that the click started, so the page
     * gets the same extras it would in the app.
     */
    private static <T extends Activity> T open(Activity from, String id, Class<T> page) {
        click(from, id);
        return Robolectric.buildActivity(page, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * A logon passes only when the screen finishes with the result extra set to success.
     */
    private static void logsOn(LoginActivity login) {
        click(login, "login");
        await(() -> login.isFinishing());
        assertEquals("success", shadowOf(login).getResultIntent().getStringExtra("result"));
    }

    /**
     * Finds the EditText by resource name, so a renamed id makes the lookup return null and the
     * test fail here.
     */
    private static String text(Activity activity, String id) {
        return ((EditText) activity.findViewById(AppConfig.resourceId(activity, id, "id"))).getText().toString();
    }
}
