// Stand-in for the WeChat OpenSDK's WXAPIFactory. There is no WeChat app beside this build, so the handle
// it makes registers nothing and hands no request on (both report false, as the SDK does without WeChat).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
