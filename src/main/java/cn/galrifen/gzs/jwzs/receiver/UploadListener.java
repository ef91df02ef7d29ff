package cn.galrifen.gzs.jwzs.receiver;

/**
 * A screen that shows the progress of the pending uploads.
 */
public interface UploadListener {
	void onUploadProgressChanged();
}
