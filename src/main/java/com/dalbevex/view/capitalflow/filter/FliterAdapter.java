/*
 * Grid adapter that builds one checkbox per filter entry. Each checkbox is checked when its key
 * equals CapitalFlowFliterActivity.mCheckedFliter. Check changes go to a FliterListener, which
 * updates that shared selection and redraws the grid.
 */
package com.dalbevex.view.capitalflow.filter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.dalbevex.base.BaseActivity;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewHolder")
public class FliterAdapter extends BaseAdapter {

	private BaseActivity mContext;
	private LayoutInflater mLayoutInflater;

	/**
	 * Holds the adapter's own copy of the entries, so changes to the list the caller passed in do
	 * not affect it.
	 */
	private List<FlowFliter> filterList = new ArrayList<FliterAdapter.FlowFliter>();
	
	private FliterListener listener;

	public FliterAdapter(BaseActivity context) {
		super();
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	public void setData(List<FlowFliter> list) {
		// A null list is ignored and the current entries are kept; otherwise the contents are
		// replaced.
		if (null != list) {
			filterList.clear();
			filterList.addAll(list);
		}
	}

	public void addData(List<FlowFliter> list) {
		if (null != list) {
			filterList.addAll(list);
		}
	}
	
	public void setOnFliterChecked(FliterListener l){
		listener = l;
	}

	@Override
	public int getCount() {
		return filterList.size();
	}

	@Override
	public Object getItem(int position) {
		return filterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused. This means no
		// listener from an earlier bind stays attached to the checkbox.
		convertView = mLayoutInflater.inflate(R.layout.adapter_capitalflow_fliter, null);

		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.check_filter);
		
		final FlowFliter fliter = filterList.get(position);
		
		checkBox.setText(fliter.name);
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) checkBox.getLayoutParams();
		
		// Rows are laid out three per line: position % 3 chooses left, middle or right margins.
		// For example, position 4 gives 1, which puts half the horizontal margin on each side. The
		// top margin is 8 dp, e.g. 16 px at density 2.
		switch (position % 3) {
		case 0:
			params.setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin), (int)(8 * mContext.mViewUtil.getDensity()), 0, 0);
			break;
		case 1:
			params.setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin) / 2, (int)(8 * mContext.mViewUtil.getDensity()), mContext.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin) / 2, 0);
			break;
		case 2:
			params.setMargins(0, (int)(8 * mContext.mViewUtil.getDensity()), mContext.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin), 0);
			break;

		default:
			break;
		}
		
		// Rows are compared by key, not by object identity, against the activity's static
		// selection. That static must not be null while the grid draws.
		if (fliter.key == CapitalFlowFliterActivity.mCheckedFliter.key) {
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(false);
		}
		
		// The listener is attached after setChecked, so setting the initial state does not fire a
		// callback. Only user taps reach the listener.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (null != listener) {
					listener.onFliterChecked(position, isChecked, fliter);
				}
			}
		});
		
		return convertView;
	}

	public static class FlowFliter {
		public String name;
		public int key;
	}
	
	public interface FliterListener {
		void onFliterChecked(int position, boolean isChecked, FlowFliter flowFliter);
	}
}
