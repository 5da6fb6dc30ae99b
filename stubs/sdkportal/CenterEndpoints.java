/*
 * Part of the stand-in for the SDK's server: the user center's calls (nickname, password, phone
 * binding, the account summary, service info, system messages, gifts, rebate, anti-addiction play time).
 * Answers are built from the request and the Store: accounts (store.table("accounts"), shared with
 * login and pay), SMS codes ("sms", by phone), claimed gift codes ("gift_codes"), read messages
 * ("message_reads") and play time ("playtime"); listings come from data/center.json.
 */
package sdkportal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Random;

public class CenterEndpoints {
    private static final Random RANDOM = new Random();
    private static final int MESSAGE_PAGE = 5;

    public static void register(PortalServer server) {
        server.register("LoginTwo/editnickname", CenterEndpoints::editNickname);
        server.register("Sdkuser/userpwd", CenterEndpoints::changePassword);
        server.register("user/yzm", CenterEndpoints::smsCode);
        server.register("user/phoneBinding", CenterEndpoints::bindPhone);
        server.register("user/changeBinding", CenterEndpoints::unbindPhone);
        server.register("Sdkuser/sdkUsers", CenterEndpoints::userSummary);
        server.register("Sdkuser/about", CenterEndpoints::about);
        server.register("Message/getSystemMessage", CenterEndpoints::systemMessages);
        server.register("Message/readSystemMessage", CenterEndpoints::readMessage);
        server.register("Sdkuser/sdkgiftlist", CenterEndpoints::giftList);
        server.register("Sdkuser/getCodes", CenterEndpoints::giftCode);
        server.register("phone/gameDetails", CenterEndpoints::gameDetails);
        server.register("LoginTwo/setTime", CenterEndpoints::playTimeLeft);
        server.register("computateTime/saveUserLoginOrOutTime", CenterEndpoints::savePlayTime);
    }

    /** An answer of one code and its message under the keys that call's parser reads. */
    static JSONObject answer(String codeKey, int code, String msgKey, String msg) throws Exception {
        return new JSONObject().put(codeKey, code).put(msgKey, msg);
    }

    static JSONObject account(Store store, String username) {
        return username == null ? null : store.table("accounts").get(username);
    }

    static boolean isPassword(String password) {
        return password.length() >= 6 && password.length() <= 12 && !password.matches(".*[\u4e00-\u9fa5].*");
    }

    /** z, c, e, f = username, gameid, agentid, appid; "nickname" renames the account, "xiaohao" + "x" a sub-account (table "xiaohao", rows with owner). */
    static JSONObject editNickname(JSONObject request, Store store) throws Exception {
        JSONObject account = account(store, request.optString("z"));
        if (account == null) return answer("code", -1, "msg", "用户不存在");
        boolean sub = request.has("xiaohao");
        String name = request.optString(sub ? "x" : "nickname").trim();
        if (name.isEmpty() || name.length() > 8) return answer("code", -1, "msg", "昵称长度为1到8位");
        JSONObject target = sub ? store.table("xiaohao").get(request.getString("xiaohao")) : account;
        if (target == null || !account.getString("username").equals(target.optString("owner", account.getString("username")))) {
            return answer("code", -1, "msg", "小号不存在");
        }
        target.put("nickname", name);
        return answer("code", 1, "msg", "修改成功").put("data", name);
    }

    /** oldpwd, newpwd, username → z, d. */
    static JSONObject changePassword(JSONObject request, Store store) throws Exception {
        JSONObject account = account(store, request.optString("username"));
        if (account == null) return answer("z", -1, "d", "用户不存在");
        if (!account.optString("password").equals(request.optString("oldpwd"))) return answer("z", -2, "d", "原密码错误");
        String password = request.optString("newpwd");
        if (!isPassword(password)) return answer("z", -3, "d", "密码只能由6到12位英文或数字组成");
        account.put("password", password);
        return answer("z", 1, "d", "修改密码成功");
    }

    static String boundTo(Store store, String phone) {
        for (JSONObject row : store.table("accounts").values()) {
            if (phone.equals(row.optString("phone"))) return row.optString("username");
        }
        return null;
    }

