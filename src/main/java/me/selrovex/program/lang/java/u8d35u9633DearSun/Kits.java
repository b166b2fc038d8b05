/*
 * Holds static string helpers; nullOrEmptyVal turns null into the empty string.
 */
package me.selrovex.program.lang.java.u8d35u9633DearSun;

public final class Kits {

	public static final StrKit STR = new StrKit();

	public static final class StrKit {

		public String nullOrEmptyVal(final String s) {
			return s == null ? "" : s;
		}
	}
}
