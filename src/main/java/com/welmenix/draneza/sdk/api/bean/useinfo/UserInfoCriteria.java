/*
 * Holds five string query conditions, each set through its own setter and null until set. Every
 * value is kept as a string, including the page number.
 */
package com.welmenix.draneza.sdk.api.bean.useinfo;

/**
 * 查询用户卡列表的条件
 */
public class UserInfoCriteria {
	private String accno;
	private String alias;
	private String is_financial;
	private String pageno;
	private String trantype;

	public void setAccno(String accno) {
		this.accno = accno;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setIs_financial(String is_financial) {
		this.is_financial = is_financial;
	}

	public void setPageno(String pageno) {
		this.pageno = pageno;
	}

	public void setTrantype(String trantype) {
		this.trantype = trantype;
	}
}
