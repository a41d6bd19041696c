/*
 * Holds the app's custom permission name as a string constant.
 */
package com.zenvarel.yiquan;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.zenvarel.yiquan.permission.JPUSH_MESSAGE";
  }
}
