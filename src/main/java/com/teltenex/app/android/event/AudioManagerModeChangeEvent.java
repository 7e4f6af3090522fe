/*
 * Two-constant enum naming the states NORMAL and INCALL, with no fields.
 */
package com.teltenex.app.android.event;

public enum AudioManagerModeChangeEvent {
    /**
     * 正常模式
     */
	NORMAL,
    /**
     * 正在通话
     */
    INCALL
}
