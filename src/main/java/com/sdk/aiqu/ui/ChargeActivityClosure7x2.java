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

class ChargeActivityClosure7x2 extends AsyncTask<Void, Void, ResultCode> {
    final ChargeActivity$7 outer;

    ChargeActivityClosure7x2(ChargeActivity$7 listener) {
        this.outer = listener;
    }

    protected ResultCode doInBackground(Void... voids) {
        return GetDataImpl.getInstance(this.outer.chargeActivity).chargeTTB(this.outer.chargeActivity.payType, this.outer.chargeActivity.charge_money, this.outer.chargeActivity.discount, this.outer.chargeActivity.cost_price, SaveUserInfoManager.getInstance(this.outer.chargeActivity).get("imei").equals("") ? WancmsSDKAppService.dm.imei : SaveUserInfoManager.getInstance(this.outer.chargeActivity).get("imei"), WancmsSDKAppService.appid, WancmsSDKAppService.agentid, WancmsSDKAppService.userinfo.username, WancmsSDKAppService.userinfo.trumpetusername, this.outer.chargeActivity.roleid, this.outer.chargeActivity.serverid, WancmsSDKAppService.gameid, this.outer.chargeActivity.productname, this.outer.chargeActivity.productdesc, this.outer.chargeActivity.attach, this.outer.chargeActivity.cid);
    }

    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);
        try {
            DialogUtil.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result.code == 1) {
            this.outer.chargeActivity.getUserInfo();
            PaymentCallbackInfo paymentCallbackInfo = new PaymentCallbackInfo();
            paymentCallbackInfo.money = this.outer.chargeActivity.charge_money;
            paymentCallbackInfo.msg = "游币充值成功";
            ChargeActivity.paymentListener.paymentSuccess(paymentCallbackInfo);
            GameReportHelper.onEventPurchase("prop", this.outer.chargeActivity.productname, this.outer.chargeActivity.orderId, 1, this.outer.chargeActivity.payType, "¥", true, (int) this.outer.chargeActivity.charge_money);
            this.outer.chargeActivity.finish();
        } else if (result.code == 11) {
            this.outer.chargeActivity.getUserInfo();
            String toastMsg = TextUtils.isEmpty(result.msg) ? "支付成功" : result.msg;
            Toast.makeText(this.outer.chargeActivity, toastMsg, 0).show();
            PaymentCallbackInfo paymentCallbackInfo2 = new PaymentCallbackInfo();
            paymentCallbackInfo2.money = this.outer.chargeActivity.charge_money;
            paymentCallbackInfo2.msg = "游币充值成功";
            ChargeActivity.paymentListener.paymentSuccess(paymentCallbackInfo2);
            OrderSearchView orderView = new OrderSearchView(this.outer.chargeActivity);
            this.outer.chargeActivity.pushView2Stack(orderView.getContentView());
            orderView.setBackOnlist(this.outer.chargeActivity.onclick);
        } else {
            PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
            paymentErrorMsg.code = -1;
            paymentErrorMsg.msg = result.msg;
            paymentErrorMsg.money = this.outer.chargeActivity.charge_money;
            ChargeActivity.paymentListener.paymentError(paymentErrorMsg);
            this.outer.chargeActivity.dealRealName(result.code, result.msg);
        }
    }
}
