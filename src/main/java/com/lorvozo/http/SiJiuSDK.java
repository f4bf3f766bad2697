/*
 * Builds the parameter map for each server request and starts it as an ApiAsyncTask, returning the
 * running task. One shared instance comes from get. Each start method fills a new map, and the
 * private start adds the app id and launches the task, whose reply reaches the listener on the
 * main thread. Pay orders share payParams, so they send the same eight keys and differ mainly in
 * request type. Yee bind pay adds bindid, and Yee card pay adds four card keys.
 */
package com.lorvozo.http;

import android.content.Context;

import java.util.HashMap;

/** One start method per request: each builds its parameters and runs it as an ApiAsyncTask. */
public class SiJiuSDK {
    /**
     * Created lazily by get. The class has no instance fields, so the instance only groups the
     * methods.
     */
    private static SiJiuSDK instance;

    /**
     * Not synchronized. Because instances hold nothing, it makes no difference which one a caller
     * ends up with.
     */
    public static SiJiuSDK get() {
        if (instance == null) {
            instance = new SiJiuSDK();
        }
        return instance;
    }

    /**
     * Type numbers are fixed per request and become the last path segment of the address: init 4,
     * register 0, change password 1, logon 2, find password 8, config 19, card pay 20, TianXia 21,
     * bound-card list 22, one-key 23, bind pay 24, Alipay quick 26, union 28, Vnetone 31, Mo9 32,
     * Alipay quick web 33, TenPay 35.
     */
    private ApiAsyncTask start(Context context, int requestType, int appId, String appKey,
                               HashMap<String, Object> params, ApiRequestListener listener) {
        // Adds appid to the caller's map, as decimal text (1005 becomes "1005"). The app key is
        // not put in the map but handed to the task, which passes it to ApiRequestFactory along
        // with the map.
        params.put("appid", String.valueOf(appId));
        ApiAsyncTask task = new ApiAsyncTask(context, requestType, params, appKey, listener);
        // execute starts the background step at once, and a task that has been executed can't be
        // executed again, so each request needs a new start call.
        task.execute();
        return task;
    }

