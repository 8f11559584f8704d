package com.dordanor.providers;

/**
 * One analytics provider: TypeName picks it ("GOOGLE" or "localytics"), TypeKey is its key (the
 * tracking id for "GOOGLE").
 */
public class AnalyticsProvider {

	public String TypeName;
	public String TypeKey;

	public AnalyticsProvider(String typeName, String typeKey) {
		TypeName = typeName;
		TypeKey = typeKey;
	}
}
