package com.lorvozo.bean;

/** The reply to a pay order. */
public class MoPay extends ResultAndMessage {
    public boolean isResult() {
        return getResult();
    }

    public String getMsg() {
        return getMessage();
    }
}