    /** val = phone, type "1" (bind: a phone no account holds) or "7" (unbind: a bound phone) → z, d. */
    static JSONObject smsCode(JSONObject request, Store store) throws Exception {
        String phone = request.optString("val");
        String type = request.optString("type");
        if (!phone.matches("1\\d{10}")) return answer("z", -1, "d", "手机号格式错误");
        if (!type.equals("1") && !type.equals("7")) return answer("z", -1, "d", "验证码类型错误");
        String holder = boundTo(store, phone);
        if (type.equals("1") && holder != null) return answer("z", -2, "d", "该手机号已绑定其他账号");
        if (type.equals("7") && holder == null) return answer("z", -2, "d", "该手机号未绑定账号");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        store.table("sms").put(phone, new JSONObject().put("code", code).put("purpose", type));
        return answer("z", 1, "d", "验证码已发送");
    }

    /** Takes the code last sent to the phone for that purpose once: true when it matches. */
    static boolean takeCode(Store store, String phone, String purpose, String code) {
        JSONObject sent = store.table("sms").get(phone);
        if (sent == null || !sent.optString("purpose").equals(purpose) || !sent.optString("code").equals(code)) return false;
        return store.table("sms").remove(phone, sent);
    }

    /** appid, username, phone, yzm, password (the account's) → z, b, c = msg. */
    static JSONObject bindPhone(JSONObject request, Store store) throws Exception {
        JSONObject account = account(store, request.optString("username"));
        String phone = request.optString("phone");
        if (account == null) return answer("z", -1, "c", "用户不存在");
        if (!account.optString("phone").isEmpty()) return answer("z", -2, "c", "该账号已绑定手机");
        if (!account.optString("password").equals(request.optString("password"))) return answer("z", -3, "c", "密码错误");
        if (boundTo(store, phone) != null) return answer("z", -4, "c", "该手机号已绑定其他账号");
        if (!takeCode(store, phone, "1", request.optString("yzm"))) return answer("z", -5, "c", "验证码错误");
        account.put("phone", phone);
        return answer("z", 1, "c", "绑定成功").put("b", phone);
    }

    /** uid, yzm, imie → z, d = msg: the code sent to the account's bound phone unbinds it. */
    static JSONObject unbindPhone(JSONObject request, Store store) throws Exception {
        JSONObject account = null;
        for (JSONObject row : store.table("accounts").values()) {
            if (!request.optString("uid").isEmpty() && request.optString("uid").equals(row.optString("uid"))) account = row;
        }
        if (account == null) return answer("z", -1, "d", "用户不存在");
        String phone = account.optString("phone");
        if (phone.isEmpty()) return answer("z", -2, "d", "该账号未绑定手机");
        if (!takeCode(store, phone, "7", request.optString("yzm"))) return answer("z", -3, "d", "验证码错误");
        account.put("phone", "");
        return answer("z", 1, "d", "解绑成功，请绑定新手机");
    }

    /**
     * CoreEndpoints.sdkUsers with what the user center reads from the account's columns: nickname,
     * bound phone, real-name state (an ID number on file), a uid (given on first ask) and the
     * unread system messages.
     */
    static JSONObject userSummary(JSONObject request, Store store) throws Exception {
        JSONObject answer = CoreEndpoints.sdkUsers(request, store);
        JSONObject info = answer.optJSONObject("c");
        String username = info == null ? null : info.optString("username", null);
        JSONObject account = account(store, username);
        if (account == null) return answer;
        if (account.optString("uid").isEmpty()) account.put("uid", String.valueOf(store.nextId()));
        return answer.put("c", info.put("user_nicename", account.optString("nickname")).put("bind_phone", account.optString("phone"))
                .put("is_real", account.optString("idcard").isEmpty() ? "0" : "1").put("uid", account.getString("uid"))
                .put("weidu", unread(store, username)));
    }

    /** user_login → z, c {qunkeyan, qq, kfwx}, d. */
    static JSONObject about(JSONObject request, Store store) throws Exception {
        if (account(store, request.optString("user_login")) == null) return answer("z", -1, "d", "用户不存在").put("c", new JSONObject());
        JSONObject service = (JSONObject) store.listing("service");
        return answer("z", 1, "d", "").put("c", service);
    }

    static JSONArray messages(Store store) {
        Object messages = store.listing("system_messages");
        return messages == null ? new JSONArray() : (JSONArray) messages;
    }

