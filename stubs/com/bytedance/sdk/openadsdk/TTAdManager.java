// Stand-in for the rewarded-video ad SDK, which no registry here serves: no ad service is reached.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager
{
    public TTAdNative createAdNative(Context context)
    {
        return new TTAdNative();
    }
}
