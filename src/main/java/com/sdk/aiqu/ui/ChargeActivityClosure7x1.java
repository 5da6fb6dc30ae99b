package com.sdk.aiqu.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.sdk.aiqu.domain.PaymentErrorMsg;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.util.WancmsSDKAppService;
import com.sdk.aiqu.view.OrderSearchView;

class ChargeActivityClosure7x1 extends AsyncTask<Void, Void, ResultCode> {
    final ChargeActivity$7 outer;

    ChargeActivityClosure7x1(ChargeActivity$7 listener) {
        this.outer = listener;
    }

    protected ResultCode doInBackground(Void... voids) {
        return GetDataImpl.getInstance(this.outer.chargeActivity).chargeJZ(this.outer.chargeActivity.payType, this.outer.chargeActivity.charge_money, WancmsSDKAppService.userinfo.username, WancmsSDKAppService.userinfo.trumpetusername, this.outer.chargeActivity.roleid, this.outer.chargeActivity.serverid, this.outer.chargeActivity.discount, this.outer.chargeActivity.cost_price, WancmsSDKAppService.gameid, this.outer.chargeActivity.getOutTradeNo(), SaveUserInfoManager.getInstance(this.outer.chargeActivity).get("imei").equals("") ? WancmsSDKAppService.dm.imei : SaveUserInfoManager.getInstance(this.outer.chargeActivity).get("imei"), WancmsSDKAppService.appid, WancmsSDKAppService.agentid, this.outer.chargeActivity.productname, this.outer.chargeActivity.productdesc, this.outer.chargeActivity.fcallbackurl, this.outer.chargeActivity.attach, this.outer.chargeActivity.cid);
    }

    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);
        try {
            DialogUtil.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result.code == 1) {
            Intent intent = new Intent(this.outer.chargeActivity, AiLeHuaWebPayActivity.class);
            intent.putExtra("title", "支付");
            intent.putExtra("pay_url", result.data);
            this.outer.chargeActivity.startActivityForResult(intent, 200);
        } else if (result.code == 11) {
            String toastMsg = TextUtils.isEmpty(result.msg) ? "支付成功" : result.msg;
            Toast.makeText(this.outer.chargeActivity, toastMsg, 0).show();
            OrderSearchView orderView = new OrderSearchView(this.outer.chargeActivity);
            this.outer.chargeActivity.pushView2Stack(orderView.getContentView());
            orderView.setBackOnlist(this.outer.chargeActivity.onclick);
        } else {
            String msgZei = "本地服务器错误,生成预支付订单失败";
            if (result != null) {
                msgZei = result.msg;
            }
            PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
            paymentErrorMsg.code = -1;
            paymentErrorMsg.msg = msgZei;
            paymentErrorMsg.money = this.outer.chargeActivity.charge_money;
            ChargeActivity.paymentListener.paymentError(paymentErrorMsg);
            this.outer.chargeActivity.dealRealName(result.code, msgZei);
        }
    }
}
