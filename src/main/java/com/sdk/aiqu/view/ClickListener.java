/*
 * Handles every button of a BindDialog, reading and changing the dialog's fields directly. Cancel
 * calls doCancel. In bind mode the bind button checks phone, code and password and sends the
 * binding request. In unbind mode it checks the fields, sends the cancel-binding request and, on
 * success, turns the same dialog into bind mode. The get-code button checks that the phone has 11
 * characters, then asks the dialog to request a code with a type that depends on the mode.
 */
package com.sdk.aiqu.view;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.WancmsSDKAppService;

class ClickListener implements View.OnClickListener {
    /**
     * The dialog whose package-visible widgets and type this listener reads and changes.
     */
    final BindDialog dialog;
    ClickListener(BindDialog dialog) {
        this.dialog=dialog;
    }



    @Override
    public void onClick(View v) {
        // Buttons are told apart by comparing the clicked id with ids looked up by name on each
        // click. The three checks are separate ifs rather than else-ifs.
        if (v.getId()== MResource.getIdByName(dialog.context, "id", "btn_cancel")){
            dialog.clickListenerInterface.doCancel();
        }
        /**
         * 绑定新手机号
         */

        if (v.getId()==MResource.getIdByName(dialog.context, "id", "btn_bind")){
            // All three fields are trimmed. etPwd is read even in unbind mode, where it is hidden.
            final String phone = dialog.et_username.getText().toString().trim();
            final String yzm = dialog.et_yzm.getText().toString().trim();
            final String pwd=dialog.etPwd.getText().toString().trim();
            if (dialog.type==dialog.BIND_PHONE){
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(dialog.context, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(yzm)) {
                    Toast.makeText(dialog.context, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The phone and code are checked by length only. For example, a 10- or
                // 12-character phone, or a 5-character code, is rejected.
                if (phone.length() != 11) {
                    Toast.makeText(dialog.context, "手机号只能由11位数字组成", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (yzm.length() != 6) {
                    Toast.makeText(dialog.context, "验证码只能由6位数字组成", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(dialog.context, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Same password rule as the change-password dialog: 6 to 12 characters and no CJK
                // ideograph.
                if (pwd.length()<6||pwd.length()>12||dialog.pat.matcher(pwd).find()){
                    Toast.makeText(dialog.context, "密码只能由6到12位英文或数字组成", Toast.LENGTH_SHORT).show();
                    return;
                }
                new android.os.AsyncTask<Void, Void, ResultCode>() {
                    @Override
                    protected ResultCode doInBackground(Void... params) {

                        return GetDataImpl.getInstance(dialog.context).getBindingUrl(phone,yzm,pwd);
                    }
                    @Override
                    protected void onPostExecute(ResultCode result) {
                        super.onPostExecute(result);
                        // On success the dialog is dismissed before doSuccess runs.
                        if (result.code==1){
                            Toast.makeText(dialog.context, "绑定成功成功", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            dialog.clickListenerInterface.doSuccess();

                        }else {
                            Toast.makeText(dialog.context, result.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute();


            }else{

                /**
                 * 下一步
                 */
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(dialog.context, "请输入旧密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(yzm)) {
                    Toast.makeText(dialog.context, "请输入新密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // In unbind mode phone holds the prefilled stored number and yzm holds the code.
                // Each must be 6 to 12 characters with no CJK ideograph, so an 11-digit phone and
                // a 6-digit code pass.
                if (phone.length()<6||phone.length()>12||dialog.pat.matcher(phone).find()){
                    Toast.makeText(dialog.context, "账号只能由6到12位英文或数字组成", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (yzm.length()<6||yzm.length()>12||dialog.pat.matcher(yzm).find()){
                    Toast.makeText(dialog.context, "密码只能由6到12位英文或数字组成", Toast.LENGTH_SHORT).show();
                    return;
                }

                new android.os.AsyncTask<Void, Void, ResultCode>() {
                    @SuppressLint("WrongThread")
                    @Override
                    protected ResultCode doInBackground(Void... params) {

                        // The unbind request sends only the code, the user's uid and the device
                        // imei from shared state; the phone field is not sent.
                        return GetDataImpl.getInstance(dialog.context).getCancelBindingUrl(yzm, WancmsSDKAppService.userinfo.uid,WancmsSDKAppService.dm.imei);
                    }

                    @Override
                    protected void onPostExecute(ResultCode result) {
                        super.onPostExecute(result);
                        // The server message is shown on both success and failure.
                        Toast.makeText(dialog.context, result.msg, Toast.LENGTH_SHORT).show();
                        if (result.code == 1) {
                            // Setting type to BIND_PHONE makes the next press of the same button
                            // take the bind branch. The fields are cleared and the phone field is
                            // re-enabled, so a new phone, code and password can be entered.
                            dialog.type=dialog.BIND_PHONE;
                            dialog.tv_title.setText("绑定新手机");
                            dialog.etPwd.setVisibility(View.VISIBLE);
                            dialog.et_username.setText("");
                            dialog.et_username.setHint("请输入手机号码");
                            dialog.et_username.setEnabled(true);
                            dialog.et_username.requestFocus();
                            dialog.et_yzm.setHint("请输入验证码");
                            dialog.et_yzm.setText("");
                            dialog.dialog_bind.setText("确定");
                        }
                    }
                }.execute();
            }


        }
        if (v.getId()==MResource.getIdByName(dialog.context, "id","btn_get_identifycode")){
            String phone = dialog.et_username.getText().toString().trim();
            // The empty check and the 11-character check run in both modes before a code is
            // requested.
            if (TextUtils.isEmpty(phone)){
                Toast.makeText(dialog.context, "请输入手机号", Toast.LENGTH_SHORT).show();

            }
            else if (phone.length()!=11){
                Toast.makeText(dialog.context, "手机号只能由11位数字组成", Toast.LENGTH_SHORT).show();
            }else {

                // getYzm gets "1" in bind mode and "7" otherwise. The phone is passed untrimmed,
                // though the checks above used the trimmed text.
                if (dialog.type==dialog.BIND_PHONE) {
                    // 绑定手机号的逻辑
                    dialog.getYzm(dialog.et_username.getText().toString(),"1");
                } else {
                    dialog.getYzm(dialog.et_username.getText().toString(),"7");

                }
            }
        }
    }
}
