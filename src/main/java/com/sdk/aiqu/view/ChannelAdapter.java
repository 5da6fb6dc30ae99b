/*
 * Binds a list of ChannelMessage payment channels to list rows, one row per entry. getView
 * inflates the charge row layout only when no view is recycled, keeps its four child views in a
 * ViewHolder tag, and then fills the row from the entry's channelId. That sets the description
 * text, an icon per channel and, for ids 1, 4 and 14, a balance read from static fields of
 * WancmsSDKAppService. The selection mark of each matched row depends on the list's first entry,
 * so reordering the list changes which rows look selected.
 */
package com.sdk.aiqu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.aiqu.domain.ChannelMessage;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.WancmsSDKAppService;

import java.util.List;

public class ChannelAdapter extends BaseAdapter {
    /**
     * The caller's list itself, not a copy. It may be null, which getCount turns into zero rows.
     */
    private List<ChannelMessage> charge_channels;
    /**
     * Used both to inflate rows and to look up every layout, view id and drawable by type and
     * name.
     */
    private Context mContext;

    /**
     * Takes a raw List. Its entries are treated as ChannelMessage only when getView reads
     * channelId, so a wrong element type fails there rather than here.
     */
    public ChannelAdapter(Context mContext, List charge_channels) {
        this.charge_channels = charge_channels;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list yields an empty list view instead of a crash.
        return charge_channels != null ? charge_channels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the entry itself. getView reads the list directly and does not go through this
        // method.
        return charge_channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only for a newly inflated row, because a recycled convertView
        // already carries its ViewHolder in the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(MResource.getIdByName(mContext, "layout", "ttw_charge_list"), null);
            holder = new ViewHolder();
            holder.tv_paymethod = convertView.findViewById(MResource.getIdByName(mContext, "id", "tv_paymethod"));
            holder.tv_balance = convertView.findViewById(MResource.getIdByName(mContext, "id", "tv_balance"));
            holder.iv_payicon = convertView.findViewById(MResource.getIdByName(mContext, "id", "iv_payicon"));
            holder.selectIv = convertView.findViewById(MResource.getIdByName(mContext, "id", "select"));
            convertView.setTag(holder);
        }

        // Read back for new and recycled rows alike, so all binding below goes through the holder
        // just stored or reused.
        holder = (ViewHolder) convertView.getTag();
        holder.tv_balance.setText(""); // only the balance channels below show one

        // The first channel in the list is shown as the selected one
        switch (charge_channels.get(position).channelId) {
            // Channel 1 also shows the balance held in WancmsSDKAppService.ttb. In every case the
            // mark is crossout2 when the list's first entry has this same channelId, and crossout1
            // otherwise. With ids [4, 1, 2], row 0 gets crossout2 and rows 1 and 2 get crossout1.
            case 1:
                holder.tv_paymethod.setText(charge_channels.get(position).channelDes);
                holder.tv_balance.setText("(余额" + WancmsSDKAppService.ttb + ")");
                holder.iv_payicon.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_pay_ptb_normal"));
                // Compares against entry 0, not this row, so a later row that shares entry 0's id
                // is marked as well.
                if (charge_channels.get(0).channelId == 1) {
                    holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout2"));
                } else {
                    holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout1"));
                }
                break;
            // Channels 2, 6 and 7 use the same icon, and their rows differ only in the text from
            // channelDes.
            case 2:
                holder.tv_paymethod.setText(charge_channels.get(position).channelDes);
                holder.iv_payicon.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_pay_alipaynormal_btn"));
                if (charge_channels.get(0).channelId == 2) {
                    holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout2"));
                } else {
                    holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout1"));
                }
                break;
            // Channels 3, 5 and 8 share one icon as well, so channelDes is what tells their rows
            // apart.
            case 3:
                holder.tv_paymethod.setText(charge_channels.get(position).channelDes);
                holder.iv_payicon.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_wechat_icon_normal"));
                if (charge_channels.get(0).channelId == 3) {
                    holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout2"));
                } else {
                    holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout1"));
                }
                break;
            // Channel 4 shows the balance held in WancmsSDKAppService.djq beside its description.
            case 4:
                holder.tv_paymethod.setText(charge_channels.get(position).channelDes);
                holder.tv_balance.setText("(余额" + WancmsSDKAppService.djq + ")");
                holder.iv_payicon.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_djqnormol_btn"));
                if (charge_channels.get(0).channelId == 4) {
                    holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout2"));
                } else {
                    holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout1"));
                }
                break;
            case 5:
                holder.tv_paymethod.setText(charge_channels.get(position).channelDes);
                holder.iv_payicon.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_wechat_icon_normal"));
                if (charge_channels.get(0).channelId == 5) {
                    holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout2"));
                } else {
                    holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout1"));
                }
                break;
            case 6:
                holder.tv_paymethod.setText(charge_channels.get(position).channelDes);
                holder.iv_payicon.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_pay_alipaynormal_btn"));
                if (charge_channels.get(0).channelId == 6) {
                    holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout2"));
                } else {
                    holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout1"));
                }
                break;
            case 7:
                holder.tv_paymethod.setText(charge_channels.get(position).channelDes);
                holder.iv_payicon.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_pay_alipaynormal_btn"));
                if (charge_channels.get(0).channelId == 7) {
                    holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout2"));
                } else {
                    holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout1"));
                }
                break;
            case 8:
                holder.tv_paymethod.setText(charge_channels.get(position).channelDes);
                holder.iv_payicon.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_wechat_icon_normal"));
                if (charge_channels.get(0).channelId == 8) {
                    holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout2"));
                } else {
                    holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout1"));
                }
                break;
            // Channel 14 shows the balance from WancmsSDKAppService.flb and has its own icon.
            case 14:
                holder.tv_paymethod.setText(charge_channels.get(position).channelDes);
                holder.tv_balance.setText("(余额" + WancmsSDKAppService.flb + ")");
                holder.iv_payicon.setImageResource(MResource.getIdByName(mContext, "drawable", "aiqu_fanli_pay"));
                if (charge_channels.get(0).channelId == 14) {
                    holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout2"));
                } else {
                    holder.selectIv.setImageResource(MResource.getIdByName(mContext, "drawable", "wancms_crossout1"));
                }
                break;
        }

        return convertView;
    }

    /**
     * Caches the four child views that are looked up once per inflated row, so rebinding a
     * recycled row needs no findViewById calls.
     */
    static class ViewHolder {
        TextView tv_paymethod;
        TextView tv_balance;
        ImageView iv_payicon;
        ImageView selectIv;

    }
}
