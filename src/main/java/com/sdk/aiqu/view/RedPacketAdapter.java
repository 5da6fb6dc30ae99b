/*
 * Backs a list of red-packet rows from an untyped List. getCount treats a null list as empty.
 * getView inflates the row layout only when no recycled view is passed in, and caches the
 * looked-up views in a ViewHolder stored as the row's tag.
 */
package com.sdk.aiqu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sdk.aiqu.util.MResource;

import java.util.List;

public class RedPacketAdapter extends BaseAdapter {
	private List charge_channels;
	private Context mContext;

	public RedPacketAdapter(Context context, List charge_channels) {
		super();
		this.charge_channels = charge_channels;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the list view never calls getItem on it.
		return null != charge_channels ? charge_channels.size() : 0;
	}
	

	@Override
	public Object getItem(int position) {
		return charge_channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Recycled views already carry their holder in the tag, so the lookups by resource name
		// run only for newly inflated rows.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					MResource.getIdByName(mContext, "layout",
							"aiqu_item_red_packet"), null);
			

			holder = new ViewHolder();
			holder.tv_money = (TextView) convertView
					.findViewById(MResource.getIdByName(mContext, "id",
							"tv_money"));
			holder.tv_condition = (TextView) convertView
					.findViewById(MResource.getIdByName(mContext, "id",
							"tv_condition"));
			holder.selectIv = (Button) convertView
					.findViewById(MResource.getIdByName(mContext, "id",
							"btn_get"));
			convertView.setTag(holder);

		}
		// The holder is read back from the tag for new and recycled rows alike.
		holder = (ViewHolder) convertView.getTag();
		
		return convertView;
	}

	static class ViewHolder {
		TextView tv_money;
		TextView tv_condition;
		Button selectIv;
		Button iv_payicon;

	}

}
