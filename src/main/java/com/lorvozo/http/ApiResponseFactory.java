/*
 * Turns an HTTP response into a parsed result object for a given request type. handleResponse
 * reads the whole body into one string and strips a leading byte-order mark. It then dispatches on
 * the same numeric type codes that ApiRequestFactory uses to a matching JSONParse method. Every
 * code from 0 to 36 has a case, and codes 33 and 35 share the alipay-web parser. Parse failures
 * are printed and leave the result null, as do unknown codes, so bad or unexpected data reaches
 * callers as null rather than as an exception.
 */
package com.lorvozo.http;

import com.lorvozo.app.BuildConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;

/**
 * Api Response Factory.
 */
public class ApiResponseFactory {
    public static final String LOGTAG = "ApiResponseFactory";
    /**
     * Passed as the first argument to the BuildConfig.Log overloads that accept a flag; the
     * two-argument calls, such as the data log in handleResponse, do not receive it.
     */
    public static final boolean DEBUG = false;

    /**
     * requestType must be the code the request was built with. The concrete class of the returned
     * object depends on which JSONParse method that code selects, and it is null when parsing
     * fails or the code has no case.
     */
    public static Object handleResponse(int requestType, HttpResponse res) {
        // The body is read before the switch, so even an unknown type code consumes the returned
        // stream and logs its text.
        InputStream inputStream = HttpUtils.getInputStreamResponse(res);
        String data = inputStreamToString(inputStream);
        data = clearBom(data);
        // Stays null unless the selected parser returns normally.
        Object resultObj = null;
        BuildConfig.Log.v(LOGTAG, "data:" + data);
        switch (requestType) {
            // Each case wraps its parser in its own try/catch. An exception from malformed data is
            // printed, and the method still returns normally with a null result.
            case 4:
                try {
                    resultObj = JSONParse.parseInit(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Cases are not in numeric order. Order has no effect on which branch a switch takes,
            // so new codes can be added anywhere.
            case 0:
                try {
                    resultObj = JSONParse.parseRegister(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    resultObj = JSONParse.parseLogon(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    resultObj = JSONParse.parseChangePassword(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    resultObj = JSONParse.parseAliPay(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    resultObj = JSONParse.parseGiftList(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                try {
                    resultObj = JSONParse.parseGetGift(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                try {
                    resultObj = JSONParse.parseFindPwdInfo(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 8:
                try {
                    resultObj = JSONParse.parseFindPassword(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 9:
                try {
                    resultObj = JSONParse.parseGetCodeBoundPhone(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10:
                try {
                    resultObj = JSONParse.parseBoundPhone(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 11:
                try {
                    resultObj = JSONParse.parseGetCodeRemoveBoundPhone(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 12:
                try {
                    resultObj = JSONParse.parseRemoveBoundPhone(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 13:
                try {
                    resultObj = JSONParse.parseRecommendGameList(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 14:
                try {
                    resultObj = JSONParse.parseGameDetail(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 15:
                try {
                    resultObj = JSONParse.parseNewsList(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 16:
                try {
                    resultObj = JSONParse.parseInfoList(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 17:
                try {
                    resultObj = JSONParse.parseServiceInfo(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 18:
                try {
                    resultObj = JSONParse.parseCheckBoundPhone(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 19:
                try {
                    resultObj = JSONParse.parseGetConfig(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 20:
                try {
                    resultObj = JSONParse.parseYeePay(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 21:
                try {
                    resultObj = JSONParse.parseTianXiaPay(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 22:
                try {
                    resultObj = JSONParse.parseGetYeePayBindList(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 23:
                try {
                    resultObj = JSONParse.parseYeePayOnekeyPay(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 24:
                try {
                    resultObj = JSONParse.parseYeePayOneKeyBindPay(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 25:
                try {
                    resultObj = JSONParse.parseOrderList(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 26:
                try {
                    resultObj = JSONParse.parseAlipayQuick(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 27:
                try {
                    resultObj = JSONParse.parseSmsPay(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 28:
                try {
                    resultObj = JSONParse.parseUnionPay(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 29:
                try {
                    resultObj = JSONParse.parseGetPush(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 30:
                try {
                    resultObj = JSONParse.parseUpdateApp(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 31:
                try {
                    resultObj = JSONParse.parseVnetonePay(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 32:
                try {
                    resultObj = JSONParse.parseMo9Pay(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 33:
                try {
                    resultObj = JSONParse.parseAlipayWeb(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 34:
                try {
                    resultObj = JSONParse.parseHeepay(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Code 35 reuses the parser of code 33, so both codes yield objects from
            // parseAlipayWeb.
            case 35:
                try {
                    resultObj = JSONParse.parseAlipayWeb(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 36:
                try {
                    resultObj = JSONParse.parseTime(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            // Type codes with no case end here with the result still null.
            default:
                break;
        }
        // Callers cannot tell a parse failure from an unknown type code; both return null.
        return resultObj;
    }

    /**
     * Line terminators are dropped by readLine and the lines are joined directly, so "a\nb"
     * becomes "ab". JSON never requires whitespace between tokens and forbids raw line breaks
     * inside strings, so the joined text parses the same.
     */
    private static String inputStreamToString(InputStream input) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // No charset is given, so bytes are decoded with the platform default charset.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(input));
            String str = bufferedReader.readLine();
            // readLine returns null only at end of stream, which ends the loop.
            while (str != null) {
                stringBuilder.append(str);
                str = bufferedReader.readLine();
            }
            BuildConfig.Log.v(DEBUG, LOGTAG, stringBuilder.toString());
            return stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            BuildConfig.Log.e(DEBUG, LOGTAG, "read response error");
            return "";
        }
    }

    private static String clearBom(String input) {
        if (input.startsWith("\ufeff")) {
            return input.substring(1);
        } else {
            return input;
        }
    }
}
