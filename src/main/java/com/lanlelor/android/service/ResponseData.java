package com.lanlelor.android.service;

/**
 * A service call's result: the HTTP code (-1 time out, 124 no network), its reason and the body.
 */
public class ResponseData {
	public int responseCode;
	public String errorMessage;
	public String output;
}
