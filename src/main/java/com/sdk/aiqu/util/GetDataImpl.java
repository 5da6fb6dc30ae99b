/*
 * Client for the SDK's backend: each public method builds a JSON request, sends it through
 * doRequest and turns the reply into a ResultCode, a list, a CloudUserResult or a raw JSONObject.
 * On the way out, doRequest passes the JSON string through Encrypt.encode, gzips it and POSTs it,
 * retrying once on older platform versions. On the way back, unzip gunzips the body and, by
 * default, runs Encrypt.decode before a ResultCode parse method reads it. State is shared through
 * static fields: the singleton, the Context that doRequest and getCloudUser read, and the global
 * session values in WancmsSDKAppService. getInstance must have run before any request, and every
 * call blocks its thread for the whole round trip.
 */
package com.sdk.aiqu.util;

import android.content.Context;

import com.baidu.operationsdk.BDGameSDK;
import com.sdk.aiqu.domain.ChannelMessage;
import com.sdk.aiqu.domain.CloudUserResult;
import com.sdk.aiqu.domain.DeductionInfo;
import com.sdk.aiqu.domain.ResultCode;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

/**
 * A blocking request facade: no method starts a thread, so callers choose the thread that waits on
 * the network.
 */
public class GetDataImpl {
    private static final String TAG = "GetDataImpl";
    /**
     * The only instance, created lazily by getInstance.
     */
    private static GetDataImpl getdataImpl;
    /**
     * Static, so getCloudUser and both HTTP paths in doRequest read the Context passed to
     * whichever getInstance call last built an instance.
     */
    private static Context ctx;

    /**
     * Private so that instances come only from getInstance; it writes the static ctx rather than
     * an instance field.
     */
    private GetDataImpl(Context context) {
        ctx = context;
    }

    /**
     * Copies the input in 1024-byte chunks until read returns -1 and gzips them into os. finish
     * writes the gzip trailer, and close also closes os. The caller's input stream is left open.
     */
    public static void compress(InputStream is, OutputStream os)
            throws IOException {

        GZIPOutputStream gos = new GZIPOutputStream(os);

        int count;
        byte data[] = new byte[1024];
        while ((count = is.read(data, 0, data.length)) != -1) {
            gos.write(data, 0, count);
        }

        gos.finish();

        gos.close();
    }

