package com.dalbevex.bean.http.response;

/**
 * 总的HTTP返回封装类
 */
public class ResponseCurrencyBean {
    //响应的message
    public String resMsg;
}
