/*
 * Shows the user's receipt addresses in a pull-to-refresh list and runs the server calls behind
 * it: load, delete and set default. Each request is signed and posted with a message code, and
 * mHandler switches on that code to refresh the list, show a toast, or reload after a change.
 * Opened with Show_Type 1 it acts as a picker: a row tap returns the address as result 10001 and
 * closes the screen. It also flags OrderActivity to reload its address when the order page's
 * address is deleted, or when the order page holds none as this screen is left.
 */
package com.dalbevex.view.address.list;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseActivity;
import com.dalbevex.bean.http.request.receiptaddress.DeleteReqBean;
import com.dalbevex.bean.http.request.receiptaddress.ReceiptAddressReqBean;
import com.dalbevex.bean.http.request.receiptaddress.UpdateReqBean;
import com.dalbevex.bean.http.response.receiptaddress.DeleteResBean;
import com.dalbevex.bean.http.response.receiptaddress.ReceiptAddressResBean;
import com.dalbevex.bean.http.response.receiptaddress.UpdateResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.view.address.AddAddressActivity;
import com.dalbevex.view.index.integral.order.OrderActivity;
import com.zenvarel.yiquan.R;

/**
 * 收货地址列表页面
 *
 */
@ContentView(R.layout.activity_address_list)
public class AddressListActivity extends BaseActivity {
    /**
     * Intent extra for the mode: 1 opens selection mode, while any other value or no value opens
     * management mode.
     */
    public static final String Show_Type = "show_type";
    public static final String Response_Bean_Key = "response_bean";
    /**
     * Public and static, so any screen can ask for a reload. onResume reads it, reloads and clears
     * it.
     */
    public static boolean isRefush = false;

    // 主要控件
    @ViewInject(R.id.address_list)
    private PullToRefreshListView mAddressListView;
    @ViewInject(R.id.layout_left)
    private RelativeLayout mBackLayout;
    @ViewInject(R.id.text_center)
    private TextView mCenterTextView;
    @ViewInject(R.id.layout_right)
    private RelativeLayout mNewLayout;
    @ViewInject(R.id.image_right)
    private ImageView mNewImage;

    // 对象初始化
    private AddressAdapter mAdapter;

    // 标识变量
    private boolean isSelect = false;
    /**
     * Id of the address being deleted, kept until the delete result so it can be compared with the
     * order page's address. It is reset to empty on error and on leaving.
     */
    private String mDeleteAddressId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a set flag triggers a reload here; the first load comes from sendHttp.
        if (isRefush) {
            getAddress();
            isRefush = false;
        }
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initView() {
        // The adapter must exist before setData runs, because setData configures it and hands it
        // to the list view.
        mAdapter = new AddressAdapter(AddressListActivity.this);
    }

    @Override
    public void setData() {
        mNewLayout.setVisibility(View.VISIBLE);
        mNewImage.setVisibility(View.VISIBLE);
        mCenterTextView.setText("收货地址");
        mNewImage.setImageResource(R.drawable.address_add);

        // An extra of 1 gives true; a missing extra defaults to 0 and gives false.
        isSelect = getIntent().getIntExtra(Show_Type, 0) == 1 ? true : false;
        mAdapter.setShow(isSelect);
        // Both pull directions start enabled; the load result narrows this to pull-from-start when
        // the list is empty.
        mAddressListView.setMode(PullToRefreshBase.Mode.BOTH);
        mAddressListView.setEmptyView(getListNoDataView("暂无收货地址（┬＿┬）"));
        mAddressListView.setAdapter(mAdapter);

    }

    @Override
    public void setAction() {
        mAddressListView.setOnPullListener(mOnPullListener);
    }

    @Override
    public void sendHttp() {
        getAddress();
    }

    @Override
    public void onErr(int err) {
        super.onErr(err);
        // A failed call ends any refresh spinner and forgets the pending delete id, so a later
        // success cannot match a stale one.
        mDeleteAddressId = "";
        mAddressListView.onRefreshComplete();
    }

