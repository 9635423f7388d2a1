package com.iflytek.mobilexyys.uniform.logger;

/**
 * 日志输出类型的枚举值
 * 输出到内存
 * 输出到自定义的文件目录中
 * 输出到内存和本地文件
 */
public interface WriteType {
    /**
     * 输出到内存
     */
    int MEMORY = 1;
    /**
     * 输出到文件
     */
    int FILES  = 2;
    /**
     * 内存和文件
     */
    int BOTH   = 3;
}