    /** The messages that username has not read. */
    public static int unread(Store store, String username) throws Exception {
        int count = 0;
        JSONArray messages = messages(store);
        for (int i = 0; i < messages.length(); i++) {
            if (!store.table("message_reads").containsKey(username + "/" + messages.getJSONObject(i).getString("id"))) count++;
        }
        return count;
    }

    /** username, pagecode (from 1), appid → code, msg, data {now_page, total_page, lists}. */
    static JSONObject systemMessages(JSONObject request, Store store) throws Exception {
        String username = request.optString("username");
        JSONObject account = account(store, username);
        if (account == null) return answer("code", -1, "msg", "用户不存在");
        int page;
        try {
            page = Integer.parseInt(request.optString("pagecode"));
        } catch (NumberFormatException e) {
            page = 0;
        }
        JSONArray messages = messages(store);
        int total = Math.max(1, (messages.length() + MESSAGE_PAGE - 1) / MESSAGE_PAGE);
        if (page < 1 || page > total) return answer("code", -1, "msg", "没有更多消息了");
        JSONArray lists = new JSONArray();
        for (int i = (page - 1) * MESSAGE_PAGE; i < Math.min(messages.length(), page * MESSAGE_PAGE); i++) {
            JSONObject message = new JSONObject(messages.getJSONObject(i).toString());
            boolean read = store.table("message_reads").containsKey(username + "/" + message.getString("id"));
            lists.put(message.put("uid", account.optString("uid")).put("username", username).put("status", read ? "1" : "0"));
        }
        JSONObject data = new JSONObject().put("now_page", page).put("total_page", total).put("lists", lists);
        return answer("code", 1, "msg", "").put("data", data.toString());
    }

    /** id, appid, username → a, b, c: marks the message read for that user. */
    static JSONObject readMessage(JSONObject request, Store store) throws Exception {
        String username = request.optString("username");
        if (account(store, username) == null) return answer("a", -1, "b", "用户不存在").put("c", new JSONObject());
        JSONArray messages = messages(store);
        for (int i = 0; i < messages.length(); i++) {
            if (messages.getJSONObject(i).getString("id").equals(request.optString("id"))) {
                store.table("message_reads").put(username + "/" + request.getString("id"), new JSONObject().put("time", System.currentTimeMillis() / 1000));
                return answer("a", 1, "b", "").put("c", new JSONObject().put("id", request.getString("id")).put("weidu", unread(store, username)));
            }
        }
        return answer("a", -2, "b", "消息不存在").put("c", new JSONObject());
    }

    static JSONObject gameGifts(Store store, String gameid) {
        Object gifts = store.listing("gifts");
        return gifts == null ? null : ((JSONObject) gifts).optJSONObject(gameid);
    }

    static int claimed(Store store, String giftId) {
        int count = 0;
        for (String key : store.table("gift_codes").keySet()) if (key.startsWith(giftId + "/")) count++;
        return count;
    }

    /** username, gameid → z, c {game, giftlist}, d: each gift with what is left and the user's own code. */
    static JSONObject giftList(JSONObject request, Store store) throws Exception {
        String username = request.optString("username");
        if (account(store, username) == null) return answer("z", -1, "d", "用户不存在").put("c", new JSONObject());
        JSONObject game = gameGifts(store, request.optString("gameid"));
        if (game == null) return answer("z", -2, "d", "该游戏暂无礼包").put("c", new JSONObject());
        JSONArray list = new JSONArray();
        JSONArray gifts = game.getJSONArray("giftlist");
        for (int i = 0; i < gifts.length(); i++) {
            JSONObject gift = new JSONObject(gifts.getJSONObject(i).toString());
            JSONObject mine = store.table("gift_codes").get(gift.getString("id") + "/" + username);
            list.put(gift.put("remain_num", String.valueOf(gift.getInt("card_num") - claimed(store, gift.getString("id"))))
                    .put("is_lq", mine == null ? "0" : "1").put("card_info", mine == null ? "" : mine.getString("code")));
        }
        return answer("z", 1, "d", "").put("c", new JSONObject().put("game", game.getJSONObject("game")).put("giftlist", list));
    }

