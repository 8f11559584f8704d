/*
 * Lists the two HTTP verbs, GET and POST, as an enum.
 */
package com.lanlelor.android.service;

public enum RequestMethod {
	GET, POST
}
