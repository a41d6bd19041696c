/*
 * Response payload carrying a single address, reusing the type nested in ReceiptAddressResBean.
 */
package com.dalbevex.bean.http.response.receiptaddress;

import com.dalbevex.bean.http.response.BaseResponseBean;

public class NomalAddressResBean extends BaseResponseBean {

	public ReceiptAddressResBean.ReceiptAddress receiptAddress;
}
