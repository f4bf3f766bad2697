package com.lorvozo.bean;

import java.util.ArrayList;
import java.util.List;

/** The bound-card reply: each card as a PayItem, its name the card and its flag the bind id. */
public class YeePayBindList extends ResultAndMessage {
    private List<PayItem> bindList = new ArrayList<PayItem>();

    public List<PayItem> getBindList() {
        return bindList;
    }
}
