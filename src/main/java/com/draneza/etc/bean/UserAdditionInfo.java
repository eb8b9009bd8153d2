/*
 * Holds a user's profile and transaction-limit settings as fourteen strings, each marked @Expose
 * so a Gson instance that requires the annotation will map them. Only idno and cusname have
 * getters; the other twelve are only moved into and out of a Parcel here. The Parcelable code
 * writes and reads all fourteen in declaration order.
 */
package com.draneza.etc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * >userid用户号
 * >apsid  APSID				>email EMail
 * >sex性别					>idtype证件类型
 * >idno证件号码				 >cusname用户名
 * >mobileno手机号码				>limit单笔交易限额
 * >limitlow单日交易限额		    >limithight月交易限额
 * >limitday是否小额免密码			>limitmon小额支付密码
 * >cusid 客户号
 */

public class UserAdditionInfo implements Parcelable {
    @Expose
    private String userid;
    @Expose
    private String apsid;
    @Expose
    private String email;
    @Expose
    private String sex;
    @Expose
    private String idtype;
    @Expose
    private String idno;
    @Expose
    private String cusname;
    @Expose
    private String mobileno;
    @Expose
    private String limit;
    @Expose
    private String limitlow;
    @Expose
    private String limithight;
    @Expose
    private String limitday;
    @Expose
    private String limitmon;
    @Expose
    private String cusid;

    public String getIdno() {
        return idno;
    }

    public String getCusname() {
        return cusname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fourteen writes in declaration order, with cusid last. createFromParcel must read in
        // exactly this order, because a missing or extra read shifts every later field; for
        // example, dropping the sex read would put idtype's value into sex.
        dest.writeString(userid);
        dest.writeString(apsid);
        dest.writeString(email);
        dest.writeString(sex);
        dest.writeString(idtype);
        dest.writeString(idno);
        dest.writeString(cusname);
        dest.writeString(mobileno);
        dest.writeString(limit);
        dest.writeString(limitlow);
        dest.writeString(limithight);
        dest.writeString(limitday);
        dest.writeString(limitmon);
        dest.writeString(cusid);
    }

    public static final Creator<UserAdditionInfo> CREATOR = new Creator<UserAdditionInfo>() {
        @Override
        public UserAdditionInfo createFromParcel(Parcel parcel) {
            // A null idno or cusname written on the other side comes back as null here, and the
            // getters pass that null on unchanged.
            UserAdditionInfo userInfo = new UserAdditionInfo();
            userInfo.userid = parcel.readString();
            userInfo.apsid = parcel.readString();
            userInfo.email = parcel.readString();
            userInfo.sex = parcel.readString();
            userInfo.idtype = parcel.readString();
            userInfo.idno = parcel.readString();
            userInfo.cusname = parcel.readString();
            userInfo.mobileno = parcel.readString();
            userInfo.limit = parcel.readString();
            userInfo.limitlow = parcel.readString();
            userInfo.limithight = parcel.readString();
            userInfo.limitday = parcel.readString();
            userInfo.limitmon = parcel.readString();
            userInfo.cusid = parcel.readString();
            return userInfo;
        }

        @Override
        public UserAdditionInfo[] newArray(int size) {
            return new UserAdditionInfo[size];
        }
    };

}
