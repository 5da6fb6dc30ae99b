package com.sdk.aiqu.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.applog.GameReportHelper;
import com.sdk.aiqu.domain.PaymentCallbackInfo;
import com.sdk.aiqu.domain.PaymentErrorMsg;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.util.WancmsSDKAppService;
import com.sdk.aiqu.view.OrderSearchView;

class ChargeActivityClosure7x4 extends AsyncTask<Void, Void, ResultCode> {
    final ChargePayClickListener outer;

    ChargeActivityClosure7x4(ChargePayClickListener listener) {
        this.outer = listener;
    }

    protected ResultCode doInBackground(Void... voids) {
        return GetDataImpl.getInstance(this.outer.activity).chargeDZQ(this.outer.activity.payType, this.outer.activity.djqChargeMoney, SaveUserInfoManager.getInstance(this.outer.activity).get("imei").equals("") ? WancmsSDKAppService.dm.imei : SaveUserInfoManager.getInstance(this.outer.activity).get("imei"), WancmsSDKAppService.appid, WancmsSDKAppService.agentid, WancmsSDKAppService.userinfo.username, WancmsSDKAppService.userinfo.trumpetusername, this.outer.activity.roleid, this.outer.activity.serverid, WancmsSDKAppService.gameid, this.outer.activity.productname, this.outer.activity.productdesc, this.outer.activity.attach, this.outer.activity.fcallbackurl, this.outer.activity.cost_price, this.outer.activity.cid);
    }

    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);
        try {
            DialogUtil.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result.code == 1) {
            PaymentCallbackInfo paymentCallbackInfo = new PaymentCallbackInfo();
            paymentCallbackInfo.money = this.outer.activity.djqChargeMoney;
            paymentCallbackInfo.msg = "游币充值成功";
            ChargeActivity.paymentListener.paymentSuccess(paymentCallbackInfo);
            this.outer.activity.getUserInfo();
            GameReportHelper.onEventPurchase("prop", this.outer.activity.productname, this.outer.activity.orderId, 1, this.outer.activity.payType, "¥", true, (int) this.outer.activity.charge_money);
            this.outer.activity.finish();
        } else if (result.code == 11) {
            this.outer.activity.getUserInfo();
            String toastMsg = TextUtils.isEmpty(result.msg) ? "支付成功" : result.msg;
            Toast.makeText(this.outer.activity, toastMsg, 0).show();
            OrderSearchView orderView = new OrderSearchView(this.outer.activity);
            this.outer.activity.pushView2Stack(orderView.getContentView());
            orderView.setBackOnlist(this.outer.activity.onclick);
        } else {
            PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
            paymentErrorMsg.code = -1;
            paymentErrorMsg.msg = result.msg;
            paymentErrorMsg.money = this.outer.activity.djqChargeMoney;
            ChargeActivity.paymentListener.paymentError(paymentErrorMsg);
            this.outer.activity.dealRealName(result.code, result.msg);
        }
    }
}
