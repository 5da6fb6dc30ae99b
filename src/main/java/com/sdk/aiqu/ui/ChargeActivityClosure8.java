package com.sdk.aiqu.ui;

import android.view.View;

import com.sdk.aiqu.util.MResource;

class ChargeActivityClosure8 implements View.OnClickListener {
   final ChargeActivity activity;

   ChargeActivityClosure8(ChargeActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      if (v.getId() == MResource.getIdByName(this.activity, "id", "iv_back")) {
         this.activity.setRequestedOrientation(4);
         this.activity.popViewFromStack();
      } else if (v.getId() == MResource.getIdByName(this.activity, "id", "iv_ingame")) {
         if (this.activity.menus.size() <= 0) {
            this.activity.menus.add("充值记录");
            this.activity.menus.add("充值说明");
         }

         this.activity.showPopupWindow(v);
      }

   }
}
