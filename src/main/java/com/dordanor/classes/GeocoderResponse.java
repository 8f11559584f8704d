package com.dordanor.classes;

/**
 * The web geocoder's answer as JSON text, or null when none came back.
 */
public class GeocoderResponse {

	public String response;
}
