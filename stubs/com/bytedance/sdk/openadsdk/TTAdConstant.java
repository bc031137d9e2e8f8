// Stand-in for the rewarded-video ad SDK, which no registry here serves: no ad service is reached.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant
{
    public static final int TITLE_BAR_THEME_DARK = 1;
    public static final int NETWORK_STATE_WIFI = 4;
    public static final int VERTICAL = 1;
}
