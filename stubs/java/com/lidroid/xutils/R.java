// Stand-in for xUtils 2's resource class com.lidroid.xutils.R (the library is not served): only the id TestActivity uses.
package com.lidroid.xutils;

public final class R {
	public static final class drawable {
		// Same value as com.zenvarel.yiquan.R.drawable.ic_launcher.
		public static final int ic_launcher = 2130837555;
	}
}
