/*
 * Hosts the Unity player and gives it public helpers for device queries, image sharing, language,
 * restarting and a keep-alive service. onCreate registers the activity with GlobalUtils and
 * SDKManager, builds a screen wake lock, opens the private preferences file, registers a
 * soft-keyboard listener that reports JSON state back to Unity, fills the language table and
 * applies any saved language. Lifecycle callbacks forward to SDKManager, and onResume and onPause
 * acquire and release the wake lock as a pair. setGameLanguage stores a language, but only
 * onCreate applies it, so it takes effect after restartApp relaunches the process.
 */
package com.calrilia.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.calrilia.listener.SoftKeyBoardListener;
import com.calrilia.sdk.SDKManager;
import com.calrilia.services.KeepLiveService;
import com.calrilia.utils.ApkUtils;
import com.calrilia.utils.Constants;
import com.calrilia.utils.GlobalUtils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity
    {
        /**
         * Maps the short codes stored under "game_lang" to Locale values. The map is static, so it
         * outlives any one activity, and putting the same keys again in a later onCreate just
         * overwrites them.
         */
        private static Map<String, Locale> langMap = new HashMap<>();

        /**
         * Private preferences file "game_android_spf". It stays null until onCreate, which is why
         * setGameLanguage and checkUpdateLang check for null.
         */
        private SharedPreferences spf;
        private static String DEVICE_UUID_PREF = "device_uuid.xml";
        private static String DEVICE_UUID_NAME = "device_uuid";

        /**
         * Full wake lock built in onCreate. It stays null if the power service is unavailable, and
         * every use checks for that.
         */
        private PowerManager.WakeLock mWakeLock;
        /**
         * Taken from the application context in onCreate; while it is null, getWifiLevel returns
         * 0.
         */
        private WifiManager wifiManager = null;

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            wifiManager =  (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);

            // Repeated in onResume, so GlobalUtils is told again each time this activity returns
            // to the front.
            GlobalUtils.OnActivityChange(this);

            SDKManager.GetInstance().OnCreate(this);

            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            if (powerManager != null)
            {
                // Created here but not acquired; onResume acquires it and onPause releases it, so
                // it is held only while the activity is in the foreground.
                mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "myapp:mywakelocktag");
            }

            // 保持屏幕常亮
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Must be opened before checkUpdateLang, which reads the saved language from this
            // file.
            spf = getSharedPreferences("game_android_spf", Context.MODE_PRIVATE);

            InitKeyboardListener();

            langMap.put("chs", Locale.SIMPLIFIED_CHINESE);
            langMap.put("cht", Locale.TRADITIONAL_CHINESE);
            langMap.put("en", Locale.ENGLISH);
            langMap.put("ko", Locale.KOREAN);
            langMap.put("ja", Locale.JAPANESE);
            langMap.put("vi", new Locale("vi"));
            langMap.put("th", new Locale("th"));

            // Runs after the table is filled; an unknown or empty saved code leaves the current
            // locale untouched.
            checkUpdateLang();
        }

        private void InitKeyboardListener()
        {
            // Each callback builds a JSON object with IsShow and Height and sends it as a string
            // to the Unity object Constants.CallbackObject, method Constants.OnKeyBoardShowOrHide;
            // for example, a keyboard of height 600 yields {"IsShow":true,"Height":600}.
            SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener()
            {
                @Override
                public void keyBoardShow(int height)
                {
                    JSONObject keyboardStateObj = new JSONObject();
                    try
                    {
                        keyboardStateObj.put("IsShow", true);
                        keyboardStateObj.put("Height", height);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    UnityPlayer.UnitySendMessage(Constants.CallbackObject, Constants.OnKeyBoardShowOrHide, keyboardStateObj.toString());
                }

                @Override
                public void keyBoardHide(int height)
                {
                    JSONObject keyboardStateObj = new JSONObject();
                    try
                    {
                        keyboardStateObj.put("IsShow", false);
                        // On hide, Height is always reported as 0, not the height the listener
                        // passes in.
                        keyboardStateObj.put("Height", 0);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    UnityPlayer.UnitySendMessage(Constants.CallbackObject, Constants.OnKeyBoardShowOrHide, keyboardStateObj.toString());
                }
            });
        }

        @Override
        protected void onNewIntent(Intent intent)
        {
            super.onNewIntent(intent);
            // Replaces the stored intent, so later getIntent calls see the newest launch intent
            // instead of the one that first created the activity.
            setIntent(intent);
        }

        @Override
        protected void onDestroy() {
            runOnUiThread(() -> {
            });
            super.onDestroy();
        }

        /**
         * Buckets the connection's RSSI in dBm into 0 to 3. It returns 0 when wifi is off or no
         * info exists, 3 for -50..0, 2 above -80 and below -50, and 1 otherwise; for example, -65
         * gives 2, exactly -80 gives 1, and a positive value also falls through to 1.
         */
        public int getWifiLevel()
        {
            if (wifiManager != null) {
                if (!wifiManager.isWifiEnabled()) {
                    return 0;
                }

                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    int rssi = wifiInfo.getRssi();
                    if (rssi >= -50 && rssi <= 0) {
                        return 3;
                    } else if (rssi > -80 && rssi < -50) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            }

            return 0;
        }

        /**
         * Shares an image to an external app by explicit component: scene 1 picks the timeline
         * screen and any other value the image-share screen. If the target package is not
         * installed, it shows a toast and returns. The file is exposed through FileProvider with
         * authority "<package>.fileprovider", so filePath must lie under a path that provider
         * covers; otherwise getUriForFile throws and the error is only logged.
         */
        public void ShareToWx(int scene, String filePath)
        {
            if (!ApkUtils.IsAppInstalled("com.tencent.mm"))
            {
                runOnUiThread(new Runnable() {
                    public void run()
                    {
                        Toast.makeText(MainActivity.this, "未安装微信", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }

            runOnUiThread(new Runnable() {
                public void run()
                {
                    try
                    {
                        File imgFile=new File(filePath);
                        Intent sendIntent = new Intent();
                        String className =scene== 1?"com.tencent.mm.ui.tools.ShareToTimeLineUI":"com.tencent.mm.ui.tools.ShareImgUI";
                        String authority = ApkUtils.getAppPackageName(MainActivity.this) + ".fileprovider";
                        Uri uri = FileProvider.getUriForFile(MainActivity.this,authority,imgFile);
                        sendIntent.setComponent(new ComponentName("com.tencent.mm", className));
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("image/*");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "我是文字");
                        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(sendIntent);
                    }
                    catch (Exception exception)
                    {
                        Log.e("wx share", exception.toString());
                    }
                }
            });
        }

        /**
         * commit writes synchronously, so the code is stored before a following restartApp exits
         * the process; it is applied only on the next onCreate.
         */
        public void setGameLanguage(String lang) {
            if (spf != null) {
                SharedPreferences.Editor edit = spf.edit();
                edit.putString("game_lang", lang);
                edit.commit();
            }
        }

        /**
         * After 200 ms on the Timer's background thread, it starts this activity in a fresh task,
         * finishes this one and exits the process with status 0. The next onCreate then re-reads
         * saved settings such as the language.
         */
        public void restartApp() {
            final Timer t = new Timer();
            TimerTask task = new TimerTask()
            {
                public void run()
                {
                    Intent intent = Intent.makeRestartActivityTask(new ComponentName(MainActivity.this, MainActivity.class));
                    startActivity(intent);
                    finish();
                    Runtime.getRuntime().exit(0);
                }
            };
            // 200毫秒后执行
            t.schedule(task, 200L);
        }

        @Override
        protected void onResume()
        {
            super.onResume();
            GlobalUtils.OnActivityChange(this);
            // Acquired on every resume and released on every pause, so each acquire has one
            // matching release.
            if (mWakeLock != null)
            {
                mWakeLock.acquire();
            }

            SDKManager.GetInstance().OnResume();
        }

        @Override
        protected void onPause()
        {
            super.onPause();
            // Mirrors the acquire in onResume so the screen stays on only while the activity is in
            // front.
            if (mWakeLock != null)
            {
                mWakeLock.release();
            }

            SDKManager.GetInstance().OnPause();
        }

        @Override
        protected void onStart()
        {
            super.onStart();

            SDKManager.GetInstance().OnStart();
        }

        @Override
        protected void onStop()
        {
            super.onStop();

            SDKManager.GetInstance().OnStop();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
            super.onActivityResult(requestCode, resultCode, data);

            SDKManager.GetInstance().OnActivityResult(requestCode, resultCode, data);
        }

        /**
         * Looks the saved code up in langMap; a missing key, including the empty default, skips
         * the change.
         */
        private void checkUpdateLang() {
            String langStr = "";

            if (spf != null) {
                langStr = spf.getString("game_lang", "");
                if (langMap.containsKey(langStr)) {
                    changeAppLanguage(langMap.get(langStr));
                }
            }
        }

        /**
         * Sets the locale on the resources' configuration, using setLocale on API 17+ and the
         * public locale field below that. updateConfiguration then applies it, so later resource
         * lookups use the new language.
         */
        private void changeAppLanguage(Locale locale) {
            Resources resources = this.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration config = resources.getConfiguration();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                config.setLocale(locale);
            } else {
                config.locale = locale;
            }
            resources.updateConfiguration(config, dm);
        }

        public void BroadcastCameraFolderUpdate(String cameraPath)
        {
            File file = new File(cameraPath);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            this.sendBroadcast(intent);
        }

        // 跳转到App的设置页
        public void EnterSetting()
        {
            Intent localIntent = new Intent();
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(localIntent);
        }

        // 退出游戏
        public void quit()
        {
            // System.exit ends the process right after finish is requested, so later lifecycle
            // callbacks may not get to run.
            this.finish();
            System.exit(0);
        }

        // 状态栏高度
        public int getStatusBarHeight()
        {
            // Reads the platform dimension by name and returns 0 if the platform does not define
            // it.
            int statusBarHeight = 0;
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }

            return statusBarHeight;
        }

        // 导航栏高度
        public int getNavigationBarHeight()
        {
            int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return getResources().getDimensionPixelSize(resourceId);
            }

            // A missing navigation_bar_height resource is reported as -1, unlike
            // getStatusBarHeight, which returns 0 in that case.
            return -1;
        }

        /**
         * Pixel height of the visible window area around the Unity view, which shrinks while the
         * soft keyboard covers part of the window.
         */
        public int GetViewHeight()
        {
            Rect localRect = new Rect();
            mUnityPlayer.getView().getWindowVisibleDisplayFrame(localRect);
            return localRect.height();
        }

        /**
         * Reports the mic as free only when the audio mode is normal and no call is ringing or
         * active; any other audio mode returns false before telephony is checked.
         */
        public boolean isMicAvailable()
        {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            int audioMode = audioManager.getMode();
            if (audioMode != AudioManager.MODE_NORMAL) {
                return false;
            }
            TelephonyManager telephonyManager  = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            int callState = telephonyManager.getCallState();
            if (callState != TelephonyManager.CALL_STATE_IDLE) {
                return false;
            }

            return true;
        }

        /**
         * Starts an activity for the appUrl data URI in a new task. Returns true once
         * startActivity returns, and false if it throws, such as when nothing can handle the URI.
         */
        public boolean OpenApk(String appUrl)
        {
            try
            {
                Intent viewIntent = new  Intent();
                viewIntent.setData(Uri.parse(appUrl));
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(viewIntent);
                return true;
            }
            catch (Exception exception)
            {
                return false;
            }
        }

        /**
         * Below API 23 there are no battery optimizations to ignore, so the app is treated as
         * exempt.
         */
        public boolean IsIgnoringBatteryOptimizations()
        {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                return powerManager.isIgnoringBatteryOptimizations(getPackageName());
            }
            return true;
        }

        /**
         * Opens the system request to exempt this package. It does nothing below API 23, and if
         * the request screen cannot be started, the error is only printed.
         */
        public void JumpToIgnoreBatteryOptimizationSettings()
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                try
                {
                    startActivity(intent);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * Starts KeepLiveService on the UI thread. From API 26 it uses startForegroundService,
         * which requires the service to call startForeground soon after it starts.
         */
        public void StartKeepLiveService()
        {
            runOnUiThread(() -> {
                try
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(new Intent(MainActivity.this, KeepLiveService.class));
                    } else {
                        startService(new Intent(MainActivity.this, KeepLiveService.class));
                    }
                    Log.i("service", "UiThread StartKeepLiveService!!!!!");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        }

        /**
         * Stops the same service on the UI thread; failures are printed and swallowed.
         */
        public void StopKeepLiveService()
        {
            runOnUiThread(() -> {
                try
                {
                    stopService(new Intent(MainActivity.this, KeepLiveService.class));
                    Log.i("service", "UiThread stopService!!!!!");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        }
    }
