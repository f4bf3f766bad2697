/*
 * Builds signed HTTP requests for numbered API request types. Each type code is registered in one
 * of two static lists, which decides between a GET with a query string and a POST with a form
 * body. Both paths take the parameters in ascending key order, join their values, append the app
 * key and send the SecurityUtils.getMD5Str digest of that string as an extra "sign" parameter.
 * Codes found in neither list produce null, so callers must check the result before executing it.
 */
package com.lorvozo.http;

import com.lorvozo.app.BuildConfig;
import com.lorvozo.common.util.SecurityUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

/**
 * Api Request Factory.
 */
public class ApiRequestFactory {
    public static final String LOGTAG = "ApiRequestFactory";
    public static final boolean DEBUG = false;
    /**
     * Type codes sent as GET. getRequest checks this list before the POST list, so a code present
     * in both would be sent as GET.
     */
    private static ArrayList<Integer> GET_REQUESTS = null;
    /**
     * Type codes sent as a form-encoded POST; no code here also appears in GET_REQUESTS.
     */
    private static ArrayList<Integer> POST_REQUESTS = null;

    static {
        GET_REQUESTS = new ArrayList<Integer>();
        GET_REQUESTS.add(2);  // logon
        GET_REQUESTS.add(4);  // init
        GET_REQUESTS.add(5);  // gift list
        GET_REQUESTS.add(7);  // find password info
        GET_REQUESTS.add(8);  // find password
        GET_REQUESTS.add(9);  // code for binding phone
        GET_REQUESTS.add(11); // code for unbinding phone
        GET_REQUESTS.add(13); // recommended games
        GET_REQUESTS.add(14); // game detail
        GET_REQUESTS.add(15); // news list
        GET_REQUESTS.add(16); // info list
        GET_REQUESTS.add(17); // service info
        GET_REQUESTS.add(18); // check bound phone
        GET_REQUESTS.add(19); // config
        GET_REQUESTS.add(22); // yeepay bind list
        GET_REQUESTS.add(25); // order list
        GET_REQUESTS.add(29); // push
        GET_REQUESTS.add(36); // time
        GET_REQUESTS.add(30); // app update
    }

    static {
        POST_REQUESTS = new ArrayList<Integer>();
        POST_REQUESTS.add(0);  // register
        POST_REQUESTS.add(1);  // change password
        POST_REQUESTS.add(6);  // get gift
        POST_REQUESTS.add(10); // bind phone
        POST_REQUESTS.add(12); // unbind phone
        POST_REQUESTS.add(3);  // alipay
        POST_REQUESTS.add(20); // yeepay
        POST_REQUESTS.add(21); // tianxia pay
        POST_REQUESTS.add(34); // heepay
        // ApiResponseFactory parses responses for this code with the same parser as code 33.
        POST_REQUESTS.add(35);
        POST_REQUESTS.add(33); // alipay web
        POST_REQUESTS.add(32); // mo9 pay
        POST_REQUESTS.add(28); // union pay
        POST_REQUESTS.add(26); // alipay quick
        POST_REQUESTS.add(31); // vnetone pay
        POST_REQUESTS.add(27); // sms pay
        POST_REQUESTS.add(23); // yeepay one-key pay
        POST_REQUESTS.add(24); // yeepay one-key bind pay
    }

    /**
     * Every value in params must be a String, because each one is cast before use. The signature
     * is computed over values only, so keys must match what the server expects by name and sort
     * order.
     */
    public static HttpUriRequest getRequest(String baseUrl, int requestType,
            HashMap<String, Object> params, String appKey) {
        Object[] paramKeys = params.keySet().toArray();
        // Sorting fixes the order of both the sent fields and the signed string, so the server can
        // rebuild the same string; HashMap iteration order on its own is unspecified.
        Arrays.sort(paramKeys);
        String md5Str = "";
        if (GET_REQUESTS.contains(requestType)) {
            StringBuilder md5StrSb = new StringBuilder();
            StringBuilder argUrlSb = new StringBuilder(baseUrl);
            argUrlSb.append("?");
            for (Object key : paramKeys) {
                String value = (String) params.get(key);
                try {
                    argUrlSb.append(key).append("=")
                            .append(URLEncoder.encode(value, "UTF-8"))
                            .append("&");
                    // Only raw, unencoded values are signed. For example, {uid:"7", name:"a b"}
                    // with appKey "k" sorts to name, uid. The URL becomes
                    // base?name=a+b&uid=7&sign=digest("a b7k").
                    md5StrSb.append(value);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            md5Str = SecurityUtils.getMD5Str(md5StrSb.toString() + appKey);
            // The "&" left by the loop separates sign from the last value. With no params, the URL
            // is base?sign=… and the signed string is the app key alone.
            argUrlSb.append("sign=").append(md5Str);
            BuildConfig.Log.v(DEBUG, LOGTAG, "md5Str " + md5StrSb.toString());
            BuildConfig.Log.v(DEBUG, LOGTAG, "md5Result" + md5Str);
            BuildConfig.Log.v(DEBUG, LOGTAG, "whole url:" + argUrlSb.toString());
            HttpGet httpGet = new HttpGet(argUrlSb.toString());
            BuildConfig.Log.v(DEBUG, LOGTAG, "whole url:" + argUrlSb.toString());
            return httpGet;
        } else if (POST_REQUESTS.contains(requestType)) {
            ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
            StringBuilder md5StrSb = new StringBuilder();
            for (Object key : paramKeys) {
                String value = (String) params.get(key);
                // Pairs are stored unencoded; UrlEncodedFormEntity encodes them as UTF-8 form data
                // when the entity is built.
                values.add(new BasicNameValuePair((String) key, value));
                md5StrSb.append(value);
            }
            md5Str = SecurityUtils.getMD5Str(md5StrSb.toString() + appKey);
            // sign is appended after all sorted parameters, so it is always the last form field.
            values.add(new BasicNameValuePair("sign", md5Str));
            BuildConfig.Log.v(DEBUG, LOGTAG, "md5Str " + md5StrSb.toString());
            BuildConfig.Log.v(DEBUG, LOGTAG, "md5Result " + md5Str);
            HttpPost httpPost = new HttpPost(baseUrl);
            try {
                httpPost.setEntity(new UrlEncodedFormEntity(values, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            BuildConfig.Log.v(LOGTAG, "post params:" + values.toString());
            return httpPost;
        } else {
            BuildConfig.Log.e(LOGTAG, "request type error.");
            return null;
        }
    }
}
