// Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: no push service; it keeps
// the initialised state and the alias bound to this device.
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {

    private static final PushManager instance = new PushManager();

    private Context context;
    private String alias;

    public static PushManager getInstance() {
        return instance;
    }

    public synchronized void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Binds alias to this device; false before initialize or for an empty alias. */
    public synchronized boolean bindAlias(Context context, String alias) {
        if (this.context == null || alias == null || alias.length() == 0) {
            return false;
        }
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
