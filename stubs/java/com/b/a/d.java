// Stand-in for com.b.a.d, a class of an obfuscated outside library that can't be identified from
// its one use (AppContext sets its static debug switch `a`) and that no registry serves: it holds
// that switch, with only the member the app uses.
package com.b.a;

public class d {

	/**
	 * Whether the library logs for debugging; the app sets it from Logger.isDebug().
	 */
	public static boolean a;
}
