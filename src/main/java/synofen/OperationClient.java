/*
 * Builds JSON requests of the form {pkg, action, extraData}, encrypts them with a key picked by
 * NetworkUtil.isRomEnvironment(), and hands them to sendRequest, which either binds to a separate
 * debug service or calls a system binder directly. Incoming data goes the other way through
 * handleResponse: it is decrypted with the same environment-selected key, filtered by this app's
 * package name, and flattened into a string map for the listener. The shared state is the Context,
 * which every send and receive path uses, and the optional listener registered through
 * setActionListener.
 */
package synofen;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;

import com.baidu.operationsdk.BDGameActionListener;
import com.baidu.operationsdk.commonlib.OperationAction;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OperationClient {
    /**
     * Must be non-null: requestPay, requestAuth, handleResponse and the debug branch of
     * sendRequest all dereference it.
     */
    private Context context;
    /**
     * Stays null until setActionListener is called, and decoded responses are dropped while it is
     * null.
     */
    private BDGameActionListener listener;

    public OperationClient(Context context) {
        this.context = context;
    }

    /**
     * Returns false without sending when gamePkg is empty or action is null. Any exception from
     * building, encrypting or sending is caught and also gives false; a null jsonObject just
     * leaves out the extraData key.
     */
    public boolean sendAction(String gamePkg, OperationAction action, JSONObject jsonObject) {
        String payload;
        boolean bRet = false;

        if (!TextUtils.isEmpty(gamePkg) && action != null) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("pkg", gamePkg);
                // The enum is written in its string form, which handleResponse turns back into an
                // OperationAction with valueOf.
                obj.put("action", action);
                if (jsonObject != null) {
                    obj.put("extraData", jsonObject);
                }
                payload = obj.toString();

                // The key chosen here must match the one handleResponse picks, so both directions
                // depend on the same environment check.
                if (NetworkUtil.isRomEnvironment()) {
                    payload = DataCodec.encrypt(payload, "ROM_PRIVATE_KEY_PLACEHOLDER");
                } else {
                    payload = DataCodec.encrypt(payload, "DEBUG_PRIVATE_KEY_PLACEHOLDER");
                }

                bRet = sendRequest(payload);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bRet;
    }

    /**
     * Same flow as sendAction but with the action fixed; a null map leaves out extraData, and each
     * map value becomes a JSON string.
     */
    public boolean sendCustomData(String gamePkg, Map<String, String> data) {
        String payload;
        boolean bRet = false;

        if (!TextUtils.isEmpty(gamePkg)) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("pkg", gamePkg);
                obj.put("action", OperationAction.CUSTOM_DATA);
                if (data != null) {
                    obj.put("extraData", new JSONObject(data));
                }
                payload = obj.toString();

                if (NetworkUtil.isRomEnvironment()) {
                    payload = DataCodec.encrypt(payload, "ROM_PRIVATE_KEY_PLACEHOLDER");
                } else {
                    payload = DataCodec.encrypt(payload, "DEBUG_PRIVATE_KEY_PLACEHOLDER");
                }

                bRet = sendRequest(payload);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bRet;
    }

    /**
     * Unlike the other senders, empty arguments throw instead of returning false. Only
     * JSONException is caught here, so other runtime exceptions reach the caller.
     */
    public boolean requestPay(String orderid, float amount, String paymentUrl) {
        String payload;
        boolean bRet = false;

        if (TextUtils.isEmpty(orderid) || TextUtils.isEmpty(paymentUrl)) {
            throw new IllegalArgumentException("orderid or paymentUrl is null");
        }

        try {
            JSONObject obj = new JSONObject();
            obj.put("pkg", context.getPackageName());
            obj.put("action", OperationAction.CLIENT_PAY);
            JSONObject extra = new JSONObject();
            extra.put("orderid", orderid);
            // The float is widened to double when stored, so 9.99f is serialized as
            // 9.989999771118164.
            extra.put("amount", amount);
            extra.put("paymentUrl", paymentUrl);
            obj.put("extraData", extra);
            payload = obj.toString();

            if (NetworkUtil.isRomEnvironment()) {
                payload = DataCodec.encrypt(payload, "ROM_PRIVATE_KEY_PLACEHOLDER");
            } else {
                payload = DataCodec.encrypt(payload, "DEBUG_PRIVATE_KEY_PLACEHOLDER");
            }

            bRet = sendRequest(payload);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bRet;
    }

    public boolean requestAuth() {
        String payload;
        boolean bRet = false;

        try {
            JSONObject obj = new JSONObject();
            obj.put("pkg", context.getPackageName());
            obj.put("action", OperationAction.CLIENT_AUTH);
            // An empty object is always sent, so the receiver sees the extraData key even though
            // it carries nothing.
            obj.put("extraData", new JSONObject());
            payload = obj.toString();

            if (NetworkUtil.isRomEnvironment()) {
                payload = DataCodec.encrypt(payload, "ROM_PRIVATE_KEY_PLACEHOLDER");
            } else {
                payload = DataCodec.encrypt(payload, "DEBUG_PRIVATE_KEY_PLACEHOLDER");
            }

            bRet = sendRequest(payload);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bRet;
    }

    /**
     * An empty decrypt result is ignored, and payloads for other packages are dropped. An unknown
     * action name makes valueOf throw, which the catch swallows, so the listener is not called.
     */
    public void handleResponse(String data) {
        String decrypt;

        if (NetworkUtil.isRomEnvironment()) {
            decrypt = DataCodec.decrypt(data, "ROM_PRIVATE_KEY_PLACEHOLDER");
        } else {
            decrypt = DataCodec.decrypt(data, "DEBUG_PRIVATE_KEY_PLACEHOLDER");
        }

        if(!TextUtils.isEmpty(decrypt)) {
            try {
                JSONObject jsonObject = new JSONObject(decrypt);
                String pkg = jsonObject.optString("pkg");
                if (context.getPackageName().equals(pkg)) {
                    OperationAction action = OperationAction.valueOf(jsonObject.optString("action"));
                    JSONObject extraData = jsonObject.optJSONObject("extraData");
                    Map<String, String> map = new HashMap<>();
                    if (extraData != null) {
                        Iterator<String> itr = extraData.keys();
                        while (itr.hasNext()) {
                            String key = itr.next();
                            Object value = extraData.opt(key);
                            // String.valueOf turns numbers and nested objects into their text and
                            // JSON null into "null"; for example {"amount":5} yields "5".
                            map.put(key, String.valueOf(value));
                        }
                    }
                    notifyListener(action, map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setActionListener(BDGameActionListener listener) {
        this.listener = listener;
    }

    private void notifyListener(OperationAction action, Map<String, String> map) {
        if (listener != null) {
            listener.processAction(action, map);
        }
    }

    /**
     * In the debug branch it returns true as soon as the bind is requested, before the payload is
     * delivered, and the transact outcome is never reported back. The other branch reports the
     * service's reply.
     */
    private boolean sendRequest(final String payload) {
        Intent intent;
        boolean bRet;

        if (!NetworkUtil.isRomEnvironment()) {
            intent = new Intent("com.baidu.gameoperationsdk.DEBUG_SERVICE");
            intent.setPackage("com.baidu.gameoperationsdk");
                    ServiceConnection conn = new ServiceConnection() {
                        @Override
                        public void onServiceConnected(ComponentName name, IBinder service) {
                            Parcel data = Parcel.obtain();
                            Parcel reply = Parcel.obtain();
                            try {
                                data.writeString(payload);
                                // Flags 0 make this a synchronous call, and only the payload
                                // string is written, unlike the three-field layout of the other
                                // branch.
                                service.transact(25, data, reply, 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                reply.recycle();
                                data.recycle();
                                context.unbindService(this); // one binding per request, released once it is sent
                            }
                        }
                        @Override
                        public void onServiceDisconnected(ComponentName name) {}
                    };
            // The boolean returned by bindService is not checked.
            context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
            bRet = true;
        } else {
            // Falls back to the second service name when the first is not registered. If both
            // lookups return null, the transact call throws NullPointerException, which is caught
            // and yields false.
            IBinder binder = ServiceBinders.getService("RedfingerRomService");
            if(binder == null) {
                binder = ServiceBinders.getService("business");
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The receiver reads these three fields in this order, so they cannot be
                // reordered.
                data.writeInt(2);
                data.writeString(payload);
                data.writeString("baidugame");
                // The service acknowledges a handled request with 1
                if (binder.transact(25, data, reply, 0) && reply.readInt() == 1) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                reply.recycle();
                data.recycle();
            }
            // Reached when transact returns false, the reply is not 1, or an exception was caught.
            bRet = false;
        }

        return bRet;
    }

    /**
     * Uses the same check that picks the encryption key and the transport path.
     */
    public boolean isDebugMode() {
        return !NetworkUtil.isRomEnvironment();
    }

    /**
     * Returns whatever NetworkUtil.getLocalIpHex produces, and as a static method it needs no
     * instance.
     */
    public static String getVersion() {
        return NetworkUtil.getLocalIpHex();
    }
}
