/*
 * Handles the pay button of ChargeActivity. It greys the button, picks a path from the selected
 * channel's channelId, sets the activity's payType and runs an AsyncTask. The task's
 * doInBackground asks GetDataImpl to create or pay the order, and its onPostExecute handles the
 * answer on the main thread. Order data is read from ChargeActivity fields and
 * WancmsSDKAppService, so both must be filled before the tap. Code 1 usually opens a web pay
 * screen for result, hands off to payTask, or ends a coin or voucher payment. Code 11 mostly shows
 * OrderSearchView, and failures go to the static paymentListener.
 */
package com.sdk.aiqu.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.baidu.operationsdk.BDGameSDK;
import com.bytedance.applog.GameReportHelper;
import com.sdk.aiqu.domain.PaymentCallbackInfo;
import com.sdk.aiqu.domain.PaymentErrorMsg;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.NetworkImpl;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.util.WancmsSDKAppService;
import com.sdk.aiqu.view.OrderSearchView;

/**
 * Kept package-private. The nested tasks reach the screen through their outer listener's activity
 * field.
 */
class ChargePayClickListener implements View.OnClickListener {
   /**
    * The screen whose fields are read to build the order and written with payType. It is set once,
    * in the constructor.
    */
   final ChargeActivity activity;

   ChargePayClickListener(ChargeActivity activity) {
      this.activity = activity;
   }

