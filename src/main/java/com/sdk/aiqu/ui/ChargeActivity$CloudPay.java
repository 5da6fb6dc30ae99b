package com.sdk.aiqu.ui;

import android.os.AsyncTask;

import com.baidu.operationsdk.BDGameSDK;
import com.sdk.aiqu.domain.ChannelMessage;
import com.sdk.aiqu.domain.PaymentCallbackInfo;
import com.sdk.aiqu.domain.PaymentErrorMsg;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.DialogUtil$PayConfirmCallback;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.util.WancmsSDKAppService;

import java.util.HashMap;
import java.util.Map;

class ChargeActivity$CloudPay extends AsyncTask<Void, Void, ResultCode> {
   final ChargeActivity activity;

   ChargeActivity$CloudPay(ChargeActivity activity) {
      this.activity = activity;
   }

   protected ResultCode doInBackground(Void... voids) {
      return GetDataImpl.getInstance(this.activity).cloudPay(((ChannelMessage)this.activity.charge_channels.get(this.activity.selectedPosition)).channelId, this.activity.charge_money, WancmsSDKAppService.userinfo.username, this.activity.roleid, this.activity.serverid, WancmsSDKAppService.gameid, this.activity.getOutTradeNo(), SaveUserInfoManager.getInstance(this.activity).get("imei").equals("")?WancmsSDKAppService.dm.imei:SaveUserInfoManager.getInstance(this.activity).get("imei"), WancmsSDKAppService.appid, WancmsSDKAppService.agentid, this.activity.productname, this.activity.productdesc, this.activity.attach, String.valueOf(this.activity.discount), String.valueOf(this.activity.cost_price), this.activity.cid);
   }

   protected void onPostExecute(ResultCode resultCode) {
      super.onPostExecute(resultCode);

      try {
         DialogUtil.dismissDialog();
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      if(resultCode == null) {
         PaymentErrorMsg errorMsg = new PaymentErrorMsg();
         errorMsg.code = -100;
         errorMsg.msg = "服务器返回错误，请稍后再试";
         errorMsg.money = this.activity.cost_price;
         ChargeActivity.paymentListener.paymentError(errorMsg);
         this.activity.finish();
      } else {
         if(resultCode.code != 1 && resultCode.code != 2) {
            PaymentErrorMsg errorMsg = new PaymentErrorMsg();
            errorMsg.code = resultCode.code;
            errorMsg.msg = resultCode.msg;
            errorMsg.money = this.activity.cost_price;
            ChargeActivity.paymentListener.paymentError(errorMsg);
            this.activity.finish();
         } else {
            Map<String, String> map = new HashMap<>(1);
            if (resultCode.code == 2) {
               map.put("type", "wx");
            }

            map.put("url", resultCode.data);
            BDGameSDK.getInstance(this.activity.mContext).sendCustomDataToClient(map);
            DialogUtil.popPayConfirm(this.activity.mContext, new DialogUtil$PayConfirmCallback() {
               public void onClick(boolean isConfirm) {
                  PaymentCallbackInfo info = new PaymentCallbackInfo();
                  info.money = activity.cost_price;
                  info.msg = "充值成功，不是准确回调，以后台返回为准";
                  ChargeActivity.paymentListener.paymentSuccess(info);
                  activity.finish();
               }
            });
         }
      }
   }
}
