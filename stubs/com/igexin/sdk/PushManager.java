// Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: no push service; it keeps
// the initialised state and the alias bound to this device, and hands the app's receiver (the one the
// manifest declares for "com.igexin.sdk.action." + PUSH_APPID) the client id on initialize and each
// payload given to deliverPayload, in the broadcast the SDK sends (PushConsts).
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;

public class PushManager {

    private static final PushManager instance = new PushManager();

    private Context context;
    private String alias;
    /**
     * A new random id on each process start, unlike the Getui SDK, whose client id stays the same
     * for the device across launches.
     */
    private final String clientId = UUID.randomUUID().toString().replace("-", "");
    private int messageCount;

    public static PushManager getInstance() {
        return instance;
    }

    public synchronized void initialize(Context context) {
        this.context = context.getApplicationContext();
        Bundle extras = new Bundle();
        extras.putInt(PushConsts.CMD_ACTION, PushConsts.GET_CLIENTID);
        extras.putString("clientid", clientId);
        send(extras);
    }

    /** A passthrough message arrives: its payload goes to the app's receiver. False before initialize. */
    public synchronized boolean deliverPayload(byte[] payload) {
        if (context == null) {
            return false;
        }
        messageCount++;
        Bundle extras = new Bundle();
        extras.putInt(PushConsts.CMD_ACTION, PushConsts.GET_MSG_DATA);
        extras.putString("taskid", "task" + messageCount);
        extras.putString("messageid", clientId + messageCount);
        extras.putByteArray("payload", payload);
        send(extras);
        return true;
    }

    private void send(Bundle extras) {
        String appId = "";
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (meta != null && meta.get("PUSH_APPID") != null) {
                appId = String.valueOf(meta.get("PUSH_APPID"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("PushManager", e);
        }
        extras.putString("appid", appId);
        Intent intent = new Intent("com.igexin.sdk.action." + appId);
        intent.setPackage(context.getPackageName());
        intent.putExtras(extras);
        context.sendBroadcast(intent);
    }

    /** Binds alias to this device; false before initialize or for an empty alias. */
    public synchronized boolean bindAlias(Context context, String alias) {
        if (this.context == null || alias == null || alias.length() == 0) {
            return false;
        }
        // The alias is kept only in memory, with no request to a push server as the SDK makes.
        this.alias = alias;
        Log.d("PushManager", "bindAlias " + alias);
        return true;
    }

    /** isSelf: unbind only from this device (the only one here). */
    public synchronized boolean unBindAlias(Context context, String alias, boolean isSelf) {
        if (alias == null || !alias.equals(this.alias)) {
            return false;
        }
        this.alias = null;
        return true;
    }
}
