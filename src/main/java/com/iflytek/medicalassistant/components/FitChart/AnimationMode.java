package com.iflytek.medicalassistant.components.FitChart;

/***
 *
 * 饼图填充动画的模式，RendererFactory据此选择Renderer
 *
 * */
public enum AnimationMode {
    /**
     * lets the animation run linear
     */
    LINEAR,
    /**
     * lets the animation overdraw
     */
    OVERDRAW;
}
