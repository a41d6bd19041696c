/*
 * Splits the query part of a URL into a map of decoded parameter names and values.
 */
package com.dalbevex.tool;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * URL工具类
 */
public class UrlTools {

	/**
	 * 取URL中"?"后的参数（不含"#"后的部分），值经UTF-8解码；没有参数时为空Map
	 */
	public static Map<String, String> URLRequest(String url) {
		Map<String, String> params = new HashMap<String, String>();
		if (url == null || url.indexOf('?') < 0) {
			return params;
		}
		// Everything after the first '?' is the query. For example, "page?a=1&b=x%20y&c#top"
		// yields a=1, b="x y" and c="".
		String query = url.substring(url.indexOf('?') + 1);
		if (query.indexOf('#') >= 0) {
			query = query.substring(0, query.indexOf('#'));
		}
		for (String pair : query.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			// A pair without '=' keeps its whole text as the key with an empty value; a repeated
			// key keeps its last value.
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(key), decode(value));
		}
		return params;
	}

	private static String decode(String str) {
		try {
			// URLDecoder also turns '+' into a space.
			return URLDecoder.decode(str, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			// A malformed escape such as "%zz" throws IllegalArgumentException, so the raw text is
			// kept.
			return str;
		}
	}
}
