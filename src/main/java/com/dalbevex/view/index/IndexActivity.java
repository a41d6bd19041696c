/*
 * Hosts the app's four main tabs (home, invest, mall, mine) and routes between them. initView must
 * run before setData, because setData registers the fragments initView creates, in the fixed order
 * 0..3 that checkPosition also uses. A tab is chosen from the launch intent's extra when data is
 * set, or later from the static position on each resume. Both paths end in checkPosition, which
 * clicks the matching radio button. The back key is taken over by a two-press exit guarded by a
 * timer.
 */
package com.dalbevex.view.index;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseActivity;
import com.dalbevex.service.contact.ContactService;
import com.dalbevex.view.index.account.AccountFragment;
import com.dalbevex.view.index.home.HomeFragment;
import com.dalbevex.view.index.integral.IntegralFragment;
import com.dalbevex.view.index.invest.InvestFragment;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主界面
 */
@ContentView(R.layout.activity_index)
public class IndexActivity extends BaseActivity {

    /** 用于首页跳转的key */
    public static final String Position_Key = "position_key";
    /**
     * One-based tab request read and cleared in onResume. For example, 3 becomes checkPosition(2),
     * the mall tab, and then resets to 0; 0 or anything above 4 is ignored.
     */
    public static int position = 0;

    /**
     * Static handle to the live instance, set in initView and cleared in onDestroy, so it is null
     * whenever no IndexActivity is alive.
     */
    public static IndexActivity getInstance = null;

    /** 初始化fragment */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    /** 四个fragment */
    private HomeFragment mHomeFragment;
    /**
     * Created in initView and added to mFragmentList in setData; the list index is the tab number
     * checkPosition takes.
     */
    private InvestFragment mInvestFragment;
    private IntegralFragment mIntegralFragment;
    private AccountFragment mAccountFragment;
    /**
     * Built in setData from the fragment list, the index_main container id and the radio group.
     */
    private IndexAdapter mFragmentAdapter;

    /** 用于退出的变量 */
    private boolean isExit = false;

    /**
     * Injected by ViewUtils.inject in onCreate, so it is null until then and must be set before
     * setData passes it to IndexAdapter.
     */
    @ViewInject(R.id.radio_main)
    private RadioGroup mRadioGroup;

    /****************** 生命周期 *******************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 每一个Activity加载xml时，一定要写ViewUtils inject
        ViewUtils.inject(this);

        // Runs after injection so the injected views are available to the setup hooks.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getInstance = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Range 1..4 maps to tabs 0..3; the field is zeroed afterwards so a later resume does not
        // switch tabs again.
        if (position > 0 && position < 5) {
            checkPosition(position - 1);
            position = 0;
        }
        // Paired with MobclickAgent.onPause in onPause so the analytics library can track the
        // session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /****************** "setting-controlFlow"父类方法 *******************/
    /*************************** 初始化 ***************************/
    @Override
    public void initView() {
        // Published here, not in onCreate, and cleared again in onDestroy.
        getInstance = this;

        mHomeFragment = new HomeFragment();
        mInvestFragment = new InvestFragment();
        mIntegralFragment = new IntegralFragment();
        mAccountFragment = new AccountFragment();
    }


    @Override
    public void setData() {

        // Order here defines the tab indices: 0 home, 1 invest, 2 mall, 3 mine.
        mFragmentList.add(mHomeFragment);
        mFragmentList.add(mInvestFragment);
        mFragmentList.add(mIntegralFragment);
        mFragmentList.add(mAccountFragment);

        mFragmentAdapter = new IndexAdapter(this, mFragmentList, R.id.index_main, mRadioGroup, 0);

        // 根据传入的position切换到对应页面
        int position = getIntent().getIntExtra(Position_Key, 0);
        // This local shadows the static position; the extra is zero-based, unlike the static
        // field. A missing extra gives 0, the home tab.
        checkPosition(position);

    }

    /** 根据flags获取PendingIntent */
    public PendingIntent getDefalutIntent(int flags) {
        // Request code 1 and an empty Intent are fixed; only the PendingIntent flags come from the
        // caller.
        return PendingIntent.getActivity(this, 1, new Intent(), flags);
    }

    @Override
    public void setAction() {
        // 启动通讯录服务
        startService(new Intent(this, ContactService.class));
    }

    /*************************** 发送http ***************************/
    @Override
    public void sendHttp() {
    }

    /*************************** handler处理 ***************************/
    @Override
    public void onErr(int what) {
        super.onErr(what);
    }

    @Override
    public void onBack() {
        super.onBack();
    }

    /****************** IndexActivity独有方法 *******************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed (true) so the system does not close the activity; other
        // keys keep default handling.
        boolean flag = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitBy2Click(); // 调用双击退出函数
                flag = true;
                break;
            default:

                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

    /** 双击退出函数 */
    private void exitBy2Click() {
        // The first back press arms isExit and shows the hint. A timer clears the flag after 2000
        // ms and then ends its thread, so only a second press inside that window exits.
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    tExit.cancel();
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else {
            finish();
            // Finishes the activity and then ends the whole app process, not just this screen.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * 检查点击的position，
     *
     * @param position
     *            0 => 首页; 1 => 投资; 2 => 商城; 3 => 我的;
     */
    public void checkPosition(int position) {
        // Each case sets IndexAdapter.currentTab before clicking the radio button, so the adapter
        // sees the target tab when the click arrives. Values outside 0..3 change nothing.
        switch (position) {
            case 0:
                // 首页
                IndexAdapter.currentTab = 0;
                findViewById(R.id.radio_home).performClick();

                break;

            case 1:
                // 投资
                IndexAdapter.currentTab = 1;
                findViewById(R.id.radio_invest).performClick();

                break;

            case 2:
                // 商城
                IndexAdapter.currentTab = 2;
                findViewById(R.id.radio_mall).performClick();

                break;

            case 3:
                // 我的
                IndexAdapter.currentTab = 3;
                findViewById(R.id.radio_my).performClick();

                break;

            default:
                break;
        }
    }
}
