/*
 * Resets chosen static fields by reflection, one field per class that keeps process-wide state,
 * before a test launches the app.
 */
package com.calrilia;

import androidx.core.content.FileProvider;

import com.calrilia.chuanshanjia.ChuanShanJiaSdk;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * The test JVM stays one process while Robolectric gives each test new app folders. A test that
 * needs it clears what the process keeps in static fields, as a new process starts without it.
 */
public final class NewProcess
{
    public static void start() throws Exception
    {
        // FileProvider keeps its roots, under the folders of the test that first used it.
        set(FileProvider.class, "sCache", new HashMap<>());
        set(ChuanShanJiaSdk.class, "initSuccess", false);
    }

    /**
     * Writes a static field whatever its visibility. The null target only works for static fields,
     * and a renamed field makes getDeclaredField throw NoSuchFieldException.
     */
    private static void set(Class<?> owner, String name, Object value) throws Exception
    {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
