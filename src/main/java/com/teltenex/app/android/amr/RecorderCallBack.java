/*
 * Notified by AmrRecorder.onCompletedRecordCallBack while that method holds its lock.
 */
package com.teltenex.app.android.amr;

public interface RecorderCallBack {
	abstract void onCompletedRecordCallBack();
}
