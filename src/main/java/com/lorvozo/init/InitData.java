/*
 * Sends the init request with the app id, key and agent held in AppConfig, and turns the outcome
 * into a single fail or Success call on the game's listener.
 */
package com.lorvozo.init;

import android.content.Context;

import com.lorvozo.app.AppConfig;
import com.lorvozo.bean.InitMessage;
import com.lorvozo.http.ApiRequestListener;
import com.lorvozo.http.SiJiuSDK;

/** The init request: tells the game "success", "update" or why it failed. */
public class InitData {

    public interface InitListener {
        void fail(String msg);

        void Success(String msg);
    }

    public static void init(Context context, final InitListener listener) {
        SiJiuSDK.get().startInit(context, AppConfig.appId, AppConfig.appKey, AppConfig.agent, new ApiRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                InitMessage init = (InitMessage) obj;
                // A 200 reply can still arrive with a null result, and it is reported with the
                // same message as a transport error.
                if (init == null) {
                    listener.fail("请求错误");
                } else if (!init.getResult()) {
                    listener.fail(init.getMessage());
                } else {
                    // Stores the returned account in the shared AppConfig.initMap before telling
                    // the game, so code run from Success can already read it.
                    AppConfig.initMap.put("userName", init.getUserName());
                    AppConfig.initMap.put("password", init.getPassword());
                    AppConfig.initMap.put("uid", init.getUid());
                    // update takes priority over success when the server sets the flag; a missing
                    // flag parses as false and gives success.
                    listener.Success(init.isUpdate() ? "update" : "success");
                }
            }

            @Override
            public void onError(int statusCode) {
                // The status code, 0 when no reply came, is dropped, so the game only sees the
                // fixed message.
                listener.fail("请求错误");
            }
        });
    }
}
