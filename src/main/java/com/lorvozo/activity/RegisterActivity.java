/*
 * Registration screen. A tap on sj_ok checks both fields and sends the name and password to the
 * server. On a true result it puts both into AppConfig.tempMap under "user" and "password" and
 * closes. On false it stays open and shows the server's message.
 */
package com.lorvozo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorvozo.app.AppConfig;
import com.lorvozo.bean.ResultAndMessage;
import com.lorvozo.http.ApiRequestListener;
import com.lorvozo.http.SiJiuSDK;

public class RegisterActivity extends MyActivity implements View.OnClickListener {
    private EditText user, pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppConfig.resourceId(this, "sj_register", "layout"));
        user = (EditText) findViewById(AppConfig.resourceId(this, "edit_user", "id"));
        pwd = (EditText) findViewById(AppConfig.resourceId(this, "edit_pwd", "id"));
        findViewById(AppConfig.resourceId(this, "sj_ok", "id")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (hasEmptyField(user, pwd)) {
            return;
        }
        // Both values are read once, before the request, so tempMap gets the exact strings that
        // were sent, untrimmed, even if the fields change while the request runs.
        final String userName = user.getText().toString();
        final String passWord = pwd.getText().toString();
        SiJiuSDK.get().startRegister(this, appId, appKey, userName, passWord, new ApiRequestListener() {

            @Override
            public void onSuccess(Object obj) {
                // A null reply counts as a request error and shows the retry toast.
                if (obj == null) {
                    onError(200);
                    return;
                }
                ResultAndMessage reply = (ResultAndMessage) obj;
                if (reply.getResult()) {
                    AppConfig.tempMap.put("user", userName);
                    AppConfig.tempMap.put("password", passWord);
                    finish();
                } else {
                    showMsg(reply.getMessage());
                }
            }

            @Override
            public void onError(int statusCode) {
                showMsg("请求错误,请重试!");
            }
        });
    }
}