   /**
    * Runs on the main thread. Each path either rejects the tap at once, or shows a progress dialog
    * and starts a task whose onPostExecute closes that dialog.
    */
   public void onClick(View v) {
      // The button is disabled before any check, so a second tap cannot start a second order while
      // a task runs. Only the channel 3 network and client checks turn it back on here.
      this.activity.btn_pay.setEnabled(false);
      // MResource.getIdByName looks the drawable up by name at run time, so aiqu_gray_bg5 must
      // exist among the app's drawables.
      this.activity.btn_pay.setBackgroundResource(MResource.getIdByName(this.activity, "drawable", "aiqu_gray_bg5"));
      // On a cloud phone every channel except 1, 4 and 14 is paid through the cloud pay task
      if (BDGameSDK.getInstance(this.activity.mContext).isCloudPhoneEnvironment() && this.activity.charge_channels.get(this.activity.selectedPosition).channelId != 1 && this.activity.charge_channels.get(this.activity.selectedPosition).channelId != 4 && this.activity.charge_channels.get(this.activity.selectedPosition).channelId != 14) {
         // Cloud phone payments skip the per-channel checks below, such as the one-yuan minimum
         // and the installed-client check.
         DialogUtil.showDialog(this.activity, "正在努力的加载...");
         int channelId = this.activity.charge_channels.get(this.activity.selectedPosition).channelId;
         // Channels 3 and 5 pay as "wx", and any other channel on this path pays as "zfb". For
         // example, channel 7 sends "zfb" through CloudPay.
         this.activity.payType = channelId == 3 || channelId == 5 ? "wx" : "zfb";
         (new ChargeActivity.CloudPay(this.activity)).execute();
      } else {
         // A channelId with no case here, such as 8, does nothing: no dialog is shown and the
         // button stays disabled.
         switch(this.activity.charge_channels.get(this.activity.selectedPosition).channelId) {
         case 1:
            // The ttb balance must cover ten times charge_money. For example, charge_money 6.5
            // needs 65, so a ttb of 60 reports the error, shows the toast and closes the screen.
            if (this.activity.charge_money * 10 > WancmsSDKAppService.ttb) {
               PaymentErrorMsg msg = new PaymentErrorMsg();
               msg.code = -1;
               msg.msg = "平台币不够！快去充值吧，骚年";
               msg.money = this.activity.charge_money;
               // The listener hears of the failure before finish, so the game gets an answer even
               // though no order was sent.
               ChargeActivity.paymentListener.paymentError(msg);
               Toast.makeText(this.activity, "平台币不够！快去充值吧，骚年", Toast.LENGTH_SHORT).show();
               this.activity.finish();
            } else {
               DialogUtil.showDialog(this.activity, "正在充值中...");
               // payType is set before the task starts, because the task reads it back as the
               // first argument of the server call.
               this.activity.payType = "ptb";
               (new PlatformCoinPayTask(this)).execute();
            }
            break;
         case 2:
            // Channel 2 refuses any amount below one: 0.99 is refused and 1.0 passes.
            if (this.activity.charge_money < 1.0) {
               PaymentErrorMsg msg = new PaymentErrorMsg();
               msg.code = -1;
               msg.msg = "支付的金额不能小于1元";
               msg.money = this.activity.charge_money;
               ChargeActivity.paymentListener.paymentError(msg);
               Toast.makeText(this.activity, "支付的金额不能小于1元", Toast.LENGTH_SHORT).show();
               this.activity.finish();
            } else {
               DialogUtil.showDialog(this.activity, "正在充值中...");
               this.activity.payType = "zfb";
               (new JzAlipayTask(this)).execute();
            }
            break;
         case 3:
            if (this.activity.charge_money < 1.0) {
               PaymentErrorMsg msg = new PaymentErrorMsg();
               msg.code = -1;
               msg.msg = "支付的金额不能小于1元";
               msg.money = this.activity.charge_money;
               ChargeActivity.paymentListener.paymentError(msg);
               Toast.makeText(this.activity, "支付的金额不能小于1元", Toast.LENGTH_SHORT).show();
               this.activity.finish();
            } else if (!NetworkImpl.isNetWorkConneted(this.activity)) {
               // The toast text comes from the string resource named net_error, looked up through
               // MResource by name.
               Toast.makeText(this.activity, this.activity.getString(MResource.getIdByName(this.activity, "string", "net_error")), Toast.LENGTH_SHORT).show();
               this.activity.btn_pay.setEnabled(true);
            } else if (!AppUtil.isClientAvailable(this.activity, "com.tencent.mm")) {
               Toast.makeText(this.activity, "请安装微信后再进行付款！", Toast.LENGTH_SHORT).show();
               this.activity.btn_pay.setEnabled(true);
            } else {
               // Channel 3 shows the dialog and starts JzWechatPayTask only after the amount,
               // network and installed-client (package com.tencent.mm) checks all pass.
               DialogUtil.showDialog(this.activity, "正在充值中...");
               this.activity.payType = "wx";
               (new JzWechatPayTask(this)).execute();
            }
            break;
         case 4:
            // Vouchers compare djqChargeMoney with the djq balance, and the error message carries
            // charge_money.
            if (this.activity.djqChargeMoney > WancmsSDKAppService.djq) {
               PaymentErrorMsg msg = new PaymentErrorMsg();
               msg.code = -1;
               msg.msg = "代金券不足！快去充值吧，骚年";
               msg.money = this.activity.charge_money;
               ChargeActivity.paymentListener.paymentError(msg);
               Toast.makeText(this.activity, "代金券不足！快去充值吧，骚年", Toast.LENGTH_SHORT).show();
               this.activity.finish();
            } else {
               DialogUtil.showDialog(this.activity, "正在充值中...");
               this.activity.payType = "djq";
               (new VoucherPayTask(this)).execute();
            }
            break;
         case 5:
            DialogUtil.showDialog(this.activity, "正在努力的加载...");
            this.activity.payType = "wx";
            (new AsyncTask<Void, Void, ResultCode>() {
               // Channels 5, 6, 7 and 14 use anonymous tasks that read the listener's final
               // activity field directly.
               protected ResultCode doInBackground(Void... voids) {
                  // Argument order differs between GetDataImpl methods: here discount comes before
                  // productdesc, while in case 6 it follows attach, so any new argument must
                  // follow the target method's own signature. The imei here comes straight from
                  // WancmsSDKAppService.dm.
                  return GetDataImpl.getInstance(activity).WxH5Pay(activity.payType, activity.charge_money, WancmsSDKAppService.userinfo.username, activity.roleid, activity.serverid, WancmsSDKAppService.gameid, activity.getOutTradeNo(), WancmsSDKAppService.dm.imei, WancmsSDKAppService.appid, WancmsSDKAppService.agentid, activity.productname, String.valueOf(activity.discount), activity.productdesc, activity.attach, String.valueOf(activity.cost_price), activity.cid);
               }

               protected void onPostExecute(ResultCode s) {
                  super.onPostExecute(s);

                  // Any exception from closing the dialog is printed and ignored, so the answer is
                  // still handled.
                  try {
                     DialogUtil.dismissDialog();
                  } catch (Exception e) {
                     e.printStackTrace();
                  }

                  // On code 1, s.data is passed as the "url" extra to WechatH5WebPayActivity,
                  // started with request code 600, together with roleid, orderId and charge_money.
                  if (s.code == 1) {
                     Intent intent = new Intent(activity, WechatH5WebPayActivity.class);
                     intent.putExtra("url", s.data);
                     intent.putExtra("roleid", activity.roleid);
                     intent.putExtra("orderid", activity.orderId);
                     intent.putExtra("money", activity.charge_money);
                     activity.startActivityForResult(intent, 600);
                  } else if (s.code == 11) {
                     String msg = TextUtils.isEmpty(s.msg) ? "支付成功" : s.msg;
                     Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                     OrderSearchView view = new OrderSearchView(activity);
                     activity.pushView2Stack(view.getContentView());
                     view.setBackOnlist(activity.onclick);
                  } else {
                     // On any other code, the listener gets code -1 with the server message, or
                     // the default text when that is empty. The server's own code goes only to
                     // dealRealName.
                     String msg = TextUtils.isEmpty(s.msg) ? "服务端异常请稍后重试！" : s.msg;
                     PaymentErrorMsg errmsg = new PaymentErrorMsg();
                     errmsg.code = -1;
                     errmsg.msg = msg;
                     errmsg.money = activity.charge_money;
                     ChargeActivity.paymentListener.paymentError(errmsg);
                     activity.dealRealName(s.code, msg);
                  }

               }
            }).execute();
            break;
         case 6:
            DialogUtil.showDialog(this.activity, "正在努力的加载...");
            this.activity.payType = "zfb";
            (new AsyncTask<Void, Void, ResultCode>() {
               protected ResultCode doInBackground(Void... voids) {
                  // The saved imei from SaveUserInfoManager is sent unless it equals the empty
                  // string, in which case the device's dm.imei is sent instead.
                  return GetDataImpl.getInstance(activity).alipay2server(activity.payType, activity.charge_money, WancmsSDKAppService.userinfo.username, activity.roleid, activity.serverid, WancmsSDKAppService.gameid, activity.getOutTradeNo(), SaveUserInfoManager.getInstance(activity).get("imei").equals("") ? WancmsSDKAppService.dm.imei : SaveUserInfoManager.getInstance(activity).get("imei"), WancmsSDKAppService.appid, WancmsSDKAppService.agentid, activity.productname, activity.productdesc, activity.attach, String.valueOf(activity.discount), String.valueOf(activity.cost_price), activity.cid);
               }

               protected void onPostExecute(ResultCode s) {
                  super.onPostExecute(s);

                  try {
                     DialogUtil.dismissDialog();
                  } catch (Exception e) {
                     e.printStackTrace();
                  }

                  if (s.code == 1) {
                     // With empty data, nothing more happens after the dialog closes.
                     if (!TextUtils.isEmpty(s.data)) {
                        // Hands the returned order string to ChargeActivity.payTask.
                        activity.payTask(s.data);
                     }
                  } else if (s.code == 11) {
                     String msg = TextUtils.isEmpty(s.msg) ? "支付成功" : s.msg;
                     Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                     OrderSearchView view = new OrderSearchView(activity);
                     activity.pushView2Stack(view.getContentView());
                     view.setBackOnlist(activity.onclick);
                  } else {
                     String msg = TextUtils.isEmpty(s.msg) ? "服务端异常请稍后重试！" : s.msg;
                     PaymentErrorMsg errmsg = new PaymentErrorMsg();
                     errmsg.code = -1;
                     errmsg.msg = msg;
                     errmsg.money = activity.charge_money;
                     ChargeActivity.paymentListener.paymentError(errmsg);
                     activity.dealRealName(s.code, msg);
                  }

               }
            }).execute();
            break;
         case 7:
            DialogUtil.showDialog(this.activity, "正在努力的加载...");
            this.activity.payType = "zfb";
            (new AsyncTask<Void, Void, ResultCode>() {
               protected ResultCode doInBackground(Void... voids) {
                  // Unlike cases 5 and 6, this call also sends trumpetusername and fcallbackurl.
                  return GetDataImpl.getInstance(activity).alipayH5Pay(activity.payType, activity.charge_money, WancmsSDKAppService.userinfo.username, WancmsSDKAppService.userinfo.trumpetusername, activity.roleid, activity.serverid, activity.discount, activity.cost_price, WancmsSDKAppService.gameid, activity.getOutTradeNo(), SaveUserInfoManager.getInstance(activity).get("imei").equals("") ? WancmsSDKAppService.dm.imei : SaveUserInfoManager.getInstance(activity).get("imei"), WancmsSDKAppService.appid, WancmsSDKAppService.agentid, activity.productname, activity.productdesc, activity.fcallbackurl, activity.attach, activity.cid);
               }

               protected void onPostExecute(ResultCode s) {
                  super.onPostExecute(s);

                  try {
                     DialogUtil.dismissDialog();
                  } catch (Exception e) {
                     e.printStackTrace();
                  }

                  if (s != null && s.code == 1) {
                     // Code 1 opens the page in AlipayH5WebActivity, whose back press returns
                     // result 500 for request code ALIPAY_H5_PAY_CODE.
                     Intent intent = new Intent(activity, AlipayH5WebActivity.class);
                     intent.putExtra("url", s.data);
                     activity.startActivityForResult(intent, ChargeActivity.ALIPAY_H5_PAY_CODE);
                  } else if (s.code == 11) {
                     String msg = TextUtils.isEmpty(s.msg) ? "支付成功" : s.msg;
                     Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                     OrderSearchView view = new OrderSearchView(activity);
                     activity.pushView2Stack(view.getContentView());
                     view.setBackOnlist(activity.onclick);
                  } else {
                     String msg = TextUtils.isEmpty(s.msg) ? "服务端异常请稍后重试！" : s.msg;
                     PaymentErrorMsg errmsg = new PaymentErrorMsg();
                     errmsg.code = -1;
                     errmsg.msg = msg;
                     errmsg.money = activity.charge_money;
                     ChargeActivity.paymentListener.paymentError(errmsg);
                     activity.dealRealName(s.code, msg);
                  }

               }
            }).execute();
            break;
         case 14:
            DialogUtil.showDialog(this.activity, "正在努力的加载...");
            this.activity.payType = "flb";
            (new AsyncTask<Void, Void, ResultCode>() {
               protected ResultCode doInBackground(Void... voids) {
                  // Rebate coins charge cost_price instead of charge_money, passing it as the
                  // amount and again as the last argument.
                  return GetDataImpl.getInstance(activity).rebateCoinPay(activity.payType, activity.cost_price, SaveUserInfoManager.getInstance(activity).get("imei").equals("") ? WancmsSDKAppService.dm.imei : SaveUserInfoManager.getInstance(activity).get("imei"), WancmsSDKAppService.appid, WancmsSDKAppService.agentid, WancmsSDKAppService.userinfo.username, WancmsSDKAppService.userinfo.trumpetusername, activity.roleid, activity.getOutTradeNo(), WancmsSDKAppService.gameid, activity.productname, activity.productdesc, activity.attach, activity.fcallbackurl, activity.cost_price);
               }

               protected void onPostExecute(ResultCode s) {
                  super.onPostExecute(s);

                  try {
                     DialogUtil.dismissDialog();
                  } catch (Exception e) {
                     e.printStackTrace();
                  }

                  // Success notifies the listener with cost_price, refreshes user info, reports
                  // the purchase and closes the screen. Any other code, 11 included, counts as
                  // failure and also closes the screen.
                  if (s != null && s.code == 1) {
                     PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo();
                     callbackInfo.money = activity.cost_price;
                     callbackInfo.msg = "游币充值成功";
                     ChargeActivity.paymentListener.paymentSuccess(callbackInfo);
                     activity.getUserInfo();
                     // The event amount is charge_money cut to an int, so 9.9 is reported as 9.
                     GameReportHelper.onEventPurchase("prop", activity.productname, activity.orderId, 1, activity.payType, "¥", true, (int)activity.charge_money);
                     activity.finish();
                  } else {
                     String msg = TextUtils.isEmpty(s.msg) ? "服务端异常请稍后重试！" : s.msg;
                     PaymentErrorMsg errmsg = new PaymentErrorMsg();
                     errmsg.code = -1;
                     errmsg.msg = msg;
                     errmsg.money = activity.cost_price;
                     ChargeActivity.paymentListener.paymentError(errmsg);
                     // The failure event is still reported, with success false and the same int
                     // amount.
                     GameReportHelper.onEventPurchase("prop", activity.productname, activity.orderId, 1, activity.payType, "¥", false, (int)activity.charge_money);
                     activity.finish();
                  }

               }
            }).execute();
         }
      }

   }

