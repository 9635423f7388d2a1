package com.iflytek.mobilexyys.uniform.logger;

/**
 * 程序遇到异常时的通知回调接口
 * 例如：打印堆栈信息，并写到日志文件
 */
public interface IFreakOut {
    /**
     * 程序遇到异常时的通知回调接口
     */
    public boolean handle(Throwable throwable);
}
