/*
 * Connects a Cocos2d-x game to the Sjyx SDK through static entry points (start, login, pay,
 * closePlatform) and the activity's resume and result callbacks. Each entry point posts its SDK
 * call to the UI thread. Results come back either from the return value of Sjyx.exit or through
 * onActivityResult. They are handed to stored Lua function handles on the GL thread as plain
 * strings. All of these share static state: the callback handles and channel saved by start, and
 * the app id and key that setAppIdAndkey picks on every resume. Calling start before login or pay
 * matters, because until then the channel is empty and every handle is 0.
 */
package com.brilelor.x6.p49youwxbxs;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lorvozo.activity.Sjyx;
import com.lorvozo.info.SjyxLoginInfo;
import com.lorvozo.info.SjyxPaymentInfo;
import com.lorvozo.init.InitData;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class x6 extends Cocos2dxActivity {

    /**
     * Lua function handles from start, where 0 means none was given. The login result is only
     * delivered when its handle is above 0.
     */
    private static int sLoginCallback = 0;
    private static int sPayCallback = 0;
    private static int sClosePlatformCallback = 0;
    private static int sInitPlatformCallback = 0;
    private static String sUserName = "";
    private static String sUserId = "";
    /**
     * Default id and key, kept unless the package name matches one of the four variants checked in
     * setAppIdAndkey.
     */
    private static int sAppId = 51;
    private static String sAppKey = "YOUR_APP_KEY";
    private static String sChannel = "";
    /**
     * login, pay and closePlatform all check this flag first. When it is false, login only records
     * sToLogin and makes no SDK call.
     */
    private static Boolean sInited = true;
    private static Boolean sToLogin = false;

    static {
        // Runs once when the class loads, so the native "game" library is present before any
        // activity lifecycle code runs.
        System.loadLibrary("game");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The id and key are resolved before initInterface is posted, so SDK init sees the values
        // for this package variant.
        setAppIdAndkey();
        // The game stays paused until the init listener reports back. Only a failure or the exact
        // message "success" resumes it.
        pauseGame();
        ((x6) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Sjyx.initInterface((x6) getContext(), sAppId, sAppKey, sChannel, true, new InitData.InitListener() {
                        @Override
                        public void fail(String msg) {
                            System.out.println("-----msg:" + msg);
                            Log.v("tag", "message" + msg);
                            resumeGame();
                        }

                        @Override
                        public void Success(String msg) {
                            System.out.println("-----msg:" + msg);
                            Log.v("tag", "message" + msg);
                            // Since the game was paused before init, any message other than
                            // "success" or "update" leaves it paused.
                            if ("success".equals(msg)) {
                                resumeGame();
                            } else if ("update".equals(msg)) {
                                pauseGame();
                            }
                        }

                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Selects the SDK app id and key by the installed package variant
    public static void setAppIdAndkey() {
        // For example, a package named com.brilelor.x6.p49youwxbxswxbxs yields id 119 and its
        // matching key.
        String packageName = Cocos2dxHelper.getCocos2dxPackageName();

        if ("com.brilelor.x6.p49youwxbxsdjcq".equals(packageName)) {
            sAppId = 120;
            sAppKey = "YOUR_APP_KEY_DJCQ";
        } else if ("com.brilelor.x6.p49youwxbxsttdjh".equals(packageName)) {
            sAppId =118;
            sAppKey ="YOUR_APP_KEY_TTDJH";
        } else if ("com.brilelor.x6.p49youwxbxswxbxs".equals(packageName)) {
            sAppId =119;
            sAppKey ="YOUR_APP_KEY_WXBXS";
        } else if ("com.brilelor.x6.p49youwxbxswjjs".equals(packageName)) {
            sAppId =121;
            sAppKey ="YOUR_APP_KEY_WJJS";
        }
    }

    /**
     * Stores only the four callback handles and the channel. The appkey and appid arguments do not
     * replace the values chosen by setAppIdAndkey.
     */
    public static void start(String appkey, String channel, int appid, int loginCallback, int payCallback, int closePlatformCallback, int initPlatformCallback) {
        sLoginCallback = loginCallback;
        sPayCallback = payCallback;
        sClosePlatformCallback = closePlatformCallback;
        sInitPlatformCallback = initPlatformCallback;

        sChannel = channel;
    }

    public static void login(){
        // Not initialised: the request is only flagged in sToLogin, and nothing is shown to the
        // user.
        if(!sInited) {
            sToLogin = true;
            return;
        }

        sToLogin = false;
        ((x6) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    //登陆
                    SjyxLoginInfo loginInfo= new SjyxLoginInfo();
                    loginInfo.setAppid(sAppId);             //游戏AppId
                    loginInfo.setAppkey(sAppKey);     //游戏 APPkey
                    loginInfo.setAgent(sChannel);      //渠道号
                    loginInfo.setServer_id("");          // 区服号
                    loginInfo.setOritation("landscape");        // 登陆横竖屏设置
                    Sjyx.login((x6) getContext(),loginInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * sn becomes the bill number, desc the server id, exStr the extra info, and price is sent as a
     * decimal string (price 600 gives "600").
     */
    public static void pay(final String sn,final String desc,final String billTitle,final String exStr ,final int price, final int amount) {
        if(!sInited)
            return;
        ((x6) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e("dhx", "enter pay ment --------------------------------------");
                    SjyxPaymentInfo paymentInfo = new SjyxPaymentInfo();
                    paymentInfo.setAppId(sAppId);        //游戏AppId
                    paymentInfo.setAppKey(sAppKey);    //游戏 APPkey
                    paymentInfo.setAgent(sChannel);         //渠道号
                    paymentInfo.setServerId(desc);                //服务器Id
                    paymentInfo.setBillNo(sn);//订单号
                    paymentInfo.setAmount("" + price);    //支付金额
                    paymentInfo.setOritation("landscape");      //支付横竖屏
                    paymentInfo.setSubject("dhx");         //商品名称
                    paymentInfo.setExtraInfo(exStr);            //透传参数
                    System.out.print("orderid=" + sn);
                    paymentInfo.setUid("");               // 用户 ID
                    paymentInfo.setIsTest("0");      //是否是使用测试凭证充值
                    paymentInfo.setMultiple(10);          // 元宝的兑换比例
                    paymentInfo.setGameMoney("元宝");    //元宝名称
                    // The matching result is handled in onActivityResult under request code 101,
                    // which forwards it to the pay callback.
                    Sjyx.payment((x6) getContext(),paymentInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void closePlatform() {
        if(!sInited)
            return;

        ((x6) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Anything other than exactly "success" coming back from Sjyx.exit, including
                    // null, is reported to Lua as "fail".
                    String exitResult = "fail";
                    if ("success".equals(Sjyx.exit((x6) getContext())))
                        exitResult = "success";

                    final String retStr = exitResult;
                    ((x6)getContext()).runOnGLThread(new Runnable(){
                        @Override
                        public void run(){
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(sClosePlatformCallback, retStr);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * Both getters return the values cached by the last successful login, or an empty string
     * before one happens.
     */
    public static final String getNickName() {
        return sUserName;
    }

    public static final String getUserId_2() {
        return sUserId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result data, no Lua callback fires for either login or pay.
        if (data == null)
            return;
        switch (requestCode) {
            // Login result: all fields are read from string extras, and any missing one reads as
            // null.
            case 100: {
                String result = data.getStringExtra("result");
                String msg = data.getStringExtra("msg");
                String userName = data.getStringExtra("userName");
                String uid = data.getStringExtra("uid");
                String timeStamp = data.getStringExtra("timeStamp");
                String sign = data.getStringExtra("sign");
                System.out.println("----登录结果----" + "result:" + result + "|msg:" + msg
                        + "|username:" + userName + "|uid:" + uid + "|timeStamp:" + timeStamp);
                // A failed login sends nothing to Lua. On success with a handle set, the name and
                // uid are cached and Lua receives space-separated fields, e.g. uid 42, name bob,
                // timeStamp 1700, sign ab gives "success 42 bob 1700 ab".
                if ("success".equals(result)){
                    if(sLoginCallback > 0){
                        System.out.println("enter login suc callback");
                        sUserName = userName;
                        sUserId = uid;
                        final String loginResult =  "success " + uid + " " + userName + " " + timeStamp + " " + sign;

                        ((x6)getContext()).runOnGLThread(new Runnable(){
                            @Override
                            public void run(){
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(sLoginCallback, loginResult);
                            }
                        });
                    }
                }
                break;
            }
            case 101: {
                String payResult = data.getStringExtra("result");
                // The result is appended with no separator: "success" becomes "paysuccess", and a
                // missing extra becomes "paynull".
                final String payMessage = "pay" + payResult;

                ((x6)getContext()).runOnGLThread(new Runnable(){
                    @Override
                    public void run(){
                        // Unlike the login branch, this call is not guarded by a check that the
                        // handle is above 0.
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(sPayCallback, payMessage);
                    }
                });
                break;
            }
            default:
                break;
        }

    }

}
