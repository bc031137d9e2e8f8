/*
 * Checks that an AppCompatActivityBase subclass becomes GlobalUtils.Activity on create, and takes
 * it back on resume after another activity has replaced it.
 */
package com.calrilia.base;

import static org.junit.Assert.assertSame;

import com.calrilia.AppLauncher;
import com.calrilia.utils.GlobalUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppCompatActivityBaseTest
{
    /** Stands for one of the game's AppCompat activities. */
    public static class GameActivity extends AppCompatActivityBase
    {
    }

    @Test
    public void becomesTheCurrentActivityWhenCreatedAndResumed() throws Exception
    {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).create();
        assertSame(game.get(), GlobalUtils.Activity);

        // Launching the main activity moves GlobalUtils.Activity away from the game activity, so
        // the last assert shows that resuming, not only creating, sets it.
        AppLauncher.launch();
        game.start().resume();

        assertSame(game.get(), GlobalUtils.Activity);
    }
}
