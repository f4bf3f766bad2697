/*
 * Changes the logged-in account's password. A tap on sj_ok first checks both fields, then sends
 * the old and new password for the name held in AppConfig.loginMap. When the result is true, the
 * new password goes into the saved-account list and into loginMap, and the screen closes. The
 * account name comes from loginMap, so a login has to fill it before this screen is used.
 */
package com.lorvozo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorvozo.app.AppConfig;
import com.lorvozo.bean.ResultAndMessage;
import com.lorvozo.http.ApiRequestListener;
import com.lorvozo.http.SiJiuSDK;

public class Modify_pwdActivity extends MyActivity implements View.OnClickListener {
    private EditText oldPwd, newPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppConfig.resourceId(this, "sj_modify_pwd", "layout"));
        oldPwd = (EditText) findViewById(AppConfig.resourceId(this, "old_pwd", "id"));
        newPwd = (EditText) findViewById(AppConfig.resourceId(this, "new_pwd", "id"));
        findViewById(AppConfig.resourceId(this, "sj_ok", "id")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (hasEmptyField(oldPwd, newPwd)) {
            return;
        }
        // user and pwd are final so that the listener can store exactly the values that were sent
        // once the reply arrives.
        final String user = AppConfig.loginMap.get("user");
        final String pwd = newPwd.getText().toString();
        SiJiuSDK.get().startChangePassword(this, appId, appKey, user, oldPwd.getText().toString(), pwd,
                new ApiRequestListener() {

            @Override
            public void onSuccess(Object obj) {
                if (obj == null) {
                    onError(200);
                    return;
                }
                ResultAndMessage reply = (ResultAndMessage) obj;
                showMsg(reply.getMessage());
                // The message is shown in both cases, but only a true result changes the stored
                // credentials and closes the screen; on false the screen stays open.
                if (reply.getResult()) {
                    String uid = AppConfig.loginMap.get("uid");
                    // saveAccount moves this account to slot 1 of the preferences list. saveMap
                    // then updates loginMap, but only when user is not empty.
                    preferences.saveAccount(user, pwd, uid);
                    AppConfig.saveMap(user, pwd, uid);
                    finish();
                }
            }

            @Override
            public void onError(int statusCode) {
                showMsg("请求错误,请重试!");
            }
        });
    }
}
