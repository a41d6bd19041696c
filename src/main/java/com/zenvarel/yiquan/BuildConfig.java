package com.zenvarel.yiquan;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
