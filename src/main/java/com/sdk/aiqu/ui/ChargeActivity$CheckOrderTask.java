package com.sdk.aiqu.ui;

import android.os.AsyncTask;

import com.bytedance.applog.GameReportHelper;
import com.sdk.aiqu.domain.PaymentCallbackInfo;
import com.sdk.aiqu.domain.PaymentErrorMsg;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.GetDataImpl;

class ChargeActivity$CheckOrderTask extends AsyncTask<Void, Void, ResultCode> {
   final ChargeActivity activity;

   ChargeActivity$CheckOrderTask(ChargeActivity activity) {
      this.activity = activity;
   }

   protected ResultCode doInBackground(Void... voids) {
      return GetDataImpl.getInstance(this.activity.mContext).checkOrder(this.activity.orderId);
   }

   protected void onPostExecute(ResultCode resultCode) {
      super.onPostExecute(resultCode);

      try {
         DialogUtil.dismissDialog();
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      if(resultCode.code == 1) {
         PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo();
         callbackInfo.money = this.activity.charge_money;
         callbackInfo.msg = "充值成功";
         ChargeActivity.paymentListener.paymentSuccess(callbackInfo);
         GameReportHelper.onEventPurchase("prop", this.activity.productname, this.activity.orderId, 1, this.activity.payType, "¥", true, (int)this.activity.charge_money);
         this.activity.finish();
      } else {
         PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
         paymentErrorMsg.code = -1;
         paymentErrorMsg.msg = "充值失败";
         paymentErrorMsg.money = this.activity.charge_money;
         ChargeActivity.paymentListener.paymentError(paymentErrorMsg);
          GameReportHelper.onEventPurchase("prop", this.activity.productname, this.activity.orderId, 1, this.activity.payType, "¥", false, (int)this.activity.charge_money);
         this.activity.finish();
      }
   }
}
