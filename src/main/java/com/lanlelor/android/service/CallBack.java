package com.lanlelor.android.service;

/**
 * Receives a service call's answer. Without network only run(data) is called; a task's answer comes
 * through run(data, extras), which by default hands on to run(data).
 */
public interface CallBack {

	void run(ResponseData data);

	default void run(ResponseData data, Object extras) {
		run(data);
	}
}
