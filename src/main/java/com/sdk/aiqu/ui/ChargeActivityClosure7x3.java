package com.sdk.aiqu.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.sdk.aiqu.domain.PaymentErrorMsg;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.WancmsSDKAppService;
import com.sdk.aiqu.view.OrderSearchView;

class ChargeActivityClosure7x3 extends AsyncTask<Void, Void, ResultCode> {
    final ChargePayClickListener outer;

    ChargeActivityClosure7x3(ChargePayClickListener listener) {
        this.outer = listener;
    }

    protected ResultCode doInBackground(Void... voids) {
        return GetDataImpl.getInstance(this.outer.activity).chargeJZ(this.outer.activity.payType, this.outer.activity.charge_money, WancmsSDKAppService.userinfo.username, WancmsSDKAppService.userinfo.trumpetusername, this.outer.activity.roleid, this.outer.activity.serverid, this.outer.activity.discount, this.outer.activity.cost_price, WancmsSDKAppService.gameid, this.outer.activity.getOutTradeNo(), WancmsSDKAppService.dm.imei, WancmsSDKAppService.appid, WancmsSDKAppService.agentid, this.outer.activity.productname, this.outer.activity.productdesc, this.outer.activity.fcallbackurl, this.outer.activity.attach, this.outer.activity.cid);
    }

    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);
        try {
            DialogUtil.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result.code == 1) {
            Intent intent = new Intent(this.outer.activity, AiLeHuaWebPayActivity.class);
            intent.putExtra("pay_url", result.data);
            this.outer.activity.startActivityForResult(intent, 200);
        } else if (result.code == 11) {
            String toastMsg = TextUtils.isEmpty(result.msg) ? "支付成功" : result.msg;
            Toast.makeText(this.outer.activity, toastMsg, 0).show();
            OrderSearchView orderView = new OrderSearchView(this.outer.activity);
            this.outer.activity.pushView2Stack(orderView.getContentView());
            orderView.setBackOnlist(this.outer.activity.onclick);
        } else {
            String msgYuFu = "本地服务器错误,生成预支付订单失败";
            if (result != null) {
                msgYuFu = result.msg;
            }
            PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
            paymentErrorMsg.code = -1;
            paymentErrorMsg.msg = msgYuFu;
            paymentErrorMsg.money = this.outer.activity.charge_money;
            ChargeActivity.paymentListener.paymentError(paymentErrorMsg);
            this.outer.activity.dealRealName(result.code, msgYuFu);
        }
    }
}
