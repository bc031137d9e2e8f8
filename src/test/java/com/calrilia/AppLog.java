/*
 * Copies Robolectric's captured log entries for one tag into a plain list of message strings, so
 * tests can check them with list equality or contains.
 */
package com.calrilia;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages the app logged under one tag in this test, oldest first.
 */
public final class AppLog
{
    public static List<String> of(String tag)
    {
        List<String> messages = new ArrayList<>();
        // Only the message text is kept; the level and any throwable are dropped.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
        {
            messages.add(item.msg);
        }
        return messages;
    }
}
