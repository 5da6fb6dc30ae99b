package com.sdk.aiqu.ui;

import android.view.View;
import android.widget.AdapterView;

import com.sdk.aiqu.view.ChargeExplainView;
import com.sdk.aiqu.view.OrderSearchView;

class ChargeActivityClosure9 implements AdapterView.OnItemClickListener {
   final ChargeActivity activity;

   ChargeActivityClosure9(ChargeActivity activity) {
      this.activity = activity;
   }

   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      String menuname = (String)this.activity.menus.get(position);
      this.activity.popupWindow.dismiss();
      if ("充值记录".equals(menuname)) {
         OrderSearchView view1 = new OrderSearchView(this.activity);
         this.activity.pushView2Stack(view1.getContentView());
         view1.setBackOnlist(this.activity.onclick);
      } else if ("充值说明".equals(menuname)) {
         ChargeExplainView explainview = new ChargeExplainView(this.activity);
         this.activity.pushView2Stack(explainview.getContentView());
         explainview.setBackOnclik(this.activity.onclick);
      }

   }
}
