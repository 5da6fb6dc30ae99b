/*
 * Carries the user's fields and turns them into request bodies: each build method combines some of
 * these fields with static values from WancmsSDKAppService, namely gameid, agentid, appid and the
 * device data in dm, into an org.json JSONObject. WancmsSDKAppService.dm must be set before any
 * method that reads it is called, since only JSONException is caught. clearUserInfoData resets the
 * session fields, and parseJson does nothing.
 */
package com.sdk.aiqu.domain;

import android.content.Context;

import com.baidu.operationsdk.BDGameSDK;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.json.JSONException;
import org.json.JSONObject;

public class WancmsUserInfo implements JsonParseInterface {

	public String username;
	public String password;
	/**
	 * Sent as c by buildJson and outInfoToJson; in a cloud phone environment buildCloudJson sends
	 * the string "3" or "2" instead.
	 */
	public int device = 2;
	public String imeil = "";
	public String uid;
	public String sign;
	public String timeStramp;
	public String yzm;
	public String trumpetusername; // 跑马灯使用的username
	/**
	 * Starts as the string "-1", built from the int -1.
	 */
	public String age = -1 + "";// 认证情况
	public int weidu = 0;
	public String phone = ""; // 手机号码
	public String img_url = "";
	public String channel_img_url = "";
	public String channel_name = "";
	public boolean isRz = false; // 是否需要实名认证
	public String tk = "";
	public String nickname;

	public WancmsUserInfo() {
	}

	@Override
	public JSONObject buildJson(Context context) {
		JSONObject json = new JSONObject();
		try {
			json = new JSONObject();
			// Passing a null field such as an unset username or yzm to put removes that key, so
			// the body omits it.
			json.put("z", username);
			json.put("b", password);
			json.put("c", device);
			json.put("d", WancmsSDKAppService.gameid);
			json.put("e", WancmsSDKAppService.dm.imei);
			json.put("isSimulator", WancmsSDKAppService.dm.isSimulator);
			json.put("ANDROIDID", WancmsSDKAppService.dm.ANDROIDID);
			json.put("OAID", WancmsSDKAppService.dm.OAID);
			json.put("f", WancmsSDKAppService.agentid);
			json.put("x", WancmsSDKAppService.appid);
			// deviceinfo is sent under both h and s.
			json.put("h", WancmsSDKAppService.dm.deviceinfo);
			json.put("i", yzm);
			json.put("o", WancmsSDKAppService.dm.dpi);
			json.put("p", WancmsSDKAppService.dm.devicename);
			json.put("q", WancmsSDKAppService.dm.net_type);
			json.put("r", WancmsSDKAppService.dm.ProvidersName);
			json.put("s", WancmsSDKAppService.dm.deviceinfo);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String getShotName() {
		return null;
	}

	public JSONObject deviceInfoToJson() {
		JSONObject json = new JSONObject();
		try {
			json = new JSONObject();
			json.put("z", WancmsSDKAppService.appid);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public JSONObject outInfoToJson() {
		JSONObject json = new JSONObject();
		try {
			json = new JSONObject();
			json.put("z", username);
			json.put("b", device);
			json.put("c", WancmsSDKAppService.gameid);
			json.put("d", imeil);
			json.put("e", WancmsSDKAppService.agentid);
			json.put("f", WancmsSDKAppService.appid);
			json.put("o", WancmsSDKAppService.dm.dpi);
			json.put("p", WancmsSDKAppService.dm.devicename);
			json.put("q", WancmsSDKAppService.dm.net_type);
			json.put("r", WancmsSDKAppService.dm.ProvidersName);
			json.put("s", WancmsSDKAppService.dm.deviceinfo);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public JSONObject buildCloudJson(Context context) {
		JSONObject json = new JSONObject();
		try {
			json = new JSONObject();
			json.put("z", username);
			json.put("tk", tk);
			// Inside a cloud phone the device code depends on the static CLOUD_OS: "3" when it
			// equals "ios" and "2" otherwise. Elsewhere the int device field is used, so the value
			// type differs between the branches.
			if(BDGameSDK.getInstance(context).isCloudPhoneEnvironment()){
					json.put("c", "ios".equals(WancmsSDKAppService.CLOUD_OS) ? "3" : "2");
			}else{
				json.put("c", device);
			}
			json.put("d", WancmsSDKAppService.gameid);
			json.put("e", WancmsSDKAppService.dm.imei);
			json.put("isSimulator", WancmsSDKAppService.dm.isSimulator);
			json.put("ANDROIDID", WancmsSDKAppService.dm.ANDROIDID);
			json.put("OAID", WancmsSDKAppService.dm.OAID);
			json.put("f", WancmsSDKAppService.agentid);
			json.put("x", WancmsSDKAppService.appid);
			json.put("h", WancmsSDKAppService.dm.deviceinfo);
			json.put("i", yzm);
			json.put("o", WancmsSDKAppService.dm.dpi);
			json.put("p", WancmsSDKAppService.dm.devicename);
			json.put("q", WancmsSDKAppService.dm.net_type);
			json.put("r", WancmsSDKAppService.dm.ProvidersName);
			json.put("s", WancmsSDKAppService.dm.deviceinfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 游客登录
	 */
	public JSONObject buildVisitorJson(Context context) {
		JSONObject json = new JSONObject();
		try {
			json = new JSONObject();
			// A non-empty imei saved through SaveUserInfoManager takes priority over the live
			// dm.imei; an empty saved value falls back to dm.imei.
			json.put("h", SaveUserInfoManager.getInstance(context).get("imei").equals("") ? WancmsSDKAppService.dm.imei : SaveUserInfoManager.getInstance(context).get("imei"));
			json.put("c", WancmsSDKAppService.dm.deviceType);
			json.put("d", WancmsSDKAppService.gameid);
			json.put("f", WancmsSDKAppService.agentid);
			json.put("x", WancmsSDKAppService.appid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * 游客绑定账号
	 */
	public JSONObject buildVisitorBindingJson(Context context) {
		JSONObject json = new JSONObject();
		try {
			json = new JSONObject();
			// Follows the same saved-imei-first rule as buildVisitorJson, but under key k, with
			// username and password under h and j.
			json.put("k", SaveUserInfoManager.getInstance(context).get("imei").equals("") ? WancmsSDKAppService.dm.imei : SaveUserInfoManager.getInstance(context).get("imei"));
			json.put("i", yzm);
			json.put("h", username);
			json.put("j", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 实名认证
	 */
	public JSONObject buildIdentifyJson(String name, String idCard) {
		// name and idCard are written as given, with no format check, alongside appid.
		JSONObject json = new JSONObject();
		try {
			json = new JSONObject();
			json.put("b", name);
			json.put("z", WancmsSDKAppService.appid);
			json.put("c", idCard);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 清理数据
	 */
	public void clearUserInfoData() {
		// Resets only the login-session fields; device, imeil, age, the image and channel fields,
		// tk and nickname keep their values.
		username = "";
		password = "";
		uid = "";
		sign = "";
		timeStramp = "";
		trumpetusername = "";
		weidu = 0;
		phone = "";
		isRz = false;
	}

	/**
	 * Empty: this class only builds request bodies and never reads a response into itself.
	 */
	@Override
	public void parseJson(JSONObject json) {

	}

}
