/*
 * Lets the user pick investment filters from three single-choice grids (term, rate and product
 * type) and returns the chosen keys to the calling screen. setData builds each grid's options from
 * parallel name/key arrays and preselects the option whose key matches the KeyBean passed in under
 * Bean_Key, falling back to the first "全部" option. It relies on the adapters already made in
 * initView. One shared listener handles taps for all three grids and tells them apart by the type
 * code set on each adapter. The filter button packs the three selected keys into the result
 * Intent, while the clear button resets every grid to its first option.
 */
package com.dalbevex.view.index.invest.filter;

import android.content.Intent;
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
import com.dalbevex.view.index.invest.filter.FilterAdapter.InvestFliter;
import com.dalbevex.widget.gridview.MyGridView;
import com.zenvarel.yiquan.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 投资筛选：更新版
 *
 */
@ContentView(R.layout.activity_filter_update)
public class FilterUpdateActivity extends BaseActivity {

    /**
     * Type codes set on each adapter; the shared mFliterListener switches on them to know which
     * grid and list a tap came from.
     */
    private static final int Filter_Term_Type = 10000;
    private static final int Filter_Rate_Type = 10001;
    private static final int Filter_Type_Type = 10002;

    /**
     * Extra keys: Bean_Key is read from the incoming Intent, and the other three are written into
     * the result Intent.
     */
    public static final String Term_Key = "term_key";
    public static final String Rate_Key = "rate_key";
    public static final String Type_Key = "type_key";
    public static final String Bean_Key = "bean_key";

    @ViewInject(R.id.layout_right)
    private RelativeLayout mClearLayout;
    @ViewInject(R.id.text_right)
    private TextView mClearView;
    @ViewInject(R.id.text_center)
    private TextView mTitleView;

    @ViewInject(R.id.grid_term)
    private MyGridView mTermGrid;
    private FilterAdapter mTermAdapter;
    /**
     * Names and keys are index-aligned; the key, not the position, is what gets compared and
     * returned.
     */
    private String[] mTermNameArr = new String[]{"全部", "6个月以下", "6-9个月", "9-12个月", "12个月以上"};
    private int[] mTermKeyArr = new int[]{0, 1, 2, 3, 4};
    private List<InvestFliter> termList = new ArrayList<>();

    @ViewInject(R.id.grid_rate)
    private MyGridView mRateGrid;
    private FilterAdapter mRateAdapter;
    private String[] mRateNameArr = new String[]{"全部", "6%以下", "6%-8%", "8%-10%", "10%以上"};
    private int[] mRateKeyArr = new int[]{0, 1, 2, 3, 4};
    private List<InvestFliter> rateList = new ArrayList<>();
    
