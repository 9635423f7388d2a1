package com.iflytek.medicalassistant.util;

/**
 * 通过反射读取应用 BuildConfig 中的自定义字段（模块中无法直接引用应用的 BuildConfig）
 */
public class ReflectBuildConfigValue {

    private static final String BUILD_CONFIG = "com.iflytek.medicalassistant.BuildConfig";

    /**
     * 读取字符串字段，字段不存在时返回 null
     */
    public static String getValue(String fieldName) {
        Object value = getValue(fieldName, String.class);
        return value == null ? null : value.toString();
    }

    /**
     * 读取任意类型字段（基本类型返回其包装对象），字段不存在时返回 null
     */
    public static Object getValue(String fieldName, Class<?> type) {
        try {
            return Class.forName(BUILD_CONFIG).getField(fieldName).get(null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
