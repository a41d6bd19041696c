package com.dalbevex.view.change;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseActivity;
import com.dalbevex.tool.SharedpreferencesTools;
import com.dalbevex.tool.VerificationTools;
import com.zenvarel.yiquan.R;

/**
 * 更换手机号: shows the stored phone number, masked. There is no request to change it.
 */
@ContentView(R.layout.activity_changephone)
public class ChangePhoneActivity extends BaseActivity {
    //返回按钮
    @ViewInject(R.id.layout_left)
    private RelativeLayout mBackLayout;
    //标题
    @ViewInject(R.id.text_center)
    private TextView mCenterTextView;
    //手机号
    @ViewInject(R.id.text_phone)
    private TextView mPhoneText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
    public void setData() {
        mCenterTextView.setText(R.string.change_phone);
        String mobile = SharedpreferencesTools.getInstance(mContext).getStringValue("phonenum");
        if (!VerificationTools.isNull(mobile)) {
            mPhoneText.setText(VerificationTools.getEncryptionPhoneNumber(mobile));
        }
    }

    @Override
    public void onBack() {
        super.onBack();
        activityAnimation(3);
    }

    @OnClick(R.id.layout_left)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.layout_left:
                onBack();
                break;
        }
    }
}
