package com.zalratec.finding.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushConsts;
import com.zalratec.finding.AppPrefs;

import java.nio.charset.Charset;

/**
 * 个推透传消息的接收者：透传内容交给PushHandler，clientid存入AppPrefs
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        switch (bundle.getInt(PushConsts.CMD_ACTION)) {
            case PushConsts.GET_MSG_DATA:
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    PushHandler.getInstance().handleData(new String(payload, Charset.forName("UTF-8")));
                }
                break;
            case PushConsts.GET_CLIENTID:
                AppPrefs.getInstance().setCid(bundle.getString("clientid"));
                break;
            default:
                break;
        }
    }
}
