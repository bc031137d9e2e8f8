// Stand-in for the Unity engine's activity: no engine runs here. It only makes the UnityPlayer
// view and shows it, so that the host activity built on it can run.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * No lifecycle events reach the player, unlike Unity's activity.
 */
public class UnityPlayerActivity extends Activity
{
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }
}
