/*
 * Builds the header that every request bean shares. The constructor fills the device id, the
 * platform "android", the app version, the stored user id and phone number, a local timestamp, and
 * a signature over the device id plus that timestamp. Subclasses call it first and then set
 * transType; instId, sstoken and extension stay null until something assigns them.
 */
package com.dalbevex.bean.http.request;

import android.content.Context;

import com.dalbevex.tool.AppTools;
import com.dalbevex.tool.SharedpreferencesTools;
import com.dalbevex.tool.SignTools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 请求的公共参数封装类，字段与BaseResponseBean对应
 */
public class BaseRequestBean {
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
    //扩展
    public String extension;

    /**
     * Fills the header from the device and the stored "userid"/"phonenum"; signing may throw.
     */
    public BaseRequestBean(Context context) throws Exception {
        uuid = AppTools.getMyUUID(context);
        resource = "android";
        version = AppTools.getVersionName(context);
        userId = SharedpreferencesTools.getInstance(context).getStringValue("userid");
        mobile = SharedpreferencesTools.getInstance(context).getStringValue("phonenum");
        // The timestamp is 14 digits, year down to second, in device local time; because the
        // signature input includes it, each second gives a different signature for the same
        // device.
        transTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        signature = SignTools.getSign(uuid + transTime);
    }
}