    @Override
    public void onBack() {
        super.onBack();
        activityAnimation(RIGHT_OUT);
        this.mDeleteAddressId = "";
        // If the order page exists and holds no address, it is told to reload so it can pick up a
        // default chosen here.
        if (null != OrderActivity.getInstance) {
            if (null == OrderActivity.getInstance.getAddress()) {
                OrderActivity.getInstance.setRefush(true);
            }
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // List result: replace the rows and redraw, while a null body leaves the old rows.
                // With rows both pull directions stay on; with none only pull-from-start remains,
                // so an empty list cannot trigger load-more.
                case 100043:
                    dismissLoading();
                    mAddressListView.onRefreshComplete();
                    ReceiptAddressResBean mResBean = (ReceiptAddressResBean) msg.obj;
                    if (null != mResBean) {
                        mAdapter.setData(mResBean.receiptAddress);
                        mAdapter.notifyDataSetChanged();
                        if (mResBean.receiptAddress != null && mResBean.receiptAddress.size() > 0) {
                            mAddressListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mAddressListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                    break;
                // Load-more makes no server call: it just ends the pull and reports that there is
                // no more data.
                case 100044:
                    dismissLoading();
                    mAddressListView.onRefreshComplete();
                    ToastTools.showShort(mContext, R.string.list_nomore_data);
                    break;
                case 100047:
                    dismissLoading();
                    mAddressListView.onRefreshComplete();
                    ToastTools.showShort(mContext, "删除成功");
                    getAddress();
                    if (null != OrderActivity.getInstance) {
                        if (null != OrderActivity.getInstance.getAddress()) {
                            // Ids are compared after trimming, so "12" and "12 " count as the same
                            // address. A match, or an order page with no address, makes the order
                            // page reload.
                            if (OrderActivity.getInstance.getAddress().id.trim().equals(mDeleteAddressId.trim())) {
                                OrderActivity.getInstance.setRefush(true);
                            }
                        } else {
                            OrderActivity.getInstance.setRefush(true);
                        }
                    }
                    break;
                case 100048:
                    dismissLoading();
                    mAddressListView.onRefreshComplete();
                    ToastTools.showShort(mContext, "设置成功");
                    // The list is reloaded after setting a default so the new default row shows
                    // checked.
                    getAddress();
                    break;
            }
        }
    };

    /**
     * Pull-down reloads the full list; pull-up only posts the no-more-data message.
     */
    private PullToRefreshBase.OnPullListener<ListView> mOnPullListener = new PullToRefreshBase.OnPullListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            getAddress();
        }

        @Override
        public void onLoad(PullToRefreshBase<ListView> refreshView) {
            getMoreAddress();
        }
    };

    @OnClick({R.id.layout_left, R.id.layout_right})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                onBack();
                break;
            case R.id.layout_right:
                // The add screen opens on top; this list reloads on return only if isRefush has
                // been set.
                Intent address_intent = new Intent(mContext, AddAddressActivity.class);
                startActivity(address_intent);
                overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
                break;
        }
    }


    /**
     * 获取收货地址
     */
    private void getAddress(){
        try{
            showLoading();

            ReceiptAddressReqBean mReqBean = new ReceiptAddressReqBean(mContext);
            // Code 100043 ties the reply to the list-result case in mHandler, and failures go to
            // mErrHandler.
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(mReqBean),mHandler,mErrHandler,100043,ReceiptAddressResBean.class,mContext);

        }catch (Exception ex){
            // Any exception while building or sending the request becomes code 99909 on
            // mErrHandler instead of propagating.
            this.mErrHandler.sendEmptyMessage(99909);
        }
    }

    /**
     * 获取更多收货地址
     */
    private void getMoreAddress(){
        // No request is made. Posting 100044 keeps the pull-up completion on the same handler path
        // as server replies.
        mHandler.sendEmptyMessage(100044);
    }

    /**
     * 删除收货地址
     */
    public void deleteAddress(String receiptAddressId){
        try {
            // Stored before sending so the success case can compare it with the order page's
            // address.
            this.mDeleteAddressId = receiptAddressId;
            showLoading();

            DeleteReqBean mReqBean = new DeleteReqBean(mContext);
            mReqBean.receiptAddressId = receiptAddressId;
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(mReqBean),mHandler,mErrHandler,100047,DeleteResBean.class,mContext);

        }catch (Exception ex){
            this.mErrHandler.sendEmptyMessage(99909);
        }
    }

    /**
     * 设置默认地址
     */
    public void setDefault(String receiptAddressId){
        try {

            this.showLoading();
            UpdateReqBean mReqBean = new UpdateReqBean(mContext);
            mReqBean.receiptAddressId = receiptAddressId;
            // Status "1" is the value the adapter shows as the default address.
            mReqBean.status = "1";
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(mReqBean),mHandler,mErrHandler,100048,UpdateResBean.class,mContext);

        }catch (Exception ex){
            this.mErrHandler.sendEmptyMessage(99909);
        }
    }

    /**
     * 选择地址并返回
     */
    public void setSelect(ReceiptAddressResBean.ReceiptAddress mAddress) {
        // Result 10001 carries the chosen address under Response_Bean_Key. onBack flags the order
        // page to reload its default address while it holds none, so the flag is cleared after it:
        // the picked address stays. When mAddress is null, the extra is null and the flag is left
        // as onBack set it.
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putParcelable(Response_Bean_Key, mAddress);
        intent.putExtras(mBundle);
        setResult(10001, intent);
        this.onBack();
        if (null != mAddress) {
            OrderActivity.getInstance.setRefush(false);
        }
    }
}
