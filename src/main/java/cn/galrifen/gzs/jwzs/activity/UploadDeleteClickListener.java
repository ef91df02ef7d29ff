/*
 * Deletes the selected upload entry: its stored task and files, its task row, and then its list
 * item.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.view.View;

import cn.galrifen.gzs.jwzs.entity.Funnything;

class UploadDeleteClickListener implements View.OnClickListener {
	
	final UploadProgressActivity activity;
	
	UploadDeleteClickListener(UploadProgressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (null != activity.selectedItem) {
			Funnything file = activity.selectedItem.file;
			if (null != file) {
				activity.uploadDao.deleteTaskAndFiles(file.getSequence(), true);
				activity.taskDao.deleteBySeq(file.getSequence());
				activity.removedTaskIds.add(file.getSequence());
			}
		}
		activity.items.remove(activity.selectedItem);
		activity.adapter.notifyDataSetChanged();
		// When the last item is removed, the dialog closes with animation and returnResult runs
		// before the plain dismiss below.
		if (activity.items.isEmpty()) {
			activity.buttonDialog.dismissWithAnimation(true);
			activity.returnResult();
		}
		activity.buttonDialog.dismiss();
	}
	
}
