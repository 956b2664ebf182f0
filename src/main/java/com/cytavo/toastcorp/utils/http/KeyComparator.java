/*
 * Orders parameter keys by String.compareTo, which is case-sensitive by character code, so "Z"
 * sorts before "a" when signing.
 */
package com.cytavo.toastcorp.utils.http;

import java.util.Comparator;

class KeyComparator implements Comparator<String> {
	final SignedParams wraps;

	KeyComparator(SignedParams wrap) {
		this.wraps = wrap;
	}

	@Override
	public int compare(String entry0, String entry1) {
		return compareKeys(entry0, entry1);
	}

	public int compareKeys(String key1, String key2) {
		return key1.compareTo(key2);
	}
}
