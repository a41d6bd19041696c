/*
 * Bottom popup that offers two share targets and a cancel button. The constructor inflates
 * window_share, sizes it to full width and content height, wires all three buttons to
 * mOnClickListener and hides the separate show_view. The showAtLocation and dismiss overrides then
 * keep that view visible exactly while the popup is shown. A choice reports its Value code to the
 * ShareClickListener, if one is set, and closes the popup; a tap released above the panel also
 * closes it.
 */
package com.dalbevex.view.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zenvarel.yiquan.R;

/**
 * 分享弹窗
 */
@SuppressLint("ClickableViewAccessibility")
public class ShareWindow extends PopupWindow {
	public interface ShareClickListener {
		public void onShareClick(int TYPE);
	}
	
	public static class Value{
		/**
		 * Codes passed to onShareClick; both are plain static ints and are not final.
		 */
		public static int SHAREWECHAT = 0;
		public static int SHAREWECHATMOMENTS = 1;
	}

	private View mShareView = null;
	private RelativeLayout mWechatLayout = null,mWechatMomentsLayout = null;
	private Button mCancleButton = null;
	private ShareClickListener listener = null;
	private View mShowView = null;
	private Activity mContext = null;
	
	public ShareWindow(Activity context, ShareClickListener clickListener,View show_view) {
		super(context);
		mShareView = LayoutInflater.from(context).inflate(R.layout.window_share,null);
		mContext = context;
		setContentView(mShareView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the popup takes key and touch input while it is shown.
		setFocusable(true);
		setAnimationStyle(R.style.WindowAnimation);//设置动画
		setBackgroundDrawable(null);// 设置弹出窗体的背景
		
		mWechatLayout = (RelativeLayout) mShareView.findViewById(R.id.share_wechat);
		mWechatMomentsLayout = (RelativeLayout) mShareView.findViewById(R.id.share_wechatmoments);
		mCancleButton = (Button) mShareView.findViewById(R.id.share_cancle);
		
		// mOnClickListener is declared further down, but as a field initializer it is set before
		// this constructor body runs.
		mWechatLayout.setOnClickListener(mOnClickListener);
		mWechatMomentsLayout.setOnClickListener(mOnClickListener);
		mCancleButton.setOnClickListener(mOnClickListener);
		
		listener = clickListener;
		mShowView = show_view;
		mShowView.setVisibility(View.GONE);
		mShareView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Read on every event because getTop() is only meaningful after layout. For
				// example, with the panel top at 800, a release at y 300 dismisses and a release
				// at y 900 does nothing.
				int panelTop = mShareView.findViewById(R.id.layout_share).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < panelTop) {
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the root, including touches
				// inside the panel that no button handles.
				return true;
			}
		});	
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		mShowView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// The view is hidden here rather than by callers, so every dismissal through this method,
		// including the button and outside-tap paths, also hides it.
		mShowView.setVisibility(View.GONE);
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.share_wechat:
				if(listener != null){
					listener.onShareClick(Value.SHAREWECHAT);
				}
				dismiss();
				break;
			case R.id.share_wechatmoments:
				if(listener != null){
					listener.onShareClick(Value.SHAREWECHATMOMENTS);
				}
				
				dismiss();
				break;
			case R.id.share_cancle:
				dismiss();
				break;
			default:
				break;
			}
		}
	};
	
}
