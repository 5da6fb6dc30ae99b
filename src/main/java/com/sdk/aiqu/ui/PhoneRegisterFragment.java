/*
 * Registers an account by phone number and SMS code. initView wires the fields, loads the channel
 * logo and prefills the last saved phone number. onClick validates the input, writes it into the
 * shared WancmsSDKAppService.userinfo, and starts one of two AsyncTasks. GetIdentifyCodeTask
 * requests a code and turns the button into a 60-second countdown. MobileRegisterAsyTask sends
 * userinfo as JSON; on success it stores the account locally and opens TrumpetActivity through the
 * host activity. Both tasks keep a reference to the fragment to reach its context and views, so
 * userinfo must be filled before execute is called.
 */
package com.sdk.aiqu.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.operationsdk.BDGameSDK;
import com.bytedance.applog.GameReportHelper;
import com.sdk.aiqu.storage.AccountStore;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.CountDownTimerUtils;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PhoneRegisterFragment extends BaseFragment implements View.OnClickListener {
	
	private ImageView iv_logo;
	private Button btn_game_in;
	private EditText et_yzm;
	EditText et_username;
	Button btn_get_identifycode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String setContentView() {
		return "aiqu_fragment_phone_register";
	}

	@Override
	protected void initView() {
		et_username = (EditText) contentView.findViewById(MResource.getIdByName(mContext, "id", "et_username"));
		btn_game_in = (Button) contentView.findViewById(MResource.getIdByName(mContext, "id", "btn_game_in"));
		btn_get_identifycode = (Button) contentView.findViewById(MResource.getIdByName(mContext, "id", "btn_get_identifycode"));
		et_yzm = (EditText) contentView.findViewById(MResource.getIdByName(mContext, "id", "et_yzm"));
		iv_logo = (ImageView)contentView.findViewById(MResource.getIdByName(mContext, "id", "iv_logo"));
		// The placeholder drawable shows while the image loads, and the logo drawable replaces it
		// if the load fails.
		ImageOptions options = new ImageOptions.Builder()

				.setLoadingDrawableId(MResource.getIdByName(mContext, "drawable", "aiqu_placeholder")).
						setFailureDrawableId(MResource.getIdByName(mContext, "drawable", "aiqu_logo")).build();
		x.image().bind(iv_logo, WancmsSDKAppService.userinfo.channel_img_url, options);
		btn_game_in.setOnClickListener(this);
		btn_get_identifycode.setOnClickListener(this);
		// Reuses the phone number saved by an earlier successful registration.
		if (!TextUtils.isEmpty(SaveUserInfoManager.getInstance(mContext).get("phone"))) {
			et_username.setText(SaveUserInfoManager.getInstance(mContext).get("phone"));
		}
	}

	@Override
	public void onClick(View v) {
		// Tells the buttons apart by comparing the view id: the game-in button with the id looked
		// up by name, the code button with its own id.
		if(v.getId() == MResource.getIdByName(mContext, "id", "btn_game_in")){
			if (TextUtils.isEmpty(et_username.getText().toString().trim())) {
				Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			if (et_yzm.getText().toString().trim().equals("")) {
				Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			// Only the length is checked, not that the characters are digits, so "12ab56" passes
			// here.
			if (et_yzm.getText().toString().trim().length() != 6) {
				Toast.makeText(mContext, "验证码为6位数字", Toast.LENGTH_SHORT).show();
				return;
			}
			// Stores the trimmed values in shared userinfo, which MobileRegisterAsyTask serialises
			// on its background thread.
			WancmsSDKAppService.userinfo.username = et_username.getText().toString().trim();
			WancmsSDKAppService.userinfo.yzm = et_yzm.getText().toString().trim();
			DialogUtil.showDialog(mContext, "正在注册帐号...");
			new MobileRegisterAsyTask(this).execute();
		}else if (btn_get_identifycode != null && v.getId() == btn_get_identifycode.getId()) {

			// Checks the raw text without trimming, unlike the register path, so spaces count
			// toward the 11 characters.
			if (et_username.getText() == null || et_username.getText().toString().length() != 11 ) {
				Toast.makeText(mContext, "手机号码为空或者非11位数字号码", Toast.LENGTH_SHORT).show();
				return;
			}
			WancmsSDKAppService.userinfo.username = et_username.getText().toString();
			new GetIdentifyCodeTask(this).execute();
		}
		
	}

	static class MobileRegisterAsyTask extends AsyncTask<Void, Void, ResultCode> {
		private final PhoneRegisterFragment fragment;

		MobileRegisterAsyTask(PhoneRegisterFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		protected ResultCode doInBackground(Void... params) {
			// Built on the background thread from the userinfo values that onClick set just before
			// execute.
			JSONObject json = WancmsSDKAppService.userinfo.buildJson(fragment.mContext);
			return GetDataImpl.getInstance(fragment.mContext).mobileRegister(json.toString());
		}

		@Override
		protected void onPostExecute(final ResultCode resultCode) {
			super.onPostExecute(resultCode);
			try {
				DialogUtil.dismissDialog();
			}catch (Exception e){
				e.printStackTrace();
			}
			if (resultCode != null) {
				// Code 1 means success. Code -77 offers a dialog that leads to the box app. Any
				// other code shows the server message.
				if (resultCode.code == 1) {
					GameReportHelper.onEventRegister("mobile", true);
					// Saves the entered phone number before the next lines overwrite username with
					// the account name the server returns.
					SaveUserInfoManager.getInstance(fragment.mContext).save("phone", WancmsSDKAppService.userinfo.username);
					SaveUserInfoManager.getInstance(fragment.mContext).save("login_type", "1");
					WancmsSDKAppService.userinfo.username = resultCode.username;
					WancmsSDKAppService.userinfo.img_url = resultCode.image_url;
					// In both branches the account ends up saved with the returned password; an
					// existing entry is deleted first and then saved again.
					if (!AccountStore.getInstance(fragment.mContext).hasUser(resultCode.username)) {
						AccountStore.getInstance(fragment.mContext).saveUser(resultCode.username, resultCode.password);
					} else {
						AccountStore.getInstance(fragment.mContext).deleteUser(resultCode.username);
						AccountStore.getInstance(fragment.mContext).saveUser(resultCode.username, resultCode.password);
					}
					SaveUserInfoManager.getInstance(fragment.mContext).save("authorized_login_success", "1");
					// An empty age from the server is stored as "-1".
					if (!TextUtils.isEmpty(resultCode.age)) WancmsSDKAppService.userinfo.age = resultCode.age;
					else WancmsSDKAppService.userinfo.age = "-1";
					WancmsSDKAppService.userinfo.img_url = resultCode.image_url;

					Intent intent = new Intent(fragment.mContext, TrumpetActivity.class);
					intent.putExtra("isRz", resultCode.rz);
					// Started from the host activity, so the result with
					// NormalLoginActivity.REQUEST_LOGIN goes to that activity and not to this
					// fragment.
					fragment.getActivity().startActivityForResult(intent, NormalLoginActivity.REQUEST_LOGIN);
					fragment.getActivity().overridePendingTransition(MResource.getIdByName(fragment.mContext, "anim", "zoomin"), MResource.getIdByName(fragment.mContext, "anim", "zoomout"));
				} else if (resultCode.code == -77) {
					DialogUtil.popLoginErrorDialog(fragment.mContext, new DialogUtil.ICallBack() {
						@Override
						public void onCancel() {
						}

						@Override
						public void onOkClick() {
							// In a cloud-phone environment the jump is refused with a toast.
							if (BDGameSDK.getInstance(fragment.mContext).isCloudPhoneEnvironment()) {
								Toast.makeText(fragment.mContext, "当前是云游环境，不支持跳转盒子", Toast.LENGTH_SHORT).show();
								return;
							}
							// Opens the box app if its package is installed; otherwise it opens a
							// download page in a browser, with the agent id as the channel.
							if (AppUtil.isAppInstalled(fragment.mContext, "com.box.aiqu")) {//打开盒子
								AppUtil.openOtherApp(fragment.mContext, "com.box.aiqu");
							} else {//打开下载页面
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								Uri content_url = Uri.parse("https://www.gamebox.example/app?channel=" + WancmsSDKAppService.agentid);
								intent.setData(content_url);
								fragment.startActivity(intent);
							}
						}
					});
				} else {
					Toast.makeText(fragment.mContext, resultCode.msg, Toast.LENGTH_SHORT).show();
				}
			} else {
				String msg = resultCode != null ? resultCode.msg : "服务器内部错误，请您联系客服";
				Toast.makeText(fragment.mContext, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	static class GetIdentifyCodeTask extends AsyncTask<Void, Void, ResultCode> {
		private final PhoneRegisterFragment fragment;

		GetIdentifyCodeTask(PhoneRegisterFragment fragment) {
			this.fragment = fragment;
		}

		protected ResultCode doInBackground(Void... params) {
			// Reads the phone number from the EditText again on the background thread instead of
			// from userinfo.
			JSONObject obj = WancmsSDKAppService.userinfo.buildIdentifyJson(fragment.et_username.getText().toString(), "14");
			return GetDataImpl.getInstance(fragment.mContext).getIdentifyCode(obj.toString());
		}

		protected void onPostExecute(ResultCode resultCode) {
			super.onPostExecute(resultCode);
			// On success the button counts down 60000 ms in 1000 ms steps, that is 60 ticks.
			if (resultCode.code == 1) {// 验证码发送成功
				CountDownTimerUtils timerUtil = new CountDownTimerUtils(fragment.mContext, fragment.btn_get_identifycode, 60000, 1000);
				timerUtil.start();
				Toast.makeText(fragment.mContext, "获取验证码成功,请查看手机!", Toast.LENGTH_SHORT).show();
			} else {
				// On failure the toast shows the result's password field, or "参数错误" when that
				// field is null.
				Toast.makeText(fragment.mContext, resultCode.password != null ? resultCode.password : "参数错误", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
