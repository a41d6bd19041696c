/*
 * Response payload holding the title, text, link URL and image URL used for a share.
 */
package com.dalbevex.bean.http.response.share;

import com.dalbevex.bean.http.response.BaseResponseBean;

public class ShareResBean extends BaseResponseBean {
	public String title;
	public String content;
	public String contentUrl;
	public String imgUrl;
}
