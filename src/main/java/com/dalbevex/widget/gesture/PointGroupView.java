/*
 * Shows a gesture pattern on a grid of ImageView points laid out as rows of LinearLayouts inside
 * this layout. Each layout pass maps every point to a flat index and resets all points to normal.
 * setGesture then marks the points named by a digit string as pressed, and setPointNomal clears
 * them. Highlights set by setGesture therefore last until the next layout pass.
 */
package com.dalbevex.widget.gesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalbevex.tool.VerificationTools;
import com.zenvarel.yiquan.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class PointGroupView extends LinearLayout {

    /**
     * Flat point index to point view; empty before the first layout, when setGesture finds no
     * points and changes nothing.
     */
    private Map<Integer, ImageView> pointImageViewMap = new HashMap<Integer, ImageView>();

    public PointGroupView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
    }

    public PointGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PointGroupView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // 0. 整个view控件
        // 1. 行
        // 2. 点

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // 得到行的线性布局
            LinearLayout lineLayout = (LinearLayout) getChildAt(i);

            int itemChildCount = lineLayout.getChildCount();

            for (int j = 0; j < itemChildCount; j++){
                ImageView pointView = (ImageView) lineLayout.getChildAt(j);
                pointView.setImageResource(R.drawable.lock_pattern_node_normal);
                // The index is row times points per row plus column, so with three points per row
                // the second row's third point is 1 * 3 + 2 = 5.
                pointImageViewMap.put(i * itemChildCount + j, pointView);

            }
        }
        setPointNomal();
    }

    /**
     * 设置解锁的指定点变成呀选中
     *
     * @param key 解锁键  0-8 ,每个数代表左右上角一直到右下角，从左->右，从上到下
     */
    public void setGesture(String key) {
        // Earlier highlights are not cleared here; call setPointNomal first to show a new pattern
        // alone.
        if (VerificationTools.isHttpNull(key))
            return;
        char[] keyStr = key.toCharArray();
        if (keyStr.length > 0) {
            for (int i = 0; i < keyStr.length; i++) {
                // A non-digit character throws NumberFormatException; points marked before it stay
                // pressed.
                int keyItem = Integer.parseInt(String.valueOf(keyStr[i]));
                ImageView pointImageView = pointImageViewMap.get(keyItem);
                if (pointImageView != null) {
                    pointImageView.setImageResource(R.drawable.lock_pattern_node_pressed);
                }
            }
        }
    }

    public void setPointNomal() {
        Iterator<Map.Entry<Integer, ImageView>> it = pointImageViewMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, ImageView> entry = it.next();
            ImageView imageView = entry.getValue();
            imageView.setImageResource(R.drawable.lock_pattern_node_normal);
        }

    }

}
