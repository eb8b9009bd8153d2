/*
 * Holds one page of transaction details: a page number, a count and the list of DealDetailItem
 * records. @Expose marks these fields for a Gson builder that excludes unannotated fields. When
 * parceled, the two ints go first and the list travels as a parcelable array, so each nested item
 * relies on DealDetailItem's own CREATOR.
 */
package com.draneza.etc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.Arrays;
import java.util.List;

public class DealDetailResponseBean implements Parcelable {

    @Expose
    private int pageno;
    @Expose
    private int record_count;
//	pageno         //当前页
//	record_count  // 总页数
//	saplist  //交易明细列表

    public int getPageno() {
        return pageno;
    }

    public int getRecord_count() {
        return record_count;
    }

    public List<DealDetailItem> getSaplist() {
        return saplist;
    }

    @Expose
    private List<DealDetailItem> saplist;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pageno);
        dest.writeInt(record_count);
        // The list is turned into a typed array so it can be written with writeParcelableArray; a
        // null saplist is written as a null array.
        dest.writeParcelableArray(saplist == null ? null : saplist.toArray(new DealDetailItem[saplist.size()]), flags);

    }

    public static final Creator<DealDetailResponseBean> CREATOR = new Creator<DealDetailResponseBean>() {
        @Override
        public DealDetailResponseBean createFromParcel(Parcel parcel) {
            DealDetailResponseBean dealDetailResponse = new DealDetailResponseBean();
            dealDetailResponse.pageno = parcel.readInt();
            dealDetailResponse.record_count = parcel.readInt();
            // Passing the DealDetailItem class loader lets Parcel find that class's CREATOR when
            // it rebuilds each element.
            Parcelable[] pars = parcel.readParcelableArray(DealDetailItem.class.getClassLoader());
            // The untyped Parcelable[] is copied into a DealDetailItem[] and wrapped, which gives
            // a fixed-size list. Calling add or remove on it throws UnsupportedOperationException,
            // and a null array stays a null list.
            dealDetailResponse.saplist = pars == null ? null : Arrays.asList(Arrays.asList(pars).toArray(new DealDetailItem[pars.length]));
            return dealDetailResponse;
        }

        @Override
        public DealDetailResponseBean[] newArray(int size) {
            return new DealDetailResponseBean[size];
        }
    };
}
