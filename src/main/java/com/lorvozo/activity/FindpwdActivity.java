/*
 * Recovers a password: a tap on sj_ok sends the name typed in edit_user to the server through
 * SiJiuSDK and shows the server's message as a toast. The appId and appKey it sends are the fields
 * that MyActivity.onCreate copied from AppConfig, so super.onCreate has to run before any click.
 */
package com.lorvozo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorvozo.app.AppConfig;
import com.lorvozo.bean.ResultAndMessage;
import com.lorvozo.http.ApiRequestListener;
import com.lorvozo.http.SiJiuSDK;

public class FindpwdActivity extends MyActivity implements View.OnClickListener {
    private EditText user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppConfig.resourceId(this, "sj_find_pwd", "layout"));
        user = (EditText) findViewById(AppConfig.resourceId(this, "edit_user", "id"));
        findViewById(AppConfig.resourceId(this, "sj_ok", "id")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        SiJiuSDK.get().startFindPassword(this, appId, appKey, user.getText().toString(), new ApiRequestListener() {

            @Override
            public void onSuccess(Object obj) {
                // A null reply gets the same retry toast as a failed request, because it calls
                // onError directly.
                if (obj == null) {
                    onError(200);
                    return;
                }
                showMsg(((ResultAndMessage) obj).getMessage());
            }

            @Override
            public void onError(int statusCode) {
                showMsg("请求错误,请重试!");
            }
        });
    }
}
