/*
 * Shared response codes and their messages as string constants. Classes such as MyAlertDialog
 * implement the interface to use them without qualification.
 */
package com.welleno.tools.utils;

/**
 *
 *常量定义
 */
public interface ConstValuesLib {
	/**
	 * 请求成功
	 */
	public static final String RESPONSE_SUCCESS = "0000";
	/**
	 * 请求成功的描述
	 */
	public static final String RESPONSE_SUCCESS_MSG = "成功";
	/**
	 * 未知错误
	 */
	public static final String RESPONSE_UNKNOW_ERROE = "9999";
	/**
	 * 未知错误的描述
	 */
	public static final String RESPONSE_UNKNOW_ERROE_MSG = "未知错误";
	/**
	 * 读卡时不支持的卡片
	 */
	public static final String RESPONSE_READCARD_UNSUPPORT = "9998";
	/**
	 * 读卡时不支持的卡片描述
	 */
	public static final String RESPONSE_READCARD_UNSUPPORT_MSG = "不支持的卡片";
	
	/**
	 * These messages have no paired code: a network failure during top-up, and failure to fetch
	 * routing rules.
	 */
	public static final String NETWORK_ERROR ="网络故障，暂时无法充值，请稍候重试";
    public static final String RULE_ID_ERROR="获取路由规则失败，请重试";
    
}
