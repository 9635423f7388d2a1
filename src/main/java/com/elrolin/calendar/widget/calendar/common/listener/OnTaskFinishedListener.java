package com.elrolin.calendar.widget.calendar.common.listener;

/**
 * 自定义的回调接口
 */
public interface OnTaskFinishedListener<T> {
    /**
     * 任务完成时回调
     *
     * @param data 任务的结果
     */
    void onTaskFinished(T data);
}
