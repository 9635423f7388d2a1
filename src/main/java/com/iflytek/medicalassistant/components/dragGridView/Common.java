/*
 * Holds the item size and two global flags as static fields that any code in the process can read
 * and change.
 */
package com.iflytek.medicalassistant.components.dragGridView;

public class Common {
    //item的宽高
    public static int Width = 0;
    public static int Height = 0;
    //标识是否是拖动模式
    public static boolean isDrag = false;
    //标示当前是否可以添加动画
    public static boolean isAnimaEnd = true;
}
