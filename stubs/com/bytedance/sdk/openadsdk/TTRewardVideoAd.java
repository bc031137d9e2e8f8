// Stand-in for the rewarded-video ad SDK, which no registry here serves: no ad service is reached.
// Showing plays the ad through to its end for the interaction listener.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

public class TTRewardVideoAd
{
    public interface RewardAdInteractionListener
    {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    private RewardAdInteractionListener interactionListener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener)
    {
        interactionListener = listener;
    }

    public void showRewardVideoAd(Activity activity)
    {
        if (interactionListener == null)
        {
            return;
        }
        // Nothing is shown and the activity is ignored: these callbacks fire at once in this
        // order, while the SDK plays the video first.
        interactionListener.onAdShow();
        interactionListener.onVideoComplete();
        interactionListener.onRewardArrived(true, 0, new Bundle());
        interactionListener.onAdClose();
    }
}