    /**
     * Task for channel 2. It sends the order through chargeJZ with payType "zfb" and the
     * saved-first imei.
     */
    static class JzAlipayTask extends AsyncTask<Void, Void, ResultCode> {
        final ChargePayClickListener outer;

        JzAlipayTask(ChargePayClickListener listener) {
            this.outer = listener;
        }

        /**
         * Runs off the main thread, so it only reads activity fields and makes the network call.
         * All view work waits for onPostExecute.
         */
        protected ResultCode doInBackground(Void... voids) {
            return GetDataImpl.getInstance(this.outer.activity).chargeJZ(this.outer.activity.payType, this.outer.activity.charge_money, WancmsSDKAppService.userinfo.username, WancmsSDKAppService.userinfo.trumpetusername, this.outer.activity.roleid, this.outer.activity.serverid, this.outer.activity.discount, this.outer.activity.cost_price, WancmsSDKAppService.gameid, this.outer.activity.getOutTradeNo(), SaveUserInfoManager.getInstance(this.outer.activity).get("imei").equals("") ? WancmsSDKAppService.dm.imei : SaveUserInfoManager.getInstance(this.outer.activity).get("imei"), WancmsSDKAppService.appid, WancmsSDKAppService.agentid, this.outer.activity.productname, this.outer.activity.productdesc, this.outer.activity.fcallbackurl, this.outer.activity.attach, this.outer.activity.cid);
        }

