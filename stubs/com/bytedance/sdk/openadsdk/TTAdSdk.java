// Stand-in for the rewarded-video ad SDK, which no registry here serves: no ad service is reached.
// init logs the app it starts for and succeeds for any config with an app id; there is no server
// to ask.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk
{
    public interface InitCallback
    {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager adManager = new TTAdManager();

    public static void init(Context context, TTAdConfig config, InitCallback callback)
    {
        Log.i("TTAdSdk", "init appId=" + config.appId + " appName=" + config.appName);
        if (config.appId == null || config.appId.isEmpty())
        {
            callback.fail(4000, "app id is empty");
            return;
        }
        // Success comes back at once with no server contacted, unlike the SDK's init.
        callback.success();
    }

    public static TTAdManager getAdManager()
    {
        return adManager;
    }
}
