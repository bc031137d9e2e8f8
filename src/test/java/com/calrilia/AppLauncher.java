/*
 * Starts the app under Robolectric by resolving the manifest's launcher activity and driving it to
 * the resumed state. AppRunner points Robolectric at the resources apk. launch() is shared with
 * the other test classes so they all start the app the same way. The BeforeClass hook turns on log
 * output before the single test runs.
 */
package com.calrilia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Properties;

/**
 * The app's start. Android launches this app; here Robolectric is its host: it creates
 * GameBaseApplication from the manifest, then the manifest's launcher activity, created, started
 * and resumed, and the app's log lines go to standard output. Run with
 * {@code mvn -q test -Dtest=AppLauncher}. It runs on the app's resources apk, whose assets are the
 * app's own; the tests run on target/test-resources.apk.
 */
@RunWith(AppLauncher.AppRunner.class)
public class AppLauncher
{
    public static class AppRunner extends RobolectricTestRunner
    {
        public AppRunner(Class<?> testClass) throws InitializationError
        {
            super(testClass);
        }

        /**
         * Returns only the resource apk property, so these properties replace the build-system
         * ones.
         */
        @Override
        protected Properties getBuildSystemApiProperties()
        {
            Properties properties = new Properties();
            // The path is relative, so it resolves against the working directory, which must hold
            // target/.
            properties.setProperty("android_resource_apk", new File("target/resources.apk").getAbsolutePath());
            return properties;
        }
    }

    /**
     * Resolves the manifest's MAIN/LAUNCHER activity and brings it up as Android does.
     */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException
    {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // resolveActivity returns null when nothing in the package matches MAIN/LAUNCHER, and the
        // next line would then throw NullPointerException.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, info.activityInfo.name);
        // The class is loaded by name because it is only known from the manifest. setup() runs
        // create, start, postCreate, resume and visible in order, so callers get a resumed
        // activity.
        return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup();
    }

    @BeforeClass
    public static void logToStandardOutput()
    {
        // Set once for the class, before the test launches the app.
        System.setProperty("robolectric.logging", "stdout");
    }

    @Test
    public void start() throws Exception
    {
        launch();
    }
}
