package com.lorvozo.bean;

import java.util.ArrayList;
import java.util.List;

/** The config reply: the flags of the pay methods the server offers. */
public class PayConfig extends ResultAndMessage {
    private List<String> payList = new ArrayList<String>();

    public List<String> getPayList() {
        return payList;
    }
}
