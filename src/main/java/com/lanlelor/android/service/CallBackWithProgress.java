package com.lanlelor.android.service;

/**
 * Receives an upload's progress (0 to 100) while it is sent, then the server's answer.
 */
public interface CallBackWithProgress {

	void progress(int percent);

	void run(ResponseData data);
}
