/*
 * Reads this app's own package version and, through the default shared preferences, tells whether
 * the installed version code is higher than the one last recorded, recording the new code when it
 * is.
 */
package cn.galrifen.gzs.jwzs.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

public class AppVersionUtils {
	/**
	 * The pi argument is only a fallback: a successful lookup replaces it, and if the lookup fails
	 * while pi is null, an empty PackageInfo is returned, whose versionCode is 0.
	 */
	public static PackageInfo getPackageInfo2(Context context, PackageInfo pi) {
		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (pi == null) {
			pi = new PackageInfo();
		}

		return pi;
	}
	
	/**
	 * 判断当前是否为新版本，是则保存当前版本号
	 * 
	 * true 是
	 * 
	 * @return
	 */
	public static boolean isNewVersion(Context context) {
		int currentVersion = getPackageInfo2(context, null).versionCode;
		int savedVersion = 0;
		SharedPreferences pref = PreferenceManager.
				getDefaultSharedPreferences(context);
		

		savedVersion = pref.getInt("version.key", 0);
		// Only a strict rise counts: saved 3 and current 4 stores 4 and returns true, while an
		// equal or lower code returns false and leaves the stored value as it is. With nothing
		// stored, the saved value reads as 0.
		if (currentVersion > savedVersion) {
			pref.edit().putInt("version.key", currentVersion).commit();

			return true;
		}
		return false;
	}
}
