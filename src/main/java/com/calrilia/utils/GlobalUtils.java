/*
 * Keeps one static reference to whichever activity last reported itself; the latest caller of
 * OnActivityChange wins.
 */
package com.calrilia.utils;

import android.app.Activity;

/**
 * Holds the activity in front. MainActivity and AppCompatActivityBase report themselves on create
 * and on every resume.
 */
public class GlobalUtils
{
    public static Activity Activity;

    public static void OnActivityChange(Activity activity)
    {
        Activity = activity;
    }
}
