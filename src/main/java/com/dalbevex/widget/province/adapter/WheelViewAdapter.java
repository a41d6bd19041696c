package com.dalbevex.widget.province.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚动视图适配器
 */
public interface WheelViewAdapter {
    /**
     * 获取项目数
     * @return the count of wheel items
     */
    int getItemsCount();
    
    /**
    * 获取项目 
    * @param index the item index
    * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel item View
     */
    View getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * 获取项目 
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item View
     */
    View getEmptyItem(View convertView, ViewGroup parent);
    
    
    /**
     * 为数据更改通知注册观察程序
     * @param observer the observer to be registered
     */
    void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * 反注册以前注册的观察程序
     * @param observer the observer to be unregistered
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
