/*
 * Groups a page number, a count and a list of UserCardInfoItem entries; only the list has a
 * getter.
 */
package com.draneza.etc.bean;

import java.util.ArrayList;

public class UserCardInfoResponse {
    private long pageno = 0;//当前页
    private int rcdcnt = 0;// 总页数
    private ArrayList<UserCardInfoItem> saplist;

    public ArrayList<UserCardInfoItem> getSaplist() {
        return saplist;
    }
}
