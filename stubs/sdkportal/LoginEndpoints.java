/*
 * Part of the stand-in for the SDK's server: sign-in and accounts (login, box-authorised login,
 * registration, SMS codes and phone login, password reset, sub-accounts, the emulator switch,
 * real-name check, the notice board, the cloud-phone login). Accounts live in table "accounts";
 * the SMS gateway is not rebuilt: a code is kept in table "sms" and printed.
 */
package sdkportal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Registers one handler per call path on the PortalServer, and each handler answers from the
 * request fields and the shared Store. Every sign-in that succeeds ends in loginAnswer, which
 * signs with an MD5 of the username, the appkey listing and the time in seconds. The answer also
 * gives the age that age() derives from a stored ID number, once its check character matches.
 * Box-authorised and phone logins record a username|ANDROIDID|e key in table "authorized". A
 * matching SMS code is removed when taken and a cloud token when presented, so each works once.
 * Account creation runs under the Store's lock.
 */
public class LoginEndpoints {
    private static final Random RANDOM = new Random();
    private static final String NAME_RULE = "[A-Za-z0-9]{6,12}";

    public static void register(PortalServer server) {
        server.register("LoginTwo/dologin2", (q, s) -> {
            JSONObject account = s.table("accounts").get(q.optString("z"));
            if (account == null) return loginRefusal(-1, "账号不存在");
            if (!account.getString("password").equals(q.optString("b"))) return loginRefusal(-2, "密码错误");
            return loginAnswer(s, account);
        });
        server.register("LoginTwo/authorized_login3", (q, s) -> {
            JSONObject account = s.table("accounts").get(q.optString("z"));
            if (account == null) return loginRefusal(-1, "账号不存在");
            String device = device(q, account);
            if (q.optString("b").isEmpty()) {
                if (!s.table("authorized").containsKey(device)) return loginRefusal(-4, "请前往盒子授权登录");
            } else if (!account.getString("password").equals(q.optString("b"))) {
                return loginRefusal(-2, "密码错误");
            }
            s.table("authorized").put(device, new JSONObject());
            return loginAnswer(s, account);
        });
        server.register("OneKeyLogin2/register", (q, s) -> {
            String name = q.optString("z"), pwd = q.optString("b");
            if (!name.matches(NAME_RULE)) return loginRefusal(-1, "账号只能由6到12位英文或数字组成");
            if (!pwd.matches(NAME_RULE)) return loginRefusal(-1, "密码只能由6到12位英文或数字组成");
            synchronized (s) {
                if (s.table("accounts").containsKey(name)) return loginRefusal(-1, "账号已存在");
                return loginAnswer(s, newAccount(s, name, pwd, ""));
            }
        });
        server.register("login/yzm", (q, s) -> {
            String phone = q.optString("b"), purpose = q.optString("c");
            if (!phone.matches("1\\d{10}")) return new JSONObject().put("z", -1).put("c", "手机号格式错误");
            if ("5".equals(purpose) && byPhone(s, phone) == null) {
                return new JSONObject().put("z", -1).put("c", "该手机号未绑定账号");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            s.table("sms").put(phone, new JSONObject().put("code", code).put("purpose", purpose));
            System.out.println("sdkportal: SMS code for " + phone + ": " + code);
            return new JSONObject().put("z", 1).put("b", phone).put("d", "验证码已发送");
        });
        server.register("OneKeyLogin2/phonelogin", (q, s) -> {
            String phone = q.optString("z");
            if (!takeCode(s, phone, "14", q.optString("i"))) return loginRefusal(-1, "验证码错误");
            synchronized (s) {
                JSONObject account = byPhone(s, phone);
                if (account == null) account = newAccount(s, freeName(s, "m" + phone.substring(5)), secret(), phone);
                s.table("authorized").put(device(q, account), new JSONObject());
                return loginAnswer(s, account);
            }
        });
        server.register("login/forgetPassword", (q, s) -> {
            String pwd = q.optString("password"), phone = q.optString("phone");
            if (!pwd.equals(q.optString("repassword"))) return refusalZbc("两次密码输入不一致");
            if (!pwd.matches(NAME_RULE)) return refusalZbc("密码只能由6到12位英文或数字组成");
            JSONObject account = byPhone(s, phone);
            if (account == null) return refusalZbc("该手机号未绑定账号");
            if (!takeCode(s, phone, "5", q.optString("yzm"))) return refusalZbc("验证码错误");
            account.put("password", pwd);
            return new JSONObject().put("z", 1).put("b", account.getString("username")).put("c", "密码已重置");
        });
        server.register("login/xiaohao", (q, s) -> {
            JSONObject account = s.table("accounts").get(q.optString("z"));
            if (account == null) return trumpetRefusal("账号不存在");
            if (subAccounts(s, account, q.optString("c")).length() == 0) addSubAccount(s, account, q.optString("c"), "小号1");
            return new JSONObject().put("code", 1).put("msg", "").put("data", subAccounts(s, account, q.optString("c")));
        });
        server.register("login/addxiaohao", (q, s) -> {
            JSONObject account = s.table("accounts").get(q.optString("z"));
            String name = q.optString("x").trim();
            if (account == null) return trumpetRefusal("账号不存在");
            if (name.isEmpty() || name.length() >= 8) return trumpetRefusal("昵称长度为1到7位");
            addSubAccount(s, account, q.optString("c"), name);
            return new JSONObject().put("code", 1).put("msg", "添加成功").put("data", subAccounts(s, account, q.optString("c")));
        });
        server.register("SdkSets/simulatorSwitch", (q, s) -> {
            JSONObject sub = s.table("xiaohao").get(q.optString("xiaohao"));
            if (sub == null || !sub.getString("owner").equals(q.optString("username"))) {
                return new JSONObject().put("z", -101).put("c", "小号不存在");
            }
            JSONObject games = (JSONObject) s.listing("simulator_allowed");
            String allowed = games != null && games.optBoolean(q.optString("gid")) ? "1" : "0";
            return new JSONObject().put("z", 1).put("b", allowed).put("c", "");
        });
        server.register("login/idcheck2", (q, s) -> {
            JSONObject account = s.table("accounts").get(q.optString("username"));
            if (account == null) return new JSONObject().put("z", -1).put("b", "账号不存在");
            String age = age(q.optString("idcard"));
            if (age == null) return new JSONObject().put("z", -1).put("b", "请输入合法的身份信息");
            if (q.optString("realname").trim().isEmpty()) return new JSONObject().put("z", -1).put("b", "请输入真实姓名");
            account.put("idcard", q.getString("idcard")).put("realname", q.getString("realname").trim());
            return new JSONObject().put("z", 1).put("b", "认证成功").put("c", "").put("age", age);
        });
        server.register("Sdkmsg/getmsg", (q, s) -> {
            JSONObject notices = (JSONObject) s.listing("notices");
            JSONObject notice = notices == null ? null : notices.optJSONObject(q.optString("c"));
            if (notice == null) return new JSONObject().put("code", -1).put("msg", "暂无公告");
            return new JSONObject().put("code", 1).put("msg", "").put("data", notice);
        });
        server.register("Cloud/getInfo", (q, s) -> {
            JSONObject pads = (JSONObject) s.listing("cloud_pads");
            JSONObject pad = pads == null ? null : pads.optJSONObject(q.optString("padcode"));
            if (pad == null) return new JSONObject().put("z", -1).put("b", "云手机未登记");
            String token = UUID.randomUUID().toString();
            s.table("cloud_tokens").put(token, new JSONObject().put("username", pad.getString("username")));
            return new JSONObject().put("z", 1).put("c", new JSONObject(pad.toString()).put("token", token));
        });
        server.register("Cloud/login", (q, s) -> {
            JSONObject token = s.table("cloud_tokens").remove(q.optString("tk"));
            if (token == null || !token.getString("username").equals(q.optString("z"))) return loginRefusal(-1, "登录已失效");
            synchronized (s) {
                JSONObject account = s.table("accounts").get(q.getString("z"));
                return loginAnswer(s, account != null ? account : newAccount(s, q.getString("z"), secret(), ""));
            }
        });
    }

    /** The login answer (ResultCode.parseLoginJson): code, name, password, sign, time, real-name state. */
    private static JSONObject loginAnswer(Store s, JSONObject account) throws Exception {
        long time = System.currentTimeMillis() / 1000;
        String age = age(account.optString("idcard"));
        return new JSONObject().put("z", 1).put("b", account.getString("username"))
                .put("c", account.getString("password")).put("d", sign(s, account.getString("username"), time))
                .put("e", time).put("rz", age == null ? "1" : "0").put("age", age == null ? "" : age)
                .put("avatar", account.optString("avatar")).put("x", "登录成功");
    }

    private static JSONObject loginRefusal(int code, String msg) throws Exception {
        return new JSONObject().put("z", code).put("e", "").put("x", msg);
    }

    private static JSONObject refusalZbc(String msg) throws Exception {
        return new JSONObject().put("z", -1).put("b", "").put("c", msg);
    }

    private static JSONObject trumpetRefusal(String msg) throws Exception {
        return new JSONObject().put("code", -1).put("msg", msg).put("data", new JSONArray());
    }

    private static JSONObject newAccount(Store s, String name, String pwd, String phone) throws Exception {
        JSONObject account = new JSONObject().put("username", name).put("password", pwd).put("phone", phone)
                .put("nickname", name).put("realname", "").put("idcard", "").put("ttb", 0).put("djq", 0).put("flb", 0);
        s.table("accounts").put(name, account);
        return account;
    }

    private static JSONObject byPhone(Store s, String phone) {
        for (JSONObject account : s.table("accounts").values()) {
            if (!phone.isEmpty() && phone.equals(account.optString("phone"))) return account;
        }
        return null;
    }

    private static String freeName(Store s, String name) {
        String free = name;
        for (int n = 1; s.table("accounts").containsKey(free); n++) free = name + n;
        return free;
    }

    /** True once for the code last sent to that phone for that purpose. */
    private static boolean takeCode(Store s, String phone, String purpose, String code) {
        Map<String, JSONObject> sms = s.table("sms");
        JSONObject sent = sms.get(phone);
        if (sent == null || !sent.optString("purpose").equals(purpose) || !sent.optString("code").equals(code)) return false;
        return sms.remove(phone, sent);
    }

    private static String device(JSONObject q, JSONObject account) throws Exception {
        return account.getString("username") + "|" + q.optString("ANDROIDID") + "|" + q.optString("e");
    }

    private static String secret() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }

