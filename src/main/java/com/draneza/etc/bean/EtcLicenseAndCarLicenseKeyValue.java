/*
 * Pairs two license-plate strings and makes the pair Parcelable, writing ETC_LICENSE first and
 * ETC_CAR_LICENSE second.
 */
package com.draneza.etc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EtcLicenseAndCarLicenseKeyValue implements Parcelable {

    /**
     * ETC车牌号
     */
    private String ETC_LICENSE;

    /**
     * 交易车牌号
     */
    private String ETC_CAR_LICENSE;

    public String getETC_LICENSE() {
        return ETC_LICENSE;
    }

    public void setETC_LICENSE(String eTC_LICENSE) {
        ETC_LICENSE = eTC_LICENSE;
    }

    public String getETC_CAR_LICENSE() {
        return ETC_CAR_LICENSE;
    }

    public void setETC_CAR_LICENSE(String eTC_CAR_LICENSE) {
        ETC_CAR_LICENSE = eTC_CAR_LICENSE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Swapping these two writes without swapping the reads in createFromParcel would silently
        // exchange the two plates on the receiving side. Both are plain strings, and nothing
        // checks which is which.
        dest.writeString(ETC_LICENSE);
        dest.writeString(ETC_CAR_LICENSE);
    }

    public static final Creator<EtcLicenseAndCarLicenseKeyValue> CREATOR = new Creator<EtcLicenseAndCarLicenseKeyValue>() {
        @Override
        public EtcLicenseAndCarLicenseKeyValue createFromParcel(Parcel parcel) {
            // Built with the implicit no-arg constructor, then filled in write order. A field
            // written as null reads back as null.
            EtcLicenseAndCarLicenseKeyValue item = new EtcLicenseAndCarLicenseKeyValue();
            item.ETC_LICENSE = parcel.readString();
            item.ETC_CAR_LICENSE = parcel.readString();
            return item;
        }

        @Override
        public EtcLicenseAndCarLicenseKeyValue[] newArray(int size) {
            return new EtcLicenseAndCarLicenseKeyValue[size];
        }
    };
}
