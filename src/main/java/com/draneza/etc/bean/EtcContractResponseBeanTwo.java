/*
 * A mutable response holder that pairs an error code and message with an ETC summary count and a
 * list of EtcTrafficDetailBean records. ETC_SUM is stored separately from the list, so nothing
 * here keeps it equal to the list size.
 */
package com.draneza.etc.bean;

import java.util.ArrayList;

public class EtcContractResponseBeanTwo {
    /**
     * 错误代码
     */
    private String ERR_CODE;

    public String getERR_CODE() {
        return ERR_CODE;
    }

    public void setERR_CODE(String eRR_CODE) {
        ERR_CODE = eRR_CODE;
    }

    /**
     * 错误消息
     */
    private String ERR_MSG;

    public void setERR_MSG(String eRR_MSG) {
        ERR_MSG = eRR_MSG;
    }

    /**
     * ETC 汇总条数
     */
    private int ETC_SUM;

    public int getETC_SUM() {
        return ETC_SUM;
    }

    public void setETC_SUM(int eTC_SUM) {
        ETC_SUM = eTC_SUM;
    }

    private ArrayList<EtcTrafficDetailBean> EtcDetailList;

    public ArrayList<EtcTrafficDetailBean> getEtcDetailList() {
        return EtcDetailList;
    }

    public void setEtcDetailList(
            ArrayList<EtcTrafficDetailBean> etcDetailList) {
        EtcDetailList = etcDetailList;
    }
}
