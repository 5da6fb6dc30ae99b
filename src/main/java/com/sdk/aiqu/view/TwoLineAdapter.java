/*
 * A base adapter over a list owned by the caller. It inflates the platform's two-line item layout,
 * and subclasses fill its two text views through bind. The count and the items come straight from
 * the list, and each row's id is its position.
 */
package com.sdk.aiqu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 两行文字的列表（系统的 simple_list_item_2）；子类决定每行显示什么
 */
public abstract class TwoLineAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> list;

    protected TwoLineAdapter(Context context, List<T> list) {
        this.context = context;
        // The list is kept by reference, so the caller's changes show up after
        // notifyDataSetChanged.
        this.list = list;
    }

    protected abstract void bind(T item, TextView line1, TextView line2);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only bound again, so bind must set both lines every time to
        // clear the old values.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        bind(list.get(position), (TextView) convertView.findViewById(android.R.id.text1),
                (TextView) convertView.findViewById(android.R.id.text2));
        return convertView;
    }
}
