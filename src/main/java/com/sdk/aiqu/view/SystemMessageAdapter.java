package com.sdk.aiqu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.aiqu.domain.SystemMessageResult.ListsBean;

import java.util.List;

/**
 * 系统消息列表：标题（未读的带圆点）、内容和时间
 */
public class SystemMessageAdapter extends BaseAdapter {
    private final Context context;
    private final List<ListsBean> list;

    public SystemMessageAdapter(Context context, List<ListsBean> list) {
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
        ListsBean bean = list.get(position);
        String title = "1".equals(bean.getStatus()) ? bean.getTitle() : "● " + bean.getTitle();
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(title);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(bean.getMessage() + "  " + bean.getTime());
        return convertView;
    }
}
