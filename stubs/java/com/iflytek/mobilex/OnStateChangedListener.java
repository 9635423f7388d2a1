package com.iflytek.mobilex;

/**
 * Stand-in for the iFlytek mobilex library's state listener (com.iflytek.mobilex.OnStateChangedListener):
 * what the recorder and the player tell about their state (0 idle, 1 recording, 2 playing) and their errors.
 */
public interface OnStateChangedListener {

    void onStateChanged(int oldState, int newState);

    void onError(int state, int error);
}