    @ViewInject(R.id.grid_type)
    private MyGridView mTypeGrid;
    private FilterAdapter mTypeAdapter;
    private String[] mTypeNameArr = new String[]{"全部", "新手标", "房月盈"};
    /**
     * Keys are not positions here: key 3 sits at index 2, so an incoming typeValue of 2 matches
     * nothing and the grid falls back to "全部".
     */
    private int[] mTypeKeyArr = new int[]{0, 1, 3};
    private List<InvestFliter> typeList = new ArrayList<>();
    /**
     * Stays null when the caller passes no bean, and then each grid defaults to its first option.
     */
    private KeyBean mKeyBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        init();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); //友盟统计
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);  //友盟统计
    }

    @Override
    public void initView() {
        // Created here because setData calls methods on all three adapters.
        mTermAdapter = new FilterAdapter(mBaseActivity);
        mRateAdapter = new FilterAdapter(mBaseActivity);
        mTypeAdapter = new FilterAdapter(mBaseActivity);
    }

    @Override
    public void setData() {
        mTitleView.setText(getString(R.string.filter));
        // The header's right-side slot is reused as the "清除条件" button handled in onClick.
        mClearLayout.setVisibility(View.VISIBLE);
        mClearView.setVisibility(View.VISIBLE);
        mClearView.setText("清除条件");
        
        mKeyBean = (KeyBean) getIntent().getSerializableExtra(Bean_Key);

        // term
        termList.clear();
        mTermAdapter.setFilterType(Filter_Term_Type);
        for(int i = 0; i < mTermKeyArr.length; i++){
            InvestFliter filter = new InvestFliter();
            filter.name = mTermNameArr[i];
            filter.key = mTermKeyArr[i];
            termList.add(filter);

            // Matches by key. If several keys matched, the last would win. If none matches, no
            // selection is set and the check after setData supplies the default.
            if(mKeyBean != null && mKeyBean.termValue == mTermKeyArr[i]){
                mTermAdapter.setFilter(filter);
            }
        }
        mTermAdapter.setData(termList);
        // Example: with no bean, or termValue 7, nothing was selected in the loop, so index 0
        // ("全部", key 0) becomes the selection.
        if(mTermAdapter.getFliter() == null){
            mTermAdapter.setFilter(termList.get(0));
        }
        // Every grid's selection should be non-null from here on, which onClick and the listener
        // rely on when they read getFliter().key.
        mTermAdapter.setOnFliterChecked(mFliterListener);
        mTermGrid.setAdapter(mTermAdapter);

        // rate
        rateList.clear();
        mRateAdapter.setFilterType(Filter_Rate_Type);
        for(int i = 0; i < mRateKeyArr.length; i++){
            InvestFliter filter = new InvestFliter();
            filter.name = mRateNameArr[i];
            filter.key = mRateKeyArr[i];
            rateList.add(filter);

            if(mKeyBean != null && mKeyBean.rateValue == mRateKeyArr[i]){
                mRateAdapter.setFilter(filter);
            }
        }
        mRateAdapter.setData(rateList);
        if(mRateAdapter.getFliter() == null){
            mRateAdapter.setFilter(rateList.get(0));
        }
        mRateAdapter.setOnFliterChecked(mFliterListener);
        mRateGrid.setAdapter(mRateAdapter);

        // type
        typeList.clear();
        mTypeAdapter.setFilterType(Filter_Type_Type);
        for(int i = 0; i < mTypeKeyArr.length; i++){
            InvestFliter filter = new InvestFliter();
            filter.name = mTypeNameArr[i];
            filter.key = mTypeKeyArr[i];
            typeList.add(filter);

            if(mKeyBean != null && mKeyBean.typeValue == mTypeKeyArr[i]){
                mTypeAdapter.setFilter(filter);
            }
        }
        mTypeAdapter.setData(typeList);
        if(mTypeAdapter.getFliter() == null){
            mTypeAdapter.setFilter(typeList.get(0));
        }
        mTypeAdapter.setOnFliterChecked(mFliterListener);
        mTypeGrid.setAdapter(mTypeAdapter);
    }

    @Override
    public void setAction() {
        super.setAction();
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
    }
    
    @OnClick({R.id.layout_left, R.id.button_filter, R.id.layout_right})
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button_filter:
            Intent intent = new Intent();
            // Returns the selected option's key, not its position. For example, choosing "房月盈"
            // sends Type_Key 3.
            intent.putExtra(Term_Key, mTermAdapter.getFliter().key);
            intent.putExtra(Rate_Key, mRateAdapter.getFliter().key);
            intent.putExtra(Type_Key, mTypeAdapter.getFliter().key);
            // The result code is the literal 10001. The caller reads the three int extras under
            // Term_Key, Rate_Key and Type_Key.
            setResult(10001, intent);
            onBack();
            activityAnimation(RIGHT_OUT);
            break;
        case R.id.layout_left:
            
            // Leaves without calling setResult, so the caller gets no filter keys.
            onBack();
            break;

        case R.id.layout_right:
            // Only resets the on-screen selection. Nothing is returned until the filter button is
            // pressed.
            mTermAdapter.setFilter(termList.get(0));
            mTermAdapter.notifyDataSetChanged();

            mRateAdapter.setFilter(rateList.get(0));
            mRateAdapter.notifyDataSetChanged();
            
            mTypeAdapter.setFilter(typeList.get(0));
            mTypeAdapter.notifyDataSetChanged();
            break;

        default:
            break;
        }
    }

    /**
     * Keeps each grid single-choice and never empty. A check replaces the selection, and
     * unchecking the current selection falls back to the first option.
     */
    private FilterAdapter.FliterListener mFliterListener = new FilterAdapter.FliterListener() {
        @Override
        public void onFliterChecked(int filterType, int position, boolean isChecked, InvestFliter checkedFilter) {
            switch (filterType) {
            case Filter_Term_Type:
                if(isChecked){
                    mTermAdapter.setFilter(checkedFilter);
                }else{
                    // The unchecked row is looked up by position in the grid's own list and
                    // compared by key with the current selection. Unchecking a row that is not
                    // selected leaves the selection as it is.
                    InvestFliter item = termList.get(position);
                    if(item.key == mTermAdapter.getFliter().key){
                        mTermAdapter.setFilter(termList.get(0));
                    }
                }
                // Called in both branches so the grid redraws with the updated selection.
                mTermAdapter.notifyDataSetChanged();
                break;

            case Filter_Rate_Type:
                if(isChecked){
                    mRateAdapter.setFilter(checkedFilter);
                }else{
                    InvestFliter item = rateList.get(position);
                    if(item.key== mRateAdapter.getFliter().key){
                        mRateAdapter.setFilter(rateList.get(0));
                    }
                }
                mRateAdapter.notifyDataSetChanged();
                break;
                
            case Filter_Type_Type:
                if(isChecked){
                    mTypeAdapter.setFilter(checkedFilter);
                }else{
                    InvestFliter item = typeList.get(position);
                    if(item.key == mTypeAdapter.getFliter().key){
                        mTypeAdapter.setFilter(typeList.get(0));
                    }
                }
                mTypeAdapter.notifyDataSetChanged();
                break;

            // Any unknown type code is handled as a term-grid event, using termList and
            // mTermAdapter.
            default:
                if(isChecked){
                    mTermAdapter.setFilter(checkedFilter);
                }else{
                    InvestFliter item = termList.get(position);
                    if(item.key == mTermAdapter.getFliter().key){
                        mTermAdapter.setFilter(termList.get(0));
                    }
                }
                mTermAdapter.notifyDataSetChanged();
                break;
            }
        }

    };

    /**
     * Carries the previously chosen option keys (not positions) into this screen. It is
     * Serializable so it can travel as an Intent extra under Bean_Key.
     */
    public static class KeyBean implements Serializable{
        public int termValue;
        public int rateValue;
        public int typeValue;
    }
}
