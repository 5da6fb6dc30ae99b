/*
 * Requests a platform-coin top-up order in the background and, on success, opens the returned page
 * in JZWebPayActivity; any other outcome ends in a toast. The amount and order number come from
 * the owning PtbActivity, and the user, agent and app ids from WancmsSDKAppService, so all of them
 * must be set before execute().
 */
package com.sdk.aiqu.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.util.WancmsSDKAppService;

class PtbPayTask extends AsyncTask<Void, Void, ResultCode> {
    final PtbActivity activity;

    PtbPayTask(PtbActivity activity) {
        super();
        this.activity = activity;
    }

    protected ResultCode doInBackground(Void... params) {
        // The description is the amount times ten plus the coin label, so money 6 gives "60.0平台币".
        // The stored imei is passed in two argument positions.
        return GetDataImpl.getInstance(this.activity).ptbWxH5Pay("zfb", this.activity.money, WancmsSDKAppService.userinfo.username, WancmsSDKAppService.agentid, this.activity.getOutTradeNo(), WancmsSDKAppService.appid, SaveUserInfoManager.getInstance(this.activity.mContext).get("imei"), this.activity.money * 10.0 + "平台币", SaveUserInfoManager.getInstance(this.activity.mContext).get("imei"));
    }

    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);
        try {
            DialogUtil.dismissDialog();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // A null result, or any code other than 1, falls through to the toast below, which uses a
        // fixed text when there is no server message.
        if (result != null && result.code == 1) {
            Intent intent = new Intent(this.activity, JZWebPayActivity.class);
            intent.putExtra("url", result.data);
            intent.putExtra("title", "平台币充值");
            intent.putExtra("pay_type", "wx_h5");
            this.activity.startActivity(intent);
            return;
        }
        String str = result == null ? null : result.msg;
        if (str == null)
            str = "支付宝本地服务器错误！";
        Toast.makeText(this.activity, str, Toast.LENGTH_SHORT).show();
    }
}
