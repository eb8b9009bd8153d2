/*
 * Holds a credit-card balance snapshot as eight strings and lets Android pass it between
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel move the fields in one
 * fixed order, so a parceled instance comes back with the same values, nulls included.
 */
package com.draneza.etc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CreditBalBean implements Parcelable {
    private String balance;
    private String xfjf;
    private String ztxe;
    private String ztkyed;
    private String qxxe;
    private String kyqxed;
    private String fqed;
    private String fqkye;
    //	>balance信用卡余额(包括透支金额及未出账的部分)
//	>xfjf消费积分
//	>ztxe整体授信金额
//	>ztkyed当前整体可用额度
//	>qxxe取现限额
//	>kyqxed可用取现额度
//	>fqed当前分期额度
//	>fqkye当前分期可用额度

    public String getBalance() {
        return balance;
    }

    public String getXfjf() {
        return xfjf;
    }

    public String getZtxe() {
        return ztxe;
    }

    public String getZtkyed() {
        return ztkyed;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel field for field. A new
        // field has to be added at the same position in both, or every later field shifts into the
        // wrong slot.
        dest.writeString(balance);
        dest.writeString(xfjf);
        dest.writeString(ztxe);
        dest.writeString(ztkyed);
        dest.writeString(qxxe);
        dest.writeString(kyqxed);
        dest.writeString(fqed);
        dest.writeString(fqkye);
    }

    public static final Creator<CreditBalBean> CREATOR = new Creator<CreditBalBean>() {
        @Override
        public CreditBalBean createFromParcel(Parcel parcel) {
            // The private fields can be set here because the anonymous Creator is nested in the
            // class. A null written by writeString reads back as null.
            CreditBalBean creditBal = new CreditBalBean();
            creditBal.balance = parcel.readString();
            creditBal.xfjf = parcel.readString();
            creditBal.ztxe = parcel.readString();
            creditBal.ztkyed = parcel.readString();
            creditBal.qxxe = parcel.readString();
            creditBal.kyqxed = parcel.readString();
            creditBal.fqed = parcel.readString();
            creditBal.fqkye = parcel.readString();
            return creditBal;
        }

        @Override
        public CreditBalBean[] newArray(int size) {
            return new CreditBalBean[size];
        }
    };
}
