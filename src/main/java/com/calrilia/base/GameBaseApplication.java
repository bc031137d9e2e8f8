/*
 * Stores the application object in the static Instance on creation, so code without a Context can
 * reach it; Instance is null until then.
 */
package com.calrilia.base;

import android.app.Application;
import android.util.Log;

public class GameBaseApplication extends Application
{
    static final String TAG = "GameBaseApplication";

    public static GameBaseApplication Instance;

    @Override
    public void onCreate()
    {
        super.onCreate();

        Log.d(TAG, "[ExampleApplication] onCreate");
        Instance = this;
    }
}
