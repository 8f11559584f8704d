package com.dordanor.classes;

/**
 * Receives the result of a country lookup; its first argument is the answer.
 */
public interface GeocoderApiCallback {

	void run(Object... args);
}
