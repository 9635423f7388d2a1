/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.iflytek.medicalassistant.domain;

public class ConsulItemDetailInfo {
}
