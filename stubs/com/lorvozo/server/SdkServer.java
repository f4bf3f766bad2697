package com.lorvozo.server;

import com.lorvozo.common.util.SecurityUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's sign-in and billing server: plain, in memory, HTTP on loopback. Each
 * request type has its path /sdk/TYPE; a request is signed as ApiRequestFactory signs it, with
 * the key of an app added by addApp. Pay orders answer unpaid unless setPaid(true), which only
 * tests call; a paid order answers with its page at /page/ORDER.
 */
public class SdkServer {
    private static final int[] ORDER_TYPES = {3, 20, 21, 23, 24, 26, 27, 28, 31, 32, 33, 34, 35};
    private static final String[] PAY_METHODS = {"txPay", "alipayQuick", "tenpay", "yeepay", "unionpay", "mo9",
            "alipayquickwap", "chinamobile", "unionmobile", "telecom", "card", "sms"};

    private final HttpServer server;
    private final String base;
    private final Map<String, String> appKeys = new HashMap<String, String>();
    /** name -> {password, uid} */
    private final Map<String, String[]> accounts = new HashMap<String, String[]>();
    /** uid -> bound card ids */
    private final Map<String, List<String>> bindings = new HashMap<String, List<String>>();
    private final Map<String, Map<String, String>> orders = new HashMap<String, Map<String, String>>();
    private volatile boolean paid;

    public SdkServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://localhost:" + port + "/";
        server.createContext("/sdk/", this::handleRequest);
        server.createContext("/page/", this::handlePage);
        server.start();
    }

    public void addApp(int appId, String appKey) {
        appKeys.put(String.valueOf(appId), appKey);
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handleRequest(HttpExchange exchange) throws IOException {
        int type = Integer.parseInt(exchange.getRequestURI().getPath().substring("/sdk/".length()));
        Map<String, String> params;
        if ("POST".equals(exchange.getRequestMethod())) {
            params = decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } else {
            params = decode(exchange.getRequestURI().getRawQuery());
        }
        String appKey = appKeys.get(params.get("appid"));
        try {
            JSONObject reply = appKey == null || !sign(params, appKey).equals(params.get("sign"))
                    ? reply(false, "签名错误") : answer(type, params, appKey);
            send(exchange, "application/json", reply.toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private JSONObject answer(int type, Map<String, String> params, String appKey) throws JSONException {
        String user = params.get("user");
        String[] account = user == null ? null : accounts.get(user);
        boolean passwordOk = account != null && account[0].equals(params.get("pwd"));
        switch (type) {
            case 4:
                return reply(true, "success").put("update", false);
            case 0:
                if (account != null) {
                    return reply(false, "账号已存在");
                }
                accounts.put(user, new String[]{params.get("pwd"), String.valueOf(accounts.size() + 1)});
                return reply(true, "注册成功");
            case 2:
                if (!passwordOk) {
                    return reply(false, "账号或密码错误");
                }
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                return reply(true, "登陆成功").put("uid", account[1]).put("userName", user)
                        .put("timestamp", timestamp).put("sign", SecurityUtils.getMD5Str(account[1] + user + timestamp + appKey));
            case 1:
                if (!passwordOk) {
                    return reply(false, "原密码错误");
                }
                account[0] = params.get("newpwd");
                return reply(true, "密码修改成功");
            case 8:
                return account == null ? reply(false, "账号不存在")
                        : reply(true, "账号" + user + "的密码已发送到绑定的手机");
            case 19:
                return reply(true, "").put("payList", new JSONArray(PAY_METHODS));
            case 22:
                JSONArray cards = new JSONArray();
                for (String bindId : bindings.getOrDefault(params.get("uid"), new ArrayList<String>())) {
                    cards.put(new JSONObject().put("bindId", bindId).put("card", "****" + bindId));
                }
                return reply(true, "").put("bindList", cards);
            default:
                for (int orderType : ORDER_TYPES) {
                    if (orderType == type) {
                        return order(type, params);
                    }
                }
                return reply(false, "unknown request type " + type);
        }
    }

    private JSONObject order(int type, Map<String, String> params) throws JSONException {
        if (!paid) {
            return reply(false, "订单未支付");
        }
        String order = String.valueOf(orders.size() + 1);
        orders.put(order, params);
        if (type == 23) {
            bindings.computeIfAbsent(params.get("uid"), k -> new ArrayList<String>()).add("bind" + order);
        }
        return reply(true, "订单" + order + "已支付").put("url", base + "page/" + order);
    }

    private synchronized void handlePage(HttpExchange exchange) throws IOException {
        String order = exchange.getRequestURI().getPath().substring("/page/".length());
        Map<String, String> params = orders.get(order);
        send(exchange, "text/html; charset=utf-8", params == null ? "<p>no order " + order + "</p>"
                : "<p>order " + order + ": " + params.get("amount") + " " + params.get("subject") + "</p>");
    }

    private static JSONObject reply(boolean result, String message) throws JSONException {
        return new JSONObject().put("result", result).put("message", message);
    }

    /** The values sorted by name, then the app key, as MD5. */
    static String sign(Map<String, String> params, String appKey) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> param : new TreeMap<String, String>(params).entrySet()) {
            if (!param.getKey().equals("sign")) {
                sb.append(param.getValue());
            }
        }
        return SecurityUtils.getMD5Str(sb + appKey);
    }

    private static Map<String, String> decode(String query) {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] nameValue = pair.split("=", 2);
            String value = nameValue.length > 1 ? nameValue[1] : "";
            params.put(nameValue[0], URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void send(HttpExchange exchange, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