        /**
         * Runs on the main thread after doInBackground. The dialog is closed first, so it does not
         * stay over the next screen or the order view.
         */
        protected void onPostExecute(ResultCode result) {
            super.onPostExecute(result);
            try {
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result.code == 1) {
                // Code 1 opens the pay url in AiLeHuaWebPayActivity with request code 200. That
                // screen's back press returns result 300.
                Intent intent = new Intent(this.outer.activity, AiLeHuaWebPayActivity.class);
                intent.putExtra("title", "支付");
                intent.putExtra("pay_url", result.data);
                this.outer.activity.startActivityForResult(intent, 200);
            } else if (result.code == 11) {
                String toastMsg = TextUtils.isEmpty(result.msg) ? "支付成功" : result.msg;
                Toast.makeText(this.outer.activity, toastMsg, Toast.LENGTH_SHORT).show();
                OrderSearchView orderView = new OrderSearchView(this.outer.activity);
                this.outer.activity.pushView2Stack(orderView.getContentView());
                orderView.setBackOnlist(this.outer.activity.onclick);
            } else {
                // The default text is replaced by result.msg whenever a result came back.
                String errorMsg = "本地服务器错误,生成预支付订单失败";
                if (result != null) {
                    errorMsg = result.msg;
                }
                PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
                paymentErrorMsg.code = -1;
                paymentErrorMsg.msg = errorMsg;
                paymentErrorMsg.money = this.outer.activity.charge_money;
                ChargeActivity.paymentListener.paymentError(paymentErrorMsg);
                this.outer.activity.dealRealName(result.code, errorMsg);
            }
        }
    }

