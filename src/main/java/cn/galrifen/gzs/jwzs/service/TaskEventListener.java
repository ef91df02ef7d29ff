/*
 * A callback pair that reports a task's success or failure with an int code.
 */
package cn.galrifen.gzs.jwzs.service;

public interface TaskEventListener
{

	/**
	 * 任务成功时调用
	 */
	void onSuccess(int code);

	/**
	 * 任务失败时调用
	 */
	void onFailure(int code);
}
