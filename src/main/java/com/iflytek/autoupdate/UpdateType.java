/*
 * Kinds of update a check can report; only NoNeed is tested here, and it stops the prompt.
 */
package com.iflytek.autoupdate;

/**
 * 更新类型
 */
public enum UpdateType {
	NoNeed, Recommend, Force, UpdateDirect
}
