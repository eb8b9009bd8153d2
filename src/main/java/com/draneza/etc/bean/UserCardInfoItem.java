/*
 * Holds one bound card or account entry as nine strings and parcels them in declaration order. The
 * fields start as empty strings, so a freshly constructed instance returns empty strings rather
 * than null from its getters. createFromParcel then replaces every field with the value it read.
 */
package com.draneza.etc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * >userid  //绑定用户名
 * >accno   //绑定账号(卡号）
 * >alias   //绑定账户别名
 * >trntyp  // 附加说明
 */
public class UserCardInfoItem implements Parcelable {
    @Expose
    private String userid = "";
    @Expose
    private String accno = "";
    @Expose
    private String alias = "";
    @Expose
    private String trntyp = "";
    @Expose
    private String lmtamt = "";
    @Expose
    private String time = "";
    @Expose
    private String ifncal = "";
    @Expose
    private String probank = "";
    @Expose
    private String accdef = "";

    public String getAccno() {
        return accno;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * Returns the lmtamt field. The getter name and the field name differ, so a text search for
     * one will not find the other.
     */
    public String getLimitamt() {
        return lmtamt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userid);
        dest.writeString(accno);
        dest.writeString(alias);
        dest.writeString(trntyp);
        dest.writeString(lmtamt);
        dest.writeString(time);
        dest.writeString(ifncal);
        dest.writeString(probank);
        dest.writeString(accdef);
    }

    public static final Creator<UserCardInfoItem> CREATOR = new Creator<UserCardInfoItem>() {
        @Override
        public UserCardInfoItem createFromParcel(Parcel parcel) {
            // Because readString returns null for a null written by writeString, a parceled null
            // accno or alias comes back as null, not as the empty-string default.
            UserCardInfoItem userInfo = new UserCardInfoItem();
            userInfo.userid = parcel.readString();
            userInfo.accno = parcel.readString();
            userInfo.alias = parcel.readString();
            userInfo.trntyp = parcel.readString();
            userInfo.lmtamt = parcel.readString();
            userInfo.time = parcel.readString();
            userInfo.ifncal = parcel.readString();
            userInfo.probank = parcel.readString();
            userInfo.accdef = parcel.readString();
            return userInfo;
        }

        @Override
        public UserCardInfoItem[] newArray(int size) {
            return new UserCardInfoItem[size];
        }
    };
}
