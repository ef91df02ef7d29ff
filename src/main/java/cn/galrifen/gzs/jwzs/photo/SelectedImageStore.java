/*
 * Persists selected image paths in preferences as one comma-joined string under a single key, and
 * splits it back into a list.
 */
package cn.galrifen.gzs.jwzs.photo;

import android.content.Context;
import android.text.TextUtils;

import cn.galrifen.gzs.jwzs.http.PreferenceUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class SelectedImageStore {

	public static ArrayList loadSelectedImages(Context context) {
		ArrayList list = new ArrayList();
		String images = PreferenceUtil.getString(context, "c_selected_images",
				"");
		if (!TextUtils.isEmpty(images)) {
			// Empty pieces, such as those a trailing comma leaves, are skipped.
			String[] array = images.split(",");
			for (String path : array) {
				if (!TextUtils.isEmpty(path))
					list.add(path);
			}
		}
		return list;
	}

	public static void saveSelectedImages(Context context, ArrayList list) {
		if (list != null) {
			StringBuffer images = new StringBuffer("");
			Iterator i = list.iterator();
			while (i.hasNext()) {
				String path = (String) i.next();
				// Every path is followed by a comma, so a and b are saved as "a,b,".
				images.append(path).append(",");
			}
			PreferenceUtil.putString(context, "c_selected_images",
					images.toString());
		}
	}

	public static void clearSelectedImages(Context context) {
		// Writes null under the key; loadSelectedImages treats a null or empty value as no images.
		PreferenceUtil
				.putString(context, "c_selected_images", null);
	}
}
