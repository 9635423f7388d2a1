/*
 * Declares an empty public class; it has no declared fields or methods.
 */
package com.iflytek.medicalassistant.data;

public class ActivityGroupDelegate {
}
