// Stand-in for a piece of Google Play services' client library (obfuscated name).
// A toString helper: fw.a(object).a(name, value)... lists the class's simple name and its pairs.
package com.google.android.gms.internal;

public final class fw {

	public static a a(final Object object) {
		return new a(object);
	}

	public static final class a {
		private final StringBuilder text;
		private boolean first = true;

		a(final Object object) {
			text = new StringBuilder(object.getClass().getSimpleName()).append('{');
		}

		public a a(final String name, final Object value) {
			text.append(first ? "" : ", ").append(name).append('=').append(value);
			first = false;
			return this;
		}

		@Override
		public String toString() {
			return text.toString() + '}';
		}
	}
}
