/*
 * Relays the end of phone calls to in-app listeners. Every broadcast the receiver gets registers
 * one shared PhoneStateListener with TelephonyManager for call-state changes. When the state
 * becomes idle, each registered CallStateListener is told "call_over". Listeners live in a static
 * list, so callers must add and remove themselves, as PeronalHomeActivity does in onCreate and
 * onDestroy.
 */
package com.zalratec.finding.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

public class PhoneReceiver extends BroadcastReceiver {
    /**
     * Static, so the list holds each listener until removeListener is called.
     */
    public static ArrayList<CallStateListener> listeners = new ArrayList<>();

    public static void addListener(CallStateListener listener){
        listeners.add(listener);
    }
    public static void removeListener(CallStateListener listener){
        listeners.remove(listener);
    }


    public interface CallStateListener{
        void onCallEvent(String action);
    }

    static PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                // Off-hook and ringing are ignored; only the return to idle is reported.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    //通话结束，通知所有监听者
                    for (CallStateListener item:listeners){
                        // Null entries are skipped, so a null passed to addListener does not break
                        // the loop.
                        if (item != null)
                            item.onCallEvent("call_over");
                    }

                    break;
            }
        }
    };
    @Override
    public void onReceive(Context context, Intent intent) {
        //获取电话服务。
        TelephonyManager manager = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        // This registers the same shared PhoneStateListener on every broadcast any receiver
        // instance gets.
        manager.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
    }
}