    /**
     * Task for channel 1. It pays the order from the ttb balance through chargeTTB.
     */
    static class PlatformCoinPayTask extends AsyncTask<Void, Void, ResultCode> {
        final ChargePayClickListener outer;

        PlatformCoinPayTask(ChargePayClickListener listener) {
            this.outer = listener;
        }

        /**
         * Sends charge_money, discount and cost_price together with the user, role, server and
         * product fields. The imei follows the saved-first rule.
         */
        protected ResultCode doInBackground(Void... voids) {
            return GetDataImpl.getInstance(this.outer.activity).chargeTTB(this.outer.activity.payType, this.outer.activity.charge_money, this.outer.activity.discount, this.outer.activity.cost_price, SaveUserInfoManager.getInstance(this.outer.activity).get("imei").equals("") ? WancmsSDKAppService.dm.imei : SaveUserInfoManager.getInstance(this.outer.activity).get("imei"), WancmsSDKAppService.appid, WancmsSDKAppService.agentid, WancmsSDKAppService.userinfo.username, WancmsSDKAppService.userinfo.trumpetusername, this.outer.activity.roleid, this.outer.activity.serverid, WancmsSDKAppService.gameid, this.outer.activity.productname, this.outer.activity.productdesc, this.outer.activity.attach, this.outer.activity.cid);
        }

