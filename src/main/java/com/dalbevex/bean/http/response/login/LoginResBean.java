/*
 * Adds no fields, so a login reply carries only what BaseResponseBean defines.
 */
package com.dalbevex.bean.http.response.login;

import com.dalbevex.bean.http.response.BaseResponseBean;

public class LoginResBean extends BaseResponseBean {
}
