/*
 * Animation styles; LINEAR selects the linear renderer, others overdraw.
 */
package com.widget.fitchart;

public enum AnimationMode {
    LINEAR, OVERDRAW
}
