/*
 * Password-reset screen: the user enters an 11-character phone number, requests an SMS code, and
 * submits a new password typed twice. onClick validates the form locally and starts one of two
 * AsyncTasks, each building a JSON body from the EditText contents and handing it to GetDataImpl.
 * A successful code request starts a 60-second countdown on the code button; a successful reset
 * closes the screen. The back label finishes with a zoom animation, and the official-site button
 * opens the box app or a download web page.
 */
package com.sdk.aiqu.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.operationsdk.BDGameSDK;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.CountDownTimerUtils;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener{

    EditText et_username,et_yzm,et_pwd2;
    private EditText et_pwd;
    Button btn_get_identifycode;
    private Button btn_offical_web;
    private TextView tvBack;
    private Button btn_game_in;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layouts, views, drawables and animations are all looked up by resource name through
        // MResource, so each named resource must exist in the host package.
        setContentView(MResource.getIdByName(getApplication(),"layout","aiqu_activity_forget_pwd"));
        et_username = (EditText) findViewById(MResource.getIdByName(ForgetPwdActivity.this, "id", "et_username"));
        et_pwd = (EditText) findViewById(MResource.getIdByName(ForgetPwdActivity.this, "id", "et_pwd"));
        et_pwd2 = (EditText) findViewById(MResource.getIdByName(ForgetPwdActivity.this, "id", "et_pwd2"));
        et_yzm = (EditText) findViewById(MResource.getIdByName(ForgetPwdActivity.this, "id", "et_yzm"));
        tvBack = (TextView) findViewById(MResource.getIdByName(ForgetPwdActivity.this, "id", "tv_back"));
        tvBack.setOnClickListener(this);
        btn_game_in = (Button) findViewById(MResource.getIdByName(ForgetPwdActivity.this, "id", "btn_game_in"));
        btn_game_in.setOnClickListener(this);
        btn_get_identifycode = (Button) findViewById(MResource.getIdByName(ForgetPwdActivity.this, "id", "btn_get_identifycode"));
        btn_get_identifycode.setOnClickListener(this);

        btn_offical_web = (Button) findViewById(MResource.getIdByName(ForgetPwdActivity.this, "id", "btn_offical_web"));
        Drawable drawable = getResources().getDrawable(MResource.getIdByName(ForgetPwdActivity.this, "drawable", "aiqu_offical_web"));
        // Scales the icon to 80% of its minimum size, e.g. 50x40 becomes 40x32;
        // setCompoundDrawables draws using these bounds, so they must be set first.
        drawable.setBounds(0, 0,(int)(drawable.getMinimumWidth() * 0.8), (int)(drawable.getMinimumHeight() * 0.8));
        btn_offical_web.setCompoundDrawables(drawable, null, null, null);
        btn_offical_web.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == tvBack.getId()) {//返回键
            finish();
            overridePendingTransition(MResource.getIdByName(this, "anim", "zoomin"), MResource.getIdByName(this, "anim", "zoomout"));
        }else if(v.getId() == btn_game_in.getId()){
            // Checks run in a fixed order and only the first failing one is toasted: empty phone,
            // empty password, length not 11, empty code, then mismatched passwords. The length
            // test counts characters, not digits.
            if (TextUtils.isEmpty(et_username.getText().toString())) {
                Toast.makeText(ForgetPwdActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(et_pwd.getText().toString())) {
                Toast.makeText(ForgetPwdActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
            } else if (et_username.getText().toString().length() != 11) {
                Toast.makeText(ForgetPwdActivity.this, "手机号为11位数字", Toast.LENGTH_SHORT).show();
            }
            // 验证码为空
            else if (TextUtils.isEmpty(et_yzm.getText().toString())) {
                Toast.makeText(ForgetPwdActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
            }else if(!et_pwd.getText().toString().equals(et_pwd2.getText().toString())){
                Toast.makeText(ForgetPwdActivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
            } else {
                new ForgetPwdAsyTask().execute();
            }
        }else if(btn_get_identifycode!=null && v.getId() == btn_get_identifycode.getId()){
            if(et_username.getText()==null || et_username.getText().toString().length()!=11){
                Toast.makeText(ForgetPwdActivity.this, "手机号码为空或者非11位数字号码",Toast.LENGTH_SHORT).show();
            }else {
                new GetIdentifyCodeTask().execute();
            }
        }else if (v.getId() == MResource.getIdByName(ForgetPwdActivity.this, "id", "btn_offical_web")) {
            if (BDGameSDK.getInstance(mContext).isCloudPhoneEnvironment()) {
                Toast.makeText(mContext, "当前是云游环境，不支持跳转盒子", Toast.LENGTH_SHORT).show();
            } else {
                if (AppUtil.isAppInstalled(ForgetPwdActivity.this, "com.box.aiqu")) {//判断盒子app是否安装
                    AppUtil.openOtherApp(ForgetPwdActivity.this, "com.box.aiqu");
                } else {//没安装
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("https://www.appbox.example/app?channel=" + WancmsSDKAppService.agentid);
                    intent.setData(content_url);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Requests an SMS verification code for the entered phone number; the JSON keys are short
     * letter codes ("z" app id, "b" phone, "c" fixed "5").
     */
    private class GetIdentifyCodeTask extends AsyncTask<Void,Void,ResultCode> {

        @Override
        protected ResultCode doInBackground(Void... params) {
            ResultCode res = null;
            try {
                JSONObject jo = new JSONObject();

                jo.put("z", WancmsSDKAppService.appid);// appid
                jo.put("b", et_username.getText().toString());// 用户名
                jo.put("c", "5");

                res = GetDataImpl.getInstance(ForgetPwdActivity.this).getIdentifyCode(jo.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Null when building the JSON throws; otherwise whatever getIdentifyCode returned.
            return res;
        }

        @Override
        protected void onPostExecute(ResultCode result) {
            super.onPostExecute(result);

            if(result.code!=1){
                // On failure the toast text comes from the result's password field, falling back
                // to a fixed message when that is null.
                Toast.makeText(ForgetPwdActivity.this,result.password!=null?result.password:"参数错误",Toast.LENGTH_SHORT).show();
            }else {
                // Counts down 60000 ms in 1000 ms ticks on the code button, i.e. 60 ticks.
                CountDownTimerUtils timer = new CountDownTimerUtils(ForgetPwdActivity.this,btn_get_identifycode,60 * 1000, 1000);
                timer.start();
                Toast.makeText(ForgetPwdActivity.this,"获取验证码成功,请查看手机!",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Submits the reset with phone, code and the new password; both password fields are filled
     * from et_pwd2, which onClick already required to equal et_pwd.
     */
    private class ForgetPwdAsyTask extends AsyncTask<Void, Void, ResultCode> {

        @Override
        protected ResultCode doInBackground(Void... params) {
            ResultCode res = null;
            try {
                JSONObject jo = new JSONObject();

                jo.put("repassword", et_pwd2.getText().toString());
                jo.put("password", et_pwd2.getText().toString());
                jo.put("phone", et_username.getText().toString());
                jo.put("yzm", et_yzm.getText().toString());

                res = GetDataImpl.getInstance(ForgetPwdActivity.this).forgetPwd(jo.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Null when JSON building fails or forgetPwd returns null; onPostExecute handles that
            // case separately.
            return res;
        }

        @Override
        protected void onPostExecute(ResultCode result) {
            super.onPostExecute(result);
            String msg = null;
            // A null result means no usable response, shown as a server-error message; code 1
            // toasts success and closes the screen; any other code toasts the server's msg.
            if (result != null) {
                if (result.code == 1) {
                    msg = "修改密码成功";
                    Toast.makeText(ForgetPwdActivity.this, msg, Toast.LENGTH_SHORT).show();
                    ForgetPwdActivity.this.finish();
                } else {
                    msg = result != null ? result.msg : "参数错误";
                    Toast.makeText(ForgetPwdActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            } else {
                msg = result != null ? result.msg : "服务器内部错误，请您联系客服";
                Toast.makeText(ForgetPwdActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

        }

    }


}
