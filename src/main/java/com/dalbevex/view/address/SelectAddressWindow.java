/*
 * Bottom popup with three linked wheels for province, city and area, built from a
 * ProvinceCityAreasResBean. initJsonProvinceDatas flattens the bean into a province-name array and
 * three maps keyed by comma-joined names. updateCities_json and updateAreas_json rebuild the lower
 * wheels whenever a higher wheel changes. On completion, the chosen names and area id go to a
 * SelectAddressListener. Showing and dismissing the popup also shows and hides the view passed in,
 * which starts hidden.
 */
package com.dalbevex.view.address;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbevex.bean.http.response.receiptaddress.ProvinceCityAreasResBean;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.widget.province.OnWheelChangedListener;
import com.dalbevex.widget.province.WheelView;
import com.dalbevex.widget.province.adapter.ArrayWheelAdapter;
import com.zenvarel.yiquan.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择地址弹窗
 *
 */
public class SelectAddressWindow extends PopupWindow {
    private View mView;// 布局
    private Activity mContext;
	private View mShowView=null;//显示该弹窗View

    private WheelView mViewProvince;// 省的控件
    private WheelView mViewCity;// 市的控件
    private WheelView mViewArea;// 区的控件

    protected String mCurrentProviceName;// 当前省名称
    protected String mCurrentCityName;// 当前市名称
    protected String mCurrentAreaName;// 当前选中区名称
    protected String mCurrentAreaId;//区域编号
    protected String[] mProvinceDatas;//所有省 
    /**
     * Keys are province names. Values are that province's city names in data order.
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();// key - 省 value - 市
    /**
     * Keys join province and city with a comma, for example "P,C". Values are that city's area
     * names.
     */
    protected Map<String, String[]> mAreaDatasMap = new HashMap<String, String[]>();// key-省,市 values-区
    /**
     * Keys join province, city and area with commas, for example "P,C,A". Values are the area id.
     */
    protected Map<String, String> mAreaIdMap = new HashMap<String, String>();// key-省,市,区 value-区id
    
    private SelectAddressListener listener=null;
	private TextView mCancleText;
	private Button mCompleteButton;
	
	private ProvinceCityAreasResBean mAddressBean;//省市三级联动的数据
    
