// Stand-in for the rewarded-video ad SDK, which no registry here serves: no ad service is reached.
package com.bytedance.sdk.openadsdk;

/**
 * The SDK's enum has other load types as well, but PRELOAD is the only one in this stub.
 */
public enum TTAdLoadType
{
    PRELOAD
}
