/*
 * A plain mutable response holder with an error code and message, a returned ETC card number, a
 * count and a list of license pairs. It is not Parcelable, so its EtcLicenseAndCarLicenseKeyValue
 * entries can be parceled one by one but the holder cannot.
 */
package com.draneza.etc.bean;

import java.util.ArrayList;

public class EtcContractResponseBeanOne {
    /**
     * 错误代码
     */
    private String ERR_CODE;

    public String getERR_CODE() {
        return ERR_CODE;
    }

    public void setERR_CODE(String ERR_CODE) {
        this.ERR_CODE = ERR_CODE;
    }

    /**
     * 错误消息
     */
    private String ERR_MSG;

    public void setERR_MSG(String ERR_MSG) {
        this.ERR_MSG = ERR_MSG;
    }

    /**
     * 当前返回的ETC编号
     */
    private String ETC_CARDNO_RET;

    public void setETC_CARDNO_RET(String ETC_CARDNO_RET) {
        this.ETC_CARDNO_RET = ETC_CARDNO_RET;
    }

    /**
     * 当前返回的ETC数量
     */
    private int ETC_CONTRACT_SUM;

    public int getETC_CONTRACT_SUM() {
        return ETC_CONTRACT_SUM;
    }

    public void setETC_CONTRACT_SUM(int ETC_CONTRACT_SUM) {
        this.ETC_CONTRACT_SUM = ETC_CONTRACT_SUM;
    }

    private ArrayList<EtcLicenseAndCarLicenseKeyValue> KeyValueList;

    /**
     * Returns the stored list itself, so changes the caller makes are seen by this bean. It is
     * null unless set.
     */
    public ArrayList<EtcLicenseAndCarLicenseKeyValue> getKeyValueList() {
        return KeyValueList;
    }

    public void setKeyValueList(
            ArrayList<EtcLicenseAndCarLicenseKeyValue> keyValueList) {
        KeyValueList = keyValueList;
    }
}
