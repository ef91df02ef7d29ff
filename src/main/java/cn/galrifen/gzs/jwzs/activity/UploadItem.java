/*
 * List entry pairing an upload's Funnything with its UploadTask, tied to the owning
 * UploadProgressActivity.
 */
package cn.galrifen.gzs.jwzs.activity;

import cn.galrifen.gzs.jwzs.entity.Funnything;
import cn.galrifen.gzs.jwzs.entity.UploadTask;

public class UploadItem {

	public Funnything file;
	public UploadTask category;
	
	final UploadProgressActivity activity;
	
	public UploadItem(UploadProgressActivity activity) {
		this.activity = activity;
	}
	
}
