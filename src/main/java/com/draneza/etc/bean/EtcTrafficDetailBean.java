/*
 * Describes one ETC traffic record with five strings: plate, time, entry station, exit station and
 * amount. It is Parcelable and moves those five values in that order. Setters let a caller fill
 * each field, and the amount stays a string, so any arithmetic needs the caller to parse it first.
 */
package com.draneza.etc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EtcTrafficDetailBean implements Parcelable {
    /**
     * 交易车牌号
     */
    private String ETC_CAR_LICENSE;

    public void setETC_CAR_LICENSE(String eTC_CAR_LICENSE) {
        ETC_CAR_LICENSE = eTC_CAR_LICENSE;
    }

    /**
     * 交易时间
     */
    private String ETC_DATE_TIME;

    public String getETC_DATE_TIME() {
        return ETC_DATE_TIME;
    }

    public void setETC_DATE_TIME(String eTC_DATE_TIME) {
        ETC_DATE_TIME = eTC_DATE_TIME;
    }

    /**
     * 入口站
     */
    private String ETC_ENTER;

    public String getETC_ENTER() {
        return ETC_ENTER;
    }

    public void setETC_ENTER(String eTC_ENTER) {
        ETC_ENTER = eTC_ENTER;
    }

    /**
     * 出口站
     */
    private String ETC_OUT;

    public String getETC_OUT() {
        return ETC_OUT;
    }

    public void setETC_OUT(String eTC_OUT) {
        ETC_OUT = eTC_OUT;
    }

    /**
     * 交易金额
     */
    private String ETC_AMT;

    public String getETC_AMT() {
        return ETC_AMT;
    }

    public void setETC_AMT(String eTC_AMT) {
        ETC_AMT = eTC_AMT;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is plate, time, entry, exit, amount, and createFromParcel reads in that
        // same order. The two must change together, because Parcel strings carry no names and a
        // mismatch only shows up as values in the wrong fields.
        dest.writeString(ETC_CAR_LICENSE);
        dest.writeString(ETC_DATE_TIME);
        dest.writeString(ETC_ENTER);
        dest.writeString(ETC_OUT);
        dest.writeString(ETC_AMT);
    }

    public static final Creator<EtcTrafficDetailBean> CREATOR = new Creator<EtcTrafficDetailBean>() {
        @Override
        public EtcTrafficDetailBean createFromParcel(Parcel parcel) {
            // Each call creates a fresh instance, so every unparceled record is a separate object
            // from the one that was written.
            EtcTrafficDetailBean item = new EtcTrafficDetailBean();
            item.ETC_CAR_LICENSE = parcel.readString();
            item.ETC_DATE_TIME = parcel.readString();
            item.ETC_ENTER = parcel.readString();
            item.ETC_OUT = parcel.readString();
            item.ETC_AMT = parcel.readString();
            return item;
        }

        @Override
        public EtcTrafficDetailBean[] newArray(int size) {
            return new EtcTrafficDetailBean[size];
        }
    };

}
