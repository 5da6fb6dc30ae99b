/*
 * Part of the stand-in for the SDK's server: payment (pay channels, coupons, orders paid from the
 * account's balances, web and app pay orders, the order check, order records, buying platform
 * coins). Not a billing service: web and app orders are created unpaid and stay so; only test code
 * marks one paid (table "orders", row "status" "1").
 *
 * Tables: "accounts" (shared; balances ttb in platform coins, djq and flb in yuan, real name in
 * realname/idcard), "orders" keyed by order id {orderid, username, appid, gameid, amount (yuan),
 * paytype, status "0" unpaid / "1" paid / "2" failed, time, seq, cid}, "user_coupons" keyed
 * "user/coupon id" {username, id, used, seq}. Listings (pay.json): pay_channels, ptb_channels,
 * coupons, pay_page, pay_realname (1: paying needs a real-named adult account).
 */
package sdkportal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PayEndpoints {
    private static final int RECORDS_PAGE = 8;
    private static final int COUPONS_PAGE = 10;

    public static void register(PortalServer server) {
        server.register("pay2/getnewPayWay", (q, s) -> channels(q.optString("z"), s, "pay_channels"));
        server.register("BoxSets/getAnPayWay", (q, s) -> channels(q.optString("cpsName"), s, "ptb_channels"));
        server.register("Paynew/gameCouponLists", PayEndpoints::orderCoupons);
        server.register("JzpayZkCouponTwo/ttbnew", (q, s) -> balancePay(q, s, "ttb", "平台币", 10, false));
        server.register("NewDjqCouponTwo/djqpay", (q, s) -> balancePay(q, s, "djq", "代金券", 1, false));
        server.register("NewFlb/flbpay", (q, s) -> balancePay(q, s, "flb", "返利币", 1, true));
        server.register("JzpayZkCouponTwo/pay", (q, s) -> webOrder(q, s, "jzpay", "支付宝", false));
        server.register("Alipayh5CouponTwo/h5pay", (q, s) -> webOrder(q, s, "alipayh5", "支付宝", false));
        server.register("AlipayappCouponTwo/apppay", (q, s) -> webOrder(q, s, "alipayapp", "支付宝", false));
        server.register("Wxh5CouponTwo/h5pay", (q, s) -> webOrder(q, s, "wxh5", "微信", true));
        server.register("Cloud/pay", (q, s) -> webOrder(q, s, "cloud", "云支付", false));
        server.register("SdkSets/settimepay", PayEndpoints::orderCheck);
        server.register("pay/payRecords", PayEndpoints::records);
        server.register("Coupon/gameCoupon", PayEndpoints::gameCoupons);
        server.register("Coupon/getcoupon", PayEndpoints::claim);
        server.register("Coupon/mycoupons", PayEndpoints::myCoupons);
        server.register("Ptb/jzpay", (q, s) -> coinOrder(q, s, "jzpay", "支付宝"));
        server.register("Ptb/alipayh5", (q, s) -> coinOrder(q, s, "alipayh5", "支付宝"));
        server.register("Ptb/alipayOfficial", (q, s) -> coinOrder(q, s, "alipayapp", "支付宝"));
        server.register("Ptb/wxh5", (q, s) -> coinOrder(q, s, "wxh5", "微信"));
    }

    /** {z appid | cpsName channel} → data [{z id, c name, b text}]; no id → code -1, data []. */
    static JSONObject channels(String id, Store s, String listing) throws Exception {
        if (id.isEmpty()) return b(-1, "缺少应用编号", new JSONArray());
        return b(1, "", s.listing(listing));
    }

    /**
     * {z user, c imei, d appid, e agentid, f user (ttb, djq, flb), b amount (ttb: coins), h order id (flb),
     * j gameid, cid} → z, b msg, c order id. The balance pays at once; too little → -1.
     */
    static JSONObject balancePay(JSONObject q, Store s, String column, String name, int perYuan, boolean orderInH) throws Exception {
        JSONObject account = s.table("accounts").get(q.optString("f"));
        JSONObject refusal = payRefusal(account, s, false);
        if (refusal != null) return refusal;
        double amount = q.optDouble("b", 0);
        if (!(amount > 0)) return a(-1, "支付金额错误", "");
        String orderid = orderInH ? q.optString("h") : "yx" + q.optString("z") + s.nextId();
        if (orderid.isEmpty() || s.table("orders").containsKey(orderid)) return a(-1, "订单号错误", "");
        String cid = q.optString("cid");
        JSONObject coupon = cid.isEmpty() ? null : s.table("user_coupons").get(account.getString("username") + "/" + cid);
        if (!cid.isEmpty() && (coupon == null || coupon.optBoolean("used"))) return a(-1, "抵扣券不可用", "");
        synchronized (account) {
            double balance = account.optDouble(column, 0);
            if (amount > balance + 1e-9) return a(-1, name + "余额不足", "");
            account.put(column, Math.round((balance - amount) * 100) / 100.0);
        }
        if (coupon != null) coupon.put("used", true);
        order(s, orderid, account, q.optString("d"), q.optString("j"), amount / perYuan, name, cid).put("status", "1");
        return a(1, "支付成功", orderid);
    }

    /**
     * {z type, b amount, c user, x order id, f gameid, j appid, cid} → an unpaid order and where to pay
     * it: z, b msg, c page URL (app pay: the order info; cloud: z 2 for WeChat); wxh5 answers code, msg, data.
     */
    static JSONObject webOrder(JSONObject q, Store s, String kind, String paytype, boolean codeShape) throws Exception {
        JSONObject account = s.table("accounts").get(q.optString("c"));
        JSONObject refusal = payRefusal(account, s, codeShape);
        if (refusal != null) return refusal;
        String orderid = q.optString("x");
        double amount = q.optDouble("b", 0);
        String error = orderid.isEmpty() || s.table("orders").containsKey(orderid) ? "订单号错误" : amount > 0 ? null : "支付金额错误";
        if (error != null) return codeShape ? b(-1, error, "") : a(-1, error, "");
        order(s, orderid, account, q.optString("j"), q.optString("f"), amount, paytype, q.optString("cid"));
        String where = kind.equals("alipayapp")
                ? "out_trade_no=" + orderid + "&total_amount=" + amount + "&subject=" + q.optString("l")
                : s.listing("pay_page") + kind + "?orderid=" + orderid + "&amount=" + amount;
        if (codeShape) return b(1, "", where);
        String type = q.optString("z");
        return a(kind.equals("cloud") && (type.equals("3") || type.equals("5")) ? 2 : 1, "", where);
    }

    /** {c user, x order id, b yuan, j appid} → an unpaid platform-coin order: code, msg, data page URL / order info. */
    static JSONObject coinOrder(JSONObject q, Store s, String kind, String paytype) throws Exception {
        JSONObject account = s.table("accounts").get(q.optString("c"));
        String orderid = q.optString("x");
        double amount = q.optDouble("b", 0);
        if (account == null) return b(-1, "用户不存在", "");
        if (orderid.isEmpty() || s.table("orders").containsKey(orderid) || !(amount > 0)) return b(-1, "订单错误", "");
        order(s, orderid, account, q.optString("j"), "", amount, paytype, "").put("product", "平台币");
        return b(1, "", kind.equals("alipayapp") ? "out_trade_no=" + orderid + "&total_amount=" + amount
                : s.listing("pay_page") + "ptb/" + kind + "?orderid=" + orderid + "&amount=" + amount);
    }

    /** {orderid} → code 1 paid, 0 not paid, -1 unknown. */
    static JSONObject orderCheck(JSONObject q, Store s) throws Exception {
        JSONObject order = s.table("orders").get(q.optString("orderid"));
        if (order == null) return b(-1, "订单不存在", "");
        return "1".equals(order.optString("status")) ? b(1, "支付成功", order.getString("orderid")) : b(0, "订单未支付", "");
    }

    /** {z user, c status, b appid, d page from 1} → data [{z order id, b amount, c pay type, d time}], newest first. */
    static JSONObject records(JSONObject q, Store s) throws Exception {
        String user = q.optString("z");
        if (!s.table("accounts").containsKey(user)) return b(-1, "用户不存在", "");
        List<JSONObject> orders = new ArrayList<>();
        for (JSONObject order : s.table("orders").values()) {
            if (order.optString("username").equals(user) && order.optString("status").equals(q.optString("c"))
                    && (q.optString("b").isEmpty() || order.optString("appid").equals(q.optString("b")))) orders.add(order);
        }
        orders.sort(Comparator.comparingLong((JSONObject o) -> o.optLong("seq")).reversed());
        JSONArray page = new JSONArray();
        int from = (Math.max(q.optInt("d", 1), 1) - 1) * RECORDS_PAGE;
        for (int i = from; i < Math.min(from + RECORDS_PAGE, orders.size()); i++) {
            JSONObject o = orders.get(i);
            page.put(new JSONObject().put("z", o.get("orderid")).put("b", o.get("amount"))
                    .put("c", o.get("paytype")).put("d", o.get("time")));
        }
        return b(1, "", page);
    }

    /** {z user, e gameid, mm order price} → data: the game's coupons for this order, av 1 usable, 2 not claimed, 3 not for this price. */
    static JSONObject orderCoupons(JSONObject q, Store s) throws Exception {
        JSONObject account = s.table("accounts").get(q.optString("z"));
        if (account == null) return b(-1, "用户不存在", new JSONArray());
        JSONArray list = new JSONArray();
        for (JSONObject c : couponsOf(s, q.optString("e"))) {
            JSONObject mine = s.table("user_coupons").get(q.optString("z") + "/" + c.getString("id"));
            if (mine != null && mine.optBoolean("used")) continue;
            String av = mine == null ? "2" : q.optDouble("mm", 0) >= c.optDouble("pay_money") ? "1" : "3";
            list.put(new JSONObject().put("status", "1").put("agent", c.get("agent")).put("coupon_name", c.get("name"))
                    .put("cid", c.get("id")).put("gid", c.get("gid")).put("start_time", c.get("start_time"))
                    .put("end_time", c.get("end_time")).put("pay_money", c.get("pay_money"))
                    .put("coupon_money", c.get("coupon_money")).put("gamename", c.get("gamename"))
                    .put("av_time", c.get("time")).put("av", av).put("edition", "1").put("type", c.get("type")));
        }
        return b(1, "", list);
    }

    /** {gid, username} → data: the game's coupons, with remain_number and is_get "1" once this user claimed it. */
    static JSONObject gameCoupons(JSONObject q, Store s) throws Exception {
        String user = q.optString("username");
        if (!s.table("accounts").containsKey(user)) return b(-1, "用户不存在", "");
        JSONArray list = new JSONArray();
        for (JSONObject c : couponsOf(s, q.optString("gid"))) {
            boolean mine = s.table("user_coupons").containsKey(user + "/" + c.getString("id"));
            list.put(CoreEndpoints.copy(c).put("cid", c.get("id")).put("is_get", mine ? "1" : "0")
                    .put("remain_number", String.valueOf(remaining(s, c))));
        }
        return b(1, "", list);
    }

    /** {username, cid coupon id} → code 1 claimed; -1 unknown user or coupon, claimed before, none left. */
    static JSONObject claim(JSONObject q, Store s) throws Exception {
        String user = q.optString("username");
        if (!s.table("accounts").containsKey(user)) return b(-1, "用户不存在", "");
        JSONObject coupon = coupon(s, q.optString("cid"));
        if (coupon == null) return b(-1, "抵扣券不存在", "");
        synchronized (s) {
            if (s.table("user_coupons").containsKey(user + "/" + coupon.getString("id"))) return b(-1, "已经领取过了", "");
            if (remaining(s, coupon) <= 0) return b(-1, "抵扣券已领完", "");
            s.table("user_coupons").put(user + "/" + coupon.getString("id"), new JSONObject().put("username", user)
                    .put("id", coupon.getString("id")).put("used", false).put("seq", s.nextId()));
        }
        return b(1, "领取成功", "");
    }

    /** {pagecode from 1, username} → data {now_page, total_page, lists: the user's coupons, newest first}. */
    static JSONObject myCoupons(JSONObject q, Store s) throws Exception {
        String user = q.optString("username");
        if (!s.table("accounts").containsKey(user)) return b(-1, "用户不存在", "");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject c : s.table("user_coupons").values()) if (c.optString("username").equals(user)) mine.add(c);
        mine.sort(Comparator.comparingLong((JSONObject c) -> c.optLong("seq")).reversed());
        int total = Math.max(1, (mine.size() + COUPONS_PAGE - 1) / COUPONS_PAGE);
        int page = Math.min(Math.max(q.optInt("pagecode", 1), 1), total);
        JSONArray lists = new JSONArray();
        for (int i = (page - 1) * COUPONS_PAGE; i < Math.min(page * COUPONS_PAGE, mine.size()); i++) {
            JSONObject c = coupon(s, mine.get(i).getString("id"));
            lists.put(CoreEndpoints.copy(c).put("cid", c.get("id")).put("is_get", "1")
                    .put("remain_number", String.valueOf(remaining(s, c))));
        }
        return b(1, "", new JSONObject().put("now_page", page).put("total_page", total).put("lists", lists));
    }

    /** Paying needs an account and, when pay_realname is set, a real-named adult: -21 no real name, -22 under 18. */
    private static JSONObject payRefusal(JSONObject account, Store s, boolean codeShape) throws Exception {
        int code = 0;
        String msg = null;
        if (account == null) {
            code = -1;
            msg = "用户不存在";
        } else if (Integer.valueOf(1).equals(s.listing("pay_realname"))) {
            String age = LoginEndpoints.age(account.optString("idcard"));
            if (age == null) {
                code = -21;
                msg = "请先完成实名认证";
            } else if (Integer.parseInt(age) < 18) {
                code = -22;
                msg = "未满18周岁不能充值";
            }
        }
        if (msg == null) return null;
        return codeShape ? b(code, msg, "") : a(code, msg, "");
    }

    private static JSONObject order(Store s, String orderid, JSONObject account, String appid, String gameid,
                                    double amount, String paytype, String cid) throws Exception {
        JSONObject order = new JSONObject().put("orderid", orderid).put("username", account.getString("username"))
                .put("appid", appid).put("gameid", gameid).put("amount", String.valueOf(Math.round(amount * 100) / 100.0))
                .put("paytype", paytype).put("status", "0").put("cid", cid).put("seq", s.nextId())
                .put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        s.table("orders").put(orderid, order);
        return order;
    }

    /** The listing's coupons for a game; a coupon without gid is for every game and takes the asked one. */
    private static List<JSONObject> couponsOf(Store s, String gameid) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = (JSONArray) s.listing("coupons");
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (c.optString("gid").isEmpty()) list.add(CoreEndpoints.copy(c).put("gid", gameid));
            else if (c.optString("gid").equals(gameid)) list.add(c);
        }
        return list;
    }

    private static JSONObject coupon(Store s, String id) throws Exception {
        JSONArray all = (JSONArray) s.listing("coupons");
        for (int i = 0; all != null && i < all.length(); i++) {
            if (all.getJSONObject(i).optString("id").equals(id)) return all.getJSONObject(i);
        }
        return null;
    }

    private static int remaining(Store s, JSONObject coupon) {
        int claimed = 0;
        for (Map.Entry<String, JSONObject> e : s.table("user_coupons").entrySet()) {
            if (e.getValue().optString("id").equals(coupon.optString("id"))) claimed++;
        }
        return coupon.optInt("total_number") - claimed;
    }

    private static JSONObject a(int z, String msg, String data) throws Exception {
        return new JSONObject().put("z", z).put("b", msg).put("c", data);
    }

    private static JSONObject b(int code, String msg, Object data) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data);
    }
}
