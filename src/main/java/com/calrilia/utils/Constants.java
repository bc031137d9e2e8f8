/*
 * Shared string constants, including the keyboard show-or-hide message name.
 */
package com.calrilia.utils;

public class Constants {
    public static final String CallbackObject = "Global";

    /**
     * 键盘弹起或者隐藏
     */
    public static final String OnKeyBoardShowOrHide = "OnKeyBoardShowOrHide";

}
