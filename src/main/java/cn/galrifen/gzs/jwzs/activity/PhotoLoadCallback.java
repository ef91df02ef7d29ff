/*
 * Receives the result of an image scan for the photo screen. It first hides the loading indicator.
 * Then it either stores the groups and shows the first group's images, or shows a non-retryable
 * failure message.
 */
package cn.galrifen.gzs.jwzs.activity;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.photo.ImageGroup;
import cn.galrifen.gzs.jwzs.photo.ScanCallback;

import java.util.ArrayList;

/**
 * 图片加载回调
 */
class PhotoLoadCallback implements ScanCallback {
	final PhotoActivity activity;
	
	PhotoLoadCallback(PhotoActivity item) {
		activity = item;
	}

	@Override
	public void onScanFinished(boolean success, String message, ArrayList groups) {
		activity.loadingLayout.setLoadingVisible(false);
		if(success) {
			if(groups != null) {
				activity.selectedGroups = groups;
				// Only the first group is displayed, and the list must hold at least one group,
				// since get(0) throws on an empty list.
				ImageGroup group = (ImageGroup)groups.get(0);
				activity.showPhotos(group.getImages());
			} else {
				activity.loadingLayout.showNonRetryable(activity.getString(R.string.loaded_fail));
			}
		} else {
			activity.loadingLayout.showNonRetryable(activity.getString(R.string.loaded_fail));
		}
	}
}
