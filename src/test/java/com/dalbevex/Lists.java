package com.dalbevex;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Field;

/** For tests of the pull-to-refresh lists: the inner list, its rows, and what a pull down / up calls. */
public final class Lists {

	public static ListView list(View pullToRefresh) {
		return (ListView) field(pullToRefresh, "mRefreshableView");
	}

	public static int count(View pullToRefresh) {
		return list(pullToRefresh).getAdapter() == null ? 0 : list(pullToRefresh).getAdapter().getCount();
	}

	/** Whether the list shows its empty view and a pull up would load nothing (as after an empty first page). */
	public static boolean shownEmpty(View pullToRefresh) {
		PullToRefreshBase.Mode mode = (PullToRefreshBase.Mode) field(pullToRefresh, "mMode");
		return list(pullToRefresh).getEmptyView().getVisibility() == View.VISIBLE && mode == PullToRefreshBase.Mode.PULL_FROM_START;
	}

	/** Row i as the list's adapter shows it. */
	public static View row(View pullToRefresh, int i) {
		ListView list = list(pullToRefresh);
		return list.getAdapter().getView(i, null, list);
	}

	public static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * What a drag down at the top (refresh) or up at the bottom (load) does, when the list's mode allows it: the
	 * view turns refreshing until the screen calls onRefreshComplete, and calls the screen.
	 */
	@SuppressWarnings("unchecked")
	public static void pull(View pullToRefresh, boolean down) {
		PullToRefreshBase<ListView> view = (PullToRefreshBase<ListView>) pullToRefresh;
		PullToRefreshBase.OnPullListener<ListView> listener = (PullToRefreshBase.OnPullListener<ListView>) field(view, "mOnPullListener");
		PullToRefreshBase.Mode mode = (PullToRefreshBase.Mode) field(view, "mMode");
		if (mode != PullToRefreshBase.Mode.BOTH && mode != (down ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.PULL_FROM_END)) {
			return;
		}
		try {
			field("mRefreshing").set(view, true);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
		if (down) {
			listener.onRefresh(view);
		} else {
			listener.onLoad(view);
		}
	}

	/** Whether the pull's indicator still spins (a new pull is taken only once it stops). */
	public static boolean refreshing(View pullToRefresh) {
		return (Boolean) field(pullToRefresh, "mRefreshing");
	}

	/** PullToRefreshBase's private field of this name, made accessible. */
	private static Field field(String name) {
		try {
			Field field = PullToRefreshBase.class.getDeclaredField(name);
			field.setAccessible(true);
			return field;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Object field(View view, String name) {
		try {
			return field(name).get(view);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}
}
