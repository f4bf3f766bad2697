/*
 * A plain holder with no logic. Each of its four strings has a getter and a setter, stays null
 * until set, and sits beside the result and message inherited from ResultAndMessage. These four
 * values match four of the parameters of MyActivity.callBack.
 */
package com.lorvozo.bean;

/** The logon reply: the account's uid and name, with the server's timestamp and sign. */
public class LoginMessage extends ResultAndMessage {
    private String uid;
    private String userName;
    private String timestamp;
    private String sign;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
