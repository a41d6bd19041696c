package com.dalbevex.widget.province;

/**
 * 滚轮视图适配器
 */
public interface WheelAdapter {
    /**
    * 获取滚轮适配器中的项目数
    * @return the count of wheel items
    */
    public int getItemsCount();
    
    /**
     * 返回具有指定索引的数据项
     * @param index the item index
     * @return the wheel item text or null
     */
    public String getItem(int index);
    
    /**
     * 返回循环中项的最大长度
     * @return the maximum length of wheel items
     */
    public int getMaximumLength();
}
