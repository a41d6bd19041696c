package com.dalbevex.bean.http.response.authentication;

import com.dalbevex.bean.http.response.BaseResponseBean;

/**
 * 实名认证提交的RES封装类
 */
public class AuthenticationResBean extends BaseResponseBean {
}
