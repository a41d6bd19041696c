/*
 * Shows a grid of capital-flow filter categories with exactly one selected, and returns the
 * selected category's key to the caller. Each label in nameArr is paired by index with a key in
 * keyArr. The incoming key picks the initial selection. The selection is held in the static
 * mCheckedFliter, which FliterAdapter reads when drawing rows. The confirm button sends that key
 * back with result code 10001, the clear button resets the selection to the first entry, and
 * onBack sets the static to null.
 */
package com.dalbevex.view.capitalflow.filter;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseActivity;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_capitalflow_fliter)
public class CapitalFlowFliterActivity extends BaseActivity {
	
	/**
	 * Extra name under which the chosen key is returned to the caller.
	 */
	public static final String Fliter_Key = "fliter_key";
	/**
	 * Extra name under which the caller passes the key to preselect.
	 */
	public static final String Value_Key = "value_key";

	@ViewInject(R.id.layout_left)
	private RelativeLayout mBackLayout;
	@ViewInject(R.id.text_center)
	private TextView mTitleView;
	@ViewInject(R.id.layout_right)
	private RelativeLayout mClearLayout;
	@ViewInject(R.id.text_right)
	private TextView mClearView;
	@ViewInject(R.id.grid_filter)
	private GridView mGridView;
	
	private FliterAdapter mAdapter;
	/**
	 * Display labels; index i is shown for the key at keyArr[i], so both arrays must stay the same
	 * length and order.
	 */
	private String[] nameArr = {"全部", "提现", "充值", "投标", "放款", "还款", "转账", "存钱罐收益", "投资返利", "代金券", "福利体验券", "其他"};
	private int[] keyArr = {0, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 13};
	
	/**
	 * Static so FliterAdapter.getView can compare each row's key with it; it must be set before
	 * the grid draws and is set to null again in onBack.
	 */
	public static FliterAdapter.FlowFliter mCheckedFliter = null;
	
	private List<FliterAdapter.FlowFliter> filterList = new ArrayList<FliterAdapter.FlowFliter>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the @ViewInject fields and binds the @OnClick method before init() continues the
		// setup.
		ViewUtils.inject(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initView() {
		mAdapter = new FliterAdapter(this);
	}

	@Override
	public void setData() {
		mTitleView.setText(getString(R.string.filter));
		mClearLayout.setVisibility(View.VISIBLE);
		mClearView.setVisibility(View.VISIBLE);
		mClearView.setText("清除条件");
		
		// Without the extra, the default keyArr[0] (0) selects the first entry; e.g. an extra of 3
		// matches keyArr[2], so the third item becomes checked.
		int value = getIntent().getIntExtra(Value_Key, keyArr[0]);
		
		for (int i = 0; i < nameArr.length; i++) {
			FliterAdapter.FlowFliter item = new FliterAdapter.FlowFliter();
			item.name = nameArr[i];
			item.key = keyArr[i];
			
			filterList.add(item);
			if (keyArr[i] == value) {
				mCheckedFliter = item;
			}
		}
		
		mAdapter.setData(filterList);
		mGridView.setAdapter(mAdapter);
	}

	@Override
	public void setAction() {
		mAdapter.setOnFliterChecked(mFliterListener);
	}

	@Override
	public void sendHttp() {
		super.sendHttp();
	}

	@Override
	public void onErr(int what) {
		super.onErr(what);
	}

	@Override
	public void onBack() {
		super.onBack();
		activityAnimation(RIGHT_OUT);
		
		// Cleared here because the static would otherwise keep this screen's choice after it
		// closes.
		mCheckedFliter = null;
	}

	@OnClick(value = { R.id.layout_left, R.id.layout_right, R.id.button_filter })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_filter:
			Intent intent = new Intent();
			// The key is read before onBack(), because onBack() sets mCheckedFliter to null.
			intent.putExtra(Fliter_Key, mCheckedFliter.key);
			setResult(10001, intent);
			onBack();
			activityAnimation(RIGHT_OUT);
			break;
		case R.id.layout_right:
			// Clearing the filter falls back to the first entry, whose key is 0; the grid is then
			// redrawn so only that box is checked.
			mCheckedFliter = filterList.get(0);
			mAdapter.notifyDataSetChanged();
			break;
		case R.id.layout_left:
			onBack();
			break;
		default:
			break;
		}
	}
	
	private FliterAdapter.FliterListener mFliterListener = new FliterAdapter.FliterListener() {
		
		@Override
		public void onFliterChecked(int position, boolean isChecked, FliterAdapter.FlowFliter flowFliter) {
			// Checking a box makes it the selection. Unchecking the box that is currently selected
			// falls back to the first entry, so one item always stays selected. The redraw then
			// clears the box that was checked before.
			if (isChecked) {
				mCheckedFliter = flowFliter;
			} else {
				FliterAdapter.FlowFliter item = filterList.get(position);
				if (item.key == mCheckedFliter.key) {
					mCheckedFliter = filterList.get(0);
				}
			}
			
			mAdapter.notifyDataSetChanged();
		}
	};

}
