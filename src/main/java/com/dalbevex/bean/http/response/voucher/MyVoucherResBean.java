/*
 * Response payload listing vouchers, reusing the Voucher type nested in InvestVoucherResBean
 * instead of declaring its own.
 */
package com.dalbevex.bean.http.response.voucher;

import com.dalbevex.bean.http.response.BaseResponseBean;
import com.dalbevex.bean.http.response.invest.InvestVoucherResBean;

import java.util.List;

public class MyVoucherResBean  extends BaseResponseBean{

    public List<InvestVoucherResBean.Voucher> list;
	
}
