package cn.galrifen.gzs.jwzs.service;

/**
 * 任务进度监听器
 */
public interface TaskStateListener {

	/**
	 * 进度变更时调用
	 */
	public void onProgress(int progress);

	/**
	 * 完成时调用
	 */
	public void onComplete();
}
