package com.lanlelor.android.service;

/**
 * Told when a service task starts and when it ends: with a 200 answer, or a failure that is not retried.
 */
public interface AsyncTaskMethodsListener {

	void taskPreExecute();

	void taskPostExecute();
}