        protected void onPostExecute(ResultCode result) {
            super.onPostExecute(result);
            try {
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result.code == 1) {
                // User info is fetched again before the listener is told and the screen closes.
                this.outer.activity.getUserInfo();
                PaymentCallbackInfo paymentCallbackInfo = new PaymentCallbackInfo();
                paymentCallbackInfo.money = this.outer.activity.charge_money;
                paymentCallbackInfo.msg = "游币充值成功";
                ChargeActivity.paymentListener.paymentSuccess(paymentCallbackInfo);
                GameReportHelper.onEventPurchase("prop", this.outer.activity.productname, this.outer.activity.orderId, 1, this.outer.activity.payType, "¥", true, (int) this.outer.activity.charge_money);
                this.outer.activity.finish();
            } else if (result.code == 11) {
                this.outer.activity.getUserInfo();
                String toastMsg = TextUtils.isEmpty(result.msg) ? "支付成功" : result.msg;
                Toast.makeText(this.outer.activity, toastMsg, Toast.LENGTH_SHORT).show();
                PaymentCallbackInfo paymentCallbackInfo2 = new PaymentCallbackInfo();
                paymentCallbackInfo2.money = this.outer.activity.charge_money;
                paymentCallbackInfo2.msg = "游币充值成功";
                ChargeActivity.paymentListener.paymentSuccess(paymentCallbackInfo2);
                OrderSearchView orderView = new OrderSearchView(this.outer.activity);
                this.outer.activity.pushView2Stack(orderView.getContentView());
                orderView.setBackOnlist(this.outer.activity.onclick);
            } else {
                // The failure message is result.msg as given, with no default text.
                PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
                paymentErrorMsg.code = -1;
                paymentErrorMsg.msg = result.msg;
                paymentErrorMsg.money = this.outer.activity.charge_money;
                ChargeActivity.paymentListener.paymentError(paymentErrorMsg);
                this.outer.activity.dealRealName(result.code, result.msg);
            }
        }
    }

    /**
     * Task for channel 3. It makes the same chargeJZ call as JzAlipayTask but with payType "wx",
     * sends dm.imei directly and sets no title extra.
     */
    static class JzWechatPayTask extends AsyncTask<Void, Void, ResultCode> {
        final ChargePayClickListener outer;

        JzWechatPayTask(ChargePayClickListener listener) {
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
                Toast.makeText(this.outer.activity, toastMsg, Toast.LENGTH_SHORT).show();
                OrderSearchView orderView = new OrderSearchView(this.outer.activity);
                this.outer.activity.pushView2Stack(orderView.getContentView());
                orderView.setBackOnlist(this.outer.activity.onclick);
            } else {
                String errorMsg = "本地服务器错误,生成预支付订单失败";
                if (result != null) {
                    errorMsg = result.msg;
                }
                PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
                paymentErrorMsg.code = -1;
                paymentErrorMsg.msg = errorMsg;
                paymentErrorMsg.money = this.outer.activity.charge_money;
                ChargeActivity.paymentListener.paymentError(paymentErrorMsg);
                this.outer.activity.dealRealName(result.code, errorMsg);
            }
        }
    }

    /**
     * Task for channel 4. It sends djqChargeMoney as the amount through chargeDZQ.
     */
    static class VoucherPayTask extends AsyncTask<Void, Void, ResultCode> {
        final ChargePayClickListener outer;

        VoucherPayTask(ChargePayClickListener listener) {
            this.outer = listener;
        }

        /**
         * The amount sent is djqChargeMoney; cost_price is also passed near the end.
         */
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
            // Success reports djqChargeMoney to the listener, while the purchase event uses
            // charge_money cut to an int.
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
                Toast.makeText(this.outer.activity, toastMsg, Toast.LENGTH_SHORT).show();
                OrderSearchView orderView = new OrderSearchView(this.outer.activity);
                this.outer.activity.pushView2Stack(orderView.getContentView());
                orderView.setBackOnlist(this.outer.activity.onclick);
            } else {
                // Failure reports djqChargeMoney with the server message, then passes the code to
                // dealRealName.
                PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
                paymentErrorMsg.code = -1;
                paymentErrorMsg.msg = result.msg;
                paymentErrorMsg.money = this.outer.activity.djqChargeMoney;
                ChargeActivity.paymentListener.paymentError(paymentErrorMsg);
                this.outer.activity.dealRealName(result.code, result.msg);
            }
        }
    }
}
