/*
 * Holds a single balance string for a debit account, marked @Expose for Gson.
 */
package com.draneza.etc.bean;

import com.google.gson.annotations.Expose;

public class DebitBalBean {
    @Expose
    private String balance;

    public String getBalance() {
        return balance;
    }
}
