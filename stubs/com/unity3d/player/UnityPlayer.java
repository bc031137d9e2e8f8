// Stand-in for the Unity engine's player: an empty view in place of the game's surface. With no
// engine to deliver to, UnitySendMessage writes what the game would receive to the log.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
    public UnityPlayer(Context context)
    {
        super(context);
    }

    public View getView()
    {
        return this;
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message)
    {
        // This only logs, while Unity's version delivers the message to the named GameObject.
        Log.i("Unity", "UnitySendMessage " + gameObject + " " + methodName + " " + message);
    }
}
