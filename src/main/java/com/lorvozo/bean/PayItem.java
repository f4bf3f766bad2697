/*
 * Plain data holder for one payment option: four strings for a name, a flag and two picture
 * values, each read and written through a plain getter and setter with no checks.
 */
package com.lorvozo.bean;

public class PayItem {
    /**
     * Every field starts null, and the setters store whatever they are given, including null.
     */
    private String payItemName;
    private String payItemPic;
    private String payItemFlag;
    private String payItemPicClick;

    public String getPayItemName() {
        return payItemName;
    }

    public void setPayItemName(String payItemName) {
        this.payItemName = payItemName;
    }

    public String getPayItemPic() {
        return payItemPic;
    }

    public void setPayItemPic(String payItemPic) {
        this.payItemPic = payItemPic;
    }

    public String getPayItemFlag() {
        return payItemFlag;
    }

    public void setPayItemFlag(String payItemFlag) {
        this.payItemFlag = payItemFlag;
    }

    public String getPayItemPicClick() {
        return payItemPicClick;
    }

    public void setPayItemPicClick(String payItemPicClick) {
        this.payItemPicClick = payItemPicClick;
    }
}
