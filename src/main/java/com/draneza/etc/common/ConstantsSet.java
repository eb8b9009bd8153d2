package com.draneza.etc.common;

/**
 * 常量：服务器地址
 */
public class ConstantsSet {

	/**
	 * The servers' base address: the system property draneza.server, else the production address.
	 */
	public static final String SERVER_URL = System.getProperty("draneza.server",
			"https://openapi.bank.example");

	/** 查询用户卡列表 */
	public static final String SEARCH_URSE_CARD_INFO = SERVER_URL + "/app/usercardinfo";

	/** MCIS服务 */
	public static final String MCIS_URL = SERVER_URL + "/mciscsp";
}
