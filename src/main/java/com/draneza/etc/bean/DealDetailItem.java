/*
 * Carries one transaction-detail record as twelve strings and makes it Parcelable, so lists of
 * them can travel inside DealDetailResponseBean. There are no setters; createFromParcel fills
 * every field directly, and five getters expose date, time, currency, amount and remark.
 */
package com.draneza.etc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DealDetailItem implements Parcelable {
    private String trandate;
    private String trantime;
    private String currency;
    private String amt;
    private String billflag;
    private String oppsopeno;
    private String oppsopen;
    private String oppsopename;
    private String oppsopenacc;
    private String remark;//	>摘要
    private String postscript;//	>附言.
    private String reveflag;//   >冲正标志．
//	>postscript附言.
//	>reveflag   >冲正标志．用于确定交易是否可冲正．
//	0 不可冲正  1 可冲正
//	>       0：本行不可冲正 1：可冲正


    public String getTrandate() {
        return trandate;
    }

    public String getTrantime() {
        return trantime;
    }

    public String getCurrency() {
        return currency;
    }

    public String getAmt() {
        return amt;
    }

    public String getRemark() {
        return remark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The twelve writes follow field declaration order and must stay in lockstep with the
        // reads in createFromParcel. For example, amt is the fourth string in both; moving it in
        // only one place would hand the currency value to amt on the other side.
        dest.writeString(trandate);
        dest.writeString(trantime);
        dest.writeString(currency);
        dest.writeString(amt);
        dest.writeString(billflag);
        dest.writeString(oppsopeno);
        dest.writeString(oppsopen);
        dest.writeString(oppsopename);
        dest.writeString(oppsopenacc);
        dest.writeString(remark);
        dest.writeString(postscript);
        dest.writeString(reveflag);
    }

    public static final Creator<DealDetailItem> CREATOR = new Creator<DealDetailItem>() {
        @Override
        public DealDetailItem createFromParcel(Parcel parcel) {
            // Each readString call consumes the next string from the parcel, so this sequence
            // decodes the layout that writeToParcel produced.
            DealDetailItem cardDetail = new DealDetailItem();
            cardDetail.trandate = parcel.readString();
            cardDetail.trantime = parcel.readString();
            cardDetail.currency = parcel.readString();
            cardDetail.amt = parcel.readString();
            cardDetail.billflag = parcel.readString();
            cardDetail.oppsopeno = parcel.readString();
            cardDetail.oppsopen = parcel.readString();
            cardDetail.oppsopename = parcel.readString();
            cardDetail.oppsopenacc = parcel.readString();
            cardDetail.remark = parcel.readString();
            cardDetail.postscript = parcel.readString();
            cardDetail.reveflag = parcel.readString();
            return cardDetail;
        }

        @Override
        public DealDetailItem[] newArray(int size) {
            return new DealDetailItem[size];
        }
    };

}
