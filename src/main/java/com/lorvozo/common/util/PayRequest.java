/*
 * Turns one stored payment order into calls on the SiJiuSDK singleton and reports each outcome
 * back as a Message posted to a caller-supplied Handler. A caller fetches the shared instance with
 * get(), loads the order and the Handler with handleData(), then calls one request method. Each
 * request method forwards the stored fields to the matching SDK call, and its listener maps the
 * reply to a what code through sendData. All methods share the same instance fields, so the
 * Handler and order data read inside a callback are whatever handleData set most recently.
 */
package com.lorvozo.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lorvozo.bean.AliPayMessage;
import com.lorvozo.bean.MoPay;
import com.lorvozo.bean.ResultAndMessage;
import com.lorvozo.bean.TianXiaPay;
import com.lorvozo.bean.UnionPay;
import com.lorvozo.bean.YeePayOnekeyPay;
import com.lorvozo.http.ApiAsyncTask;
import com.lorvozo.http.ApiRequestListener;
import com.lorvozo.http.SiJiuSDK;

public class PayRequest {
    /**
     * Created on the first get() call and shared afterwards, so order data loaded by one caller
     * replaces that of the previous one.
     */
    private static PayRequest instance = null;
    /**
     * The string fields start as empty strings and appId as 0, so a request made before handleData
     * sends these defaults to the SDK.
     */
    private String appKey = "";
    private String serverId = "";
    private String billNo = "";
    private String amount = "";
    private String extraInfo = "";
    private String subject = "";
    private String uid = "";
    private String isTest = "";
    private String onlyPay = "";
    private int appId;

    /**
     * context and handler stay null until handleData runs, and sendData dereferences the handler,
     * so handleData has to be called before any request method.
     */
    private Context context;
    private Handler handler;

    private PayRequest() {
    }

    /**
     * Returns the same object on every call after the first; the private constructor sets nothing,
     * so the instance carries no order until handleData.
     */
    public static PayRequest get() {
        if (instance == null) {
            instance = new PayRequest();
        }
        return instance;
    }