    /**
     * 滚轮change监听
     */
    private OnWheelChangedListener mListener=new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if(wheel==mViewProvince){
				updateCities_json();
			}else if(wheel==mViewCity){
				updateAreas_json();
			}else if(wheel==mViewArea){
                mCurrentAreaName = mAreaDatasMap.get(mCurrentProviceName+","+mCurrentCityName)[newValue];
                mCurrentAreaId=mAreaIdMap.get(mCurrentProviceName+","+mCurrentCityName+","+mCurrentAreaName);
            }
		}
	};
	
	private View.OnClickListener mClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.text_cancle:
					dismiss();
					break;
	
				// The popup closes first. If a listener is set, the area is re-read from the
				// wheel's current item; if that city has no area list or the index is past its
				// end, a toast is shown and no selection is reported.
				case R.id.button_complete:
					dismiss();
					if(listener!=null){
						int aCurrent = mViewArea.getCurrentItem();
                        if(mAreaDatasMap.get(mCurrentProviceName+","+mCurrentCityName)==null||
                        		mAreaDatasMap.get(mCurrentProviceName+","+mCurrentCityName).length <= aCurrent){
                            ToastTools.showShort(mContext, "\u5730\u5740\u6570\u636e\u6709\u8bef\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9");
                            return;
                        }
                        mCurrentAreaName = mAreaDatasMap.get(mCurrentProviceName+","+mCurrentCityName)[aCurrent];
                        mCurrentAreaId=mAreaIdMap.get(mCurrentProviceName+","+mCurrentCityName+","+mCurrentAreaName);
						listener.onSelect(mCurrentProviceName, mCurrentCityName,mCurrentAreaName,mCurrentAreaId);
					}
					break;
			}
		}
	};

	public SelectAddressWindow(Activity context,View showView, SelectAddressListener l,ProvinceCityAreasResBean bean) {
		super();
		// 加载布局
        mView = LayoutInflater.from(context).inflate(
                R.layout.window_select_address, null);
        mContext=context;
        
        mShowView=showView;
        // The companion view is hidden at construction and shown again only in showAtLocation.
        mShowView.setVisibility(View.GONE);
        
        listener=l;
        
        mAddressBean=bean;
		
		setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take touch and key focus while shown.
        setFocusable(true);
        setAnimationStyle(R.style.WindowAnimation);
        setBackgroundDrawable(null);
        
        // 获取控件引用
        mViewProvince = (WheelView) mView.findViewById(R.id.id_province);
        mViewCity = (WheelView) mView.findViewById(R.id.id_city);
        mViewArea = (WheelView) mView.findViewById(R.id.id_district);
        mCancleText=(TextView)mView.findViewById(R.id.text_cancle);
        mCompleteButton=(Button)mView.findViewById(R.id.button_complete);
        
        // 添加change监听
        mViewProvince.addChangingListener(mListener);
        mViewCity.addChangingListener(mListener);
        mViewArea.addChangingListener(mListener);
        
        mCancleText.setOnClickListener(mClickListener);
        mCompleteButton.setOnClickListener(mClickListener);
        
        // 点击选择区域以上的部分时关闭弹窗
        mView.setOnTouchListener(new View.OnTouchListener() {						
				@Override
				public boolean onTouch(View v, MotionEvent event) {				
					// On ACTION_UP, a touch above the top of layout_select dismisses the popup.
					// Returning true consumes every touch on the root view.
					int height = mView.findViewById(R.id.layout_select).getTop();
					int y=(int) event.getY();
					if(event.getAction()==MotionEvent.ACTION_UP){
						if(y<height){
							dismiss();
						}
					}				
					return true;
				}
			});
        
        // Must run before the province adapter is set, because it fills mProvinceDatas.
        initJsonProvinceDatas();
        
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mProvinceDatas));
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewArea.setVisibleItems(7);
        // Fills the city wheel and then the area wheel for the province currently selected.
        updateCities_json();
	}
    
    /**更新数据适配器*/
    public void notifyDataSetChanged(ProvinceCityAreasResBean bean){
    	mAddressBean=bean;
    	initJsonProvinceDatas();
        
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mProvinceDatas));
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewArea.setVisibleItems(7);
        updateCities_json();
    }
    
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
    	// Keeps the companion view's visibility in step with the popup.
    	super.showAtLocation(parent, gravity, x, y);
    	mShowView.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void dismiss() {
    	super.dismiss();
    	mShowView.setVisibility(View.GONE);
    }

	/**根据当前的省,更新市WheelView的信息 */
	private void updateCities_json() {
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(mContext, cities));
		mViewCity.setCurrentItem(0);
		updateAreas_json();
	}

    /** 根据当前的市，更新区WheelView的信息 */
    private void updateAreas_json() {
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		
		int cCurrent=mViewCity.getCurrentItem();
		String[] cities=mCitisDatasMap.get(mCurrentProviceName);
		// If the city list is missing or the index is out of range, the city name becomes empty.
		// The area key then becomes "P," and the area wheel gets a single blank item.
		mCurrentCityName=(cities!=null&&cCurrent<cities.length)?cities[cCurrent]:"";
		
        String[] areas = mAreaDatasMap.get(mCurrentProviceName+","+mCurrentCityName);

        if (areas == null) {
            areas = new String[] { "" };
        }
        mViewArea.setViewAdapter(new ArrayWheelAdapter<String>(mContext, areas));
        mViewArea.setCurrentItem(0);
    }

    /** 初始化省市区数据  */
    private void initJsonProvinceDatas() {
    	try {
    		// With no bean or province list, the method returns early and leaves the existing
    		// arrays and maps as they were.
    		if(mAddressBean==null||mAddressBean.provinces==null){
    			return;
    		}
    		
    		// The current names and id are seeded from the first province, its first city and that
    		// city's first area. An empty list throws here and is handled by the catch below.
    		mCurrentProviceName=mAddressBean.provinces.get(0).name;
    		if(mAddressBean.provinces.get(0).citys!=null){
    			mCurrentCityName=mAddressBean.provinces.get(0).citys.get(0).name;
    		}
    		if(mAddressBean.provinces.get(0).citys.get(0).areas!=null){
    			mCurrentAreaName=mAddressBean.provinces.get(0).citys.get(0).areas.get(0).name;
    			mCurrentAreaId=mAddressBean.provinces.get(0).citys.get(0).areas.get(0).id;
    		}
    		
    		// Builds the province array and the maps in a single pass over the nested lists.
    		mProvinceDatas=new String[mAddressBean.provinces.size()];
    		for (int i = 0; i < mAddressBean.provinces.size(); i++) {
    			mProvinceDatas[i]=mAddressBean.provinces.get(i).name;
    			String[] cityArr=null;
    			if(mAddressBean.provinces.get(i).citys!=null){
    					cityArr=new String[mAddressBean.provinces.get(i).citys.size()];
    				for (int j = 0; j < mAddressBean.provinces.get(i).citys.size(); j++) {
						cityArr[j]=mAddressBean.provinces.get(i).citys.get(j).name;
						String[] areaArr=null;
						if(mAddressBean.provinces.get(i).citys.get(j).areas!=null){
							areaArr=new String[mAddressBean.provinces.get(i).citys.get(j).areas.size()];
							for (int k = 0; k < mAddressBean.provinces.get(i).citys.get(j).areas.size(); k++) {
								areaArr[k]=mAddressBean.provinces.get(i).citys.get(j).areas.get(k).name;
								mAreaIdMap.put(mProvinceDatas[i]+","+cityArr[j]+","+
										areaArr[k], mAddressBean.provinces.get(i).citys.get(j).areas.get(k).id);
							}
							// Only cities with a non-null area list get an entry, so lookups for
							// other cities return null.
							mAreaDatasMap.put(mProvinceDatas[i]+","+cityArr[j], areaArr);							
						}
					}
    			// Provinces with a null city list get no entry in mCitisDatasMap.
    			mCitisDatasMap.put(mProvinceDatas[i], cityArr);
    		   }
    		}
		} catch (Exception e) {
			// Any exception during the walk ends it with a toast. Entries already put into the
			// maps stay there.
			ToastTools.showShort(mContext, "\u521d\u59cb\u5316\u7701\u5e02\u533a\u6570\u636e\u5931\u8d25");
		}		
    }
    
    /**
     * 选择地址监听
     *
     */
    public interface SelectAddressListener{
    	/**
    	 * 选择结果返回
    	 * @param provice 省
    	 * @param city 市
    	 * @param district 区
    	 * @param districtId 区域编号
    	 */
    	public void onSelect(String provice,String city,String district,String districtId);
    }
}
