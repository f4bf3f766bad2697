/*
 * Shows the login screen, fills the account fields from saved preferences, then from an account
 * file, then from AppConfig.initMap, and sends the credentials through SiJiuSDK.startLogon. On a
 * first run, a countdown dialog is driven by a background thread that posts FLAG_AUTO_LOGIN to
 * mHandler about every 900 ms while the volatile flag stays true. After the countdown,
 * FLAG_AUTO_LOGIN_HTTP reads the fields and calls login(). Request results come back to mHandler
 * as messages 0, 1 or 2. A dropdown of saved accounts is built by initPopupWindow and placed by
 * message 3, which a Timer task posts, using three parallel lists that are indexed together.
 */
package com.lorvozo.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvozo.app.AppConfig;
import com.lorvozo.app.Phonedialog;
import com.lorvozo.app.TipsDialog;
import com.lorvozo.bean.LoginMessage;
import com.lorvozo.http.ApiAsyncTask;
import com.lorvozo.http.ApiRequestListener;
import com.lorvozo.http.SiJiuSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * HandlerLeak is suppressed because mHandler is an anonymous inner Handler that holds this
 * activity.
 */
@SuppressLint("HandlerLeak")
public class LoginActivity extends MyActivity implements View.OnClickListener {

    private PopupWindow popupWindow;
    private EditText user, pwd;
    private Button loginBtn, registerBtn;
    private ApiAsyncTask loginTask;
    private String userName = "", passWord = "";
    private TextView mod_pwd, find_pwd;
    private ImageView upBtn;
    private RelativeLayout rl;
    private TipsDialog dialog;
    private Phonedialog pdialog;
    /**
     * Keeps the auto-login ticker thread looping; it is volatile so writes from the UI thread
     * (dialog button, end of countdown, onDestroy) reach that thread.
     */
    private volatile boolean flag = true;
    /**
     * Counts ticks starting at 1: ticks 1 to 4 show 3, 2, 1 and 0 seconds left, and tick 5 starts
     * the login.
     */
    private int countdown = 1;
    private Timer timer;
    private Rect mRectSrc;
    /**
     * Message codes for the auto-login tick and the auto-login request; they sit above codes 0 to
     * 3, so the handler's cases don't collide.
     */
    private final int FLAG_AUTO_LOGIN = 51;
    private final int FLAG_AUTO_LOGIN_HTTP = 52;
    /**
     * Accumulated play time read from the GAME_TIME preferences and sent with every login request;
     * stays empty when nothing is stored.
     */
    private String gameTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is chosen by name for the configured orientation, so both layouts must define
        // the same view ids.
        if (AppConfig.ISPORTRAIT) {
            setContentView(AppConfig.resourceId(this, "login_main_port", "layout"));
        } else {
            setContentView(AppConfig.resourceId(this, "login_main_land", "layout"));
        }
        // The Timer is created before any click can schedule the dropdown task on it.
        timer = new Timer();
        init();
        // Fill priority is preferences account first, then the first valid entry of the account
        // file, then AppConfig.initMap; each branch also records the triple with
        // AppConfig.saveMap.
        if (preferences.hasSavedAccount()) {
            String temUser = preferences.getPreferenceData("account_file_name", "account_1");
            String temPwd = preferences.getContentPW("password_1");
            String temUid = preferences.getPreferenceData("account_file_name", "uid_1");
            user.setText(temUser);
            pwd.setText(temPwd);
            AppConfig.saveMap(temUser, temPwd, temUid);
        } else if (accountFile.isFile()) {
            try {
                // insertDataFromFile fills the parallel lists and copies entries into preferences;
                // get(0) throws when no entry was valid, and the catch then turns auto-login off.
                insertDataFromFile();
                String temUser = moreCountList.get(0);
                String temPwd = morePwdList.get(0);
                String temUid = moreUidList.get(0);
                user.setText(temUser);
                pwd.setText(temPwd);
                AppConfig.saveMap(temUser, temPwd, temUid);
            } catch (Exception e) {
                AppConfig.isFirst = false;
            }

        } else {
            user.setText(AppConfig.initMap.get("userName"));
            pwd.setText(AppConfig.initMap.get("password"));
            // Auto-login is turned off when the initial name is null or empty, or the initial
            // password is empty.
            if(AppConfig.initMap.get("userName")==null||AppConfig.initMap.get("userName").equals("")||AppConfig.initMap.get("password").equals("")){
               AppConfig.isFirst=false;
            }
            AppConfig.saveMap(AppConfig.initMap.get("userName"), AppConfig.initMap.get("password"), AppConfig.initMap.get("uid"));
        }
        // Runs after the fields are filled, because the automatic request later reads their text.
        autoLogin();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
        // A stored total play time is kept only when non-empty; the current moment is then saved
        // as the session begin in yyyy-MM-dd HH:mm:ss form.
        if(!preferences.getPreferenceData(AppConfig.GAME_TIME, "totalTime").isEmpty()){
        	gameTime = preferences.getPreferenceData(AppConfig.GAME_TIME, "totalTime");
        }
        preferences.savePreferenceData(AppConfig.GAME_TIME, "begin", fmt.format(new Date()));
    }

    /**
     * Acts only while AppConfig.isFirst is set, clearing it at once so a later call won't start a
     * second countdown.
     */
    public void autoLogin() {
        if (AppConfig.isFirst) {
            AppConfig.isFirst = false;
            pdialog = new Phonedialog(LoginActivity.this, AppConfig.resourceId(this, "Sj_MyDialog", "style"), AppConfig.resourceId(this, "dialog", "layout"), "",
                    "auto_login", new Phonedialog.Phonelistener() {

                @Override
                public void onClick(View view, String s, String from) {
                    // The dialog_phone button stops the ticker and closes the dialog, which
                    // cancels the automatic login.
                    if (view.getId() == getResources().getIdentifier("dialog_phone", "id", getPackageName())) {
                        flag = false;
                        pdialog.dismiss();
                    }
                }
            });
            // Not cancelable, so the button is the only user way out of the countdown.
            pdialog.setCancelable(false);
            pdialog.show();

            // The ticker posts one tick to the UI thread about every 900 ms and exits once flag is
            // false; the button, the fifth tick and onDestroy all clear it.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    while (flag) {
                        mHandler.sendEmptyMessage(FLAG_AUTO_LOGIN);
                        try {
                            Thread.sleep(900);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Looks views up by name through AppConfig.resourceId and sends every clickable one's clicks
     * to onClick.
     */
    private void init() {
        upBtn = (ImageView) findViewById(AppConfig.resourceId(this, "user_up", "id"));
        registerBtn = (Button) findViewById(AppConfig.resourceId(this, "register", "id"));
        mod_pwd = (TextView) findViewById(AppConfig.resourceId(this, "modify_pwd", "id"));
        find_pwd = (TextView) findViewById(AppConfig.resourceId(this, "find_pwd", "id"));
        loginBtn = (Button) findViewById(AppConfig.resourceId(this, "login", "id"));
        user = (EditText) findViewById(AppConfig.resourceId(this, "edit_user", "id"));
        pwd = (EditText) findViewById(AppConfig.resourceId(this, "edit_pwd", "id"));

        upBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        mod_pwd.setOnClickListener(this);
        find_pwd.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        findViewById(AppConfig.resourceId(this, "back", "id")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click, matching the lookups made in init.
        if (v.getId() == AppConfig.resourceId(this, "register", "id")) {
            changePage(LoginActivity.this, RegisterActivity.class);
        } else if (v.getId() == AppConfig.resourceId(this, "modify_pwd", "id")) {
            // Changing the password needs a prior login, shown by a non-empty AppConfig.loginMap.
            if (AppConfig.loginMap.size() != 0) {
                changePage(LoginActivity.this, Modify_pwdActivity.class);
            } else {
                showMsg("请先登陆!");
            }
        } else if (v.getId() == AppConfig.resourceId(this, "find_pwd", "id")) {
            changePage(LoginActivity.this, FindpwdActivity.class);
        } else if (v.getId() == AppConfig.resourceId(this, "login", "id")) {
            // hasEmptyField comes from MyActivity; the request is sent only when both fields are
            // filled, and the values are copied first because the success handler saves them.
            if(!hasEmptyField(user, pwd)) {
                userName = user.getText().toString();
                passWord = pwd.getText().toString();
                login();
                // The tips dialog's callback cancels the running login task.
                dialog = new TipsDialog(LoginActivity.this, AppConfig.resourceId(this, "Sj_MyDialog", "style"),
                        new TipsDialog.DialogListener() {

                            @Override
                            public void onClick() {
                                if (loginTask != null) {
                                    loginTask.cancel(true);
                                }
                            }
                        });
                dialog.show();
                dialog.setCancelable(true);
            }


        } else if (v.getId() == AppConfig.resourceId(this, "user_up", "id")) {
            // Both branches build the dropdown; the Timer task fires after 5 ms on its own thread
            // and only posts message 3, so positioning happens in mHandler.
            if (preferences.hasSavedAccount()) {
                initPopupWindow();
                timer.schedule(new ShowPopupTask(), 5);
            } else if (accountFile.isFile()) {
                initPopupWindow();
                timer.schedule(new ShowPopupTask(), 5);
            } else {
                showMsg("亲,快点登陆吧!");
            }
        } else if (v.getId() == AppConfig.resourceId(this, "back", "id")) {
            finish();
        }

    }

    /**
     * Sends the request with appId, appKey, serverId and verId from MyActivity plus the typed
     * name, password and gameTime, and keeps the task so the tips dialog can cancel it.
     */
    private void login() {
        loginTask = SiJiuSDK.get().startLogon(LoginActivity.this, appId, appKey, serverId, userName, passWord,
                verId,gameTime, new ApiRequestListener() {

            @Override
            public void onSuccess(Object obj) {
                // A null result is handled as a failed request through onError, which gives
                // message 2.
                if (obj == null) {
                    onError(200);
                    return;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                LoginMessage loginmsg = (LoginMessage) obj;
                String timeStamp = loginmsg.getTimestamp();
                String uid = String.valueOf(loginmsg.getUid());
                String username = loginmsg.getUserName();
                String message = loginmsg.getMessage();
                String sign = loginmsg.getSign();
                String msg = loginmsg.getMessage();
                AppConfig.uid = loginmsg.getUid();
                // On success the server values go to callBack, and the typed name and password are
                // stored with the returned uid in preferences and AppConfig before message 0
                // closes the screen; otherwise message 1 shows the server text.
                if (loginmsg.getResult()) {
                    String result = "success";
                    AppConfig.clear();
                    callBack(result, msg, timeStamp, uid, username, sign);
                    preferences.saveAccount(userName, passWord, uid);
                    AppConfig.saveMap(userName, passWord, uid);
                    sendData(0, message, mHandler);
                } else {
                    sendData(1, message, mHandler);
                }

            }

            @Override
            public void onError(int statusCode) {

                sendData(2, "", mHandler);
            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the UI thread, so dialog and view updates from request callbacks, the ticker
            // and the Timer all happen here.
            switch (msg.what) {
                // Login accepted: close the countdown dialog, save the user, show the finish
                // notice and close this screen.
                case 0:
                    if (pdialog != null) {
                        pdialog.dismiss();
                    }
                    Sjyx.saveUserToSd(LoginActivity.this);
                    showLoginFinish(userName, 0, 50, 0);
                    finish();
                    break;
                // Server refused the login; its message is shown as a toast.
                case 1:
                    if (pdialog != null) {
                        pdialog.dismiss();
                    }
                    String result = (String) msg.obj;
                    showMsg(result);
                    break;
                // Request error or empty result; both dialogs are closed before the error toast.
                case 2:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (pdialog != null) {
                        pdialog.dismiss();
                    }
                    showMsg("请求错误,请重试!");
                    break;
                case 3:
                    // Places the dropdown under the pop layout: centerX minus half the width gives
                    // the left edge, centerY plus half the height the bottom edge; a rect 100..500
                    // by 200..260 gives x=100, y=260.
                    rl.getGlobalVisibleRect(mRectSrc);
                    int x = mRectSrc.centerX() - mRectSrc.width() / 2;
                    int y = mRectSrc.centerY() + mRectSrc.height() / 2;
                    popupWindow.showAtLocation((View) findViewById(AppConfig.resourceId(LoginActivity.this, "linear", "id")),
                            Gravity.NO_GRAVITY, x, y);
                    break;
                case FLAG_AUTO_LOGIN:
                    if (countdown <= 4) {
                        pdialog.setText("剩下" + (4 - countdown) + "秒自动登陆游戏");
                    } else {
                        // Once the countdown ends, the dialog is locked and shows a waiting text,
                        // and one request message is queued; clearing flag stops the ticker.
                        pdialog.setEnable(false);
                        pdialog.setText("登陆游戏中,请稍等.....");
                        mHandler.sendEmptyMessage(FLAG_AUTO_LOGIN_HTTP);
                        flag = false;
                    }
                    countdown++;
                    break;
                // Reads the current field text, which onResume may have replaced since onCreate.
                case FLAG_AUTO_LOGIN_HTTP://自动登录
                    userName = user.getText().toString();
                    passWord = pwd.getText().toString();
                    login();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Builds a new dropdown on each call, from preferences when an account is saved there and
     * otherwise from the account file, listing names from moreCountList.
     */
    private void initPopupWindow() {
        mRectSrc = new Rect();
        rl = (RelativeLayout) findViewById(AppConfig.resourceId(this, "pop", "id"));
        rl.getGlobalVisibleRect(mRectSrc);
        @SuppressLint("InflateParams")
        View contentView = LayoutInflater.from(LoginActivity.this)
                .inflate(AppConfig.resourceId(this, "popwindow_land", "layout"), null);
        // Any touch on the content closes the popup; returning false still lets the list handle
        // the event.
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        if (preferences.hasSavedAccount()) {
            insertDataFromPreferences();
        } else {
            insertDataFromFile();
        }
        ListView myListView = (ListView) contentView.findViewById(AppConfig.resourceId(this, "poplist", "id"));
        ArrayAdapter adapter = new ArrayAdapter(LoginActivity.this,
                AppConfig.resourceId(this, "item_count_list", "layout"),
                AppConfig.resourceId(this, "TextView", "id"), moreCountList);
        myListView.setAdapter(adapter);

        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the same index from all three lists, so they must stay aligned.
                user.setText(moreCountList.get(position));
                pwd.setText(morePwdList.get(position));
                AppConfig.uid = moreUidList.get(position);
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(contentView, ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT);

        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(AppConfig.resourceId(LoginActivity.this, "mypopwindow_anim_style", "style"));
        // The popup matches the pop layout's width from the rect read above.
        popupWindow.setWidth(mRectSrc.width());

    }

    /**
     * Runs on the Timer thread and only posts message 3, leaving all view work to mHandler.
     */
    private class ShowPopupTask extends TimerTask {

        @Override
        public void run() {
            Message message = new Message();
            message.what = 3;
            mHandler.sendMessage(message);
        }

    }

    /**
     * Reads keys user0 to user(n-1), n being the map size, each value as name:password:uid; a
     * missing value, or one not splitting into exactly three parts, is skipped. For example
     * "a:b:7" adds a, b and 7, and "a:b" adds nothing.
     */
    private void insertDataFromFile() {
        moreCountList.clear();
        morePwdList.clear();
        moreUidList.clear();
        Map<String, String> map = accountFile.userMap();
        for (int i = 0; i < map.size(); i++) {
            String entry = map.get("user" + i);
            String tempUser;
            if (entry != null && entry.split(":").length == 3) {
                tempUser = entry.split(":")[0];
            } else {
                tempUser = "empty";
            }
            String tempPwd;
            if (entry != null && entry.split(":").length == 3) {
                tempPwd = entry.split(":")[1];
            } else {
                tempPwd = "empty";
            }
            String tempUid;
            if (entry != null && entry.split(":").length == 3) {
                tempUid = entry.split(":")[2];
            } else {
                tempUid = "empty";
            }
            if (!tempUid.equals("empty") && !tempUser.equals("empty") && !tempPwd.equals("empty")) {
                moreCountList.add(tempUser);
                morePwdList.add(tempPwd);
                moreUidList.add(tempUid);
            }
        }

        // A second pass over the same keys, from last to first, saves each valid entry into
        // preferences, so they are saved in reverse key order.
        for (int i = map.size() - 1; i >= 0; i--) {
            String entry = map.get("user" + i);
            String tempUser;
            if (entry != null && entry.split(":").length == 3) {
                tempUser = entry.split(":")[0];
            } else {
                tempUser = "empty";
            }
            String tempPwd;
            if (entry != null && entry.split(":").length == 3) {
                tempPwd = entry.split(":")[1];
            } else {
                tempPwd = "empty";
            }
            String tempUid;
            if (entry != null && entry.split(":").length == 3) {
                tempUid = entry.split(":")[2];
            } else {
                tempUid = "empty";
            }
            if (!tempUser.equals("empty") && !tempPwd.equals("empty") && !tempUid.equals("empty")) {
                preferences.saveAccount(tempUser, tempPwd, tempUid);
            }

        }
    }

    /**
     * Refills the parallel lists from preferences.getContentList; returns false and leaves them
     * empty when that list is null.
     */
    public boolean insertDataFromPreferences() {
        moreCountList.clear();
        morePwdList.clear();
        moreUidList.clear();
        contentList = preferences.getContentList();
        if (contentList != null) {
            for (int i = 0; i < contentList.size(); i++) {
                moreCountList.add(contentList.get(i).get("account"));
                morePwdList.add(contentList.get(i).get("password"));
                moreUidList.add(contentList.get(i).get("uid"));
            }
            return true;
        } else {
            return false;
        }

    }

    /**
     * Parallel lists: index i in each holds one saved account's name, password and uid.
     */
    List<String> moreCountList = new ArrayList<String>();
    List<String> morePwdList = new ArrayList<String>();
    List<String> moreUidList = new ArrayList<String>();
    List<HashMap<String, String>> contentList = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onResume() {
        super.onResume();
        // On return from other screens, tempMap wins over loginMap; tempMap uses the keys user and
        // password, loginMap uses user and pwd.
        if (AppConfig.tempMap.size() != 0) {
            user.setText(AppConfig.tempMap.get("user"));
            pwd.setText(AppConfig.tempMap.get("password"));
        } else if (AppConfig.loginMap.size() != 0) {
            user.setText(AppConfig.loginMap.get("user"));
            pwd.setText(AppConfig.loginMap.get("pwd"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticker thread, cancels pending dropdown tasks and closes both dialogs, so none
        // outlives the window.
        flag = false;
        timer.cancel();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (pdialog != null) {
            pdialog.dismiss();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back reports a failed login with reason back through callBack; default key handling
            // still runs afterwards.
            callBack("fail", "back", "", "", "", "");
        }
        return super.onKeyDown(keyCode, event);
    }

}
