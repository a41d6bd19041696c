/*
 * Stand-in for the JPush Android client (cn.jpush.android.api), an outside push service that is
 * not served: only the members the app calls. No push connection is made; tag requests succeed at once.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
