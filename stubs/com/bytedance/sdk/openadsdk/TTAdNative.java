// Stand-in for the rewarded-video ad SDK, which no registry here serves: no ad service is reached.
// A load request is written to the log, as it would be sent; a slot with a code id loads an ad at
// once and reports it cached.
package com.bytedance.sdk.openadsdk;

import android.util.Log;

public class TTAdNative
{
    public interface RewardVideoAdListener
    {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener)
    {
        Log.i("TTAdNative", "loadRewardVideoAd codeId=" + adSlot.codeId + " userId=" + adSlot.userId
                + " mediaExtra=" + adSlot.mediaExtra);
        if (adSlot.codeId == null || adSlot.codeId.isEmpty())
        {
            listener.onError(40004, "code id is empty");
            return;
        }
        // With no network request, the load and cache callbacks run at once on the calling thread
        // here, while the SDK loads asynchronously.
        TTRewardVideoAd ad = new TTRewardVideoAd();
        listener.onRewardVideoAdLoad(ad);
        listener.onRewardVideoCached(ad);
    }
}
