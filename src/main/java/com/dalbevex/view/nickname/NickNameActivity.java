/*
 * Lets the user edit a nickname. The typed name is trimmed and checked for emptiness, then posted
 * as a signed request, and the screen closes once the response arrives. Clicks reach OnClick,
 * which calls updateNickName only after checkComplete passes. Success comes back to mHandler under
 * what code 100041, and failures go to the inherited mErrHandler. The input frame's background is
 * the shared visual state: blue while focused, gray when not, and red after a failed check.
 */
package com.dalbevex.view.nickname;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseActivity;
import com.dalbevex.bean.http.request.mine.nickname.NickNameReqBean;
import com.dalbevex.bean.http.response.mine.nickname.NickNameResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.tool.VerificationTools;
import com.dalbevex.widget.edit.CleanEditText;
import com.zenvarel.yiquan.R;

@ContentView(R.layout.activity_nickname)
public class NickNameActivity extends BaseActivity {
	//返回按钮
	@ViewInject(R.id.layout_left)
    private RelativeLayout mBackLayout;
	//标题
	@ViewInject(R.id.text_center)
	private TextView mCenterTextView;
	//昵称输入框背景
	@ViewInject(R.id.layout_nickname)
    private RelativeLayout mNickNameLayout;
	//昵称输入框
	@ViewInject(R.id.edit_nickname)
	private CleanEditText mNickNameEdit;
	//昵称输入框删除按钮
	@ViewInject(R.id.edit_nickname_clean)
	private ImageView mNickNameCleanImage;
	
	/**
	 * Receives the success message from GsonRequest. The case value must match the what code
	 * passed to sendPost in updateNickName, otherwise the loading indicator stays up and the
	 * screen never closes.
	 */
	private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 100041:
                    dismissLoading();
                    ToastTools.showShort(mContext, "昵称修改成功");
                    onBack();
                    break;
                default:
                	break;
            }
        }
    };

	/*
	 * 输入框焦点切换监听 
	 */
	private CleanEditText.FocusChangeListener mOnFocusChangeListener = new CleanEditText.FocusChangeListener()
    {
        @Override
        public void onFocusChange(View v,boolean hasFocus)
        {
            // Any focus change repaints the frame blue or gray, which replaces the red error
            // background that checkComplete may have set.
            if (hasFocus)
            {
                switch (v.getId())
                {
                case R.id.edit_nickname:
                    mNickNameLayout.setBackgroundResource(R.drawable.edit_rect_blue);
                    break;
                }
            }
            else
            {
            	switch (v.getId())
                {
                case R.id.edit_nickname:
                    mNickNameLayout.setBackgroundResource(R.drawable.edit_rect_gray);
                    break;
                }
            }
        }
    };
    
	/**
	 * oncreate时初始化一些数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//注册到view
		ViewUtils.inject(this);
		//初始化
		init();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void initView()
	{
		super.initView();
	}
	/*
	 * 设置xml数据
	 */
	@Override
	public void setData()
	{
		mCenterTextView.setText(R.string.nick_name);
		// Links the clear button image to the edit field, so the CleanEditText drives it rather
		// than this activity.
		mNickNameEdit.setImageView(mNickNameCleanImage);
	}
	/*
	 * 设置控件监听事件
	 */
	@Override
	public void setAction()
	{
		mNickNameEdit.setFocusListener(mOnFocusChangeListener);
	}
	/**
	 * 发送http请求
	 */
	@Override
	public void sendHttp()
	{
		super.sendHttp();
	}
	/**
	 * 错误信息返回
	 */
	@Override
	public void onErr(int what)
	{
		super.onErr(what);
	}
    /**
     * 重写返回事件
     */
	@Override
	public void onBack()
	{
		super.onBack();
		activityAnimation(RIGHT_OUT);
	}
	
	/**
	 * 验证数据信息
	 * @return
	 */
	private boolean checkComplete()
	{
		boolean mFlag = true;
        // The name is trimmed first, so an entry of only spaces reaches isNull as the empty string
        // and is checked the same as blank input.
        final String mNickName = mNickNameEdit.getText().toString().trim();

        if (VerificationTools.isNull(mNickName))
        {
        	ToastTools.showShort(mContext, getString(R.string.err_null_nick_name));
            // The red frame marks the failed field until the next focus change repaints it.
            mNickNameLayout.setBackgroundResource(R.drawable.edit_rect_red);
            mFlag = false;
        }
        return mFlag;
    }
	
    /**
     * 点击事件
     * @param view
     */
    @OnClick({R.id.layout_left,R.id.button_complete})
	public void OnClick(View view)
	{
		switch (view.getId())
		{
    		case R.id.layout_left:
    			onBack();
    			break;
    			
    		case R.id.button_complete:
    			// Validation runs first, so a blank name starts no loading indicator and no
    			// request.
    			if (checkComplete())
    			{
    				updateNickName();
    			}
    			break;
		}
	}
    
    /**
	 * 更新用户昵称
	 */
    private void updateNickName()
    {
    	try
		{
    		this.showLoading();
    		NickNameReqBean reqBean = new NickNameReqBean(mContext);
    		// The field is read and trimmed again here instead of being passed from checkComplete,
    		// so both see the same trimmed value; for example, "  Ann " is sent as "Ann".
    		reqBean.shortName = mNickNameEdit.getText().toString().trim();
    		// The bean is signed before posting, 100041 is the what code mHandler waits for, and
    		// the reply is parsed into NickNameResBean.
    		GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler,100041, NickNameResBean.class, mContext);
		}
		catch (Exception e)
		{
			// Any exception while building, signing or sending the request becomes a message to
			// mErrHandler instead of propagating out of the click handler.
			mErrHandler.sendEmptyMessage(99909);
		}
    }
}
