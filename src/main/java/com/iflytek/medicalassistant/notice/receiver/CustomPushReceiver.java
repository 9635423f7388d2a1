/*
 * A class with no fields, methods or behavior of its own.
 */
package com.iflytek.medicalassistant.notice.receiver;

public class CustomPushReceiver {
}
