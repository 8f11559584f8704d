package com.lanlelor.android.service;

/**
 * What ServiceCallBackHelper makes of a ResponseData: the payload, or the error text.
 */
public class MethodReturn {
	public boolean HasError;
	public Object PayloadObject;
}
