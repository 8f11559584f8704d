package com.synonix.imagedownloader;

/**
 * Compares two image identifiers; two nulls are equal.
 */
public class CompareTwoObjects {

	public static boolean compare(Object first, Object second) {
		if (first == null)
			return second == null;
		return first.equals(second);
	}
}
