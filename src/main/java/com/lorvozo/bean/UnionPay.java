package com.lorvozo.bean;

/** The reply to a pay order. */
public class UnionPay extends ResultAndMessage {
}
