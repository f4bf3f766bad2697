/*
 * Turns reply bodies into beans. Each static parser builds a JSON object from the text and hands a
 * new bean to the shared parse helper, which fills the common fields. The init, logon, config and
 * bound-card parsers then read extra fields; the others return the bean exactly as the helper
 * leaves it. Malformed text makes the JSONObject constructor throw JSONException to the caller,
 * and every call allocates its own bean, so replies never share state.
 */
package com.lorvozo.http;

import com.lorvozo.bean.AliPayMessage;
import com.lorvozo.bean.InitMessage;
import com.lorvozo.bean.LoginMessage;
import com.lorvozo.bean.MoPay;
import com.lorvozo.bean.PayConfig;
import com.lorvozo.bean.PayItem;
import com.lorvozo.bean.ResultAndMessage;
import com.lorvozo.bean.TianXiaPay;
import com.lorvozo.bean.UnionPay;
import com.lorvozo.bean.YeePayBindList;
import com.lorvozo.bean.YeePayOnekeyPay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the server's JSON replies into beans. Every reply has "result" and "message"; an accepted
 * order also has "url", its page.
 */
public class JSONParse {

    /**
     * The type bound means every bean passed here extends ResultAndMessage. The opt getters never
     * throw on an absent key: a missing result becomes false, and a missing message or url becomes
     * empty text.
     */
    private static <T extends ResultAndMessage> T parse(T bean, JSONObject json) {
        bean.setResult(json.optBoolean("result"));
        bean.setMessage(json.optString("message"));
        bean.setUrl(json.optString("url"));
        return bean;
    }

    /**
     * Common fields come first, then the init-only ones. They default the same way: a missing
     * update flag gives false, and missing names give empty text.
     */
    public static InitMessage parseInit(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        InitMessage init = parse(new InitMessage(), json);
        init.setUpdate(json.optBoolean("update"));
        init.setUserName(json.optString("userName"));
        init.setPassword(json.optString("password"));
        init.setUid(json.optString("uid"));
        return init;
    }

    /**
     * Copies uid, user name, timestamp and sign as plain text; any key that is missing becomes
     * empty.
     */
    public static LoginMessage parseLogon(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        LoginMessage login = parse(new LoginMessage(), json);
        login.setUid(json.optString("uid"));
        login.setUserName(json.optString("userName"));
        login.setTimestamp(json.optString("timestamp"));
        login.setSign(json.optString("sign"));
        return login;
    }

    /**
     * A missing payList, or one that is not an array, leaves the list empty. Otherwise each entry
     * is appended in server order.
     */
    public static PayConfig parseGetConfig(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        PayConfig config = parse(new PayConfig(), json);
        JSONArray list = json.optJSONArray("payList");
        for (int i = 0; list != null && i < list.length(); i++) {
            config.getPayList().add(list.getString(i));
        }
        return config;
    }

    /**
     * Each entry must be an object holding card and bindId. If one lacks either key, getString
     * throws and the whole parse fails with no partial list.
     */
    public static YeePayBindList parseGetYeePayBindList(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        YeePayBindList bind = parse(new YeePayBindList(), json);
        JSONArray list = json.optJSONArray("bindList");
        for (int i = 0; list != null && i < list.length(); i++) {
            PayItem card = new PayItem();
            // The entry object is fetched once for the card and again for the bind id. The card
            // becomes the PayItem name and the bind id becomes its flag.
            card.setPayItemName(list.getJSONObject(i).getString("card"));
            card.setPayItemFlag(list.getJSONObject(i).getString("bindId"));
            bind.getBindList().add(card);
        }
        return bind;
    }

    /**
     * The four Alipay and Vnetone parsers make the same call and all yield an AliPayMessage; only
     * the method name tells the reply kinds apart.
     */
    public static AliPayMessage parseAliPay(String data) throws JSONException {
        return parse(new AliPayMessage(), new JSONObject(data));
    }

    public static AliPayMessage parseAlipayQuick(String data) throws JSONException {
        return parse(new AliPayMessage(), new JSONObject(data));
    }

    public static AliPayMessage parseAlipayWeb(String data) throws JSONException {
        return parse(new AliPayMessage(), new JSONObject(data));
    }

    public static AliPayMessage parseVnetonePay(String data) throws JSONException {
        return parse(new AliPayMessage(), new JSONObject(data));
    }

    /**
     * TianXiaPay only adds getMsg, a second name for the message, so the common parse fills all it
     * holds.
     */
    public static TianXiaPay parseTianXiaPay(String data) throws JSONException {
        return parse(new TianXiaPay(), new JSONObject(data));
    }