    /**
     * Keys are the server's short lower-case names. HashMap accepts null values, so a null
     * argument is stored as is.
     */
    private HashMap<String, Object> payParams(String billNo, String uid, String amount, String serverId,
                                              String subject, String onlyPay, String extraInfo, String isTest) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("billno", billNo);
        params.put("uid", uid);
        params.put("amount", amount);
        params.put("serverid", serverId);
        params.put("subject", subject);
        params.put("onlypay", onlyPay);
        params.put("extra", extraInfo);
        params.put("istest", isTest);
        return params;
    }

    /**
     * Init sends only agent before appid is added.
     */
    public ApiAsyncTask startInit(Context context, int appId, String appKey, String agent, ApiRequestListener listener) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("agent", agent);
        return start(context, 4, appId, appKey, params, listener);
    }

    public ApiAsyncTask startRegister(Context context, int appId, String appKey, String user, String pwd,
                                      ApiRequestListener listener) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("user", user);
        params.put("pwd", pwd);
        // Register sends the password under pwd, the same key that logon and change password use.
        return start(context, 0, appId, appKey, params, listener);
    }

    public ApiAsyncTask startLogon(Context context, int appId, String appKey, String serverId, String user,
                                   String pwd, String verId, String gameTime, ApiRequestListener listener) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("serverid", serverId);
        params.put("user", user);
        params.put("pwd", pwd);
        params.put("ver", verId);
        params.put("gametime", gameTime);
        // The version and game time strings are sent exactly as the caller gives them.
        return start(context, 2, appId, appKey, params, listener);
    }

    public ApiAsyncTask startChangePassword(Context context, int appId, String appKey, String user, String oldPwd,
                                            String newPwd, ApiRequestListener listener) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("user", user);
        params.put("pwd", oldPwd);
        params.put("newpwd", newPwd);
        // The old password goes under pwd and the new one under newpwd, so the server gets both in
        // one request.
        return start(context, 1, appId, appKey, params, listener);
    }

    public ApiAsyncTask startFindPassword(Context context, int appId, String appKey, String user,
                                          ApiRequestListener listener) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("user", user);
        // Only the user name and appid are sent.
        return start(context, 8, appId, appKey, params, listener);
    }

    public ApiAsyncTask startGetConfig(Context context, int appId, String appKey, String amount,
                                       ApiRequestListener listener) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("amount", amount);
        // Only amount and appid are sent.
        return start(context, 19, appId, appKey, params, listener);
    }

    public ApiAsyncTask startGetYeePayBindList(Context context, int appId, String appKey, String uid,
                                               ApiRequestListener listener) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        // Only uid and appid are sent.
        return start(context, 22, appId, appKey, params, listener);
    }

    public ApiAsyncTask startTenPay(Context context, int appId, String appKey, String billNo, String uid,
                                    String amount, String serverId, String subject, String onlyPay,
                                    String extraInfo, String isTest, ApiRequestListener listener) {
        // TenPay, Alipay quick web, Alipay quick, union, Mo9 and Vnetone take the same arguments
        // in the same order; they differ only in their type number.
        return start(context, 35, appId, appKey,
                payParams(billNo, uid, amount, serverId, subject, onlyPay, extraInfo, isTest), listener);
    }

    public ApiAsyncTask startAlipayQuickWeb(Context context, int appId, String appKey, String billNo, String uid,
                                            String amount, String serverId, String subject, String onlyPay,
                                            String extraInfo, String isTest, ApiRequestListener listener) {
        return start(context, 33, appId, appKey,
                payParams(billNo, uid, amount, serverId, subject, onlyPay, extraInfo, isTest), listener);
    }

    public ApiAsyncTask startAlipayQuick(Context context, int appId, String appKey, String billNo, String uid,
                                         String amount, String serverId, String subject, String onlyPay,
                                         String extraInfo, String isTest, ApiRequestListener listener) {
        return start(context, 26, appId, appKey,
                payParams(billNo, uid, amount, serverId, subject, onlyPay, extraInfo, isTest), listener);
    }

    public ApiAsyncTask startUnionPay(Context context, int appId, String appKey, String billNo, String uid,
                                      String amount, String serverId, String subject, String onlyPay,
                                      String extraInfo, String isTest, ApiRequestListener listener) {
        return start(context, 28, appId, appKey,
                payParams(billNo, uid, amount, serverId, subject, onlyPay, extraInfo, isTest), listener);
    }

    public ApiAsyncTask startMo9Pay(Context context, int appId, String appKey, String billNo, String uid,
                                    String amount, String serverId, String subject, String onlyPay,
                                    String extraInfo, String isTest, ApiRequestListener listener) {
        return start(context, 32, appId, appKey,
                payParams(billNo, uid, amount, serverId, subject, onlyPay, extraInfo, isTest), listener);
    }

    public ApiAsyncTask startVnetonePay(Context context, int appId, String appKey, String billNo, String uid,
                                        String amount, String serverId, String subject, String onlyPay,
                                        String extraInfo, String isTest, ApiRequestListener listener) {
        return start(context, 31, appId, appKey,
                payParams(billNo, uid, amount, serverId, subject, onlyPay, extraInfo, isTest), listener);
    }

    /**
     * This signature puts subject, extraInfo and onlyPay before amount and serverId, unlike the
     * TenPay family. Callers moving between methods must reorder their arguments, while payParams
     * puts them back in its own order.
     */
    public ApiAsyncTask startTianXiaPay(Context context, int appId, String appKey, String billNo, String uid,
                                        String subject, String extraInfo, String onlyPay, String amount,
                                        String serverId, String isTest, ApiRequestListener listener) {
        return start(context, 21, appId, appKey,
                payParams(billNo, uid, amount, serverId, subject, onlyPay, extraInfo, isTest), listener);
    }

    public ApiAsyncTask startYeePayOnekeyPay(Context context, int appId, String appKey, String billNo, String uid,
                                             String subject, String extraInfo, String onlyPay, String amount,
                                             String serverId, String isTest, ApiRequestListener listener) {
        // Shares the reordered signature of the TianXia call but uses type 23.
        return start(context, 23, appId, appKey,
                payParams(billNo, uid, amount, serverId, subject, onlyPay, extraInfo, isTest), listener);
    }

    public ApiAsyncTask startYeePayOneKeyBindPay(Context context, int appId, String appKey, String billNo,
                                                 String uid, String subject, String extraInfo, String onlyPay,
                                                 String amount, String serverId, String isTest, String bindId,
                                                 ApiRequestListener listener) {
        HashMap<String, Object> params = payParams(billNo, uid, amount, serverId, subject, onlyPay, extraInfo, isTest);
        // Added after payParams, so bindid joins the eight common keys. The value is the bind id
        // that the bound-card reply stores as each PayItem's flag.
        params.put("bindid", bindId);
        return start(context, 24, appId, appKey, params, listener);
    }

    public ApiAsyncTask startYeePay(Context context, int appId, String appKey, String billNo, String uid,
                                    String payType, String subject, String extraInfo, String onlyPay, String amount,
                                    String serverId, String cardAmount, String cardNo, String cardPwd, String isTest,
                                    ApiRequestListener listener) {
        // payType sits between uid and subject in this signature, and the card amount, number and
        // password come after serverId.
        HashMap<String, Object> params = payParams(billNo, uid, amount, serverId, subject, onlyPay, extraInfo, isTest);
        params.put("paytype", payType);
        params.put("cardamt", cardAmount);
        params.put("cardno", cardNo);
        params.put("cardpwd", cardPwd);
        // The four card keys join the common eight, making twelve keys before start adds appid.
        return start(context, 20, appId, appKey, params, listener);
    }
}