    /**
     * Returns the gzip form of body, or null if anything throws along the way. An empty array
     * still gives a non-empty result that holds only the gzip header and trailer.
     */
    public static byte[] compress(byte[] body) {
        byte[] data = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(body);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            compress(bais, baos);
            // The bytes are read after the inner compress has already closed baos.
            // ByteArrayOutputStream.close has no effect, so toByteArray still returns the full
            // content, and the flush and close calls below change nothing.
            data = baos.toByteArray();

            baos.flush();
            baos.close();

            bais.close();
        } catch (Exception e) {
            Logger.msg("数据压缩异常!");
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Builds an instance only when none exists or ctx is null. After the first call both are set,
     * so a later call with a different Context returns the existing instance and ignores its
     * argument.
     */
    public static GetDataImpl getInstance(Context context) {
        if (getdataImpl == null || ctx == null)
            getdataImpl = new GetDataImpl(context);
        return getdataImpl;
    }

    /**
     * Convenience form that always decodes, and the one every request method in this class uses.
     */
    public static String unzip(InputStream inStream) {
        return unzip(inStream, true);
    }

    /**
     * Returns the gunzipped body as a String, decoded through Encrypt.decode when isDecode is
     * true. A null stream or an IOException gives null, and callers treat null as "no usable
     * response".
     */
    public static String unzip(InputStream inStream, boolean isDecode) {
        try {
            if (inStream != null) {
                // The buffered wrapper reduces small reads on the network stream. Creating
                // GZIPInputStream reads the gzip header at once, so a body that is not gzip fails
                // here with an IOException.
                GZIPInputStream gInputStream = new GZIPInputStream(new BufferedInputStream(inStream));
                Logger.msg("文件解压成功");
                ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
                byte[] buf = new byte[1024]; // 指定缓冲区大小
                int len;
                // Stops at the first read that returns 0 or -1. For GZIPInputStream a positive
                // length always comes before end of stream, so the loop collects the whole body.
                while ((len = gInputStream.read(buf)) > 0) {
                    outputstream.write(buf, 0, len);
                }
                // Closing the gzip stream also closes the wrapped response stream, which doRequest
                // hands over to this method to own.
                gInputStream.close();
                outputstream.close();
                // The String constructor without a charset uses the platform default charset to
                // turn the bytes into text.
                String json = new String(outputstream.toByteArray());
                // In debug builds the body is decoded once just for the log, so a decoded result
                // runs Encrypt.decode twice.
                if (UConstants.isdebug) {
                    Logger.msg("service back data:" + Encrypt.decode(json));
                }
                if (isDecode) {
                    return Encrypt.decode(json);
                } else {
                    return json;

                }
            } else {
                Logger.msg("没有输入流========");
                return null;
            }
        } catch (IOException e) {
            // An IOException can come from the header check or midway through the body. In both
            // cases the raw stream is closed here and null is returned below.
            Logger.msg("解压文件异常:" + e.getMessage());
            e.printStackTrace();
            try {
                inStream.close();
            } catch (IOException ignored) {
            }
        }

        return null;
    }


    /**
     * 跳转支付获取订单号
     *
     * @return
     */
    public ResultCode WxH5Pay(String z, double b, String c, String d, String e, String f, String x, String h, String j,
                              String k, String l, String xx, String y, String n, String p, String cid) {
        // Always returns a non-null ResultCode. When there is no response or the body is not valid
        // JSON, the object comes back unparsed, so callers must read its fields rather than test
        // it for null.
        ResultCode resultCode = new ResultCode();
        try {
            JSONObject jo = new JSONObject();
            jo.put("z", z);
            jo.put("b", b);
            jo.put("c", c);
            jo.put("d", d);
            jo.put("e", e);
            jo.put("f", f);
            // Fixed platform marker. cloudPay sends WancmsSDKAppService.CLOUD_OS under this key
            // instead.
            jo.put("os", "an");
            jo.put("x", x);
            jo.put("xx", xx);
            jo.put("y", y);
            jo.put("h", h);
            jo.put("j", j);
            jo.put("k", k);
            jo.put("l", l);
            // tr comes from the global session rather than a parameter. Only JSONException is
            // caught, so any other exception here, such as one from a null userinfo, reaches the
            // caller.
            jo.put("tr", WancmsSDKAppService.userinfo.trumpetusername);
            jo.put("n", n);
            jo.put("p", p);
            jo.put("cid", cid);
            // doRequest returns null after a failed request. unzip(null) also returns null, so the
            // parse below is skipped and the empty ResultCode is returned.
            InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/Wxh5CouponTwo/h5pay", jo.toString());
            String json = unzip(is);
            if (json != null) {
                resultCode.parseOfficialJson(new JSONObject(json));
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return resultCode;
    }

    /**
     * 添加小号
     *
     * @param json
     * @return
     */
    public ResultCode addtrumpet(String json) {
        // The JSON string is sent as given, and Encrypt.encode and gzip are applied inside
        // doRequest. The ResultCode is built even when the request fails.
        InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/login/addxiaohao", json);
        ResultCode rC = new ResultCode();
        try {
            String truJson = unzip(is);
            if (truJson != null) {
                JSONObject jo = new JSONObject(truJson);
                rC.parseTrumpetJson(jo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rC;
    }

    /**
     * 支付宝app付款获取签名
     *
     * @return
     */
    public ResultCode alipay2server(String z, double b, String c, String d, String e, String f, String x, String h, String j,
                                    String k, String l, String y, String n, String xx, String p, String cid) {
        // Sends the same key set as WxH5Pay to a different endpoint, but reads the reply with
        // parseAlipayJson instead of parseOfficialJson.
        ResultCode pay = new ResultCode();
        try {
            JSONObject jo = new JSONObject();
            jo.put("z", z);
            jo.put("b", b);
            jo.put("c", c);
            jo.put("d", d);
            jo.put("e", e);
            jo.put("f", f);
            jo.put("os", "an");
            jo.put("x", x);
            jo.put("h", h);
            jo.put("j", j);
            jo.put("k", k);
            jo.put("l", l);
            jo.put("y", y);
            jo.put("n", n);
            jo.put("xx", xx);
            jo.put("tr", WancmsSDKAppService.userinfo.trumpetusername);
            jo.put("p", p);
            jo.put("cid", cid);
            InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/AlipayappCouponTwo/apppay", jo.toString());
            String json = unzip(is);
            if (json != null) {
                pay.parseAlipayJson(new JSONObject(json));
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return pay;
    }

    /**
     * 支付宝跳转支付获取订单号
     *
     * @return
     */
    public ResultCode alipayH5Pay(String z, double b, String c, String tr, String d, String e, Double xx, Double p, String f,
                                  String x, String h, String j, String k, String l, String y, String fcallbackurl, String n,
                                  String cid) {
        // Unlike alipay2server, tr, fcallbackurl, and the boxed xx and p come from the caller, and
        // no os key is sent. With Android's org.json, putting a null value removes the key, so a
        // null argument leaves that key out of the body.
        ResultCode pay = new ResultCode();
        try {
            JSONObject jo = new JSONObject();
            jo.put("z", z);
            jo.put("b", b);
            jo.put("c", c);
            jo.put("d", d);
            jo.put("e", e);
            jo.put("f", f);
            jo.put("xx", xx);
            jo.put("p", p);
            jo.put("tr", tr);
            jo.put("x", x);
            jo.put("y", y);
            jo.put("h", h);
            jo.put("j", j);
            jo.put("k", k);
            jo.put("l", l);
            jo.put("n", n);
            jo.put("fcallbackurl", fcallbackurl);
            jo.put("cid", cid);
            InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/Alipayh5CouponTwo/h5pay", jo.toString());
            String json = unzip(is);
            if (json != null) {
                pay.parseAlipayJson(new JSONObject(json));
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return pay;
    }

    /**
     * 平台币支付宝官方渠道下单
     *
     * @param z
     * @param b
     * @param c
     * @param k
     * @param x
     * @param j
     * @param h
     * @param l
     * @param imie
     * @return
     */
    public ResultCode alipayOfficialOff(String z, double b, String c, String k, String x, String j, String h, String l, String imie) {
        // Returns null, not an empty ResultCode, when there is no response or the body is not
        // JSON. Callers of this method need a null check.
        ResultCode rc = null;
        try {
            JSONObject jo = new JSONObject();
            jo.put("z", z);
            jo.put("b", b);
            jo.put("c", c);
            jo.put("os", "an");
            jo.put("h", h);
            jo.put("x", x);
            jo.put("j", j);
            jo.put("k", k);
            jo.put("l", l);
            // The parameter is named imie, but the body key is imei.
            jo.put("imei", imie);

            InputStream is = doRequest(UConstants.ptb_alipay_official_url, jo.toString());
            String json = unzip(is);
            if (json != null) {
                JSONObject jsonObject = new JSONObject(json);
                // rc is created only after the JSONObject constructor succeeds. A malformed body
                // throws before this line and the method returns null.
                rc = new ResultCode();
                rc.parseCodeDataMsgJson(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * 修改密码
     *
     * @return
     */
    public ResultCode changePwd(String json) {
        // The reply is read with parseChangePwdJson, which no other method here uses.
        InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/Sdkuser/userpwd", json);
        ResultCode rC = new ResultCode();
        try {
            String truJson = unzip(is);
            if (truJson != null) {
                JSONObject jo = new JSONObject(truJson);
                rC.parseChangePwdJson(jo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rC;
    }

    /**
     * 修改小号昵称
     *
     * @return
     */
    public ResultCode changeTrumptNick(String json) {
        // Same round trip as addtrumpet, but a different endpoint and the parseCodeDataMsgJson
        // reader.
        InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/LoginTwo/editnickname", json);
        ResultCode rC = new ResultCode();
        try {
            String truJson = unzip(is);
            if (truJson != null) {
                JSONObject jo = new JSONObject(truJson);
                rC.parseCodeDataMsgJson(jo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rC;
    }


    /**
     * 代金券支付
     *
     * @param z
     * @param b
     * @param c
     * @param d
     * @param e
     * @param f
     * @param tr
     * @param x
     * @param h
     * @param j
     * @param k
     * @param l
     * @param y
     * @param fcallbackurl
     * @param p
     * @param cid
     * @return
     */
    public ResultCode chargeDZQ(String z, double b, String c, String d, String e, String f, String tr, String x, String h,
                                String j, String k, String l, String y, String fcallbackurl, double p, String cid) {
        // p is a primitive double here, so it is always sent, unlike the boxed p of alipayH5Pay.
        // The reply is read with parseTTBJson, the same reader chargeTTB uses.
        ResultCode rc = new ResultCode();
        try {
            JSONObject jo = new JSONObject();
            jo.put("z", z);
            jo.put("b", b);
            jo.put("p", p);
            jo.put("c", c);
            jo.put("d", d);
            jo.put("e", e);
            jo.put("f", f);
            jo.put("tr", tr);
            jo.put("x", x);
            jo.put("h", h);
            jo.put("j", j);
            jo.put("k", k);
            jo.put("l", l);
            jo.put("y", y);
            jo.put("cid", cid);
            jo.put("fcallbackurl", fcallbackurl);
            InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/NewDjqCouponTwo/djqpay", jo.toString());
            String json = unzip(is);
            if (json != null) {
                JSONObject jsonObject = new JSONObject(json);
                rc.parseTTBJson(jsonObject);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return rc;
    }

    /**
     * 今（金）钻支付宝
     * <p/>
     * 麦购
     *
     * @return
     */
    public ResultCode chargeJZ(String z, double b, String c, String tr, String d, String e, Double xx, Double p, String f,
                               String x, String h, String j, String k, String l, String y, String fcallbackurl, String n, String cid) {
        // Sends the same keys and values as alipayH5Pay, including the caller-supplied tr and the
        // boxed xx and p, to the JzpayZkCouponTwo endpoint. It reads the reply with
        // parseAlipayJson in the same way.
        ResultCode rC = new ResultCode();
        try {
            JSONObject jo = new JSONObject();
            jo.put("z", z);
            jo.put("b", b);
            jo.put("c", c);
            jo.put("d", d);
            jo.put("e", e);
            jo.put("f", f);
            jo.put("xx", xx);
            jo.put("p", p);
            jo.put("tr", tr);
            jo.put("x", x);
            jo.put("y", y);
            jo.put("h", h);
            jo.put("j", j);
            jo.put("k", k);
            jo.put("l", l);
            jo.put("n", n);
            jo.put("cid", cid);
            jo.put("fcallbackurl", fcallbackurl);
            InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/JzpayZkCouponTwo/pay", jo.toString());
            String json = unzip(is);
            if (json != null) {
                JSONObject jsonObject = new JSONObject(json);
                rC.parseAlipayJson(jsonObject);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return rC;
    }

    /**
     * 平台币支付金钻渠道
     *
     * @param z
     * @param b
     * @param c
     * @param f
     * @param x
     * @param h
     * @param j
     * @param k
     * @param l
     * @param y
     * @param fcallbackurl
     * @param n
     * @return
     */
    public ResultCode chargePtbWithAileHua(String z, double b, String c, String f, String x, String h, String j,
                                           String k, String l, String y, String fcallbackurl, String n) {
        // Follows the null-on-failure convention of alipayOfficialOff. Its body has no os, tr, d,
        // e or cid key.
        ResultCode rc = null;
        try {
            JSONObject jo = new JSONObject();
            jo.put("z", z);
            jo.put("b", b);
            jo.put("c", c);
            jo.put("f", f);
            jo.put("x", x);
            jo.put("y", y);
            jo.put("h", h);
            jo.put("j", j);
            jo.put("k", k);
            jo.put("l", l);
            jo.put("n", n);
            jo.put("fcallbackurl", fcallbackurl);
            InputStream is = doRequest(UConstants.JZpay_url, jo.toString());
            String json = unzip(is);
            if (json != null) {
                JSONObject jsonObject = new JSONObject(json);
                rc = new ResultCode();
                rc.parseCodeDataMsgJson(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * 天天币支付
     *
     * @param z
     * @param b
     * @param xx
     * @param p
     * @param c
     * @param d
     * @param e
     * @param f
     * @param tr
     * @param x
     * @param h
     * @param j
     * @param k
     * @param l
     * @param y
     * @param cid
     * @return
     */
    public ResultCode chargeTTB(String z, double b, double xx, double p, String c, String d, String e, String f, String tr, String x,
                                String h, String j, String k, String l, String y, String cid) {
        // The only order method that scales amounts before sending them. Its reply is read with
        // parseTTBJson.
        ResultCode rc = new ResultCode();
        try {
            JSONObject jo = new JSONObject();
            jo.put("z", z);
            // b is sent multiplied by ten: b = 6.5 goes out as 65.0.
            jo.put("b", b * 10);
            jo.put("xx", xx);
            // p is scaled in the same way, for example 1.2 becomes 12.0, while xx just above is
            // sent unscaled.
            jo.put("p", p * 10);
            jo.put("c", c);
            jo.put("d", d);
            jo.put("e", e);
            jo.put("f", f);
            jo.put("tr", tr);
            jo.put("x", x);
            jo.put("h", h);
            jo.put("j", j);
            jo.put("k", k);
            jo.put("l", l);
            jo.put("y", y);
            jo.put("cid", cid);
            InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/JzpayZkCouponTwo/ttbnew", jo.toString());
            String json = unzip(is);
            if (json != null) {
                JSONObject jsonObject = new JSONObject(json);
                rc.parseTTBJson(jsonObject);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return rc;
    }


    /**
     * 优惠券列表
     *
     * @return
     */
    public ResultCode DeductionList() {
        // Every value comes from the global session. gameid goes out under gid and agentid under
        // cpsname.
        ResultCode rC = new ResultCode();
        try {
            JSONObject jo = new JSONObject();
            jo.put("gid", WancmsSDKAppService.gameid);
            jo.put("appid", WancmsSDKAppService.appid);
            jo.put("cpsname", WancmsSDKAppService.agentid);
            jo.put("username", WancmsSDKAppService.userinfo.username);
            InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/Coupon/gameCoupon", jo.toString());
            String json = unzip(is);
            if (json != null) {
                rC.parseCodeDataMsgJson(new JSONObject(json));
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return rC;
    }

    /**
     * 支付时查询优惠券
     *
     * @param json
     * @return
     */
    public List checkDeduction(String json) {
        try {
            // Returns the coupons from the reply's data array, or null when there is no response
            // or any JSON error occurs.
            InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/Paynew/gameCouponLists", json);
            String data = unzip(is);
            if (data != null) {
                // getJSONArray throws if data is missing or is not an array, and the catch below
                // then makes the method return null.
                JSONArray array = new JSONObject(data).getJSONArray("data");
                List<DeductionInfo> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject element = array.getJSONObject(i);
                    // All 14 keys are read with getString, which throws when a key is absent. One
                    // incomplete element therefore discards the whole list and the method returns
                    // null.
                    DeductionInfo deduction = new DeductionInfo(element.getString("status"), element.getString("agent"),
                            element.getString("coupon_name"), element.getString("cid"),
                            element.getString("gid"), element.getString("start_time"),
                            element.getString("end_time"), element.getString("pay_money"),
                            element.getString("coupon_money"), element.getString("gamename"),
                            element.getString("av_time"), element.getString("av"),
                            element.getString("edition"), element.getString("type"));
                    list.add(deduction);
                }
                // An empty data array gives an empty list, not null, so callers can tell "no
                // coupons" from "request failed".
                return list;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * 我的优惠券
     *
     * @return
     */
    public ResultCode MyDeduction(int pagecode) {
        // The page number is sent as a string: pagecode 2 goes out as "2".
        ResultCode rC = new ResultCode();
        try {
            JSONObject jo = new JSONObject();
            jo.put("pagecode", String.valueOf(pagecode));
            jo.put("appid", WancmsSDKAppService.appid);
            jo.put("cpsname", WancmsSDKAppService.agentid);
            jo.put("username", WancmsSDKAppService.userinfo.username);
            InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/Coupon/mycoupons", jo.toString());
            String json = unzip(is);
            if (json != null) {
                rC.parseCodeDataMsgJson(new JSONObject(json));
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return rC;
    }

    /**
     * 微信h5支付
     *
     * @param z
     * @param b
     * @param c
     * @param k
     * @param x
     * @param j
     * @param h
     * @param l
     * @param imie
     * @return
     */
    public ResultCode ptbWxH5Pay(String z, double b, String c, String k, String x, String j, String h, String l, String imie) {
        // Same body and null-on-failure convention as alipayOfficialOff and ptbAlipayH5. The only
        // difference is the UConstants.wx_h5 endpoint.
        ResultCode rc = null;
        try {
            JSONObject jo = new JSONObject();
            jo.put("z", z);
            jo.put("b", b);
            jo.put("c", c);
            jo.put("os", "an");
            jo.put("h", h);
            jo.put("x", x);
            jo.put("j", j);
            jo.put("k", k);
            jo.put("l", l);
            jo.put("imei", imie);

            InputStream is = doRequest(UConstants.wx_h5, jo.toString());
            String json = unzip(is);
            if (json != null) {
                JSONObject jsonObject = new JSONObject(json);
                rc = new ResultCode();
                rc.parseCodeDataMsgJson(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * 平台币官方支付宝H5下单
     *
     * @param z
     * @param b
     * @param c
     * @param k
     * @param x
     * @param j
     * @param h
     * @param l
     * @param imie
     * @return
     */
    public ResultCode ptbAlipayH5(String z, double b, String c, String k, String x, String j, String h, String l, String imie) {
        // Same body as alipayOfficialOff, sent to UConstants.ptb_alipay_h5_url. It returns null
        // when there is no response or the body is malformed.
        ResultCode rc = null;
        try {
            JSONObject jo = new JSONObject();
            jo.put("z", z);
            jo.put("b", b);
            jo.put("c", c);
            jo.put("os", "an");
            jo.put("h", h);
            jo.put("x", x);
            jo.put("j", j);
            jo.put("k", k);
            jo.put("l", l);
            jo.put("imei", imie);

            InputStream is = doRequest(UConstants.ptb_alipay_h5_url, jo.toString());
            String json = unzip(is);
            if (json != null) {
                JSONObject jsonObject = new JSONObject(json);
                rc = new ResultCode();
                rc.parseCodeDataMsgJson(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * POSTs the encoded, gzipped JSON and returns the raw response stream on HTTP 200, or null
     * otherwise. The caller owns the returned stream, and unzip closes it. The older path sends no
     * body for a null json.
     */
    public InputStream doRequest(String url, String json) {
        // Logs the plain JSON before it is encoded, and only in debug builds.
        if (UConstants.isdebug) {
            Logger.msg("request url:::" + url);
            Logger.msg("request data:::" + json);
        }
        InputStream responseBody = null;

        // VERSION_CODES.P is API level 28. Below it the HttpClient path is used with one retry;
        // from P on, HttpURLConnection is used for a single attempt.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            // Uses the static ctx, so getInstance must have run first. A null client ends the
            // request with no attempt.
            HttpClient client = NetworkImpl.getHttpClient(ctx);
            if (client == null)
                return null;
            HttpPost post = new HttpPost(url);
            // Only this header is set explicitly on this path, even though the body is gzip bytes.
            post.setHeader("content-type", "text/html");
            if (json != null) {
                String jsonstr = Encrypt.encode(json);
                // The encoded string becomes bytes in the platform default charset and is then
                // gzipped in memory.
                post.setEntity(new ByteArrayEntity(compress(jsonstr.getBytes())));
            }
            // At most two attempts. ByteArrayEntity is repeatable, so the same body can be sent
            // again on the second attempt.
            for (int i = 0; i < 2; i++) {
                try {
                    HttpResponse response = client.execute(post);
                    // A status other than 200 does not throw. It falls through to the sleep and
                    // the next attempt, and its response is not returned.
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        responseBody = response.getEntity().getContent();
                        // break skips the sleep, so a successful first attempt returns at once.
                        break;
                    }
                } catch (ClientProtocolException e) {
                    Logger.msg("网络连接异常");
                    e.printStackTrace();
                } catch (IOException e) {
                    Logger.msg("网络连接异常");
                    e.printStackTrace();
                }
                try {
                    // The sleep runs after every failed attempt, including the second. Two
                    // failures therefore cost about six seconds on top of the request time.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    Logger.msg("网络连接异常");
                    e.printStackTrace();
                }
            }
        } else {
            // The API 28 and later path makes a single attempt with no retry. Any IOException
            // yields null.
            try {
                URL murl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) murl.openConnection();
                // Enables the request body. Without it getOutputStream below would throw.
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");

                //设置请求属性
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // setRequestProperty replaces the earlier value for the same key, so the
                // Content-Type sent is text/html.
                conn.setRequestProperty("Content-Type", "text/html");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Charset", "UTF-8");
                //连接,也可以不用明文connect，使用下面的httpConn.getOutputStream()会自动connect
                conn.connect();
                //建立输出流，向指向的URL传入参数
                GZIPOutputStream dos = new GZIPOutputStream(conn.getOutputStream());
                // This path encodes json with no null check, unlike the older path.
                String newjson = Encrypt.encode(json);

                // getBytes uses the platform default charset. close writes the gzip trailer and
                // closes the connection's output stream, which must happen before getResponseCode
                // reads the reply.
                dos.write(newjson.getBytes());
                dos.flush();
                dos.close();


                // Only a 200 status hands back the input stream, and the connection stays open
                // until the caller's unzip closes it. Any other status disconnects and leaves
                // null.
                if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                    responseBody = conn.getInputStream();
                } else {
                    conn.disconnect();
                }
            } catch (IOException e) {
                // The exception is logged and null is returned, so callers see the same null as
                // for a non-200 status.
                e.printStackTrace();
                Logger.msg("返回啥：" + e.getLocalizedMessage());

            }

        }
        return responseBody;
    }

    /**
     * 忘记密码
     *
     * @return
     */
    public ResultCode forgetPwd(String request) {
        // The reply is read with parseTTBTwoJson, the reader simulatorSwitch also uses.
        InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/login/forgetPassword", request);

        ResultCode rc = new ResultCode();
        try {
            String json = unzip(is);
            if (json != null) {
                rc.parseTTBTwoJson(new JSONObject(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * 防沉迷
     *
     * @return
     */
    public ResultCode setTime() {
        // Sends only the global username under n and gameid under g. It reads the reply with
        // parseIdCheckJson, the reader identify also uses.
        ResultCode rc = new ResultCode();
        try {
            JSONObject jo = new JSONObject();
            jo.put("n", WancmsSDKAppService.userinfo.username);
            jo.put("g", WancmsSDKAppService.gameid);
            InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/LoginTwo/setTime", jo.toString());
            String json = unzip(is);
            if (json != null) {
                rc.parseIdCheckJson(new JSONObject(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * 获取模拟器开关
     *
     * @return
     */
    public ResultCode simulatorSwitch(String json) {
        // The caller supplies the whole JSON body. The method gives back an unparsed ResultCode
        // when the request fails.
        InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/SdkSets/simulatorSwitch", json);
        ResultCode rC = new ResultCode();
        try {
            String truJson = unzip(is);
            if (truJson != null) {
                JSONObject jo = new JSONObject(truJson);
                rC.parseTTBTwoJson(jo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rC;
    }

    /**
     * 请求渠道
     *
     * @return
     */
    public List getChannelMsg(String z) {
        // Returns one ChannelMessage per element of data, or null when there is no response or
        // data is missing.
        try {
            JSONObject jo = new JSONObject();
            jo.put("z", z);
            InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/pay2/getnewPayWay", jo.toString());
            String json = unzip(is);
            if (json != null) {
                if (UConstants.isdebug)
                    Logger.msg("支付渠道返回json=" + json);
                JSONArray array = new JSONObject(json).getJSONArray("data");
                List<ChannelMessage> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject element = array.getJSONObject(i);
                    // isNull is true for absent keys as well as JSON null, so each field falls
                    // back to a default. An element {"z":3} becomes (3, "", "").
                    ChannelMessage channelmsg = new ChannelMessage(element.isNull("z") ? 0 : element.getInt("z"),
                            element.isNull("c") ? "" : element.getString("c"),
                            element.isNull("b") ? "" : element.getString("b"));
                    list.add(channelmsg);
                }
                // Logged after every successful parse, even when the list is empty.
                Logger.msg("WancmsSDKAppService:::获取到的支付类型不为null");
                return list;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 请求ptb渠道
     *
     * @return
     */
    public List getPtbChannel(String cpsName) {
        // Parses the reply exactly as getChannelMsg does. The request key is cpsName, written in
        // camel case.
        try {
            JSONObject jo = new JSONObject();
            jo.put("cpsName", cpsName);
            InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/BoxSets/getAnPayWay", jo.toString());
            String json = unzip(is);
            if (json != null) {
                JSONArray array = new JSONObject(json).getJSONArray("data");
                List<ChannelMessage> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject element = array.getJSONObject(i);
                    ChannelMessage channelmsg = new ChannelMessage(element.isNull("z") ? 0 : element.getInt("z"),
                            element.isNull("c") ? "" : element.getString("c"),
                            element.isNull("b") ? "" : element.getString("b"));
                    list.add(channelmsg);
                }
                Logger.msg("WancmsSDKAppService:::获取到的支付类型不为null");
                return list;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 登录
     *
     * @param json
     * @return
     */
    public ResultCode login(String json) {
        // Reads the reply with parseLoginJson. insertLogin, mobileRegister, register and
        // cloudLogin share this reader.
        InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/LoginTwo/dologin2", json);
        ResultCode rc = new ResultCode();
        try {
            String js = unzip(is);
            if (js != null) {
                rc.parseLoginJson(new JSONObject(js));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }


    /**
     * 自动登录
     *
     * @param json
     * @return
     */
    public ResultCode insertLogin(String json) {
        // Same parsing as login against the authorized-login endpoint. Callers get back an
        // unparsed ResultCode when the request fails.
        InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/LoginTwo/authorized_login3", json);
        ResultCode rC = new ResultCode();
        try {
            String js = unzip(is);
            if (js != null) {
                rC.parseLoginJson(new JSONObject(js));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rC;
    }

    /**
     * 根据用户获取其游戏订单
     *
     * @return
     */
    public ResultCode searchOrderByUsername(String z, String c, String b, int d) {
        // d is sent as a JSON number, while b is a string. The reply goes through
        // parseNoticeBoardJson, the reader getNoticeBoard also uses.
        ResultCode rC = new ResultCode();
        try {
            JSONObject jo = new JSONObject();
            jo.put("z", z);
            jo.put("c", c);
            jo.put("b", b);
            jo.put("d", d);

            InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/pay/payRecords", jo.toString());
            String json = unzip(is);
            if (json != null) {
                JSONObject js = new JSONObject(json);
                rC.parseNoticeBoardJson(js);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rC;
    }

    /**
     * 保存登录/退出时间
     *
     * @return
     */
    public ResultCode saveLoginOutTime(String username, long timestamp, String loginType, String todayIsOutTime) {
        // Building the body has its own try, so a failed put still lets the request go out with
        // whatever keys were added before it.
        JSONObject jo = new JSONObject();
        try {
            jo.put("username", username);
            jo.put("timestamp", timestamp);
            jo.put("login_type", loginType);
            jo.put("today_is_out_time", todayIsOutTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/computateTime/saveUserLoginOrOutTime",
                jo.toString());
        // The ResultCode is created after the request, and an unparsed one is returned on failure.
        ResultCode rC = new ResultCode();
        try {
            String js = unzip(is);
            if (js != null) {
                rC.parseCodeMsgJson(new JSONObject(js));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rC;
    }

    /**
     * 设置角色信息
     *
     * @return
     */
    public JSONObject setRoleDate(String c, String d, String e, String f, String x, JSONObject h) {
        // Returns the reply as a raw JSONObject, without a ResultCode parse. It returns null when
        // there is no response or on any JSON error.
        try {
            JSONObject jo = new JSONObject();
            jo.put("z", WancmsSDKAppService.userinfo.username);
            jo.put("b", WancmsSDKAppService.gameid);
            jo.put("c", c);
            jo.put("d", d);
            jo.put("e", e);
            jo.put("f", f);
            jo.put("x", x);
            // Device identifiers come from the global dm object, and the global user and game fill
            // z and b.
            jo.put("deviceType", WancmsSDKAppService.dm.deviceType);
            jo.put("cpsname", WancmsSDKAppService.agentid);
            jo.put("imei", WancmsSDKAppService.dm.imei);
            jo.put("ANDROIDID", WancmsSDKAppService.dm.ANDROIDID);
            jo.put("OAID", WancmsSDKAppService.dm.OAID);
            // The log runs before h and i are added, so it never shows those two keys.
            LogUtil.e(jo.toString());
            // h is added only when it has at least one key, and it is sent as a string, not a
            // nested object: {"a":1} goes out as the text {"a":1}.
            if (h != null && h.length() > 0)
                jo.put("h", h.toString());
            jo.put("i", WancmsSDKAppService.appid);
            InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/user/setRole", jo.toString());
            String json = unzip(is);
            if (json != null) {
                return new JSONObject(json);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * 游客绑定
     *
     * @param json
     * @return
     */
    public ResultCode getYzm(String json) {
        // Reads the reply with parseVisitorBindingJson, which no other method here uses.
        InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/user/yzm", json);
        ResultCode rC = new ResultCode();
        try {
            String js = unzip(is);
            if (js != null) {
                rC.parseVisitorBindingJson(new JSONObject(js));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rC;
    }

    /**
     * 手机注册
     *
     * @param json
     * @return
     */
    public ResultCode mobileRegister(String json) {
        // Registration by phone is answered in the login format, so it reuses parseLoginJson.
        InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/OneKeyLogin2/phonelogin", json);
        ResultCode rC = new ResultCode();
        try {
            String js = unzip(is);
            if (js != null) {
                rC.parseLoginJson(new JSONObject(js));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rC;
    }

    /**
     * 注册
     *
     * @param json
     * @return
     */
    public ResultCode register(String json) {
        // Same reader as login. The caller builds the entire request body.
        InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/OneKeyLogin2/register", json);
        ResultCode rC = new ResultCode();
        try {
            String js = unzip(is);
            if (js != null) {
                rC.parseLoginJson(new JSONObject(js));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rC;
    }

    /**
     * 小号登录
     *
     * @return
     */
    public ResultCode gettrumpet(String json) {
        // Reads the reply with parseTrumpetJson, the reader addtrumpet also uses.
        InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/login/xiaohao", json);
        ResultCode rC = new ResultCode();
        try {
            String js = unzip(is);
            if (js != null)
                rC.parseTrumpetJson(new JSONObject(js));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rC;
    }

    /**
     * 游客绑定
     *
     * @param phone
     * @param yzm
     * @param password
     * @return
     */
    public ResultCode getBindingUrl(String phone, String yzm, String password) {
        // The phone, code and password go into the JSON body, which doRequest then encodes and
        // gzips. The global appid and username are added to it.
        ResultCode rC = new ResultCode();
        try {
            JSONObject jo = new JSONObject();
            jo.put("appid", WancmsSDKAppService.appid);
            jo.put("username", WancmsSDKAppService.userinfo.username);
            jo.put("phone", phone);
            jo.put("yzm", yzm);
            jo.put("password", password);
            String url = "http://www.sdkportal.example/Sdkapi2/user/phoneBinding";
            InputStream is = doRequest(url, jo.toString());
            String js = unzip(is);
            if (js != null) {
                JSONObject jsonObject = new JSONObject(js);
                rC.parseidentify(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rC;
    }

    /**
     * 版本检测
     *
     * @param json
     * @return
     */
    public ResultCode getVersionCode(String json) {
        // Reads the reply with parseidentify, which getBindingUrl and getChangeNameUrl share.
        InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/Updatevc/versionCode", json);
        ResultCode rC = new ResultCode();
        try {
            String js = unzip(is);
            if (js != null) {
                JSONObject jo = new JSONObject(js);
                rC.parseidentify(jo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rC;
    }

    /**
     * 获取代金券
     *
     * @param username
     * @param cid
     * @return
     */
    public ResultCode getVoucher(String username, String cid, String imei) {
        // Returns null, not an empty ResultCode, when the request fails or the body is not JSON,
        // so callers need a null check.
        ResultCode rc = null;
        try {
            JSONObject jo = new JSONObject();
            jo.put("username", username);
            jo.put("cid", cid);
            jo.put("imei", imei);

            InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/Coupon/getcoupon", jo.toString());
            String json = unzip(is);
            if (json != null) {
                JSONObject jsonObject = new JSONObject(json);
                rc = new ResultCode();
                rc.parseCodeDataMsgJson(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * 身份证验证校验方法
     *
     * @param json
     * @return
     */
    public ResultCode identify(String json) {
        // The caller builds the body. parseIdCheckJson reads the reply, as it does for setTime.
        InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/login/idcheck2", json);
        ResultCode rc = new ResultCode();
        try {
            String js = unzip(is);
            if (js != null) {
                JSONObject jo = new JSONObject(js);
                rc.parseIdCheckJson(jo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * 忘记密码和修改密码的第一步获取验证码方法
     *
     * @param json
     * @return
     */
    public ResultCode getIdentifyCode(String json) {
        // Reads the reply with regJson, which getCancelBindingUrl shares.
        InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/login/yzm", json);
        ResultCode rc = new ResultCode();
        try {
            String js = unzip(is);
            if (js != null) {
                JSONObject jo = new JSONObject(js);
                rc.regJson(jo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }


    /**
     * 获取红点消息
     *
     * @return
     */
    public ResultCode getGift(String json) {
        // getServiceInfo, getUserInfo and getActivityData also read their replies with
        // parseUserInfoJson.
        InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/Sdkuser/sdkgiftlist", json);
        ResultCode rC = new ResultCode();
        try {
            String js = unzip(is);
            if (js != null)
                rC.parseUserInfoJson(new JSONObject(js));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rC;
    }

    /**
     * 获取服务条款
     *
     * @return
     */
    public ResultCode getServiceInfo(String json) {
        // A caller-built body sent to the about endpoint. An unparsed ResultCode is returned on
        // failure.
        InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/Sdkuser/about", json);
        ResultCode rC = new ResultCode();
        try {
            String js = unzip(is);
            if (js != null)
                rC.parseUserInfoJson(new JSONObject(js));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rC;
    }

    /**
     * 获取个人信息
     *
     * @return
     */
    public ResultCode getUserInfo(String json) {
        // Same reader as getGift. The caller builds the body.
        InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/Sdkuser/sdkUsers", json);
        ResultCode rC = new ResultCode();
        try {
            String js = unzip(is);
            if (js != null) {
                rC.parseUserInfoJson(new JSONObject(js));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rC;
    }

    /**
     * 获取系统消息
     *
     * @param json
     * @return
     */
    public ResultCode getMessage(String json) {
        // Unlike most methods here, the endpoint comes from UConstants rather than a literal in
        // this class.
        InputStream is = doRequest(UConstants.getSystemMessage, json);
        ResultCode rC = new ResultCode();
        try {
            String js = unzip(is);
            if (js != null) {
                JSONObject jo = new JSONObject(js);
                rC.parseCodeDataMsgJson(jo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rC;
    }

    /**
     * 获取初始化数据
     *
     * @param json
     * @return
     */
    public ResultCode getSdkSetting(String json) {
        // Reads the reply with parseZBCJson, which no other method here uses.
        InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/SdkSets/sdksetting", json);
        ResultCode rc = new ResultCode();
        try {
            String js = unzip(is);
            if (js != null)
                rc.parseZBCJson(new JSONObject(js));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * 获取公告栏
     *
     * @return
     */
    public ResultCode getNoticeBoard(String json) {
        // Reads the reply with the same parser as searchOrderByUsername.
        InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/Sdkmsg/getmsg", json);
        ResultCode rC = new ResultCode();
        try {
            String js = unzip(is);
            if (js != null) {
                JSONObject jo = new JSONObject(js);
                rC.parseNoticeBoardJson(jo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rC;
    }

    /**
     * 读取站内消息
     *
     * @param id
     * @return
     */
    public ResultCode readMessage(String id) {
        // The endpoint comes from UConstants. The body pairs the message id with the global appid
        // and username, and parseABCJson reads the reply.
        ResultCode rC = new ResultCode();
        try {
            JSONObject jo = new JSONObject();
            jo.put("id", id);
            jo.put("appid", WancmsSDKAppService.appid);
            jo.put("username", WancmsSDKAppService.userinfo.username);

            InputStream is = doRequest(UConstants.readSystemMessage, jo.toString());
            String js = unzip(is);
            if (js != null) {
                JSONObject jsonObject = new JSONObject(js);
                rC.parseABCJson(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rC;
    }

    /**
     * 返利币支付宝渠道
     *
     * @param z
     * @param b
     * @param c
     * @param d
     * @param e
     * @param f
     * @param tr
     * @param x
     * @param h
     * @param j
     * @param k
     * @param l
     * @param y
     * @param fcallbackurl
     * @param p
     * @return
     */
    public ResultCode rebateCoinPay(String z, double b, String c, String d, String e, String f, String tr, String x, String h,
                                    String j, String k, String l, String y, String fcallbackurl, double p) {
        // Has the same parameters as chargeDZQ except cid, and sends no cid key. The reply is read
        // with parseAlipayJson rather than parseTTBJson.
        ResultCode rc = new ResultCode();
        try {
            JSONObject jo = new JSONObject();
            jo.put("z", z);
            jo.put("b", b);
            jo.put("p", p);
            jo.put("c", c);
            jo.put("d", d);
            jo.put("e", e);
            jo.put("f", f);
            jo.put("tr", tr);
            jo.put("x", x);
            jo.put("h", h);
            jo.put("j", j);
            jo.put("k", k);
            jo.put("l", l);
            jo.put("y", y);
            jo.put("fcallbackurl", fcallbackurl);
            InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/NewFlb/flbpay", jo.toString());
            String json = unzip(is);
            if (json != null) {
                JSONObject jsonObject = new JSONObject(json);

                rc.parseAlipayJson(jsonObject);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return rc;
    }

    /**
     * 获取折扣币
     *
     * @return
     */
    public ResultCode payDiscount() {
        // Sends the global username, gameid and agentid under z, b and c. parseDiscountJson reads
        // the reply.
        ResultCode rc = new ResultCode();
        try {
            JSONObject jo = new JSONObject();
            jo.put("z", WancmsSDKAppService.userinfo.username);
            jo.put("b", WancmsSDKAppService.gameid);
            jo.put("c", WancmsSDKAppService.agentid);
            InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/pay/getDiscount", jo.toString());
            String json = unzip(is);
            if (json != null) {
                JSONObject jsonObject = new JSONObject(json);
                rc.parseDiscountJson(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * 上传设备数据
     *
     * @return
     */
    public ResultCode uploadDeviceData(String json) {
        // Reads the reply with parseLogoJson, which getDetailsCodeUrl shares.
        InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/login/uploadDeviceData", json);
        ResultCode rc = new ResultCode();
        try {
            String js = unzip(is);
            if (js != null)
                rc.parseLogoJson(new JSONObject(js));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * 解绑手机号
     *
     * @param yzm
     * @return
     */
    public ResultCode getCancelBindingUrl(String yzm, String uid, String imie) {
        ResultCode rC = new ResultCode();
        try {
            JSONObject jo = new JSONObject();
            jo.put("uid", uid);
            jo.put("yzm", yzm);
            // The device value is sent under the key imie exactly as written here, not under the
            // imei key that the order methods use.
            jo.put("imie", imie);

            // Endpoint taken from UConstants.
            String url = UConstants.getchangeBinding;
            InputStream is = doRequest(url, jo.toString());
            String js = unzip(is);
            if (js != null) {
                JSONObject jsonObject = new JSONObject(js);
                rC.regJson(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rC;
    }

    /**
     * 修改昵称
     *
     * @param username
     * @return
     */
    public ResultCode getChangeNameUrl(String username, String name) {
        // Sends the global appid with the given username and name. The reply is parsed as in
        // getBindingUrl.
        ResultCode rC = new ResultCode();
        try {
            JSONObject jo = new JSONObject();
            jo.put("appid", WancmsSDKAppService.appid);
            jo.put("username", username);
            jo.put("name", name);

            String url = "http://www.sdkportal.example/Sdkapi2/user/setName";
            InputStream is = doRequest(url, jo.toString());
            String js = unzip(is);
            if (js != null) {
                JSONObject jsonObject = new JSONObject(js);
                rC.parseidentify(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rC;
    }

    /**
     * 获取绑定手机渠道游玩限制的说明
     *
     * @param cid
     * @return
     */
    public ResultCode getDetailsCodeUrl(String cid, String gid) {
        // The global username and appid go alongside cid and gid.
        ResultCode rC = new ResultCode();
        try {
            JSONObject jo = new JSONObject();
            jo.put("appid", WancmsSDKAppService.appid);
            jo.put("cid", cid);
            jo.put("gid", gid);
            jo.put("username", WancmsSDKAppService.userinfo.username);

            String url = "http://www.sdkportal.example/Sdkapi2/Sdkuser/getCodes";
            InputStream is = doRequest(url, jo.toString());
            String js = unzip(is);
            if (js != null) {
                JSONObject jsonObject = new JSONObject(js);
                rC.parseLogoJson(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rC;
    }

    /**
     * 获取游戏详情
     *
     * @param json
     * @return
     */
    public ResultCode getGameDeail(String json) {
        // Reads the reply with parseGameDetailJson, which no other method here uses.
        InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/phone/gameDetails", json);
        ResultCode rC = new ResultCode();
        try {
            String js = unzip(is);
            if (js != null)
                rC.parseGameDetailJson(new JSONObject(js));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rC;
    }

    /**
     * 轮询保险柜订单是否到账
     *
     * @param outtradeno
     * @return
     */
    public ResultCode checkOrder(String outtradeno) {
        // Makes a single check per call and has no loop, so any polling is repeated by the caller.
        // The order number is sent under the key orderid.
        ResultCode rc = new ResultCode();
        try {
            JSONObject jo = new JSONObject();
            jo.put("orderid", outtradeno);
            InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/SdkSets/settimepay", jo.toString());
            String json = unzip(is);
            if (json != null) {
                JSONObject jsonobject = new JSONObject(json);
                rc.parseCodeDataMsgJson(jsonobject);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return rc;
    }

    /**
     * 获取app内活动数据
     *
     * @return
     */
    public ResultCode getActivityData() {
        ResultCode rC = new ResultCode();
        try {
            JSONObject jo = new JSONObject();
            jo.put("gid", WancmsSDKAppService.gameid);
            // type is sent as the string "0", not a number.
            jo.put("type", "0");
            jo.put("cpsId", WancmsSDKAppService.agentid);

            InputStream is = doRequest("http://www.sdkportal.example/Sdkapi2/phone/getInfomationan", jo.toString());
            String js = unzip(is);
            if (js != null) {
                JSONObject jsonobject = new JSONObject(js);
                rC.parseUserInfoJson(jsonobject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rC;
    }

    /**
     * 获取云手机User ID
     *
     * @return
     */
    public CloudUserResult getCloudUser() {

        // The only method here that returns a CloudUserResult. It is null when there is no
        // response or on any JSONException in the block.
        CloudUserResult cloudUserResult = new CloudUserResult();
        try {
            JSONObject jo = new JSONObject();
            // The pad code comes from BDGameSDK initialised with the static ctx, so getInstance
            // must have run first.
            jo.put("padcode", BDGameSDK.getInstance(ctx).getCloudPhoneCode());
            InputStream is = doRequest(UConstants.URL_CLOUD_GET_INFO, jo.toString());
            String js = unzip(is);
            if (js != null) {
                cloudUserResult.buildFromJson(js);
            } else {
                // A missing response is reported as null rather than as an empty result.
                cloudUserResult = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            cloudUserResult = null;
        }
        return cloudUserResult;
    }

    /**
     * 云登录
     *
     * @param json
     * @return
     */
    public ResultCode cloudLogin(String json) {
        InputStream is = doRequest(UConstants.URL_CLOUD_LOGIN, json);
        ResultCode rC = new ResultCode();
        try {
            String js = unzip(is);
            if (js != null) {
                rC.parseLoginJson(new JSONObject(js));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rC;
    }

    /**
     * Unlike alipay2server, z is an int and os comes from WancmsSDKAppService.CLOUD_OS. tr is
     * still read from the global session.
     */
    public ResultCode cloudPay(int z, double b, String c, String d, String e, String f, String x, String h, String j,
                               String k, String l, String y, String n, String xx, String p, String cid) {
        ResultCode pay = new ResultCode();
        try {
            JSONObject jo = new JSONObject();
            jo.put("z", z);
            jo.put("b", b);
            jo.put("c", c);
            jo.put("d", d);
            jo.put("e", e);
            jo.put("f", f);
            jo.put("os", WancmsSDKAppService.CLOUD_OS);
            jo.put("x", x);
            jo.put("h", h);
            jo.put("j", j);
            jo.put("k", k);
            jo.put("l", l);
            jo.put("y", y);
            jo.put("n", n);
            jo.put("xx", xx);
            jo.put("tr", WancmsSDKAppService.userinfo.trumpetusername);
            jo.put("p", p);
            jo.put("cid", cid);
            // Endpoint from UConstants. The reply is read with parseAlipayJson, and an unparsed
            // ResultCode is returned on failure.
            InputStream is = doRequest(UConstants.URL_CLOUD_PAY, jo.toString());
            String json = unzip(is);
            if (json != null) {
                pay.parseAlipayJson(new JSONObject(json));
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return pay;
    }
}
