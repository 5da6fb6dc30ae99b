/*
 * Part of the stand-in for the SDK's server: the calls the SDK makes before any screen (settings,
 * version check, the user's and the channel's information, the device upload).
 *
 * Shared tables: "accounts" rows are keyed by user name and carry the sdkUsers fields they know
 * (user_nicename, ttb, djq, flb, is_real, bind_phone, avatar, uid, …; the login endpoints create
 * them); "devices" rows are keyed by device id; "roles" rows by user/game/role id.
 */
package sdkportal;

import org.json.JSONObject;

import java.util.Iterator;

public class CoreEndpoints {
    public static void register(PortalServer server) {
        server.register("SdkSets/sdksetting", CoreEndpoints::sdkSetting);
        server.register("Updatevc/versionCode", CoreEndpoints::versionCode);
        server.register("Sdkuser/sdkUsers", CoreEndpoints::sdkUsers);
        server.register("login/uploadDeviceData", CoreEndpoints::uploadDeviceData);
        server.register("user/setRole", CoreEndpoints::setRole);
    }

    /** The game's role report {z user, b game, c..x the role, h the game's data} → code, msg; kept in "roles". */
    static JSONObject setRole(JSONObject request, Store store) throws Exception {
        String username = request.optString("z");
        if (store.table("accounts").get(username) == null) return new JSONObject().put("code", -1).put("msg", "用户不存在");
        store.table("roles").put(username + "/" + request.optString("b") + "/" + request.optString("e"), request);
        return new JSONObject().put("code", 1).put("msg", "角色信息已上报");
    }

    /** {cpsname, gameid} → z, c {dyappid, gameid, cpsname}, b msg. */
    static JSONObject sdkSetting(JSONObject request, Store store) throws Exception {
        String gameid = request.optString("gameid");
        if (gameid.isEmpty()) return new JSONObject().put("z", -1).put("b", "缺少游戏编号");
        JSONObject setting = copy((JSONObject) store.listing("sdksetting"))
                .put("gameid", gameid).put("cpsname", request.optString("cpsname"));
        return new JSONObject().put("z", 1).put("c", setting).put("b", "");
    }

    /** {cpsId, gid, type} → z, b {version, download_url, text}, c msg. */
    static JSONObject versionCode(JSONObject request, Store store) throws Exception {
        if (request.optString("gid").isEmpty()) return new JSONObject().put("z", -1).put("c", "缺少游戏编号");
        return new JSONObject().put("z", 1).put("b", copy((JSONObject) store.listing("version"))).put("c", "");
    }

    /**
     * {cpsname, username, gameid} (or z user, c game, e channel, f app) → z, c {the channel's
     * plat_logo/plat_name; with a user name, that account's fields over the defaults}, d msg.
     */
    static JSONObject sdkUsers(JSONObject request, Store store) throws Exception {
        String username = request.has("username") ? request.optString("username") : request.optString("z");
        JSONObject info = copy((JSONObject) store.listing("platform"));
        if (!username.isEmpty()) {
            JSONObject account = store.table("accounts").get(username);
            if (account == null) return new JSONObject().put("z", -1).put("d", "用户不存在");
            merge(info, (JSONObject) store.listing("user"));
            merge(info, account);
            info.remove("password");
            info.put("username", username);
        }
        return new JSONObject().put("z", 1).put("c", info).put("d", "");
    }

    /** {cpsname, gid, imei, ANDROIDID, OAID, device_type} → kept by device; z, b speed switch, c, d msg. */
    static JSONObject uploadDeviceData(JSONObject request, Store store) throws Exception {
        String device = request.optString("imei").isEmpty() ? request.optString("ANDROIDID") : request.optString("imei");
        if (device.isEmpty()) return new JSONObject().put("z", -1).put("b", "").put("d", "缺少设备标识");
        store.table("devices").put(device, copy(request).put("time", System.currentTimeMillis() / 1000));
        return new JSONObject().put("z", 1).put("b", store.listing("speed")).put("c", "").put("d", "");
    }

    static JSONObject copy(JSONObject source) throws Exception {
        return merge(new JSONObject(), source);
    }

    static JSONObject merge(JSONObject target, JSONObject source) throws Exception {
        if (source == null) return target;
        for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
            String key = keys.next();
            target.put(key, source.get(key));
        }
        return target;
    }
}
