package com.iflytek.aiui;

/**
 * Stand-in for the iFlytek AIUI SDK's callback (com.iflytek.aiui.AIUIListener).
 */
public interface AIUIListener {

    void onEvent(AIUIEvent event);
}
