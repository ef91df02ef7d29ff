/*
 * Background scan of the device's JPEG and PNG images through MediaStore, grouping their paths
 * into ImageGroup folders. onPreExecute first asks the media scanner to scan the camera folder,
 * doInBackground runs the query, and onPostExecute hands the groups to the ScanCallback. The list
 * starts with a recent-photos group of up to 100 images from the last 60 days, followed by one
 * group per parent directory, each filled newest first.
 */
package cn.galrifen.gzs.jwzs.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

public class ImageScanTask extends AsyncTask {

	protected String title = "";
	protected boolean cancelled = false;
	/**
	 * Aliases imageGroups, so the callback receives the same list the query filled.
	 */
	protected ArrayList results = null;
	private Context context = null;
	private ScanCallback listener = null;
	private ArrayList imageGroups = new ArrayList();

	public ImageScanTask() {
		results = imageGroups;
	}

	/**
	 * Both the broadcast and the query use context; a null cb suppresses delivery.
	 */
	public ImageScanTask(Context ctx, ScanCallback cb) {
		results = imageGroups;
		listener = cb;
		context = ctx;
	}

	/**
	 * Asks the system media scanner to scan the camera folder under external storage; sending the
	 * broadcast does not wait for that scan.
	 */
	private void sendScanBroadcast() {
		Intent intent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		String sdcardDir = Environment.getExternalStorageDirectory()
				+ "/DCIM/Camera";
		Uri uri = Uri.fromFile(new File(sdcardDir));
		intent.setData(uri);
		context.sendBroadcast(intent);
	}

	/**
	 * Whole days are truncated, so a file 60 days and 23 hours old still counts; it must also be
	 * at least 40960 bytes.
	 */
	private boolean isRecentImage(File f) {
		long currentTime = System.currentTimeMillis();
		long modifyTime = f.lastModified();
		long diffSeconds = (currentTime - modifyTime) / 1000;
		long diffDays = diffSeconds / 60 / 60 / 24;
		if (diffDays <= 60 && f.length() >= 40 * 1024) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns false if anything throws, leaving any groups already added in the list.
	 */
	protected Boolean queryImages(Void[] v) {
		// No direction is given, so rows come in ascending date-taken order.
		String sortOrder = MediaStore.Images.Media.DATE_TAKEN;
		Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = null;
		try {
			StringBuilder selectionBuilder = new StringBuilder();
			// The selection reads MIME_TYPE=? or MIME_TYPE=?, bound to the two types passed to
			// query.
			selectionBuilder.append(MediaStore.Images.Media.MIME_TYPE)
					.append("=?");
			selectionBuilder.append(" or ");
			selectionBuilder.append(MediaStore.Images.Media.MIME_TYPE)
					.append("=?");
			cursor = cr.query(imageUri, null, selectionBuilder.toString(),
					new String[] { "image/jpeg", "image/png" }, sortOrder);

			// Added before the loop, so it is always the first entry, even when it stays empty.
			ImageGroup recentImageGroup = new ImageGroup();
			recentImageGroup.setDirName("最近照片");
			imageGroups.add(recentImageGroup);
			if (cursor.moveToLast()) { // 最后一张照片在前。
				do {
					int columnIndex = cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);

					String path = cursor.getString(columnIndex);
					File imageFile = new File(path);
					// A path with no parent uses its own name as the group key.
					String dirName = (imageFile.getParentFile() != null) ? imageFile
							.getParentFile().getName() : imageFile.getName();

					if (isRecentImage(imageFile)
							&& (recentImageGroup.getImages().size() < 100)) {
						recentImageGroup.addImage(path);
					}

					// 每个目录下只保存一份相片列表
					boolean b = false;
					ImageGroup tmpGroup = new ImageGroup();
					tmpGroup.setDirName(dirName);
					// indexOf relies on ImageGroup.equals comparing names, so the probe finds an
					// existing group; when none exists the probe becomes the new group.
					int pos = imageGroups.indexOf(tmpGroup);
					if (pos >= 0) {
						((ImageGroup) imageGroups.get(pos)).addImage(path);
					} else {
						tmpGroup.addImage(path);
						imageGroups.add(tmpGroup);
					}
					
					// The backward walk ends once the cursor cannot move before the first row.
					b = cursor.moveToPrevious();
					if (!b)
						break;
				} while (true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Closed on every exit, including after an exception.
			if (cursor != null) {
				if (!cursor.isClosed()) {
					cursor.close();
					cursor = null;
				}
			}
		}
		return true;
	}

	/**
	 * Skipped when this class's own cancelled field is set, which is separate from AsyncTask's
	 * cancel state.
	 */
	protected void deliverResult(Boolean success) {
		if (!cancelled && listener != null) {
			listener.onScanFinished(success, title, results);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return queryImages((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((Boolean) result);
	}

	@Override
	protected void onPreExecute() {
		// Sends the broadcast on the UI thread before doInBackground starts.
		super.onPreExecute();
		sendScanBroadcast();
	}

}
