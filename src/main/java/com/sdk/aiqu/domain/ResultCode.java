/*
 * Holds the outcome of one server response. Each parse method reads one response layout from an
 * org.json JSONObject into the shared public fields code, msg and data, and, depending on the
 * call, into the account, login-time, verification, discount or marquee fields. Callers create an
 * instance, call the parse method that matches the endpoint, then read the fields; fields a method
 * does not touch keep their initial values. Missing or JSON-null keys mostly become 0 or an empty
 * string. A JSONException is printed and ends that method, so assignments before the failing key
 * stay and later ones are skipped.
 */
package com.sdk.aiqu.domain;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultCode implements JsonParseInterface {

	/**
	 * Stays at -13, and msg stays at its offline-network text, until some parse method assigns
	 * them, so an object that was never parsed reports these values.
	 */
	public int code = -13;
	public String data = "";
	public String orderid = "";
	public String username = "";
	public String password = "";
	public String sign = "";
	public long logintime;
	public String msg = "你已断开网络连接";
	/**
	 * Raw list filled only by parseTrumpetJson with TrumpetResult.DataBean items; it is never
	 * cleared here, so each call appends to what earlier calls added.
	 */
	public List mdatas = new ArrayList();
	public String rz = "";
	public String image_url = "";
	public String ic = "";
	public String age = "";
	public boolean isOpenSpeed = false;

	public double discount;

	/**
	 * Returns null: this type only reads responses and builds no request body.
	 */
	@Override
	public JSONObject buildJson(Context context) {
		return null;
	}

	/**
	 * 解析支付宝支付返回是数据
	 */
	public void parseAlipayJson(JSONObject json) {

		try {
			// isNull is true for both an absent key and a JSON null, so either yields 0 here and
			// an empty string for the string fields.
			code = json.isNull("z") ? 0 : json.getInt("z");
			msg = json.isNull("b") ? "" : json.getString("b");
			data = json.isNull("c") ? "" : json.getString("c");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析A B C结构JSON
	 */
	public void parseABCJson(JSONObject json) {
		try {
			code = json.isNull("a") ? 0 : json.getInt("a");
			// Unlike the optional keys, c must hold a JSON object; if it is missing or not an
			// object, the exception skips the msg assignment, leaving msg at its earlier value
			// while code is already updated.
			data = json.getJSONObject("c").toString();
			msg = json.isNull("b") ? "" : json.getString("b");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 解析跑马灯数据
	 */
	public void parseTrumpetJson(JSONObject json) {

		try {
			// Every key in this layout is required: a missing code, msg, data or item field
			// throws, and items appended before the failure stay in mdatas.
			code = json.getInt("code");
			msg = json.getString("msg");

			JSONArray jsonArray = json.getJSONArray("data");

			// Each array element becomes one DataBean holding its four string fields, added in
			// array order.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject data1 = jsonArray.getJSONObject(i);
				TrumpetResult.DataBean dataBean = new TrumpetResult.DataBean();
				dataBean.setUsername(data1.getString("username"));
				dataBean.setNickname(data1.getString("nickname"));
				dataBean.setSign(data1.getString("sign"));
				dataBean.setLogin_time(data1.getString("login_time"));
				mdatas.add(dataBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void parseZBCJson(JSONObject json) {
		try {
			code = json.isNull("z") ? 0 : json.getInt("z");
			data = json.isNull("c") ? "" : json.getString("c");
			msg = json.isNull("b") ? "" : json.getString("b");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取游戏信息并解析返回
	 */
	public void parseGameDetailJson(JSONObject json) {
		try {
			code = json.isNull("z") ? 0 : json.getInt("z");
			// Key b must be a JSON object, stored back as its string form; in this layout the
			// message comes from d.
			data = json.getJSONObject("b").toString();
			msg = json.isNull("d") ? "" : json.getString("d");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 注册返回是解析
	 */
	public void regJson(JSONObject json) {
		try {
			code = json.isNull("z") ? 0 : json.getInt("z");
			username = json.isNull("b") ? "" : json.getString("b");
			password = json.isNull("c") ? "" : json.getString("c");
			msg = json.isNull("d") ? "" : json.getString("d");
			image_url = json.isNull("avatar") ? "" : json.getString("avatar");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改密码返回是解析
	 */
	public void parseChangePwdJson(JSONObject json) {
		try {
			code = json.isNull("z") ? 0 : json.getInt("z");
			msg = json.isNull("d") ? "" : json.getString("d");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void parseJson(JSONObject json) {
		try {
			code = json.isNull("z") ? 0 : json.getInt("z");
			username = json.isNull("b") ? "" : json.getString("b");
			password = json.isNull("c") ? "" : json.getString("c");
			sign = json.isNull("d") ? "" : json.getString("d");
			// A missing key gives an empty optString and so 0, and a JSON null gives 0 through
			// isNull; anything else goes through getLong, which throws on non-numeric text and
			// leaves msg unassigned.
			logintime = "".equals(json.optString("e")) ? 0 : json
					.isNull("e") ? 0 : json.getLong("e");
			msg = json.isNull("f") ? "" : json.getString("f");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 登录返回是数据解析
	 */
	public void parseLoginJson(JSONObject json) {

		try {
			code = json.isNull("z") ? 0 : json.getInt("z");
			username = json.isNull("b") ? "" : json.getString("b");
			password = json.isNull("c") ? "" : json.getString("c");
			sign = json.isNull("d") ? "" : json.getString("d");
			// Login responses carry more keys than parseJson and take the message from x instead
			// of f.
			orderid = json.isNull("h") ? "" : json.getString("h");
			rz = json.isNull("rz") ? "" : json.getString("rz");// 是否需要实名认证
			ic = json.isNull("ic") ? "" : json.getString("ic");// 实名认证结果
			age = json.isNull("age") ? "" : json.getString("age");
			image_url = json.isNull("avatar") ? "" : json.getString("avatar");
			logintime = "".equals(json.optString("e")) ? 0 : json
					.isNull("e") ? 0 : json.getLong("e");
			msg = json.isNull("x") ? "" : json.getString("x");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void parseIdCheckJson(JSONObject json) {
		try {
			code = json.isNull("z") ? 0 : json.getInt("z");
			data = json.isNull("c") ? "" : json.getString("c");
			msg = json.isNull("b") ? "" : json.getString("b");
			age = json.isNull("age") ? "" : json.getString("age");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 实名认证返回解析
	 */
	public void parseidentify(JSONObject json) {

		try {
			code = json.isNull("z") ? 0 : json.getInt("z");
			data = json.isNull("b") ? "" : json.getString("b");
			msg = json.isNull("c") ? "" : json.getString("c");
			age = json.isNull("age") ? "" : json.getString("age");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void parseLogoJson(JSONObject json) {

		try {
			code = json.isNull("z") ? 0 : json.getInt("z");
			data = json.isNull("c") ? "" : json.getString("c");
			msg = json.isNull("d") ? "" : json.getString("d");
			// getString throws when b is absent, so in that case isOpenSpeed keeps its prior
			// value; only the exact string "1" turns it on, while "", "0" or "2" turn it off.
			if (TextUtils.isEmpty(json.getString("b"))) {
				isOpenSpeed = false;
			} else if ("1".equals(json.getString("b"))) {
				isOpenSpeed = true;
			} else {
				isOpenSpeed = false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void parseTTBJson(JSONObject json) {

		try {
			code = json.isNull("z") ? 0 : json.getInt("z");
			msg = json.isNull("b") ? "" : json.getString("b");
			data = json.isNull("c") ? "" : json.getString("c");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析游戏抵扣折扣
	 */
	public void parseDiscountJson(JSONObject json) {
		try {
			code = json.isNull("code") ? 0 : json.getInt("code");
			// A missing or null data value sets discount to 1.0 rather than 0, unlike the other
			// numeric fields, which default to 0.
			discount = json.isNull("data") ? 1.0 : json.getDouble("data");
			msg = json.isNull("msg") ? "" : json.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void parseTTBTwoJson(JSONObject json) {
		try {
			code = json.isNull("z") ? 0 : json.getInt("z");
			data = json.isNull("b") ? "" : json.getString("b");
			msg = json.isNull("c") ? "" : json.getString("c");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void parseCodeDataMsgJson(JSONObject json) {
		try {
			code = json.isNull("code") ? 0 : json.getInt("code");
			data = json.isNull("data") ? "" : json.getString("data");
			msg = json.isNull("msg") ? "" : json.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void parseCodeMsgJson(JSONObject json) {
		try {
			code = json.isNull("code") ? 0 : json.getInt("code");
			msg = json.isNull("msg") ? "" : json.getString("msg");
			data = json.isNull("data") ? "" : json.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 游客账号绑定数据解析
	 */
	public void parseVisitorBindingJson(JSONObject json) {
		try {
			code = json.isNull("z") ? 0 : json.getInt("z");
			username = json.isNull("b") ? "" : json.getString("b");
			password = json.isNull("c") ? "" : json.getString("c");
			msg = json.isNull("d") ? "" : json.getString("d");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户信息解析
	 */
	public void parseUserInfoJson(JSONObject json) {
		try {
			code = json.isNull("z") ? 0 : json.getInt("z");
			msg = json.isNull("d") ? "" : json.getString("d");
			// c must be an object here as well; when it is not, code and msg are already set and
			// data keeps its old value.
			data = json.getJSONObject("c").toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 公告信息解析
	 */
	public void parseNoticeBoardJson(JSONObject json) {
		try {
			code = json.isNull("code") ? 0 : json.getInt("code");
			data = json.isNull("data") ? "" : json.getString("data");
			msg = json.isNull("msg") ? "" : json.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void parseOfficialJson(JSONObject json) {
		try {
			code = json.isNull("code") ? 0 : json.getInt("code");
			msg = json.isNull("msg") ? "" : json.getString("msg");
			data = json.isNull("data") ? "" : json.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null; no short name is defined for this result type.
	 */
	@Override
	public String getShotName() {
		return null;
	}
}
