/*
 * Turns changes in an activity's visible window height into soft keyboard show and hide reports,
 * using a global-layout callback on the decor view. Each layout compares the new visible height
 * with a remembered base height. A drop larger than MIN_KEYBOARD_HEIGHT is reported as a show, and
 * a rise larger than it as a hide, with the difference as the height. Either report moves the base
 * to the new height. Smaller changes leave the base alone, so several of them can add up against
 * it until one crosses the threshold.
 */
package com.calrilia.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the visible height of an activity's window and reports the soft keyboard opening or
 * closing when that height drops or rises by more than 200 px.
 */
public class SoftKeyBoardListener
{
    /**
     * The test is strict: a change of exactly 200 px is not reported.
     */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    public interface OnSoftKeyBoardChangeListener
    {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    public static void setListener(Activity activity, final OnSoftKeyBoardChangeListener listener)
    {
        // Each call adds its own layout listener, with its own base height.
        final View rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            // 0 until the first layout, whose height becomes the base.
            private int rootViewVisibleHeight;

            @Override
            public void onGlobalLayout()
            {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                if (rootViewVisibleHeight == 0)
                {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }

                // Example: base 1920, visible 1650 is a 270 px drop, so keyBoardShow(270) fires
                // and the base becomes 1650. Back at 1920 is a 270 px rise, so keyBoardHide(270)
                // fires. Then 1750 is only a 170 px drop, so nothing is reported.
                if (rootViewVisibleHeight - visibleHeight > MIN_KEYBOARD_HEIGHT)
                {
                    listener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    rootViewVisibleHeight = visibleHeight;
                }
                else if (visibleHeight - rootViewVisibleHeight > MIN_KEYBOARD_HEIGHT)
                {
                    listener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }
}
