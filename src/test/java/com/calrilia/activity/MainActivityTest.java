/*
 * Drives MainActivity through AppLauncher's launcher path and checks what it does with the engine
 * view, the recording SDK and the system services that Robolectric shadows. Every test first
 * resets static state through NewProcess and empties RecordingSdk.calls, because static fields
 * outlive a single test in the one JVM. Most tests launch, act on the activity, then read back
 * what the shadows captured: started activities and services, broadcasts, toasts, log lines or the
 * wake lock. The two tests that end the process install a SecurityManager that turns System.exit
 * into an exception, and they always remove it in finally.
 */
package com.calrilia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.calrilia.AppLauncher;
import com.calrilia.AppLog;
import com.calrilia.NewProcess;
import com.calrilia.base.GameBaseApplication;
import com.calrilia.sdk.RecordingSdk;
import com.calrilia.services.KeepLiveService;
import com.calrilia.utils.GlobalUtils;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.security.Permission;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    /**
     * JUnit makes a new test instance per test, so this is read again for every test's fresh
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearCalls() throws Exception
    {
        NewProcess.start();
        // The list is static, so without this each test would also see the calls made by earlier
        // tests.
        RecordingSdk.calls.clear();
    }

    private static ActivityController<MainActivity> launch() throws Exception
    {
        // The cast is unchecked because AppLauncher.launch returns a wildcard controller; it only
        // holds while the manifest's launcher activity is MainActivity.
        @SuppressWarnings("unchecked")
        ActivityController<MainActivity> controller = (ActivityController<MainActivity>) AppLauncher.launch();
        return controller;
    }

    /** The device's part: the window's visible frame follows the display's height. */
    private static void setVisibleHeight(Activity activity, int height)
    {
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(height);
        // The new display height changes nothing until a layout pass runs. requestLayout schedules
        // that pass, and idling the main looper runs it, which fires the global-layout listeners.
        activity.getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchShowsTheEngineAndSetsUpTheActivity() throws Exception
    {
        // All of the following must already hold once setup() returns: the current activity, the
        // engine view as first content child, the SDK lifecycle calls, the keep-screen-on flag and
        // a held wake lock.
        MainActivity activity = launch().get();

        assertSame(app, GameBaseApplication.Instance);
        assertSame(activity, GlobalUtils.Activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertEquals(Arrays.asList("OnCreate MainActivity", "OnStart", "OnResume"), RecordingSdk.calls);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void lifeCycleReachesTheSdksAndHoldsTheWakeLockWhileResumed() throws Exception
    {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        // Taken right after the first launch, before the second launch below can create another
        // lock.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        RecordingSdk.calls.clear();

        // Stopping must release the lock. A second activity is then launched while the first is
        // stopped, which moves GlobalUtils.Activity to it. Resuming the first takes the lock again
        // and moves the reference back.
        controller.pause().stop();
        assertFalse(wakeLock.isHeld());
        MainActivity other = launch().get();
        assertSame(other, GlobalUtils.Activity);
        controller.restart().resume();
        assertTrue(wakeLock.isHeld());
        assertSame(activity, GlobalUtils.Activity);

        // Request code 7 must come back unchanged in the SDK's OnActivityResult entry.
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK), 7);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);

        // Expected order: pause and stop of the first activity, then create, start and resume of
        // the second, then start and resume of the first from restart, then the result. The -1 is
        // Activity.RESULT_OK.
        assertEquals(Arrays.asList("OnPause", "OnStop", "OnCreate MainActivity", "OnStart", "OnResume",
                "OnStart", "OnResume", "OnActivityResult 7 -1"), RecordingSdk.calls);
    }

    @Test
    public void softKeyboardIsReportedToTheEngine() throws Exception
    {
        MainActivity activity = launch().get();
        // This starting height is the base that the keyboard listener measures later heights
        // against.
        int fullHeight = activity.GetViewHeight();

        // Trace: the 270 px drop is over the 200 px threshold and reports a show of 270. Going
        // back to full height is a 270 px rise and reports a hide. The final 170 px drop is under
        // the threshold and sends nothing.
        setVisibleHeight(activity, fullHeight - 270);
        assertEquals(fullHeight - 270, activity.GetViewHeight());
        setVisibleHeight(activity, fullHeight);
        setVisibleHeight(activity, fullHeight - 170);

        // Exactly two messages are expected, so any report for the 170 px drop fails the test. The
        // hide message carries Height 0, not the size of the rise.
        assertEquals(Arrays.asList(
                "UnitySendMessage Global OnKeyBoardShowOrHide {\"IsShow\":true,\"Height\":270}",
                "UnitySendMessage Global OnKeyBoardShowOrHide {\"IsShow\":false,\"Height\":0}"), AppLog.of("Unity"));
    }

    @Test
    public void savedGameLanguageAppliesToTheNextActivity() throws Exception
    {
        // The language saved by one activity is only seen by the next one launched, so every check
        // uses a new launch. An unknown code leaves the system locale in place.
        launch().get().setGameLanguage("ko");
        assertEquals(Locale.KOREAN, launch().get().getResources().getConfiguration().getLocales().get(0));

        Locale system = app.getResources().getConfiguration().getLocales().get(0);
        launch().get().setGameLanguage("xx");
        assertEquals(system, launch().get().getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void wifiLevelFollowsTheSignal() throws Exception
    {
        MainActivity activity = launch().get();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setConnectionInfo(info);
        wifi.setWifiEnabled(true);

        // The expected levels put one band edge between -79 and -80: -50 gives 3, -79 gives 2 and
        // -80 gives 1. With Wi-Fi off, the level is 0 whatever the RSSI.
        shadowOf(info).setRssi(-50);
        assertEquals(3, activity.getWifiLevel());
        shadowOf(info).setRssi(-79);
        assertEquals(2, activity.getWifiLevel());
        shadowOf(info).setRssi(-80);
        assertEquals(1, activity.getWifiLevel());
        wifi.setWifiEnabled(false);
        assertEquals(0, activity.getWifiLevel());
    }

    @Test
    public void barHeightsComeFromThePlatform() throws Exception
    {
        MainActivity activity = launch().get();

        // Neither size is set by the test; both come from the platform's resources in this
        // environment.
        assertEquals(24, activity.getStatusBarHeight());
        assertEquals(48, activity.getNavigationBarHeight());
    }

    @Test
    public void micIsUnavailableOutsideNormalAudioOrDuringACall() throws Exception
    {
        MainActivity activity = launch().get();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

        // The mic counts as available only in MODE_NORMAL with no call off hook. The mode is put
        // back to normal before the call check, so that only the call state can make it false.
        assertTrue(activity.isMicAvailable());
        audio.setMode(AudioManager.MODE_IN_COMMUNICATION);
        assertFalse(activity.isMicAvailable());
        audio.setMode(AudioManager.MODE_NORMAL);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(activity.isMicAvailable());
    }

    @Test
    public void shareToWxWithoutWeChatShowsAToast() throws Exception
    {
        MainActivity activity = launch().get();

        // The engine calls from its own thread, which has no Looper.
        Throwable[] thrown = new Throwable[1];
        // The throwable is stored in an array because the lambda can only capture effectively
        // final locals. Without it, an exception on the other thread would never fail the test.
        Thread engine = new Thread(() -> {
            try {
                activity.ShareToWx(1, new File(activity.getFilesDir(), "shot.png").getPath());
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        engine.start();
        engine.join();
        // Runs whatever ShareToWx posted to the main thread, such as the toast, before the asserts
        // read it.
        shadowOf(Looper.getMainLooper()).idle();

        // Without the package installed, ShareToWx must not throw and must not start any activity.
        assertNull(thrown[0]);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareToWxSendsTheFileToWeChat() throws Exception
    {
        MainActivity activity = launch().get();
        // Installing a package under this name is what makes the share path start an activity.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        String path = new File(activity.getFilesDir(), "shot.png").getPath();

        // Scene 1 targets the timeline page and scene 0 the image-share page. In both, a file
        // under getFilesDir becomes a FileProvider URI under the files root.
        activity.ShareToWx(1, path);
        Intent timeline = shadowOf(activity).getNextStartedActivity();
        activity.ShareToWx(0, path);
        Intent friend = shadowOf(activity).getNextStartedActivity();

        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", timeline.getComponent().getClassName());
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", friend.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, timeline.getAction());
        assertEquals(Uri.parse("content://com.calrilia.fileprovider/files/shot.png"),
                timeline.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void cameraFolderUpdateAsksTheMediaScanner() throws Exception
    {
        MainActivity activity = launch().get();

        // The file is never created; only the broadcast's action and file URI are checked.
        activity.BroadcastCameraFolderUpdate("/sdcard/DCIM/shot.png");

        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcast.getAction());
        assertEquals(Uri.fromFile(new File("/sdcard/DCIM/shot.png")), broadcast.getData());
    }

    @Test
    public void settingsPagesOpenForThisApp() throws Exception
    {
        MainActivity activity = launch().get();

        // Both settings pages are opened with this app's package URI as the intent data.
        activity.EnterSetting();
        Intent details = shadowOf(activity).getNextStartedActivity();
        activity.JumpToIgnoreBatteryOptimizationSettings();
        Intent battery = shadowOf(activity).getNextStartedActivity();

        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(Uri.parse("package:com.calrilia"), details.getData());
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.getAction());
        assertEquals(Uri.parse("package:com.calrilia"), battery.getData());
    }

    @Test
    public void batteryOptimizationsFollowThePowerManager() throws Exception
    {
        MainActivity activity = launch().get();
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);

        // The shadow power manager starts by not ignoring optimizations, so the first check needs
        // no setup.
        assertFalse(activity.IsIgnoringBatteryOptimizations());
        shadowOf(power).setIgnoringBatteryOptimizations("com.calrilia", true);
        assertTrue(activity.IsIgnoringBatteryOptimizations());
    }

    @Test
    public void openApkStartsAViewOfTheUrlAndFailsWhenNothingOpensIt() throws Exception
    {
        MainActivity activity = launch().get();

        // OpenApk returns true once the view intent starts. With checkActivities(true), starting
        // an intent that no activity handles throws, and OpenApk then returns false.
        assertTrue(activity.OpenApk("https://example.com/game.apk"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("https://example.com/game.apk"), view.getData());
        assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        shadowOf(app).checkActivities(true);
        assertFalse(activity.OpenApk("market://details?id=game"));
    }

    @Test
    public void keepLiveServiceRunsInTheForegroundUntilStopped() throws Exception
    {
        MainActivity activity = launch().get();

        // StartKeepLiveService only records a start intent, because Robolectric does not run
        // started services by itself. The service is therefore built from that same intent, and
        // its onStartCommand is run by hand.
        activity.StartKeepLiveService();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(KeepLiveService.class.getName(), started.getComponent().getClassName());
        ServiceController<KeepLiveService> service = Robolectric.buildService(KeepLiveService.class, started)
                .create().startCommand(0, 1);
        // The foreground notification must use the keepLiveService channel, and tapping it must
        // open MainActivity.
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals("后台运行中...", shadowOf(notification).getContentText());
        assertEquals("keepLiveService", notification.getChannelId());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

        activity.StopKeepLiveService();
        // Stopping is only recorded as well, so destroy is called by hand. After it, the service
        // must have left the foreground and removed its notification.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(KeepLiveService.class.getName(), stopped.getComponent().getClassName());
        service.destroy();
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        assertTrue(shadowOf(service.get()).getNotificationShouldRemoved());
    }

    /** Refuses the end of the process, so that quit and restartApp can run in the test JVM. */
    private static class ExitRefused extends SecurityManager
    {
        /**
         * Volatile because exit may be called on a thread other than the test's, and the restart
         * test polls this field.
         */
        volatile Integer status;

        @Override
        public void checkPermission(Permission permission)
        {
        }

        @Override
        public void checkExit(int status)
        {
            this.status = status;
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    public void quitFinishesAndEndsTheProcess() throws Exception
    {
        MainActivity activity = launch().get();
        ExitRefused exit = new ExitRefused();

        // Removed in finally so that later tests in the same JVM run without it.
        System.setSecurityManager(exit);
        try
        {
            // quit must end in System.exit, so a normal return fails the test. The
            // SecurityException from checkExit is what lets the test go on.
            activity.quit();
            fail("quit returned");
        }
        catch (SecurityException expected)
        {
        }
        finally
        {
            System.setSecurityManager(null);
        }

        assertTrue(activity.isFinishing());
        assertEquals(Integer.valueOf(0), exit.status);
    }

    @Test
    public void restartAppRelaunchesAsANewTaskThenEndsTheProcess() throws Exception
    {
        MainActivity activity = launch().get();
        ExitRefused exit = new ExitRefused();

        System.setSecurityManager(exit);
        try
        {
            activity.restartApp();
            // Right after restartApp returns, no activity has been started yet. The relaunch and
            // the exit come later, so the loop waits up to 500 × 10 ms = 5 s for the exit status.
            assertNull(shadowOf(activity).getNextStartedActivity());
            for (int i = 0; i < 500 && exit.status == null; i++)
            {
                Thread.sleep(10);
            }
        }
        finally
        {
            System.setSecurityManager(null);
        }

        assertEquals(Integer.valueOf(0), exit.status);
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags requires NEW_TASK and CLEAR_TASK while letting any other flags
        // pass.
        assertEquals(newTask, restart.getFlags() & newTask);
        assertTrue(activity.isFinishing());
    }
}
