package com.dalbevex.bean.http.response;

/**
 * 返回的RES封装类
 */

public class BaseResponseBean {
    //设备标识
    public String uuid;
    //资源
    public String resource;
    //签名
    public String signature;
    //版本号
    public String version;
    //交易码
    public String transType;
    //商户id
    public String instId;
    //session令牌
    public String sstoken;
    //用户id
    public String userId;
    //手机号
    public String mobile;
    //交易时间
    public String transTime;
    //响应码
    public int resCode;
    //响应信息
    public String resMsg;
    //扩展
    public String extension;
}
