/*
 * Response type with no fields of its own beyond BaseResponseBean.
 */
package com.dalbevex.bean.http.response.reset;

import com.dalbevex.bean.http.response.BaseResponseBean;

public class ResetLoginResBean extends BaseResponseBean {
}
