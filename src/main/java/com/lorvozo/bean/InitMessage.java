package com.lorvozo.bean;

/** The init reply: whether the game must update, and an account the server may hand over. */
public class InitMessage extends ResultAndMessage {
    private boolean update;
    private String userName;
    private String password;
    private String uid;

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
