/*
 * Collects feedback text and posts it as a signed request, and rejects blank or whitespace-only
 * text with a toast before any request starts. OnClick calls sendOpinion only after checkSend
 * passes. The success response comes back to mHandler under what code 100042, and errors go to the
 * inherited mErrHandler. On success the loading indicator is dismissed and the screen closes with
 * a right-out animation.
 */
package com.dalbevex.view.opinion;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseActivity;
import com.dalbevex.bean.http.request.mine.opinion.OpinionReqBean;
import com.dalbevex.bean.http.response.opinion.OpinionResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.tool.VerificationTools;
import com.zenvarel.yiquan.R;

@ContentView(R.layout.activity_opinion)
public class OpinionActivity extends BaseActivity
{
    // 返回按钮
    @ViewInject(R.id.layout_left)
    private RelativeLayout mBackLayout;
    // 标题
    @ViewInject(R.id.text_center)
    private TextView mCenterTextView;
    @ViewInject(R.id.edit_opinion)
    private EditText mContent;
    
    /**
     * Handles only the success code passed to sendPost in sendOpinion, and ignores any other what
     * value.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 100042:
                    // This pairs with showLoading in sendOpinion and runs before onBack leaves the
                    // screen.
                    dismissLoading();
                    ToastTools.showShort(mContext, "提交成功");
                    onBack();
                    break;
                default:
                	break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 注册到view
        ViewUtils.inject(this);
        // 初始化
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
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initView()
    {
        super.initView();
    }

    /**
     * 设置xml数据
     */
    @Override
    public void setData()
    {
        mCenterTextView.setText(R.string.opinion_feedback);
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
     * 点击事件
     * 
     * @param view
     */
    @OnClick({
            R.id.layout_left, R.id.button_post
    })
    public void OnClick(View view)
    {
        switch (view.getId())
        {
            case R.id.layout_left:
                onBack();
                break;
            case R.id.button_post:
                // Blank text stops here, so no loading indicator appears and nothing is sent.
                if (checkSend())
                {
                    sendOpinion();
                }
                break;
        }
    }

    /**
     * 验证内容
     */
    private boolean checkSend()
    {
        boolean mFlag = true;
        
        // The text is trimmed first, so input made only of spaces or newlines is checked as the
        // empty string.
        if(VerificationTools.isNull(mContent.getText().toString().trim())){
            ToastTools.showShort(mContext, "内容不能为空");
            mFlag = false;
        }
        return mFlag;
    }
    
    /**
     * 发送
     */
    private void sendOpinion()
    {
        try
        {
            showLoading();
            OpinionReqBean reqBean = new OpinionReqBean(mContext);
            // The field is re-read and trimmed, so the content sent matches what checkSend
            // validated; for example, " ok \n" is sent as "ok".
            reqBean.content = mContent.getText().toString().trim();
            // The bean is signed before posting, 100042 must match the case in mHandler, and the
            // reply is parsed as OpinionResBean.
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler,100042, OpinionResBean.class, mContext);
        }
        catch(Exception e)
        {
            // Any exception while building, signing or sending becomes a message to mErrHandler,
            // so the click handler does not throw.
            mErrHandler.sendEmptyMessage(99909);
        }
    }
}
