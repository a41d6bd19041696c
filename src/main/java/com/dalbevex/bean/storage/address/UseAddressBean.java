/*
 * Flattens an AddressBean region tree once into name arrays and string-keyed maps for cascading
 * province, city and district choice. getInstance builds one shared instance on its first call;
 * later calls return it and ignore their argument, so only the first tree passed is ever indexed.
 * initData walks the tree, skipping null nodes and null child lists, and keys each map by
 * concatenated names. The mCurrent fields are public state for callers; nothing here sets them.
 */
package com.dalbevex.bean.storage.address;

import java.util.HashMap;
import java.util.Map;

public class UseAddressBean {


    public String[] mProvinceDatas;
    /**
     * Maps a province name to its city names.
     */
    public Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /**
     * Keyed by province name joined to city name, so province A with city B gives AB; maps to that
     * city's district names.
     */
    public Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
    /**
     * Keyed by province, city and district names joined with no separator; maps to the district
     * id.
     */
    public Map<String, String> mIdDatasMap = new HashMap<String, String>();
    public String mCurrentProviceName;
    public String mCurrentCityName;
    public String mCurrentDistrictName = "";
    public String mCurrentId = "";

    private static UseAddressBean useAddressBean = null;

    private AddressBean mAddressBean;

    private UseAddressBean(AddressBean mAddressBean) {
        this.mAddressBean = mAddressBean;
        initData();
    }

    public static UseAddressBean getInstance(AddressBean mAddressBean){
        if (useAddressBean == null){
            useAddressBean = new UseAddressBean(mAddressBean);
        }
        return useAddressBean;
    }
    private void initData() {
        if (mAddressBean.provincialList != null){
            // Sized from the list, so a null province entry leaves a null slot in the array.
            mProvinceDatas = new String[mAddressBean.provincialList.size()];
            for (int i = 0; i < mAddressBean.provincialList.size(); i++) {
                if (mAddressBean.provincialList.get(i) != null) {
                    mProvinceDatas[i] = mAddressBean.provincialList.get(i).name;
                    if (mAddressBean.provincialList.get(i).cityList != null) {
                        String[] mCitisDatas = new String[mAddressBean.provincialList.get(i).cityList.size()];
                        for (int j = 0; j < mAddressBean.provincialList.get(i).cityList.size(); j++) {
                            if (mAddressBean.provincialList.get(i).cityList.get(j) != null) {
                                mCitisDatas[j] = mAddressBean.provincialList.get(i).cityList.get(j).name;
                                if (mAddressBean.provincialList.get(i).cityList.get(j).districtList != null) {
                                    String[] mDistrictData = new String[mAddressBean.provincialList.get(i).cityList.get(j).districtList.size()];
                                    for (int k = 0; k < mAddressBean.provincialList.get(i).cityList.get(j).districtList.size(); k++) {
                                        if (mAddressBean.provincialList.get(i).cityList.get(j).districtList.get(k) != null) {
                                            mDistrictData[k] = mAddressBean.provincialList.get(i).cityList.get(j).districtList.get(k).name;
                                            // If two districts give the same joined key, HashMap
                                            // keeps the id put last.
                                            mIdDatasMap.put(mProvinceDatas[i] + mCitisDatas[j] + mDistrictData[k],mAddressBean.provincialList.get(i).cityList.get(j).districtList.get(k).id);
                                        }
                                    }
                                    // Stored only when the district list is non-null, so for a
                                    // city without one, lookups here return null.
                                    mDistrictDatasMap.put(mProvinceDatas[i] + mCitisDatas[j], mDistrictData);
                                }
                            }
                        }
                        // Likewise, a province whose cityList is null gets no entry, and lookups
                        // for it return null.
                        mCitisDatasMap.put(mProvinceDatas[i], mCitisDatas);
                    }
                }
            }

        }
    }



}
