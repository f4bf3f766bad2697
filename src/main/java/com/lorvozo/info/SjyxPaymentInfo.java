/*
 * Carries one payment request from the game to the pay screen, as a Parcelable so it can travel
 * inside an Intent. CREATOR rebuilds it through the private Parcel constructor. That constructor
 * reads the fields in exactly the order writeToParcel writes them, so adding or moving a field
 * means changing both together. String fields start empty, but a parcelled copy holds whatever was
 * written, including null if a setter stored null.
 */
package com.lorvozo.info;

import android.os.Parcel;
import android.os.Parcelable;

/** What the game hands to Sjyx.payment; it reaches the pay screen as the extra "sj_pay_info". */
public class SjyxPaymentInfo implements Parcelable {
    private int appId;
    private String appKey = "";
    private String agent = "";
    private String serverId = "";
    private String billNo = "";
    private String amount = "";
    private String oritation = "";
    private String subject = "";
    private String extraInfo = "";
    private String uid = "";
    private String isTest = "";
    /**
     * multiple and gameMoney have setters but no getters in this class; outside it they are
     * carried only through the parcel.
     */
    private int multiple;
    private String gameMoney = "";

    /**
     * For the game: every string field keeps its empty default and both ints start at 0.
     */
    public SjyxPaymentInfo() {
    }

    /**
     * Reads int appId, then ten strings from appKey to isTest, then int multiple, then gameMoney.
     * A mismatch with writeToParcel would shift every later field into the wrong slot.
     */
    private SjyxPaymentInfo(Parcel in) {
        appId = in.readInt();
        appKey = in.readString();
        agent = in.readString();
        serverId = in.readString();
        billNo = in.readString();
        amount = in.readString();
        oritation = in.readString();
        subject = in.readString();
        extraInfo = in.readString();
        uid = in.readString();
        isTest = in.readString();
        multiple = in.readInt();
        gameMoney = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<SjyxPaymentInfo> CREATOR = new Creator<SjyxPaymentInfo>() {
        @Override
        public SjyxPaymentInfo createFromParcel(Parcel in) {
            return new SjyxPaymentInfo(in);
        }

        @Override
        public SjyxPaymentInfo[] newArray(int size) {
            return new SjyxPaymentInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is not used. The write order here is the contract that the Parcel constructor
        // reads back.
        dest.writeInt(appId);
        dest.writeString(appKey);
        dest.writeString(agent);
        dest.writeString(serverId);
        dest.writeString(billNo);
        dest.writeString(amount);
        dest.writeString(oritation);
        dest.writeString(subject);
        dest.writeString(extraInfo);
        dest.writeString(uid);
        dest.writeString(isTest);
        dest.writeInt(multiple);
        dest.writeString(gameMoney);
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOritation() {
        return oritation;
    }

    public void setOritation(String oritation) {
        this.oritation = oritation;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIsTest() {
        return isTest;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public void setGameMoney(String gameMoney) {
        this.gameMoney = gameMoney;
    }
}
