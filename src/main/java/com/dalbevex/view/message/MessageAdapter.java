package com.dalbevex.view.message;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioGroup;

import com.dalbevex.view.index.IndexAdapter;

import java.util.List;

/**
 * The tabs of the message center, switched like IndexAdapter's. The all-read view is shown on the
 * message tab only, since notices have no read state.
 */
public class MessageAdapter extends IndexAdapter {

	/** Index of the tab shown; callers set it to the target just before they click its button. */
	public static int currentTab = 0;

	private View mAllReadView;

	public MessageAdapter(FragmentActivity activity, List<Fragment> fragments, int containerId, RadioGroup radioGroup, int index,
			View allReadView) {
		super(activity, fragments, containerId, radioGroup, index);
		mAllReadView = allReadView;
		setCurrentTab(index);
	}

	@Override
	protected void setCurrentTab(int index) {
		currentTab = index;
		if (mAllReadView != null) {
			mAllReadView.setVisibility(index == MessageActivity.MessageType ? View.VISIBLE : View.GONE);
		}
	}
}