    /** appid, cid = gift id, gid, username → z, c {code}, d, b: one code a user, while codes are left. */
    static JSONObject giftCode(JSONObject request, Store store) throws Exception {
        String username = request.optString("username");
        if (account(store, username) == null) return answer("z", -1, "d", "用户不存在").put("b", "");
        JSONObject game = gameGifts(store, request.optString("gid"));
        JSONObject gift = null;
        JSONArray gifts = game == null ? new JSONArray() : game.getJSONArray("giftlist");
        for (int i = 0; i < gifts.length(); i++) {
            if (gifts.getJSONObject(i).getString("id").equals(request.optString("cid"))) gift = gifts.getJSONObject(i);
        }
        if (gift == null) return answer("z", -2, "d", "礼包不存在").put("b", "");
        String key = gift.getString("id") + "/" + username;
        synchronized (store) {
            if (store.table("gift_codes").containsKey(key)) return answer("z", -3, "d", "您已领取过该礼包").put("b", "");
            if (claimed(store, gift.getString("id")) >= gift.getInt("card_num")) return answer("z", -4, "d", "礼包已领完").put("b", "");
            String code = Long.toString(store.nextId(), 36).toUpperCase() + Integer.toString(RANDOM.nextInt(36 * 36 * 36 * 36), 36).toUpperCase();
            store.table("gift_codes").put(key, new JSONObject().put("code", code));
            return answer("z", 1, "d", "领取成功").put("b", "").put("c", new JSONObject().put("code", code).toString());
        }
    }

    /** gid, imei, type → z, b {fanli, vip {isvip, list}}, d. */
    static JSONObject gameDetails(JSONObject request, Store store) throws Exception {
        Object details = store.listing("game_details");
        JSONObject game = details == null ? null : ((JSONObject) details).optJSONObject(request.optString("gid"));
        if (game == null) return answer("z", -1, "d", "游戏不存在").put("b", new JSONObject());
        return answer("z", 1, "d", "").put("b", game);
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** The play-time row of a user, its seconds reset on a new day. */
    static JSONObject playtime(Store store, String username) throws Exception {
        Map<String, JSONObject> table = store.table("playtime");
        JSONObject row = table.get(username);
        if (row == null || !today().equals(row.optString("day"))) {
            row = new JSONObject().put("day", today()).put("seconds", 0L).put("login", row == null ? 0L : row.optLong("login"));
            table.put(username, row);
        }
        return row;
    }

    /** n = username, g = gameid → z, c = seconds left today ("-1": no limit), b = msg, age. */
    static JSONObject playTimeLeft(JSONObject request, Store store) throws Exception {
        JSONObject account = account(store, request.optString("n"));
        if (account == null) return answer("z", -1, "b", "用户不存在");
        String ageText = LoginEndpoints.age(account.optString("idcard"));
        int age = ageText == null ? -1 : Integer.parseInt(ageText);
        if (age >= 18) return answer("z", 1, "b", "已实名认证").put("c", "-1").put("age", String.valueOf(age));
        JSONObject row = playtime(store, request.getString("n"));
        long now = System.currentTimeMillis() / 1000;
        long played = row.getLong("seconds") + (row.getLong("login") > 0 ? now - row.getLong("login") : 0);
        long left = Math.max(0, ((Number) store.listing("play_limit_minutes")).longValue() * 60 - played);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (age >= 0 && (hour < 8 || hour >= 22)) left = 0;
        return answer("z", 1, "b", left > 0 ? "" : "体验时间已结束").put("c", String.valueOf(left)).put("age", String.valueOf(age));
    }

    /** username, timestamp (seconds), login_type "1" login / "2" out, today_is_out_time → code, msg, data = seconds played today. */
    static JSONObject savePlayTime(JSONObject request, Store store) throws Exception {
        String username = request.optString("username");
        if (account(store, username) == null) return answer("code", -1, "msg", "用户不存在");
        long timestamp = request.optLong("timestamp", -1);
        String type = request.optString("login_type");
        if (timestamp <= 0 || (!type.equals("1") && !type.equals("2"))) return answer("code", -2, "msg", "参数错误");
        JSONObject row = playtime(store, username);
        if (type.equals("1")) {
            row.put("login", timestamp);
        } else if (row.getLong("login") > 0) {
            row.put("seconds", row.getLong("seconds") + Math.max(0, timestamp - row.getLong("login"))).put("login", 0L)
                    .put("out", request.optString("today_is_out_time"));
        }
        return answer("code", 1, "msg", "ok").put("data", String.valueOf(row.getLong("seconds")));
    }
}
