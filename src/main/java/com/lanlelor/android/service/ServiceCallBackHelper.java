/*
 * Turns a ResponseData into a MethodReturn: a success code gives the body as payload, and any
 * other code sets HasError with a payload of code and body joined by " || ", such as "-1 || null"
 * for a timeout.
 */
package com.lanlelor.android.service;

import android.content.Context;

import com.lanlelor.android.raw.Constants;

public class ServiceCallBackHelper {

	public static MethodReturn RunHandler(ResponseData serviceReturn, Context context) {
		MethodReturn result = new MethodReturn();

		if (serviceReturn.responseCode ==Constants.STATUS_SUCCESS) { // OK
			result.PayloadObject = serviceReturn.output;
			if(result!=null && result.HasError){
				result.PayloadObject = serviceReturn.errorMessage;
			}
		} 
		else{
			
			result.HasError =true;
			result.PayloadObject = serviceReturn.responseCode + " || " + serviceReturn.output;
		}

		return result;
	}

}
