/*
 * Callbacks that ChuanShanJiaSdk forwards for a rewarded video's load, cache, display, playback,
 * skip and reward events, one method per event.
 */
package com.calrilia.chuanshanjia;

public interface RewardVideoAdListener {

    public void OnLoaded();
    public void OnLoadError();

    public void OnAdShow();
    public void OnVideoBarClick();
    public void OnAdClose();
    public void OnVideoComplete();
    public void OnVideoSkip();

    public void OnRewardArrived(boolean isRewardValid, int rewardType);
    public void OnCached();
    public void OnVideoError();
}
