/*
 * Project-detail screen that shows a fixed title and returns on the back tap. It requests no data,
 * since its setAction and sendHttp just defer to BaseActivity.
 */
package com.dalbevex.view.experience;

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
import com.zenvarel.yiquan.R;

/**
 * 
 * 体验金详情页面
 *
 */

@ContentView(R.layout.activity_experienceprojectdetails)
public class ExperienceProjectDetailsActivity extends BaseActivity {

/*************************************变量 start*************************************/

	@ViewInject(R.id.text_center)
	private TextView mCenterTextView;
    @ViewInject(R.id.layout_right)
    private RelativeLayout mRightLayout;




/*************************************变量 end*****************************************/




/*************************************生命周期 start*************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds the annotated view fields and the click handler before init() uses them.
		ViewUtils.inject(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page-session tracking, paired with onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

/*************************************生命周期 end*******************************************/




/*************************************初始化 start*****************************************/
	@Override
    public void initView() {
        super.initView();
    }

	@Override
	public void setData() {
		// Fixed title; nothing else on the page is set from code here.
		mCenterTextView.setText("项目详情");
	}

	@Override
	public void setAction() {
		super.setAction();
	}

	@Override
	public void sendHttp() {
		super.sendHttp();
	}

/*************************************初始化 end*****************************************/




/*************************************回调 start*****************************************/
	
	@Override
	public void onErr(int what) {
		super.onErr(what);
	}
	
	@Override
	public void onBack() {
		super.onBack();
		// Slide-out animation after the base class has handled going back, matching the RIGHT_IN
		// that ExperienceInvestActivity uses when it opens this screen.
		activityAnimation(RIGHT_OUT);
	}

/*************************************回调 end*******************************************/




/*************************************点击事件 start*************************************/

    @OnClick(R.id.layout_left)
    public void OnClick(View view){
        // The annotation binds only the left header button, so no tap routed through it reaches
        // the default branch.
        switch (view.getId()) {
    
            case R.id.layout_left:
    
                onBack();
    
            break;

            default:
                break;
        }
    }

/*************************************点击事件 end****************************************/
}