    private static JSONArray subAccounts(Store s, JSONObject account, String gameid) throws Exception {
        JSONArray list = new JSONArray();
        long time = System.currentTimeMillis() / 1000;
        s.table("xiaohao").values().stream()
                .filter(sub -> sub.optString("owner").equals(account.optString("username")) && sub.optString("gameid").equals(gameid))
                .sorted((a, b) -> Long.compare(a.optLong("uid"), b.optLong("uid")))
                .forEach(sub -> list.put(new JSONObject(Map.of("username", sub.optString("username"),
                        "nickname", sub.optString("nickname"), "uid", sub.optString("uid"),
                        "login_time", String.valueOf(time), "sign", sign(s, sub.optString("username"), time)))));
        return list;
    }

    private static void addSubAccount(Store s, JSONObject account, String gameid, String nickname) throws Exception {
        long uid = s.nextId();
        s.table("xiaohao").put("x" + uid, new JSONObject().put("username", "x" + uid).put("uid", uid)
                .put("owner", account.getString("username")).put("gameid", gameid).put("nickname", nickname));
    }

    /** The login signature the game checks: md5 of username, the game's app key and the login time. */
    static String sign(Store s, String username, long time) {
        try {
            String text = "username=" + username + "&appkey=" + s.listing("appkey") + "&logintime=" + time;
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The age from an 18-character ID number (birth date at 7-14, check character last), or null. */
    static String age(String idcard) {
        if (idcard == null || !idcard.matches("\\d{17}[\\dXx]")) return null;
        int sum = 0;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        for (int i = 0; i < 17; i++) sum += (idcard.charAt(i) - '0') * weights[i];
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(idcard.charAt(17))) return null;
        try {
            LocalDate birth = LocalDate.parse(idcard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? null : String.valueOf(Period.between(birth, LocalDate.now()).getYears());
        } catch (Exception e) {
            return null;
        }
    }
}
