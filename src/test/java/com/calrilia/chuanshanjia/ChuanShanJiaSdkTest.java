/*
 * Runs the ad SDK wrapper's init and reward-ad calls against a launched activity. Each test checks
 * the order of events forwarded to a recording RewardVideoAdListener and the log lines written
 * under the SDK's tags. Before every test, NewProcess clears initSuccess, so no init result
 * carries over, and the listener is set before any init or show call.
 */
package com.calrilia.chuanshanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calrilia.AppLauncher;
import com.calrilia.AppLog;
import com.calrilia.NewProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChuanShanJiaSdkTest
{
    /**
     * A new list per test instance, so events from one test never reach another.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    /** The engine's part: its listener records each event. */
    private final RewardVideoAdListener listener = new RewardVideoAdListener()
    {
        public void OnLoaded() { events.add("OnLoaded"); }
        public void OnLoadError() { events.add("OnLoadError"); }
        public void OnAdShow() { events.add("OnAdShow"); }
        public void OnVideoBarClick() { events.add("OnVideoBarClick"); }
        public void OnAdClose() { events.add("OnAdClose"); }
        public void OnVideoComplete() { events.add("OnVideoComplete"); }
        public void OnVideoSkip() { events.add("OnVideoSkip"); }
        public void OnRewardArrived(boolean isRewardValid, int rewardType)
        {
            events.add("OnRewardArrived " + isRewardValid + " " + rewardType);
        }
        public void OnCached() { events.add("OnCached"); }
        public void OnVideoError() { events.add("OnVideoError"); }
    };

    @Before
    public void launch() throws Exception
    {
        NewProcess.start();
        activity = AppLauncher.launch().get();
        ChuanShanJiaSdk.SetVideoAdListener(listener);
    }

    @Test
    public void rewardAdPlaysThroughToTheListenerAfterInit()
    {
        // With a non-empty app id, init succeeds. The show call then loads, caches, plays and
        // closes the ad within this call, delivering all six events in this order.
        ChuanShanJiaSdk.InitSdk(activity, "5001");
        ChuanShanJiaSdk.ShowRewardAd("945", "user-1", "");

        assertTrue(AppLog.of("TTAdSdk").contains("init appId=5001 appName=Game"));
        assertEquals(Arrays.asList("OnLoaded", "OnCached", "OnAdShow", "OnVideoComplete",
                "OnRewardArrived true 0", "OnAdClose"), events);
        // The empty mediaExtra passed to ShowRewardAd shows up as {} in the load call's log line.
        assertTrue(AppLog.of("TTAdNative").contains("loadRewardVideoAd codeId=945 userId=user-1 mediaExtra={}"));
    }

    @Test
    public void adsAreDroppedWhenInitFails()
    {
        // An empty app id makes init fail. The later show call is then dropped with a log line,
        // and the listener receives nothing.
        ChuanShanJiaSdk.InitSdk(activity, "");
        ChuanShanJiaSdk.ShowRewardAd("945", "user-1", "{}");

        assertTrue(AppLog.of("TTSDK").get(0).startsWith("初始化失败"));
        assertTrue(AppLog.of("TTAD").contains("TTAD SDK did not init succ"));
        assertEquals(Collections.emptyList(), events);
    }

    @Test
    public void aLoadErrorReachesTheListener()
    {
        ChuanShanJiaSdk.InitSdk(activity, "5001");
        // After a good init, an empty code id ends in OnLoadError alone, with no show or reward
        // events.
        ChuanShanJiaSdk.ShowRewardAd("", "user-1", "{}");

        assertEquals(Collections.singletonList("OnLoadError"), events);
    }
}