    public static UnionPay parseUnionPay(String data) throws JSONException {
        return parse(new UnionPay(), new JSONObject(data));
    }

    /**
     * MoPay gets only the common fields here, including url.
     */
    public static MoPay parseMo9Pay(String data) throws JSONException {
        return parse(new MoPay(), new JSONObject(data));
    }

    public static YeePayOnekeyPay parseYeePayOnekeyPay(String data) throws JSONException {
        return parse(new YeePayOnekeyPay(), new JSONObject(data));
    }

    /* The replies below carry only their result and message. */

    public static ResultAndMessage parseRegister(String data) throws JSONException {
        // The bean is a plain ResultAndMessage, so callers can read nothing from these replies
        // beyond result, message and url.
        return parse(new ResultAndMessage(), new JSONObject(data));
    }

    public static ResultAndMessage parseChangePassword(String data) throws JSONException {
        return parse(new ResultAndMessage(), new JSONObject(data));
    }

    public static ResultAndMessage parseGiftList(String data) throws JSONException {
        return parse(new ResultAndMessage(), new JSONObject(data));
    }

    public static ResultAndMessage parseGetGift(String data) throws JSONException {
        return parse(new ResultAndMessage(), new JSONObject(data));
    }

    public static ResultAndMessage parseFindPwdInfo(String data) throws JSONException {
        return parse(new ResultAndMessage(), new JSONObject(data));
    }

    public static ResultAndMessage parseFindPassword(String data) throws JSONException {
        return parse(new ResultAndMessage(), new JSONObject(data));
    }

    public static ResultAndMessage parseGetCodeBoundPhone(String data) throws JSONException {
        return parse(new ResultAndMessage(), new JSONObject(data));
    }

    public static ResultAndMessage parseBoundPhone(String data) throws JSONException {
        return parse(new ResultAndMessage(), new JSONObject(data));
    }

    public static ResultAndMessage parseGetCodeRemoveBoundPhone(String data) throws JSONException {
        return parse(new ResultAndMessage(), new JSONObject(data));
    }

    public static ResultAndMessage parseRemoveBoundPhone(String data) throws JSONException {
        return parse(new ResultAndMessage(), new JSONObject(data));
    }

    public static ResultAndMessage parseRecommendGameList(String data) throws JSONException {
        return parse(new ResultAndMessage(), new JSONObject(data));
    }

    public static ResultAndMessage parseGameDetail(String data) throws JSONException {
        return parse(new ResultAndMessage(), new JSONObject(data));
    }

    public static ResultAndMessage parseNewsList(String data) throws JSONException {
        return parse(new ResultAndMessage(), new JSONObject(data));
    }

    public static ResultAndMessage parseInfoList(String data) throws JSONException {
        return parse(new ResultAndMessage(), new JSONObject(data));
    }

    public static ResultAndMessage parseServiceInfo(String data) throws JSONException {
        return parse(new ResultAndMessage(), new JSONObject(data));
    }

    public static ResultAndMessage parseCheckBoundPhone(String data) throws JSONException {
        return parse(new ResultAndMessage(), new JSONObject(data));
    }

    public static ResultAndMessage parseYeePay(String data) throws JSONException {
        return parse(new ResultAndMessage(), new JSONObject(data));
    }

    public static ResultAndMessage parseYeePayOneKeyBindPay(String data) throws JSONException {
        return parse(new ResultAndMessage(), new JSONObject(data));
    }

    /**
     * Despite the list name, nothing here reads an array from the reply.
     */
    public static ResultAndMessage parseOrderList(String data) throws JSONException {
        return parse(new ResultAndMessage(), new JSONObject(data));
    }

    public static ResultAndMessage parseSmsPay(String data) throws JSONException {
        return parse(new ResultAndMessage(), new JSONObject(data));
    }

    public static ResultAndMessage parseGetPush(String data) throws JSONException {
        return parse(new ResultAndMessage(), new JSONObject(data));
    }

    public static ResultAndMessage parseUpdateApp(String data) throws JSONException {
        return parse(new ResultAndMessage(), new JSONObject(data));
    }

    public static ResultAndMessage parseHeepay(String data) throws JSONException {
        return parse(new ResultAndMessage(), new JSONObject(data));
    }

    /**
     * A reply that lacks result parses as false here, as it does in all the other parsers.
     */
    public static ResultAndMessage parseTime(String data) throws JSONException {
        return parse(new ResultAndMessage(), new JSONObject(data));
    }
}
