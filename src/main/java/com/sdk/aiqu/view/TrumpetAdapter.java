package com.sdk.aiqu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.aiqu.domain.TrumpetResult;

import java.util.List;

/**
 * 小号列表：每行显示小号昵称和账号
 */
public class TrumpetAdapter extends BaseAdapter {
    private final Context context;
    private final List list;

    public TrumpetAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        TrumpetResult.DataBean bean = (TrumpetResult.DataBean) list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.getNickname());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(bean.getUsername());
        return convertView;
    }
}
