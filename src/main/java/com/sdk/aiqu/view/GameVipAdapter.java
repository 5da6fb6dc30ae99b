/*
 * Shows VIP levels as a two-column table built from a JSON array, with a header row placed before
 * the data. Position 0 shows column titles chosen by the VIP type. Each later position n reads the
 * object at index n-1 for its "viplevel" and "condition" values. Views are cached in a
 * GameVipViewHolder kept as the row's tag.
 */
package com.sdk.aiqu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.aiqu.util.MResource;

import org.json.JSONArray;
import org.json.JSONException;

public class GameVipAdapter extends BaseAdapter {
	public JSONArray mdatas;
	private Context context;
	private String vipType;

	public GameVipAdapter(Context context, String type, JSONArray mdatas) {
		this.mdatas = mdatas;
		this.context = context;
		this.vipType = type;
	}

	@Override
	public int getCount() {
		// The extra row is the header, so an empty array still shows one row.
		return mdatas.length()+1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than a JSON element.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GameVipViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "aiqu_item_game_vip"), null);
			holder = new GameVipViewHolder(this);
			holder.tv_level = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "tv_level"));
			holder.tv_amount = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "tv_amount"));
			convertView.setTag(holder);
		} else {
			holder = (GameVipViewHolder) convertView.getTag();

		}
		try {
			if (position == 0){
				holder.tv_level.setText("VIP等级");
				// Type "4" labels the amount column as spending; any other type labels it as
				// top-up.
				if (vipType.equals("4")){
					holder.tv_amount.setText("消耗金额");
				}else {
					holder.tv_amount.setText("充值金额");
				}
			}else {
				holder.tv_level.setText(mdatas.getJSONObject(position-1).getString("viplevel"));
				holder.tv_amount.setText(mdatas.getJSONObject(position - 1).getString("condition"));
			}
		}catch (JSONException e){
			// A missing key or bad element only prints the stack trace, and the row keeps whatever
			// text its recycled views already held.
			e.printStackTrace();
		}
		return convertView;
	}
}