    /**
     * Copies all order fields into the singleton, overwriting any previous order. Parameter names
     * differ from the fields: userID goes to uid, price to amount, serverID to serverId, extra to
     * extraInfo and extraName to subject.
     */
    public void handleData(Context context, int appId, String appKey, String billNo,
                           String userID, String price, String serverID, String onlyPay,
                           String extra, String extraName, String isTest, Handler handler) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.onlyPay = onlyPay;
        this.serverId = serverID;
        this.billNo = billNo;
        this.amount = price;
        this.extraInfo = extra;
        this.subject = extraName;
        this.uid = userID;
        this.isTest = isTest;
        // The Handler is stored here and read only when a callback fires, so calling handleData
        // again before a pending reply arrives sends that reply to the new Handler.
        this.handler = handler;
    }

    /**
     * Takes a Message from the Handler's pool with that Handler as its target and enqueues it, so
     * the result is handled on the Handler's Looper thread whatever thread the SDK listener runs
     * on; a null handler throws NullPointerException at obtainMessage.
     */
    public static void sendData(int what, Object obj, Handler handler) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        msg.sendToTarget();
    }

    /**
     * Fetches configuration for the stored amount; unlike the payment calls it reports failure
     * with code 11 instead of 1, and sends the reply object with code 12 on success.
     */
    public void initRequest(ApiAsyncTask task) {
        SiJiuSDK.get().startGetConfig(context, appId, appKey, amount, new ApiRequestListener() {

            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    sendData(12, o, handler);
                } else {
                    // A null reply and onError both produce code 11, but only this path carries a
                    // fixed error text; onError sends an empty string and drops the error number.
                    sendData(11, "请求错误", handler);
                }
            }

            @Override
            public void onError(int error) {
                sendData(11, "", handler);
            }
        });
    }

    /**
     * Each payment method below follows one pattern: a null reply or onError sends code 1 with a
     * fixed error text, a reply whose result flag is false sends code 21 with the server message,
     * and a true flag sends the whole reply object with a method-specific code, here 31.
     */
    public void tenPayRequest(ApiAsyncTask task) {
        SiJiuSDK.get().startTenPay(context, appId, appKey, billNo, uid, amount, serverId,
                subject, onlyPay, extraInfo, isTest, new ApiRequestListener() {
                            @Override
                            public void onSuccess(Object o) {
                                if (o != null) {
                                    // The reply is cast to AliPayMessage; a reply of any other
                                    // type throws ClassCastException inside the listener and never
                                    // reaches the Handler.
                                    AliPayMessage alipay = (AliPayMessage) o;
                                    if (alipay.getResult()) {
                                        sendData(31, o, handler);
                                    } else {
                                        sendData(21, alipay.getMessage(), handler);
                                    }
                                } else {
                                    sendData(1, "请求错误", handler);
                                }
                            }

                            @Override
                            public void onError(int error) {
                                sendData(1, "请求错误", handler);
                            }
                        });
    }

    /**
     * Same AliPayMessage handling as tenPayRequest, calling the quick-web SDK entry point, with
     * success code 29.
     */
    public void alipayWebRequest(ApiAsyncTask task) {
        SiJiuSDK.get().startAlipayQuickWeb(context, appId, appKey, billNo, uid, amount, serverId,
                subject, onlyPay, extraInfo, isTest, new ApiRequestListener() {

                    @Override
                    public void onSuccess(Object o) {
                        if (o != null) {
                            AliPayMessage alipay = (AliPayMessage) o;
                            if (alipay.getResult()) {
                                sendData(29, o, handler);
                            } else {
                                sendData(21, alipay.getMessage(), handler);
                            }
                        } else {
                            sendData(1, "请求错误", handler);
                        }
                    }

                    @Override
                    public void onError(int error) {
                        sendData(1, "请求错误", handler);
                    }
                });
    }

    /**
     * Same AliPayMessage handling with success code 20; code 21 and its message remain shared with
     * every other payment method.
     */
    public void alipayQuick(ApiAsyncTask task) {
        SiJiuSDK.get().startAlipayQuick(context, appId, appKey, billNo, uid, amount, serverId,
                subject, onlyPay, extraInfo, isTest, new ApiRequestListener() {
                    @Override
                    public void onSuccess(Object o) {
                        if (o != null) {
                            AliPayMessage alipay = (AliPayMessage) o;
                            if (alipay.getResult()) {
                                sendData(20, o, handler);
                            } else {
                                sendData(21, alipay.getMessage(), handler);
                            }
                        } else {
                            sendData(1, "请求错误", handler);
                        }
                    }

                    @Override
                    public void onError(int error) {
                        sendData(1, "请求错误", handler);
                    }

                });
    }

    /**
     * Passes only appId, appKey and uid, not the order; success sends the raw reply with code 14
     * without checking any result flag.
     */
    public void yeepayOneKey(ApiAsyncTask task) {
        SiJiuSDK.get().startGetYeePayBindList(context, appId, appKey, uid, new ApiRequestListener() {

            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    sendData(14, o, handler);
                } else {
                    sendData(1, "请求错误", handler);
                }
            }

            @Override
            public void onError(int error) {
                sendData(1, "请求错误", handler);
            }
        });
    }

    /**
     * This SDK call takes the order fields in a different order from the AliPayMessage calls
     * (subject and extraInfo before onlyPay and amount), so argument lists cannot be copied
     * between methods. Success code is 19, and failures use a different fixed text from the other
     * methods.
     */
    public void txPay(ApiAsyncTask task) {
        SiJiuSDK.get().startTianXiaPay(context, appId, appKey, billNo, uid, subject, extraInfo,
                onlyPay, amount, serverId, isTest, new ApiRequestListener() {
                    @Override
                    public void onSuccess(Object o) {
                        if (o != null) {
                            // TianXiaPay exposes its text through getMsg rather than getMessage.
                            TianXiaPay txPay = (TianXiaPay) o;
                            if (txPay.getResult()) {
                                sendData(19, o, handler);
                            } else {
                                sendData(21, txPay.getMsg(), handler);
                            }
                        } else {
                            sendData(1, "链接错误!", handler);
                        }
                    }

                    @Override
                    public void onError(int error) {
                        sendData(1, "链接错误!", handler);
                    }

                });
    }

    /**
     * Reply is read as UnionPay; success code 16.
     */
    public void unionPay(ApiAsyncTask task) {
        SiJiuSDK.get().startUnionPay(context, appId, appKey, billNo, uid, amount, serverId,
                subject, onlyPay, extraInfo, isTest, new ApiRequestListener() {
                    @Override
                    public void onSuccess(Object o) {
                        if (o != null) {
                            UnionPay unPay = (UnionPay) o;
                            if (unPay.getResult()) {
                                sendData(16, o, handler);
                            } else {
                                sendData(21, unPay.getMessage(), handler);
                            }
                        } else {
                            sendData(1, "请求错误", handler);
                        }
                    }

                    @Override
                    public void onError(int error) {
                        sendData(1, "请求错误", handler);
                    }

                });
    }

    /**
     * MoPay exposes its flag through isResult and its text through getMsg; success code 26.
     */
    public void mo9Pay(ApiAsyncTask task) {
        SiJiuSDK.get().startMo9Pay(context, appId, appKey, billNo, uid, amount, serverId, subject, onlyPay, extraInfo, isTest, new ApiRequestListener() {

            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    MoPay mo9pay = (MoPay) o;
                    if (mo9pay.isResult()) {
                        sendData(26, o, handler);
                    } else {
                        sendData(21, mo9pay.getMsg(), handler);
                    }
                } else {
                    sendData(1, "请求错误", handler);
                }
            }

            @Override
            public void onError(int error) {
                sendData(1, "请求错误", handler);
            }
        });
    }

    /**
     * Sends the order to startVnetonePay and reads the reply as an AliPayMessage; success code 22.
     */
    public void Sms(ApiAsyncTask task) {
        SiJiuSDK.get().startVnetonePay(context, appId, appKey, billNo, uid, amount, serverId,
                subject, onlyPay, extraInfo, isTest, new ApiRequestListener() {
                    @Override
                    public void onSuccess(Object o) {
                        if (o != null) {
                            AliPayMessage sms = (AliPayMessage) o;
                            if (sms.getResult()) {
                                sendData(22, o, handler);
                            } else {
                                sendData(21, sms.getMessage(), handler);
                            }
                        } else {
                            sendData(1, "请求错误", handler);
                        }
                    }

                    @Override
                    public void onError(int error) {
                        sendData(1, "请求错误", handler);
                    }
                });
    }

    /**
     * payType, cardNo and cardPsw come from the caller rather than the stored order. Success sends
     * only the reply's message string with code 13, not the reply object, so the Handler receives
     * text on both success and refusal.
     */
    public void yeepay(ApiAsyncTask task, String payType, String cardNo, String cardPsw) {
        SiJiuSDK.get().startYeePay(context, appId, appKey, billNo, uid, payType,
                subject, extraInfo, onlyPay, amount, serverId, amount, cardNo,
                cardPsw, isTest, new ApiRequestListener() {
                    @Override
                    public void onSuccess(Object o) {
                        if (o != null) {
                            ResultAndMessage yeePay = (ResultAndMessage) o;
                            if (yeePay.getResult()) {
                                sendData(13, yeePay.getMessage(), handler);
                            } else {
                                sendData(21, yeePay.getMessage(), handler);
                            }
                        } else {
                            sendData(1, "请求错误", handler);
                        }
                    }

                    @Override
                    public void onError(int error) {
                        sendData(1, "请求错误", handler);
                    }

                });
    }

    /**
     * bindPayID is passed to the SDK alongside the stored order; as in yeepay, success sends the
     * message string rather than the object, here with code 18.
     */
    public void yeepayList(ApiAsyncTask task, String bindPayID) {
        SiJiuSDK.get().startYeePayOneKeyBindPay(context, appId, appKey, billNo, uid,
                subject, extraInfo, onlyPay, amount, serverId, isTest, bindPayID,
                new ApiRequestListener() {

                    @Override
                    public void onSuccess(Object o) {
                        if (o != null) {
                            ResultAndMessage yeePay = (ResultAndMessage) o;
                            if (yeePay.getResult()) {
                                sendData(18, yeePay.getMessage(), handler);
                            } else {
                                sendData(21, yeePay.getMessage(), handler);
                            }
                        } else {
                            sendData(1, "请求错误", handler);
                        }
                    }

                    @Override
                    public void onError(int error) {
                        sendData(1, "请求错误", handler);
                    }
                });
    }

    /**
     * Reply is read as YeePayOnekeyPay; success sends the object itself with code 17.
     */
    public void yeepayWeb(ApiAsyncTask task) {
        SiJiuSDK.get().startYeePayOnekeyPay(context, appId, appKey, billNo, uid, subject,
                extraInfo, onlyPay, amount, serverId, isTest, new ApiRequestListener() {
                    @Override
                    public void onSuccess(Object o) {
                        if (o != null) {
                            YeePayOnekeyPay yeePay = (YeePayOnekeyPay) o;
                            if (yeePay.getResult()) {
                                sendData(17, o, handler);
                            } else {
                                sendData(21, yeePay.getMessage(), handler);
                            }
                        } else {
                            sendData(1, "请求错误", handler);
                        }
                    }

                    @Override
                    public void onError(int error) {
                        sendData(1, "请求错误", handler);
                    }

                });
    }
}
