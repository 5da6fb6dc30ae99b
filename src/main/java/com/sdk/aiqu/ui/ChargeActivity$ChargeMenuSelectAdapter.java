package com.sdk.aiqu.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.aiqu.util.MResource;

class ChargeActivity$ChargeMenuSelectAdapter extends BaseAdapter {
   final ChargeActivity activity;

   ChargeActivity$ChargeMenuSelectAdapter(ChargeActivity activity) {
      this.activity = activity;
   }

   public int getCount() {
      return this.activity.menus.size();
   }

   public Object getItem(int position) {
      return this.activity.menus.get(position);
   }

   public long getItemId(int position) {
      return (long)position;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
         convertView = this.activity.getLayoutInflater().inflate(MResource.getIdByName(this.activity, "layout", "ttw_menu_list_item"), (ViewGroup)null);
      }

      TextView tv_menuname = (TextView)convertView.findViewById(MResource.getIdByName(this.activity, "id", "tv_menuname"));
      tv_menuname.setText((CharSequence)this.activity.menus.get(position));
      return convertView;
   }
}
