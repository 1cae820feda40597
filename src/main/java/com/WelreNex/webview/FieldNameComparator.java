/*
 * Orders reflected fields by name using String.compareTo, so ordering is case-sensitive; the
 * constructor ignores its host argument.
 */
package com.WelreNex.webview;

import java.lang.reflect.Field;
import java.util.Comparator;

final class FieldNameComparator implements Comparator<Field> {

	FieldNameComparator(final WebViewReflector host) {
	}

	@Override
	public int compare(final Field object1, final Field object2) {
		return object1.getName().compareTo(object2.getName());
	}
}
