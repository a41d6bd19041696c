/*
 * Holds the parameters for opening a web page screen, passed through an Intent by Java
 * serialization; the fixed serialVersionUID keeps the sender and the receiver on the same
 * serialized form.
 */
package com.dalbevex.bean.view.webview;

import java.io.Serializable;

/**
 * 网页页面的参数（经Intent以Serializable传给WebViewActivity）
 */
public class WebBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 标题 */
	public String title;
	/** 网页地址 */
	public String url;
	/** 返回时的退出动画类型（BaseActivity.activityAnimation的参数） */
	public int type;
	/** 是否可缩放 */
	public boolean isZoom;
}
