/*
 * Stand-in for the cloud phone's operation service, a device-side host: the ROM's system service
 * (rom: transaction 25 carries int 2, the payload and the caller's name, and the reply is 1 when it
 * took such a request, 0 otherwise) or the debug service app bound by the intent
 * com.baidu.gameoperationsdk.DEBUG_SERVICE (transaction 25 carries the payload alone, no reply).
 * Every payload it took is kept, as sent, in payloads.
 */
package com.baidu.gameoperationsdk;

import android.os.Binder;
import android.os.Parcel;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class OperationService extends Binder {
    public final List<String> payloads = new ArrayList<>();
    private final boolean rom;

    public OperationService(boolean rom) {
        this.rom = rom;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != 25) {
            return false;
        }
        boolean taken = !rom || data.readInt() == 2;
        String payload = data.readString();
        taken = taken && !TextUtils.isEmpty(payload) && (!rom || !TextUtils.isEmpty(data.readString()));
        if (taken) {
            payloads.add(payload);
        }
        if (rom && reply != null) {
            reply.writeInt(taken ? 1 : 0);
        }
        return true;
    }
}
