package com.lorvozo.bean;

/** The reply to a pay order. */
public class TianXiaPay extends ResultAndMessage {
    public String getMsg() {
        return getMessage();
    }
}
