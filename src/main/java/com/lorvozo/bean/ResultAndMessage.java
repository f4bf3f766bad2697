package com.lorvozo.bean;

/** A server reply: its result flag, its message and, for an accepted order, the order page. */
public class ResultAndMessage {
    private boolean result;
    private String message;
    private String url;

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
