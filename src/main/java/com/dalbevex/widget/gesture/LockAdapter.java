/*
 * Fills a nine-cell grid of lock nodes, drawing the cells listed in a key string as pressed and
 * the rest as normal. setKey parses the string into cell indexes and asks the grid to redraw.
 */
package com.dalbevex.widget.gesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalbevex.tool.VerificationTools;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewHolder")
public class LockAdapter extends BaseAdapter {
    public Context context;

    public LockAdapter(Context context) {
        this.context = context;
    }

    /**
     * Pressed cell indexes from the last setKey, in key order; duplicates are kept and harmless.
     */
    private List<Integer> keysList = new ArrayList<Integer>();

    /**
     * 设置当前的密钥 0-8,每个数代表左右上角一直到右下角，从左->右，从上到下
     */
    public void setKey(String key) {
        keysList.clear();
        if (VerificationTools.isHttpNull(key))
            return;
        char[] keyStr = key.toCharArray();
        if (keyStr.length > 0) {
            for (int i = 0; i < keyStr.length; i++) {
                // Each character is read as one digit, so "0148" gives [0, 1, 4, 8]; a non-digit
                // character throws NumberFormatException, leaving the indexes parsed so far in the
                // list.
                keysList.add(Integer.parseInt(String.valueOf(keyStr[i])));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Fixed at nine cells, 0 to 8, so digit 9 in a key marks no cell.
        return 9;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View itemView = layoutInflater.inflate(R.layout.adapter_lock_gesture, null);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.image_item);
        imageView.setImageResource(R.drawable.lock_pattern_node_normal);
        for (int j = 0; j < keysList.size(); j++) {
            if (position == keysList.get(j)) {
                imageView.setImageResource(R.drawable.lock_pattern_node_pressed);
            }
        }

        return imageView;
    }
}
